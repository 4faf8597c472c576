package com.selvelin.partner.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file. Every instance with the same name reads and writes the same
 * values.
 */
public class HugoPreference {

    private final SharedPreferences mPreferences;

    private HugoPreference(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static HugoPreference newInstance(Context context, String name) {
        return new HugoPreference(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }
}
