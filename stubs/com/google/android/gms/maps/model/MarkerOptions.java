package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' MarkerOptions.
 */
public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float alpha = 1f;

    public MarkerOptions position (LatLng latLng) {
        // Null is kept here; the real MarkerOptions throws on a null position.
        position = latLng;
        return this;
    }

    public MarkerOptions icon (BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    public MarkerOptions title (String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions alpha (float alpha) {
        this.alpha = alpha;
        return this;
    }

    public LatLng getPosition () {
        return position;
    }

    public String getTitle () {
        return title;
    }
}
