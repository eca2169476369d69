package com.dalnoren.daishu.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.Http.OkHttpManager;
import com.dalnoren.daishu.bean.CarTrackBean;
import com.dalnoren.daishu.listener.CarTrackListener;
import com.dalnoren.daishu.utils.MyLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 请求数据，结果解析为CarTrackBean，在主线程回调
 */
public class CarTrackPresenter {
    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public CarTrackPresenter(Context context) {
        mContext = context;
    }

    /**
     * @param loadingText 不为null时显示加载框
     */
    public void loadData(String url, Map<String, String> params, String loadingText, final CarTrackListener listener) {
        final OkHttpManager manager = OkHttpManager.getInstance();
        manager.setShowDialog(mContext, loadingText != null);
        manager.postRequest(mContext, url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(manager, null, listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                MyLog.d(result);
                CarTrackBean bean = null;
                try {
                    bean = new Gson().fromJson(result, CarTrackBean.class);
                } catch (Exception e) {
                    MyLog.e(e.toString());
                }
                deliver(manager, bean, listener);
            }
        });
    }

    private void deliver(final OkHttpManager manager, final CarTrackBean bean, final CarTrackListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                manager.hideLoading();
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
}
