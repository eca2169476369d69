/*
 * Lets the user bind a car to a Bluetooth device name on the server or, when started in unbind
 * mode, tell the device to unbind over Bluetooth and then cancel the binding on the server. Intent
 * extras set the mode, car id, device name and signature. onAttachedToWindow wires the BlueAdapter
 * singleton's callbacks, which fill blueNameList from scans and drive the unbind exchange. In bind
 * mode, the list text view either starts a scan or shows the collected names, and the button posts
 * the chosen name to the server. In unbind mode, the button scans for the stored name, connects
 * after 4 s, sends the signature frame and then the fixed unbind command, and finally calls the
 * server.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.ControlCar.lanya.BlueAdapter;
import com.dalnoren.daishu.activity.ControlCar.lanya.HexUtil;
import com.dalnoren.daishu.activity.ControlCar.lanya.OnBlueStateListener;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlueToothActivity extends BaseActivity {

    @BindView(R.id.iv_return_topbar_fragment_car_control) //返回
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control) //标题
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control) //添加
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control) //编辑
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.iv_mingxi_topbar_fragment_car_control) //明细
    TextView mIvMingxiTopbarFragmentCarControl;
    @BindView(R.id.rl_topbar_manage_fragment_car_control) //Topbar
    RelativeLayout mRlTopbarManageFragmentCarControl;
    @BindView(R.id.tv_bind_blue_tooth_blue_tooth_activity)
    TextView mTvBindBlueToothBlueToothActivity;
    @BindView(R.id.tv_blue_list_blue_tooth_activity)
    TextView mTv_blue_list_blue_tooth_activity;
    @BindView(R.id.btn_bind_blue_tooth_blue_tooth_activity)
    Button mBtnBindBlueToothBlueToothActivity;
    @BindView(R.id.tv_blue_explain_blue_tooth_activity)
    TextView mTv_blue_explain_blue_tooth_activity;

    private String mTitle = "蓝牙";
    private String carId;
    /**
     * True puts the screen in unbind mode; it is read once from the intent and decides which
     * branch the bind button takes.
     */
    public boolean disconnect;
    public String mBlueToothName;
    /**
     * Time in ms of the last scan started from either button; both taps compare against it for the
     * 8-second window.
     */
    private long preSacnTime;
    /**
     * Names from every scan result are appended here with no clearing or duplicate check, so the
     * list grows across scans; while it is non-empty, taps within 8 s skip rescanning.
     */
    ArrayList<String> blueNameList=new ArrayList<>();
    /**
     * Signature sent as the payload of the first frame after connecting; its bytes come from
     * String.getBytes with the default charset.
     */
    public String mBlueSig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth);
        ButterKnife.bind(this);
        initTopBar();
        initIntent();
        // Called here so that missing permissions are requested early; the result is ignored here
        // and checked again on each tap.
        checkPermission();
    }

    private void initIntent() {
        carId = getIntent().getStringExtra("id");
        disconnect = getIntent().getBooleanExtra("disconnect",false);
        mBlueToothName = getIntent().getStringExtra("bluetoothName");
        mBlueSig = getIntent().getStringExtra("mBlueSig");
        // Only non-empty values are stored, so starting without these extras keeps any name and
        // signature stored earlier.
        if (!TextUtils.isEmpty(mBlueSig)){
            SpUtils.putString(this,"bind_bluetooth_car_sig",mBlueSig);
        }
        if (!TextUtils.isEmpty(mBlueToothName)){
            SpUtils.putString(this,"bind_bluetooth_car_name",mBlueToothName);
        }
        if (disconnect){
            refreshUi(); //刷新UI
        }
    }

    /**
     * Switches the labels to unbind wording and hides the device list, since unbinding uses the
     * name passed in the intent rather than a chosen one.
     */
    private void refreshUi() {
        mTvBindBlueToothBlueToothActivity.setText("蓝牙解绑");
        mTv_blue_list_blue_tooth_activity.setVisibility(View.GONE);
        mBtnBindBlueToothBlueToothActivity.setText("解绑");
        mTv_blue_explain_blue_tooth_activity.setText("解除绑定，再次绑定需要安装工程师操作!!!");
    }


    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.GONE);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.tv_blue_list_blue_tooth_activity,R.id.btn_bind_blue_tooth_blue_tooth_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control: //返回
                finish();
                break;
            case R.id.tv_blue_list_blue_tooth_activity: //蓝牙列表
                //开启附近的蓝牙设备
                if (!checkPermission()){
                    Toast.makeText(getApplicationContext(), "请打开蓝牙", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (BlueAdapter.getInstance().bluetoothAdapter != null&&!BlueAdapter.getInstance().bluetoothAdapter.isEnabled()) {
                    BlueAdapter.getInstance().bluetoothAdapter.enable();
                }
                long clickTime = System.currentTimeMillis();
                // Rescans when no names are known yet or more than 8000 ms have passed since the
                // last scan. For example, after a scan at 0 ms, a tap at 5000 ms with names found
                // opens the list, and a tap at 9000 ms scans again.
                if (blueNameList == null || blueNameList.size() == 0 || clickTime - preSacnTime > 8 * 1000) {
                    BlueAdapter.getInstance().gotoDiscoverDevice(true);
                    Global.showToast("正在搜索蓝牙...", this);
                    preSacnTime = clickTime;
                }else{
                    //弹窗
                    showPopupWindow(); //弹出附近能连接的蓝牙
                }
                break;
            case R.id.btn_bind_blue_tooth_blue_tooth_activity: //绑定和解绑
                if (disconnect){ //取消绑定的
                    Global.showToast("解除绑定需要大概10秒时间",this);
                    if (!checkPermission()){
                        Toast.makeText(getApplicationContext(), "请打开蓝牙", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (BlueAdapter.getInstance().bluetoothAdapter != null&&!BlueAdapter.getInstance().bluetoothAdapter.isEnabled()) {
                        BlueAdapter.getInstance().bluetoothAdapter.enable();
                    }
                    long unbindClickTime = System.currentTimeMillis();
                    // Same 8-second throttle as the list tap, sharing preSacnTime, so a tap within
                    // 8 s of a scan that found any names does nothing past the toast and the
                    // enable step.
                    if (blueNameList == null || blueNameList.size() == 0 || unbindClickTime - preSacnTime > 8 * 1000) {
                        // 按名称搜索，搜到后才能连接
                        BlueAdapter.getInstance().setDeviceName(mBlueToothName);
                        BlueAdapter.getInstance().gotoDiscoverDevice(false);
                        preSacnTime = unbindClickTime;
                        // The 4000 ms delay gives the name scan time to run before connecting by
                        // that name; View.postDelayed runs the runnable on the UI thread.
                        mBtnBindBlueToothBlueToothActivity.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(mBlueToothName)){
                                    BlueAdapter.getInstance().needConnectDevice(mBlueToothName);
                                    System.out.println("......................执行时间");
                                }else {
                                    Global.showToast("解除蓝牙失败",BlueToothActivity.this);
                                }
                            }
                        }, 4000);
                    }
                }else {
                    // The chosen name is read back from the list text view, which the popup also
                    // receives; the placeholder text counts as no choice.
                    mBlueToothName = mTv_blue_list_blue_tooth_activity.getText().toString();
                    if (TextUtils.isEmpty(mBlueToothName) || "请选择蓝牙名称".equals(mBlueToothName)) {
                        Global.showToast("请选择蓝牙名称", this);
                    } else {
                        // Scanning is stopped before the server request, since the device choice
                        // is final at this point.
                        BlueAdapter.getInstance().stopScaning(); //停止扫描
                        bindBlueToothToServer(mBlueToothName);
                    }
                }
                break;
        }
    }

    public boolean sendUnBindToYingJian =false;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onAttachedToWindow() { //在这里初始化蓝牙
        // Bluetooth setup runs once the window is attached, after onCreate has bound the views
        // that the callbacks below use.
        super.onAttachedToWindow();
        initBlueTooth();
    }

    /**
     * Posts the car id and the name. On success the server message is shown and the screen closes;
     * on failure the screen stays open so the user can pick again. Writing "" + carId turns a
     * missing id into the text null.
     */
    private void bindBlueToothToServer(String bluetoothName) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("carid","" + carId);
        stringStringHashMap.put("bluetoothName", bluetoothName + "");
        new BaseDataPresenter(this).loadData("https://api.carserver.example/v1/KulalaCar/bluetoothBindByCarId", stringStringHashMap, null, new IBaseDataListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg, BlueToothActivity.this);
                finish();
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg, BlueToothActivity.this);
            }

            @Override
            public void onError() {
                Global.showToast("网络错误，",BlueToothActivity.this);
            }
        });
    }
    /**
     * Cancels the binding for carId. Success and failure both show the server message and close
     * the screen, while a network error leaves the screen open with no message.
     */
    private void unbindBlueToothToServer() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("carid","" + carId);
        Global.showToast("请求网络",this);
        new BaseDataPresenter(this).loadData("https://api.carserver.example/v1/KulalaCar/cancelbluetoothBindByCarId", stringStringHashMap, null, new IBaseDataListener() {

            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg, BlueToothActivity.this);
                finish();
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg, BlueToothActivity.this);
                finish();
            }

            @Override
            public void onError() {
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initBlueTooth() {
        // The singleton is initialised with the application context rather than the activity.
        BlueAdapter.getInstance().init(getApplicationContext());
        BlueAdapter.getInstance().setOnBlueStateListener(new OnBlueStateListener() {

            @Override
            public void onConnectedFailed(String msg) {
                //连接失败
            }

            @Override
            public void onConnectedOK() {
                System.out.println("...................................连接成功");
                // Without a signature no frame is sent, so the unbind exchange does not continue
                // from a connection.
                if (!TextUtils.isEmpty(mBlueSig)) {
                    // Frame with head 0x01, cmd 0x01 and the signature bytes as payload;
                    // sendMessage receives it as a hex string.
                    byte[] bytes = newBlueMessage((byte) 0x01,(byte) 0x01,mBlueSig.getBytes());
                    BlueAdapter.getInstance().sendMessage(HexUtil.bytesToHexString(bytes));
                }
            }

            @Override
            public void onMessageSended(byte[] msg) {
                //消息发送完毕
                System.out.println("...................................发送的信息：  " + new String(msg));
                // Send-complete events drive two steps. The first, for the signature frame,
                // schedules the fixed command after 1000 ms; any later one schedules the server
                // cancel after 2000 ms.
                if (!sendUnBindToYingJian){//第一次收到消息，代表发送识别码给硬件成功,需要在发送解绑指令
                    Global.showToast("...........................................",BlueToothActivity.this);
                    mBtnBindBlueToothBlueToothActivity.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BlueAdapter.getInstance().sendMessage("01 01 02 fb");
                            Global.showToast("发送解绑指令",BlueToothActivity.this);
                            // The flag flips only when the delayed command runs, so a
                            // send-complete event that arrives during that 1000 ms still takes the
                            // first branch.
                            sendUnBindToYingJian = true;
                        }
                    },1000);
                }else {
                    //已经发送解绑指令给硬件，告诉服务器，等待服务器返回接到，不能再次发送解绑指令了
                    mBtnBindBlueToothBlueToothActivity.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Global.showToast("解除绑定验证码指令发送成功",BlueToothActivity.this);
                            unbindBlueToothToServer();
                        }
                    },2000);
                }
            }

            @Override
            public void onReceiveData(byte[] data) {
                System.out.println("...................................收到的信息：  " + new String(data));
            }

            @Override
            public void onScanResult(BluetoothDevice bluetoothDevice) {
            }

            @Override
            public void onScanResult(List<BluetoothDevice> bluetoothDevices) {
                // A null list shows a toast, while an empty list changes nothing.
                if (bluetoothDevices != null) {
                    if (bluetoothDevices.size()>0){
                        for (int i = 0; i < bluetoothDevices.size(); i++) {
                            System.out.println("................................... " + bluetoothDevices.get(i).getAddress());
                            System.out.println("................................... " + bluetoothDevices.get(i).getName());
                            if (!TextUtils.isEmpty(bluetoothDevices.get(i).getName())){//不显示名称为空的蓝牙设备
                                blueNameList.add(bluetoothDevices.get(i).getName());
                            }
                        }
                    }
                }else {
                    Global.showToast("扫描不到蓝牙",BlueToothActivity.this);
                }
            }
        });
    }

    /**
     * 检查蓝牙及定位权限，并判断蓝牙是否已打开
     */
    public boolean checkPermission() {
        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = this.checkSelfPermission(Manifest.permission.BLUETOOTH);
            int result2 = this.checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN);
            int result3 = this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int result4 = this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            // If any of the four permissions is missing, all four are requested with request code
            // 1 and the method returns false without checking the adapter.
            if (result != PackageManager.PERMISSION_GRANTED || result2 != PackageManager.PERMISSION_GRANTED || result3 != PackageManager.PERMISSION_GRANTED || result4 != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
                return false;
            } else {
                // With permissions granted, the result is whether Bluetooth is on; below API 23
                // permissions are granted at install, so only the adapter state is checked.
                if (blueadapter.isEnabled()) {
                    return true;
                }
            }

        } else {
            if (blueadapter.isEnabled()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Builds a frame laid out as head, length byte, cmd, payload, then checksum, for a total
     * size of payload length + 4. Example: head 0x01, cmd 0x01, payload {0x10, 0x20} gives 01
     * 03 01 10 20 CA.
     */
    public static byte[] newBlueMessage(byte head, byte cmd, byte[] date) {
        byte len;
        // len counts cmd plus payload, so the array is len + 3 bytes: head, length byte, len
        // bytes, then the checksum. Payloads of up to 126 bytes keep len a positive byte.
        len = (byte) (date.length + 1);
        byte[] data = new byte[len + 3];
        data[0] = head;
        data[1] = len;
        data[2] = cmd;
        System.arraycopy(date, 0, data, 3, date.length);
        byte checkSum=0;
        // Sums every byte, including the checksum slot that is still zero, and byte overflow
        // wraps, so only the low 8 bits of the sum remain.
        for (byte datum : data) {
            checkSum += datum;
        }
        // XOR with 0xff inverts those 8 bits to form the checksum.
        checkSum = (byte) (checkSum ^ 0xff);
        data[len + 2] = checkSum;
        return data;
    }

    private void showPopupWindow() {

        if (blueNameList != null) {
            // Half the text view's width is passed for two size or offset arguments, and the same
            // text view is passed both as the anchor and as a later argument.
            AllUtils.getInstance().showPopupWidnowAll(mTv_blue_list_blue_tooth_activity.getWidth() / 2,(mTv_blue_list_blue_tooth_activity.getWidth() / 2),ViewGroup.LayoutParams.WRAP_CONTENT,this, mTv_blue_list_blue_tooth_activity,blueNameList,mTv_blue_list_blue_tooth_activity,"");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Scanning and the connection on the shared BlueAdapter are stopped here so that they end
        // with this screen.
        BlueAdapter.getInstance().stopScaning();
        BlueAdapter.getInstance().stopConnected();
    }
}
