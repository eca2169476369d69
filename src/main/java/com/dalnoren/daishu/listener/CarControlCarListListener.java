/*
 * Receives exactly one of three outcomes, on the main thread, for each
 * CarControlCarListPrenter.loadData request.
 */
package com.dalnoren.daishu.listener;

import com.dalnoren.daishu.bean.CarControlCarListBean;

public interface CarControlCarListListener {
    //code为200
    void onSuccess(CarControlCarListBean bean);

    //服务器返回其他code
    void onFailure(CarControlCarListBean bean);

    //网络错误或无法解析
    void onError();
}
