/*
 * Wraps one static SharedPreferences handle. init must run first: every getter and setter
 * dereferences prefs and throws NullPointerException while it is still null.
 */
package com.melronor.MobiPay.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default SharedPreferences; init is called from MobiPayApp.
 */
public class Prefs {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read straight after this call already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
