/*
 * Wraps the car list response as a data list of ShopCarListBean entries.
 */
package com.dalnoren.daishu.New.Bean.New.ShopCar;

import java.util.List;

/**
 * 车辆列表 {"data":[...]}
 */
public class ShopCarBean {
    private List<ShopCarListBean> data;

    public List<ShopCarListBean> getData() {
        return data;
    }
}
