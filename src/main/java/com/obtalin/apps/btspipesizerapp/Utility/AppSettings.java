package com.obtalin.apps.btspipesizerapp.Utility;

import android.content.ContentValues;
import android.content.Context;

import com.obtalin.apps.btspipesizerapp.database.DatabaseHelper;
import com.obtalin.apps.btspipesizerapp.database.PipeSizerRepository;

/**
 * Caches language, flag and unit from the store. Each setter updates its cached field first, then
 * writes only that one column.
 */
public class AppSettings {

    private String defaultLanguage = "en";
    private PipeSizerRepository store;
    private String language, flag;
    private Integer unit;

    /**
     * Constructor for AppSettings.
     * Initializes settings from the database.
     *
     * @param context Application context
     */
    public AppSettings(Context context) {
        this.store = new PipeSizerRepository(context);
        // Placeholders only. loadSettings overwrites all three, with null for any key the returned
        // map lacks.
        language = "";
        flag = "";
        unit = 1;
        loadSettings();
    }

    private void loadSettings() {
        // ContentValues getters return null for a missing key or an unconvertible value. A null
        // language makes isEnglish throw, and a null flag makes getFlag throw.
        ContentValues map = store.getSettings();
        language = map.getAsString(DatabaseHelper.languageColumn);
        flag = map.getAsString(DatabaseHelper.firstRunColumn);
        unit = map.getAsInteger(DatabaseHelper.consumerTypeColumn);
    }

    /**
     * Sets the stored flag.
     *
     * @param value Flag value
     */
    public void setFlag(boolean value) {
        flag = value ? "TRUE" : "FALSE";
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.firstRunColumn, flag);
        store.updateSettings(values);
    }

    /**
     * Gets the current language.
     *
     * @return Language string
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Checks if the current language is English.
     *
     * @return True if English, false otherwise
     */
    public boolean isEnglish() {
        // Exact, case-sensitive match with "en", so a value like "en-US" does not count as
        // English.
        return language.equals(defaultLanguage);
    }

    /**
     * Gets the stored flag.
     *
     * @return True if the flag is set, false otherwise
     */
    public boolean getFlag() {
        // Only the exact string "TRUE", as setFlag writes it, reads as true.
        return flag.equals("TRUE");
    }

    /**
     * Sets the unit type.
     *
     * @param value Unit type
     */
    public void setUnit(Integer value) {
        // Assigned before the store call, so the cache holds the new value even if that call
        // throws.
        unit = value;
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.consumerTypeColumn, value);
        store.updateSettings(values);
    }

    /**
     * Gets the unit type.
     *
     * @return Unit type
     */
    public Integer getUnit() {
        return unit;
    }

    /**
     * Sets the current language.
     *
     * @param language Language string
     */
    public void setLanguage(String language) {
        this.language = language;
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.languageColumn, this.language);
        store.updateSettings(values);
    }
}
