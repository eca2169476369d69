package com.Frame.adapter;

/**
 * 列表行内控件的点击回调
 */
public interface IAdapterListener {
    /**
     * @param viewId   被点击控件的id
     * @param data     该行的数据
     * @param position 行号
     */
    void onViewClick(int viewId, Object data, int position);
}
