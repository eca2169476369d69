/*
 * One car under a category: id, title, thumb1, price, discount, down and monthly payments, linkurl
 * and description. It has thumb1, linkurl and description where ShopCarListBean has thumb and
 * sales_status, so the two types cannot be swapped for one another.
 */
package com.dalnoren.daishu.New.Bean.New.ShopCar;

/**
 * 分类下的车辆
 */
public class ShopMainTypeListBean {
    private String id;
    private String title;
    private String thumb1;
    private String price;
    private String discount;
    private String down_payments;
    private String month_payments;
    private String linkurl;
    private String description;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb1() {
        return thumb1;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDown_payments() {
        return down_payments;
    }

    public String getMonth_payments() {
        return month_payments;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getDescription() {
        return description;
    }
}
