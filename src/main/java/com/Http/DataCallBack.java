/*
 * Callback for requests that report data, extra data and a message on success or failure.
 */
package com.Http;

/**
 * OkHttpManager的回调：data为返回的数据，other为附加数据，msg为提示信息
 */
public abstract class DataCallBack {
    protected abstract void onSuccess(String data, String other, String msg);

    protected abstract void onFailure(String data, String other, String msg);
}
