/*
 * Parsed reply for a list of driving trips, each with start and end times and places, mileage,
 * duration and the track points.
 */
package com.dalnoren.daishu.bean;

import java.util.List;

/**
 * 行车轨迹列表 {"code":200,"msg":"...","response":[...]}
 */
public class CarTrackBean {
    public int code;
    public String msg;
    public List<ResponseBean> response;

    public static class ResponseBean {
        public String ide;
        //毫秒
        public String startTime;
        public String endTime;
        public String startLocation;
        public String endLocation;
        public String miles;
        public String intervalTime;
        //轨迹点
        public List<String> latlngs;
    }
}
