/*
 * Car-control push message whose txt part holds the car's state; the numeric flags use 1 for open
 * or on.
 */
package com.dalnoren.daishu.bean;

/**
 * 车控推送消息 {"txt":{...}}；状态值为数字，1表示开/是
 */
public class CarControlNotifyBean {
    public TxtBean txt;

    public static class TxtBean {
        //车辆位置 "纬度,经度"
        public String gps;
        /**
         * The lock state is a string, unlike the other flags, which are ints.
         */
        public String isLock;
        public int isStart;
        public int isOnline;
        public int gpsOpen;
        //尾箱
        public int afterBehindOpen;
        public int voltageStatus;
        /**
         * The battery voltage is a decimal number, read alongside the int voltageStatus.
         */
        public double voltage;
        public int lightOpen;
        /**
         * Four door flags and four window flags follow, one for each corner of the car, plus one
         * for the sunroof.
         */
        public int leftFrontOpen;
        public int leftBehindOpen;
        public int rightFrontOpen;
        public int rightBehindOpen;
        public int leftFrontWindowOpen;
        public int leftBehindWindowOpen;
        public int rightFrontWindowOpen;
        public int rightBehindWindowOpen;
        public int skyWindowOpen;
    }
}
