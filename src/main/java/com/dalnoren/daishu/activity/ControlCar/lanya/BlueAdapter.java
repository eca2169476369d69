/*
 * Keeps one Bluetooth LE link to a car: it scans for devices, opens a GATT connection, finds the
 * write characteristic in one fixed service and sends hex-string commands. All scan state, the
 * gatt handle and the write characteristic live in the single shared instance. Callers run init,
 * then gotoDiscoverDevice; in name mode they call needConnectDevice once the scan has reported a
 * match, and call sendMessage after onConnectedOK. binds picks the scan mode: name mode stops at
 * the first device whose name matches, and manual mode builds a list without duplicates. A connect
 * leads to discoverServices, then onServicesDiscovered, then displayGattServices, which reports
 * success. A disconnect closes the gatt, reports the failure and reconnects unless disConnected is
 * set.
 */
package com.dalnoren.daishu.activity.ControlCar.lanya;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BlueAdapter {
    /**
     * Service that holds the write characteristic. onServicesDiscovered looks only here, so a
     * device whose characteristic sits in another service never reports connected.
     */
    private static final ParcelUuid UUID_WRITE_SERVICE = ParcelUuid.fromString("00001000-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_WRITE_CHARACTERISTIC = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_NOTIFY = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");
    private static BlueAdapter _instance;
    public static int current_blue_state;
    public BluetoothAdapter bluetoothAdapter;//蓝牙适配器
    public BluetoothGatt bluetoothGatt;//连接设备
    public BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Worked out again for each manual-mode scan result: true when that result's address is
     * already in scanedDeviceList.
     */
    public boolean mIsSameDevice;
    /**
     * Set by stopConnected and closeBlueConn so the disconnect callback skips the automatic
     * reconnect. gotoDiscoverDevice clears it.
     */
    private boolean disConnected;
    private Context mContext;
    /**
     * Set only by a name-mode scan match. needConnectDevice and the reconnect path use it. A new
     * scan and stopConnected clear it.
     */
    private BluetoothDevice usedDevice;//使用中的设备
    private BluetoothManager bluetoothManager;//蓝牙管理器
    private String needConnDeviceName;
    /**
     * Each scan replaces this list instead of clearing it, so a new scan does not empty a list
     * already handed to the listener.
     */
    private List<BluetoothDevice> scanedDeviceList = new ArrayList<>();
    private boolean isConnected = false;
    /**
     * false means name mode, which takes the first device whose name equals needConnDeviceName.
     * true means manual mode, which collects every named device.
     */
    private boolean binds;
    private OnBlueStateListener onBlueStateListener;
    /**
     * The scan callbacks stop scanning when a result arrives more than 15 s after this time.
     */
    private long startScanTime = 0;
    /**
     * Set when a name-mode scan first matches, not when GATT connects. While it is true, later
     * matches are ignored, until gotoDiscoverDevice or stopConnected clears it.
     */
    private boolean connectSuccess = false;
    private LogTextListener listener;
    // The gatt callbacks run on a binder thread; the screens' listeners show toasts and start timers.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected BlueAdapter() {
    }

    public void setOnBlueStateListener(OnBlueStateListener onBlueStateListener) {
        this.onBlueStateListener = onBlueStateListener;
    }

    /**
     * Creates the instance on first use. There is no locking, so only calls from a single thread
     * are sure to get one instance.
     */
    public static BlueAdapter getInstance() {
        if (_instance == null) {
            _instance = new BlueAdapter();
        }
        return _instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void init(Context context) {
        mContext = context;
        if (bluetoothManager == null) {
            //初始化获取蓝牙管理器
            bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothAdapter == null) {
            //获取蓝牙适配器
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    @SuppressLint("NewApi")
    public void gotoDiscoverDevice(boolean binds) {
        disConnected = false;
        connectSuccess = false;
        scanedDeviceList = new ArrayList<>();
        this.binds = binds;
        usedDevice = null;
        if (bluetoothManager == null) {
            //初始化获取蓝牙管理器
            bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothAdapter == null) {
            //获取蓝牙适配器
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        // isDiscovering reports classic discovery, such as startDiscovery in BlueUtils, so no LE
        // scan is started while that runs.
        if (bluetoothAdapter.isDiscovering()) {
            return;
        }
        startScanTime = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The same callback object must be passed to stopScan, or the scan is not stopped.
            // There is no scanner while Bluetooth is off: then no scan starts.
            if (bluetoothAdapter.getBluetoothLeScanner() != null)
                bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
        } else {
            bluetoothAdapter.startLeScan(mLeScanCallback);
        }
    }

    /**
     * Sets the name that name-mode matching compares against. needConnectDevice also overwrites
     * it.
     */
    public void setDeviceName(String deviceName) {
        needConnDeviceName = deviceName;
    }

    @SuppressLint("NewApi")
    public void stopScaning() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (bluetoothAdapter.getBluetoothLeScanner() != null)
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        } else {
            if (mLeScanCallback != null && bluetoothAdapter != null) {
                bluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    @SuppressLint("NewApi")//判断连接的蓝牙？指定连接
    public boolean needConnectDevice(final String deviceName) {
        this.needConnDeviceName = deviceName;
        if (needConnDeviceName == null || needConnDeviceName.length() == 0) {
            return false;
        }
        if (usedDevice == null) {
            Toast.makeText(mContext, "正在搜索蓝牙....", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (usedDevice.getName() == null) {
                Log.e("TAG", "正在匹配蓝牙");
                // new Handler() binds to the calling thread's Looper, so the caller must be on a
                // Looper thread, and the retry runs on that thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        needConnectDevice(deviceName);
                    }
                }, 2000);
                return false;
            } else if (usedDevice.getName().equals(needConnDeviceName)) {
                stopScaning();//搜索到需要的设备就停止搜索、
                // autoConnect is false, so this is a direct attempt. connectGatt only starts it,
                // and the result arrives in onConnectionStateChange.
                bluetoothGatt = usedDevice.connectGatt(mContext, false, mGattCallback);
                Log.e("TAG", "蓝牙连接成功");
                return true;
            } else {
                Log.e("TAG", "其他情况");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        needConnectDevice(deviceName);
                    }
                }, 2000);
                return false;
            }
        }

    }

    /**
     * Scan results on API 21 and later; the handling matches mLeScanCallback.
     */
    ScanCallback scanCallback = new ScanCallback() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // The timeout is checked only when a result arrives. For example, a result at 16 s
            // stops the scan, but that result is still handled below.
            if (System.currentTimeMillis() - startScanTime > 15 * 1000)//15秒超时则停止扫描
                stopScaning();
            Log.i(">>>Blue_dev>>>", "---正在扫描...---搜索到所有数据:" + result.getDevice().getName() + "address=" + result.getDevice().getAddress());
            if (!binds)//一键连接
            {
                if (result == null || result.getDevice() == null || result.getDevice().getName() == null)
                    return;
                // The first match wins: connectSuccess blocks repeated adverts from the same
                // device. The listener receives the single device and then uses it to call
                // needConnectDevice.
                if (!connectSuccess && !TextUtils.isEmpty(needConnDeviceName)) {
                    Log.i(">>>Blue>>>", "needConnDeviceName=" + needConnDeviceName);
                    if (result.getDevice().getName().equals(needConnDeviceName)) {
                        Log.i(">>>Blue>>>", "筛选后的数据:" + result.getDevice().getName());
                        connectSuccess = true;
                        usedDevice = result.getDevice();
                        onBlueStateListener.onScanResult(usedDevice);
                    }
                }
            } else//手动连接
            {
                if (result == null || result.getDevice() == null || result.getDevice().getName() == null)
                    return;
                mIsSameDevice = false;
                // Duplicates are judged by address because the same device is reported again and
                // again. The listener gets the whole list each time a device is added: adverts A,
                // A, B give two calls, with [A] and then [A, B].
                if (scanedDeviceList != null && scanedDeviceList.size() != 0) {
                    for (BluetoothDevice device : scanedDeviceList) {
                        if (device.getAddress().equals(result.getDevice().getAddress())) {
                            mIsSameDevice = true;
                            break;
                        }
                    }
                }
                if (!mIsSameDevice) {
                    scanedDeviceList.add(result.getDevice());
                    if (onBlueStateListener != null) {
                        onBlueStateListener.onScanResult(scanedDeviceList);
                    }
                }
            }
        }
    };

    /**
     * Scan results before API 21, handled like scanCallback. In name mode an empty
     * needConnDeviceName never matches, because a non-null name never equals null.
     */
    BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (System.currentTimeMillis() - startScanTime > 15 * 1000) {
                stopScaning();
            }
            if (!binds)//一键连接
            {
                if (device == null || device.getName() == null)
                    return;
                if (!connectSuccess && device.getName().equals(needConnDeviceName)) {
                    connectSuccess = true;
                    usedDevice = device;
                    onBlueStateListener.onScanResult(usedDevice);
                }
            } else//手动连接
            {
                if (device == null || device.getName() == null)
                    return;
                mIsSameDevice = false;
                if (scanedDeviceList != null && scanedDeviceList.size() != 0) {
                    for (BluetoothDevice bluetoothDevice : scanedDeviceList) {
                        if (bluetoothDevice.getAddress().equals(device.getAddress())) {
                            mIsSameDevice = true;
                            break;
                        }
                    }
                }
                if (!mIsSameDevice) {
                    scanedDeviceList.add(device);
                    if (onBlueStateListener != null) {
                        onBlueStateListener.onScanResult(scanedDeviceList);
                    }
                }
            }
        }
    };

    @SuppressLint("NewApi")
    private void displayGattServices(BluetoothGattService gd_services) {//分析出所有的Characteristic
        if (gd_services == null)
            Log.e(">>>Blue>>>", "--------Service列表无数据-----");
        Log.e(">>>Blue>>>", "--------开始检索服务列表-----");

        writeCharacteristic = null;//重置特征
        boolean writeSet = false;
        // 遍历找到需要的属性通道
        for (BluetoothGattCharacteristic gattCharacteristic : gd_services.getCharacteristics()) {
            String uuid = gattCharacteristic.getUuid().toString();
            int cProperties = gattCharacteristic.getProperties();
            int[] notifyProperties = {BluetoothGattCharacteristic.PROPERTY_NOTIFY};
            int[] writeProperties = new int[]{BluetoothGattCharacteristic.PROPERTY_WRITE};

            String charPropertie = Utils.getCharPropertie(cProperties);
            Log.e(">>>Blue>>>", "通知通道:" + charPropertie + " " + uuid);

            if (Utils.getCharPropertieMatch(cProperties, notifyProperties))//if current characteristic is notify
            {
                // 如果想要自己成为订阅者，一定要把这个char的通知给订阅了。
                boolean setOK = bluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
                Log.e(">>>Blue>>>", "通知通道设置:" + setOK + charPropertie + " " + uuid);
            }

            // A characteristic is taken only if the write-property check passes and its UUID
            // equals UUID_WRITE_CHARACTERISTIC. If several pass, the last one wins.
            if (Utils.getCharPropertieMatch(cProperties, writeProperties)) {
                if (gattCharacteristic.getUuid().equals(UUID_WRITE_CHARACTERISTIC)) {
                    writeCharacteristic = gattCharacteristic;
                    Log.e(">>>Blue>>>", "写入通道选用:" + charPropertie + " " + uuid);
                    writeSet = true;
                }
            }
        }

        // onConnectedOK is sent only when a write characteristic was found, which sendMessage
        // needs. It is posted to the main thread because this runs on a binder thread.
        if (writeSet) {
            if (onBlueStateListener != null)
                mainHandler.post(new Runnable() {
                    public void run() {
                        onBlueStateListener.onConnectedOK();
                    }
                });
        }

    }

    @SuppressLint("NewApi")
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.e(">>>Blue>>>", "status=" + status);
            if (gatt == null)
                return;
            // A connect only starts service discovery; readiness is signalled later from
            // displayGattServices.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                isConnected = true;
                if (bluetoothGatt != null)
                    bluetoothGatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.e("blues", "...................................连接失败。。。：  ");
                if (listener != null) listener.duanxiann("连接失败");
                // Clearing the characteristic and nulling bluetoothGatt below makes sendMessage
                // and readRssiRemote refuse until a reconnect finds them again.
                if (writeCharacteristic != null) {
                    writeCharacteristic = null;
                }
                Log.d(">>>Blue>>>", "--------进行重新连接1-----");
                isConnected = false;
                Log.d(">>>Blue>>>", "--------进行重新连接2-----");
                if (bluetoothGatt != null)
                    bluetoothGatt.close();//释放其所有资源
                Log.d(">>>Blue>>>", "--------进行重新连接3-----");
                bluetoothGatt = null;
                Log.d(">>>Blue>>>", "--------进行重新连接4-----");
                if (onBlueStateListener != null)
                    mainHandler.post(new Runnable() {
                        public void run() {
                            onBlueStateListener.onConnectedFailed("蓝牙断开连接");
                        }
                    });
                // Reconnects unless stopConnected or closeBlueConn has run, or a new scan has
                // dropped the device (its match connects again).
                if (!disConnected && usedDevice != null) {
                    // 未主动断开时自动重连
                    bluetoothGatt = usedDevice.connectGatt(mContext, false, mGattCallback);
                }
                Log.d(">>>Blue>>>", "--------进行重新连接5-----");
            }
        }


        //用于远程设备接收到数据时候的回调，（比如手机，你可以再你的手机APP上写个广播之类的一些方式通知或者刷新）
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Log.e(">>>Blue>>>", "收到消息成功");
            if (listener != null) listener.change("收到消息成功onCharacteristicRead");
        }

        //获取外围设备定义的服务
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On a failed status or a missing service, only a log is written, so the listener gets
            // neither onConnectedOK nor a failure.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (gatt != null) {
                    BluetoothGattService gattService = gatt.getService(UUID_WRITE_SERVICE.getUuid());//获取该服务
                    if (gattService != null) {
                        displayGattServices(gattService);
                    }
                }
            } else {
                Log.e(">>>Blue>>>", "--------未找到服务列表-----");
            }
        }

        //信号强度
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            Log.e(">>>Blue>>>", "onReadRemoteRssi接受型号:" + rssi);
            if (listener != null) listener.ress("接受型号" + rssi);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Log.e(">>>Blue>>>", "onDescriptorRead");
            if (listener != null) listener.cread("读取onDescriptorRead");
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.e(">>>Blue>>>", "收到变化消息成功");
            if (listener != null) listener.change("收到变化消息成功onCharacteristicChanged");
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Captured on the callback thread before posting, so the listener gets the value as of
            // this callback.
            final byte[] data = characteristic.getValue();
            Log.e(">>>Blue>>>", "发出消息成功");
            if (listener != null) listener.write("发出消息成功onCharacteristicWrite");
            if (onBlueStateListener != null) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        onBlueStateListener.onMessageSended(data);
                    }
                });
            }
        }
    };

    @SuppressLint("NewApi")
    public boolean sendMessage(String msg) {
        if (!isConnected || bluetoothGatt == null || !bluetoothGatt.connect() || writeCharacteristic == null)
            return false;
        Log.i(">>>Blue>>>", " 发包蓝牙：" + msg);
        writeCharacteristic.setValue(HexUtil.hexStringToBytes(msg));
        // The stack refuses a write while another is pending.
        if (!bluetoothGatt.writeCharacteristic(writeCharacteristic))
            return false;
        // Also requests RSSI; the value reaches LogTextListener.ress through onReadRemoteRssi.
        readRssiRemote();
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void closeBlueConn() {
        if (bluetoothGatt != null && isConnected) {
            // Set first so the disconnect callback does not reconnect.
            disConnected = true;
            bluetoothGatt.disconnect();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void stopConnected() {
        disConnected = true;
        connectSuccess = false;
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
        if (usedDevice != null) {
            usedDevice = null;
        }
        if (bluetoothManager != null) {
            bluetoothManager = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void readRssiRemote() {
        if (bluetoothGatt == null || !isConnected)
            return;
        bluetoothGatt.readRemoteRssi();
    }

    public void setListener(LogTextListener listener) {
        this.listener = listener;
    }

    /**
     * Receives text for display; set by the car-control screen on its first command, so the GATT
     * callbacks skip it until then.
     */
    public interface LogTextListener {
        void change(String log);

        void duanxiann(String log);

        void cread(String log);

        void ress(String log);

        void read(String log);

        void write(String log);
    }
}
