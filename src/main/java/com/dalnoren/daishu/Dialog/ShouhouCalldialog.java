/*
 * Bottom-aligned dialog offering phone call, online contact and cancel; the first two call the
 * matching EnsureListener method and then dismiss, while cancel only dismisses.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.Frame.dialog.BaseDialog;
import com.dalnoren.daishu.R;

public class ShouhouCalldialog extends BaseDialog {
    private EnsureListener listener;

    /**
     * Set this before showing: onViewClick calls the listener for the call and online buttons
     * without checking for null.
     */
    public void setListener(EnsureListener listener) {
        this.listener = listener;
    }

    public ShouhouCalldialog(Context context) {
        super(context);
    }

    @Override
    protected void initWindow() {
        // Wrap-content size with bottom gravity, and cancelable by back or an outside tap.
        windowDeploy(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.txt_call);
        setOnClickListener(R.id.txt_online);
        setOnClickListener(R.id.txt_cancle);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.txt_call:
                // Each handler notifies before dismissing, so the listener runs while the dialog
                // is still showing.
                listener.Call();
                dismiss();
                break;
            case R.id.txt_online:
                listener.Online();
                dismiss();
                break;
            case R.id.txt_cancle:
                dismiss();
                break;
        }

    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_shouhoucall;
    }

    public interface EnsureListener{
        void Online();

        void Call();
    }
}
