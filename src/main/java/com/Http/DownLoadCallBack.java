/*
 * Callback for file downloads, covering the request before it is sent, progress, completion, error
 * code and I/O failure.
 */
package com.Http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载回调
 */
public interface DownLoadCallBack {
    void OnRequestBefore(Request request);

    //progress为百分比
    void inProgress(int progress, long total, int id);

    //下载完成，value为文件路径
    void onSuccess(Call call, Response response, Object value);

    /**
     * Receives the error code together with a value.
     */
    void onEror(Call call, int code, Object value);

    void onFailure(Call call, IOException e);
}
