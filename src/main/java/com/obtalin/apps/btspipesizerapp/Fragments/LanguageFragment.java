/*
 * Names the language-switch tour page's title and text resources for WelcomePageFragment to
 * inflate.
 */
package com.obtalin.apps.btspipesizerapp.Fragments;

import android.content.Context;

import com.obtalin.apps.btspipesizerapp.R;

/**
 * Welcome tour page: the English/Persian switch.
 */
public class LanguageFragment extends WelcomePageFragment {

    /**
     * Public and argument-free, as Android needs to recreate fragments.
     */
    public LanguageFragment () {
        super(R.string.welcome_language_title, R.string.welcome_language_text);
    }

    public static LanguageFragment newInstance (Context context) {
        return new LanguageFragment();
    }
}
