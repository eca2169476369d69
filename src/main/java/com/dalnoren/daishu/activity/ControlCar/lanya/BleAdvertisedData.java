/*
 * Holds the advertised service UUIDs and the device name. Both are set once by the constructor and
 * never reassigned here.
 */
package com.dalnoren.daishu.activity.ControlCar.lanya;

import java.util.List;
import java.util.UUID;

/**
 * 蓝牙广播包解析结果：服务UUID列表和设备名称
 */
public class BleAdvertisedData {
    private List<UUID> mUuids;
    private String mName;

    public BleAdvertisedData(List<UUID> uuids, String name) {
        mUuids = uuids;
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
