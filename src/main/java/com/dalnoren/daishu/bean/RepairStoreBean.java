/*
 * Serializable store details used for navigation: a title, address, phone, photos and a latitude
 * and longitude pair.
 */
package com.dalnoren.daishu.bean;

import java.io.Serializable;

/**
 * 门店详情（导航用）
 */
public class RepairStoreBean implements Serializable {
    public String title;
    public String address;
    public String phone;
    public String photos;
    /**
     * The coordinates are plain doubles, so a missing value in the data reads as 0.0.
     */
    public double lat;
    public double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }
}
