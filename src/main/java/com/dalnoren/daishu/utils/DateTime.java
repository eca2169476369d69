/*
 * Formats epoch milliseconds in the device time zone with a new SimpleDateFormat on each call,
 * since that class is not thread-safe.
 */
package com.dalnoren.daishu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateTime {

    /**
     * @param pattern 格式，如 yyyy/MM/dd
     * @param time    毫秒
     */
    public static String getDateFormated(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
