/*
 * Logs under one fixed tag except for i(tag, msg); String.valueOf turns a null message into the
 * text "null" before it reaches Log.
 */
package com.dalnoren.daishu.utils;

import android.util.Log;

public class MyLog {
    private static final String TAG = "daishu";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
