/*
 * Static string and boolean access to one private preferences file, looked up from the given
 * context on each call; writes use apply, and removeAll clears every key in that file.
 */
package com.dalnoren.daishu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取
 */
public class SpUtils {
    private static final String NAME = "daishu";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    /**
     * Clears only this file; MyShare uses a file with another name, which stays untouched.
     */
    public static void removeAll(Context context) {
        sp(context).edit().clear().apply();
    }
}
