/*
 * Wraps the demand-type list response; data stays null until something sets it.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand;

import java.util.List;

/**
 * 需求类型列表 {"data":[...]}
 */
public class ServiceListInfo {
    private List<ServiceListBean> data;

    public List<ServiceListBean> getData() {
        return data;
    }
}
