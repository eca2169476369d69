/*
 * Drives the car-service tab and every screen it opens through Robolectric, checking what each
 * screen shows and what it changes in the server's rows. Each test signs in, builds the launcher
 * or a screen, and clicks views; after anything that talks to the server it calls waitForReplies
 * before asserting. Between steps it reads screens through small helpers that click, idle the main
 * looper, read texts, pick dates and popup lines, and scroll lists. The location and geocoder
 * state lives in one shared application context, so userAt sets it and the @After method clears it
 * for the next test.
 */
package com.dalnoren.daishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.dalnoren.daishu.New.Activity.CarManager.InstructionsActivity;
import com.dalnoren.daishu.activity.ControlCar.AccreditActivity;
import com.dalnoren.daishu.activity.ControlCar.AccreditContactsActivity;
import com.dalnoren.daishu.activity.ControlCar.BorrowCarActivity;
import com.dalnoren.daishu.activity.ControlCar.CarMessageActivity;
import com.dalnoren.daishu.activity.ControlCar.CarRailActivity;
import com.dalnoren.daishu.activity.ControlCar.CarTrackActivity;
import com.dalnoren.daishu.activity.ControlCar.CarTrackMapActivity;
import com.dalnoren.daishu.activity.ControlCar.ControlCarControlActivity;
import com.dalnoren.daishu.activity.ControlCar.LoactionActivity;
import com.dalnoren.daishu.activity.ControlCar.RechargeActivity;
import com.dalnoren.daishu.activity.ControlCar.RechargeHistoryActivity;
import com.dalnoren.daishu.activity.ControlCar.RepairCarModeActivity;
import com.dalnoren.daishu.activity.MainActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.bean.CarTrackBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.fragment.carcontrol.CarServiceFragment;
import com.dalnoren.daishu.utils.AllUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The car service tab and the screens it opens (JOBS.md A7-A11, A13-A17). */
public class CarServiceTest extends ServerTest {

    /** AllUtils keeps the first application it saw: the location client and geocoder of the screens use that one. */
    private static Context places() {
        // Every location, connectivity and geocoder shadow in these tests is reached through this
        // context, because the test application can differ from the one AllUtils kept.
        return AllUtils.getInstance().mContext;
    }

    /**
     * Runs after every test: the shared context outlives a single test, so a last-known location
     * or geocoder answer left set here would reach the next test's screens.
     */
    @After
    public void forgetPlaces() {
        // The null last-known location and empty geocoder list match the state before any userAt
        // call.
        LocationManager lm = (LocationManager) places().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(GeocodeSearch.getGeocoder(places())).setFromLocation(Collections.<Address>emptyList());
    }

    // ---- helpers ----

    private static void idle() {
        // Runs the main looper's queued messages, so posted work such as toasts, dialogs and
        // fragment transactions has happened before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The assertion fails if the view has no click listener, so a wrong view id shows up at the
     * click rather than at a later assertion.
     */
    private static void click(View v) {
        assertTrue(v.performClick());
        idle();
    }

    /**
     * Time and elapsed-realtime are set to now, so the fix reads as current rather than as a
     * zero-aged point.
     */
    private static Location place(double lat, double lng) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setTime(System.currentTimeMillis());
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return loc;
    }

    /**
     * Sets the GPS last-known location to the given point and makes the geocoder answer with one
     * address holding this line; that address's own coordinates are always 39.9, 116.4, whatever
     * point is passed in.
     */
    private static void userAt(double lat, double lng, String carAddress) {
        LocationManager lm = (LocationManager) places().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, place(lat, lng));
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, carAddress);
        address.setLatitude(39.9);
        address.setLongitude(116.4);
        List<Address> found = new ArrayList<>();
        found.add(address);
        shadowOf(GeocodeSearch.getGeocoder(places())).setFromLocation(found);
    }

    /** Signs in, opens 远程控车 from the launcher and shows the 服务 tab. */
    private static CarServiceFragment openServiceTab() {
        // In the launcher, the first child of the content view is the entry list, and position 5
        // is the entry that starts the control-car screen.
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView entries = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        entries.performItemClick(null, 5, 5);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The host is built from the intent the launcher started, so it gets the same extras a
        // user's tap would give it.
        ControlCarControlActivity host = Robolectric.buildActivity(ControlCarControlActivity.class, intent).setup().get();
        TabLayout tabs = (TabLayout) host.findViewById(R.id.tb_layout_control_car);
        // Tab 1 is the service tab; selecting it adds the fragment, whose requests are answered
        // before the loop below looks for it.
        tabs.getTabAt(1).select();
        waitForReplies();
        // Fails with an AssertionError if none of the host's fragments is a CarServiceFragment.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarServiceFragment) {
                return (CarServiceFragment) f;
            }
        }
        throw new AssertionError("no service tab");
    }

    /**
     * Returns the intent started by this click alone, or null when the click started nothing; the
     * loop first empties the queue of intents started earlier, because getNextStartedActivity
     * returns the oldest one still queued.
     */
    private static Intent menu(CarServiceFragment tab, int id) {
        while (shadowOf(tab.getActivity()).getNextStartedActivity() != null) {
            // the control tab's permission request and the like
        }
        click(tab.getView().findViewById(id));
        return shadowOf(tab.getActivity()).getNextStartedActivity();
    }

    /**
     * The intent must be non-null and name its component; checking the class name first makes a
     * wrong navigation fail with a readable mismatch instead of a later cast or missing-view
     * error.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitForReplies();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row through the adapter with no convert view, so a row can be read without
     * the list being measured or laid out.
     */
    private static String rowText(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** Scrolls the list to its last row, as a user does to load the next page. */
    private static void scrollToEnd(ListView list) throws Exception {
        // Selecting the last index, then measuring and laying out at a fixed 480 by 800, gives the
        // list real child views and visible positions for the scroll listener to read.
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The list's own scroll listener is a private AbsListView field; calling it with
        // SCROLL_STATE_IDLE is what the tests use in place of a user's fling, and afterwards the
        // replies are waited for.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForReplies();
    }

    /**
     * Month is passed 1-based and lowered by one for DatePickerDialog, whose months run 0 to 11;
     * for example 11 becomes 10, and the field then reads 2026/11/01 as asserted in the messages
     * test.
     */
    private static void pickDate(TextView field, int year, int month, int day) {
        click(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Confirms the most recent dialog through its txt_ensure view and waits for whatever request
     * the confirmation sends.
     */
    private static void ensureDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.txt_ensure));
        waitForReplies();
    }

    /** Picks the line with this text in the drop-down list the screen opened. */
    private static void pickFromPopup(String line) {
        // The latest popup's content view holds a group whose children are the TextView lines; the
        // first line whose text equals the argument is clicked, and an AssertionError names the
        // line when none matches.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup lines = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        for (int i = 0; i < lines.getChildCount(); i++) {
            if (line.equals(((TextView) lines.getChildAt(i)).getText().toString())) {
                click(lines.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no line " + line);
    }

    /**
     * Reads the AMap of the MapView with this id under the given root, whether that root is a
     * fragment's view or an activity's decor view.
     */
    private static AMap map(View root, int id) {
        return ((MapView) root.findViewById(id)).getMap();
    }

    // ---- A8 where the car is ----

    @Test
    public void serviceTabShowsCarAndUserOnTheMap() {
        // The user stands at 39.900, 116.390 and the geocoder will name the car's place with this
        // line.
        userAt(39.900, 116.390, "北京市东城区东长安街1号");
        CarServiceFragment tab = openServiceTab();
        View root = tab.getView();
        // a later fix of the location client, now that the car is known
        LocationManager lm = (LocationManager) places().getSystemService(Context.LOCATION_SERVICE);
        // The simulated update arrives after the tab is up; the assertion below still expects the
        // user's point at 39.900, the last-known location.
        shadowOf(lm).simulateLocation(place(39.901, 116.391));
        idle();

        AMap map = map(root, R.id.map_service_fragment_car_control);
        assertEquals(39.900, map.getMyLocation().getLatitude(), 1e-9);
        List<Marker> markers = map.getMapScreenMarkers();
        // Exactly one screen marker, the car; the user is shown as the map's my-location point,
        // not as a marker.
        assertEquals(1, markers.size());
        // the car's GPS point 39.915,116.404 drawn in the map's frame
        assertEquals(39.9164, markers.get(0).getPosition().latitude, 1e-3);
        assertEquals(116.4102, markers.get(0).getPosition().longitude, 1e-3);
        assertEquals("汽车位置:北京市东城区东长安街1号", text(root, R.id.tv_car_loaction_service_fragment_car_control));
        String distance = text(root, R.id.tv_car_user_distance_service_fragment_car_control);
        assertTrue(distance, distance.startsWith("汽车距离您的距离： ") && distance.endsWith("km"));
        // The prefix before the number is ten characters long, including the trailing space, and
        // the last two are "km"; substring(10, length - 2) leaves only the number, here about
        // 2.37.
        float km = Float.parseFloat(distance.substring(10, distance.length() - 2));
        assertEquals(2.37, km, 0.01);
    }

    @Test
    public void serviceTabOfflineSaysItCannotLocate() {
        // The network info is saved and put back in finally, because the connectivity service
        // belongs to the shared context and a null network would reach later tests.
        ConnectivityManager cm = (ConnectivityManager) places().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            userAt(39.900, 116.390, "北京市东城区东长安街1号");
            CarServiceFragment tab = openServiceTab();
            assertEquals("没有网络无法定位！！！", ShadowToast.getTextOfLatestToast());
            // With no active network the screen shows the toast and never sets a my-location
            // point, so getMyLocation is null.
            assertNull(map(tab.getView(), R.id.map_service_fragment_car_control).getMyLocation());
        } finally {
            shadowOf(cm).setActiveNetworkInfo(network);
        }
    }

    @Test
    public void locationScreenFromTheLauncherShowsThePushedCar() {
        // Only the user's point and the geocoder answer are set here; the car's point comes later,
        // from the broadcast.
        userAt(39.900, 116.390, "北京市朝阳区建国路88号");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView entries = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // Position 11 of the launcher list is this entry, checked by its text before it is
        // clicked.
        assertEquals("车辆位置", entries.getAdapter().getItem(11));
        entries.performItemClick(null, 11, 11);
        LoactionActivity screen = start(LoactionActivity.class, shadowOf(main).getNextStartedActivity());
        // the car's position arrives as a push
        Bundle data = new Bundle();
        // The push bundle carries a JSON string whose txt.gps holds "latitude,longitude".
        data.putString("cn.jpush.android.EXTRA", "{\"txt\":{\"gps\":\"39.9087,116.4605\"}}");
        // Sent through LocalBroadcastManager with the action this screen listens for; idle then
        // delivers it on the main looper.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("car_conrol_notify").putExtra("data", data));
        idle();

        AMap map = map(screen.getWindow().getDecorView(), R.id.map_service_fragment_car_control);
        assertEquals(39.900, map.getMyLocation().getLatitude(), 1e-9);
        // Unlike the service tab, the pushed longitude is drawn unchanged, so it is compared at
        // 1e-9.
        assertEquals(116.4605, map.getMapScreenMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals("汽车位置:北京市朝阳区建国路88号", text(screen.getWindow().getDecorView(), R.id.tv_car_loaction_service_fragment_car_control));
        String distance = text(screen.getWindow().getDecorView(), R.id.tv_car_user_distance_service_fragment_car_control);
        // The same ten-character prefix and "km" suffix are stripped; the user-to-car distance
        // here is about 6.09.
        assertEquals(6.09, Float.parseFloat(distance.substring(10, distance.length() - 2)), 0.01);
    }

    // ---- A7 messages ----

    @Test
    public void messagesInThreeTabsPagedAndFilteredByDates() throws Exception {
        CarServiceFragment tab = openServiceTab();
        // The history-message menu item opens CarMessageActivity; control, alarm and safety
        // messages each get their own list, one per tab.
        CarMessageActivity screen = start(CarMessageActivity.class, menu(tab, R.id.tv_history_message_service_fragment_car_control));
        ListView control = screen.findViewById(R.id.listview_tab1_message_activity);
        ListView alarm = screen.findViewById(R.id.listview_tab2_message_activity);
        ListView safety = screen.mListview_tab3_message_activity;
        // The first page of each tab holds at most 10 rows; the control tab has more, the alarm
        // and safety tabs fit on one page.
        assertEquals(10, control.getAdapter().getCount());
        assertEquals("远程设防成功", rowText(control, 0, R.id.tv_tab1_car_history_message_activity));
        assertEquals(3, alarm.getAdapter().getCount());
        assertEquals(2, safety.getAdapter().getCount());
        assertEquals("车辆超速提醒", rowText(safety, 0, R.id.tv_tab3_car_history_message_activity));
        // the next page refused (the car deactivated meanwhile), then asked for again
        Map<String, Object> car = server.db.find("cars", "id", "1");
        car.put("is_active", "0");
        scrollToEnd(control);
        // The refused page leaves the 10 rows as they were; the second scroll asks for it again
        // and brings the count to 12.
        assertEquals(10, control.getAdapter().getCount());
        car.put("is_active", "1");
        scrollToEnd(control);
        assertEquals(12, control.getAdapter().getCount());
        assertTrue(rowText(control, 11, R.id.tv_tab1_time_car_history_message_activity).startsWith("2026-12-01 "));

        // alarms from 2026/11/01 to 2026/11/20 (the end day included)
        ((TabLayout) screen.findViewById(R.id.tb_layout_message_activity_control_car)).getTabAt(1).select();
        TextView start = screen.findViewById(R.id.tv_start_time_car_message_activity);
        TextView end = screen.findViewById(R.id.tv_end_time_car_message_activity);
        View search = screen.findViewById(R.id.btb_search_car_message_activity);
        // Searching with both dates empty is refused by the first check, before the order of the
        // dates is looked at.
        click(search);
        assertEquals("搜索必须有起止时间和终止时间", ShadowToast.getTextOfLatestToast());
        pickDate(start, 2026, 11, 20);
        pickDate(end, 2026, 11, 1);
        click(search);
        assertEquals("起止时间必须小于终止时间", ShadowToast.getTextOfLatestToast());
        // The refused search leaves the alarm list at its 3 rows.
        assertEquals(3, alarm.getAdapter().getCount());
        pickDate(start, 2026, 11, 1);
        pickDate(end, 2026, 11, 20);
        // Picked dates are shown as year/month/day with two-digit month and day.
        assertEquals("2026/11/01", start.getText().toString());
        click(search);
        waitForReplies();
        // The range includes its end day and keeps 2 of the 3 alarms.
        assertEquals(2, alarm.getAdapter().getCount());
        assertEquals("非法开门报警", rowText(alarm, 0, R.id.tv_tab2_car_history_message_activity));
        assertEquals("车辆震动报警", rowText(alarm, 1, R.id.tv_tab2_car_history_message_activity));
        // the safety tab, not searched, keeps its rows when it asks for more
        ((TabLayout) screen.findViewById(R.id.tb_layout_message_activity_control_car)).getTabAt(2).select();
        scrollToEnd(safety);
        // A tab that was never searched keeps its own rows when it loads more; the alarm search
        // does not carry over to it.
        assertEquals(2, safety.getAdapter().getCount());
        assertEquals("车辆超速提醒", rowText(safety, 0, R.id.tv_tab3_car_history_message_activity));

        // control messages from 2026/12/02 to 2026/12/12: the second page keeps the dates
        ((TabLayout) screen.findViewById(R.id.tb_layout_message_activity_control_car)).getTabAt(0).select();
        pickDate(start, 2026, 12, 2);
        pickDate(end, 2026, 12, 12);
        click(search);
        waitForReplies();
        // The search's first page is full at 10 rows, so scrolling asks for a second page with the
        // same start and end dates.
        assertEquals(10, control.getAdapter().getCount());
        scrollToEnd(control);
        assertEquals(11, control.getAdapter().getCount());
        assertTrue(rowText(control, 10, R.id.tv_tab1_time_car_history_message_activity).startsWith("2026-12-02 "));
        // a new search shows its own range alone, from page 1
        pickDate(start, 2026, 12, 1);
        pickDate(end, 2026, 12, 3);
        click(search);
        waitForReplies();
        // The new search starts again from page 1 and replaces the rows rather than adding to the
        // 11 already shown.
        assertEquals(3, control.getAdapter().getCount());
        assertTrue(rowText(control, 2, R.id.tv_tab1_time_car_history_message_activity).startsWith("2026-12-01 "));
    }

    // ---- A9 trips ----

    @Test
    public void tripsListedDrawnAndDeleted() {
        CarServiceFragment tab = openServiceTab();
        Intent intent = menu(tab, R.id.tv_car_line_service_fragment_car_control);
        // The trip menu passes the car's plate as the carNum extra.
        assertEquals("京A12345", intent.getStringExtra("carNum"));
        CarTrackActivity trips = start(CarTrackActivity.class, intent);
        ListView list = trips.findViewById(R.id.lv_accredit_car_track_activity);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("京A12345", rowText(list, 0, R.id.tv_car_num_list_item_car_track_activity));
        // Mileage is shown with one decimal and a "km" suffix.
        assertEquals("6.2km", rowText(list, 0, R.id.tv_licheng_list_item_car_track_activity));
        assertTrue(rowText(list, 1, R.id.tv_end_time_address_list_item_car_track_activity).endsWith("北京市海淀区中关村大街27号"));

        // a trip on the map: its points, a start and an end marker
        list.performItemClick(null, 1, 1);
        CarTrackMapActivity mapScreen = start(CarTrackMapActivity.class, shadowOf(trips).getNextStartedActivity());
        AMap map = map(mapScreen.getWindow().getDecorView(), R.id.map_car_track_map_activity);
        List<PolylineOptions> lines = map.getPolylines();
        assertEquals(1, lines.size());
        // The trip's 5 points form one polyline; the start and end markers are checked against its
        // first and last point.
        assertEquals(5, lines.get(0).getPoints().size());
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(2, markers.size());
        assertEquals(lines.get(0).getPoints().get(0).latitude, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(lines.get(0).getPoints().get(4).latitude, markers.get(1).getPosition().latitude, 1e-9);

        // long press, confirm: the stand-in drops the trip and the list reloads
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        idle();
        ensureDialog();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.db.find("car_tracks", "ide", "T2026120801"));
        assertEquals(2, list.getAdapter().getCount());
        // After the reload, row 1 holds the trip that used to follow the deleted one.
        assertEquals("T2026120501", ((CarTrackBean.ResponseBean) list.getAdapter().getItem(1)).ide);
    }

    @Test
    public void deletingATripAfterLoadingMoreReloadsFromTheFirstPage() throws Exception {
        // ten older trips: two pages
        for (int i = 0; i < 10; i++) {
            // Each copy of trip 1 loses its id so insert gives it a new one, and gets its own ide
            // and a start time one hour (3600000 ms) after the one before.
            Map<String, Object> trip = new LinkedHashMap<>(server.db.find("car_tracks", "id", "1"));
            trip.remove("id");
            trip.put("ide", "T20261101" + i);
            trip.put("startTime", String.valueOf(1793491200000L + i * 3600000L));
            server.db.insert("car_tracks", trip);
        }
        CarServiceFragment tab = openServiceTab();
        CarTrackActivity trips = start(CarTrackActivity.class, menu(tab, R.id.tv_car_line_service_fragment_car_control));
        ListView list = trips.findViewById(R.id.lv_accredit_car_track_activity);
        scrollToEnd(list);
        // 3 trips plus the 10 copies make 13, which only shows after the second page is loaded.
        assertEquals(13, list.getAdapter().getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 12, 12);
        idle();
        ensureDialog();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting row 12 leaves 12 trips, but the list reloads from page 1 and shows its 10 rows,
        // newest first.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("T2026121001", ((CarTrackBean.ResponseBean) list.getAdapter().getItem(0)).ide);
    }

    // ---- A10 fence ----

    @Test
    public void fenceSetAndCancelledFromTheServiceTab() {
        CarServiceFragment tab = openServiceTab();
        Intent intent = menu(tab, R.id.tv_car_pen_service_fragment_car_control);
        // With no fence set, the menu passes an empty distance extra.
        assertEquals("", intent.getStringExtra("distance"));
        CarRailActivity rail = start(CarRailActivity.class, intent);
        EditText distance = rail.findViewById(R.id.et_distance_car_rail_activity);
        View confirm = rail.findViewById(R.id.btn_confirm_car_rail_activity);
        click(confirm);
        // An empty distance is refused first, then a non-numeric one; neither sends anything, so
        // is_fence stays "0".
        assertEquals("请设置围栏距离", ShadowToast.getTextOfLatestToast());
        distance.setText("五百");
        click(confirm);
        assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.db.find("cars", "id", "1").get("is_fence"));
        distance.setText("500");
        click(confirm);
        waitForReplies();
        // A saved fence finishes the screen; the server row then holds the flag, the distance and
        // the car's latitude as the fence centre.
        assertTrue(rail.isFinishing());
        Map<String, Object> car = server.db.find("cars", "id", "1");
        assertEquals("1", car.get("is_fence"));
        assertEquals("500", car.get("distance"));
        assertEquals("39.915", car.get("fence_lat"));
        // overTls records, per request path, whether that request went over TLS.
        assertTrue(server.overTls.get("v1/kulalacar/setfence"));

        // back on the tab: it reloads the state, and the fence screen now offers to cancel
        shadowOf(tab.getActivity()).receiveResult(intent, Activity.RESULT_OK, null);
        waitForReplies();
        intent = menu(tab, R.id.tv_car_pen_service_fragment_car_control);
        assertEquals("500", intent.getStringExtra("distance"));
        rail = start(CarRailActivity.class, intent);
        confirm = rail.findViewById(R.id.btn_confirm_car_rail_activity);
        assertEquals("取消围栏", ((TextView) confirm).getText().toString());
        click(confirm);
        waitForReplies();
        assertTrue(rail.isFinishing());
        // car is the same live row read before, so it shows the cancel: the flag back to "0" and
        // the distance emptied.
        assertEquals("0", car.get("is_fence"));
        assertEquals("", car.get("distance"));
        assertTrue(server.overTls.get("v1/kulalacar/cancelfence"));
        shadowOf(tab.getActivity()).receiveResult(intent, Activity.RESULT_OK, null);
        waitForReplies();
        assertEquals("", menu(tab, R.id.tv_car_pen_service_fragment_car_control).getStringExtra("distance"));
    }

    @Test
    public void serviceMenuWithoutAnActivatedCarRefuses() {
        // With the car deactivated, each of these three menu items starts nothing and shows the
        // same toast.
        server.db.find("cars", "id", "1").put("is_active", "0");
        CarServiceFragment tab = openServiceTab();
        for (int id : new int[]{R.id.tv_car_pen_service_fragment_car_control, R.id.tv_repair_mode_service_fragment_car_control,
                R.id.tv_history_message_service_fragment_car_control}) {
            assertNull(menu(tab, id));
            assertEquals("没有激活车辆", ShadowToast.getTextOfLatestToast());
        }
    }

    // ---- A11 repair mode ----

    @Test
    public void repairModeOnRefusesCommandsThenOff() {
        CarServiceFragment tab = openServiceTab();
        Intent intent = menu(tab, R.id.tv_repair_mode_service_fragment_car_control);
        // The menu passes the current repair mode as the mode extra, "0" for off.
        assertEquals("0", intent.getStringExtra("mode"));
        RepairCarModeActivity repair = start(RepairCarModeActivity.class, intent);
        assertEquals("京A12345", text(repair.getWindow().getDecorView(), R.id.tv_car_num_repair_car_mode_activity));
        click(repair.findViewById(R.id.iv_mode_repair_car_mode_activity));
        waitForReplies();
        assertTrue(repair.isFinishing());
        // One click on the mode image turns repair mode on on the server and finishes the screen.
        assertEquals("1", server.db.find("cars", "id", "1").get("m_open"));
        assertTrue(server.overTls.get("v1/kulalacar/maintenance"));
        // The tab gets the screen's real result code and intent, as it would when the screen
        // closes.
        shadowOf(tab.getActivity()).receiveResult(intent, shadowOf(repair).getResultCode(), shadowOf(repair).getResultIntent());

        // part 1's commands are refused while it is on
        ControlCarControlActivity control = Robolectric.buildActivity(ControlCarControlActivity.class).setup().get();
        waitForReplies();
        click(control.findViewById(R.id.tv_defences_control_car_control));
        assertEquals("正处于维修模式，不能执行命令！", ShadowToast.getTextOfLatestToast());

        // the tab knows it is on, and turns it off
        intent = menu(tab, R.id.tv_repair_mode_service_fragment_car_control);
        assertEquals("1", intent.getStringExtra("mode"));
        repair = start(RepairCarModeActivity.class, intent);
        // With mode "1" the image starts selected, so one click turns the mode off and the result
        // intent carries "0".
        assertTrue(repair.findViewById(R.id.iv_mode_repair_car_mode_activity).isSelected());
        click(repair.findViewById(R.id.iv_mode_repair_car_mode_activity));
        waitForReplies();
        assertEquals("0", server.db.find("cars", "id", "1").get("m_open"));
        assertEquals("0", shadowOf(repair).getResultIntent().getStringExtra("mode"));
    }

    // ---- A13, A14 authorisation ----

    @Test
    public void authoriseAUserForMyCarByPhone() {
        // two activated cars whose plates share the province character
        server.db.find("cars", "id", "2").put("is_active", "1");
        CarServiceFragment tab = openServiceTab();
        // The key menu opens BorrowCarActivity, whose authorise entry opens AccreditActivity.
        BorrowCarActivity borrow = start(BorrowCarActivity.class, menu(tab, R.id.tv_key_service_fragment_car_control));
        click(borrow.findViewById(R.id.tv_accredit_borrow_activity));
        AccreditActivity accredit = start(AccreditActivity.class, shadowOf(borrow).getNextStartedActivity());
        View confirm = accredit.findViewById(R.id.btn_confirm_accredit_accredit_activity);
        click(confirm);
        // The checks run in order: a car must be picked before the phone number is looked at.
        assertEquals("请选择授权车辆", ShadowToast.getTextOfLatestToast());
        click(accredit.findViewById(R.id.tv_accredit_car_accredit_activity));
        // Both activated cars are offered in the popup, and the line is picked by its full plate.
        pickFromPopup("京A12345");
        click(confirm);
        assertEquals("请输入被授权者的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) accredit.findViewById(R.id.et_accredit_contact_accredit_activity)).setText("13900000009");
        click(confirm);
        waitForReplies();
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertTrue(accredit.isFinishing());
        // The new authorisation is row 2, tying car 1 to user 1.
        Map<String, Object> auth = server.db.find("car_auths", "id", "2");
        assertEquals("1", auth.get("carid"));
        assertEquals("1", auth.get("userid"));
        // the phone went RSA-encrypted, as the app's key makes it
        String phone = (String) auth.get("phone");
        assertNotEquals("13900000009", phone);
        // A base64 value that decodes to 256 bytes matches an RSA ciphertext under a 2048-bit key,
        // since that length equals the key's modulus size.
        assertEquals(256, Base64.decode(phone, Base64.DEFAULT).length);
    }

    @Test
    public void authoriseWithoutAnActivatedCarIsRefused() {
        // With no activated car, the screen warns as soon as it loads, and again when the car
        // picker is clicked.
        server.db.find("cars", "id", "1").put("is_active", "0");
        signIn();
        AccreditActivity accredit = Robolectric.buildActivity(AccreditActivity.class).setup().get();
        waitForReplies();
        assertEquals("没有您的车辆信息", ShadowToast.getTextOfLatestToast());
        click(accredit.findViewById(R.id.tv_accredit_car_accredit_activity));
        assertEquals("您没有激活的车辆...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authorisedUsersPagedAndRevoked() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten more authorisations of car 1; the find of row 11 below expects the last of them
            // to get id 11.
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("carid", "1");
            row.put("userid", "1");
            row.put("guest_userid", "");
            row.put("phone", "1390000000" + i);
            row.put("addtime", "1796000000");
            server.db.insert("car_auths", row);
        }
        Map<String, Object> other = server.db.find("car_auths", "id", "11");
        // Moving row 11 to car 2 leaves 10 rows for car 1 and 1 for car 2, so the second page
        // holds only the car-2 row.
        other.put("carid", "2");
        CarServiceFragment tab = openServiceTab();
        BorrowCarActivity borrow = start(BorrowCarActivity.class, menu(tab, R.id.tv_key_service_fragment_car_control));
        click(borrow.findViewById(R.id.tv_accredit_contacts_borrow_activity));
        AccreditContactsActivity contacts = start(AccreditContactsActivity.class, shadowOf(borrow).getNextStartedActivity());
        ListView list = contacts.findViewById(R.id.lv_accredit_contacts_activity);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("借车用户", rowText(list, 0, R.id.tv_user_name_list_item_recommend_money));
        assertEquals("京A12345", rowText(list, 0, R.id.tv_level_list_item_recommend_money));
        scrollToEnd(list);
        // 10 rows on the first page plus the one car-2 row after scrolling make 11.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("京B67890", rowText(list, 10, R.id.tv_level_list_item_recommend_money));

        // the first row: recall car 1
        list.performItemClick(null, 0, 0);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("召回授权车辆", text(dialog.getWindow().getDecorView(), R.id.tv_title_dialog_control_fragment_car_control));
        click(dialog.findViewById(R.id.button3_dialog_control_fragment_car_control));
        waitForReplies();
        assertEquals("召回成功", ShadowToast.getTextOfLatestToast());
        // Recalling from one row removes every authorisation of car 1, and the reloaded list keeps
        // only car 2's row.
        assertTrue(server.db.where("car_auths", "carid", "1").isEmpty());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("京B67890", rowText(list, 0, R.id.tv_level_list_item_recommend_money));
    }

    // ---- A15, A16 recharge ----

    @Test
    public void rechargeOrdersGoToThePaymentStandInsUnpaid() throws Exception {
        // Car 2 is activated as well, so the plate popup has more than one line.
        server.db.find("cars", "id", "2").put("is_active", "1");
        signIn();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        waitForReplies();
        View root = recharge.getWindow().getDecorView();
        // The default amount shown in the second option is 80 yuan for three months of service.
        assertEquals("80元", text(root, R.id.tv_top_chongzhi2_recharge_activity));
        assertEquals("3个月流量服务", text(root, R.id.tv_bottom_chongzhi2_recharge_activity));
        View submit = recharge.findViewById(R.id.btn_submit_recharge_activity);
        // Submitting checks plate, then amount, then payment method, each refused with its own
        // toast.
        click(submit);
        assertEquals("请填写充值车辆车牌号", ShadowToast.getTextOfLatestToast());
        click(recharge.findViewById(R.id.et_car_num_recharge_activity));
        pickFromPopup("京A12345");
        assertTrue(text(root, R.id.tv_chongzhi_date_recharge_activity).startsWith("服务截止日期：2030-01-0"));
        click(submit);
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        click(recharge.findViewById(R.id.ll_chongzhi2_recharge_activity));
        click(submit);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // The refused submits create no order, so the table still holds its 2 rows.
        assertEquals(2, server.db.table("recharge_orders").size());

        // Alipay: the order string goes to PayTask, which answers unpaid
        click(recharge.findViewById(R.id.iv_zhifubao_recharge_activity));
        click(submit);
        waitForReplies();
        // The payment answer comes off the main thread, so the toast is polled for rather than
        // read once.
        awaitToast("支付失败");
        // Order 3 is saved unpaid with the plate's car id and the chosen price, and its ordersn is
        // what PayTask received.
        Map<String, Object> order = server.db.find("recharge_orders", "id", "3");
        assertEquals("1", order.get("carid"));
        assertEquals("80", order.get("price"));
        assertEquals("0", order.get("status"));
        assertEquals(order.get("ordersn"), PayTask.getLastOrderInfo());

        // WeChat: prepayid, noncestr, timestamp and sign read out of ordersn
        click(recharge.findViewById(R.id.ll_chongzhi4_recharge_activity));
        click(recharge.findViewById(R.id.iv_weixin_recharge_activity));
        // Clearing the toasts first keeps the earlier "支付失败" from ending awaitToast before this
        // payment has answered.
        ShadowToast.reset();
        click(submit);
        waitForReplies();
        awaitToast("支付失败");
        order = server.db.find("recharge_orders", "id", "4");
        assertEquals("2", order.get("paytype"));
        assertEquals("280", order.get("price"));
        PayReq req = WXAPIFactory.getLastPayReq();
        // The PayReq is built from the order: the prepay id is "wx" followed by the ordersn, and
        // the time stamp is the order's addtime.
        assertEquals("wx" + order.get("ordersn"), req.prepayId);
        assertEquals(order.get("addtime"), req.timeStamp);
        assertEquals(32, req.nonceStr.length());
        assertEquals(32, req.sign.length());

        // 明细: the new orders first, unpaid
        click(recharge.findViewById(R.id.iv_mingxi_topbar_fragment_car_control));
        RechargeHistoryActivity history = start(RechargeHistoryActivity.class, shadowOf(recharge).getNextStartedActivity());
        ListView list = history.findViewById(R.id.listview_recharge_history);
        // 2 older orders plus the 2 new ones make 4, newest first: the 280 order is unpaid at the
        // top, and the oldest 280 order is paid.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("待支付：280元", rowText(list, 0, R.id.tv_money_list_item_recharge_history));
        assertEquals("已支付：280元", rowText(list, 3, R.id.tv_money_list_item_recharge_history));
    }

    @Test
    public void rechargeHistoryAsksForAFailedPageAgain() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten copies of order 1, each with its own ordersn and an addtime one second after the
            // one before.
            Map<String, Object> order = new LinkedHashMap<>(server.db.find("recharge_orders", "id", "1"));
            order.remove("id");
            order.put("ordersn", "DS1793000000" + i);
            order.put("addtime", String.valueOf(1793000000 + i));
            server.db.insert("recharge_orders", order);
        }
        signIn();
        RechargeHistoryActivity history = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
        waitForReplies();
        ListView list = history.findViewById(R.id.listview_recharge_history);
        // 2 orders plus 10 copies make 12, so the first page holds 10.
        assertEquals(10, list.getAdapter().getCount());
        // the session ends before the next page; signed in again, the page comes
        server.db.endToken((String) Global.readSerializeData(history, "data"));
        scrollToEnd(list);
        assertEquals(10, list.getAdapter().getCount());
        signIn();
        scrollToEnd(list);
        // After signing in again the same page is asked for and comes back, bringing the count to
        // 12.
        assertEquals(12, list.getAdapter().getCount());
    }

    /**
     * Waits at most about 2 seconds, 200 tries of 10 ms, idling the main looper each time; the
     * last assertion reports the toast actually shown if the expected one never comes.
     */
    private static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    // ---- A17 instructions ----

    @Test
    public void instructionsListOpensTheirPages() {
        CarServiceFragment tab = openServiceTab();
        // The instructions menu item opens InstructionsActivity, whose rows are read through the
        // adapter.
        InstructionsActivity screen = start(InstructionsActivity.class, menu(tab, R.id.tv_repair_mode_service_fragment_car_control_shuoming));
        ListView list = screen.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("电子围栏使用说明", text(row, R.id.txt_content));
        // Clicking a row's text opens WebActivity with that instruction's page address and its
        // title as extras.
        click(row.findViewById(R.id.txt_content));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.web.example/h5/instructions/2", web.getStringExtra("url"));
        assertEquals("电子围栏使用说明", web.getStringExtra("title"));
    }
}
