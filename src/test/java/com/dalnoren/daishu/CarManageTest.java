/*
 * Robolectric tests for the car management screens, run against the fake server that ServerTest
 * provides. Each test seeds or edits rows in server.db, drives activities through Robolectric
 * controllers and the helpers at the bottom, and then asserts on toasts, rendered views and the
 * stored rows. waitForReplies is called after every action that reaches the server and before any
 * assert on its outcome. Screens the app starts for a result are built by hand from the recorded
 * intent. Their result is then fed back to the opener with receiveResult, because Robolectric does
 * not route results between activities itself.
 */
package com.dalnoren.daishu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.view.KeyValueView;
import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.New.Activity.CarManager.CarDetailManagerActivity;
import com.dalnoren.daishu.New.Activity.CarManager.FinishCarInfoActivity;
import com.dalnoren.daishu.New.Activity.CarManager.ShangyeCompanyListActivity;
import com.dalnoren.daishu.activity.ControlCar.ActivateCarActivity;
import com.dalnoren.daishu.activity.ControlCar.AddCarManageActivity;
import com.dalnoren.daishu.activity.ControlCar.BlueToothActivity;
import com.dalnoren.daishu.activity.ControlCar.CarDetailManageActivity;
import com.dalnoren.daishu.activity.ControlCar.ControlCarControlActivity;
import com.dalnoren.daishu.activity.ControlCar.CustomCaptureActivity;
import com.dalnoren.daishu.activity.ControlCar.lanya.BlueAdapter;
import com.dalnoren.daishu.activity.MainActivity;
import com.dalnoren.daishu.activity.YuyueActivity;
import com.dalnoren.daishu.fragment.carcontrol.CarManageFrament;
import com.dalnoren.daishu.view.alan.picker.PickerActivity;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The tests share the seeded data of user "1": car "1" (京A12345, activated, default, Bluetooth key
 * bound) and car "2" (京B67890, not activated). server.db.find hands back the stored row map
 * itself, so a put on it changes what the server answers later, and a map fetched before an action
 * shows the updated values after it.
 */
public class CarManageTest extends ServerTest {

    /**
     * The list shows both seeded cars, highlights the default one's row, and reloads when the
     * activity resumes.
     */
    @Test
    public void myCarsAreListedWithTheDefaultHighlightedAndReloadOnResume() {
        ActivityController<ControlCarControlActivity> control = openManageTab();
        ListView list = carList(control.get());
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("京A12345", text(first, R.id.tv_car_number_item_list_manage_fragment_car_control));
        assertEquals("大众帕萨特2019款 330TSI", text(first, R.id.tv_car_brand_item_list_manage_fragment_car_control));
        assertEquals("已激活", text(first, R.id.tv_actiate_item_list_manage_fragment_car_control));
        // The highlight is checked through the drawable resource the row background was created
        // from, so the default row and the other row must report different mipmap ids.
        assertEquals(R.mipmap.bg_selected_listitem_manage_frament_car_control, background(first));
        View second = row(list, 1);
        assertEquals("京B67890", text(second, R.id.tv_car_number_item_list_manage_fragment_car_control));
        assertEquals("未激活", text(second, R.id.tv_actiate_item_list_manage_fragment_car_control));
        assertEquals(R.mipmap.bg_listitem_manage_frament_car_control, background(second));

        // a change made elsewhere shows when the screen comes back
        server.db.find("cars", "id", "2").put("num", "C11111");
        // Pausing and resuming the host activity is what triggers the reload; the edited row is
        // only picked up because the list asks the server again.
        control.pause().resume();
        waitForReplies();
        // row builds a fresh view from the adapter, so it is called again here; the view fetched
        // before the reload would still show the old plate.
        assertEquals("京C11111", text(row(list, 1), R.id.tv_car_number_item_list_manage_fragment_car_control));
    }

    /**
     * Setting car 2 as default swaps the is_default flags on the server and moves car 2 to the
     * top, highlighted.
     */
    @Test
    public void setDefaultMovesTheHighlight() {
        ActivityController<ControlCarControlActivity> control = openManageTab();
        ListView list = carList(control.get());
        click(row(list, 1).findViewById(R.id.tv_set_default_item_list_manage_fragment_car_control));
        waitForReplies();
        assertEquals("设置默认车辆成功", ShadowToast.getTextOfLatestToast());
        // Both rows are checked because exactly one car may be default: car 2 becomes "1" and car
        // 1 drops to "0".
        assertEquals("1", server.db.find("cars", "id", "2").get("is_default"));
        assertEquals("0", server.db.find("cars", "id", "1").get("is_default"));
        View first = row(list, 0);
        assertEquals("京B67890", text(first, R.id.tv_car_number_item_list_manage_fragment_car_control));
        assertEquals(R.mipmap.bg_selected_listitem_manage_frament_car_control, background(first));
    }

    /**
     * An activated car (row 0) is refused at once, with no request sent; the inactive car (row 1)
     * is soft-deleted by setting is_del.
     */
    @Test
    public void deleteSlidesTheInactiveCarOutAndRefusesAnActivatedOne() {
        ActivityController<ControlCarControlActivity> control = openManageTab();
        ListView list = carList(control.get());
        click(row(list, 0).findViewById(R.id.tv_delete));
        assertEquals("车辆已经激活，不能删除！", ShadowToast.getTextOfLatestToast());

        // the server takes longer than a second to answer
        synchronized (server) {
            // The main looper's clock moves 1600 ms while the test holds server's monitor. A reply
            // that needs that monitor can only come after that span, so the screen's handling of a
            // slow answer is exercised.
            click(row(list, 1).findViewById(R.id.tv_delete));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        }
        waitForReplies();
        // Another 600 ms after the reply lets the delayed work that follows it run before the
        // toast and the row count are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("京B67890删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        // Deletion is a flag: the row stays in the table with is_del "1", and the activated car
        // keeps "0".
        assertEquals("1", server.db.find("cars", "id", "2").get("is_del"));
        assertEquals("0", server.db.find("cars", "id", "1").get("is_del"));
    }

    /**
     * The detail button opens CarDetailManagerActivity for the tapped car. A record without the
     * activation and transfer flags still renders, showing the not-activated text and "否" for
     * transfer.
     */
    @Test
    public void detailsOfARow() {
        // a record that carries no activation or transfer flag
        server.db.find("cars", "id", "2").remove("is_active");
        server.db.find("cars", "id", "2").remove("transfer");
        ActivityController<ControlCarControlActivity> control = openManageTab();
        ListView list = carList(control.get());
        click(row(list, 0).findViewById(R.id.tv_detail_item_list_manage_fragment_car_control));
        // The intent the row started is captured and replayed into a real
        // CarDetailManagerActivity, since Robolectric only records the start.
        Intent intent = shadowOf(control.get()).getNextStartedActivity();
        assertEquals(CarDetailManagerActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(CarDetailManagerActivity.class, intent).setup().get();
        assertEquals("大众", text(detail, R.id.txt_title));
        assertEquals("已激活", text(detail, R.id.txt_jihuo));
        View plate = detail.findViewById(R.id.kv_chepai_fadongjinum);
        // KeyValueView joins a label with the value: the key side carries the plate and the value
        // side carries the engine number.
        assertEquals("车牌号:京A12345", ((KeyValueView) plate).getTxtKey().getText().toString());
        assertEquals("发动机号码:EA888001", ((KeyValueView) plate).getTxtValue().getText().toString());
        click(row(list, 1).findViewById(R.id.tv_detail_item_list_manage_fragment_car_control));
        Activity second = Robolectric.buildActivity(CarDetailManagerActivity.class, shadowOf(control.get()).getNextStartedActivity()).setup().get();
        assertEquals("暂未激活", text(second, R.id.txt_jihuo));
        assertEquals("否", ((KeyValueView) second.findViewById(R.id.kv_toubaochengshi_shifouguohu)).getTxtValue().getText().toString());

        // the older details screen, with the extras its list adapter puts
        Map<String, Object> car = server.db.find("cars", "id", "2");
        Intent old = new Intent(detail, CarDetailManageActivity.class);
        // These seven keys are the string extras the older screen reads. Each is copied from the
        // stored row, so the screen shows car 2 without any request.
        for (String key : new String[]{"prov_key", "num", "brand", "logo", "series", "module", "id"}) {
            old.putExtra(key, (String) car.get(key));
        }
        Activity oldDetail = Robolectric.buildActivity(CarDetailManageActivity.class, old).setup().get();
        assertEquals("京B67890", text(oldDetail, R.id.tv1_car_car_number_pic_car_detail_car_control_activity));
        assertEquals("凯美瑞", text(oldDetail, R.id.tv_car_chexi_car_detail_car_control_activity));
    }

    /**
     * Without signIn the manage tab shows a not-signed-in toast and an empty list.
     */
    @Test
    public void theListNeedsASignedInUser() {
        ActivityController<ControlCarControlActivity> control = Robolectric.buildActivity(ControlCarControlActivity.class).setup();
        waitForReplies();
        // Tab index 2 is the manage tab, the same index openManageTab selects.
        control.get().mTb_layout_control_car.getTabAt(2).select();
        waitForReplies();
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, carList(control.get()).getAdapter().getCount());
    }

    /**
     * Paging: 18 copies of car 2 plus the 2 seeded cars make 20 rows. A first page of 10 shows,
     * and scrolling to the end loads the second 10.
     */
    @Test
    public void moreCarsLoadPageByPage() {
        for (int i = 0; i < 18; i++) {
            Map<String, Object> car = new HashMap<>(server.db.find("cars", "id", "2"));
            // Copies are numbered from P00010 upward, so copy i=17 is P00027. It lands at row 19,
            // prefixed with car 2's province 京.
            car.put("num", "P000" + (10 + i));
            server.db.insert("cars", car);
        }
        ActivityController<ControlCarControlActivity> control = openManageTab();
        ListView list = carList(control.get());
        assertEquals(10, list.getAdapter().getCount());
        scrollToEnd(list);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("京P00027", text(row(list, 19), R.id.tv_car_number_item_list_manage_fragment_car_control));
        // the end: page 3 is empty, then fails, and is asked for again, so a car added meanwhile shows
        scrollToEnd(list);
        // offline runs the scroll with the server unreachable. The failed page must not count as
        // loaded, so the scroll after the new insert asks for page 3 again and finds the 21st car.
        offline(() -> scrollToEnd(list));
        assertEquals(20, list.getAdapter().getCount());
        Map<String, Object> car = new HashMap<>(server.db.find("cars", "id", "2"));
        car.put("num", "P00028");
        server.db.insert("cars", car);
        scrollToEnd(list);
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("京P00028", text(row(list, 20), R.id.tv_car_number_item_list_manage_fragment_car_control));
    }

    /**
     * A full add through AddCarInfoActivity. The form lets the brand be changed after a series and
     * model were picked, and the new car appears at the end of the list after a resume.
     */
    @Test
    public void addACarThroughTheFullFormAndTheListShowsIt() {
        ActivityController<ControlCarControlActivity> control = openManageTab();
        click(manageTab(control.get()).findViewById(R.id.iv_add_topbar_fragment_car_control));
        Intent intent = shadowOf(control.get()).getNextStartedActivity();
        AddCarInfoActivity add = Robolectric.buildActivity(AddCarInfoActivity.class, intent).setup().get();
        waitForReplies();
        click(add.findViewById(R.id.btn_car_shudi_add_car_manage_activity));
        // The province buttons live in a popup window, so the button is found by its label inside
        // the popup's content view.
        click(withText(latestPopup(), "粤"));
        type(add, R.id.et_car_activate_number_activate_activity, "B12345");
        pickModel(add, "大众", "帕萨特", "2020款 380TSI");
        // another brand: its series and model are to be picked again
        click(add.findViewById(R.id.kv_pinpai));
        pick(add, "丰田");
        // Changing the brand cleared the series, so committing now is refused until the series and
        // model are picked again.
        click(add.findViewById(R.id.btn_commit));
        assertEquals("请选择车系", ShadowToast.getTextOfLatestToast());
        pickModel(add, "丰田", "卡罗拉", "2021款 1.2T");
        type(add, R.id.edit_daima, "LFV2021000000001");
        type(add, R.id.edit_fadongjipailiang, "1.2T");
        type(add, R.id.edit_name, "李四");
        click(add.findViewById(R.id.kv_daoqitime));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        click(add.findViewById(R.id.kv_baoxiancompany));
        pickInsurer(add, "人保财险");
        click(add.findViewById(R.id.kv_guohu));
        confirmWheel(); // 是
        click(add.findViewById(R.id.kv_toubaocity));
        confirmWheel(); // the first city of cityjson.json
        click(add.findViewById(R.id.btn_commit));
        waitForReplies();
        assertTrue(add.isFinishing());

        Map<String, Object> car = server.db.find("cars", "num", "B12345");
        assertEquals("粤", car.get("prov_key"));
        assertEquals("丰田", car.get("brand"));
        assertEquals("2021款 1.2T", car.get("module"));
        assertEquals("LFV2021000000001", car.get("car_code"));
        assertEquals("人保财险", car.get("insurance"));
        assertEquals("北京", car.get("insurance_city"));
        assertEquals("1", car.get("transfer"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), car.get("insurance_time"));
        // A car added while the user already has cars is neither default nor activated.
        assertEquals("0", car.get("is_default"));
        assertEquals("0", car.get("is_active"));
        control.pause().resume();
        waitForReplies();
        ListView list = carList(control.get());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("粤B12345", text(row(list, 2), R.id.tv_car_number_item_list_manage_fragment_car_control));
        // The list row joins brand, series and model without separators, as 丰田 + 卡罗拉 + 2021款 1.2T.
        assertEquals("丰田卡罗拉2021款 1.2T", text(row(list, 2), R.id.tv_car_brand_item_list_manage_fragment_car_control));
    }

    /**
     * The add form checks its fields in a fixed order, each refusal shown as a toast. The server
     * refuses a plate the user already owns, and the form stays open.
     */
    @Test
    public void addFormRefusesIncompleteInputAndATakenPlate() {
        signIn();
        // The brand rows are copied before the table is cleared, so they can be put back for the
        // second form.
        List<Map<String, Object>> brands = new ArrayList<>(server.db.table("car_brands"));
        server.db.table("car_brands").clear();
        // The form loads brands when it is set up, so one form is built while the table is empty.
        // A fresh one is built after the rows are restored.
        AddCarInfoActivity add = Robolectric.buildActivity(AddCarInfoActivity.class).setup().get();
        waitForReplies();
        click(add.findViewById(R.id.kv_pinpai));
        assertEquals("暂无车辆信息", ShadowToast.getTextOfLatestToast());
        server.db.table("car_brands").addAll(brands);
        add = Robolectric.buildActivity(AddCarInfoActivity.class).setup().get();
        waitForReplies();
        // Series needs a brand and model needs a series; both pickers refuse before any brand is
        // chosen.
        click(add.findViewById(R.id.kv_chexi));
        assertEquals("请选择车辆品牌", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.kv_chexing));
        assertEquals("请选择车系", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.btn_commit));
        // With nothing filled in, the plate is checked first. Once a plate is typed, the next
        // refusal is about the series.
        assertEquals("请添加车辆号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_car_activate_number_activate_activity, "A12345");
        ShadowToast.reset();
        click(add.findViewById(R.id.btn_commit));
        assertEquals("请选择车系", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.kv_pinpai));
        pick(add, "大众");
        click(add.findViewById(R.id.kv_chexi));
        pick(add, "帕萨特");
        click(add.findViewById(R.id.btn_commit));
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.kv_chexing));
        pick(add, "2019款 330TSI");
        click(add.findViewById(R.id.btn_commit));
        waitForReplies();
        // 京A12345 is already the user's car
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
        // The refused plate added no row: the user still has exactly two live cars.
        assertEquals(2, server.db.where("cars", "userid", "1", "is_del", "0").size());
    }

    /**
     * A booking by a user with no cars sends them straight to the add form for a result. After the
     * result comes back, the booking screen offers the new car.
     */
    @Test
    public void aBookingWithoutCarsGetsTheNewCarBack() {
        // Marking every car deleted gives user "1" no live cars, which is what makes the booking
        // screen open the add form.
        for (Map<String, Object> car : server.db.table("cars")) {
            car.put("is_del", "1");
        }
        signIn();
        YuyueActivity booking = Robolectric.buildActivity(YuyueActivity.class).setup().get();
        waitForReplies();
        ShadowActivity.IntentForResult request = shadowOf(booking).getNextStartedActivityForResult();
        assertEquals(AddCarInfoActivity.class.getName(), request.intent.getComponent().getClassName());
        AddCarInfoActivity add = Robolectric.buildActivity(AddCarInfoActivity.class, request.intent).setup().get();
        waitForReplies();
        type(add, R.id.et_car_activate_number_activate_activity, "E33333");
        pickModel(add, "本田", "雅阁", "2022款 260TURBO");
        click(add.findViewById(R.id.btn_commit));
        waitForReplies();
        // The first and only car of a user is stored as default.
        assertEquals("1", server.db.find("cars", "num", "E33333").get("is_default"));
        shadowOf(booking).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitForReplies();
        // the car list is reloaded: choosing a car now offers the new one instead of the add form again
        while (shadowOf(booking).getNextStartedActivity() != null) {
            // the pickers the add form opened
        }
        click(booking.findViewById(R.id.choosecar));
        // Choosing a car now opens a popup list instead of starting another activity.
        assertNull(shadowOf(booking).getNextStartedActivity());
        ListView cars = (ListView) latestPopup().findViewById(R.id.carinfo_listview);
        assertEquals("京E33333", cars.getAdapter().getItem(0));
    }

    /**
     * The older AddCarManageActivity is reached from entry 10 of MainActivity's list. It refuses
     * incomplete input, clears the series when the brand changes, and returns result code 2000 on
     * success.
     */
    @Test
    public void oldAddFormAddsThroughKulalaMemberCarAdd() {
        signIn();
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's content view holds the entry list as its first child, so it is fetched by
        // position, not by id.
        ListView entries = (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        // performItemClick takes position and id; both are 10 here.
        entries.performItemClick(null, 10, 10);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        AddCarManageActivity add = Robolectric.buildActivity(AddCarManageActivity.class, intent).setup().get();
        waitForReplies();
        click(add.findViewById(R.id.btn_add_add_car_activity));
        assertEquals("信息没有填写完整...", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_car_activate_number_activate_activity, "D22222");
        click(add.findViewById(R.id.tv_show_pinpai_add_car_activity_car_control));
        pick(add, "大众");
        click(add.findViewById(R.id.tv_show_chexi_add_car_activity_car_control));
        pick(add, "高尔夫");
        click(add.findViewById(R.id.tv_show_chexing_add_car_activity_car_control));
        pick(add, "2021款 1.4T");
        // another brand: its series and model are to be picked again
        click(add.findViewById(R.id.tv_show_pinpai_add_car_activity_car_control));
        pick(add, "丰田");
        assertEquals("", text(add, R.id.tv_show_chexi_add_car_activity_car_control));
        click(add.findViewById(R.id.btn_add_add_car_activity));
        assertEquals("信息没有填写完整...", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.tv_show_chexi_add_car_activity_car_control));
        pick(add, "卡罗拉");
        click(add.findViewById(R.id.tv_show_chexing_add_car_activity_car_control));
        pick(add, "2021款 1.2T");
        click(add.findViewById(R.id.btn_add_add_car_activity));
        waitForReplies();
        assertEquals("添加成功操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2000, shadowOf(add).getResultCode());
        Map<String, Object> car = server.db.find("cars", "num", "D22222");
        // No province was picked, so the stored prov_key is the form's starting value.
        assertEquals("京", car.get("prov_key"));
        assertEquals("卡罗拉", car.get("series"));
        assertEquals("1", car.get("userid"));
    }

    /**
     * Opened with a car's extras, the older form switches to edit mode, prefills the plate and
     * model, and updates that car instead of adding one.
     */
    @Test
    public void oldFormOpenedWithACarEditsThatCar() {
        signIn();
        Map<String, Object> car = server.db.find("cars", "id", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCarManageActivity.class);
        // The same seven extras as the detail screen. Their presence, with "id", is what the form
        // answers by showing its edit title.
        for (String key : new String[]{"prov_key", "num", "brand", "logo", "series", "module", "id"}) {
            intent.putExtra(key, (String) car.get(key));
        }
        AddCarManageActivity edit = Robolectric.buildActivity(AddCarManageActivity.class, intent).setup().get();
        waitForReplies();
        assertEquals("修改汽车", text(edit, R.id.tv_title_topbar_fragment_car_control));
        assertEquals("B67890", text(edit, R.id.et_car_activate_number_activate_activity));
        assertEquals("2020款 2.5G", text(edit, R.id.tv_show_chexing_add_car_activity_car_control));
        type(edit, R.id.et_car_activate_number_activate_activity, "B67891");
        click(edit.findViewById(R.id.btn_add_add_car_activity));
        waitForReplies();
        assertEquals(2000, shadowOf(edit).getResultCode());
        // The same map fetched before the edit now holds the new plate. Fields not touched, like
        // the series, keep their values, and no car is added.
        assertEquals("B67891", car.get("num"));
        assertEquals("凯美瑞", car.get("series"));
        assertEquals(2, server.db.where("cars", "userid", "1", "is_del", "0").size());
    }

    /**
     * FinishCarInfoActivity loads the user's first car, shows an update button, validates required
     * fields, and writes every edited field back to car "1".
     */
    @Test
    public void completeFormUpdatesMyFirstCar() {
        signIn();
        FinishCarInfoActivity form = Robolectric.buildActivity(FinishCarInfoActivity.class).setup().get();
        waitForReplies();
        assertEquals("更新", text(form, R.id.btn_commit));
        assertEquals("LSVAB4187J2000001", text(form, R.id.edit_daima));
        assertEquals("大众", ((KeyValueView) form.findViewById(R.id.kv_pinpai)).getTxtValue().getText().toString());
        // The loaded policy number is cleared first, so the policy-number refusal can be seen
        // before the real values are typed.
        type(form, R.id.edit_baoxianorder, "");
        click(form.findViewById(R.id.btn_commit));
        assertEquals("请输入保单号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_baoxianorder, "RB2027");
        type(form, R.id.edit_fadongjinum, "EA888999");
        type(form, R.id.edit_fadongjipailiang, "1.8T");
        type(form, R.id.edit_rundistance, "15000");
        type(form, R.id.edit_name, "李四");
        click(form.findViewById(R.id.kv_guohu));
        confirmWheel(); // 是
        // the loaded car's series and models can be picked without picking the brand again
        click(form.findViewById(R.id.kv_chexing));
        pick(form, "2020款 380TSI");
        click(form.findViewById(R.id.kv_chexi));
        pick(form, "帕萨特");
        click(form.findViewById(R.id.kv_baoxiancompany));
        pickInsurer(form, "太平洋保险");
        // the plate of my other car is refused
        type(form, R.id.et_car_activate_number_activate_activity, "B67890");
        click(form.findViewById(R.id.btn_commit));
        waitForReplies();
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_car_activate_number_activate_activity, "A12345");
        click(form.findViewById(R.id.btn_commit));
        waitForReplies();
        assertTrue(form.isFinishing());
        Map<String, Object> car = server.db.find("cars", "id", "1");
        assertEquals("EA888999", car.get("engine"));
        assertEquals("RB2027", car.get("insurance_num"));
        assertEquals("太平洋保险", car.get("insurance"));
        assertEquals("大众", car.get("brand"));
        assertEquals("2020款 380TSI", car.get("module"));
        assertEquals("1.8T", car.get("engine_displacement"));
        assertEquals("15000", car.get("mileage"));
        assertEquals("李四", car.get("user_name"));
        assertEquals("1", car.get("transfer"));
        // A fresh form is built to show the saved displacement is loaded back from the server, not
        // kept from the earlier form.
        form = Robolectric.buildActivity(FinishCarInfoActivity.class).setup().get();
        waitForReplies();
        assertEquals("1.8T", text(form, R.id.edit_fadongjipailiang));
    }

    /**
     * With no live cars, FinishCarInfoActivity shows a save button and adds a car. The checks run
     * in order: identification code, engine code, insurance date, insurer. The added car becomes
     * default.
     */
    @Test
    public void completeFormWithoutCarsAddsOne() {
        for (Map<String, Object> car : server.db.table("cars")) {
            car.put("is_del", "1");
        }
        signIn();
        FinishCarInfoActivity form = Robolectric.buildActivity(FinishCarInfoActivity.class).setup().get();
        waitForReplies();
        assertEquals("保存", text(form, R.id.btn_commit));
        type(form, R.id.et_car_activate_number_activate_activity, "F44444");
        pickModel(form, "大众", "帕萨特", "2020款 380TSI");
        // Changing the brand after a full pick empties the model field, checked on the model
        // KeyValueView.
        click(form.findViewById(R.id.kv_pinpai));
        pick(form, "丰田");
        assertEquals("", ((KeyValueView) form.findViewById(R.id.kv_chexing)).getTxtValue().getText().toString());
        pickModel(form, "丰田", "凯美瑞", "2020款 2.5G");
        click(form.findViewById(R.id.btn_commit));
        assertEquals("请输入车辆识别代码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_daima, "LVGBE40K0LG000001");
        click(form.findViewById(R.id.btn_commit));
        assertEquals("请输入发动机代码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_fadongjinum, "2AR001");
        click(form.findViewById(R.id.btn_commit));
        assertEquals("请选择保险购买时间", ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.kv_year));
        // Confirming the date dialog unchanged fills the insurance date, which clears that
        // refusal.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        type(form, R.id.edit_baoxianorder, "PA2026");
        click(form.findViewById(R.id.btn_commit));
        assertEquals("请选择保险公司名称", ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.kv_baoxiancompany));
        pickInsurer(form, "平安保险");
        type(form, R.id.edit_idcardnum, "110101199202021234");
        click(form.findViewById(R.id.kv_toubaocity));
        confirmWheel(); // the first city of cityjson.json
        click(form.findViewById(R.id.btn_commit));
        waitForReplies();
        assertTrue(form.isFinishing());
        Map<String, Object> car = server.db.find("cars", "num", "F44444");
        assertEquals("凯美瑞", car.get("series"));
        assertEquals("PA2026", car.get("insurance_num"));
        assertEquals("110101199202021234", car.get("user_card"));
        assertEquals("北京", car.get("insurance_city"));
        assertEquals("1", car.get("is_default"));
    }

    /**
     * An inactive car cannot open the Bluetooth key screen. Activation needs the agreement box, a
     * code, and a device not bound to another car; the code can come from CustomCaptureActivity.
     */
    @Test
    public void activateACarWithAScannedCodeAfterAcceptingTheAgreement() {
        ActivityController<ControlCarControlActivity> control = openManageTab();
        ListView list = carList(control.get());
        click(row(list, 1).findViewById(R.id.tv_bluetooth_item_list_manage_fragment_car_control));
        assertEquals("请先激活车辆", ShadowToast.getTextOfLatestToast());
        click(row(list, 1).findViewById(R.id.tv_actiate_item_list_manage_fragment_car_control));
        Intent intent = shadowOf(control.get()).getNextStartedActivity();
        ActivateCarActivity activate = Robolectric.buildActivity(ActivateCarActivity.class, intent).setup().get();
        click(activate.findViewById(R.id.btn_activate_activate_activity));
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
        click(activate.findViewById(R.id.checkbox_user_agreement_activate_activity));
        click(activate.findViewById(R.id.btn_activate_activate_activity));
        assertEquals("请输入激活码...", ShadowToast.getTextOfLatestToast());
        // another car's device is refused
        type(activate, R.id.et_car_activate_number_activate_activity, "DS20260001");
        click(activate.findViewById(R.id.btn_activate_activate_activity));
        waitForReplies();
        assertEquals("该设备已绑定其他车辆", ShadowToast.getTextOfLatestToast());
        assertTrue(!activate.isFinishing());

        click(activate.findViewById(R.id.iv_scanner_activate_activity));
        ShadowActivity.IntentForResult scan = shadowOf(activate).getNextStartedActivityForResult();
        assertEquals(CustomCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // A cancelled scan leaves the code field as it was and only shows a toast.
        shadowOf(activate).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消扫描", ShadowToast.getTextOfLatestToast());
        click(activate.findViewById(R.id.iv_scanner_activate_activity));
        scan = shadowOf(activate).getNextStartedActivityForResult();
        // A successful scan hands its text back in the zxing Intents.Scan.RESULT extra, which the
        // screen copies into the code field.
        shadowOf(activate).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "DS20260002"));
        assertEquals("DS20260002", text(activate, R.id.et_car_activate_number_activate_activity));
        click(activate.findViewById(R.id.btn_activate_activate_activity));
        waitForReplies();
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activate.isFinishing());
        assertEquals("1", server.db.find("cars", "id", "2").get("is_active"));
        // Activation links the two rows: the car's is_active becomes "1" and the device's carid
        // points at car "2".
        assertEquals("2", server.db.find("devices", "code", "DS20260002").get("carid"));
        control.pause().resume();
        waitForReplies();
        assertEquals("已激活", text(row(list, 1), R.id.tv_actiate_item_list_manage_fragment_car_control));
    }

    /**
     * On an activated car the same screen offers cancel instead. Confirming it clears is_active
     * and empties the device's carid.
     */
    @Test
    public void cancelAnActivation() {
        ActivityController<ControlCarControlActivity> control = openManageTab();
        click(row(carList(control.get()), 0).findViewById(R.id.tv_actiate_item_list_manage_fragment_car_control));
        Intent intent = shadowOf(control.get()).getNextStartedActivity();
        ActivateCarActivity activate = Robolectric.buildActivity(ActivateCarActivity.class, intent).setup().get();
        assertEquals("取消激活", text(activate, R.id.btn_activate_activate_activity));
        click(activate.findViewById(R.id.btn_activate_activate_activity));
        waitForReplies();
        assertEquals("取消激活成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activate.isFinishing());
        assertEquals("0", server.db.find("cars", "id", "1").get("is_active"));
        assertEquals("", server.db.find("devices", "code", "DS20260001").get("carid"));
    }

    /**
     * Car 2 is made active with device 2 linked to it, which the key screen needs. The user scans,
     * picks one advertised name from a popup, and binds it; the server stores the name and a
     * signature.
     */
    @Test
    public void bindTheBluetoothKeyToAScannedDevice() {
        server.db.find("cars", "id", "2").put("is_active", "1");
        server.db.find("devices", "id", "2").put("carid", "2");
        ActivityController<ControlCarControlActivity> control = openManageTab();
        ListView list = carList(control.get());
        click(row(list, 1).findViewById(R.id.tv_bluetooth_item_list_manage_fragment_car_control));
        Intent intent = shadowOf(control.get()).getNextStartedActivity();
        BlueToothActivity blue = Robolectric.buildActivity(BlueToothActivity.class, intent).setup().get();
        // Before allowBluetooth the adapter is off, so the list click only asks for Bluetooth to
        // be turned on.
        click(blue.findViewById(R.id.tv_blue_list_blue_tooth_activity));
        assertEquals("请打开蓝牙", ShadowToast.getTextOfLatestToast());
        allowBluetooth();
        click(blue.findViewById(R.id.btn_bind_blue_tooth_blue_tooth_activity));
        assertEquals("请选择蓝牙名称", ShadowToast.getTextOfLatestToast());
        // With Bluetooth on and nothing found yet, the first list click starts a scan. advertise
        // can only reach the app after this click, because it feeds the scan callbacks registered
        // so far.
        click(blue.findViewById(R.id.tv_blue_list_blue_tooth_activity));
        assertEquals("正在搜索蓝牙...", ShadowToast.getTextOfLatestToast());
        advertise("DS-CAR-003", "00:11:22:33:44:03");
        advertise("DS-CAR-002", "00:11:22:33:44:02");
        click(blue.findViewById(R.id.tv_blue_list_blue_tooth_activity));
        // Two devices were found, so the popup lists both. Picking by text chooses the one whose
        // name matches device 2.
        click(withText(latestPopup(), "DS-CAR-002"));
        click(blue.findViewById(R.id.btn_bind_blue_tooth_blue_tooth_activity));
        waitForReplies();
        assertEquals("蓝牙绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(blue.isFinishing());
        Map<String, Object> car = server.db.find("cars", "id", "2");
        assertEquals("1", car.get("is_buletooth"));
        assertEquals("DS-CAR-002", car.get("buletoothName"));
        assertEquals("B2C3D4E5", car.get("blueCarsig"));
    }

    /**
     * With Bluetooth and BLE scanning both off, leaving the key screen and running it through
     * destroy must finish cleanly.
     */
    @Test
    public void leavingTheKeyScreenWithBluetoothOff() {
        server.db.find("cars", "id", "2").put("is_active", "1");
        ActivityController<ControlCarControlActivity> control = openManageTab();
        click(row(carList(control.get()), 1).findViewById(R.id.tv_bluetooth_item_list_manage_fragment_car_control));
        // Bluetooth off, and with it the phone's Bluetooth scanning
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        ActivityController<BlueToothActivity> blue = Robolectric.buildActivity(BlueToothActivity.class,
                shadowOf(control.get()).getNextStartedActivity()).setup();
        // back: with Bluetooth off there is no scan to stop
        click(blue.get().findViewById(R.id.iv_return_topbar_fragment_car_control));
        assertTrue(blue.get().isFinishing());
        blue.pause().stop().destroy();
        assertTrue(blue.get().isDestroyed());
    }

    /**
     * Unbinding car 1's key goes through the car's module: the app scans for the bound name,
     * connects over GATT, writes frames, and then tells the server, which clears is_buletooth and
     * buletoothName.
     */
    @Test
    public void unbindTheBluetoothKeyThroughTheDevice() {
        ActivityController<ControlCarControlActivity> control = openManageTab();
        allowBluetooth();
        click(row(carList(control.get()), 0).findViewById(R.id.tv_bluetooth_item_list_manage_fragment_car_control));
        assertEquals("蓝牙已绑定", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(control.get()).getNextStartedActivity();
        BlueToothActivity blue = Robolectric.buildActivity(BlueToothActivity.class, intent).setup().get();
        assertEquals("解绑", text(blue, R.id.btn_bind_blue_tooth_blue_tooth_activity));
        click(blue.findViewById(R.id.btn_bind_blue_tooth_blue_tooth_activity));
        BluetoothDevice device = advertise("DS-CAR-001", "00:11:22:33:44:01");
        // Four seconds on the main looper lets the scan result lead to a connection attempt. The
        // gatt read next is the first one the app opened on that device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The app needs a primary service with a writable characteristic to discover. These two
        // UUIDs are the ones it looks for, given here as fixed values.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("00001001-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        // The callback is wrapped before the connection is reported, so repeated connect() calls
        // reach the app only as real changes.
        reportsConnectionOnce(gatt);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // signature, then the unbind frame a second later, then the server two seconds after
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitForReplies();
        assertEquals("蓝牙解绑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(blue.isFinishing());
        // Only the last frame written is checked; it is compared byte for byte as given.
        assertArrayEquals(new byte[]{0x01, 0x01, 0x02, (byte) 0xfb}, shadowOf(gatt).getLatestWrittenBytes());
        assertEquals("0", server.db.find("cars", "id", "1").get("is_buletooth"));
        assertEquals("", server.db.find("cars", "id", "1").get("buletoothName"));
    }

    // ---- helpers ----

    private static ActivityController<ControlCarControlActivity> openManageTab() {
        // Signs in before setup, so the list's first load already runs as user "1". The two waits
        // let the activity's own requests and then the tab's load answer.
        signIn();
        ActivityController<ControlCarControlActivity> control = Robolectric.buildActivity(ControlCarControlActivity.class).setup();
        waitForReplies();
        control.get().mTb_layout_control_car.getTabAt(2).select();
        waitForReplies();
        return control;
    }

    /**
     * Finds the manage tab's root view among the support fragments, for views such as the add
     * button that sit outside the list. It fails the test if that fragment is not attached.
     */
    private static View manageTab(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarManageFrament) {
                return f.getView();
            }
        }
        throw new AssertionError("no manage tab");
    }

    /** Scrolls the list to its last row and stops there, as a user flinging to the end. */
    private static void scrollToEnd(ListView list) {
        // On a list of 10 rows this selects row 9, the last position.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForReplies();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Answers the PickerActivity the screen just opened with the item of that text. */
    private static void pick(Activity from, String item) {
        // The picker must be the activity the screen started most recently; any other activity
        // fails the class check.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(PickerActivity.class.getName(), request.intent.getComponent().getClassName());
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, request.intent).setup().get();
        // The picker's list is not looked up by id: it is the second child of the first view in
        // the content frame.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // A linear search that assumes the item exists. It has no bound of its own and stops only
        // on a match or when getItem fails.
        int position = 0;
        while (!item.equals(list.getAdapter().getItem(position))) {
            position++;
        }
        list.performItemClick(null, position, position);
        // The picker's result code and intent are handed to the opener by hand, as the platform
        // would on return.
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForReplies();
    }

    /**
     * Brand, series and model are picked in that order, since each picker is refused until the one
     * before it has a value.
     */
    private static void pickModel(Activity form, String brand, String series, String model) {
        click(form.findViewById(R.id.kv_pinpai));
        pick(form, brand);
        click(form.findViewById(R.id.kv_chexi));
        pick(form, series);
        click(form.findViewById(R.id.kv_chexing));
        pick(form, model);
    }

    /** Answers ShangyeCompanyListActivity with the insurer of that name. */
    private static void pickInsurer(Activity from, String name) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        // The insurer list loads from the server, so its rows are only read after the wait.
        Activity insurers = Robolectric.buildActivity(ShangyeCompanyListActivity.class, request.intent).setup().get();
        waitForReplies();
        ListView list = (ListView) insurers.findViewById(R.id.my_list);
        // Each row is built from the adapter and the one whose txt_area matches is clicked. If
        // none matches, nothing is clicked and the unchanged result is still returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(text(row, R.id.txt_area))) {
                click(row.findViewById(R.id.txt_area));
                break;
            }
        }
        shadowOf(from).receiveResult(request.intent, shadowOf(insurers).getResultCode(), shadowOf(insurers).getResultIntent());
    }

    /** Confirms the wheel dialog (SelectDialog) at its first item. */
    private static void confirmWheel() {
        // Pressing ensure without scrolling the wheel accepts its first item, which is why the
        // tests expect "是" and the first city.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_ensure));
    }

    private static View latestPopup() {
        // Only the most recently shown popup window is reachable, so a popup must be read before
        // another one opens.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose full text equals
     * the argument, or null if none does.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void allowBluetooth() {
        // Grants the Bluetooth and location permissions the scan and bind steps ask for, then
        // switches the shadow adapter on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** A BLE device with that name shows up in the running scan. */
    private static BluetoothDevice advertise(String name, String address) {
        // The adapter comes from BlueAdapter, the singleton the app scans with, so the results
        // reach the app's own scanner.
        BluetoothAdapter adapter = BlueAdapter.getInstance().bluetoothAdapter;
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            // The result carries no scan record, an RSSI of -50 and a timestamp of 0.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
        }
        // Running the main looper lets the UI work the callbacks posted finish before the caller
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    /**
     * The car's module reports a connection once: Robolectric's gatt reports it again on every connect(),
     * which the app calls before each write, so the app's callback gets only the changes.
     */
    private static void reportsConnectionOnce(BluetoothGatt gatt) {
        final BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            // Starts disconnected, so the first STATE_CONNECTED is passed on and every later
            // identical report is dropped.
            int state = BluetoothProfile.STATE_DISCONNECTED;

            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState != state) {
                    state = newState;
                    app.onConnectionStateChange(g, status, newState);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
                app.onReadRemoteRssi(g, rssi, status);
            }
        });
    }

    private static ListView carList(Activity activity) {
        return (ListView) activity.findViewById(R.id.lv_manage_frament);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row each call. The returned view
        // shows the data at the moment of the call and goes stale after a reload.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int background(View row) {
        // Reads the resource id the row layout's background was inflated from. The tests compare
        // it with the selected and plain mipmap ids.
        return shadowOf(row.findViewById(R.id.ll_list_item_manage_fragment).getBackground()).getCreatedFromResId();
    }

    private static void click(View view) {
        // The click runs on the calling thread. Idling the main looper afterwards runs anything
        // the click posted, like dialogs, toasts or started activities, before the test reads
        // them.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
