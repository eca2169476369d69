/*
 * Converts between byte arrays and hex text, writing uppercase digits and accepting either case
 * when parsing.
 */
package com.dalnoren.daishu.activity.ControlCar.lanya;

/**
 * 字节数组与十六进制字符串互转
 */
public class HexUtil {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * 如 {0xAA, 0x02} 转为 "AA02"；null 返回 null
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Java bytes are signed, so the mask is needed. For 0xAA, which is -86, b >> 4 gives
            // -6, and & 0x0F turns that into 10, the index of 'A'.
            sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 如 "AA 02 55 0a" 或 "0xAA 02 55 0a" 转为 {0xAA, 0x02, 0x55, 0x0A}，空白和开头的 0x 被忽略，大小写均可；
     * null 或空串返回 null，奇数位或非十六进制字符抛出 IllegalArgumentException
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        // Whitespace is removed first so that a prefix following leading spaces is still found.
        // Only one prefix, at the very start, is stripped.
        hex = hex.replaceAll("\\s", "").replaceFirst("^0[xX]", "");
        if (hex.length() == 0) {
            return null;
        }
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            // Character.digit returns -1 for anything outside 0-9, a-f and A-F.
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
