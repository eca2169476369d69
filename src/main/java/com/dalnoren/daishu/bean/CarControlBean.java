package com.dalnoren.daishu.bean;

/**
 * 车控车辆（旧页面AddCarManageActivity中只声明了列表，没有读取字段）
 */
public class CarControlBean {
}
