package com.dalnoren.daishu.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 含有fragment界面的基类
 */
public class BaseFragmentActivity extends AppCompatActivity {
}
