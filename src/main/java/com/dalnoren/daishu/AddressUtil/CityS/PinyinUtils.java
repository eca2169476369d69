/*
 * Maps a string to the section label of its first character: an uppercase Latin letter, "热门" for a
 * leading "1", and "定位" for empty input or any other character.
 */
package com.dalnoren.daishu.AddressUtil.CityS;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 内联帮助类： 与拼音相关的操作类
 */

public class PinyinUtils {
    /**
     * 返回字符串 首字符所对应的大写字母
     *
     * @param str
     *            需要转换的字符串
     * @return 传入字符串 首字符所对应的大写字母
     */
    public static String getFirstLetter(String str) {
        if (TextUtils.isEmpty(str)) {
            return "定位";
        }

        String letter = str.substring(0, 1);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");

        // Only the first character is tested, so "beijing" gives "B", and a leading "0" falls to
        // "定位" like any other non-letter.
        if (pattern.matcher(letter).matches()) {
            return letter.toUpperCase();
        } else if ("0".equals(letter)){
            return "定位";
        }else if ("1".equals(letter)){
            return "热门";
        }else {
            return "定位";
        }
    }
}
