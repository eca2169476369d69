/*
 * Full-width confirm dialog that shows a caller-supplied message with ensure and cancel buttons.
 * Ensure always calls the constructor's EnsureListener; cancel calls the optional CancleListener
 * only if one was set, and both buttons then dismiss.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.Frame.dialog.BaseDialog;
import com.dalnoren.daishu.Interface.CancleListener;
import com.dalnoren.daishu.R;

public class WarnDialog extends BaseDialog {
    private TextView txtmsg;
    private String msg;
    private EnsureListener listener;
    /**
     * Optional, unlike listener: it may stay null, and the cancel button checks for that.
     */
    private CancleListener cancleListener;

    public CancleListener getCancleListener() {
        return cancleListener;
    }

    public void setCancleListener(CancleListener cancleListener) {
        this.cancleListener = cancleListener;
    }

    /**
     * The message is shown by initView and the listener is used by the ensure button without a
     * null check, so it must not be null.
     */
    public WarnDialog(Context context,String msg,EnsureListener listener) {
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
    protected void initData() {

    }

    @Override
    protected void initView() {
        txtmsg = getView(R.id.txt_msg);
        txtmsg.setText(msg);
        setOnClickListener(R.id.txt_ensure);
        setOnClickListener(R.id.txt_cancle);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.txt_ensure:
                listener.ensure();
                dismiss();
                break;
            case R.id.txt_cancle:
                // Going through the getter with a null check lets the cancel button work when no
                // cancel listener was registered.
                if (getCancleListener() != null){
                    getCancleListener().cancle();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_warn;
    }
    public interface EnsureListener{
        void ensure();
    }

}
