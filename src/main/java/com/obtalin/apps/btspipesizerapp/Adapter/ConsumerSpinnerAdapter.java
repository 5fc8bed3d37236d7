/*
 * Backs the consumer spinner with one inflated row per name, used for both the closed spinner and
 * its drop-down list. Each bind sets the row's text and applies the font again from the saved
 * language.
 */
package com.obtalin.apps.btspipesizerapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obtalin.apps.btspipesizerapp.MainActivity;
import com.obtalin.apps.btspipesizerapp.R;

import java.util.List;

/**
 * Consumer spinner items. Each item's root is a ConstraintLayout whose first child is the
 * TextView, in the font of the saved language.
 */
public class ConsumerSpinnerAdapter extends ArrayAdapter<String> {

    public ConsumerSpinnerAdapter(Context context, List<String> consumerNames) {
        super(context, R.layout.consumer_spinner_item, consumerNames);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the layout, so only its text and font are reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.consumer_spinner_item, parent, false);
        }
        TextView name = convertView.findViewById(R.id.consumer_name_tv);
        name.setText(getItem(position));
        name.setTypeface(MainActivity.settingsHelper.isEnglish() ? MainActivity.fontHelper.getLatinFont() : MainActivity.fontHelper.getPersianFont());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Routing through getView gives drop-down rows the same layout and font as the selected
        // item.
        return getView(position, convertView, parent);
    }
}
