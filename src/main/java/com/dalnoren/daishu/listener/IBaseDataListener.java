/*
 * BaseDataPresenter.loadData calls exactly one of these, on the main thread, per request.
 */
package com.dalnoren.daishu.listener;

import com.dalnoren.daishu.bean.BaseDataBean;

public interface IBaseDataListener {
    //code为200
    void onSuccess(BaseDataBean bean);

    //服务器返回其他code
    void onFailure(BaseDataBean bean);

    //网络错误或无法解析
    void onError();
}
