package com.obtalin.apps.btspipesizerapp.Fragments;

import android.content.Context;

import com.obtalin.apps.btspipesizerapp.R;

/**
 * Welcome tour page: reading the sums and the coloured pipe tiles.
 */
public class SummaryFragment extends WelcomePageFragment {

    public SummaryFragment () {
        super(R.string.welcome_summary_title, R.string.welcome_summary_text);
    }

    public static SummaryFragment newInstance (Context context) {
        return new SummaryFragment();
    }
}
