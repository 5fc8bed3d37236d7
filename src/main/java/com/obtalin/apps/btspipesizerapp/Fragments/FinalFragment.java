package com.obtalin.apps.btspipesizerapp.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Last page of the welcome tour: empty and transparent, so the main screen shows through as it
 * slides in. Reaching it closes the tour.
 */
public class FinalFragment extends Fragment {

    public static FinalFragment newInstance (Context context) {
        return new FinalFragment();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}
