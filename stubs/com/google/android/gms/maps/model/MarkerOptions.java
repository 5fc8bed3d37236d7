package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' MarkerOptions, under the shortened names the app calls
 * (a(String) = title, a(float) = alpha).
 */
public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float alpha = 1f;

    public MarkerOptions position (LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon (BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    /**
     * title
     */
    public MarkerOptions a (String title) {
        this.title = title;
        return this;
    }

    /**
     * alpha
     */
    public MarkerOptions a (float alpha) {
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
