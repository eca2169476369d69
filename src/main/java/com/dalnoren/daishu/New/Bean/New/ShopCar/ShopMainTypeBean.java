/*
 * Read-only id and title of one car category, both kept as strings.
 */
package com.dalnoren.daishu.New.Bean.New.ShopCar;

/**
 * 车辆分类
 */
public class ShopMainTypeBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
