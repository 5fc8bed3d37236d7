package com.obtalin.apps.btspipesizerapp.Utility;

import android.content.Context;

/**
 * Writes Latin digits as Persian digits when the saved language is not English. Integer.valueOf
 * reads Persian digits too, so localized counts still parse.
 */
public class DigitLocalizer {

    private final AppSettings settings;

    public DigitLocalizer(Context context) {
        settings = new AppSettings(context);
    }

    /**
     * Returns the text with each digit 0-9 replaced by its Persian form, or unchanged in English.
     */
    public String localize(String text) {
        if (settings.isEnglish()) {
            return text;
        }
        StringBuilder result = new StringBuilder(text);
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c >= '0' && c <= '9') {
                result.setCharAt(i, (char) ('\u06F0' + (c - '0')));
            }
        }
        return result.toString();
    }
}
