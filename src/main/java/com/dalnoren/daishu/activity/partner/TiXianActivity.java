/*
 * Displays the activity_tixian layout and nothing else: no views are bound and no listeners are
 * set.
 */
package com.dalnoren.daishu.activity.partner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalnoren.daishu.R;

public class TiXianActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
    }
}
