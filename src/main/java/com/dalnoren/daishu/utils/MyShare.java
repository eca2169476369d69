/*
 * Each get call builds a new wrapper over the same private preferences file; writes use apply, so
 * they return before reaching disk while later reads already see the new value.
 */
package com.dalnoren.daishu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取（实例方式）
 */
public class MyShare {
    private static final String NAME = "myshare";
    private SharedPreferences mSp;

    private MyShare(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static MyShare get(Context context) {
        return new MyShare(context);
    }

    // 未保存过时为 false
    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }
}
