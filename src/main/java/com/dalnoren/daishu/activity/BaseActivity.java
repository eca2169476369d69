/*
 * Common activity base that shares one request code and exposes the activity as a Context for
 * inner listeners.
 */
package com.dalnoren.daishu.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有界面的基类
 */
public class BaseActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 100;

    public Context getContext() {
        return this;
    }
}
