package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Google Maps' SupportMapFragment: shows a plain placeholder instead of a map and
 * hands its GoogleMap to the callback later on the main thread, as the real one does.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View placeholder = new View(inflater.getContext());
        placeholder.setBackgroundColor(Color.LTGRAY);
        return placeholder;
    }

    public void getMapAsync (final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run () {
                callback.onMapReady(map);
            }
        });
    }
}
