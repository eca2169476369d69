/*
 * Null-and-empty checks for strings and lists plus a mobile-number check; the string overloads use
 * TextUtils.isEmpty, so null and zero length both count as empty.
 */
package com.dalnoren.daishu.utils;

import android.text.TextUtils;

import java.util.List;

public class HyUtil {
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNoEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNoEmpty(List<?> list) {
        return !isEmpty(list);
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isMobile(String str) {
        // The whole string must match: 13800000000 passes, while 12 digits or a leading +86 fail.
        return str != null && str.matches("1\\d{10}");
    }
}
