/*
 * Robolectric tests that drive the app's shop lists, booking form, shop picker and my-appointments
 * screens through their real views, against the in-memory server database that ServerTest provides
 * as server.db. Each test sets the current position in Global, seeds or edits database rows, and
 * opens screens either through the launcher list or from a built Intent. It then asserts on
 * adapter rows, toasts, dialogs, started intents and stored rows. Every helper that can send a
 * request (open, click, choose, pullUp, pullDown) ends with waitForReplies, so replies are already
 * applied when the next assertion runs. Screens started by another screen are opened from the
 * intent that screen recorded, and results go back through receiveResult, so data follows the same
 * path as in the app.
 */
package com.dalnoren.daishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalnoren.daishu.Dialog.YuyueDailog;
import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.New.Activity.Main.BeautyActivity;
import com.dalnoren.daishu.New.Activity.Main.BeautyListActivity;
import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarWebAcitivity;
import com.dalnoren.daishu.activity.CarCategoryListActivity;
import com.dalnoren.daishu.activity.DiscountOilActivity;
import com.dalnoren.daishu.activity.LoginActivity;
import com.dalnoren.daishu.activity.MainActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.activity.YuYueDetailActivity;
import com.dalnoren.daishu.activity.YuYueListActivity;
import com.dalnoren.daishu.activity.YuyueActivity;
import com.dalnoren.daishu.activity.YyShopActivity;
import com.dalnoren.daishu.data.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Appointments and nearby shops (JOBS.md D1-D6, E1-E4). */
public class AppointmentsTest extends ServerTest {
    // the user stands on 建国路, next to 洁亮洗车美容 (store 2)
    private static final double LAT = 39.9090, LNG = 116.4550;

    /** The user on 建国路, and ten shops further out; the nearest of them, 远郊店0, not rated yet. */
    private static void tenFarShops() {
        // Global's position is what the shop lists measure distance from, so it must be set before
        // any shop screen is launched.
        Global.mCurrLat = LAT;
        Global.mCurrLng = LNG;
        for (int i = 0; i < 10; i++) {
            // The latitude strings run from "40.50" to "40.59", so the ten copies lie north of the
            // three seeded shops in index order; they are listed after them, 远郊店0 first and 远郊店9
            // last.
            addStore("远郊店" + i, "40.5" + i);
        }
        // a new shop, not rated yet
        server.db.find("stores", "name", "远郊店0").put("evaluate", "");
    }

    @Test
    public void nearbyShopsByDistanceAndPaged() {
        tenFarShops();
        // Launcher entry 1 must start BeautyActivity; launch fails the test otherwise.
        BeautyActivity beauty = launch(1, BeautyActivity.class);
        ListView list = beauty.findViewById(R.id.my_list);
        // Thirteen shops with a page size of ten: the first page shows ten rows.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("洁亮洗车美容", text(list, 0, R.id.txt_shopname));
        assertEquals("鑫诚汽车维修中心", text(list, 1, R.id.txt_shopname));
        assertEquals("极速改装工坊", text(list, 2, R.id.txt_shopname));
        assertEquals("远郊店0", text(list, 3, R.id.txt_shopname));
        // The shop whose evaluate was emptied lights no star on this screen.
        assertEquals(0, stars(row(list, 3)));
        TextView distance = row(list, 0).findViewById(R.id.txt_distance);
        // The distance is shown with two decimals and a "Km" suffix.
        assertEquals("0.47Km", distance.getText().toString());
        assertEquals(View.VISIBLE, distance.getVisibility());
        // A pull at the end of the list asks for page two, whose three shops are appended: 10 + 3
        // = 13.
        pullUp(beauty.findViewById(R.id.refresh), list);
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("远郊店9", text(list, 12, R.id.txt_shopname));
        // Page three is empty, so the count stays at 13 and the end-of-list toast appears.
        pullUp(beauty.findViewById(R.id.refresh), list);
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("没有更多了哦~~", ShadowToast.getTextOfLatestToast());
        // pulled down: page 1 again, and then more again
        pullDown(beauty.findViewById(R.id.refresh), list);
        // The refresh replaces the rows with page one again rather than appending.
        assertEquals(10, list.getAdapter().getCount());
        // Thirteen again shows that the refresh also reset the page counter; otherwise this pull
        // would ask for page three and add nothing.
        pullUp(beauty.findViewById(R.id.refresh), list);
        assertEquals(13, list.getAdapter().getCount());
    }

    @Test
    public void aShopPageThatFailedIsAskedForAgain() {
        Global.mCurrLat = LAT;
        Global.mCurrLng = LNG;
        for (int i = 0; i < 10; i++) {
            addStore("远郊店" + i, "40.5" + i);
        }
        // the shops and their filter screen, each opened while the network is down
        BeautyActivity[] beauty = new BeautyActivity[1];
        // Launched offline, the first page request fails; the one-element array lets the lambda
        // hand the activity out.
        offline(() -> beauty[0] = launch(1, BeautyActivity.class));
        click(beauty[0].findViewById(R.id.txt_right));
        // Robolectric only records started activities, so the filter screen is built from the
        // recorded intent.
        Intent filterScreen = shadowOf(beauty[0]).getNextStartedActivity();
        BeautyListActivity[] filter = new BeautyListActivity[1];
        offline(() -> filter[0] = open(filterScreen, BeautyListActivity.class));
        // Both screens are expected to page in the same way, so the same steps run on each.
        for (Activity screen : new Activity[]{beauty[0], filter[0]}) {
            View refresh = screen.findViewById(R.id.refresh);
            ListView list = screen.findViewById(R.id.my_list);
            // more asked for: the first page comes, then the list pulled down
            swipeUp(refresh, list);
            // After the failed first load, the next request still brings page one, starting with
            // the nearest shop.
            assertEquals("洁亮洗车美容", text(list, 0, R.id.txt_shopname));
            pullDown(refresh, list);
            assertEquals(10, list.getAdapter().getCount());
            // the next page fails, and is asked for again
            offline(() -> pullUp(refresh, list));
            // A failed page adds nothing, and the page counter must not advance, or the retry
            // below would skip page two.
            assertEquals(10, list.getAdapter().getCount());
            pullUp(refresh, list);
            // The retry returns page two: 10 + 3 rows, ending with the farthest shop.
            assertEquals(13, list.getAdapter().getCount());
            assertEquals("远郊店9", text(list, 12, R.id.txt_shopname));
        }
    }

    @Test
    public void bookAnAppointment() {
        signIn();
        // Copying car 2 gives a complete row; only the plate changes, and insert assigns a new id.
        Map<String, Object> car = new HashMap<>(server.db.find("cars", "id", "2"));
        car.put("num", "AD12345");
        // insert returns the stored row, whose id is expected later in the appointment's carid.
        String carId = (String) server.db.insert("cars", car).get("id");
        Global.mCurrLat = LAT;
        Global.mCurrLng = LNG;
        BeautyActivity beauty = launch(1, BeautyActivity.class);
        // txt1 on the shops screen starts the booking form.
        click(beauty.findViewById(R.id.txt1));
        YuyueActivity form = open(shadowOf(beauty).getNextStartedActivity(), YuyueActivity.class);
        // the first service type, and the nearest shop that offers it
        assertEquals("保养", text(form, R.id.txt_type));
        assertEquals("鑫诚汽车维修中心", text(form, R.id.shopname));
        choose("美容");
        // Changing the service type re-picks the nearest shop that offers it.
        assertEquals("洁亮洗车美容", text(form, R.id.shopname));
        // another shop from the list, nearest first
        click(form.findViewById(R.id.shop_rel));
        // ForResult keeps the request intent, which receiveResult needs to route the shop screen's
        // reply back to the form.
        Intent shops = shadowOf(form).getNextStartedActivityForResult().intent;
        YyShopActivity shop = open(shops, YyShopActivity.class);
        ListView list = shop.findViewById(R.id.lv_recommend_activity);
        assertEquals("极速改装工坊", text(list, 2, R.id.shopname));
        // The row view, position and id are all passed, as a real tap on row 2 would pass them.
        list.performItemClick(row(list, 2), 2, 2);
        // This hands the picker's result code and intent to the form, as the framework does when
        // the picker finishes.
        shadowOf(form).receiveResult(shops, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        assertEquals("极速改装工坊", text(form, R.id.shopname));
        click(form.findViewById(R.id.choosecar));
        // The popup shows the plate as 京 followed by the stored num.
        choose("京AD12345");
        // One year ahead, at hour 23; the returned text is what the stored bespeaktime must equal.
        String time = pickTime(form, 1);
        ((EditText) form.findViewById(R.id.edt_name)).setText("张三");
        ((EditText) form.findViewById(R.id.edt_phone)).setText("1390000000");
        // A ten-digit phone is refused before the empty-remark check runs.
        click(form.findViewById(R.id.suer_btn));
        assertEquals("请填写正确的手机号~！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_phone)).setText("13900000000");
        click(form.findViewById(R.id.suer_btn));
        // With eleven digits the phone passes, but the remark is still empty.
        assertEquals("请填写所有信息后再次预约~！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_beizhu)).setText("打蜡");
        click(form.findViewById(R.id.suer_btn));
        assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());
        // A successful booking closes the form.
        assertTrue(form.isFinishing());
        // The seed holds six appointments, so the new one is stored with id 7.
        Map<String, Object> booked = server.db.find("appointments", "id", "7");
        // One joined string shows every field at once when it fails: user 1, the new car, shop 3
        // picked above, service type 3 (美容), status 0, and the picked time.
        assertEquals("1 " + carId + " 3 3 张三 13900000000 打蜡 0 " + time, booked.get("userid") + " " + booked.get("carid") + " " + booked.get("storeid")
                + " " + booked.get("service_type") + " " + booked.get("name") + " " + booked.get("phone") + " " + booked.get("content")
                + " " + booked.get("status") + " " + booked.get("bespeaktime"));
    }

    @Test
    public void bookingRefusals() {
        signIn();
        Global.mCurrLat = LAT;
        Global.mCurrLng = LNG;
        Map<String, Object> type = new HashMap<>();
        type.put("name", "喷漆");
        // A service type that no shop offers.
        server.db.insert("service_types", type);
        YuyueActivity form = open(new Intent(RuntimeEnvironment.getApplication(), YuyueActivity.class), YuyueActivity.class);
        click(form.findViewById(R.id.choosecar));
        // 京A12345 is the signed-in user's seeded car.
        choose("京A12345");
        // Zero years: the current year, at hour 23.
        pickTime(form, 0);
        fill(form);
        // no shop offers 喷漆: the shop shown is taken away
        choose("喷漆");
        assertEquals("附近没有相应商铺", ShadowToast.getTextOfLatestToast());
        // With no matching shop, the shop shown earlier is cleared, not kept.
        assertEquals("", text(form, R.id.shopname));
        click(form.findViewById(R.id.suer_btn));
        assertEquals("请选择要预约的商铺~！", ShadowToast.getTextOfLatestToast());
        // The refused booking leaves the form open.
        assertFalse(form.isFinishing());
        // no shop at all
        server.db.table("stores").clear();
        form = open(new Intent(RuntimeEnvironment.getApplication(), YuyueActivity.class), YuyueActivity.class);
        // With no stores the form warns as soon as it opens.
        assertEquals("附近没有相应商铺", ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.choosecar));
        choose("京A12345");
        pickTime(form, 0);
        fill(form);
        click(form.findViewById(R.id.suer_btn));
        assertEquals("请选择要预约的商铺~！", ShadowToast.getTextOfLatestToast());
        // Still the six seeded appointments: none of the refused attempts was stored.
        assertEquals(6, server.db.table("appointments").size());
        // no service type at all
        server.db.table("service_types").clear();
        form = open(new Intent(RuntimeEnvironment.getApplication(), YuyueActivity.class), YuyueActivity.class);
        // With no service types the type field stays empty rather than failing.
        assertEquals("", text(form, R.id.txt_type));
    }

    @Test
    public void shopChoiceKeepsEveryPage() {
        Global.mCurrLat = LAT;
        Global.mCurrLng = LNG;
        for (int i = 0; i < 10; i++) {
            addStore("远郊店" + i, "40.5" + i);
        }
        // as the booking form opens it, for 美容
        YyShopActivity shop = open(new Intent(RuntimeEnvironment.getApplication(), YyShopActivity.class).putExtra("serid", "3"), YyShopActivity.class);
        ListView list = shop.findViewById(R.id.lv_recommend_activity);
        assertEquals(10, list.getAdapter().getCount());
        // offline the second page fails; it comes on the next pull
        offline(() -> pullUp(shop.findViewById(R.id.refresh), list));
        // The failed second page adds nothing; the next pull must ask for page two again.
        assertEquals(10, list.getAdapter().getCount());
        pullUp(shop.findViewById(R.id.refresh), list);
        assertEquals(13, list.getAdapter().getCount());
        // Row 12 is on the second page, so the result must come from the appended rows, not only
        // from the first page.
        list.performItemClick(row(list, 12), 12, 12);
        // The picker answers with result code 1000 and the row's name and shop_id as extras; the
        // form reads these in bookAnAppointment.
        assertEquals(1000, shadowOf(shop).getResultCode());
        assertEquals("远郊店9 " + server.db.find("stores", "name", "远郊店9").get("id"),
                shadowOf(shop).getResultIntent().getStringExtra("name") + " " + shadowOf(shop).getResultIntent().getStringExtra("shop_id"));
    }

    @Test
    public void withoutACarTheFormAddsOne() {
        signIn();
        for (Map<String, Object> car : server.db.where("cars", "userid", "1")) {
            // Every car of user 1 is flagged is_del "1", so the form finds none when it asks for
            // the user's cars.
            car.put("is_del", "1");
        }
        YuyueActivity form = open(new Intent(RuntimeEnvironment.getApplication(), YuyueActivity.class), YuyueActivity.class);
        // With no car, the form opens AddCarInfoActivity for a result as it starts.
        Intent add = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(AddCarInfoActivity.class.getName(), add.getComponent().getClassName());
        // the car is added there; back on the form it is in the car list
        Map<String, Object> car = new HashMap<>(server.db.find("cars", "id", "2"));
        car.put("num", "C24680");
        car.put("is_del", "0");
        // Inserting on the server stands for the car that the add screen would save.
        server.db.insert("cars", car);
        // Result code 2000 with no data is what the form reacts to by loading the car list again.
        shadowOf(form).receiveResult(add, 2000, null);
        // The reload is a request, so its reply must be applied before the car popup is opened.
        waitForReplies();
        click(form.findViewById(R.id.choosecar));
        choose("京C24680");
        assertEquals("京C24680", text(form, R.id.car_info));
    }

    @Test
    public void myAppointmentsByStatusCancelAndDelete() {
        signIn();
        // C_FLAG "0" opens the pending tab, which holds one appointment for user 1.
        YuYueListActivity mine = myAppointments("0");
        ListView list = mine.findViewById(R.id.lv_recommend_activity);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("订单号：YY202612100001", text(list, 0, R.id.order_sn));
        // Tab clicks reload the same ListView, so list stays valid across tabs.
        tab(mine, 1);
        assertEquals("洁亮洗车美容", text(list, 0, R.id.shopname));
        View booked = row(list, 0);
        // The booked row shows its booking code.
        assertEquals("预约码：583920", ((TextView) booked.findViewById(R.id.yuyuenumber)).getText().toString());
        // the pending one, in a row view that showed the booked one (scrolling reuses them), has its icon
        tab(mine, 0);
        // Passing the booked row as convertView checks that the adapter sets the icon's visibility
        // on every bind, not only on new rows.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, booked, list).findViewById(R.id.type_icon).getVisibility());
        // cancel the pending one: the tab reloads empty
        click(row(list, 0).findViewById(R.id.type_icon));
        // confirm reads the dialog's message and presses its ensure button.
        assertEquals("是否取消订单?", confirm());
        // showedToast is needed because the empty-list toast that follows the reload becomes the
        // latest one.
        assertTrue(ShadowToast.showedToast("取消成功"));
        assertEquals("暂无预约清单", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        // Cancelling stores status -1; the row itself stays.
        assertEquals("-1", server.db.find("appointments", "id", "1").get("status"));
        // delete the refused one
        tab(mine, 4);
        assertEquals("订单号：YY202612080005", text(list, 0, R.id.order_sn));
        click(row(list, 0).findViewById(R.id.type_icon));
        assertEquals("是否删除订单?", confirm());
        assertEquals(0, list.getAdapter().getCount());
        // Deleting only flags the row with is_del "1".
        assertEquals("1", server.db.find("appointments", "id", "5").get("is_del"));
    }

    @Test
    public void myAppointmentsArePaged() throws Exception {
        signIn();
        // Eleven copies of appointment 1 with their own order numbers make twelve pending
        // appointments in all.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> a = new HashMap<>(server.db.find("appointments", "id", "1"));
            a.put("bespeakordersn", "YY" + i);
            server.db.insert("appointments", a);
        }
        YuYueListActivity mine = myAppointments("0");
        ListView list = mine.findViewById(R.id.lv_recommend_activity);
        assertEquals(10, list.getAdapter().getCount());
        // Newest first: the last copy, YY10, is on top.
        assertEquals("订单号：YY10", text(list, 0, R.id.order_sn));
        // scrolled to the end (the list's scroll listener told so): the second page, which offline fails
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's scroll listener is read from AbsListView's private field so that its idle
        // callback can be called directly.
        java.lang.reflect.Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener scrolled = (AbsListView.OnScrollListener) f.get(list);
        offline(() -> {
            // State 0 is SCROLL_STATE_IDLE; at the end of the list this asks for the next page.
            scrolled.onScrollStateChanged(list, 0);
            waitForReplies();
        });
        // Offline, page two fails and the ten rows stay.
        assertEquals(10, list.getAdapter().getCount());
        scrolled.onScrollStateChanged(list, 0);
        waitForReplies();
        // The retry brings page two: the two remaining appointments.
        assertEquals(12, list.getAdapter().getCount());
        // Appointment 1 itself is the oldest, so it comes last at index 11.
        assertEquals("订单号：YY202612100001", text(list, 11, R.id.order_sn));
    }

    @Test
    public void payAFinishedAppointment() {
        signIn();
        // Tab "2" holds the finished appointment that still has to be paid.
        YuYueListActivity mine = myAppointments("2");
        ListView list = mine.findViewById(R.id.lv_recommend_activity);
        assertEquals("订单金额:260.00", text(list, 0, R.id.txt_price));
        click(row(list, 0).findViewById(R.id.type_icon));
        Intent pay = shadowOf(mine).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), pay.getComponent().getClassName());
        // The payment page is a web URL that ends with the appointment id, 3.
        assertEquals("http://app.web.example/h5/buy_bespeak/3", pay.getStringExtra("url"));
        // The list closes once the payment page is started.
        assertTrue(mine.isFinishing());
        // signed out meanwhile: sign-in first
        mine = myAppointments("2");
        // Signing out with the list already open shows that the sign-in check happens on the tap.
        Global.logout(mine);
        click(row((ListView) mine.findViewById(R.id.lv_recommend_activity), 0).findViewById(R.id.type_icon));
        assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appointmentDetail() {
        signIn();
        YuYueListActivity mine = myAppointments("3");
        // The icon on a completed row opens its detail screen.
        click(row((ListView) mine.findViewById(R.id.lv_recommend_activity), 0).findViewById(R.id.type_icon));
        YuYueDetailActivity detail = open(shadowOf(mine).getNextStartedActivity(), YuYueDetailActivity.class);
        assertEquals("订单已完成", text(detail, R.id.txt_status));
        assertEquals("订单号:WX202612050004", text(detail, R.id.order_sn));
        assertEquals("极速改装工坊", text(detail, R.id.content));
        assertEquals("全车镀晶", text(detail, R.id.txt_content));
        assertEquals("600.00", text(detail, R.id.txt_money));
        assertEquals("付款时间:2026-12-05 17:20", text(detail, R.id.txt_paytime));
        // another user's order is not shown
        open(new Intent(detail, YuYueDetailActivity.class).putExtra("order_id", "6"), YuYueDetailActivity.class);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adPopupCloses() {
        // The dialog is built on a set-up MainActivity, which supplies a window for show.
        YuyueDailog ad = new YuyueDailog(Robolectric.buildActivity(MainActivity.class).setup().get());
        ad.show();
        click(ad.findViewById(R.id.img_cancle));
        assertFalse(ad.isShowing());
    }

    @Test
    public void rescueLineForTheLocatedPlace() {
        // no place yet: the phone is located first (Shanghai)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2200);
        here.setLongitude(121.4800);
        // The fix carries the current time.
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Global's position is left unset here, so the screen has to locate the phone itself.
        BeautyActivity beauty = launch(1, BeautyActivity.class);
        click(beauty.findViewById(R.id.txt2));
        // The located latitude is written back into Global.
        assertEquals(31.22, Global.mCurrLat, 1e-6);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The call is confirmed first: nothing is dialled before the positive button.
        assertEquals("确定拨打手机智能掌控售后电话？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = shadowOf(beauty).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4006002002", dial.getDataString());
        // Exactly one AlertDialog may have been shown: the confirmation, with no second prompt
        // while locating.
        int asked = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            asked += shown instanceof AlertDialog ? 1 : 0;
        }
        assertEquals(1, asked);
        // Beijing from Global's place
        Global.mCurrLat = LAT;
        Global.mCurrLng = LNG;
        click(beauty.findViewById(R.id.txt2));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("tel:4006001001", shadowOf(beauty).getNextStartedActivity().getDataString());
    }

    @Test
    public void filterShopsByServiceAndShopType() {
        Global.mCurrLat = LAT;
        Global.mCurrLng = LNG;
        BeautyActivity beauty = launch(1, BeautyActivity.class);
        click(beauty.findViewById(R.id.txt_right));
        BeautyListActivity filter = open(shadowOf(beauty).getNextStartedActivity(), BeautyListActivity.class);
        ListView list = filter.findViewById(R.id.my_list);
        // Unfiltered, the filter screen lists the three seeded shops.
        assertEquals(3, list.getAdapter().getCount());
        click(filter.findViewById(R.id.txt_sertype));
        choose("维修");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("鑫诚汽车维修中心", text(list, 0, R.id.txt_shopname));
        click(filter.findViewById(R.id.txt_shoptype));
        choose("改装店");
        // Both filters combine, and each button shows its current choice.
        assertEquals("维修 改装店", text(filter, R.id.txt_sertype) + " " + text(filter, R.id.txt_shoptype));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("极速改装工坊", text(list, 0, R.id.txt_shopname));
        click(filter.findViewById(R.id.txt_sertype));
        // Changing the service type keeps the shop type, and no shop matches both.
        choose("洗车");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("暂时没有店铺哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFilterChosenAfterPagingShowsItsFirstPageAndPagesOn() {
        tenFarShops();
        BeautyActivity beauty = launch(1, BeautyActivity.class);
        click(beauty.findViewById(R.id.txt_right));
        BeautyListActivity filter = open(shadowOf(beauty).getNextStartedActivity(), BeautyListActivity.class);
        View refresh = filter.findViewById(R.id.refresh);
        ListView list = filter.findViewById(R.id.my_list);
        assertEquals("远郊店0", text(list, 3, R.id.txt_shopname));
        // Here the same unrated shop lights two stars, against none on the shops screen.
        assertEquals(2, stars(row(list, 3)));
        pullUp(refresh, list);
        pullUp(refresh, list);
        assertEquals(13, list.getAdapter().getCount());
        // Two pulls reach the end: 13 shops, then the end-of-list toast.
        assertEquals("没有更多了哦~~", ShadowToast.getTextOfLatestToast());
        // 维修: 12 shops, from the first
        click(filter.findViewById(R.id.txt_sertype));
        choose("维修");
        // A new filter starts again from page one: ten rows, even though the list had been paged
        // to its end.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("鑫诚汽车维修中心", text(list, 0, R.id.txt_shopname));
        pullUp(refresh, list);
        // The ten copies share store 1's services, so 维修 matches two seeded shops plus ten: 12
        // across two pages.
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void aShopOpensItsPage() {
        Global.mCurrLat = LAT;
        Global.mCurrLng = LNG;
        BeautyActivity beauty = launch(1, BeautyActivity.class);
        ListView list = beauty.findViewById(R.id.my_list);
        // a refresh that fails keeps the shops shown, and a tap opens the one tapped
        offline(() -> pullDown(beauty.findViewById(R.id.refresh), list));
        // lly_click is the part of the row that opens the shop page.
        click(row(list, 0).findViewById(R.id.lly_click));
        ShopCarWebAcitivity page = open(shadowOf(beauty).getNextStartedActivity(), ShopCarWebAcitivity.class);
        WebView web = page.findViewById(R.id.web_wvView);
        // The page loaded ends with the tapped shop's id, 2.
        assertEquals("http://app.carservice.example/index/index/weixiudian/id/2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void searchStoresAndGasStations() {
        // Launcher entry 12 opens the search screen, which starts with three stores.
        CarCategoryListActivity search = launch(12, CarCategoryListActivity.class);
        ListView list = search.findViewById(R.id.listview_discount_oil);
        assertEquals(3, list.getAdapter().getCount());
        EditText key = search.findViewById(R.id.edit_car_category_list_search);
        // An empty keyword is refused with a toast, and the list is kept.
        key.setText("");
        click(search.findViewById(R.id.tv_car_category_list_search));
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        key.setText("洗车");
        click(search.findViewById(R.id.tv_car_category_list_search));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("洁亮洗车美容", text(list, 0, R.id.txt_store_name));
        key.setText("加油");
        click(search.findViewById(R.id.tv_car_category_list_search));
        // No store matches, so the no-data text is shown.
        assertEquals(View.VISIBLE, search.findViewById(R.id.txt_nodata).getVisibility());
        // the gas-station tab searches stations
        TabLayout tabs = search.findViewById(R.id.tab);
        // The TabLayout's first child is the strip that holds the tab views; child 1 is the
        // gas-station tab.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        // Switching tabs hides the no-data text and lists every station.
        assertEquals(View.GONE, search.findViewById(R.id.txt_nodata).getVisibility());
        assertEquals(5, list.getAdapter().getCount());
        key.setText("中石油");
        click(search.findViewById(R.id.tv_car_category_list_search));
        // Name and price are checked together on the first match.
        assertEquals("中石油建国门加油站 ￥7.02/升", text(list, 0, R.id.txt_oil_name) + " " + text(list, 0, R.id.txt_oil_price));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void discountGasStationsNearby() {
        Global.mCurrLat = LAT;
        Global.mCurrLng = LNG;
        DiscountOilActivity oil = launch(3, DiscountOilActivity.class);
        ListView list = oil.findViewById(R.id.lv_discount_oil);
        // Five stations, nearest first, from Global's position.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("中石油建国门加油站 中石化东长安街加油站 中石化望京加油站 壳牌中关村加油站 中石油浦东加油站",
                text(list, 0, R.id.txt_oil_name) + " " + text(list, 1, R.id.txt_oil_name) + " " + text(list, 2, R.id.txt_oil_name)
                        + " " + text(list, 3, R.id.txt_oil_name) + " " + text(list, 4, R.id.txt_oil_name));
        // The nearest station's distance uses the same two-decimal "Km" format as the shops.
        assertEquals("1.71Km", text(list, 0, R.id.txt_oil_distance));
    }

    // ---- helpers ----

    /** Picks the launcher entry and opens the screen it starts. */
    private static <T extends Activity> T launch(int entry, Class<T> screen) {
        // setup runs the launcher through create, start and resume, so its list is laid out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher's only content view is the list of entries.
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // No row view is passed; the position alone picks the entry.
        list.performItemClick(null, entry, entry);
        return open(shadowOf(main).getNextStartedActivity(), screen);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Checking the component first makes wrong navigation fail here, with both class names,
        // rather than on some later lookup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built with the given intent so that it sees the extras the caller set.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Waiting applies the replies to the requests a screen sends while it starts.
        waitForReplies();
        return activity;
    }

    private static void click(View view) {
        // performClick runs the listener at once; the wait applies whatever it asked the server
        // for.
        view.performClick();
        waitForReplies();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter bind a new row, so the row always reflects the
        // adapter's data for that position.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the text in the newest window that shows it (a popup's row). */
    private static void choose(String text) {
        // The window views come in the order they were added; scanning from the end prefers the
        // newest popup over the screen beneath it.
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), text);
            if (found != null) {
                // a list row is picked by the list, other rows by their own click
                for (View v = found; v.getParent() instanceof View; v = (View) v.getParent()) {
                    if (v.getParent() instanceof ListView) {
                        ListView list = (ListView) v.getParent();
                        int position = list.getPositionForView(v);
                        // An item listener is fired by the list's performItemClick, not by
                        // clicking a view inside the row.
                        list.performItemClick(v, position, position);
                        waitForReplies();
                        return;
                    }
                }
                // Text outside a list, such as a button in a popup, is clicked directly.
                click(found);
                return;
            }
        }
        // Failing with the text sought names the missing choice.
        throw new AssertionError("no " + text);
    }

    private static View find(View view, String text) {
        // contentEquals compares with any CharSequence, and isShown skips hidden views, so only
        // visible text matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first: the first match in child order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks today 23:xx, years ahead, in the form's date picker; returns the time shown. */
    private static String pickTime(YuyueActivity form, int years) {
        click(form.findViewById(R.id.choosetime));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // In the dialog's view, child 0 is the year picker and child 3 is the hour picker.
        NumberPicker year = (NumberPicker) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        // The year moves on by the given number of years; zero keeps it.
        year.setValue(year.getValue() + years);
        NumberPicker hour = (NumberPicker) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(3);
        hour.setValue(23);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The form's own text for the time is returned so that callers can compare it with what
        // was stored.
        return text(form, R.id.time);
    }

    private static void fill(YuyueActivity form) {
        ((EditText) form.findViewById(R.id.edt_name)).setText("张三");
        ((EditText) form.findViewById(R.id.edt_phone)).setText("13900000000");
        ((EditText) form.findViewById(R.id.edt_beizhu)).setText("打蜡");
    }

    /** My appointments on a tab, as ServiceDetailActivity opens them. */
    private static YuYueListActivity myAppointments(String tab) {
        // C_FLAG picks the tab the list opens on, as a string index.
        return open(new Intent(RuntimeEnvironment.getApplication(), YuYueListActivity.class).putExtra("C_FLAG", tab), YuYueListActivity.class);
    }

    private static void tab(YuYueListActivity screen, int index) {
        TabLayout tabs = screen.findViewById(R.id.circle_tab);
        // As in the search screen, the tab views are children of the TabLayout's first child.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
    }

    /** Confirms the latest warning dialog; returns its message. */
    private static String confirm() {
        // The warning dialog uses its own layout with txt_msg and txt_ensure, not the platform's
        // message and buttons.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String msg = ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
        click(dialog.findViewById(R.id.txt_ensure));
        return msg;
    }

    /** Drags the list up at its end: load-more. */
    private static void pullUp(View layout, ListView list) {
        // Selecting the last row puts the list at its end, the state in which a drag counts as
        // load-more.
        list.setSelection(list.getAdapter().getCount() - 1);
        // Idling the main looper lets the selection and layout settle before the touch events
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
        long t = System.currentTimeMillis();
        // Down at y 300, move to 200, up at 100: a 200-pixel upward drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        waitForReplies();
    }

    /** Pulls the list down from its top: refresh. */
    private static void pullDown(View layout, ListView list) {
        // Selecting row 0 puts the list at its top, where a downward drag counts as refresh.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = System.currentTimeMillis();
        // Down at y 100, move to 300, up at 500: a 400-pixel downward drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 500, 0));
        waitForReplies();
    }

    /** The stars a shop row lights. */
    private static int stars(View row) {
        ViewGroup bar = row.findViewById(R.id.rb_driver);
        int lit = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            // A star counts as lit only when its text colour equals 0xFFFFA000 exactly; any other
            // colour counts as unlit.
            lit += ((TextView) bar.getChildAt(i)).getCurrentTextColor() == 0xFFFFA000 ? 1 : 0;
        }
        return lit;
    }

    private static void addStore(String name, String lat) {
        // Copying store 1 keeps its services, type and longitude; only the name and latitude
        // change.
        Map<String, Object> store = new HashMap<>(server.db.find("stores", "id", "1"));
        store.put("name", name);
        store.put("lat", lat);
        // insert gives the copy a new id, which is what the shop picker returns as shop_id.
        server.db.insert("stores", store);
    }
}
