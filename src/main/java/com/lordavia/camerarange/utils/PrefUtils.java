/*
 * Gives static access to the PRE_DEFAULT private preferences, the same file that
 * BaseActivity.getSharedPrefs opens. Every put uses apply, which changes the in-memory values at
 * once and writes them to disk in the background.
 */
package com.lordavia.camerarange.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordavia.common.MyApp;
import com.lordavia.common.act.BaseActivity;

/**
 * The app's settings, kept in the PRE_DEFAULT preferences. Getters without a default give 0,
 * false or 0f for an unset key.
 */
public class PrefUtils {

    /**
     * Looked up on each call rather than cached, and Android returns the same SharedPreferences
     * instance for a given name within a process.
     */
    private static SharedPreferences prefs() {
        return MyApp.getAppContext().getSharedPreferences(BaseActivity.PRE_DEFAULT, Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static float getFloat(String key) {
        return prefs().getFloat(key, 0f);
    }

    public static void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
