/*
 * Dealer details: title, address, phone and coordinates. lat and lng are strings, so map code must
 * turn them into doubles and handle null or malformed text first.
 */
package com.dalnoren.daishu.New.Bean.New.ShopCar;

/**
 * 经销商
 */
public class CarShopCarShopBean {
    private String title;
    private String address;
    private String phone;
    private String lat;
    private String lng;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
