/*
 * One section of the shop home page. It pairs the category object in cartypeid with the cars
 * listed under it in carid; both hold objects rather than plain ids.
 */
package com.dalnoren.daishu.New.Bean.New.ShopCar;

import java.util.List;

/**
 * 商城首页的一个分类（类型和车辆）
 */
public class ShopMainInfo {
    private ShopMainTypeBean cartypeid;
    private List<ShopMainTypeListBean> carid;

    public ShopMainTypeBean getCartypeid() {
        return cartypeid;
    }

    public List<ShopMainTypeListBean> getCarid() {
        return carid;
    }
}
