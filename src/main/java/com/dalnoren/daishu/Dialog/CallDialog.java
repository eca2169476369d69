/*
 * Full-width dialog that shows a caller-supplied message in the phone text view and offers call
 * and cancel buttons; call runs the EnsureListener and then closes, cancel only closes. It is set
 * cancelable, including by an outside tap.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.Frame.dialog.BaseDialog;
import com.dalnoren.daishu.R;

public class CallDialog extends BaseDialog {
    private TextView txt_tel;
    private String msg;
    private EnsureListener listener;


    /**
     * The message and listener are fixed here and read later by initView and onViewClick; the
     * listener must be non-null, since the call button uses it without a check.
     */
    public CallDialog(Context context,String msg,EnsureListener listener) {
        super(context);
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    protected void initWindow() {
        windowDeploy(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        txt_tel = getView(R.id.txt_tel);
        txt_tel.setText(msg);
        setOnClickListener(R.id.txt_call);
        setOnClickListener(R.id.txt_cancle);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.txt_call:
                listener.ensure();
                dismiss();
                break;
            case R.id.txt_cancle:
                dismiss();
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_call;
    }

    public interface EnsureListener{
        void ensure();
    }
}
