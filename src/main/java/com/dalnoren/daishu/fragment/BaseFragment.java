/*
 * Builds each subclass's view through a fixed template. onAttach keeps the context, and
 * onCreateView stores the inflater, container and saved state. initView then requests the root
 * view, top bar and data in that order. Subclasses must also supply onClick.
 */
package com.dalnoren.daishu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{
    public Context mContext;
    public LayoutInflater mMinflater;
    public ViewGroup mMcontainer;
    public Bundle mBundle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("*********","当前实例的fragment是："+this.getClass().getSimpleName());
        mMinflater = inflater;
        mMcontainer = container;
        // Null when there is no saved state, as on a first creation.
        mBundle = savedInstanceState;
        return initView();
    }

    /**
     * 初始化当前fragment的入口
     */
    public View initView() {
        // Runs first so that initTopBar and initData can look up views inside the inflated layout.
        View rootView = initRootView();
        initTopBar();
        initData();
        return rootView;
    }

    public abstract void initTopBar();
    //初始化当前fragment的布局文件
    public abstract View initRootView();

    public abstract void initData();

}
