/*
 * Shows the red-bag withdrawal screen by setting its layout on creation, with no other behavior.
 */
package com.dalnoren.daishu.New.Activity.Main;

import android.os.Bundle;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;

public class WithDrawRedBagActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_with_draw_red_bag);
    }
}
