/*
 * Full-width warning dialog with two buttons that each call one EnsureListener method and then
 * dismiss: the no-notice button calls cancle and the ensure button calls ensure. initWindow sets
 * no cancel behaviour, so whatever default BaseDialog applies stays in force.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.Frame.dialog.BaseDialog;
import com.dalnoren.daishu.R;

public class DaiShuWarnDialog extends BaseDialog {
    private EnsureListener listener;


    /**
     * The listener is required here because both buttons call it unconditionally.
     */
    public DaiShuWarnDialog(Context context, EnsureListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initWindow() {
        windowDeploy(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.btn_nonotice);
        setOnClickListener(R.id.btn_ensure);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.btn_nonotice:
                listener.cancle();
                dismiss();
                break;
            case R.id.btn_ensure:
                listener.ensure();
                dismiss();
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_warn;
    }
    public interface EnsureListener{
        void ensure();
        void cancle();
    }

}
