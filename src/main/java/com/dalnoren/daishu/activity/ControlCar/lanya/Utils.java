/*
 * Helpers that read the bit flags of a GATT characteristic. One turns the set flags into text, and
 * the other tests whether any of several flags is set. Both work by bitwise AND, so flags combine
 * freely.
 */
package com.dalnoren.daishu.activity.ControlCar.lanya;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * 蓝牙特征属性工具
 */
public class Utils {

    /**
     * 属性转为可读文字，如 "READ|WRITE|NOTIFY"
     */
    public static String getCharPropertie(int properties) {
        // Names always come out in this fixed order, whatever the input. 0x1A has READ 0x02, WRITE
        // 0x08 and NOTIFY 0x10 set, and 0 yields an empty string.
        StringBuilder sb = new StringBuilder();
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_BROADCAST, "BROADCAST");
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_READ, "READ");
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, "WRITE_NO_RESPONSE");
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_WRITE, "WRITE");
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_NOTIFY, "NOTIFY");
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_INDICATE, "INDICATE");
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE, "SIGNED_WRITE");
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS, "EXTENDED_PROPS");
        return sb.toString();
    }

    /**
     * properties 是否含有 matches 中任一属性
     */
    public static boolean getCharPropertieMatch(int properties, int[] matches) {
        // An empty array, or a properties value of 0, always returns false.
        for (int match : matches) {
            if ((properties & match) != 0) {
                return true;
            }
        }
        return false;
    }

    private static void append(StringBuilder sb, int properties, int flag, String name) {
        if ((properties & flag) != 0) {
            // A separator goes only between names, never before the first one.
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(name);
        }
    }
}
