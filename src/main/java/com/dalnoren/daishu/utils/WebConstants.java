/*
 * Each page address appends a path to one shared host prefix, so changing H5_HOST moves all of
 * them together.
 */
package com.dalnoren.daishu.utils;

/**
 * H5页面地址
 */
public class WebConstants {
    private static final String H5_HOST = "http://app.web.example/h5/";
    // 账户安全
    public static final String ACCOUNT_SAFE = H5_HOST + "account_safe";
    // 关于我们
    public static final String ABOUT_USURL = H5_HOST + "about_us";
    // 意见反馈
    public static final String FEEDBACK = H5_HOST + "feedback";
}
