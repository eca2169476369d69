/*
 * Reads the service UUIDs and the local name out of a raw BLE advertising payload. The payload is
 * walked as a sequence of records, each made of a length byte, a type byte and data. 16-bit and
 * 128-bit UUID lists are collected, the local-name record is decoded as UTF-8, and every other
 * record is skipped. A null payload gives an empty list and a null name.
 */
package com.dalnoren.daishu.activity.ControlCar.lanya;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙的工具类
 *
 */

public class BleUtil {
    private static final String TAG = "BleUtil";
    /**
     * 解析广播数据
     *
     */
    public static BleAdvertisedData parseAdertisedData(byte[] advertisedData) {
        String localName = null;
        List<UUID> uuids = new ArrayList<>();
        if (null == advertisedData) {
            return new BleAdvertisedData(uuids,localName);
        }
        // Little-endian order matches how advertising records store multi-byte values.
        ByteBuffer buf = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
        // Fewer than three bytes cannot hold a record with data, so parsing stops.
        while (buf.remaining() > 2) {
            int length = buf.get() & 0xFF;
            // A zero length marks padding at the end of the payload, and a length past the
            // remaining bytes means a cut-off record; both end the walk.
            if (length == 0 || length > buf.remaining())
                break;
            byte type = buf.get();
            switch (type) {
                // length still counts the type byte, so it stays odd and the loop reads exactly
                // the data: length 5 reads two shorts and stops at 1.
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    while (length >= 2) {
                        // Each 16-bit value is placed into the Bluetooth base UUID, e.g. short
                        // 0x180F becomes 0000180f-0000-1000-8000-00805f9b34fb.
                        uuids.add(UUID.fromString(String.format(
                                "%08x-0000-1000-8000-00805f9b34fb", buf.getShort())));
                        length -= 2;
                    }
                    break;
                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                    while (length >= 16) {
                        // In little-endian data the lower 64 bits come first, so lsb is read
                        // before msb.
                        long lsb = buf.getLong();
                        long msb = buf.getLong();
                        uuids.add(new UUID(msb, lsb));
                        length -= 16;
                    }
                    break;
                case 0x09: //获取蓝牙名称
                    // Dropping the type byte from the count leaves only the name bytes.
                    length--;
                    byte[] localNameByte = new byte[length];
                    buf.get(localNameByte);
                    try {
                        localName = new String(localNameByte, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                default: // skip
                    // The type byte was already read, so length - 1 data bytes remain to skip.
                    buf.position(buf.position() + length - 1);
                    break;
            }
        }

        return new BleAdvertisedData(uuids,localName);
    }

}
