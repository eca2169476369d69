/*
 * Holds the image string of one banner on the demand platform page.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.SerMain;

/**
 * 需求平台轮播图
 */
public class SerMainBannerBean {
    private String thumb;

    public String getThumb() {
        return thumb;
    }
}
