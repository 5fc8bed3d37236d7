package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Maps' GoogleMap. It draws nothing; it keeps the last marker and camera so
 * they can be read back.
 */
public final class GoogleMap {

    private MarkerOptions marker;
    private CameraUpdate camera;

    GoogleMap () {
    }

    /**
     * Keeps the marker; the real map returns a Marker instead.
     */
    public MarkerOptions addMarker (MarkerOptions options) {
        marker = options;
        return options;
    }

    /**
     * Keeps the camera position.
     */
    public void moveCamera (CameraUpdate update) {
        camera = update;
    }

    public MarkerOptions getMarker () {
        return marker;
    }

    public CameraUpdate getCamera () {
        return camera;
    }
}
