/*
 * One dealer list entry, which only wraps the nested carshop object.
 */
package com.dalnoren.daishu.New.Bean.New.ShopCar;

/**
 * 经销商列表的一项
 */
public class CarShopBean {
    private CarShopCarShopBean carshop;

    public CarShopCarShopBean getCarshop() {
        return carshop;
    }
}
