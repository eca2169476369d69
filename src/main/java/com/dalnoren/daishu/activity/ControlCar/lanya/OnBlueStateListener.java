package com.dalnoren.daishu.activity.ControlCar.lanya;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * 蓝牙状态回调
 */
public interface OnBlueStateListener {
    // 连接失败或断开
    void onConnectedFailed(String msg);

    // 连接成功，找到写入通道
    void onConnectedOK();

    // 消息已发出
    void onMessageSended(byte[] msg);

    // 收到数据
    void onReceiveData(byte[] data);

    // 扫描到要连接的设备
    void onScanResult(BluetoothDevice device);

    // 扫描到的设备列表
    void onScanResult(List<BluetoothDevice> devices);
}
