package com.Frame.uitl;

/**
 * 网页路径，拼在URL_HOST之后、车辆id之前（见ComUtil.intentUrl）
 */
public class UrlConstant {
    //一口价车辆详情
    public static final String CARYIKOUJIAURL = "index/car/yikoujia/id/";
    //分期车辆详情
    public static final String CARFENQIURL = "index/car/fenqi/id/";
}
