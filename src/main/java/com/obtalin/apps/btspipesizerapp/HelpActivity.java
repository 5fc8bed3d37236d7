/*
 * Shows the help screen as an animated expandable list of seven tutorial sections. Each section's
 * title is a localized string, and its single child is the asset URL of a tutorial HTML page in
 * the matching language; a HashMap keyed by title links the two for HelpListAdapter. The
 * group-click handler expands and collapses groups with animation so that at most one stays open.
 * The locale is applied before any title is read, so titles and pages share a language.
 */
package com.obtalin.apps.btspipesizerapp;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obtalin.apps.btspipesizerapp.Adapter.AnimatedExpandableListView;
import com.obtalin.apps.btspipesizerapp.Adapter.HelpListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HelpActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate, before the adapter that receives it is built.
     */
    Context context;

    @Override
    public boolean onSupportNavigateUp () {
        // The up arrow behaves like the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);

        final Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("");

        ((TextView) findViewById(R.id.toolbar_title)).setTypeface(MainActivity.settingsHelper.isEnglish() ?
                MainActivity.fontHelper.getLatinFont() : MainActivity.fontHelper.getPersianFont());

        ((TextView) findViewById(R.id.toolbar_title)).setTextColor(Color.WHITE);

        context = this;

        // This must run before the getString calls below, or the section titles could come out in
        // a different language from the tutorial pages chosen by isEnglish.
        Locale locale = new Locale(MainActivity.settingsHelper.getLanguage());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.help);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_left);
        // setDisplayOptions replaces the whole mask, which leaves only the up flag set.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);

        // Header info
        List<String> header = new ArrayList<String>();
        // The list order is the display order, and indices 0 to 6 are used below to key each
        // section's page list.
        header.add(getString(R.string.app_intro_title));
        header.add(getString(R.string.app_cal_method_title));
        header.add(getString(R.string.app_functionality_title));
        header.add(getString(R.string.app_change_lang_title));
        header.add(getString(R.string.app_change_type_title));
        header.add(getString(R.string.app_add_consumer_title));
        header.add(getString(R.string.app_result_report_title));

        // HTML text

        List<String> html1 = new ArrayList<String>();
        // Each section holds exactly one child: the URL of its tutorial page, with the _en file
        // chosen when the language is English.
        html1.add("file:///android_asset/htmls/" +
                (MainActivity.settingsHelper.isEnglish() ? "tutorial_1_en.html" : "tutorial_1.html"));

        List<String> html2 = new ArrayList<String>();
        html2.add("file:///android_asset/htmls/" +
                (MainActivity.settingsHelper.isEnglish() ? "tutorial_2_en.html" : "tutorial_2.html"));

        List<String> html3 = new ArrayList<String>();
        html3.add("file:///android_asset/htmls/" +
                (MainActivity.settingsHelper.isEnglish() ? "tutorial_3_en.html" : "tutorial_3.html"));

        List<String> html4 = new ArrayList<String>();
        html4.add("file:///android_asset/htmls/" +
                (MainActivity.settingsHelper.isEnglish() ? "tutorial_4_en.html" : "tutorial_4.html"));

        List<String> html5 = new ArrayList<String>();
        html5.add("file:///android_asset/htmls/" +
                (MainActivity.settingsHelper.isEnglish() ? "tutorial_5_en.html" : "tutorial_5.html"));

        List<String> html6 = new ArrayList<String>();
        html6.add("file:///android_asset/htmls/" +
                (MainActivity.settingsHelper.isEnglish() ? "tutorial_6_en.html" : "tutorial_6.html"));

        List<String> html7 = new ArrayList<String>();
        html7.add("file:///android_asset/htmls/" +
                (MainActivity.settingsHelper.isEnglish() ? "tutorial_7_en.html" : "tutorial_7.html"));

        // Keyed by title text. If two titles resolved to the same string, the later put would
        // replace the earlier list.
        HashMap<String, List<String>> pages = new HashMap<String, List<String>>();
        pages.put(header.get(0), html1);
        pages.put(header.get(1), html2);
        pages.put(header.get(2), html3);
        pages.put(header.get(3), html4);
        pages.put(header.get(4), html5);
        pages.put(header.get(5), html6);
        pages.put(header.get(6), html7);

        // icons per group; built but not handed to the adapter
        List<Integer> icons1 = new ArrayList<Integer>();
        icons1.add(R.drawable.ic_add);
        List<Integer> icons2 = new ArrayList<Integer>();
        icons2.add(R.drawable.ic_add);
        List<Integer> icons3 = new ArrayList<Integer>();
        icons3.add(R.drawable.ic_add);
        List<Integer> icons4 = new ArrayList<Integer>();
        icons4.add(R.drawable.ic_add);
        List<Integer> icons5 = new ArrayList<Integer>();
        icons5.add(R.drawable.ic_add);

        HashMap<String, List<Integer>> icons = new HashMap<String, List<Integer>>();
        icons.put(header.get(0), icons1);
        icons.put(header.get(1), icons2);
        icons.put(header.get(2), icons3);
        icons.put(header.get(3), icons4);
        icons.put(header.get(4), icons5);


        // The page map is looked up by header text, so header and pages must describe the same
        // groups.
        final HelpListAdapter listAdapter = new HelpListAdapter(context, header, pages, null);

        // setting list adapter
        final AnimatedExpandableListView listView = findViewById(R.id.help_exp_list);
        listView.setAdapter(listAdapter);

        // only one group is kept expanded at a time
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick (ExpandableListView parent, View v, int groupPosition, long id) {

                // Collapses every other open group first, so opening a new group closes the old
                // one.
                for (int i = 0; i < listView.getExpandableListAdapter().getGroupCount(); i++) {

                    if (listView.isGroupExpanded(i) && i != groupPosition) {

                        listView.collapseGroupWithAnimation(i);
                    }
                }

                if (listView.isGroupExpanded(groupPosition)) {

                    listView.collapseGroupWithAnimation(groupPosition);

                } else {

                    listView.expandGroupWithAnimation(groupPosition);
                }

                // Returning true consumes the click, so the list's own expand or collapse does not
                // also run on top of the animated call above.
                return true;

            }
        });

    }
}
