/*
 * Read-only coupon record: id, title, code, store name, remarks, and the addtime and endtime
 * values. All fields are plain strings that are never parsed here, so any date comparison or
 * formatting is left to the caller.
 */
package com.dalnoren.daishu.New.Bean.New.Me;

/**
 * 优惠券
 */
public class CouponBean {
    private String couponid;
    private String title;
    private String code;
    private String storename;
    private String remarks;
    private String addtime;
    private String endtime;

    public String getCouponid() {
        return couponid;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getStorename() {
        return storename;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getEndtime() {
        return endtime;
    }
}
