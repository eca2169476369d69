/*
 * Finds a Classic Bluetooth device by name and opens an RFCOMM socket to it. init turns the
 * adapter on if needed and starts discovery, and mReceiver gets each ACTION_FOUND broadcast on the
 * main thread. When a found device's name equals mInputName, discovery is cancelled and a
 * ConnectThread connects the socket off the main thread. The thread reports the result as a toast
 * posted to the main thread. One shared instance holds mInputName, the adapter and the current
 * ConnectThread, which the receiver reads and replaces.
 */
package com.dalnoren.daishu.activity.ControlCar.lanya;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;

import com.dalnoren.daishu.data.Global;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class BlueUtils {
    /**
     * Used as the service record UUID when the RFCOMM socket is created.
     */
    private static final UUID UUID_WRITE_SERVICE = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_WRITE = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
    private static BlueUtils _instance;
    /**
     * Compared with each found device's name. init must set it before any ACTION_FOUND arrives,
     * since the receiver calls equals on it.
     */
    public String mInputName;
    Timer timer = new Timer();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager bluetoothManager;//蓝牙管理器
    private BluetoothDevice usedDevice;
    private Context mContext;
    private List<BluetoothDevice> scanedDeviceList;
    private String needConnDeviceName;
    private BluetoothGattCharacteristic writeCharacteristic;
    private boolean isConnected = false;
    private BluetoothGatt bluetoothGatt;
    private ConnectThread connectThread;

    protected BlueUtils() {
    }

    public static BlueUtils getInstance() {
        if (_instance == null) {
            _instance = new BlueUtils();
        }
        return _instance;
    }

    /**
     * 注册广播接收者
     */

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void init(Context context, String name) {
        mInputName = name;
        mContext = context;
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (!mBluetoothAdapter.isEnabled()) {
            // enable() is asynchronous, so discovery may start before the adapter is fully on,
            // and then does not run: it starts again when the adapter is on.
            mContext.getApplicationContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                        mContext.getApplicationContext().unregisterReceiver(this);
                        mBluetoothAdapter.startDiscovery();
                    }
                }
            }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            mBluetoothAdapter.enable();
        }
        startScanner();
    }

    /**
     * Starts classic discovery and registers mReceiver with mContext for ACTION_FOUND, so each
     * found device arrives as a broadcast.
     */
    private void startScanner() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startDiscovery();
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    /**
     * 广播接收者
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 从intent中获取设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && device.getName() != null) {
                    System.out.println(".......................................蓝牙名称： " + device.getName());
                    // The match is exact and case-sensitive. Discovery is cancelled because it
                    // slows connection attempts.
                    if (mInputName.equals(device.getName())) {
                        mBluetoothAdapter.cancelDiscovery();
                        // A repeated match replaces the earlier connection and closes its socket.
                        if (connectThread != null) {
                            connectThread.cancel();
                        }
                        // Connects on its own thread because BluetoothSocket.connect blocks until
                        // it succeeds or fails.
                        connectThread = new ConnectThread(device);
                        connectThread.start();
                        Global.showToast("设备：" + device.getName() + "  输入名称：" + mInputName, mContext);
                    }
                }
            }
        }

    };

    private class ConnectThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final BluetoothDevice mmDevice;

        /**
         * Only creates the socket. If creation throws, mmSocket stays null.
         */
        public ConnectThread(BluetoothDevice device) {
            // 使用临时变量，因为mmSocket是final
            BluetoothSocket tmp = null;
            mmDevice = device;
            try {
                tmp = device.createRfcommSocketToServiceRecord(UUID_WRITE_SERVICE);
            } catch (IOException e) {
            }
            mmSocket = tmp;
        }

        @Override
        public void run() {
            // Cancelled again here as well, since discovery may have been restarted after the
            // match, for example by the adapter-on receiver.
            mBluetoothAdapter.cancelDiscovery();
            try {
                mmSocket.connect();
                showToastOnMain("连接成功。。");
            } catch (IOException connectException) {
                try {
                    mmSocket.close();
                    showToastOnMain("连接失败");
                } catch (IOException closeException) {
                }
                return;
            }
        }

        /**
         * Closing the socket makes a blocked connect throw, so run ends through its failure path
         * and shows the failure toast.
         */
        public void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * The connect thread has no Looper, where a toast cannot be shown.
     */
    private void showToastOnMain(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Global.showToast(msg, mContext);
            }
        });
    }

}
