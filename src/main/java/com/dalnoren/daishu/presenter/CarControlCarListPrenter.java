/*
 * Reuses BaseDataPresenter.request to fetch a car list as CarControlCarListBean and sorts the
 * result into the listener's three outcomes on the main thread.
 */
package com.dalnoren.daishu.presenter;

import android.content.Context;

import com.dalnoren.daishu.bean.CarControlCarListBean;
import com.dalnoren.daishu.listener.CarControlCarListListener;

import java.util.Map;

/**
 * 请求数据，结果解析为CarControlCarListBean，在主线程回调
 */
public class CarControlCarListPrenter extends BaseDataPresenter {

    public CarControlCarListPrenter(Context context) {
        super(context);
    }

    /**
     * @param loadingText 不为null时显示加载框
     */
    public void loadData(String url, Map<String, String> params, String loadingText, final CarControlCarListListener listener) {
        request(url, params, loadingText, CarControlCarListBean.class, new Reply<CarControlCarListBean>() {
            @Override
            public void onReply(CarControlCarListBean bean) {
                // null means the network failed or the body could not be parsed; a parsed bean
                // with code 200 is success, and any other code, e.g. 401, goes to onFailure with
                // the bean.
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
