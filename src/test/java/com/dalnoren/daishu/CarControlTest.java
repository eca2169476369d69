/*
 * Exercises the car-control screens end to end under Robolectric: the gesture-password gate, the
 * status view, remote commands sent to the server, Bluetooth commands written to a simulated car,
 * demo mode, borrow mode and setting or removing the gesture password. Each test signs in through
 * LoginActivity, reaches the control screen the way the launcher's list does, then drives views
 * with clicks and touch events and checks both the screen and the server's database rows. Helpers
 * keep one rule throughout: every click or draw idles the main looper, and every server call is
 * followed by waitForReplies, so assertions see settled state. The simulated car's GATT link is
 * wrapped in Link, which delivers the app's callbacks later and on a separate thread, the way the
 * platform does.
 */
package com.dalnoren.daishu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.dalnoren.daishu.activity.ControlCar.BlueToothActivity;
import com.dalnoren.daishu.activity.ControlCar.ControlCarControlActivity;
import com.dalnoren.daishu.activity.ControlCar.PatternLockActivity;
import com.dalnoren.daishu.activity.ControlCar.RechargeActivity;
import com.dalnoren.daishu.activity.ControlCar.lanya.BlueAdapter;
import com.dalnoren.daishu.activity.LoginActivity;
import com.dalnoren.daishu.activity.MainActivity;
import com.dalnoren.daishu.fragment.carcontrol.ControlCarFragment1;
import com.dalnoren.daishu.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Car control (JOBS.md A1-A6, A12): ControlCarControlActivity, ControlCarFragment1, PatternLockActivity. */
public class CarControlTest extends ServerTest {
    /**
     * Phone of the second account; the car_auths row in the borrow test names it with guest_userid
     * "2", and signed in as this user the control screen reports no default car.
     */
    private static final String BORROWER = "13800000002";

    /**
     * Resets state that a real new process would start without; bluetoothProblemsShowTheirMessages
     * also calls it mid-test to imitate a restart. The media provider answers every source with a
     * 500 ms clip and no preparation delay, so sound playback never stalls the looper.
     */
    @Before
    public void freshProcess() throws Exception {
        // statics that a new app process starts without
        ControlCarFragment1.flag = 0;
        // the phone plays the car's sounds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @Test
    public void openCarControlThroughTheGestureGate() {
        // Without a stored pattern, fromLauncher's intent targets the control screen directly,
        // which open() asserts.
        signIn();
        // no gesture password on this phone: straight to the three tabs
        ControlCarControlActivity control = open(ControlCarControlActivity.class, fromLauncher());
        TabLayout tabs = (TabLayout) control.findViewById(R.id.tb_layout_control_car);
        assertEquals(3, tabs.getTabCount());
        assertEquals("车控", tabs.getTabAt(0).getText());
        assertEquals("管理", tabs.getTabAt(2).getText());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, control.findViewById(R.id.tv_borrow_car_control_car).getVisibility());
        assertEquals("京A12345", text(control, R.id.tv_car_id_control_car_control));

        // a password set before: the lock screen first, and only the right pattern goes on
        server.db.find("users", "id", "1").put("graphics_pwd", "01258");
        SpUtils.putString(app(), "pattern_lock_passwork", "01258");
        Intent intent = fromLauncher();
        // The launcher entry marks its intent with a from_home extra whose value is the same
        // string.
        assertEquals("from_home", intent.getStringExtra("from_home"));
        PatternLockActivity lock = open(PatternLockActivity.class, intent);
        assertEquals("138****0001", text(lock, R.id.tv_user_phone_pattern_lock));
        // Dots 0, 3, 6, 7, 8 spell 03678, not 01258, so the lock refuses and nothing is started.
        draw(lock, 0, 3, 6, 7, 8);
        assertEquals("密码不对..", text(lock, R.id.tv_check_psw_pattern_lock));
        assertNull(started());
        // The failure message stays for a second, then the prompt to draw again returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("请再次绘制手势密码", text(lock, R.id.tv_check_psw_pattern_lock));
        // The right pattern starts the control screen and finishes the lock screen, so Back does
        // not return to it.
        draw(lock, 0, 1, 2, 5, 8);
        assertEquals(ControlCarControlActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void carStatusFillsTheCarViewAndRefreshReloadsIt() {
        signIn();
        ControlCarControlActivity a = openControl();
        assertEquals("京A12345", text(a, R.id.tv_car_id_control_car_control));
        assertEquals("网络在线", text(a, R.id.tv_net_state_control_car_control));
        assertEquals("GPS已定位", text(a, R.id.tv_gps_control_car_control));
        assertEquals("12.6v", text(a, R.id.tv_voltage_control_car_control));
        assertTrue(a.findViewById(R.id.tv_defences_control_car_control).isSelected());
        assertFalse(a.findViewById(R.id.iv_start_car_control_car_control).isSelected());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_left_top_car_door_control_car_control).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_blue_tooth_control_car_control).getVisibility());
        // Loading the status also saves the car's Bluetooth name on the phone, which the Bluetooth
        // tests rely on.
        assertEquals("DS-CAR-001", SpUtils.getString(app(), "bind_bluetooth_car_name", ""));

        // the car reports: door, light, trunk, left front and right rear windows and sunroof open, engine running, offline, no GPS, no voltage
        Map<String, Object> car = server.db.find("cars", "id", "1");
        // Only the keys listed are set to "1"; the right front window key is untouched, which is
        // why img_right_up_window stays INVISIBLE below while the other three windows show.
        for (String key : new String[]{"leftFrontOpen", "lightOpen", "afterBehindOpen", "leftFrontWindowOpen", "rightBehindWindowOpen", "skyWindowOpen", "isStart"}) {
            car.put(key, "1");
        }
        car.put("isOnline", "0");
        car.put("isGpsOpen", "0");
        // An empty voltage is shown as "0v" rather than an empty label.
        car.put("voltage", "");
        click(a.findViewById(R.id.refresh_btn));
        waitForReplies();
        // overTls maps each requested path to whether it went over TLS; a path never requested
        // gives null, and unboxing it in assertTrue throws.
        assertTrue(server.overTls.get("v1/kulalacar/getcarsatus"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_left_top_car_door_control_car_control).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_light_control_car_control).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_car_boot_open_control_car_control).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_left_up_window).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.img_right_up_window).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_right_down_window).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_mid_window).getVisibility());
        assertTrue(a.findViewById(R.id.iv_start_car_control_car_control).isSelected());
        assertEquals("网络不在线", text(a, R.id.tv_net_state_control_car_control));
        assertEquals("GPS未定位", text(a, R.id.tv_gps_control_car_control));
        assertEquals("0v", text(a, R.id.tv_voltage_control_car_control));
    }

    @Test
    public void withoutAnActiveCarCommandsOfferTheDemo() {
        // not signed in: the device dialog; 激活设备 opens the car list tab
        ControlCarControlActivity a = openControl();
        // Not signed in yet: any command opens the no-device dialog, whose first button switches
        // to the third tab, index 2.
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.tv_defences_control_car_control));
        assertEquals("暂无激活设备请选择", dialogText(R.id.tv_content_dialog_control_fragment_car_control));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button1_dialog_control_fragment_car_control));
        assertEquals(2, ((TabLayout) a.findViewById(R.id.tb_layout_control_car)).getSelectedTabPosition());

        // the default car not activated: its plate and the server's word
        signIn();
        // Moving the default to car 2 shows its plate together with the server's not-activated
        // message.
        server.db.find("cars", "id", "1").put("is_default", "0");
        server.db.find("cars", "id", "2").put("is_default", "1");
        a = openControl();
        assertEquals("暂无激活设备", ShadowToast.getTextOfLatestToast());
        assertEquals("京B67890", text(a, R.id.tv_car_id_control_car_control));

        // no default car
        server.db.find("cars", "id", "2").put("is_default", "0");
        a = openControl();
        // With no default car at all the plate falls back to the no-plate text.
        assertEquals("请设置默认车辆", ShadowToast.getTextOfLatestToast());
        assertEquals("无车牌", text(a, R.id.tv_car_id_control_car_control));
    }

    @Test
    public void remoteCommandsChangeTheCar() {
        signIn();
        ControlCarControlActivity a = openControl();
        Map<String, Object> car = server.db.find("cars", "id", "1");
        View start = a.findViewById(R.id.iv_start_car_control_car_control);
        // start while armed: the run-time slider, then instruction 1 with its time
        click(start);
        Dialog slider = ShadowDialog.getLatestDialog();
        ((SeekBar) slider.findViewById(R.id.seek_bar_set_start_time)).setProgress(50);
        click(slider.findViewById(R.id.btn_yes_set_start_time));
        waitForReplies();
        assertEquals("1", car.get("isStart"));
        assertEquals("9", car.get("runTime"));
        assertTrue(start.isSelected());
        assertTrue(server.overTls.get("v1/kulalacarcontrol/carcontrol"));

        // With the engine running, the same button now asks to stop it through the confirm dialog.
        command(a, R.id.iv_start_car_control_car_control, "车辆熄火");
        assertEquals("0", car.get("isStart"));
        assertFalse(start.isSelected());
        command(a, R.id.tv_no_defences_control_cara_control, "车辆撤防");
        assertEquals("0", car.get("isLock"));
        assertTrue(a.findViewById(R.id.tv_no_defences_control_cara_control).isSelected());
        assertFalse(a.findViewById(R.id.tv_defences_control_car_control).isSelected());
        command(a, R.id.tv_boot_control_car_control, "打开尾箱");
        assertEquals("1", car.get("afterBehindOpen"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_car_boot_open_control_car_control).getVisibility());
        command(a, R.id.tv_find_car_control_car_control, "寻车");
        // The find-car button stays highlighted only briefly: after two seconds of looper time the
        // highlight is gone, and the server has logged a type 1 message for car 1.
        assertTrue(a.findViewById(R.id.tv_find_car_control_car_control).isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(a.findViewById(R.id.tv_find_car_control_car_control).isSelected());
        assertEquals("寻车指令已执行", last(server.db.where("car_messages", "carid", "1", "type", "1")).get("content"));

        // a new screen shows what the commands did
        a = openControl();
        assertTrue(a.findViewById(R.id.tv_no_defences_control_cara_control).isSelected());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_car_boot_open_control_car_control).getVisibility());
        assertFalse(a.findViewById(R.id.iv_start_car_control_car_control).isSelected());
        command(a, R.id.tv_boot_control_car_control, "关闭尾箱");
        assertEquals("0", car.get("afterBehindOpen"));
        command(a, R.id.tv_defences_control_car_control, "车辆设防");
        assertEquals("1", car.get("isLock"));
    }

    @Test
    public void commandChecksShowTheirMessages() {
        signIn();
        ControlCarControlActivity a = openControl();
        Map<String, Object> car = server.db.find("cars", "id", "1");
        // trunk while armed
        click(a.findViewById(R.id.tv_boot_control_car_control));
        assertEquals("汽车撤防状态才能开启尾箱", ShadowToast.getTextOfLatestToast());
        // the car offline: the server refuses, nothing changes
        car.put("isOnline", "0");
        // With the car offline the server refuses the disarm, so isLock stays "1" and the button
        // is not selected.
        command(a, R.id.tv_no_defences_control_cara_control, "车辆撤防");
        assertEquals("车辆不在线，无法执行命令", ShadowToast.getTextOfLatestToast());
        assertEquals("1", car.get("isLock"));
        assertFalse(a.findViewById(R.id.tv_no_defences_control_cara_control).isSelected());
        // the car armed itself after the last status: it refuses the trunk
        car.put("isOnline", "1");
        command(a, R.id.tv_no_defences_control_cara_control, "车辆撤防");
        // The server row is re-armed without a refresh, so the screen still believes the car is
        // disarmed and sends the trunk command, which the server then refuses.
        car.put("isLock", "1");
        command(a, R.id.tv_boot_control_car_control, "打开尾箱");
        assertEquals("未知原因命令执行失败", ShadowToast.getTextOfLatestToast());
        assertEquals("0", car.get("afterBehindOpen"));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_car_boot_open_control_car_control).getVisibility());
        // repair mode: no command, no borrow mode
        car.put("m_open", "1");
        click(a.findViewById(R.id.refresh_btn));
        waitForReplies();
        click(a.findViewById(R.id.tv_defences_control_car_control));
        assertEquals("正处于维修模式，不能执行命令！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(a.findViewById(R.id.iv_borrow_car_mode_tooth_control_car_control));
        assertEquals("正处于维修模式，不能执行命令！", ShadowToast.getTextOfLatestToast());
        // service expired: the recharge prompt
        car.put("m_open", "0");
        // With this endtime the refreshed status blocks commands behind a dialog whose confirm
        // button starts RechargeActivity.
        car.put("endtime", "1600000000");
        click(a.findViewById(R.id.refresh_btn));
        waitForReplies();
        click(a.findViewById(R.id.tv_defences_control_car_control));
        Dialog warn = ShadowDialog.getLatestDialog();
        assertEquals("您的流量不足，请前往充值...", ((TextView) warn.findViewById(R.id.txt_msg)).getText().toString());
        click(warn.findViewById(R.id.txt_ensure));
        assertEquals(RechargeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void bluetoothCommandsGoToTheCarAsFrames() {
        signIn();
        ControlCarControlActivity a = openControl();
        // The adapter held by the BlueAdapter singleton is enabled, so the tap starts a scan
        // rather than the Bluetooth-off message.
        shadowOf(BlueAdapter.getInstance().bluetoothAdapter).setEnabled(true);
        click(a.findViewById(R.id.iv_blue_tooth_control_car_control));
        assertEquals("正在搜索蓝牙", ShadowToast.getTextOfLatestToast());
        // advertisingCar only reaches scans already running, so it must come after the tap; the
        // mode label switches as soon as the named car is found.
        BluetoothDevice car = advertisingCar("DS-CAR-001");
        assertEquals("蓝牙控制", text(a, R.id.tv_net_mode_control_car_control));
        // Three seconds of looper time let the app call connectGatt; get(0) throws if it has not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        BluetoothGatt gatt = shadowOf(car).getBluetoothGatts().get(0);
        ShadowBluetoothGatt link = shadowOf(gatt);
        // notifyConnection goes through the Link installed by advertisingCar, so the app hears of
        // it on the looper and on a separate thread; idle() runs it.
        link.notifyConnection(car.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连接成功,可以发送指令", ShadowToast.getTextOfLatestToast());
        // the signature frame: 01, length, 01, the key "A1B2C3D4", checksum
        assertArrayEquals(bytes("01 09 01 41 31 42 32 43 33 44 34 20"), link.getLatestWrittenBytes());

        // The row count taken here proves below that the Bluetooth commands added no server
        // messages.
        int messages = server.db.table("car_messages").size();
        command(a, R.id.tv_no_defences_control_cara_control, "车辆撤防");
        // Each confirmed command is written to the car as a frame over GATT and still updates the
        // buttons, while the server's isLock stays "1".
        assertArrayEquals(bytes("82 02 08 00 73"), link.getLatestWrittenBytes());
        assertTrue(a.findViewById(R.id.tv_no_defences_control_cara_control).isSelected());
        command(a, R.id.tv_find_car_control_car_control, "寻车");
        assertArrayEquals(bytes("82 02 01 00 7A"), link.getLatestWrittenBytes());
        // nothing went through the server
        assertEquals("1", server.db.find("cars", "id", "1").get("isLock"));
        assertEquals(messages, server.db.table("car_messages").size());

        // A second tap on the Bluetooth icon leaves Bluetooth control and closes the GATT link.
        click(a.findViewById(R.id.iv_blue_tooth_control_car_control));
        assertEquals("断开蓝牙控制", ShadowToast.getTextOfLatestToast());
        assertEquals("网络控制", text(a, R.id.tv_net_mode_control_car_control));
        assertTrue(link.isClosed());
    }

    @Test
    public void bluetoothLinkLostWhileTheKeyScreenSearches() {
        signIn();
        ControlCarControlActivity a = openControl();
        shadowOf(BlueAdapter.getInstance().bluetoothAdapter).setEnabled(true);
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        click(a.findViewById(R.id.iv_blue_tooth_control_car_control));
        BluetoothDevice car = advertisingCar("DS-CAR-001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowBluetoothGatt link = shadowOf(shadowOf(car).getBluetoothGatts().get(0));
        link.notifyConnection(car.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连接成功,可以发送指令", ShadowToast.getTextOfLatestToast());

        // 管理: the bound car's 蓝牙 opens the key screen, whose 解绑 searches again
        ((TabLayout) a.findViewById(R.id.tb_layout_control_car)).getTabAt(2).select();
        waitForReplies();
        ListView cars = (ListView) a.findViewById(R.id.lv_manage_frament);
        // The adapter builds row 0 on its own, outside the ListView's layout; clicking its
        // Bluetooth field starts BlueToothActivity, whose intent started() returns.
        click(cars.getAdapter().getView(0, null, cars).findViewById(R.id.tv_bluetooth_item_list_manage_fragment_car_control));
        // Built straight from the intent, not through open(), so neither the component check nor
        // waitForReplies runs here.
        BlueToothActivity key = Robolectric.buildActivity(BlueToothActivity.class, started()).setup().get();
        click(key.findViewById(R.id.btn_bind_blue_tooth_blue_tooth_activity));
        // the car drops out of range meanwhile: no new link until the search finds it again
        link.notifyDisconnection(car.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(link.isClosed());
        assertEquals(1, shadowOf(car).getBluetoothGatts().size());
        advertisingCar("DS-CAR-001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, shadowOf(car).getBluetoothGatts().size());
    }

    @Test
    public void bluetoothProblemsShowTheirMessages() throws Exception {
        signIn();
        // Bluetooth off
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ControlCarControlActivity a = openControl();
        click(a.findViewById(R.id.iv_blue_tooth_control_car_control));
        assertEquals("手机蓝牙未开启,请打开蓝牙", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.iv_blue_tooth_control_car_control).isSelected());
        // Bluetooth control stays chosen: the next screen says so again, also on a phone without Bluetooth
        ShadowToast.reset();
        // Bluetooth control stays chosen after the failed tap, so each new screen repeats the
        // message at start.
        openControl();
        assertTrue(ShadowToast.showedToast("手机蓝牙未开启,请打开蓝牙"));
        // With Bluetooth reported unsupported and the statics reset, a new screen still gives the
        // same message; support is restored at once so the rest runs with Bluetooth present.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        freshProcess();
        ShadowToast.reset();
        openControl();
        assertTrue(ShadowToast.showedToast("手机蓝牙未开启,请打开蓝牙"));
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        freshProcess();

        // the car found but the link fails; commands wait for it
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        a = openControl();
        assertTrue(ShadowToast.showedToast("正在搜索蓝牙"));
        BluetoothDevice car = advertisingCar("DS-CAR-001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        BluetoothGatt gatt = shadowOf(car).getBluetoothGatts().get(0);
        // getGattCallback returns the Link wrapper, so this failure is delivered like a real one:
        // posted to the looper and run on a separate thread once idle() runs.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连接蓝牙失败，距离蓝牙太远，或者选择控制的车辆不对", ShadowToast.getTextOfLatestToast());
        // Without a link a command only asks the user to wait; no dialog or frame follows.
        click(a.findViewById(R.id.tv_no_defences_control_cara_control));
        assertEquals("正在连接蓝牙请稍等", ShadowToast.getTextOfLatestToast());

        // Bluetooth control left on, but no car bound on this phone
        SpUtils.putString(app(), "bind_bluetooth_car_name", "");
        server.db.find("cars", "id", "1").put("buletoothName", "");
        a = openControl();
        assertTrue(ShadowToast.showedToast("车辆没有绑定蓝牙"));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_blue_tooth_control_car_control).getVisibility());
    }

    @Test
    public void demoModeAnimatesWithoutTheServer() {
        signIn(BORROWER);
        ControlCarControlActivity a = openControl();
        assertEquals("请设置默认车辆", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.tv_defences_control_car_control));
        // The second button of the no-device dialog starts demo mode, which shows the exit icon.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button2_dialog_control_fragment_car_control));
        assertEquals("模拟演示", text(a, R.id.tv_net_mode_control_car_control));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_show_control_car_control).getVisibility());
        // The toast count taken here must be unchanged after the demo commands; any server refusal
        // would have added one.
        int toasts = ShadowToast.shownToastCount();
        command(a, R.id.tv_defences_control_car_control, "车辆设防");
        assertTrue(a.findViewById(R.id.tv_defences_control_car_control).isSelected());
        // In demo mode the start button toggles at once, without the run-time slider.
        click(a.findViewById(R.id.iv_start_car_control_car_control));
        assertTrue(a.findViewById(R.id.iv_start_car_control_car_control).isSelected());
        command(a, R.id.tv_no_defences_control_cara_control, "车辆撤防");
        assertTrue(a.findViewById(R.id.tv_no_defences_control_cara_control).isSelected());
        // no server call: its refusal would have shown
        assertEquals(toasts, ShadowToast.shownToastCount());

        // leaving asks first
        click(a.findViewById(R.id.iv_show_control_car_control));
        assertEquals("是否退出模拟演示", dialogText(R.id.tv_content_dialog_control_fragment_car_control));
        // The third button confirms leaving demo mode; after that commands bring back the
        // no-device dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button3_dialog_control_fragment_car_control));
        assertEquals("网络控制", text(a, R.id.tv_net_mode_control_car_control));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_show_control_car_control).getVisibility());
        click(a.findViewById(R.id.tv_defences_control_car_control));
        assertEquals("暂无激活设备请选择", dialogText(R.id.tv_content_dialog_control_fragment_car_control));
    }

    @Test
    public void borrowModeUsesTheLentCarUntilItIsReturned() {
        // the owner has lent car 1 to the borrower
        Map<String, Object> auth = new HashMap<>();
        auth.put("carid", "1");
        auth.put("userid", "1");
        auth.put("guest_userid", "2");
        auth.put("phone", BORROWER);
        // The authorisation row exists before anyone signs in, so both accounts see it from their
        // first request.
        server.db.insert("car_auths", auth);
        // nothing is lent to the owner
        signIn();
        ControlCarControlActivity a = openControl();
        borrowToggle(a, "打开借车模式");
        assertEquals("暂无借用车辆", ShadowToast.getTextOfLatestToast());
        // The default passed is also "1", so this holds whether borrow_car was written as "1" or
        // never written.
        assertEquals("1", SpUtils.getString(app(), "borrow_car", "1"));

        signIn(BORROWER);
        a = openControl();
        assertEquals("请设置默认车辆", ShadowToast.getTextOfLatestToast());
        borrowToggle(a, "打开借车模式");
        // Only the borrower has a lent car: the toggle succeeds, borrow_car becomes "2", tabs give
        // way to the borrow label and return button, and the lent car's plate shows.
        assertEquals("借车模式已打开", ShadowToast.getTextOfLatestToast());
        assertTrue(server.overTls.get("v1/kulalamembercar/masterorguest"));
        assertEquals("2", SpUtils.getString(app(), "borrow_car", "1"));
        assertEquals(View.GONE, a.findViewById(R.id.tb_layout_control_car).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_borrow_car_control_car).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_borrow_car_return_tooth_control_car_control).getVisibility());
        assertEquals("京A12345", text(a, R.id.tv_car_id_control_car_control));
        command(a, R.id.tv_no_defences_control_cara_control, "车辆撤防");
        assertEquals("0", server.db.find("cars", "id", "1").get("isLock"));

        // reopened: still in borrow mode
        a = openControl();
        assertEquals(View.GONE, a.findViewById(R.id.tb_layout_control_car).getVisibility());
        assertTrue(a.findViewById(R.id.iv_borrow_car_mode_tooth_control_car_control).isSelected());
        borrowToggle(a, "关闭借车模式");
        // showedToast is used because later toasts may follow the closing message.
        assertTrue(ShadowToast.showedToast("借车模式已关闭"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tb_layout_control_car).getVisibility());
        assertEquals("1", SpUtils.getString(app(), "borrow_car", "1"));

        // return the car
        borrowToggle(a, "打开借车模式");
        // Returning the car ends the authorisation on the server, deleting the row; the phone
        // leaves borrow mode and, having no default car, shows no plate.
        click(a.findViewById(R.id.btn_borrow_car_return_tooth_control_car_control));
        waitForReplies();
        assertTrue(ShadowToast.showedToast("还车成功"));
        assertTrue(server.overTls.get("v1/kulalacar/endlauth"));
        assertTrue(server.db.table("car_auths").isEmpty());
        assertEquals("1", SpUtils.getString(app(), "borrow_car", "1"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tb_layout_control_car).getVisibility());
        assertEquals("无车牌", text(a, R.id.tv_car_id_control_car_control));
    }

    @Test
    public void gesturePasswordIsSetChangedAndRemoved() {
        signIn();
        Map<String, Object> user = server.db.find("users", "id", "1");
        // set: the phone check, then the pattern twice
        PatternLockActivity lock = open(PatternLockActivity.class, new Intent(app(), PatternLockActivity.class));
        // The delete link is hidden while no password exists.
        assertEquals(View.GONE, lock.findViewById(R.id.tv_delete_pwd_show_dialog_patten_lock).getVisibility());
        // A number that is not the signed-in account's is refused before any drawing.
        phoneCheck(lock, R.id.tv_show_dialog_patten_lock, "13800000009");
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        phoneCheck(lock, R.id.tv_show_dialog_patten_lock, PHONE);
        assertEquals("绘制新的手势密码....", text(lock, R.id.tv_check_psw_pattern_lock));
        draw(lock, 0, 1, 2, 5, 8);
        assertEquals("请再次绘制，确认手势密码..", text(lock, R.id.tv_check_psw_pattern_lock));
        // A second pattern that differs from the first is refused with a toast; the next draw is
        // still taken as the confirmation, so drawing 0, 1, 2, 5, 8 again saves 01258.
        draw(lock, 0, 3, 6, 7, 8);
        assertEquals("前后密码不一致！！！", ShadowToast.getTextOfLatestToast());
        draw(lock, 0, 1, 2, 5, 8);
        waitForReplies();
        assertTrue(lock.isFinishing());
        assertEquals("01258", user.get("graphics_pwd"));
        assertEquals("01258", SpUtils.getString(app(), "pattern_lock_passwork", ""));
        assertTrue(server.overTls.get("v1/kulalamembercar/getorsetkulalagraphicspwd"));

        // change
        lock = open(PatternLockActivity.class, new Intent(app(), PatternLockActivity.class));
        assertEquals(View.VISIBLE, lock.findViewById(R.id.tv_delete_pwd_show_dialog_patten_lock).getVisibility());
        phoneCheck(lock, R.id.tv_show_dialog_patten_lock, PHONE);
        // Three dots are enough: 2, 4, 6 is saved as "246" after being drawn twice.
        draw(lock, 2, 4, 6);
        draw(lock, 2, 4, 6);
        waitForReplies();
        assertEquals("246", user.get("graphics_pwd"));
        assertEquals("246", SpUtils.getString(app(), "pattern_lock_passwork", ""));

        // remove opened and cancelled, then change: the phone check starts a change, not a removal
        lock = open(PatternLockActivity.class, new Intent(app(), PatternLockActivity.class));
        click(lock.findViewById(R.id.tv_delete_pwd_show_dialog_patten_lock));
        // Cancelling the removal dialog must not leave removal pending: the later phone check
        // through the change link starts a new drawing and leaves the stored password as it was.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative_pattern_lock));
        phoneCheck(lock, R.id.tv_show_dialog_patten_lock, PHONE);
        waitForReplies();
        assertFalse(lock.isFinishing());
        assertEquals("绘制新的手势密码....", text(lock, R.id.tv_check_psw_pattern_lock));
        assertEquals("246", user.get("graphics_pwd"));

        // remove
        lock = open(PatternLockActivity.class, new Intent(app(), PatternLockActivity.class));
        // The phone check opened from the delete link removes the password on both the server and
        // the phone, finishes without starting anything, and from then on the launcher goes
        // straight to the control screen.
        phoneCheck(lock, R.id.tv_delete_pwd_show_dialog_patten_lock, PHONE);
        waitForReplies();
        assertTrue(lock.isFinishing());
        assertEquals("", user.get("graphics_pwd"));
        assertEquals("", SpUtils.getString(app(), "pattern_lock_passwork", ""));
        assertNull(started());
        assertEquals(ControlCarControlActivity.class.getName(), fromLauncher().getComponent().getClassName());
    }

    /**
     * The Robolectric application every helper uses for preferences, started intents and
     * permissions.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Logs in through the real login screen with the fixed password "123456", so the app stores
     * its own session; waitForReplies lets the login reply land before the test goes on.
     */
    private static void signIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_login)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password_login)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitForReplies();
    }

    /** The launcher's 远程控车 entry (AllUtils.advertLink "5"): the screen it starts. */
    private static Intent fromLauncher() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        started();
        list.performItemClick(null, 5, 5);
        return started();
    }

    /** The last screen started since the last call (permission requests left out). */
    private static Intent started() {
        Intent last = null;
        for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity()) {
            if (i.getComponent() != null) {
                last = i;
            }
        }
        return last;
    }

    /**
     * Goes through the launcher each time, so the gesture gate and borrow state decide which
     * screen opens; open() fails if it is not the control screen.
     */
    private static ControlCarControlActivity openControl() {
        return open(ControlCarControlActivity.class, fromLauncher());
    }

    /**
     * Fails fast if the intent targets another screen, then runs the activity through setup and
     * lets its first server replies arrive.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitForReplies();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * performClick returns true only if a click listener ran, so a view with no handler fails
     * here; idling then runs whatever the handler posted.
     */
    private static void click(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a command and confirms its dialog (titled as given). */
    private static void command(Activity a, int button, String title) {
        click(a.findViewById(button));
        assertEquals(title, dialogText(R.id.tv_title_dialog_control_fragment_car_control));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button3_dialog_control_fragment_car_control));
        waitForReplies();
    }

    /**
     * The title says which way the toggle goes, so the caller states whether borrow mode is being
     * opened or closed.
     */
    private static void borrowToggle(Activity a, String title) {
        command(a, R.id.iv_borrow_car_mode_tooth_control_car_control, title);
    }

    /**
     * Opens the phone-number dialog from the given link and confirms it; which link was clicked
     * decides whether a change or a removal follows.
     */
    private static void phoneCheck(PatternLockActivity lock, int link, String phone) {
        click(lock.findViewById(link));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ev_phone_pattern_lock)).setText(phone);
        click(dialog.findViewById(R.id.btn_positive_pattern_lock));
    }

    /** Draws through the dots (ids 0-8) with one finger. */
    private static void draw(Activity lock, int... dots) {
        PatternLockView view = (PatternLockView) lock.findViewById(R.id.pattern_lock_view);
        // Each of the nine dots sits in the centre of a third of the padded area; dot 5 is column
        // 5 % 3 = 2 and row 5 / 3 = 1, so it is touched at paddingLeft + 2.5 cellW and paddingTop
        // + 1.5 cellH.
        float cellW = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float cellH = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        // The view must already be laid out; with zero size every touch would land on one point.
        assertTrue(cellW > 0 && cellH > 0);
        long t = SystemClock.uptimeMillis();
        // Runs one step past the last dot: for dots 2, 4, 6 that is DOWN on 2, MOVE to 4, MOVE to
        // 6, then UP on 6 again, each 50 ms after the one before.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, action,
                    view.getPaddingLeft() + cellW * (dot % 3 + 0.5f), view.getPaddingTop() + cellH * (dot / 3 + 0.5f), 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Callers must pass a non-empty list; an empty one makes the index -1 and throws.
     */
    private static Map<String, Object> last(List<Map<String, Object>> rows) {
        return rows.get(rows.size() - 1);
    }

    /**
     * Reads space-separated hex pairs; values above 7F wrap in the byte cast, so "82" becomes
     * -126, which is what the written frames hold.
     */
    private static byte[] bytes(String hex) {
        String[] parts = hex.split(" ");
        byte[] out = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return out;
    }

    /**
     * The car's Bluetooth module, advertising its name to the running scan: it serves the service of
     * lanya/BlueAdapter (write 00001001, notify 00001002). The GATT link answers like a real one,
     * after the call that asked and on a binder thread, and says nothing new when asked to connect
     * while connected.
     */
    private static BluetoothDevice advertisingCar(String name) {
        BluetoothAdapter adapter = BlueAdapter.getInstance().bluetoothAdapter;
        // A fixed address makes each call reach the same device, so GATT connections from several
        // calls pile up on one list.
        BluetoothDevice device = adapter.getRemoteDevice("11:22:33:44:55:66");
        shadowOf(device).setName(name);
        // Runs when the app connects to this device: it serves the service and characteristics the
        // app looks for, allows notifications on the notify one, and puts Link in front of the
        // app's callback.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("00001001-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            service.addCharacteristic(notify);
            ShadowBluetoothGatt link = shadowOf(gatt);
            link.addDiscoverableService(service);
            link.allowCharacteristicNotification(notify);
            link.setGattCallback(new Link(link.getGattCallback()));
        });
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
        }
        return device;
    }

    /**
     * Sits between the simulated GATT link and the app's callback; only connection changes,
     * service discovery and write results are forwarded, since the other callbacks keep
     * BluetoothGattCallback's empty bodies.
     */
    private static class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * True after a connected state until a later state says otherwise.
         */
        private boolean connected;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            // A second connected report while already connected is dropped, so the app hears a
            // connection only once per link.
            if (connected && newState == BluetoothProfile.STATE_CONNECTED) {
                return;
            }
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            // Posting makes the callback arrive after the call that caused it has returned, as on
            // a real device, and only when the test idles the looper.
            handler.post(() -> onBinder(() -> app.onConnectionStateChange(gatt, status, newState)));
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            handler.post(() -> onBinder(() -> app.onServicesDiscovered(gatt, status)));
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic c, final int status) {
            handler.post(() -> onBinder(() -> app.onCharacteristicWrite(gatt, c, status)));
        }

        /** Runs the app's callback on a thread without a Looper; what it throws there crashes the app. */
        private static void onBinder(Runnable callback) {
            // A one-element array lets the lambda hand back what the thread threw.
            Throwable[] crash = new Throwable[1];
            Thread binder = new Thread(() -> {
                try {
                    callback.run();
                } catch (Throwable t) {
                    crash[0] = t;
                }
            }, "binder");
            binder.start();
            try {
                // Joining keeps delivery synchronous with the looper task, so callbacks never
                // overlap and each has finished before idle() returns.
                binder.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (crash[0] != null) {
                // Rethrown on the looper thread with the original as its cause, so the test fails
                // at the idle() call that delivered the callback.
                throw new AssertionError("the app crashed on a binder thread", crash[0]);
            }
        }
    }
}
