/*
 * Drives a car remote-control screen. It inflates the layout, loads vehicle status from the server
 * into widgets and fields, and turns taps into commands that go either over HTTP or as Bluetooth
 * frames through the BlueAdapter singleton. Push broadcasts carrying JSON refresh the same widgets
 * through a second parser. Most commands pass through a confirmation dialog that parks the pending
 * view, button choice and type in changeView, isPositiveButton and viewType; setViewSelected
 * consumes and clears them once the server reports success or a Bluetooth frame is written. Shared
 * preferences carry borrow mode, the Bluetooth choice, the demo prompt and the expired-data flag,
 * and onClick reads them before any command runs.
 */
package com.dalnoren.daishu.fragment.carcontrol;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalnoren.daishu.Dialog.DaiShuWarnDialog;
import com.dalnoren.daishu.Dialog.WarnDialog;
import com.dalnoren.daishu.New.Activity.CarManager.InstructionsActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.ControlCar.CarMessageActivity;
import com.dalnoren.daishu.activity.ControlCar.ControlCarControlActivity;
import com.dalnoren.daishu.activity.ControlCar.RechargeActivity;
import com.dalnoren.daishu.activity.ControlCar.lanya.BlueAdapter;
import com.dalnoren.daishu.activity.ControlCar.lanya.HexUtil;
import com.dalnoren.daishu.activity.ControlCar.lanya.OnBlueStateListener;
import com.dalnoren.daishu.activity.carshop.ShopCarActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.bean.CarControlNotifyBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.fragment.BaseFragment;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.DalnorenBroadcastUtils;
import com.dalnoren.daishu.utils.MyLog;
import com.dalnoren.daishu.utils.MyShare;
import com.dalnoren.daishu.utils.PermissionUtils;
import com.dalnoren.daishu.utils.SpUtils;
import com.google.gson.Gson;
import com.xw.repo.BubbleSeekBar;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一些逻辑：
 * 1.借车模式打开，隐藏消息设置按钮
 */

public class ControlCarFragment1 extends BaseFragment {
    /**
     * 设防
     */
    public String shefangTitle = "车辆设防";
    public String shefangContent = "确定要车辆设防吗？";
    /**
     * 撤防
     */
    public String chefangTitle = "车辆撤防";
    public String chefanggContent = "确定要车辆撤防吗？";
    /**
     * 启动车辆
     */
    public String startTitle = "启动车辆";
    public String startContent = "确定要启动车辆吗？";
    /**
     * 熄火
     */
    public String endTitle = "车辆熄火";
    public String endContent = "确定要车辆熄火吗？";
    /**
     * 打开尾箱
     */
    public String bootTitle = "打开尾箱";
    public String bootContent = "确定要打开尾箱吗？";
    /**
     * 关闭尾箱
     */
    public String bootcloseTitle = "关闭尾箱";
    public String bootcloseContent = "确定要关闭尾箱吗？";
    /**
     * 寻车
     */
    public String findTitle = "寻车";
    public String findContent = "确定要寻车吗？";
    /**
     * View whose selected state flips once the pending command succeeds; the confirm button in
     * showCarDialog sets it and setViewSelected clears it to null.
     */
    public View changeView;
    /**
     * 是否点击了确定按钮
     */
    public boolean isPositiveButton;
    /**
     * One of the CAR_ constants for the pending command, used by setViewSelected to pick sounds
     * and side effects; it is reset to 0 after use, which matches no case.
     */
    public int viewType;
    /**
     * Latest status map from the status endpoint. Some failures replace it with an empty map so
     * parseCarState can still run and blank the widgets, since every key then reads as null.
     */
    private Map<String, String> mCarStateMap;
    public ControlCarControlActivity mActivity;
    /**
     * Set only after ending borrow succeeds, so that a failed status reload in getcarStates clears
     * the display; parseCarState sets it back to false.
     */
    private boolean closeBorrowCar;
    private ImageView mIvBlueToothControlCarControl;
    /**
     * Whether the user has chosen Bluetooth control; initData loads it from the BLUETOOTH
     * preference and the Bluetooth icon flips it.
     */
    private boolean isBlueControl;
    /**
     * Becomes true only after onConnectedOK has sent the signature frame, and onDestroy resets it;
     * until then every command tap with Bluetooth chosen only shows a wait message.
     */
    public boolean connectBlueSucess;
    public String mBlueName;
    public String mBlueSig;
    /**
     * True once the status data carried both a Bluetooth name and a signature; it only changes
     * which no-network toast is shown.
     */
    public boolean isCanStartBlueControl;
    public boolean mPipeiSucess;
    /**
     * 是否弹出模拟演示对话框
     */
    public boolean startShowSimulationDialog;
    /**
     * Demo mode: commands skip network and Bluetooth and only change the widgets locally;
     * showCarSimulationDialog switches it on and off.
     */
    public boolean isSimulation;
    public boolean structionExecuteSuccess;
    /**
     * Last fan animation built by startFanAnimation; it stays null until the first start, and some
     * paths test it before clearing the fan.
     */
    public RotateAnimation mRotate;
    public TextView mTv_content_dialog_control_fragment_car_control;
    public TextView mTv_title_dialog_control_fragment_car_control;
    public Button mButton1_dialog_control_fragment_car_control;
    public Button mButton2_dialog_control_fragment_car_control;
    public Button mButton3_dialog_control_fragment_car_control;
    public ImageView mIv_fan_control_car_control;
    public ImageView mIv_light_control_car_control;
    public ImageView mIv_show_control_car_control;
    public ImageView mIv_return_control_car_control;
    public ImageView mIv_message_setting_control_car_control;
    public ImageView mIv_lock_car_state_control_car_control;

    public ImageView mIv_car_control_car_control;
    public ImageView iv_left_top_car_door_control_car_control;
    public ImageView iv_left_bottom_car_door_control_car_control;
    public ImageView iv_right_top_car_door_control_car_control;
    public ImageView iv_right_bottom_car_door_control_car_control;
    private ImageView img_left_down_window;
    private ImageView img_left_up_window;
    private ImageView img_right_down_window;
    private ImageView img_right_up_window;
    private ImageView img_mid_window;
    public ImageView iv_car_boot_open_control_car_control;
    public TextView tv_defences_control_car_control;
    public TextView tv_no_defences_control_cara_control;
    public TextView tv_boot_control_car_control;
    public TextView tv_find_car_control_car_control;
    public ImageView mIv_start_car_control_car_control;
    /**
     * 借车模式按钮
     */
    public ImageView mIv_borrow_car_mode_tooth_control_car_control;
    /**
     * 还车按钮
     */
    public Button mBtn_borrow_car_return_tooth_control_car_control;
    public ImageView mIv_net_mode__control_car_control;
    public ImageView mIv_gps__control_car_control;
    public ImageView mIv_net_state__control_car_control;
    public ImageView mIv_voltage__control_car_control;
    public TextView mTv_net_mode_control_car_control;
    public TextView mTv_gps_control_car_control;
    public TextView mTv_net_state_control_car_control;
    public TextView mTv_voltage_control_car_control;
    public TextView mTv_car_id_control_car_control;
    /**
     * 车辆状态
     */
    public String mIsStart;
    public String mIsLock;
    public String mIsOnline;
    public String mVoltage;
    public String mLightOpen;
    public String mLeftFrontOpen;
    public String mRightFrontOpen;
    public String mLeftBehindOpen;
    public String mRightBehindOpen;
    public String mAfterBehindOpen;
    /**
     * Window fields start as empty strings, and this class only overwrites them with non-null
     * values, so the equals("1") checks in parseCarState never see null.
     */
    public String mLeftFrontWindowOpen = "";
    public String mRightFrontWindowOpen = "";
    public String mLeftBehindWindowOpen = "";
    public String mRightBehindWindowOpen = "";
    public String mskyWindowOpen = "";
    public String mGps;
    public String mGpsTime;
    public String mGpsOpen;
    public String mRemainOil;
    public String mMiles;
    public String mStartTime;
    public String mProv_key;
    public String mNum;
    public String mCarId;
    public String mCreateTime;
    public String mSpeed;
    public String mLogo;
    /**
     * 是不是借车模式
     */
    public String mBorrowCarIsOpen;

    public static final String BORROW_USER = "1";
    public static final String BORROW_ACCREDIT = "2";

    /**
     * 启动
     */
    private static final int CAR_START = 1;
    //熄火
    private static final int CAR_END=2;
    //设防
    private static final int CAR_SHEFANG=3;
    //撤防
    private static final int CAR_CHEFANG=4;
    //尾箱
    private static final int CAR_BOOT=5;
    //寻车
    private static final int CAR_FIND=6;
    //启动
    private static final int INSTRUCTION_START=1;
    //熄火
    private static final int INSTRUCTION_END=2;
    //设防
    private static final int INSTRUCTION_LOCK=3;
    //撤防
    private static final int INSTRUCTION_UNLOCK=4;
    //车尾箱
    private static final int INSTRUCTION_BOOT_START=5;
    //寻车
    private static final int INSTRUCTION_FIND=6;
    /**
     * Handler bound to the looper of the thread that creates the fragment; used only to delay the
     * Bluetooth connect in initBlueTooth.
     */
    Handler mHandler=new Handler();





    /**
     * Startup sequence: request permissions, take the host activity, register the push receiver,
     * apply the saved borrow mode, ask the server for status, then restore the saved Bluetooth
     * choice. It reads view fields, so the views bound in initRootView must already exist.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void initData() {
        //校验权限
        initPermission();
        mActivity = (ControlCarControlActivity) getActivity();
        //接收推送广播消息,解析逻辑
        setCarControlTuisongBroadcast();
        // Reads the borrow_car preference, where "2" means borrow mode and "1" normal mode; "1" is
        // the default when nothing is stored.
        mBorrowCarIsOpen = SpUtils.getString(getActivity(), "borrow_car", "1");
        // In borrow mode the message settings icon is hidden, the borrow icon shows as selected
        // and the return button appears; the layout defaults cover normal mode.
        if ("2".equals(mBorrowCarIsOpen)) {
            mIv_message_setting_control_car_control.setVisibility(View.INVISIBLE);
            mIv_borrow_car_mode_tooth_control_car_control.setVisibility(View.VISIBLE);
            mIv_borrow_car_mode_tooth_control_car_control.setSelected(true);
            mBtn_borrow_car_return_tooth_control_car_control.setVisibility(View.VISIBLE);
        }
        // The status request is asynchronous. The Bluetooth setup below does not wait for it and
        // uses the name and signature stored by an earlier parseCarState.
        getCarState();
        isBlueControl = SpUtils.getBoolean(getActivity(), "BLUETOOTH", false);
        mIvBlueToothControlCarControl.setSelected(isBlueControl);
        // When Bluetooth is chosen but the phone adapter is missing or off, only a toast is shown
        // and isBlueControl stays true. Later command taps then keep showing the wait message
        // until the user toggles the icon.
        if (isBlueControl && (BlueAdapter.getInstance().bluetoothAdapter == null || !BlueAdapter.getInstance().bluetoothAdapter.isEnabled())) {
            Global.showToast("手机蓝牙未开启,请打开蓝牙",mContext);
            return;
        }
        if (isBlueControl) {
            initBlueTooth();
        }

    }

    /**
     * Registers a receiver for the car_conrol_notify action. The intent carries a bundle named
     * data whose push extra string is the status JSON handed to parseNotifyJson. onDestroy undoes
     * the registration.
     */
    public void setCarControlTuisongBroadcast() {
        mBroadcastUtils = new DalnorenBroadcastUtils(mContext);
        mBroadcastUtils.receiveBroadcast("car_conrol_notify").setOnReceivebroadcastListener(new DalnorenBroadcastUtils.OnReceiveBroadcastListener() {
            @Override
            public void receiveReturn(Intent intent) {
                if (intent != null) {
                    Bundle bundle = intent.getBundleExtra("data");
                    String broadst = bundle.getString("cn.jpush.android.EXTRA");
                    MyLog.e("broadst=" + broadst);
                    // Empty or missing payload strings are ignored; only a non-empty string is
                    // parsed.
                    if (!TextUtils.isEmpty(broadst)) {
                        parseNotifyJson(broadst);
                    }
                }
            }
        });
    }

    @Override
    public void initTopBar() {
    }


    @Override
    public void onResume() {
        super.onResume();
        MyLog.e("onResume");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * Counts root view inflations across all instances. initRootView shows the notice dialog only
     * when the count equals 1, and onDestroy sets it back to 0.
     */
    public static int flag=0;
    /**
     * Tears down what setup created: it closes any GATT connection, clears the connected flag and
     * unregisters the push receiver. It also sets destroy, so a later connection-failure callback
     * reports a disconnect instead of a range problem.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onDestroy() {
        super.onDestroy();
        flag=0;
        if (BlueAdapter.getInstance().bluetoothGatt != null) {
            BlueAdapter.getInstance().stopConnected();
        }
        connectBlueSucess = false;
        mBroadcastUtils.unregisterBroadcast();
        destroy=true;
    }

    /**
     * 解析极光推送的json数据
     *
     * @param broadst
     */
    private void parseNotifyJson(String broadst) {
        // Gson maps the push JSON onto CarControlNotifyBean. Its txt fields are compared as
        // numbers below, unlike the string map from the status endpoint.
        Gson gson = new Gson();
        CarControlNotifyBean carControlNotifyBean = gson.fromJson(broadst, CarControlNotifyBean.class);
        refreshCarState(carControlNotifyBean);
    }

    /**
     * 推送刷新界面
     *
     * @param carControlNotifyBean
     */
    private void refreshCarState(CarControlNotifyBean carControlNotifyBean) {
        // Mirrors parseCarState for push data, with numeric flags where 1 means on. Only the
        // engine, lock, network, GPS, boot, voltage, light, door and window widgets change; plate,
        // Bluetooth and repair mode stay as they are.
        if (1 == carControlNotifyBean.txt.isStart) {
            mIv_start_car_control_car_control.setSelected(true);
            startFanAnimation();
            mIv_car_control_car_control.setSelected(true);
        } else {
            mIv_start_car_control_car_control.setSelected(false);
            if (null != mRotate) {
                mIv_fan_control_car_control.clearAnimation();
            }
            mIv_car_control_car_control.setSelected(false);
        }
        // The lock flag is turned into a string so the same three-way test as parseCarState
        // applies: "1" means armed and any other value means disarmed.
        mIsLock = carControlNotifyBean.txt.isLock + "";
        Log.e("TAG","" + carControlNotifyBean.txt.isLock);
        if (TextUtils.isEmpty(mIsLock)) {
            mIv_car_control_car_control.setSelected(false);
            tv_defences_control_car_control.setSelected(false);
            tv_no_defences_control_cara_control.setSelected(false);
        } else if ("1".equals(mIsLock)) {
            mIv_car_control_car_control.setSelected(true);
            tv_defences_control_car_control.setSelected(true);
            tv_no_defences_control_cara_control.setSelected(false);
        } else {
            mIv_car_control_car_control.setSelected(false);
            tv_defences_control_car_control.setSelected(false);
            tv_no_defences_control_cara_control.setSelected(true);
        }
        if (1 == carControlNotifyBean.txt.isOnline) {
            mIv_net_state__control_car_control.setSelected(true);
            mTv_net_state_control_car_control.setText("网络在线");
        } else {
            mIv_net_state__control_car_control.setSelected(false);
            mTv_net_state_control_car_control.setText("网络不在线");
        }
        // The location is saved only in normal mode (borrow_car "1"); in borrow mode the stored
        // position is left as it was.
        if (!TextUtils.isEmpty(carControlNotifyBean.txt.gps)) {
            if ("1".equals(mBorrowCarIsOpen)) {
                //普通模式
                SpUtils.putString(getActivity(), "car_control_car_loaction", carControlNotifyBean.txt.gps);
            }
        }
        if (1 == carControlNotifyBean.txt.gpsOpen) {
            mIv_gps__control_car_control.setSelected(true);
            mTv_gps_control_car_control.setText("GPS已定位");
        } else {
            mIv_gps__control_car_control.setSelected(false);
            mTv_gps_control_car_control.setText("GPS未定位");
        }
        // The boot counts as open for any value other than 0, unlike the other flags, which need
        // exactly 1.
        if (0 == carControlNotifyBean.txt.afterBehindOpen) {
            iv_car_boot_open_control_car_control.setVisibility(View.INVISIBLE);
            tv_boot_control_car_control.setSelected(false);
        } else {
            iv_car_boot_open_control_car_control.setVisibility(View.VISIBLE);
            tv_boot_control_car_control.setSelected(true);
        }
        // With voltageStatus 1 the reading is shown with exactly two decimals, for example 12.5
        // becomes 12.50. Otherwise 0v is shown and the icon is unselected.
        if (1 == carControlNotifyBean.txt.voltageStatus) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//小数不足2位时以0补足
            mTv_voltage_control_car_control.setText(decimalFormat.format(carControlNotifyBean.txt.voltage));
            mIv_voltage__control_car_control.setSelected(true);
        } else {
            mTv_voltage_control_car_control.setText("0v");
            mIv_voltage__control_car_control.setSelected(false);
        }
        if (1 == carControlNotifyBean.txt.lightOpen) {
            mIv_light_control_car_control.setVisibility(View.VISIBLE);
        } else {
            mIv_light_control_car_control.setVisibility(View.INVISIBLE);
        }
        if (1 == carControlNotifyBean.txt.leftFrontOpen) {
            iv_left_top_car_door_control_car_control.setVisibility(View.VISIBLE);
        } else {
            iv_left_top_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }
        if (1 == carControlNotifyBean.txt.leftBehindOpen) {
            iv_left_bottom_car_door_control_car_control.setVisibility(View.VISIBLE);
        } else {
            iv_left_bottom_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }
        if (1 == carControlNotifyBean.txt.rightFrontOpen) {
            iv_right_top_car_door_control_car_control.setVisibility(View.VISIBLE);
        } else {
            iv_right_top_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }
        if (1 == carControlNotifyBean.txt.rightBehindOpen) {
            iv_right_bottom_car_door_control_car_control.setVisibility(View.VISIBLE);
        } else {
            iv_right_bottom_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }

        //左后车窗
        if (1 == carControlNotifyBean.txt.leftBehindWindowOpen) {
            img_left_down_window.setVisibility(View.VISIBLE);
        } else {
            img_left_down_window.setVisibility(View.INVISIBLE);
        }
        //左前车窗
        if (1 == carControlNotifyBean.txt.leftFrontWindowOpen) {
            img_left_up_window.setVisibility(View.VISIBLE);
        } else {
            img_left_up_window.setVisibility(View.INVISIBLE);
        }
        //右后车窗
        if (1 == carControlNotifyBean.txt.rightBehindWindowOpen) {
            img_right_down_window.setVisibility(View.VISIBLE);
        } else {
            img_right_down_window.setVisibility(View.INVISIBLE);
        }
        //右前车窗
        if (1 == carControlNotifyBean.txt.rightFrontWindowOpen) {
            img_right_up_window.setVisibility(View.VISIBLE);
        } else {
            img_right_up_window.setVisibility(View.INVISIBLE);
        }
        //天窗
        if (1 == carControlNotifyBean.txt.skyWindowOpen) {
            img_mid_window.setVisibility(View.VISIBLE);
        } else {
            img_mid_window.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * 向服务器发送命令
     *
     * @param instruction
     */
    private void sendInstructionToServer(final int instruction) {
        // Sends the instruction code. Only a start also carries time, which is mCarTimeSlot as
        // last set by showCarStartTimeDialog.
        HashMap<String, String> map = new HashMap<>();
        map.put("instruction", instruction + "");
        if (instruction==INSTRUCTION_START){
            map.put("time", mCarTimeSlot + "");
        }
        BaseDataPresenter presenter = new BaseDataPresenter(mContext);
        presenter.loadData("https://app.carservice.example/v1/KulalaCarControl/carControl", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {
                Map map = (Map) bean.response;
                if (map != null) {
                    Map resultMap = (Map) map.get("result");
                    if (resultMap != null) {
                        Object status = resultMap.get("status");
                        // Only a result.status equal to the string "1" counts as success. In that
                        // case the parked changeView is flipped through setViewSelected, if one is
                        // pending.
                        if ("1".equals(status)) {
                            structionExecuteSuccess = true;
                            if (changeView != null) {
                                setViewSelected(changeView, isPositiveButton, viewType);
                            }
                        } else {
                            Global.showToast("未知原因命令执行失败", mContext);
                            // On any failure the fan is brought back in line with the start
                            // button: it spins if the button is selected and stops otherwise. This
                            // undoes an optimistic animation started before the request.
                            if (mIv_start_car_control_car_control.isSelected()) {
                                startFanAnimation();
                            } else {
                                mIv_fan_control_car_control.clearAnimation();
                            }
                        }
                    } else {
                        // The same fan reset applies when the response has no result map.
                        if (mIv_start_car_control_car_control.isSelected()) {
                            startFanAnimation();
                        } else {
                            mIv_fan_control_car_control.clearAnimation();
                        }
                    }
                } else {
                    if (mIv_start_car_control_car_control.isSelected()) {
                        startFanAnimation();
                    } else {
                        mIv_fan_control_car_control.clearAnimation();
                    }
                }
            }

            @Override
            public void onFailure(BaseDataBean bean) {
                // A server-side failure shows the server message and then resets the fan the same
                // way.
                Global.showToast(bean.msg, mContext);
                if (mIv_start_car_control_car_control.isSelected()) {
                    startFanAnimation();
                } else {
                    mIv_fan_control_car_control.clearAnimation();
                }

            }

            @Override
            public void onError() {
                if (mIv_start_car_control_car_control.isSelected()) {
                    startFanAnimation();
                } else {
                    mIv_fan_control_car_control.clearAnimation();
                }
            }
        });
    }

    /**
     * Loads status for the default car. On success the map, or an empty one, goes through
     * parseCarState and the demo prompt flag is cleared. An is_expires of "1" sets liuliang_guoqi,
     * which makes every later command tap show the recharge dialog.
     */
    private void getCarState() {
        HashMap<String, String> map = new HashMap<>();
        BaseDataPresenter presenter = new BaseDataPresenter(mContext);
        presenter.loadData("https://app.carservice.example/v1/KulalaCar/getCarSatus", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {
                if (bean.response != null) {
                    mCarStateMap = (Map) bean.response;
                } else {
                    mCarStateMap = new HashMap<>();
                    SpUtils.putString(mContext, "bind_bluetooth_car_name", "");
                    SpUtils.putString(mContext, "bind_bluetooth_car_sig", "");
                }
                Log.e("TAG", String.valueOf(bean.response));
                parseCarState();
                SpUtils.putBoolean(mContext, "is_show_simulation", false);
              // is_expires is read from the map, so an empty map gives null and liuliang_guoqi
              // becomes false.
              is_expires = mCarStateMap.get("is_expires");

                if ("1".equals(is_expires)) {
                    SpUtils.putBoolean(mContext, "liuliang_guoqi", true);
                } else {
                    SpUtils.putBoolean(mContext, "liuliang_guoqi", false);
                }
            }

            @Override
            public void onFailure(BaseDataBean bean) {
                // The display is blanked first with an empty map. The two listed messages then
                // turn on the demo prompt, while other failures may still carry a map with plate
                // and expiry fields.
                mCarStateMap = new HashMap<>();
                parseCarState();
                Global.showToast(bean.msg, mContext);
                if ("您尚未登录".equals(bean.msg) || "请设置默认车辆".equals(bean.msg)) {
                    SpUtils.putBoolean(mContext, "is_show_simulation", true);
                } else {
                    Log.e("TAG", String.valueOf(bean.response));
                    if (bean.response != null) {
                        mCarStateMap = (Map) bean.response;
                        is_expires = mCarStateMap.get("is_expires");

                        if ("1".equals(is_expires)) {
                            SpUtils.putBoolean(mContext, "liuliang_guoqi", true);
                        } else {
                            SpUtils.putBoolean(mContext, "liuliang_guoqi", false);
                        }
                        try {
                            Map map = (Map) bean.response;
                            if (map != null) {
                                mNum = (String) map.get("num");
                                mProv_key = (String) map.get("prov_key");
                                if (!TextUtils.isEmpty(mNum) && !TextUtils.isEmpty(mProv_key)) {
                                    mTv_car_id_control_car_control.setText(mProv_key + mNum);
                                }
                                SpUtils.putString(mContext, "mProv_key", mProv_key);
                                SpUtils.putString(mContext, "mNum", mNum);
                            }
                            // Any non-empty message on such a failure also enables the demo
                            // prompt. A cast failure while reading the plate falls back to
                            // enabling it as well.
                            if (!TextUtils.isEmpty(bean.msg)) {
                                startShowSimulationDialog = true;
                                SpUtils.putBoolean(mContext, "is_show_simulation", true);
                            }
                        } catch (Exception e) {
                            SpUtils.putBoolean(mContext, "is_show_simulation", true);
                        }
                    }
                }

            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 解析服务器返回的车辆数据状态
     */
    private void parseCarState() {
        // Takes the host activity again if initData has not set it yet. mCarStateMap must be
        // non-null here, because every key below is read from it without a check.
        if (mActivity == null) {
            mActivity = (ControlCarControlActivity) getActivity();
        }
        Log.e("*******", mCarStateMap.toString());
        // A non-empty logo URL is passed to the activity and loaded into the logo view with Glide.
        if (!TextUtils.isEmpty(mCarStateMap.get("logo"))) {
            String carPic = mCarStateMap.get("logo");
            mActivity.setCarPicValue(carPic);
            if (!carPic.equals("")) {
                Glide.with(this).load(carPic).into(iv_car_logo);
            }
            Log.e("Token", "logo1:                          " + mCarStateMap.get("logo"));
        }

        // When is_fence is present, the distance value is passed to the activity through
        // setCarRailValue.
        if (!TextUtils.isEmpty(mCarStateMap.get("is_fence"))) {
            String railValue = mCarStateMap.get("distance");
            mActivity.setCarRailValue(railValue);
        }
        // An m_open of "1" turns on repair mode, which blocks every command in onClick and the
        // borrow toggle. The state is also passed to the activity as "1" or "0".
        if ("1".equals(mCarStateMap.get("m_open"))) {
            //开启
            mActivity.setRepairValue("1");
            mIsRepairModeOpen = true;
        } else {
            //关闭
            mActivity.setRepairValue("0");
            mIsRepairModeOpen = false;
        }
        Log.e("Token", "状态刷新:");

        if (!TextUtils.isEmpty(mCarStateMap.get("gps"))) {
            String gpsValue = mCarStateMap.get("gps");
            mActivity.setGpsValue(gpsValue);
            Log.e("Token", "loaction1: " + mCarStateMap.get("gps"));
        }

        // Both the Bluetooth name and the signature are needed to offer Bluetooth control, and
        // they are stored for initBlueTooth. Without them the icon is hidden and the BLUETOOTH
        // preference is turned off, although isBlueControl itself is not changed here.
        mBlueName = mCarStateMap.get("buletoothName");
        mBlueSig = mCarStateMap.get("blueCarsig");
        if (!TextUtils.isEmpty(mBlueName) && !TextUtils.isEmpty(mBlueSig)) {
            //有蓝牙控制
            BlueAdapter.getInstance().setDeviceName(mBlueName);
            isCanStartBlueControl = true;
            SpUtils.putString(mContext, "bind_bluetooth_car_name", mBlueName);
            SpUtils.putString(mContext, "bind_bluetooth_car_sig", mBlueSig);
            mIvBlueToothControlCarControl.setVisibility(View.VISIBLE);
        } else {
            mIvBlueToothControlCarControl.setVisibility(View.INVISIBLE);
            SpUtils.putBoolean(getActivity(), "BLUETOOTH", false);
        }

        // An isStart of "1" selects the start button and the car image and spins the fan. Any
        // other value stops the fan, but only if an animation was ever built.
        mIsStart = mCarStateMap.get("isStart");
        if ("1".equals(mIsStart)) {
            mIv_start_car_control_car_control.setSelected(true);
            startFanAnimation();
            mIv_car_control_car_control.setSelected(true);
        } else {
            mIv_start_car_control_car_control.setSelected(false);
            if (null != mRotate) {
                mIv_fan_control_car_control.clearAnimation();
            }
            mIv_car_control_car_control.setSelected(false);
        }
        // Lock has three outcomes: a missing value clears both the arm and disarm labels, "1"
        // selects arm, and any other value selects disarm. This block runs after the start block
        // and overrides its car image state.
        mIsLock = mCarStateMap.get("isLock");
        if (TextUtils.isEmpty(mIsLock)) {
            mIv_car_control_car_control.setSelected(false);
            tv_defences_control_car_control.setSelected(false);
            tv_no_defences_control_cara_control.setSelected(false);
        } else if ("1".equals(mIsLock)) {
            mIv_car_control_car_control.setSelected(true);
            tv_defences_control_car_control.setSelected(true);
            tv_no_defences_control_cara_control.setSelected(false);
        } else {
            mIv_car_control_car_control.setSelected(false);
            tv_defences_control_car_control.setSelected(false);
            tv_no_defences_control_cara_control.setSelected(true);
        }
        mIsOnline = mCarStateMap.get("isOnline");
        if ("1".equals(mIsOnline)) {
            mIv_net_state__control_car_control.setSelected(true);
            mTv_net_state_control_car_control.setText("网络在线");
        } else {
            mIv_net_state__control_car_control.setSelected(false);
            mTv_net_state_control_car_control.setText("网络不在线");
        }
        mLightOpen = mCarStateMap.get("lightOpen");
        if ("1".equals(mLightOpen)) {
            mIv_light_control_car_control.setVisibility(View.VISIBLE);
        } else {
            mIv_light_control_car_control.setVisibility(View.INVISIBLE);
        }
        mLeftFrontOpen = mCarStateMap.get("leftFrontOpen");
        if ("1".equals(mLeftFrontOpen)) {
            iv_left_top_car_door_control_car_control.setVisibility(View.VISIBLE);
        } else {
            iv_left_top_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }
        mRightFrontOpen = mCarStateMap.get("rightFrontOpen");
        if ("1".equals(mRightFrontOpen)) {
            iv_right_top_car_door_control_car_control.setVisibility(View.VISIBLE);
        } else {
            iv_right_top_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }
        mLeftBehindOpen = mCarStateMap.get("leftBehindOpen");
        if ("1".equals(mLeftBehindOpen)) {
            iv_left_bottom_car_door_control_car_control.setVisibility(View.VISIBLE);
        } else {
            iv_left_bottom_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }
        mRightBehindOpen = mCarStateMap.get("rightBehindOpen");
        if ("1".equals(mRightBehindOpen)) {
            iv_right_bottom_car_door_control_car_control.setVisibility(View.VISIBLE);
        } else {
            iv_right_bottom_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }
        mAfterBehindOpen = mCarStateMap.get("afterBehindOpen");
        if ("1".equals(mAfterBehindOpen)) {
            iv_car_boot_open_control_car_control.setVisibility(View.VISIBLE);
            tv_boot_control_car_control.setSelected(true);
        } else {
            iv_car_boot_open_control_car_control.setVisibility(View.INVISIBLE);
            tv_boot_control_car_control.setSelected(false);
        }

        // Window keys only overwrite the fields when present, so a response without them keeps the
        // last known window state.
        if (mCarStateMap.get("leftFrontWindowOpen") != null) {
            mLeftFrontWindowOpen = mCarStateMap.get("leftFrontWindowOpen");
        }
        if (mCarStateMap.get("rightFrontWindowOpen") != null) {
            mRightFrontWindowOpen = mCarStateMap.get("rightFrontWindowOpen");
        }
        if (mCarStateMap.get("leftBehindWindowOpen") != null) {
            mLeftBehindWindowOpen = mCarStateMap.get("leftBehindWindowOpen");
        }
        if (mCarStateMap.get("rightBehindWindowOpen") != null) {
            mRightBehindWindowOpen = mCarStateMap.get("rightBehindWindowOpen");
        }
        if (mCarStateMap.get("skyWindowOpen") != null) {
            mskyWindowOpen = mCarStateMap.get("skyWindowOpen");
        }
        if (mLeftBehindWindowOpen.equals("1")) {
            img_left_down_window.setVisibility(View.VISIBLE);
        } else
            img_left_down_window.setVisibility(View.INVISIBLE);
        if (mRightBehindWindowOpen.equals("1")) {
            img_right_down_window.setVisibility(View.VISIBLE);
        } else
            img_right_down_window.setVisibility(View.INVISIBLE);
        if (mRightFrontWindowOpen.equals("1")) {
            img_right_up_window.setVisibility(View.VISIBLE);
        } else
            img_right_up_window.setVisibility(View.INVISIBLE);
        if (mLeftFrontWindowOpen.equals("1")) {
            img_left_up_window.setVisibility(View.VISIBLE);
        } else
            img_left_up_window.setVisibility(View.INVISIBLE);
        if (mskyWindowOpen.equals("1")) {
            img_mid_window.setVisibility(View.VISIBLE);
        } else
            img_mid_window.setVisibility(View.INVISIBLE);


        mGps = mCarStateMap.get("gps");
        mGpsTime = mCarStateMap.get("gpsTime");
        mGpsOpen = mCarStateMap.get("isGpsOpen");
        if ("1".equals(mGpsOpen)) {
            mIv_gps__control_car_control.setSelected(true);
            mTv_gps_control_car_control.setText("GPS已定位");

        } else {
            mIv_gps__control_car_control.setSelected(false);
            mTv_gps_control_car_control.setText("GPS未定位");
        }

        mRemainOil = mCarStateMap.get("remainOil");
        mMiles = mCarStateMap.get("miles");
        mStartTime = mCarStateMap.get("startTime");
        mNum = mCarStateMap.get("num");
        mProv_key = mCarStateMap.get("prov_key");
        // The plate is shown and stored only when both parts are non-empty, joined as province key
        // followed by number. Otherwise "无车牌" is shown and both stored parts are cleared.
        if (!TextUtils.isEmpty(mNum) && !TextUtils.isEmpty(mProv_key)) {
            mTv_car_id_control_car_control.setText(mProv_key + mNum);
            mActivity.setCarNumValue(mProv_key + mNum);
            SpUtils.putString(mContext, "mProv_key", mProv_key);
            SpUtils.putString(mContext, "mNum", mNum);
        } else {
            mTv_car_id_control_car_control.setText("无车牌");
            SpUtils.putString(mContext, "mProv_key", "");
            SpUtils.putString(mContext, "mNum", "");
        }


        mVoltage = mCarStateMap.get("voltage");

        // Voltage is shown as the raw string plus v, so "12.6" becomes 12.6v; a missing or empty
        // value shows 0v.
        if (!TextUtils.isEmpty(mVoltage)) {
            mTv_voltage_control_car_control.setText(mVoltage + "v");
            mIv_voltage__control_car_control.setSelected(true);
        } else {
            mTv_voltage_control_car_control.setText("0v");
            mIv_voltage__control_car_control.setSelected(false);
        }
        mCarId = mCarStateMap.get("carId");
        mCreateTime = mCarStateMap.get("createTime");
        mSpeed = mCarStateMap.get("speed");
        mLogo = mCarStateMap.get("logo");
        // Clearing the flag here means only the one reload right after ending borrow uses it.
        closeBorrowCar = false;
    }

    /**
     * Set only by parseCarState from m_open.
     */
    private boolean mIsRepairModeOpen;
    /**
     * Start-time slot sent with INSTRUCTION_START; showCarStartTimeDialog derives it from the
     * slider.
     */
    public int mCarTimeSlot;
    private ImageView refresh_btn;
    private ImageView iv_car_logo;
    private MyShare myShare;
    private long preSacnTime;
    /**
     * Text view showing blueLog.
     */
    private TextView text;

    /**
     * Inflates the layout, shows the one-time notice dialog, binds views and click handlers, shows
     * the cached plate and installs the Bluetooth adapter callbacks. initData depends on the view
     * fields bound here.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public View initRootView() {
        // flag counts inflations. The notice dialog appears only on the first one since the last
        // onDestroy, and only while the notice preference is false. Both buttons open the
        // instructions screen, but only cancle sets notice so the dialog is not shown again.
        flag++;
        View view = View.inflate(mContext, R.layout.car_control_ui, null);
        myShare = MyShare.get(getContext());
        if (!myShare.getBoolean("notice")&&flag==1) {

            new DaiShuWarnDialog(getContext(), new DaiShuWarnDialog.EnsureListener() {
                @Override
                public void ensure() {
                    Intent intent = new Intent(getActivity(), InstructionsActivity.class);
                    startActivity(intent);
                }

                @Override
                public void cancle() {
                    myShare.putBoolean("notice", true);
                    Intent intent = new Intent(getActivity(), InstructionsActivity.class);
                    startActivity(intent);
                }
            }).show();
        }
        // Shows the collected Bluetooth log each time a command view is tapped.
        text=(TextView)view.findViewById(R.id.texttest);

        mIv_return_control_car_control = (ImageView) view.findViewById(R.id.iv_return_control_car_control);
        mIv_message_setting_control_car_control = (ImageView) view.findViewById(R.id.iv_message_setting_control_car_control);
        refresh_btn = (ImageView) view.findViewById(R.id.refresh_btn);
        // Manual refresh runs getCarState again, which repaints every status widget.
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCarState();
            }
        });
        mIv_return_control_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) mContext).finish();
            }
        });
        mIv_message_setting_control_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllUtils.getInstance().startActivity(mContext, CarMessageActivity.class);
            }
        });
        mIv_fan_control_car_control = (ImageView) view.findViewById(R.id.iv_fan_control_car_control);
        mIv_car_control_car_control = (ImageView) view.findViewById(R.id.iv_lock_car_state_control_car_control);
        mIv_light_control_car_control = (ImageView) view.findViewById(R.id.iv_light_control_car_control);
        mIv_car_control_car_control.setOnClickListener(this);
        mIv_light_control_car_control.setOnClickListener(this);
        mIv_show_control_car_control = (ImageView) view.findViewById(R.id.iv_show_control_car_control);
        mIv_show_control_car_control.setOnClickListener(this);
        mIvBlueToothControlCarControl = (ImageView) view.findViewById(R.id.iv_blue_tooth_control_car_control);
        // Toggles Bluetooth control. Turning it off saves false, closes any GATT connection and
        // restores the network-control icon and label. Turning it on requires the phone adapter to
        // be present and enabled, then selects the icon and starts discovery through
        // initBlueTooth.
        mIvBlueToothControlCarControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBlueControl) {
                    isBlueControl = false;
                    SpUtils.putBoolean(getActivity(), "BLUETOOTH", false);
                    mIvBlueToothControlCarControl.setSelected(isBlueControl);
                    if (BlueAdapter.getInstance().bluetoothGatt != null) {
                        BlueAdapter.getInstance().stopConnected();

                    }
                    mIv_net_mode__control_car_control.setImageResource(R.mipmap.net_mode_true_control_car_control);
                    Global.showToast("断开蓝牙控制", mContext);
                    mTv_net_mode_control_car_control.setText("网络控制");
                } else {
                    // The preference is written as true before the adapter check. When the check
                    // fails, isBlueControl stays false while the saved choice is already true for
                    // the next initData.
                    SpUtils.putBoolean(getActivity(), "BLUETOOTH", true);
                    if (BlueAdapter.getInstance().bluetoothAdapter == null || !BlueAdapter.getInstance().bluetoothAdapter.isEnabled()) {
                        Global.showToast("手机蓝牙未开启,请打开蓝牙",mContext);
                        return;
                    }
                    isBlueControl = true;
                    mIvBlueToothControlCarControl.setSelected(isBlueControl);
                    SpUtils.putBoolean(getActivity(), "BLUETOOTH", true);
                    initBlueTooth();

                }
            }
        });

        mIv_borrow_car_mode_tooth_control_car_control = (ImageView) view.findViewById(R.id.iv_borrow_car_mode_tooth_control_car_control);
        // Borrow mode cannot change in repair mode. The confirmation passes -1 as instruction and
        // type, plus a model string ("1" to leave, "2" to enter borrow mode), which routes the
        // confirm button to borrowModeOpenToServer instead of a car command.
        mIv_borrow_car_mode_tooth_control_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsRepairModeOpen) {
                    Global.showToast("正处于维修模式，不能执行命令！", mContext);
                    return;
                }
                if (mIv_borrow_car_mode_tooth_control_car_control.isSelected()) {
                    //当前为借车模式，现在关闭借车模式
                    showCarDialog("关闭借车模式", "确认关闭借车模式吗？", -1, mIv_borrow_car_mode_tooth_control_car_control, -1, "1");
                } else {
                    //当前为普通模式，现在打开借车模式
                    showCarDialog("打开借车模式", "确认打开借车模式吗？", -1, mIv_borrow_car_mode_tooth_control_car_control, -1, "2");
                }
            }
        });

        // The return button stays hidden until borrow mode is on; initData or
        // borrowModeOpenToServer makes it visible.
        mBtn_borrow_car_return_tooth_control_car_control = (Button) view.findViewById(R.id.btn_borrow_car_return_tooth_control_car_control);
        mBtn_borrow_car_return_tooth_control_car_control.setOnClickListener(this);
        //默认为普通模式
        mBtn_borrow_car_return_tooth_control_car_control.setVisibility(View.GONE);

        mIv_net_mode__control_car_control = (ImageView) view.findViewById(R.id.iv_net_mode__control_car_control);
        mIv_gps__control_car_control = (ImageView) view.findViewById(R.id.iv_gps__control_car_control);

        mIv_net_state__control_car_control = (ImageView) view.findViewById(R.id.iv_net_state__control_car_control);
        mIv_voltage__control_car_control = (ImageView) view.findViewById(R.id.iv_voltage__control_car_control);
        mTv_net_mode_control_car_control = (TextView) view.findViewById(R.id.tv_net_mode_control_car_control);
        mTv_gps_control_car_control = (TextView) view.findViewById(R.id.tv_gps_control_car_control);

        mTv_net_state_control_car_control = (TextView) view.findViewById(R.id.tv_net_state_control_car_control);
        mTv_voltage_control_car_control = (TextView) view.findViewById(R.id.tv_voltage_control_car_control);

        // The net-mode icon starts selected; its image and label change for Bluetooth, demo and
        // network modes.
        mIv_net_mode__control_car_control.setSelected(true);


        iv_car_logo = (ImageView) view.findViewById(R.id.iv_car_logo);

        mTv_car_id_control_car_control = (TextView) view.findViewById(R.id.tv_car_id_control_car_control);

        // Shows the plate saved by an earlier status load, so the label is filled before the new
        // request returns.
        if ((SpUtils.getString(mContext, "mProv_key", "") != "") && (SpUtils.getString(mContext, "mNum", "") != "")) {
            mProv_key =SpUtils.getString(mContext, "mProv_key", "");
            mNum = SpUtils.getString(mContext, "mNum", "");
            mTv_car_id_control_car_control.setText(mProv_key + mNum);
        }



        tv_defences_control_car_control = (TextView) view.findViewById(R.id.tv_defences_control_car_control);

        tv_no_defences_control_cara_control = (TextView) view.findViewById(R.id.tv_no_defences_control_cara_control);
        tv_boot_control_car_control = (TextView) view.findViewById(R.id.tv_boot_control_car_control);
        tv_find_car_control_car_control = (TextView) view.findViewById(R.id.tv_find_car_control_car_control);
        mIv_start_car_control_car_control = (ImageView) view.findViewById(R.id.iv_start_car_control_car_control);

        tv_defences_control_car_control.setOnClickListener(this);
        tv_no_defences_control_cara_control.setOnClickListener(this);
        tv_boot_control_car_control.setOnClickListener(this);
        tv_find_car_control_car_control.setOnClickListener(this);
        mIv_start_car_control_car_control.setOnClickListener(this);

        mIv_car_control_car_control = (ImageView) view.findViewById(R.id.iv_car_control_car_control);
        iv_left_top_car_door_control_car_control = (ImageView) view.findViewById(R.id.iv_left_top_car_door_control_car_control);
        iv_left_bottom_car_door_control_car_control = (ImageView) view.findViewById(R.id.iv_left_bottom_car_door_control_car_control);
        iv_right_top_car_door_control_car_control = (ImageView) view.findViewById(R.id.iv_right_top_car_door_control_car_control);
        iv_right_bottom_car_door_control_car_control = (ImageView) view.findViewById(R.id.iv_right_bottom_car_door_control_car_control);
        iv_car_boot_open_control_car_control = (ImageView) view.findViewById(R.id.iv_car_boot_open_control_car_control);
        img_left_down_window = (ImageView) view.findViewById(R.id.img_left_down_window);
        img_left_up_window = (ImageView) view.findViewById(R.id.img_left_up_window);
        img_right_up_window = (ImageView) view.findViewById(R.id.img_right_up_window);
        img_right_down_window = (ImageView) view.findViewById(R.id.img_right_down_window);
        img_mid_window = (ImageView) view.findViewById(R.id.img_mid_window);
        // Adapter callbacks are registered here, before initData can start discovery.
        initBlueAdapter();
        return view;
    }

    /**
     * 借车模式打开到服务器
     */
    public void borrowModeOpenToServer(final String type) {
        // type "2" enters borrow mode and "1" leaves it. On success the branch is chosen by the
        // borrow icon's current selection, not by type, because the icon is flipped only here
        // after the server agrees.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        BaseDataPresenter presenter = new BaseDataPresenter(getActivity());
        presenter.loadData("https://app.carservice.example/v1/KulalaMemberCar/masterOrGuest", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {
                Global.showToast(bean.msg, getActivity());
                // Leaving borrow mode stores "1", hides the return button, shows message settings
                // again, tells the activity and reloads status.
                if (mIv_borrow_car_mode_tooth_control_car_control.isSelected()) {
                    //当前为借车模式，现在关闭借车模式
                    SpUtils.putString(mContext, "borrow_car", "1");
                    mIv_borrow_car_mode_tooth_control_car_control.setSelected(false);
                    mBtn_borrow_car_return_tooth_control_car_control.setSelected(false);
                    mBtn_borrow_car_return_tooth_control_car_control.setVisibility(View.INVISIBLE);
                    mActivity.openBorrowCarMode(false);
                    getCarState();
                    mIv_message_setting_control_car_control.setVisibility(View.VISIBLE);
                } else {
                    //当前为普通模式，现在开启借车模式
                    mIv_message_setting_control_car_control.setVisibility(View.INVISIBLE);
                    // Entering borrow mode stores "2", selects the icon, reloads status, shows the
                    // return button and tells the activity.
                    SpUtils.putString(mContext, "borrow_car", "2");
                    mIv_borrow_car_mode_tooth_control_car_control.setSelected(true);
                    getCarState();
                    mBtn_borrow_car_return_tooth_control_car_control.setVisibility(View.VISIBLE);
                    mActivity.openBorrowCarMode(true);
                }
            }

            @Override
            public void onFailure(BaseDataBean bean) {
                Global.showToast(bean.msg, getActivity());
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 关闭借车
     */
    public void closeBorrrowCar() {
        // Ends the borrow authorization. On success the UI goes back to normal mode as in
        // borrowModeOpenToServer. closeBorrowCar is set before getcarStates, so a failed reload
        // blanks the status display.
        HashMap<String, String> map = new HashMap<>();
        BaseDataPresenter presenter = new BaseDataPresenter(getActivity());
        presenter.loadData("https://app.carservice.example/v1//KulalaCar/endlAuth", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {
                Global.showToast(bean.msg, getActivity());
                mBtn_borrow_car_return_tooth_control_car_control.setSelected(false);
                mBtn_borrow_car_return_tooth_control_car_control.setVisibility(View.GONE);
                mIv_borrow_car_mode_tooth_control_car_control.setSelected(false);
                SpUtils.putString(mContext, "borrow_car", "1");
                mActivity.openBorrowCarMode(false);
                mIv_message_setting_control_car_control.setVisibility(View.VISIBLE);
                closeBorrowCar = true;
                getcarStates();
            }

            @Override
            public void onFailure(BaseDataBean bean) {
                Global.showToast(bean.msg, getActivity());
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Second status loader, used after ending borrow. Unlike getCarState, a null response on
     * success is not parsed and expiry falls back to an empty string. A failure only blanks the
     * display while closeBorrowCar is set.
     */
    private void getcarStates() {
        HashMap<String, String> map = new HashMap<>();
        BaseDataPresenter presenter = new BaseDataPresenter(mContext);
        presenter.loadData("https://app.carservice.example/v1/KulalaCar/getCarSatus", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {
                mCarStateMap = (Map) bean.response;
                Log.e("TAG", String.valueOf(bean.response));
                if (mCarStateMap != null) {
                    parseCarState();
                    SpUtils.putBoolean(mContext, "is_show_simulation", false);
                }

                is_expires = mCarStateMap != null ? mCarStateMap.get("is_expires") : "";

                if ("1".equals(is_expires)) {
                    SpUtils.putBoolean(mContext, "liuliang_guoqi", true);
                } else {
                    SpUtils.putBoolean(mContext, "liuliang_guoqi", false);
                }



            }

            @Override
            public void onFailure(BaseDataBean bean) {
                if (closeBorrowCar) {
                    mCarStateMap = new HashMap<>();
                    parseCarState();
                }
                Global.showToast(bean.msg, mContext);
                if ("您尚未登录".equals(bean.msg) || "请设置默认车辆".equals(bean.msg)) {
                    SpUtils.putBoolean(mContext, "is_show_simulation", true);
                } else {
                    Log.e("TAG", String.valueOf(bean.response));
                    if (bean.response != null) {
                        mCarStateMap = (Map) bean.response;
                        is_expires = mCarStateMap.get("is_expires");

                        if ("1".equals(is_expires)) {
                            SpUtils.putBoolean(mContext, "liuliang_guoqi", true);
                        } else {
                            SpUtils.putBoolean(mContext, "liuliang_guoqi", false);
                        }
                        try {
                            Map map = (Map) bean.response;
                            if (map != null) {
                                mNum = (String) map.get("num");
                                mProv_key = (String) map.get("prov_key");
                                if (!TextUtils.isEmpty(mNum) && !TextUtils.isEmpty(mProv_key)) {
                                    mTv_car_id_control_car_control.setText(mProv_key + mNum);
                                }
                                SpUtils.putString(mContext, "mProv_key", mProv_key);
                                SpUtils.putString(mContext, "mNum", mNum);
                            }
                            if (!TextUtils.isEmpty(bean.msg)) {
                                startShowSimulationDialog = true;
                                SpUtils.putBoolean(mContext, "is_show_simulation", true);
                            }
                        } catch (Exception e) {
                            SpUtils.putBoolean(mContext, "is_show_simulation", true);
                        }

                    }
                }

            }

            @Override
            public void onError() {
            }
        });

    }


    /**
     * Collects every BlueAdapter log line, one per row; nothing in this class clears it, so it
     * grows for the life of the fragment.
     */
    String blueLog = "";
    /**
     * Set in onDestroy; it changes the connection-failure toast to a disconnect message.
     */
    private boolean destroy = false;
    /**
     * When false, setViewSelected skips the start and end sounds and fan changes because the
     * caller already did them; a start tap sets it back to true.
     */
    private boolean voice = true;
    private boolean is_guoqi = false;
    /**
     * Last is_expires value from a status load; "1" sets the liuliang_guoqi preference.
     */
    private String is_expires = "";

    /**
     * Gatekeeper for every command view. The checks run in order: expired data shows the recharge
     * dialog; the demo prompt shows the activation dialog unless borrow mode or Bluetooth is
     * selected; repair mode blocks; only then is the tapped id dispatched.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onClick(View view) {
        // is_show_simulation defaults to true, so a tap asks to activate a device until a status
        // load stores false.
        boolean is_show_simulation = SpUtils.getBoolean(mContext, "is_show_simulation", true);
        if (SpUtils.getBoolean(mContext, "liuliang_guoqi", false)) {
            new WarnDialog(mContext, "您的流量不足，请前往充值...", new WarnDialog.EnsureListener() {
                @Override
                public void ensure() {
                    if (!Global.checkoutLogin(getActivity())) {
                        return;
                    } else {
                        AllUtils.getInstance().startActivity(getActivity(), RechargeActivity.class);
                    }
                }
            }).show();
        } else {
            if (is_show_simulation && !mIv_borrow_car_mode_tooth_control_car_control.isSelected() && !mIvBlueToothControlCarControl.isSelected()) {
                showCarSimulationDialog("提示", "暂无激活设备请选择", "激活设备", "模拟演示", "购买设备", false);
            } else {
                if (mIsRepairModeOpen) {
                    Global.showToast("正处于维修模式，不能执行命令！", mContext);
                } else {
                    // The log listener is installed again on every tap, replacing the previous
                    // one. The text view then shows the log gathered so far.
                    BlueAdapter.getInstance().setListener(new BlueAdapter.LogTextListener() {
                        @Override
                        public void change(String log) {

                            blueLog = blueLog + log + "\n";
                        }

                        @Override
                        public void read(String log) {
                            blueLog = blueLog + log + "\n";
                        }
                        @Override
                        public void ress(String log) {
                            blueLog = blueLog + log + "\n";
                        }

                        @Override
                        public void write(String log) {
                            blueLog = blueLog + log + "\n";
                        }

                        @Override
                        public void duanxiann(String log) {

                            blueLog=blueLog+log+"\n";
                        }

                        @Override
                        public void cread(String log) {
                            blueLog=blueLog+log+"\n";

                        }
                    });
                    text.setText(blueLog);

                    switch (view.getId()) {
                        case R.id.iv_show_control_car_control:
                            //退出模拟演示
                            showCarSimulationDialog("提示", "是否退出模拟演示", "取消", "", "确定", true);
                            break;
                        case R.id.iv_fan_control_car_control:
                            startFanAnimation();
                            break;
                        //车的启动和熄火
                        case R.id.iv_start_car_control_car_control:
                            voice = true;
                            // The no-network message appears only when the demo prompt is off,
                            // there is no connection, and neither Bluetooth nor demo mode is
                            // active. It hints at Bluetooth when the car supports it.
                            if (!is_show_simulation && !AllUtils.getInstance().isNetworkConnected() && !isBlueControl && !isSimulation) {
                                if (isCanStartBlueControl) {
                                    Global.showToast("没有网络,可以开启蓝牙控制车辆！", mContext);
                                } else {
                                    Global.showToast("没有网络,无法执行命令！", mContext);
                                }
                            } else {
                                // With Bluetooth chosen, commands wait until onConnectedOK sets
                                // connectBlueSucess.
                                if (!connectBlueSucess && isBlueControl) {
                                    Global.showToast("正在连接蓝牙请稍等", mContext);
                                } else {
                                    // A running engine always goes through the stop confirmation.
                                    if (mIv_start_car_control_car_control.isSelected()) {
                                        showCarDialog(endTitle, endContent, INSTRUCTION_END, mIv_start_car_control_car_control, CAR_END);
                                    } else {
                                        // Starting an armed car branches three ways. Demo mode
                                        // opens the time dialog and flips the button at once.
                                        // Bluetooth asks for confirmation first. Over the network,
                                        // an unselected disarm label leads to the time dialog,
                                        // while a selected one toggles the engine at once with
                                        // sound and fan, sets voice false and sends start without
                                        // a dialog.
                                        if (tv_defences_control_car_control.isSelected()) {
                                            if (isSimulation) {
                                                Log.e("TAG","" + tv_defences_control_car_control.isSelected());
                                                showCarStartTimeDialog(INSTRUCTION_START);
                                                setViewSelected(mIv_start_car_control_car_control, true, viewType);
                                            } else {
                                                if (isBlueControl && connectBlueSucess) {
                                                    showCarDialog(startTitle, startContent, INSTRUCTION_START, mIv_start_car_control_car_control, CAR_START);
                                                } else if (isSimulation || isBlueControl) {

                                                } else {
                                                    if (!AllUtils.getInstance().isNetworkConnected()) {
                                                        Global.showToast("没有网络,无法执行命令", mContext);
                                                    } else {
                                                        if (!tv_no_defences_control_cara_control.isSelected()) {
                                                         showCarStartTimeDialog(INSTRUCTION_START);
                                                        } else {
                                                            voice = false;
                                                            if (mIv_start_car_control_car_control.isSelected()) {
                                                                mIv_start_car_control_car_control.setSelected(false);
                                                                AllUtils.getInstance().playAudio(mContext, "car_control_end_p.wav");
                                                                mIv_fan_control_car_control.clearAnimation();
                                                            } else {
                                                                AllUtils.getInstance().playAudioMore(mContext, "car_control_start.mp3", "car_control_start_p.wav");
                                                                startFanAnimation();
                                                                mIv_start_car_control_car_control.setSelected(true);
                                                            }
                                                            sendInstructionToServer(INSTRUCTION_START);
                                                        }

                                                    }

                                                }

                                            }
                                        } else {
                                            // A car that is not armed always gets the start
                                            // confirmation; its network path then chooses between
                                            // the time dialog and a direct send.
                                            showCarDialog(startTitle, startContent, INSTRUCTION_START, mIv_start_car_control_car_control, CAR_START);
                                        }


                                    }
                                }
                            }
                            break;
                        //车的设防
                        case R.id.tv_defences_control_car_control:
                            // Arm, disarm, boot and find repeat the same no-network and
                            // Bluetooth-wait checks as start before opening their confirmation.
                            if (!is_show_simulation && !AllUtils.getInstance().isNetworkConnected() && !isBlueControl && !isSimulation) {
                                if (isCanStartBlueControl) {
                                    Global.showToast("没有网络,可以开启蓝牙控制车辆！", mContext);
                                } else {
                                    Global.showToast("没有网络,无法执行命令！", mContext);
                                }
                            } else {
                                if (!connectBlueSucess && isBlueControl) {
                                    Global.showToast("正在连接蓝牙请稍等", mContext);
                                } else {
                                    showCarDialog(shefangTitle, shefangContent, INSTRUCTION_LOCK, tv_defences_control_car_control, CAR_SHEFANG);
                                }
                            }
                            break;
                        //车的撤防
                        case R.id.tv_no_defences_control_cara_control:
                            if (!is_show_simulation && !AllUtils.getInstance().isNetworkConnected() && !isBlueControl && !isSimulation) {
                                if (isCanStartBlueControl) {
                                    Global.showToast("没有网络,可以开启蓝牙控制车辆！", mContext);
                                } else {
                                    Global.showToast("没有网络,无法执行命令！", mContext);
                                }
                            } else {
                                if (!connectBlueSucess && isBlueControl) {
                                    Global.showToast("正在连接蓝牙请稍等", mContext);
                                } else {
                                    showCarDialog(chefangTitle, chefanggContent, INSTRUCTION_UNLOCK, tv_no_defences_control_cara_control, CAR_CHEFANG);
                                }
                            }
                            break;
                        //车的开启关闭后备箱
                        case R.id.tv_boot_control_car_control:
                            if (!is_show_simulation && !AllUtils.getInstance().isNetworkConnected() && !isBlueControl && !isSimulation) {
                                if (isCanStartBlueControl) {
                                    Global.showToast("没有网络,可以开启蓝牙控制车辆！", mContext);
                                } else {
                                    Global.showToast("没有网络,无法执行命令！", mContext);
                                }
                            } else {
                                if (!connectBlueSucess && isBlueControl) {
                                    Global.showToast("正在连接蓝牙请稍等", mContext);
                                } else {
                                    // The boot opens only when the car is not armed. The same
                                    // instruction both opens and closes it, and the dialog text
                                    // depends on whether the boot label is selected.
                                    if (tv_defences_control_car_control.isSelected()) {
                                        Global.showToast("汽车撤防状态才能开启尾箱", mContext);
                                    } else {
                                        if (!tv_boot_control_car_control.isSelected()) {
                                            showCarDialog(bootTitle, bootContent, INSTRUCTION_BOOT_START, tv_boot_control_car_control, CAR_BOOT);
                                        } else {
                                            showCarDialog(bootcloseTitle, bootcloseContent, INSTRUCTION_BOOT_START, tv_boot_control_car_control, CAR_BOOT);
                                        }
                                    }
                                }
                            }
                            break;
                        //寻车
                        case R.id.tv_find_car_control_car_control:
                            if (!is_show_simulation && !AllUtils.getInstance().isNetworkConnected() && !isBlueControl && !isSimulation) {
                                if (isCanStartBlueControl) {
                                    Global.showToast("没有网络,可以开启蓝牙控制车辆！", mContext);
                                } else {
                                    Global.showToast("没有网络,无法执行命令！", mContext);
                                }
                            } else {
                                if (!connectBlueSucess && isBlueControl) {
                                    Global.showToast("正在连接蓝牙请稍等", mContext);
                                } else {
                                    showCarDialog(findTitle, findContent, INSTRUCTION_FIND, tv_find_car_control_car_control, CAR_FIND);
                                }
                            }
                            break;
                        //关闭借车模式
                        case R.id.btn_borrow_car_return_tooth_control_car_control:
                            // Ending borrow has no confirmation and no network check here; the
                            // result toast comes from the server message.
                            closeBorrrowCar();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
    /**
     * Uses the name and signature stored by parseCarState. With both present, the net-mode label
     * switches to Bluetooth even when isBlueControl is false. Only when isBlueControl is true does
     * discovery start, followed 3000 ms later by a connect by name. Without them it only shows a
     * no-binding toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initBlueTooth() {
        mBlueName = SpUtils.getString(mContext, "bind_bluetooth_car_name", "");
        mBlueSig = SpUtils.getString(mContext, "bind_bluetooth_car_sig", "");
        if (!TextUtils.isEmpty(mBlueName) && !TextUtils.isEmpty(mBlueSig)) {
            mTv_net_mode_control_car_control.setText("蓝牙控制");
            mIv_net_mode__control_car_control.setImageResource(R.mipmap.net_mode_blue_control_car_control);
            if (isBlueControl) {
                BlueAdapter.getInstance().gotoDiscoverDevice(false);
                Global.showToast("正在搜索蓝牙", mContext);
                BlueAdapter.getInstance().setDeviceName(mBlueName);
                //搜索3秒后再连接设备
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task reads mBlueName again when it runs, so a later status
                        // load that cleared the name stops the connect.
                        if (!TextUtils.isEmpty(mBlueName)) {

                            BlueAdapter.getInstance().needConnectDevice(mBlueName);
                        }
                    }
                }, 3000);
            }

        } else {
            Global.showToast("车辆没有绑定蓝牙", mContext);
        }

    }

    /**
     * Applies a confirmed command to the UI. Nothing happens unless isPositiveButton is true. Then
     * v is flipped, the type adds sounds or side effects, and the pending fields are cleared, so
     * callers that check changeView for null do not apply the command twice.
     */
    public void setViewSelected(View v, boolean isPositiveButton, int type) {
        if (isPositiveButton) {
            if (v.isSelected()) {
                v.setSelected(false);
            } else {
                v.setSelected(true);
            }
            // Example: arming while tv_defences is already selected flips it off above, and
            // CAR_SHEFANG turns it back on. Arming therefore always ends with the arm label
            // selected and disarm cleared, and CAR_CHEFANG does the reverse.
            switch (type) {
                case CAR_START:
                    //启动
                    if (voice) {
                        AllUtils.getInstance().playAudioMore(mContext, "car_control_start.mp3", "car_control_start_p.wav");
                        startFanAnimation();
                    }
                    break;
                case CAR_END:
                    //熄火
                    if (voice) {
                        AllUtils.getInstance().playAudio(mContext, "car_control_end_p.wav");
                        mIv_fan_control_car_control.clearAnimation();
                    }

                    break;
                case CAR_SHEFANG:
                    //设防
                    if (!tv_defences_control_car_control.isSelected()) {
                        tv_defences_control_car_control.setSelected(true);
                    }
                    if (tv_defences_control_car_control.isSelected()) {
                        mIv_car_control_car_control.setSelected(true);
                        tv_no_defences_control_cara_control.setSelected(false);
                        AllUtils.getInstance().playAudioMore(mContext, "car_control_fang_bottom.wav", "car_control_shefang_p.wav");
                    }
                    break;
                case CAR_CHEFANG:
                    //撤防
                    if (!tv_no_defences_control_cara_control.isSelected()) {
                        tv_no_defences_control_cara_control.setSelected(true);
                    }
                    if (tv_no_defences_control_cara_control.isSelected()) {
                        mIv_car_control_car_control.setSelected(false);
                        tv_defences_control_car_control.setSelected(false);
                        AllUtils.getInstance().playAudioMore(mContext, "car_control_fang_bottom.wav", "car_control_chefang_p.wav");
                    }
                    break;
                // The boot label has already been flipped, so selected now means opened: the open
                // image shows and the boot sound plays. Otherwise the image hides without a sound.
                case CAR_BOOT:
                    //后备箱
                    if (tv_boot_control_car_control.isSelected()) {
                        AllUtils.getInstance().playAudioMore(mContext, "car_control_boot_bottom.wav", "car_control_boot_p.wav");
                        iv_car_boot_open_control_car_control.setVisibility(View.VISIBLE);
                    } else {
                        iv_car_boot_open_control_car_control.setVisibility(View.INVISIBLE);
                    }
                    break;
                case CAR_FIND:
                    //寻车
                    tv_find_car_control_car_control.setSelected(true);
                    tv_find_car_control_car_control.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_find_car_control_car_control.setSelected(false);
                        }
                    }, 2000);
                    AllUtils.getInstance().playAudio(mContext, "car_control_find.wav");
                    break;
                default:
                    break;
            }
            // Clears the pending command so that only one completion applies it.
            this.isPositiveButton = false;
            viewType = 0;
            changeView = null;
        }

    }

    /**
     * Shows the shared confirm dialog. Cancel clears isPositiveButton. Confirm parks the view and
     * type in the fields, then does one of four things: sends the borrow-mode type, applies the
     * change locally in demo mode, writes a Bluetooth frame, or takes the network path. The model
     * varargs are empty for car commands.
     */
    public void showCarDialog(String title, String content, final int instruction, final View changeView, final int type, final String... model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View newView = View.inflate(getActivity(), R.layout.dialog_control_control_fragment_car_control, null);
        builder.setView(newView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        mTv_title_dialog_control_fragment_car_control = (TextView) newView.findViewById(R.id.tv_title_dialog_control_fragment_car_control);
        mTv_title_dialog_control_fragment_car_control.setText(title);
        mTv_content_dialog_control_fragment_car_control = (TextView) newView.findViewById(R.id.tv_content_dialog_control_fragment_car_control);
        mTv_content_dialog_control_fragment_car_control.setText(content);
        mButton1_dialog_control_fragment_car_control = (Button) newView.findViewById(R.id.button1_dialog_control_fragment_car_control);
        mButton1_dialog_control_fragment_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPositiveButton = false;
                dialog.dismiss();
            }
        });
        mButton2_dialog_control_fragment_car_control = (Button) newView.findViewById(R.id.button2_dialog_control_fragment_car_control);
        // The middle button is not used for confirmations.
        mButton2_dialog_control_fragment_car_control.setVisibility(View.INVISIBLE);
        mButton3_dialog_control_fragment_car_control = (Button) newView.findViewById(R.id.button3_dialog_control_fragment_car_control);

        mButton3_dialog_control_fragment_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPositiveButton = true;
                viewType = type;
                ControlCarFragment1.this.changeView = changeView;
                // A non-empty first model string marks a borrow-mode confirmation; instruction and
                // type are -1 there and are not used.
                if (model.length > 0 && !TextUtils.isEmpty(model[0])) {
                    borrowModeOpenToServer(model[0]);
                    dialog.dismiss();
                } else {
                    if (isSimulation) {
                        Log.e("TAG","" + tv_defences_control_car_control.isSelected());
                        // In demo mode, starting an armed car also opens the time dialog, and the
                        // view flips immediately either way.
                        if (tv_defences_control_car_control.isSelected()&&instruction==INSTRUCTION_START){
                            showCarStartTimeDialog(instruction);
                        }
                        setViewSelected(ControlCarFragment1.this.changeView, isPositiveButton, viewType);


                    } else {
                        if (isBlueControl && connectBlueSucess) {
                            sendInstructionToBlue(instruction);
                        } else if (isSimulation || isBlueControl) {
                        } else {
                            // Without network the dialog stays open after the toast, because the
                            // return skips the dismiss below.
                            if (!AllUtils.getInstance().isNetworkConnected()) {
                                Global.showToast("没有网络,无法执行命令", mContext);
                                return;
                            } else {
                                // A network start while the disarm label is not selected goes
                                // through the time dialog, which sends the command itself; all
                                // other commands are sent directly.
                                if (INSTRUCTION_START==instruction&&!tv_no_defences_control_cara_control.isSelected()){
                                    showCarStartTimeDialog(instruction);
                                }else{
                                    sendInstructionToServer(instruction);
                                }
                            }
                        }
                    }
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Asks for a start-time slot. The slot resets to 0 each time the dialog opens, is updated when
     * the slider is released, and is sent with the start instruction when the user confirms.
     */
    public void showCarStartTimeDialog(final int instruction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View newView = View.inflate(getActivity(), R.layout.dialog_car_start_time, null);
        builder.setView(newView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        if (!dialog.isShowing()){
            dialog.show();
        }
        mCarTimeSlot=0;
        BubbleSeekBar mSeekBarSetStartTime=(BubbleSeekBar) newView.findViewById(R.id.seek_bar_set_start_time);
        Button btnNo=(Button) newView.findViewById(R.id.btn_no_set_start_time);
        Button btnYes=(Button) newView.findViewById(R.id.btn_yes_set_start_time);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting voice to false stops setViewSelected from playing the start sound and
                // fan again, since both start right here before the request.
                voice = false;
                AllUtils.getInstance().playAudioMore(mContext, "car_control_start.mp3", "car_control_start_p.wav");
                mIv_start_car_control_car_control.setSelected(true);
                startFanAnimation();
                sendInstructionToServer(instruction);
                dialog.dismiss();
            }
        });

        mSeekBarSetStartTime.setProgress(mSeekBarSetStartTime.getMin());
        mSeekBarSetStartTime.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                // Slider progress becomes a slot index through integer division: 15 gives 15/5-1 =
                // 2, 17 also gives 2, and 5 gives 0.
                mCarTimeSlot= progress / 5 - 1;

            }
        });

    }
    /**
     * Maps each instruction to a fixed frame and writes it; start and end share one frame. The UI
     * change is applied right after writing, without waiting for a reply.
     */
    private  void sendInstructionToBlue(int instruction){

        switch (instruction){
            case INSTRUCTION_START:
            case INSTRUCTION_END:
                BlueAdapter.getInstance().sendMessage("0x82 02 00 10 6B");
                break;
            case INSTRUCTION_LOCK:
                BlueAdapter.getInstance().sendMessage("0x82 02 40 00 3B");
                break;
            case INSTRUCTION_UNLOCK:

                BlueAdapter.getInstance().sendMessage("0x82 02 08 00 73");
                break;
            case INSTRUCTION_BOOT_START:
                BlueAdapter.getInstance().sendMessage("0x82 02 00 80 FB");
                break;
            case INSTRUCTION_FIND:
                BlueAdapter.getInstance().sendMessage("0x82 02 01 00 7A");
                break;
            default:
                break;
        }
        if (changeView!=null){
            setViewSelected(changeView, isPositiveButton, viewType);
        }
    }


    /**
     * 模拟演示的dialog
     *
     * @param title
     * @param content
     */
    public void showCarSimulationDialog(String title, String content, String leftButton, String middleButton, String rightButton, final boolean isEndSimulation) {
        // Reuses the confirm layout for two prompts. With isEndSimulation false, the left button
        // switches the host activity to tab 2, the middle one enters demo mode and the right one
        // opens the shop. With it true, the right button leaves demo mode and the middle button is
        // not set up.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View newView = View.inflate(getActivity(), R.layout.dialog_control_control_fragment_car_control, null);
        builder.setView(newView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        mTv_title_dialog_control_fragment_car_control = (TextView) newView.findViewById(R.id.tv_title_dialog_control_fragment_car_control);
        mTv_title_dialog_control_fragment_car_control.setText(title);
        mTv_content_dialog_control_fragment_car_control = (TextView) newView.findViewById(R.id.tv_content_dialog_control_fragment_car_control);
        mTv_content_dialog_control_fragment_car_control.setText(content);
        mButton1_dialog_control_fragment_car_control = (Button) newView.findViewById(R.id.button1_dialog_control_fragment_car_control);
        mButton1_dialog_control_fragment_car_control.setText(leftButton);
        mButton1_dialog_control_fragment_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEndSimulation) {
                    if (ControlCarFragment1.this.getActivity() != null) {
                        ControlCarControlActivity controlCarControlActivity = (ControlCarControlActivity) ControlCarFragment1.this.getActivity();
                        if (controlCarControlActivity.mVp_control_car != null) {
                            if (controlCarControlActivity.mTb_layout_control_car != null) {
                                // The pager and the tab layout must both exist, and both move to
                                // index 2 so they stay in step.
                                controlCarControlActivity.mVp_control_car.setCurrentItem(2);
                                controlCarControlActivity.mTb_layout_control_car.getTabAt(2).select();
                            }
                        }
                    }
                }
                dialog.dismiss();
            }
        });
        mButton2_dialog_control_fragment_car_control = (Button) newView.findViewById(R.id.button2_dialog_control_fragment_car_control);
        if (!isEndSimulation) {
            mButton2_dialog_control_fragment_car_control.setVisibility(View.VISIBLE);
            mButton2_dialog_control_fragment_car_control.setText(middleButton);
            mButton2_dialog_control_fragment_car_control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIv_show_control_car_control.setVisibility(View.VISIBLE);
                    startShowSimulationDialog = false;
                    // Entering demo mode stores false, so onClick stops prompting, and
                    // isSimulation makes commands act locally.
                    SpUtils.putBoolean(mContext, "is_show_simulation", false);
                    isSimulation=true;
                    mTv_net_mode_control_car_control.setText("模拟演示");
                    mIv_net_mode__control_car_control.setImageResource(R.mipmap.net_mode_simulation_control_car_control);
                    dialog.dismiss();
                }
            });
        }

        mButton3_dialog_control_fragment_car_control = (Button) newView.findViewById(R.id.button3_dialog_control_fragment_car_control);

        mButton3_dialog_control_fragment_car_control.setText(rightButton);
        mButton3_dialog_control_fragment_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEndSimulation) {
                    AllUtils.getInstance().startActivity(mContext, ShopCarActivity.class);
                } else {
                    mIv_show_control_car_control.setVisibility(View.INVISIBLE);
                    // Leaving demo mode stores the prompt flag as true, so the next command tap
                    // asks to activate a device again.
                    startShowSimulationDialog = true;
                    isSimulation=false;
                    SpUtils.putBoolean(mContext, "is_show_simulation", true);
                    mTv_net_mode_control_car_control.setText("网络控制");
                    mIv_net_mode__control_car_control.setImageResource(R.mipmap.net_mode_true_control_car_control);
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Builds a new endless linear spin from 0 to 361 degrees around the fan's centre, one turn per
     * 1000 ms, and starts it on the fan, replacing any running animation. mRotate keeps the latest
     * instance.
     */
    public void startFanAnimation() {
        mRotate = new RotateAnimation(0f, 361f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotate.setInterpolator(new LinearInterpolator());
        mRotate.setDuration(1000);
        mRotate.setRepeatCount(Animation.INFINITE);
        mIv_fan_control_car_control.startAnimation(mRotate);

    }
    /**
     * Last device reported by a single-device scan result.
     */
    public BluetoothDevice device;
    /**
     * Initialises the BlueAdapter singleton with this context and installs the state listener that
     * drives the connect handshake.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void initBlueAdapter() {
        BlueAdapter.getInstance().init(mContext);
        BlueAdapter.getInstance().setOnBlueStateListener(new OnBlueStateListener() {
            @Override
            public void onConnectedFailed(String e) {

                // Failures are reported only while Bluetooth is chosen. After onDestroy the toast
                // says disconnected instead of blaming range or the wrong car.
                if (isBlueControl) {
                    if (destroy){
                        Global.showToast("蓝牙已断开", mContext);
                    }else {
                        Global.showToast("连接蓝牙失败，距离蓝牙太远，或者选择控制的车辆不对", mContext);
                    }

                }
            }

            @Override
            public void onConnectedOK() {
                Global.showToast("连接成功,可以发送指令", mContext);
                // The first frame after connecting wraps the signature bytes with
                // newBlueMessage(1, 1, ...) and sends them as hex; only after that are commands
                // allowed. With no signature the flag stays false and taps keep waiting.
                if (!TextUtils.isEmpty(mBlueSig)) {
                    byte[] blueMessageGuide = ControlCarFragment1.newBlueMessage((byte) 1, (byte) 1, mBlueSig.getBytes());
                    String blueMessageSign = HexUtil.bytesToHexString(blueMessageGuide);
                    BlueAdapter.getInstance().sendMessage(blueMessageSign);
                    connectBlueSucess = true;
                }
            }
            @Override
            public void onMessageSended(byte[] msg) {
                // Frames longer than 16 bytes are answered 200 ms later with a fixed five-byte
                // frame. Shorter frames are compared byte by byte with that same five-byte
                // sequence.
                if (msg.length>16){
                    //主动发指令
                    new CountDownTimer(200, 200) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            BlueAdapter.getInstance().sendMessage("AA 02 55 0A F4");
                        }
                    }.start();
                }else {
                    //确认报头
                    byte[] start = HexUtil.hexStringToBytes("AA");
                    byte[] group = HexUtil.hexStringToBytes("55");
                    byte[] command = HexUtil.hexStringToBytes("0A");
                    byte[] end = HexUtil.hexStringToBytes("F4");
                    if (msg.length==5){
                        if (msg[0]==start[0]&&msg[1]==2&&msg[2]==group[0]&&msg[3]==command[0]&&msg[4]==end[0]){
                            //代表发送控制命令成功
                        }
                    }
                }
            }
            @Override
            public void onReceiveData(byte[]data) {
                Log.e("TAG","数据接收");
            }
            @Override
            public void onScanResult(BluetoothDevice bluetoothDevice) {
                device = bluetoothDevice;
            }

            @Override
            public void onScanResult(List<BluetoothDevice> devices) {

            }


        });

    }




    /**
     * 组装蓝牙消息：命令、长度、消息组、数据、校验和
     */
    public static byte[] newBlueMessage(byte cond, byte cmd, byte[] data) {
        // len counts cmd plus the data bytes and must fit a positive byte, so data may hold at
        // most 126 bytes. The array adds cond, len and the checksum around them.
        byte len = (byte) (data.length + 1);
        byte[] res = new byte[len + 3];
        res[0] = cond;//命令
        res[1] = len;// 后面数据段的数据长度，包括cmd
        res[2] = cmd; // 应用消息组
        System.arraycopy(data, 0, res, 3, data.length);
        // Example: cond 1, cmd 1 and data {0x10, 0x20} give len 3 and the six bytes 01 03 01 10 20
        // CA. The sum 1+3+1+16+32 = 53 (0x35) wraps within a byte and is inverted to 0xCA. The
        // last slot is still 0 while summing.
        byte s = 0;
        for (byte r : res) {
            s += r;
        }
        // XOR with 0xFF inverts every bit of the wrapped sum.
        res[len + 2] = (byte) (s ^ 0xFF);
        return res;

    }

    /**
     * Requests Bluetooth and location permissions with request code 1; the result is passed back
     * to PermissionUtils with the same code.
     */
    private void initPermission() {
        String permissions[] = {
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // 1 为请求码
        PermissionUtils.requestPermission(getActivity(), permissions, 1);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtils is given the fixed code 1 rather than requestCode, matching the request
        // in initPermission.
        PermissionUtils.onRequestPermissionsResult(getActivity(), 1, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * 推送广播
     */
    public DalnorenBroadcastUtils mBroadcastUtils;
}
