package com.obtalin.apps.btspipesizerapp;

/**
 * Language codes saved by the language switch. AppSettings counts only "en" as English.
 */
public class LanguageCodes {
    public static final String en = "en";
    public static final String fa = "fa";
}
