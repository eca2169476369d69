package com.dalnoren.daishu.Interface;

/**
 * 取消按钮回调
 */
public interface CancleListener {
    void cancle();
}
