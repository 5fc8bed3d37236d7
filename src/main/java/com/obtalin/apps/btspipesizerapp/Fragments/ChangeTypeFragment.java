/*
 * Supplies the type-switch tour page's two string ids; WelcomePageFragment does the inflating and
 * picks the font.
 */
package com.obtalin.apps.btspipesizerapp.Fragments;

import android.content.Context;

import com.obtalin.apps.btspipesizerapp.R;

/**
 * Welcome tour page: the public/private type switch.
 */
public class ChangeTypeFragment extends WelcomePageFragment {

    public ChangeTypeFragment () {
        super(R.string.welcome_change_type_title, R.string.welcome_change_type_text);
    }

    /**
     * The context is unused; every call builds a new page.
     */
    public static ChangeTypeFragment newInstance (Context context) {
        return new ChangeTypeFragment();
    }
}
