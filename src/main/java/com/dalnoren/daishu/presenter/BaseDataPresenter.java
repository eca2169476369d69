/*
 * Posts parameters through the shared OkHttpManager, parses the reply with Gson into the requested
 * type and hands the result to a Reply on the main thread. A network failure or an unparsable body
 * reaches the Reply as null, which loadData turns into onError; code 200 is success and any other
 * code is failure.
 */
package com.dalnoren.daishu.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.Http.OkHttpManager;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.utils.MyLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 请求数据，结果解析为BaseDataBean，在主线程回调
 */
public class BaseDataPresenter {
    private Context mContext;
    /**
     * OkHttp callbacks run on a background thread, so everything the caller sees is posted through
     * this main-looper handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public BaseDataPresenter(Context context) {
        mContext = context;
    }

    /**
     * @param loadingText 不为null时显示加载框
     */
    public void loadData(String url, Map<String, String> params, String loadingText, final IBaseDataListener listener) {
        request(url, params, loadingText, BaseDataBean.class, new Reply<BaseDataBean>() {
            @Override
            public void onReply(BaseDataBean bean) {
                if (bean == null) {
                    listener.onError();
                } else if (bean.code == 200) {
                    listener.onSuccess(bean);
                } else {
                    listener.onFailure(bean);
                }
            }
        });
    }

    /**
     * 通过OkHttpManager请求，返回解析为beanType后在主线程交给reply；网络错误或无法解析时为null
     */
    protected <T> void request(String url, Map<String, String> params, String loadingText, final Class<T> beanType, final Reply<T> reply) {
        final OkHttpManager manager = OkHttpManager.getInstance();
        // The dialog flag lives on the shared manager singleton, so it is set again for every
        // request right before posting.
        manager.setShowDialog(mContext, loadingText != null);
        manager.postRequest(mContext, url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(manager, null, reply);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body can be read only once, so it is kept in this string for both logging and
                // parsing.
                String result = response.body().string();
                MyLog.d(result);
                T bean = null;
                try {
                    // Gson returns null for an empty body and throws on malformed JSON; both leave
                    // bean null, which ends in onError.
                    bean = new Gson().fromJson(result, beanType);
                } catch (Exception e) {
                    MyLog.e(e.toString());
                }
                deliver(manager, bean, reply);
            }
        });
    }

    private <T> void deliver(final OkHttpManager manager, final T bean, final Reply<T> reply) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Hiding the dialog here pairs it with every outcome, including failures, on the
                // main thread.
                manager.hideLoading();
                reply.onReply(bean);
            }
        });
    }

    protected interface Reply<T> {
        void onReply(T bean);
    }
}
