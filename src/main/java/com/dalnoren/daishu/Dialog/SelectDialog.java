/*
 * Centred wheel picker: the caller supplies the item list and an EnsureListener, initData fills a
 * LoopView and records the index it reports, and the ensure button hands that index to the
 * listener before closing. The cancel button closes without a callback.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.Frame.dialog.BaseDialog;
import com.Frame.view.Wheel.LoopView;
import com.Frame.view.Wheel.OnItemSelectedListener;
import com.dalnoren.daishu.R;

import java.util.List;

public class SelectDialog extends BaseDialog {
    private EnsureListener listener;
    private List<String> datas;
    /**
     * Last index reported by the wheel; it starts at 0, so confirming without any report passes 0,
     * and it is not reset if the same instance is shown again.
     */
    private int position;

    public void setListener(EnsureListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before initData runs, because the list is handed to the wheel only there.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    public SelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void initWindow() {
        windowDeploy(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initData() {
        LoopView loopView = getView(R.id.loopView);
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                position = index;
            }
        });
        loopView.setItems(datas);
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.txt_ensure);
        setOnClickListener(R.id.txt_cancle);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.txt_cancle:
                dismiss();
                break;
            case R.id.txt_ensure:
                listener.Ensure(position);
                dismiss();
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_select;
    }

    public interface EnsureListener{
        void Ensure(int position);
    }

}
