/*
 * Wraps the dealer list response; data stays null until something sets it.
 */
package com.dalnoren.daishu.New.Bean.New.ShopCar;

import java.util.List;

/**
 * 经销商列表 {"data":[...]}
 */
public class CarShopInfo {
    private List<CarShopBean> data;

    public List<CarShopBean> getData() {
        return data;
    }
}
