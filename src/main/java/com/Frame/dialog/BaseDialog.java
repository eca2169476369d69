/*
 * Base class for dialogs. onCreate removes the title, then calls the subclass hooks in a fixed
 * order: layout id, window setup, view lookup, data loading. Clicks on views registered through
 * getViewAndClick or setOnClickListener(int) pass through onClick to the abstract onViewClick.
 */
package com.Frame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 对话框基类：显示时依次调用 initLayoutId、initWindow、initView、initData
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, which is why it comes first
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(initLayoutId());
        // initWindow runs after the content is set, so a subclass can size and place the window
        // there, for example with windowDeploy.
        initWindow();
        initView();
        initData();
    }

    /**
     * 窗口的宽、高和位置
     */
    public void windowDeploy(int width, int height, int gravity) {
        Window window = getWindow();
        window.setLayout(width, height);
        window.setGravity(gravity);
    }

    public <V extends View> V getView(int id) {
        return findViewById(id);
    }

    /**
     * 查找控件并监听点击，点击在onViewClick中处理
     */
    public <V extends View> V getViewAndClick(int id) {
        V view = getView(id);
        // The id must exist in the layout from initLayoutId. Otherwise getView returns null and
        // this line throws.
        view.setOnClickListener(this);
        return view;
    }

    public void setOnClickListener(int id) {
        getViewAndClick(id);
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected abstract int initLayoutId();

    protected abstract void initWindow();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void onViewClick(View v);
}
