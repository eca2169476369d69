/*
 * Full-screen, centred dialog with two choice images and a close image; a choice calls the
 * matching ClickListener method and then dismisses, while the close image only dismisses. Back and
 * outside taps are turned off, so these images are the ways out offered here.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.Frame.dialog.BaseDialog;
import com.dalnoren.daishu.R;

public class CityPatnerDialog extends BaseDialog {
    private ClickListener listener;

    /**
     * Must be called before either choice image is tapped, since onViewClick calls the listener
     * without a null check.
     */
    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public CityPatnerDialog(Context context) {
        super(context);
    }

    @Override
    protected void initWindow() {
        windowDeploy(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.img_parter);
        setOnClickListener(R.id.img_jiamengshang);
        setOnClickListener(R.id.img_cancle);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.img_parter:
                listener.parterListener();
                dismiss();
                break;
            case R.id.img_jiamengshang:
                listener.jiamengshangListener();
                dismiss();
                break;
            case R.id.img_cancle:
                dismiss();
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_citypartner;
    }

    public interface ClickListener{
        void parterListener();
        void jiamengshangListener();
    }
}
