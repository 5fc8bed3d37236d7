/*
 * Supplies the report tour page's string ids; WelcomePageFragment inflates it in the saved
 * language's font.
 */
package com.obtalin.apps.btspipesizerapp.Fragments;

import android.content.Context;

import com.obtalin.apps.btspipesizerapp.R;

/**
 * Welcome tour page: saving the PDF report.
 */
public class ReportFragment extends WelcomePageFragment {

    public ReportFragment () {
        super(R.string.welcome_report_title, R.string.welcome_report_text);
    }

    /**
     * The context goes unused; a new page is returned.
     */
    public static ReportFragment newInstance (Context context) {
        return new ReportFragment();
    }
}
