/*
 * Stores and reads typed values in one private SharedPreferences file, looking the file up from
 * the stored context on every call. The context is static, so each new PreferenceStore replaces it
 * for every existing instance, and all calls use the most recently passed context. Writes go
 * through apply(), so they are visible to reads at once and reach disk later.
 */
package com.fenvotia.sjokes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A Class for storing frequently used String/Int settings in SharedPreferences.
 */
public class PreferenceStore {
    /**
     * All values share one preferences file, opened in private mode.
     */
    private static final String PREFS_NAME = "PrefSettingsffy";
    /**
     * Static and public; every constructor call overwrites it.
     */
    public static Context context;

    public PreferenceStore(Context context) {
        PreferenceStore.context = context;
    }

    public void putInt(String key, int value) {
        SharedPreferences object = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = object.edit();
        editor.putInt(key, value);
        // apply() updates the in-memory values immediately, writes to disk in the background, and
        // reports no failure.
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences object = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = object.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences object = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = object.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The second argument is the default returned when the key is absent; it is not stored.
        return settings.getBoolean(key, value);
    }

    public int getInt(String key, int def) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns def when the key is missing. A value stored under this key with another type
        // makes getInt throw ClassCastException.
        return settings.getInt(key, def);
    }

    public long getLong(String key, long def) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, def);
    }

    public String getString(String key, String def) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences object = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = object.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
