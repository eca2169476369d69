/*
 * Robolectric tests of the demand feature: the platform list and the user's own demands in
 * ServiceMainActivity, publishing through AddserviceActivity and MapActivity, the bidder list in
 * ServiceDetailActivity with signing and closing, and a bidder's shop page. Each test drives the
 * screens as a user would and checks both the views and the rows in the ServerTest database
 * through server.db. Each next screen is built with Robolectric.buildActivity from the intent the
 * previous screen started, and results are handed back with receiveResult, so the flow between
 * screens is replayed step by step. The helpers at the end find tab lists, render rows through the
 * adapter, type, click and confirm dialogs, idling the main looper after each click.
 */
package com.dalnoren.daishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.view.MyScrollView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.AddserviceActivity;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.Fragment.ServiceMainFrament;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.ServiceDetailActivity;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.ServiceMainActivity;
import com.dalnoren.daishu.New.Activity.Me.MapActivity;
import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarWebAcitivity;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerMainBean;
import com.dalnoren.daishu.activity.LoginActivity;
import com.dalnoren.daishu.activity.MainActivity;
import com.dalnoren.daishu.activity.YuYueListActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class DemandsTest extends ServerTest {

    @Test
    public void platformShowsBannerAndDemandsByTab() {
        // The test starts signed out, and the demand screen is reached from launcher position 8,
        // as a user would reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView links = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("需求发布", links.getAdapter().getItem(8));
        links.performItemClick(null, 8, 8);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceMainActivity.class.getName(), open.getComponent().getClassName());
        // The screen is built from the exact intent the launcher started, so it gets whatever
        // extras the launcher set.
        ServiceMainActivity demands = Robolectric.buildActivity(ServiceMainActivity.class, open).setup().get();
        waitForReplies();
        MyScrollView banner = demands.findViewById(R.id.my_scoll);
        // The banner is the first child of MyScrollView, a ViewPager whose adapter holds two
        // pages.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // open demands, newest first
        ListView list = list(demands, 0);
        // Tab 0 shows three open demands, newest first, so row 2 is the oldest of them.
        assertEquals(3, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("借车用户", text(row, R.id.txt_ser_sname));
        assertEquals("已发布", text(row, R.id.txt_ser_state));
        assertEquals("需求描述：空调不制冷，需要检修", text(row, R.id.txt_ser_describe));
        assertEquals("需求描述：小保养，更换机油机滤", text(row(list, 2), R.id.txt_ser_describe));
        assertEquals("预算：￥300", text(row(list, 2), R.id.txt_ser_budget));
        // clickTab waits for replies, so the same ListView already holds tab 1's two signed
        // demands.
        clickTab(demands.findViewById(R.id.tab), 1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("需求描述：更换四条轮胎", text(row(list, 0), R.id.txt_ser_describe));
        assertEquals("已签约", text(row(list, 0), R.id.txt_ser_state));
        // signed out, a demand opens the sign-in screen instead
        click(row(list, 0), R.id.lly_click);
        assertEquals(LoginActivity.class.getName(), shadowOf(demands).getNextStartedActivity().getComponent().getClassName());
        // The demand screen finishes as it sends the user to sign in.
        assertTrue(demands.isFinishing());
    }

    @Test
    public void recreatedScreenShowsOnePlatformList() {
        // The controller is kept because recreate needs it to destroy and rebuild the activity, as
        // a rotation would.
        ActivityController<ServiceMainActivity> screen = Robolectric.buildActivity(ServiceMainActivity.class).setup();
        waitForReplies();
        // turned: built again from its saved state
        ServiceMainActivity demands = screen.recreate().get();
        waitForReplies();
        ViewGroup frame = demands.findViewById(R.id.frame);
        // The frame holds exactly one fragment view: recreation must not add a second platform
        // fragment on top of the restored one.
        assertEquals(1, frame.getChildCount());
        assertEquals(3, list(demands, 0).getAdapter().getCount());
    }

    @Test
    public void platformLoadsMoreUntilNoMore() {
        // Eight copies of demand 6 raise the open demands from 3 to 11, one more than a 10-row
        // page, so page 2 holds exactly one row.
        for (int i = 0; i < 8; i++) {
            server.db.insert("demands", new LinkedHashMap<>(server.db.find("demands", "id", "6")));
        }
        signIn();
        ServiceMainActivity demands = Robolectric.buildActivity(ServiceMainActivity.class).setup().get();
        waitForReplies();
        ListView list = list(demands, 0);
        assertEquals(10, list.getAdapter().getCount());
        // The platform fragment is looked up in the frame so its onRefresh can be called directly,
        // as a pull-down would.
        ServiceMainFrament platform = (ServiceMainFrament) demands.getFragmentManager().findFragmentById(R.id.frame);
        SmartRefreshLayout refresh = demands.findViewById(R.id.refresh);
        // offline the second page fails: the first stays, and the next pull asks for the second again
        offline(() -> swipeUp(refresh, list));
        assertEquals("接口请求失败", ShadowToast.getTextOfLatestToast());
        // The failed page leaves the first 10 rows as they were.
        assertEquals(10, list.getAdapter().getCount());
        swipeUp(refresh, list);
        // 11 rows means the retry asked for page 2 again, not page 3.
        assertEquals(11, list.getAdapter().getCount());
        // Row 10 is the oldest row, the original demand 6, which was row 2 before the copies were
        // added.
        assertEquals("需求描述：小保养，更换机油机滤", text(row(list, 10), R.id.txt_ser_describe));
        swipeUp(refresh, list);
        // Page 3 is empty, so a toast appears and the count stays at 11.
        assertEquals("没有更多了哦~~", ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.getAdapter().getCount());
        // pull to refresh starts again from page 1, and more loads again
        platform.onRefresh(refresh);
        waitForReplies();
        assertEquals(10, list.getAdapter().getCount());
        swipeUp(refresh, list);
        assertEquals(11, list.getAdapter().getCount());
        // so does a detail's result
        click(row(list, 0), R.id.lly_click);
        // A RESULT_OK from the detail screen reloads page 1 and drops the 11th row.
        shadowOf(demands).receiveResult(shadowOf(demands).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitForReplies();
        assertEquals(10, list.getAdapter().getCount());
        // Page 2 is loaded again so the next step can show the list being reset.
        swipeUp(refresh, list);
        // so do 我的 and back, and another tab
        click(demands.getWindow().getDecorView(), R.id.lly_me);
        // Going to 我的 and back to 平台 reloads page 1.
        click(demands.getWindow().getDecorView(), R.id.lly_pingtai);
        waitForReplies();
        assertEquals(10, list.getAdapter().getCount());
        swipeUp(refresh, list);
        clickTab(demands.findViewById(R.id.tab), 1);
        // Tab 1 has two demands, which fit on a single page.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void publishDemandChecksEachFieldThenListsIt() {
        signIn();
        ServiceMainActivity demands = Robolectric.buildActivity(ServiceMainActivity.class).setup().get();
        waitForReplies();
        // The add button starts the form for a result, and its intent is used to build the form
        // below.
        click(demands.getWindow().getDecorView(), R.id.lly_add);
        ShadowActivity.IntentForResult add = shadowOf(demands).getNextStartedActivityForResult();
        assertEquals(AddserviceActivity.class.getName(), add.intent.getComponent().getClassName());
        AddserviceActivity form = Robolectric.buildActivity(AddserviceActivity.class, add.intent).setup().get();
        waitForReplies();
        View v = form.getWindow().getDecorView();
        // save expects exactly this refusal with the form still open; the fields are checked in
        // this order, so each step fills one field and expects the next refusal.
        save(form, "请选择需求类型");
        click(v, R.id.txt_xuqiu);
        // Confirming the type picker without changing anything leaves 保养 in the field.
        ensure();
        assertEquals("保养", text(v, R.id.txt_xuqiu));
        save(form, "请选择预约时间");
        click(v, R.id.txt_time);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the length of the picked time is checked, not its value.
        assertEquals(16, text(v, R.id.txt_time).length());
        save(form, "请选择车辆信息");
        click(v, R.id.txt_carinfo);
        // Picking a car fetches the user's cars first, so the reply is awaited before the picker
        // is confirmed.
        waitForReplies();
        ensure();
        assertEquals("京A12345 大众", text(v, R.id.txt_carinfo));
        save(form, "请输入姓名");
        type(v, R.id.edit_name, "张三");
        save(form, "请输入电话号码");
        type(v, R.id.edit_phone, "1380000");
        // A seven-digit number is refused as a wrong number, not as a missing one.
        save(form, "请输入正确的电话号码");
        type(v, R.id.edit_phone, "13800000001");
        save(form, "请输入行驶里程");
        type(v, R.id.edit_distance, "12500");
        save(form, "请输入发布的需求内容");
        type(v, R.id.edit_content, "更换刹车片");
        save(form, "请选择地址");
        // the address comes from the map screen: the user's position and its address
        click(v, R.id.txt_loacate);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MapActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The form uses request code 999 for the map screen.
        assertEquals(999, pick.requestCode);
        Application app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.40);
        // The fix is stamped with the current time before it becomes the last known GPS location.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "北京市东城区正义路2号");
        // The geocoder's reverse lookup returns this single address.
        shadowOf(GeocodeSearch.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
        MapActivity map = Robolectric.buildActivity(MapActivity.class, pick.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the pick finishes the map screen and leaves its result intent for the form.
        map.findViewById(R.id.btn_confirm_map_pick).performClick();
        assertTrue(map.isFinishing());
        // The map's result intent is handed back to the form under the map request.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("北京市东城区正义路2号", text(v, R.id.txt_loacate));
        type(v, R.id.edit_price, "500");
        // With every field filled, this save reaches the server.
        v.findViewById(R.id.txt_right).performClick();
        waitForReplies();
        assertEquals("发布需求成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The new demand is looked up as id 7; its row holds the signed-in uid 1, the typed phone
        // and budget, the picked latitude as a string, and status 0, as opposed to 1 once signed
        // and 2 once closed.
        Map<String, Object> added = server.db.find("demands", "id", "7");
        assertEquals("1", added.get("uid"));
        assertEquals("1", added.get("task_type"));
        assertEquals("1", added.get("car_info"));
        assertEquals("13800000001", added.get("phone"));
        assertEquals("39.91", added.get("lat"));
        assertEquals("500", added.get("budget_money"));
        assertEquals("0", added.get("status"));
        // paged past its end, the platform reloads from page 1 with it on top; it is among my published demands
        swipeUp(demands.findViewById(R.id.refresh), list(demands, 0));
        shadowOf(demands).receiveResult(add.intent, Activity.RESULT_OK, null);
        waitForReplies();
        assertEquals("需求描述：更换刹车片", text(row(list(demands, 0), 0), R.id.txt_ser_describe));
        click(demands.getWindow().getDecorView(), R.id.lly_me);
        waitForReplies();
        ListView mine = list(demands, 1);
        // The user's published demands are the one seeded for user 1 plus the new one on top.
        assertEquals(2, mine.getAdapter().getCount());
        assertEquals("需求描述：更换刹车片", text(row(mine, 0), R.id.txt_ser_describe));
    }

    @Test
    public void publishRefusedWithoutTheCar() {
        signIn();
        AddserviceActivity form = Robolectric.buildActivity(AddserviceActivity.class).setup().get();
        waitForReplies();
        View v = form.getWindow().getDecorView();
        click(v, R.id.txt_xuqiu);
        ensure();
        click(v, R.id.txt_time);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(v, R.id.txt_carinfo);
        waitForReplies();
        ensure();
        type(v, R.id.edit_name, "张三");
        type(v, R.id.edit_phone, "13800000001");
        type(v, R.id.edit_distance, "12500");
        type(v, R.id.edit_content, "更换刹车片");
        // A map result is built by hand instead of running MapActivity, with the address and the
        // coordinates under the keys used above.
        Intent picked = new Intent().putExtra("C_FLAG", "北京市东城区正义路2号").putExtra("C_FLAG2", "39.91").putExtra("C_FLAG3", "116.4");
        click(v, R.id.txt_loacate);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, picked);
        // the picked car was removed meanwhile
        for (Map<String, Object> car : server.db.where("cars", "userid", "1")) {
            car.put("is_del", "1");
        }
        v.findViewById(R.id.txt_right).performClick();
        waitForReplies();
        // The server refuses: a 添加失败 toast, the form stays open, and no demand 7 exists.
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(server.db.find("demands", "id", "7"));
        // with no car left, picking one leads to adding a car
        click(v, R.id.txt_carinfo);
        waitForReplies();
        assertEquals("暂时没有绑定车辆哦", ShadowToast.getTextOfLatestToast());
        // With no car left, the form starts AddCarInfoActivity for a result with request code 2.
        ShadowActivity.IntentForResult addCar = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(AddCarInfoActivity.class.getName(), addCar.intent.getComponent().getClassName());
        assertEquals(2, addCar.requestCode);
    }

    @Test
    public void myDemandsByRoleAndStatus() {
        // Signed out, the 我的 tab sends the user to sign in and finishes the screen.
        ServiceMainActivity signedOut = Robolectric.buildActivity(ServiceMainActivity.class).setup().get();
        waitForReplies();
        click(signedOut.getWindow().getDecorView(), R.id.lly_me);
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signedOut.isFinishing());

        // Ten copies of demand 1 plus the user's own open demand make 11 published demands, so 已发布
        // has one row on page 2.
        for (int i = 0; i < 10; i++) {
            server.db.insert("demands", new LinkedHashMap<>(server.db.find("demands", "id", "1")));
        }
        ServiceMainActivity demands = signedInOnMyTab();
        ListView mine = list(demands, 1);
        // The tabs of the 我的 page are found through the list's root view.
        View me = mine.getRootView();
        // 我发布: 已发布 (two pages) / 已签约 / 已关闭
        assertEquals(10, mine.getAdapter().getCount());
        // The list's parent is the view swipeUp pulls, and the offline pull fails and keeps 10
        // rows.
        offline(() -> swipeUp((View) mine.getParent(), mine));
        assertEquals(10, mine.getAdapter().getCount());
        swipeUp((View) mine.getParent(), mine);
        assertEquals(11, mine.getAdapter().getCount());
        // The second page is added below, so row 0 is unchanged.
        assertEquals("需求描述：小保养，更换机油机滤", text(row(mine, 0), R.id.txt_ser_describe));
        swipeUp((View) mine.getParent(), mine);
        assertEquals("没有更多了哦~~", ShadowToast.getTextOfLatestToast());
        // tab_two picks the status: 1 is 已签约 and 2 is 已关闭.
        clickTab(me.findViewById(R.id.tab_two), 1);
        assertEquals("需求描述：车身打蜡抛光", text(row(mine, 0), R.id.txt_ser_describe));
        clickTab(me.findViewById(R.id.tab_two), 2);
        assertEquals("需求描述：内饰清洗", text(row(mine, 0), R.id.txt_ser_describe));
        assertEquals("已关闭", text(row(mine, 0), R.id.txt_ser_state));
        // 我参与: the demands I made an offer on
        clickTab(me.findViewById(R.id.tab_one), 1);
        assertEquals(View.GONE, mine.getVisibility());
        clickTab(me.findViewById(R.id.tab_two), 0);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("需求描述：左前门刮痕补漆", text(row(mine, 0), R.id.txt_ser_describe));
        assertEquals("借车用户", text(row(mine, 0), R.id.txt_ser_sname));
        // The list is paged past 我参与's single row before switching back.
        swipeUp((View) mine.getParent(), mine);
        // past 我参与's end, 我发布 again: page 1, and more loads again
        clickTab(me.findViewById(R.id.tab_one), 0);
        assertEquals(10, mine.getAdapter().getCount());
        swipeUp((View) mine.getParent(), mine);
        assertEquals(11, mine.getAdapter().getCount());
    }

    @Test
    public void demandDetailPagesItsBidders() {
        signIn();
        ServiceMainActivity demands = Robolectric.buildActivity(ServiceMainActivity.class).setup().get();
        waitForReplies();
        ListView list = list(demands, 0);
        // my own open demand: may be closed, bidders may be signed
        click(row(list, 2), R.id.lly_click);
        Intent open = shadowOf(demands).getNextStartedActivity();
        assertEquals("fabu", open.getStringExtra("C_FLAG2"));
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, open).setup().get();
        waitForReplies();
        View v = detail.getWindow().getDecorView();
        assertEquals("需求描述：小保养，更换机油机滤", text(v, R.id.txt_titles));
        assertEquals("演示用户", text(v, R.id.txt_name));
        assertEquals("车牌号：京A12345", text(v, R.id.txt_carno));
        assertEquals("车型：大众 帕萨特 2019款 330TSI", text(v, R.id.txt_cartype));
        // The close bar shows for the user's own open demand.
        assertEquals(View.VISIBLE, v.findViewById(R.id.lly_close).getVisibility());
        ListView bidders = detail.findViewById(R.id.my_list);
        // The first page of bidders holds three and the next page holds one.
        assertEquals(3, bidders.getAdapter().getCount());
        View first = row(bidders, 0);
        assertEquals("洁亮洗车美容", text(first, R.id.txt_detail_shopname));
        assertEquals("报价：￥260", text(first, R.id.txt_detail_price));
        assertEquals(View.VISIBLE, first.findViewById(R.id.lly_qianyue).getVisibility());
        // 换一批: the next page; pulled down, the first page alone
        click(v, R.id.txt_refrsh);
        waitForReplies();
        assertEquals(1, bidders.getAdapter().getCount());
        assertEquals("王师傅", text(row(bidders, 0), R.id.txt_detail_shopname));
        // onRefresh is called directly, as a pull-down would, and returns to the first page.
        detail.onRefresh(detail.findViewById(R.id.refresh));
        waitForReplies();
        assertEquals(3, bidders.getAdapter().getCount());
        // 换一批 twice: the next page, then back to the first
        click(v, R.id.txt_refrsh);
        waitForReplies();
        click(v, R.id.txt_refrsh);
        waitForReplies();
        assertEquals(3, bidders.getAdapter().getCount());

        // a demand I made an offer on: no closing, no signing
        click(row(list, 1), R.id.lly_click);
        open = shadowOf(demands).getNextStartedActivity();
        assertNull(open.getStringExtra("C_FLAG2"));
        detail = Robolectric.buildActivity(ServiceDetailActivity.class, open).setup().get();
        waitForReplies();
        assertEquals(View.GONE, detail.findViewById(R.id.lly_close).getVisibility());
        bidders = detail.findViewById(R.id.my_list);
        assertEquals("鑫诚汽车维修中心", text(row(bidders, 0), R.id.txt_detail_shopname));
        // Outside fabu mode, bidder rows hide the sign button.
        assertEquals(View.GONE, row(bidders, 0).findViewById(R.id.lly_qianyue).getVisibility());
    }

    @Test
    public void signBidderThenSignedDemandJumpsToAppointments() {
        ServiceMainActivity demands = signedInOnMyTab();
        ListView mine = list(demands, 1);
        click(row(mine, 0), R.id.lly_click);
        Intent open = shadowOf(demands).getNextStartedActivity();
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, open).setup().get();
        waitForReplies();
        click(row((ListView) detail.findViewById(R.id.my_list), 0), R.id.lly_qianyue);
        // text looks up txt_msg inside the view already found as txt_msg, and findViewById matches
        // the view itself.
        assertEquals("是否签约?", text(ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg), R.id.txt_msg));
        ensure();
        waitForReplies();
        assertEquals("签约成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        Map<String, Object> demand = server.db.find("demands", "id", "1");
        assertEquals("1", demand.get("status"));
        // Status 1 with storeid 2 means the demand is signed to the first bidder's shop.
        assertEquals("2", demand.get("storeid"));
        // the list reloads: it has left 已发布 and shows under 已签约
        shadowOf(demands).receiveResult(open, Activity.RESULT_OK, null);
        waitForReplies();
        // After the reload, 已发布 holds no demand for this user, and the list is GONE.
        assertEquals(View.GONE, mine.getVisibility());
        clickTab(mine.getRootView().findViewById(R.id.tab_two), 1);
        assertEquals(2, mine.getAdapter().getCount());
        click(row(mine, 1), R.id.lly_click);
        open = shadowOf(demands).getNextStartedActivity();
        // A signed demand of the user's opens with C_FLAG2 set to fabuyifinish.
        assertEquals("fabuyifinish", open.getStringExtra("C_FLAG2"));
        detail = Robolectric.buildActivity(ServiceDetailActivity.class, open).setup().get();
        waitForReplies();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After three seconds of idling, the screen jumps to the appointment list and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent jump = shadowOf(detail).getNextStartedActivity();
        assertEquals(YuYueListActivity.class.getName(), jump.getComponent().getClassName());
        assertEquals("1", jump.getStringExtra("C_FLAG"));
        assertTrue(detail.isFinishing());
        // signing booked the shop: my accepted appointments show it on top
        YuYueListActivity booked = Robolectric.buildActivity(YuYueListActivity.class, jump).setup().get();
        waitForReplies();
        ListView appointments = booked.findViewById(R.id.lv_recommend_activity);
        // Two appointments: the one the signing created, on top, and one that was already there.
        assertEquals(2, appointments.getAdapter().getCount());
        assertEquals("洁亮洗车美容", text(row(appointments, 0), R.id.shopname));
        assertEquals("用户备注:小保养，更换机油机滤", text(row(appointments, 0), R.id.txt_remark));
    }

    @Test
    public void closeMyDemand() {
        ServiceMainActivity demands = signedInOnMyTab();
        ListView mine = list(demands, 1);
        click(row(mine, 0), R.id.lly_click);
        Intent open = shadowOf(demands).getNextStartedActivity();
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, open).setup().get();
        // A second detail screen is opened on the same demand before it is closed, and it is used
        // afterwards for stale actions.
        ServiceDetailActivity stale = Robolectric.buildActivity(ServiceDetailActivity.class, open).setup().get();
        waitForReplies();
        click(detail.getWindow().getDecorView(), R.id.lly_close);
        assertEquals("是否关闭需求", text(ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg), R.id.txt_msg));
        ensure();
        waitForReplies();
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals("2", server.db.find("demands", "id", "1").get("status"));
        shadowOf(demands).receiveResult(open, Activity.RESULT_OK, null);
        waitForReplies();
        clickTab(mine.getRootView().findViewById(R.id.tab_two), 2);
        // The closed demand now appears under 已关闭, below the seeded closed demand.
        assertEquals(2, mine.getAdapter().getCount());
        assertEquals("需求描述：小保养，更换机油机滤", text(row(mine, 1), R.id.txt_ser_describe));
        // a screen opened before: neither closing again nor signing a bidder goes through
        click(stale.getWindow().getDecorView(), R.id.lly_close);
        ensure();
        waitForReplies();
        click(row((ListView) stale.findViewById(R.id.my_list), 0), R.id.lly_qianyue);
        ensure();
        waitForReplies();
        assertFalse(stale.isFinishing());
        assertEquals("2", server.db.find("demands", "id", "1").get("status"));
        // Neither stale action changed the demand: it is still closed and has no shop.
        assertNull(server.db.find("demands", "id", "1").get("storeid"));
    }

    @Test
    public void bidderShopOpensItsPage() {
        signIn();
        // The detail screen is opened with a hand-made SerMainBean for demand 1 in fabu mode,
        // without going through the list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class)
                .putExtra("C_FLAG", new Gson().fromJson("{\"tid\":\"1\",\"state\":\"1\",\"status\":\"0\"}", SerMainBean.class))
                .putExtra("C_FLAG2", "fabu");
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, open).setup().get();
        waitForReplies();
        ListView bidders = detail.findViewById(R.id.my_list);
        click(row(bidders, 0), R.id.lly_shop);
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopCarWebAcitivity.class.getName(), shop.getComponent().getClassName());
        // The shop URL carries shop id 2, the first bidder's shop.
        assertEquals("http://app.example/index/index/weixiudian/id/2/type/1", shop.getStringExtra("C_FLAG"));
        ShopCarWebAcitivity web = Robolectric.buildActivity(ShopCarWebAcitivity.class, shop).setup().get();
        waitForReplies();
        assertEquals("详情", text(web.getWindow().getDecorView(), R.id.txt_title));
        assertEquals("http://app.example/index/index/weixiudian/id/2/type/1",
                shadowOf((WebView) web.findViewById(R.id.web_wvView)).getLastLoadedUrl());
        // The web screen sets a uid cookie for the page's URL.
        assertEquals("uid=1", CookieManager.getInstance().getCookie("http://app.example/index/index/weixiudian/id/2/type/1"));
        // a bidder without a shop
        click(row(bidders, 2), R.id.lly_shop);
        assertEquals("获取店铺详情失败", ShadowToast.getTextOfLatestToast());
        // With no shop, only a toast appears and no screen starts.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** The list of the platform (0) or "me" (1) tab. */
    private static ListView list(ServiceMainActivity demands, int tab) {
        // The frame holds one fragment view per opened tab, platform first, so tab 1's view exists
        // only once 我的 has been opened.
        ViewGroup frame = demands.findViewById(R.id.frame);
        return (ListView) frame.getChildAt(tab).findViewById(R.id.list);
    }

    private static View row(ListView list, int position) {
        // The row is rendered fresh with no convertView, so it reflects the adapter's current data
        // rather than a view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static void type(View in, int id, String s) {
        ((EditText) in.findViewById(id)).setText(s);
    }

    private static void click(View in, int id) {
        in.findViewById(id).performClick();
        // The main looper is idled after the click so posted work, such as dialogs and started
        // activities, runs before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickTab(TabLayout tabs, int i) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        waitForReplies();
    }

    /** Confirms the latest SelectDialog / WarnDialog. */
    private static void ensure() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_ensure).performClick();
        // Idling lets the confirmation's posted work run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(AddserviceActivity form, String refusal) {
        click(form.getWindow().getDecorView(), R.id.txt_right);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /** Signed in, ServiceMainActivity on its 我的 tab with my demands loaded. */
    private static ServiceMainActivity signedInOnMyTab() {
        signIn();
        ServiceMainActivity demands = Robolectric.buildActivity(ServiceMainActivity.class).setup().get();
        waitForReplies();
        // Switching to 我的 requests the user's demands, whose reply is awaited before the screen is
        // returned.
        click(demands.getWindow().getDecorView(), R.id.lly_me);
        waitForReplies();
        return demands;
    }
}
