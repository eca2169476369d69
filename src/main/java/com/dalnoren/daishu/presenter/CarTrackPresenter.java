/*
 * Same request-and-dispatch flow as the base presenter, parsing into CarTrackBean for a
 * CarTrackListener.
 */
package com.dalnoren.daishu.presenter;

import android.content.Context;

import com.dalnoren.daishu.bean.CarTrackBean;
import com.dalnoren.daishu.listener.CarTrackListener;

import java.util.Map;

/**
 * 请求数据，结果解析为CarTrackBean，在主线程回调
 */
public class CarTrackPresenter extends BaseDataPresenter {

    public CarTrackPresenter(Context context) {
        super(context);
    }

    /**
     * @param loadingText 不为null时显示加载框
     */
    public void loadData(String url, Map<String, String> params, String loadingText, final CarTrackListener listener) {
        request(url, params, loadingText, CarTrackBean.class, new Reply<CarTrackBean>() {
            @Override
            public void onReply(CarTrackBean bean) {
                // The bean is null only if the network failed or parsing did; otherwise code 200
                // is success and every other code is handed back with the bean to onFailure.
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
