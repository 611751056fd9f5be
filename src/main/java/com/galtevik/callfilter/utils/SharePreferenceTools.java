/*
 * Thin wrapper over one private SharedPreferences file that stores booleans, longs and strings by
 * key. Each put uses apply, which changes the in-memory value at once and writes to disk in the
 * background, so a get straight after a put in this process already sees the new value.
 */
package com.galtevik.callfilter.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plug-in's settings, in one preferences file, so that every context reads and writes the same
 * values.
 */
public class SharePreferenceTools {
    private static final String FILE_NAME = "call_filter_settings";

    private final SharedPreferences mPreferences;

    public SharePreferenceTools(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}
