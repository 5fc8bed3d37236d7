/*
 * Passes the main-screen tour page's title and text ids up to WelcomePageFragment, which draws
 * them.
 */
package com.obtalin.apps.btspipesizerapp.Fragments;

import android.content.Context;

import com.obtalin.apps.btspipesizerapp.R;

/**
 * Welcome tour page: what the main screen holds.
 */
public class FunctionalityFragment extends WelcomePageFragment {

    /**
     * It takes no arguments, so Android can rebuild it.
     */
    public FunctionalityFragment () {
        super(R.string.welcome_functionality_title, R.string.welcome_functionality_text);
    }

    public static FunctionalityFragment newInstance (Context context) {
        return new FunctionalityFragment();
    }
}
