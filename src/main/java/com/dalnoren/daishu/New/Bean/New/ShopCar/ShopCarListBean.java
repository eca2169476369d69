/*
 * One car on sale: id, title, image, price, discount, down and monthly payments, and sales_status.
 * Every value, money included, is a String, so sums and comparisons need parsing first, and the
 * meaning of sales_status is left to the caller.
 */
package com.dalnoren.daishu.New.Bean.New.ShopCar;

/**
 * 在售车辆
 */
public class ShopCarListBean {
    private String id;
    private String title;
    private String thumb;
    private String price;
    private String discount;
    private String down_payments;
    private String month_payments;
    private String sales_status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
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

    public String getSales_status() {
        return sales_status;
    }
}
