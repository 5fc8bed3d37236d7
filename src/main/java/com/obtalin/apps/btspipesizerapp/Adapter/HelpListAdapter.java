/*
 * Feeds the help screen's expandable list. Group positions index headers, and each header's title
 * keys a list of page URLs in pages, so child positions index that list. Group views show the
 * title, and child views load their URL into the row's WebView. The adapter keeps the caller's
 * list and maps as given, so later changes to them reach the list.
 */
package com.obtalin.apps.btspipesizerapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obtalin.apps.btspipesizerapp.MainActivity;
import com.obtalin.apps.btspipesizerapp.R;

import java.util.HashMap;
import java.util.List;

/**
 * Help topics. A group is a topic title in the font of the saved language, and its children are
 * the page URLs found under that title in pages, each shown in a WebView. icons is kept for
 * callers but not shown.
 */
public class HelpListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> headers;
    private final HashMap<String, List<String>> pages;
    private final HashMap<String, List<Integer>> icons;

    public HelpListAdapter(Context context, List<String> headers, HashMap<String, List<String>> pages,
                           HashMap<String, List<Integer>> icons) {
        this.context = context;
        this.headers = headers;
        this.pages = pages;
        this.icons = icons;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every title in headers needs an entry in pages; the count is the size of that title's
        // URL list.
        return pages.get(headers.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return pages.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions, so they do not follow an item when the lists change; hence
        // false.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.help_list_group, parent, false);
        }
        TextView title = convertView.findViewById(R.id.help_title_tv);
        title.setText(getGroup(groupPosition));
        // The font is chosen on every bind, so a recycled view picks up the saved language each
        // time.
        title.setTypeface(MainActivity.settingsHelper.isEnglish() ?
                MainActivity.fontHelper.getLatinFont() : MainActivity.fontHelper.getPersianFont());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled child view already holds the WebView, which then loads the new URL in place
        // of the old page.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.help_list_item, parent, false);
        }
        ((WebView) convertView.findViewById(R.id.help_page_wv)).loadUrl(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children only show pages and are never picked as list items.
        return false;
    }
}
