package com.obtalin.apps.btspipesizerapp.Fragments;

import android.content.Context;

import com.obtalin.apps.btspipesizerapp.R;

/**
 * Welcome tour page: the About us screen with the contact rows.
 */
public class ContactFragment extends WelcomePageFragment {

    public ContactFragment () {
        super(R.string.welcome_contact_title, R.string.welcome_contact_text);
    }

    public static ContactFragment newInstance (Context context) {
        return new ContactFragment();
    }
}
