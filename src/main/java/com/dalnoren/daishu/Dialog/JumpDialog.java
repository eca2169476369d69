/*
 * Full-width dialog that only inflates dlg_jump; it registers no click handlers and turns off
 * cancelling by back and outside tap, so closing it is left to code that holds the instance and
 * calls dismiss.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.Frame.dialog.BaseDialog;
import com.dalnoren.daishu.R;

public class JumpDialog extends BaseDialog {
    public JumpDialog(Context context) {
        super(context);
    }

    @Override
    protected void initWindow() {
        windowDeploy(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_jump;
    }
}
