package com.obtalin.apps.btspipesizerapp.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obtalin.apps.btspipesizerapp.MainActivity;
import com.obtalin.apps.btspipesizerapp.R;

/**
 * One content page of the welcome tour: a title and a short text, both in the saved language and
 * its font. Each page class passes its two string ids to the constructor.
 */
public class WelcomePageFragment extends Fragment {

    private final int titleId;
    private final int textId;

    protected WelcomePageFragment (int titleId, int textId) {
        this.titleId = titleId;
        this.textId = textId;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View page = inflater.inflate(R.layout.welcome_page, container, false);

        Typeface font = MainActivity.settingsHelper.isEnglish() ?
                MainActivity.fontHelper.getLatinFont() : MainActivity.fontHelper.getPersianFont();

        TextView title = page.findViewById(R.id.welcome_title);
        title.setText(titleId);
        title.setTypeface(font);

        TextView text = page.findViewById(R.id.welcome_text);
        text.setText(textId);
        text.setTypeface(font);

        return page;
    }
}
