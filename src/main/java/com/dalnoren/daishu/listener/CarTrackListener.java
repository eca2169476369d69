/*
 * CarTrackPresenter.loadData calls exactly one of these, on the main thread, per request.
 */
package com.dalnoren.daishu.listener;

import com.dalnoren.daishu.bean.CarTrackBean;

public interface CarTrackListener {
    //code为200
    void onSuccess(CarTrackBean bean);

    //服务器返回其他code
    void onFailure(CarTrackBean bean);

    //网络错误或无法解析
    void onError();
}
