/*
 * Binds the intro tour page to its title and text ids; WelcomePageFragment builds the view.
 */
package com.obtalin.apps.btspipesizerapp.Fragments;

import android.content.Context;

import com.obtalin.apps.btspipesizerapp.R;

/**
 * Welcome tour page: what the app is for.
 */
public class IntroFragment extends WelcomePageFragment {

    public IntroFragment () {
        super(R.string.welcome_intro_title, R.string.welcome_intro_text);
    }

    /**
     * Ignores the context and returns a new page.
     */
    public static IntroFragment newInstance (Context context) {
        return new IntroFragment();
    }
}
