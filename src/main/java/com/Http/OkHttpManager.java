/*
 * Sends HTTP calls through one shared OkHttp client and turns each reply into success or failure
 * callbacks. The public methods build a GET, a form-encoded POST or a multipart POST, adding a
 * token header read from stored serialized data. doRequest then enqueues the call, unwraps the
 * JSON reply and posts the outcome to a main-thread Handler. asynDownloadFile instead streams the
 * body into a file and reports progress as it reads. One loading-dialog field is shared:
 * setShowDialog opens the dialog, and each doRequest call dismisses it when it completes or fails.
 */
package com.Http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.Frame.dialog.LoadingDialog;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyLog;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpManager {
    /**
     * Created lazily by getInstance; every caller shares this instance, its client and its dialog
     * field.
     */
    private static OkHttpManager mOkHttpManager;
    private Gson mGson;
    private Handler handler;

    /**
     * The single client every call here is enqueued on; cancelTag searches its dispatcher's
     * queues.
     */
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    private LoadingDialog loadingDialog;

    private OkHttpManager() {
        mOkHttpClient.newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS);
        mGson = new Gson();
        // Bound to the main looper, so Runnables posted through it run on the UI thread even
        // though OkHttp delivers replies on its own threads.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static OkHttpManager getInstance() {
        if (mOkHttpManager == null) {
            mOkHttpManager = new OkHttpManager();
        }
        return mOkHttpManager;
    }

    /**
     * The URL is the API_HOST string resource with the text of resId appended directly, with no
     * separator added, so resId must be a string resource holding the path.
     */
    public void getRequest(Context context, int resId, final DataCallBack callBack) {
        Request request = buildRequest(context, context.getString(R.string.API_HOST) + context.getString(resId), null, HttpMethodType.GET);
        this.doRequest(context, request, callBack);
    }

    /**
     * Same as getRequest but with the API_HOST2 resource as the prefix.
     */
    public void getRequest2(Context context, int resId, final DataCallBack callBack) {
        Request request = buildRequest(context, context.getString(R.string.API_HOST2) + context.getString(resId), null, HttpMethodType.GET);
        this.doRequest(context, request, callBack);
    }

    /**
     * Params become a form-encoded body; a null map produces an empty body.
     */
    public void postRequest(Context context, int resId, Map<String, String> params, final DataCallBack callBack) {
        Request request = buildRequest(context, context.getString(R.string.API_HOST) + context.getString(resId), params, HttpMethodType.POST);
        this.doRequest(context, request, callBack);
    }

    public void postRequest2(Context context, int resId, Map<String, String> params, final DataCallBack callBack) {
        Request request = buildRequest(context, context.getString(R.string.API_HOST2) + context.getString(resId), params, HttpMethodType.POST);
        this.doRequest(context, request, callBack);
    }

    /**
     * Uses the URL_HOST resource as the prefix instead of either API host.
     */
    public void postRequest3(Context context, int resId, Map<String, String> params, final DataCallBack callBack) {
        Request request = buildRequest(context, context.getString(R.string.URL_HOST) + context.getString(resId), params, HttpMethodType.POST);
        this.doRequest(context, request, callBack);
    }

    /**
     * Takes a complete URL, for endpoints not covered by the configured hosts.
     */
    public void postRequest(Context context, String url, Map<String, String> params, final DataCallBack callBack) {
        Request request = buildRequest(context, url, params, HttpMethodType.POST);
        this.doRequest(context, request, callBack);
    }

    /**
     * The same request, with the whole reply handed to callBack on OkHttp's thread.
     */
    public void postRequest(Context context, String url, Map<String, String> params, Callback callBack) {
        // Bypasses doRequest, so no JSON unwrapping, no main-thread posting and no dialog
        // dismissal happen for this call.
        mOkHttpClient.newCall(buildRequest(context, url, params, HttpMethodType.POST)).enqueue(callBack);
    }

    /**
     * Sends the file under the form field named by field, with the map entries as text parts. An
     * IOException from postAsyn is printed and not passed to dataCallBack.
     */
    public void postUploadSingleImage(Context context, String url, final DataCallBack dataCallBack, File file,String field,
                                      final Map<String, String> params) {
        Param[] parms = this.fromMapToParams(params);
        try {
            this.postAsyn(context, url, dataCallBack, file, field, parms);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * files and names are paired by index, so names needs at least as many entries as files.
     */
    public void postUploadMoreImages(Context context, String url, final DataCallBack dataCallBack, File[] files, String[] names,
                                     final Map<String, String> params) {
        Param[] parms = this.fromMapToParams(params);
        try {
            this.postAsyn(context, url, dataCallBack, files, names, parms);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-file upload with no extra fields; the null params are replaced with an empty array by
     * buildMultipartFormRequest.
     */
    private void postAsyn(Context context, String url, final DataCallBack dataCallBack, File file, String fileKey) throws IOException {
        Request request = this.buildMultipartFormRequest(url, new File[]{file}, new String[]{fileKey}, null);
        this.doRequest(context, request, dataCallBack);
    }

    private void postAsyn(Context context, String url, final DataCallBack dataCallBack, File file, String fileKey, Param... params) throws IOException {
        Request request = this.buildMultipartFormRequest(url, new File[]{file}, new String[]{fileKey}, params);
        this.doRequest(context, request, dataCallBack);
    }

    private void postAsyn(Context context, String url, final DataCallBack dataCallBack, File[] files, String[] fileKeys, Param... params) throws IOException {
        Request request = this.buildMultipartFormRequest(url, files, fileKeys, params);
        this.doRequest(context, request, dataCallBack);
    }

    public void asynDownloadFile(Context context, final String url, final String destFileDir, final DownLoadCallBack callBack) {
        final Request request = this.buildRequest(context, url, null, HttpMethodType.GET);
        // Runs synchronously on the caller's thread before the call is enqueued.
        callBack.OnRequestBefore(request);
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Delivered directly on OkHttp's thread, not through the main handler.
                callBack.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buff = new byte[2048];
                // Used only as the divisor for progress. For example, 512 of 2048 bytes read gives
                // 0.25, so nProgress is 25.
                long fileLength = response.body().contentLength();
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();

                    long readLength = 0;//已下载的长度

                    // The file goes into destFileDir under the text after the URL's last slash,
                    // and FileOutputStream replaces any existing file of that name.
                    File file = new File(destFileDir, getFileName(url));
                    fos = new FileOutputStream(file);
                    int len = 0;
                    while ((len = is.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                        readLength += len;
                        float fProgress = (float) readLength / fileLength;
                        int nProgress = (int) (fProgress * 100F);
                        Log.e("lgz", "onResponse: >>>>>>>>>>>>>" + nProgress + ", readLength = " + readLength + ", fileLength = " + fileLength);
                        // Called on OkHttp's thread once per chunk read, with a whole-number
                        // percent; the third argument is always 0.
                        callBack.inProgress(nProgress, fileLength, 0);
                    }
                    fos.flush();
                    // Only the final success or failure is posted to the main thread.
                    OkHttpManager.this.downcallBackSuccess(callBack, call, response, file.getAbsolutePath());

                } catch (IOException e) {
                    // A read or write failure is reported with the HTTP status code rather than
                    // the exception.
                    OkHttpManager.this.downcallFailed(callBack, call, response.code());
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still lets
                    // the other close.
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Each Param becomes a text part, and each file becomes a file part named by the fileKeys
     * entry at the same index, with a content type guessed from its file name.
     */
    private Request buildMultipartFormRequest(String url, File[] files,
                                              String[] fileKeys, Param[] params) {
        params = this.validateParam(params);

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (Param param : params) {
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"" + param.key + "\""),
                    RequestBody.create(MediaType.parse("image/png"), param.value));
        }
        if (files != null) {
            RequestBody fileBody = null;
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String fileName = file.getName();
                // A file name with no known extension gets application/octet-stream through
                // guessMimeType.
                fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
                builder.addPart(
                        Headers.of("Content-Disposition",
                                "form-data; name=\"" + fileKeys[i] + "\"; filename=\"" + fileName + "\""),
                        fileBody);
            }
        }
        RequestBody requestBody = builder.build();
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    /**
     * Cancels every queued or running call whose request tag equals tag; tag must be non-null
     * because equals is called on it.
     */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Chooses between a bodiless GET and a form-encoded POST in buildRequest.
     */
    enum HttpMethodType {
        GET,
        POST
    }

    /**
     * Looks up a content type from the file name's extension through the JDK's file name map.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) contentTypeFor = "application/octet-stream";
        return contentTypeFor;
    }

    /**
     * Returns the text after the final '/', or the whole string when there is none; for example
     * "a/b/c.apk" gives "c.apk". Any query string stays part of the name.
     */
    private String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
    }

    /**
     * Copies entries in the map's iteration order. A null map yields an empty array, so no text
     * parts are added.
     */
    private Param[] fromMapToParams(Map<String, String> params) {
        if (params == null) return new Param[0];

        Param[] parms = new Param[params.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parms[i] = new Param(entry.getKey(), entry.getValue());
            i++;
        }
        return parms;
    }

    /**
     * Key and value of one multipart text field; the package-private fields are read directly by
     * buildMultipartFormRequest.
     */
    public static class Param {
        public Param() {}

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        String key;
        String value;
    }

    /**
     * Enqueues the request and posts at most one of callBack.onSuccess or callBack.onFailure to
     * the main thread, chosen from the HTTP status and the JSON body.
     */
    private void doRequest(final Context context, final Request request, final DataCallBack callBack) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures arrive here; the error is posted first, then the dialog
                // is dismissed.
                callBackError(callBack, null, null,"接口请求失败");
                hideLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is dismissed before the body is read, so it closes even if reading
                // fails.
                hideLoading();
                // string() consumes the body, which can be read only once, so result is reused for
                // logging and parsing below.
                String result = response.body().string();
                if (result != null) {
                    MyLog.d(result.toString());
                }
                if (response.isSuccessful()) {
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Two reply shapes are accepted. With a "status" key, the text "true"
                            // means success and "data" is the payload. Otherwise an integer "code"
                            // of 200 means success, with "response" and "other" as the payload.
                            // Both shapes need a "msg" key.
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("msg");
                                if (status.equals("true")) {
                                    String data = null;
                                    if (jsonObject.has("data")) {
                                        data = jsonObject.getString("data");
                                        // An empty JSON array or object is passed on as null. For
                                        // example, {"status":"true","msg":"ok","data":[]} results
                                        // in onSuccess(null, "", "ok").
                                        if (data.equals("[]") || data.equals("{}")) {
                                            data = null;
                                        }
                                    }
                                    // This reply shape has no second payload, so other is passed
                                    // as the empty string.
                                    callBackSuccess(callBack, data, "", message);
                                } else {
                                    callBackError(callBack, null, null, message);
                                }
                            } else {
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("msg");
                                if (code == 200) {
                                    String response_new = null;
                                    // getString throws JSONException when a key is absent, so a
                                    // code-200 reply without "response" or "other" ends in the
                                    // parse-error callback below.
                                    if (jsonObject.getString("response") != null)
                                        response_new = jsonObject.getString("response");
                                    String other = null;
                                    if (jsonObject.getString("other") != null)
                                        other = jsonObject.getString("other");
                                    callBackSuccess(callBack, response_new, other, message);
                                } else {
                                    callBackError(callBack, null, null, message);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing key in a 2xx reply ends here with a
                            // fixed message.
                            callBackError(callBack, null, null, "服务器数据解析异常！");
                        }
                    }

                } else {
                    // Non-2xx replies are still parsed as JSON. A "code" field of 500 or 404 in
                    // the body gets a fixed message with that code appended; any other code uses
                    // the body's "msg".
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            if (code == 500 || code == 404) {
                                callBackError(callBack, null, null, "服务器连接失败，错误码" + code);
                            } else {
                                String message = jsonObject.getString("msg");
                                callBackError(callBack, null, null, message);
                            }
                        } catch (JSONException e) {
                            callBackError(callBack, null, null, "服务器数据解析异常！");
                        }
                    } else {
                        // Reached only when the body text is null.
                        callBackError(callBack, null, null, "服务器连接失败");
                    }
                }
            }
        });
    }

    /**
     * 是否显示提示框
     */
    public void setShowDialog(Context context, boolean isShowDialog) {
        // Shows the dialog immediately when isShowDialog is true, dismissing the one before. Only
        // the most recent dialog is tracked, and hideLoading dismisses that one.
        showLoading(context, isShowDialog);
    }

    /**
     * 显示提示框
     */
    protected void showLoading(Context context, boolean isShowDialog) {
        // When isShowDialog is false nothing changes, and any dialog already open stays open.
        if (isShowDialog) {
            // The previous dialog is dismissed first because the field is about to be overwritten
            // and would lose track of it.
            hideLoading();
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
        }
    }

    /**
     * 隐藏提示框
     */
    public void hideLoading() {
        // The field keeps its reference after dismissal until showLoading replaces it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The token is the object stored under "data", cast to String, and is sent as a "token" header
     * only when HyUtil.isNoEmpty returns true for it.
     */
    private Request buildRequest(Context context, String url, Map<String, String> params, HttpMethodType methodType) {
        String token = (String) Global.readSerializeData(context, "data");
        Request.Builder builder = new Request.Builder();

        if (HyUtil.isNoEmpty(token)) builder.addHeader("token", token);

        builder.url(url);
        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST) {
            // url is passed to buildFormData only for logging.
            RequestBody requestBody = buildFormData(url, params);
            builder.post(requestBody);
        }
        return builder.build();
    }

    /**
     * Builds the form body and logs the URL with the parameters joined as a query string in the
     * map's iteration order. For example, a=1 and b=2 log as url?a=1&b=2 once the trailing '&' is
     * cut.
     */
    private RequestBody buildFormData(String url, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        String request_url = "";
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
                request_url += entry.getKey() + "=" + entry.getValue() + "&";
            }
            if (request_url != null && request_url.length() > 0)
                MyLog.d("request_url=" + url + "?" + request_url.substring(0, request_url.length() - 1));
            else
                MyLog.d("request_url=" + url);
        } else {
            MyLog.d("request_url=" + url);
        }
        return builder.build();
    }

    /**
     * Runs onSuccess on the main thread with the saved file's absolute path as the value.
     */
    private void downcallBackSuccess(final DownLoadCallBack callBack, final Call call, final Response response, final Object value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(call, response, value);
            }
        });
    }

    /**
     * errer_type carries the HTTP status code; the third argument is always null.
     */
    private void downcallFailed(final DownLoadCallBack callBack, final Call call, final int errer_type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onEror(call, errer_type, null);
            }
        });
    }

    /**
     * Both this and callBackError post through the main-thread handler, so DataCallBack methods
     * run on the UI thread.
     */
    private void callBackSuccess(final DataCallBack callback, final String data, final String other, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data, other, msg);
            }
        });
    }

    private void callBackError(final DataCallBack callBack, final String data, final String other, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(data, other, msg);
            }
        });
    }

    /**
     * Replaces null with an empty array so buildMultipartFormRequest can loop over params without
     * a null check.
     */
    private Param[] validateParam(Param[] params) {
        if (params == null)
            return new Param[0];
        else return params;
    }
}
