/*
 * Hands WelcomePageFragment this page's title and text ids; the base class inflates and styles
 * them.
 */
package com.obtalin.apps.btspipesizerapp.Fragments;

import android.content.Context;

import com.obtalin.apps.btspipesizerapp.R;

/**
 * Welcome tour page: adding a consumer row.
 */
public class AddConsumerFragment extends WelcomePageFragment {

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public AddConsumerFragment () {
        super(R.string.welcome_add_consumer_title, R.string.welcome_add_consumer_text);
    }

    public static AddConsumerFragment newInstance (Context context) {
        return new AddConsumerFragment();
    }
}
