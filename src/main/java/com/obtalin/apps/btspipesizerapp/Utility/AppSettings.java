package com.obtalin.apps.btspipesizerapp.Utility;

import android.content.ContentValues;
import android.content.Context;

import com.obtalin.apps.btspipesizerapp.database.DatabaseHelper;
import com.obtalin.apps.btspipesizerapp.database.PipeSizerRepository;

/**
 * Caches language, firstRun and consumerType from the store. Each setter updates its cached field
 * first, then writes only that one column.
 */
public class AppSettings {

    private String defaultLanguage = "en";
    private PipeSizerRepository store;
    private String language, firstRun;
    private Integer consumerType;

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
        firstRun = "";
        consumerType = 1;
        loadSettings();
    }

    private void loadSettings() {
        // ContentValues getters return null for a missing key or an unconvertible value. A null
        // language makes isEnglish throw, and a null firstRun makes isFirstRun throw.
        ContentValues map = store.getSettings();
        language = map.getAsString(DatabaseHelper.languageColumn);
        firstRun = map.getAsString(DatabaseHelper.firstRunColumn);
        consumerType = map.getAsInteger(DatabaseHelper.consumerTypeColumn);
    }

    /**
     * Sets the stored first-run flag.
     *
     * @param value Flag value
     */
    public void setFirstRun(boolean value) {
        firstRun = value ? "TRUE" : "FALSE";
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.firstRunColumn, firstRun);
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
     * Gets the stored first-run flag.
     *
     * @return True if the first-run flag is set, false otherwise
     */
    public boolean isFirstRun() {
        // Only the exact string "TRUE", as setFirstRun writes it, reads as true.
        return firstRun.equals("TRUE");
    }

    /**
     * Sets the consumer type.
     *
     * @param value Unit type
     */
    public void setConsumerType(Integer value) {
        // Assigned before the store call, so the cache holds the new value even if that call
        // throws.
        consumerType = value;
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.consumerTypeColumn, value);
        store.updateSettings(values);
    }

    /**
     * Gets the consumer type.
     *
     * @return Unit type
     */
    public Integer getConsumerType() {
        return consumerType;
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
