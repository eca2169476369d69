/*
 * Runs a single shared BLE connection to a device found by name and passes command bytes and
 * replies between that device and a listener. init stores the Activity and the target name, turns
 * the adapter on if needed and scans for up to 8 seconds. The first device whose system or
 * advertised name equals the target is connected over GATT. After service discovery, notifications
 * are enabled on the command characteristic, and onConnectedOK tells the listener that sendMessage
 * can be used. Replies arrive through onReceiveData, and closeBlueConn releases the gatt client.
 */
package com.dalnoren.daishu.activity.ControlCar.lanya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.dalnoren.daishu.data.Global;

import java.util.List;
import java.util.Timer;
import java.util.UUID;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class Blue4 {

    /**
     * Receives connection-ready, incoming-data and write-done events; each call is skipped while
     * it is null.
     */
    private OnBlueStateListener onBlueStateListener;
    /**
     * Must be an Activity: init casts the given context to one, and toasts from gatt callbacks are
     * posted through runOnUiThread.
     */
    private Activity mContext;
    Timer timer = new Timer();

    /**
     * Single shared instance, created lazily by getInstance; all connection state lives in its
     * fields.
     */
    private static Blue4 _instance = null;

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private String needConnDeviceName;
    private List<BluetoothDevice> scanedDeviceList;
    private BluetoothDevice usedDevice;
    /**
     * True from a connected state change until a disconnect or closeBlueConn; sendMessage requires
     * it.
     */
    private boolean isConnected = false;
    /**
     * Set only once notifications are enabled on the command characteristic; sendMessage refuses
     * to write while it is null.
     */
    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Service and characteristic looked up after discovery; the same characteristic is written to
     * and sends notifications back.
     */
    private static final UUID UUID_WRITE_SERVICE = UUID
            .fromString("00001000-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_WRITE = UUID
            .fromString("00001001-0000-1000-8000-00805f9b34fb");

    protected Blue4() {

    }

    /**
     * 回调接口
     */
    public void setOnBlueStateListener(OnBlueStateListener onBlueStateListener) {
        this.onBlueStateListener = onBlueStateListener;
    }

    public static Blue4 getInstance() {
        if (_instance == null) {
            // Constructing the instance also creates mHandler, which binds to the calling thread's
            // Looper, so the first call must come from a thread that has one, such as the main
            // thread.
            _instance = new Blue4();
        }
        return _instance;
    }

    /**
     * 初始化蓝牙
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void init(Context context, String inputName) {
        //蓝牙名称
        mInputName = inputName;
        //初始化蓝牙需要上下文，这里是传进来
        mContext = (Activity) context;
        //初始化蓝牙适配器
        if (mBluetoothAdapter == null) {
            // The manager and adapter are fetched once and reused by later init calls.
            if (bluetoothManager == null) {
                bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            }
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }

        //打开蓝牙
        if (!mBluetoothAdapter.isEnabled()) {
            // enable() returns before the adapter is on. If it is still off, startScanner takes
            // its else branch and no scan starts; the scan then starts when the adapter is on.
            mContext.getApplicationContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                        // The receiver unregisters itself on the first STATE_ON, so it starts only
                        // one scan per enable.
                        mContext.getApplicationContext().unregisterReceiver(this);
                        startScanner();
                    }
                }
            }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            mBluetoothAdapter.enable();
        }

        //开始扫描
        startScanner();

    }


    /**
     * 开始蓝牙扫描
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void startScanner() {
        // With no adapter nothing happens.
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                // 一定时间后停止搜索  mHandler.postDelayed 8s运行
                mHandler.postDelayed(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                    @Override
                    public void run() {
                        mScanning = false;
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    }
                }, 8000);

                //开始搜索
                mScanning = true;
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            } else {
                // With the adapter off, any scan in progress is stopped and mScanning is cleared.
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    /**
     * 蓝牙扫描回调
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            //解析广播包，获得蓝牙名称
            BleAdvertisedData badata = BleUtil.parseAdertisedData(scanRecord);
            // The system may not know a name yet. The advertised local name from BleUtil is used
            // instead, and it may still be null.
            String name = device.getName();
            if (name == null) {
                name = badata.getName();
            }
            System.out.println(".......................................蓝牙名称： " + name);

            if (device != null) {
                System.out.println(".......................................蓝牙地址： " + device.getAddress());
                System.out.println(".......................................蓝牙名称...： " + name);

                // mInputName 传递是的蓝牙名称  name 手机扫描到的蓝牙名称
                if (mInputName.equals(name)) {
                    // Scanning stops on the first match, so only one gatt connection is opened.
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    //配对连接
                    bluetoothGatt = device.connectGatt(mContext, false,
                            mGattCallback);

                    // Kept so a failed connect can be retried against the same device.
                    usedDevice = device;
                    showToastOnMain("设备：" + name + "  输入名称：" + mInputName);
                }
            }
        }
    };

    /**
     * 蓝牙连接回调
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        //当连接状态改变后调用
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                showToastOnMain("连接成功。。");

                if (bluetoothGatt != null) {
                    // Discovery results arrive in onServicesDiscovered, which sets up the command
                    // characteristic.
                    bluetoothGatt.discoverServices();
                    showToastOnMain("搜索服务");

                } else {
                    showToastOnMain("bluetooth为空。。");
                }
                // A non-success status closes this gatt client and opens a new one to usedDevice;
                // isConnected is set true in both branches.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    gatt.connect();
                } else {
                    gatt.close();
                    bluetoothGatt = usedDevice.connectGatt(mContext, false,
                            mGattCallback);
                }
                isConnected = true;

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // sendMessage fails from here until a new connection is made.
                isConnected = false;
                showToastOnMain("连接失败");
            }
        }

        //当发现服务时调用
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            showToastOnMain("服务......。。");

            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (gatt != null) {
                    // The service is looked up through the stored bluetoothGatt rather than the
                    // gatt argument. If the service is absent, no characteristic is set up and
                    // onConnectedOK is not called.
                    BluetoothGattService service = bluetoothGatt
                            .getService(UUID_WRITE_SERVICE);
                    if (service != null) {
                        showToastOnMain("服务找到......。。");
                        displayGattServices(service);
                    }
                }
            } else {
                showToastOnMain("服务没有找到......。。");

            }
        }

        //当接收到硬件返回的数据时调用
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // 收到蓝牙返回值
            byte[] data = characteristic.getValue();
            showToastOnMain("收到消息成功");

            if (onBlueStateListener != null) {
                // Notifications enabled in displayGattServices arrive here, and the raw bytes are
                // passed on unparsed.
                onBlueStateListener.onReceiveData(data);
            }
        }

        //当硬件发送完消息后调用
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Passes the characteristic's current value, last set by sendMessage, to the listener
            // once the stack finishes the write.
            byte[] data = characteristic.getValue();
            showToastOnMain("发送消息成功");
            if (onBlueStateListener != null) {
                onBlueStateListener.onMessageSended(data);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }
    };

    @SuppressLint("NewApi")
    private void displayGattServices(BluetoothGattService gattService) {// 初始化
        if (gattService == null) {
            Log.e(">>>Blue>>>", "Service列表无数据");
            showToastOnMain("Service列表无数据");
            return;
        }
        Log.e(">>>Blue>>>", "--------开始检索服务列表-----");

        // Cleared first, so a characteristic from an earlier connection is never used if this
        // service lacks UUID_WRITE.
        writeCharacteristic = null;

        // Loops through available Characteristics.
        for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
            if (gattCharacteristic.getUuid().equals(UUID_WRITE)) {
                // Local notification must be enabled before the descriptors are written. If
                // enabling fails, the characteristic is left unset and onConnectedOK is not
                // called.
                boolean setOK = bluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
                if (setOK) {
                    for (BluetoothGattDescriptor dp : gattCharacteristic.getDescriptors()) {
                        if (dp != null) {
                            // Writing ENABLE_NOTIFICATION_VALUE to each descriptor asks the device
                            // to send notifications.
                            dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            bluetoothGatt.writeDescriptor(dp);
                        }
                    }
                    writeCharacteristic = gattCharacteristic;
                    // onConnectedOK signals that sendMessage may now be used.
                    if (onBlueStateListener != null)
                        onBlueStateListener.onConnectedOK();
                }
            }
        }

    }

    /**
     * The gatt callbacks run on a binder thread without a Looper, where a toast cannot be shown.
     */
    private void showToastOnMain(final String msg) {
        // Requires init to have set mContext.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Global.showToast(msg, mContext);
            }
        });
    }

    /**
     * 关闭蓝牙连接
     */
    public void closeBlueConn() {
        // Disconnects and closes the gatt client, so a later init does not leave it registered.
        if (bluetoothGatt != null && isConnected) {
            bluetoothGatt.disconnect();
        }
        if (bluetoothGatt != null) {
            // close runs even when not connected, releasing a gatt client whose connection is
            // still pending or already lost.
            bluetoothGatt.close();
        }
        isConnected = false;
    }


    /**
     * 发送消息
     *
     * @param msg 十六进制字符串
     */
    @SuppressLint("NewApi")
    public boolean sendMessage(String msg) {

        // Four checks must pass: connected, a gatt client exists, connect() accepts, and the
        // command characteristic is set.
        if (isConnected) {
            if (bluetoothGatt != null) {
                if (bluetoothGatt.connect()) {
                    if (writeCharacteristic != null) {
                        Log.i(">>>Blue>>>", " 发包蓝牙：" + msg);
                        // The hex text is turned into bytes by HexUtil and stored as the value to
                        // write.
                        writeCharacteristic.setValue(HexUtil.hexStringToBytes(msg));
                        // The stack refuses a write while another is pending.
                        if (bluetoothGatt.writeCharacteristic(writeCharacteristic)) {
                            // This toast is shown directly, unlike the ones from gatt callbacks,
                            // so sendMessage must run on a thread with a Looper, such as the main
                            // thread.
                            Global.showToast("发送消息......。。", mContext);

                            return true;
                        }
                    }
                }
            }
        }

        // Every failed check ends here with a toast of the connection state, then the method
        // returns false.
        Global.showToast("isConnected：" + isConnected + "  bluetoothGatt:" + bluetoothGatt + "   bluetoothGatt.connect():" + (bluetoothGatt != null && bluetoothGatt.connect()) + "  writeCharacteristic:" + writeCharacteristic, mContext);

        return false;
    }


    //蓝牙名称
    public String mInputName;
    //蓝牙扫描开启
    public boolean mScanning;
    //handler
    private Handler mHandler = new Handler();

}
