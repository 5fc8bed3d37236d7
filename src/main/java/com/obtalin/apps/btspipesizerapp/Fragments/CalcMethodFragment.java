package com.obtalin.apps.btspipesizerapp.Fragments;

import android.content.Context;

import com.obtalin.apps.btspipesizerapp.R;

/**
 * Welcome tour page: how fixture units become flow and pipe sizes.
 */
public class CalcMethodFragment extends WelcomePageFragment {

    public CalcMethodFragment () {
        super(R.string.welcome_calc_method_title, R.string.welcome_calc_method_text);
    }

    public static CalcMethodFragment newInstance (Context context) {
        return new CalcMethodFragment();
    }
}
