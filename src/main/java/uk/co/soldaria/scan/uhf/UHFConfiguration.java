/*
 * Thin wrapper around one named SharedPreferences file that stores booleans, ints, floats and
 * strings by key. Each setter opens its own editor and calls commit(), which writes synchronously
 * and returns whether the write succeeded. Getters return the supplied default when the key is
 * absent, or false for the one-argument getBoolean.
 */
package uk.co.soldaria.scan.uhf;

import android.content.Context;
import android.content.SharedPreferences;

public class UHFConfiguration {

    private final SharedPreferences sharedPreferences;

    public UHFConfiguration(Context context, String prefsName) {
        this(context, prefsName, Context.MODE_PRIVATE);
    }

    public UHFConfiguration(Context context, String prefsName, int mode) {
        if (context == null || prefsName == null || prefsName.length() <= 0) {
        }

        // context must be non-null here; the preferences file is opened once and shared by all
        // accessors.
        sharedPreferences = context.getSharedPreferences(prefsName, mode);
    }

    public boolean setBoolean(String key, boolean value) {
        // Each setter commits separately, so several settings written in a row are not saved as
        // one atomic change.
        return sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean setInt(String key, int value) {
        return sharedPreferences.edit().putInt(key, value).commit();
    }

    public boolean setFloat(String key, float value) {
        return sharedPreferences.edit().putFloat(key, value).commit();
    }

    public boolean setString(String key, String value) {
        return sharedPreferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }
}
