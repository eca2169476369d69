/*
 * Robolectric tests drive the partner, earnings, withdrawal, team, VIP, settings, logout and
 * update screens against the `server` inherited from `ServerTest`, whose `db` tables each test
 * edits before building activities or between steps. A typical test signs in, builds an activity
 * through `setup`, waits for its replies, and then reads views or adapter rows and checks the
 * server's records. Navigation is followed by popping the intent an activity started and building
 * its target from that intent in `openNext`. The private helpers at the end fake clicks, scrolls
 * to a list's end and touch drags. Each helper then idles the main looper or waits for replies, so
 * posted work and responses land before the next assertion.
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
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.New.Activity.Main.AddPartenerActivity;
import com.dalnoren.daishu.New.Activity.Main.WithDrawRedBagActivity;
import com.dalnoren.daishu.New.Activity.Setting.SettingActivity;
import com.dalnoren.daishu.activity.LoginActivity;
import com.dalnoren.daishu.activity.MainActivity;
import com.dalnoren.daishu.activity.MemberShenJiActivity;
import com.dalnoren.daishu.activity.MyTeamActivity;
import com.dalnoren.daishu.activity.PhotoViewActivity;
import com.dalnoren.daishu.activity.RecommendMoneyActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.activity.partner.BillManagerActivity;
import com.dalnoren.daishu.activity.partner.CarControlInstallActivity;
import com.dalnoren.daishu.activity.partner.CityPartnerActivity;
import com.dalnoren.daishu.activity.partner.CityPartnerMainActivity;
import com.dalnoren.daishu.activity.partner.InstallStoreOrderListActivity;
import com.dalnoren.daishu.activity.partner.PartnerStoreActivity;
import com.dalnoren.daishu.activity.partner.TiXianActivity;
import com.dalnoren.daishu.activity.partner.TiXianHistoryActivity;
import com.dalnoren.daishu.activity.usercenter.AccountBalanceActivity;
import com.dalnoren.daishu.activity.usercenter.ShopBalanceActivity;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.SpUtils;
import com.dalnoren.daishu.utils.WebConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PartnerTest extends ServerTest {
    /**
     * Base of the expected web page URLs; each test appends a page name, such as `agent_tixian` or
     * `buy_vip`, and compares the result with what a `WebView` loaded or what a started intent
     * carries in its `url` extra.
     */
    private static final String H5 = "http://app.web.example/h5/";

    @Test
    public void partnerEarningsShowInTenThousandsAndReloadOnReturn() {
        signIn();
        ActivityController<CityPartnerMainActivity> c = Robolectric.buildActivity(CityPartnerMainActivity.class).setup();
        waitForReplies();
        CityPartnerMainActivity main = c.get();
        // bills' commission 23800, less 8000 withdrawn or pending
        assertEquals("1.58", text(main, R.id.tv_tixian_city_partner_main_activity));
        assertEquals("（单位：万元）", text(main, R.id.tv_danwei_city_partner_main_activity));
        assertEquals("累计收益：2.38万元", text(main, R.id.tv_leijishouyi_city_partner_main_activity));
        // Opening the screen stores exactly one `partner_visits` row for user 1; the same count
        // after the restart below shows that coming back reloads the figures without recording a
        // second visit.
        assertEquals(1, server.db.where("partner_visits", "userid", "1").size());
        // under ten thousand: plain yuan, fetched again when the user comes back
        server.db.table("partner_bills").remove(server.db.find("partner_bills", "id", "1"));
        // Drives the full lifecycle back through `restart` and `resume`, which is the path a real
        // return to the screen takes; the reload is expected to happen on that path alone.
        c.pause().stop().restart().start().resume();
        waitForReplies();
        assertEquals("800.0", text(main, R.id.tv_tixian_city_partner_main_activity));
        assertEquals("（单位：元）", text(main, R.id.tv_danwei_city_partner_main_activity));
        assertEquals("累计收益：8800.0元", text(main, R.id.tv_leijishouyi_city_partner_main_activity));
        assertEquals(1, server.db.where("partner_visits", "userid", "1").size());
    }

    @Test
    public void launcherAsksForSignInBeforeTheEarningsScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForReplies();
        for (String title : new String[]{"城市合伙人", "店铺收益"}) {
            entry(main, title);
            // `getNextStartedActivity` removes the intent it returns, so each loop pass checks the
            // intent started by that pass's tap and not an older one.
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        signIn();
        // After signing in, the same entry starts the partner screen itself, and `openNext` builds
        // it from that intent to read the loaded figure.
        entry(main, "城市合伙人");
        assertEquals("1.58", text(openNext(main, CityPartnerMainActivity.class), R.id.tv_tixian_city_partner_main_activity));
    }

    @Test
    public void partnerWithdrawOpensH5AndHistoryListsPartnerWithdrawals() {
        signIn();
        CityPartnerMainActivity main = Robolectric.buildActivity(CityPartnerMainActivity.class).setup().get();
        waitForReplies();
        click(main, R.id.btn_tixian_city_partner_main_activity);
        WebActivity web = (WebActivity) openNext(main, WebActivity.class);
        // The withdraw button opens the shared web screen, whose `WebView` has loaded the partner
        // withdrawal page.
        assertEquals(H5 + "agent_tixian", shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
        click(main, R.id.tv_tixian_mingxi_city_partner_main_activity);
        Activity history = openNext(main, TiXianHistoryActivity.class);
        // The history screen is told by the `mType` extra which kind of withdrawals to list; `"2"`
        // is the value the partner screen passes.
        assertEquals("2", history.getIntent().getStringExtra("mType"));
        ListView list = (ListView) history.findViewById(R.id.lv_tixian_history);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the pending withdrawal and row 1 the paid one. The amount signs differ between
        // the two, a bare `3000.00` against `+5000.00`, and the assertions pin both forms.
        assertEquals("交易状态：审核中", row(list, 0, R.id.tv_jiaoyi_status_list_item_tixian_history_activity));
        assertEquals("3000.00", row(list, 0, R.id.tv_money_list_item_tixian_history_activity));
        assertEquals("+5000.00", row(list, 1, R.id.tv_money_list_item_tixian_history_activity));
        assertEquals("交易时间：2024-06-01 10:20:00", row(list, 1, R.id.tv_jiaoyi_time_list_item_tixian_history_activity));
    }

    @Test
    public void accountBalanceAndItsLinks() {
        signIn();
        AccountBalanceActivity account = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        waitForReplies();
        // referrals 530.50 + shop profits 754.00; the refused withdrawal of 200 is not taken off
        assertEquals("1284.50", text(account, R.id.tv_leijishouyi_money_account_balance_activity));
        assertEquals("784.50", text(account, R.id.tv_tixian_account_balance_activity));
        // The top bar's modify icon, the withdraw button and the records link are tapped in turn;
        // the first two only start web screens, so only their `url` extras are checked.
        click(account, R.id.iv_modify_topbar_fragment_car_control);
        assertEquals(H5 + "agent_setting", shadowOf(account).getNextStartedActivity().getStringExtra("url"));
        click(account, R.id.btn_tixian_account_balance_activity);
        assertEquals(H5 + "user_tixian", shadowOf(account).getNextStartedActivity().getStringExtra("url"));
        click(account, R.id.tv_tixianjilu_account_balance_activity);
        Activity history = openNext(account, TiXianHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.lv_tixian_history);
        assertEquals(2, list.getAdapter().getCount());
        // The refused withdrawal appears as row 0 of the account's own history, ahead of the other
        // record.
        assertEquals("交易状态：提现失败", row(list, 0, R.id.tv_jiaoyi_status_list_item_tixian_history_activity));
        assertEquals("订单号：TX20240615003", row(list, 1, R.id.tv_ordersn_list_item_tixian_history_activity));
    }

    @Test
    public void earningsDetailsListTheReferralsOnce() {
        signIn();
        AccountBalanceActivity account = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        waitForReplies();
        click(account, R.id.tv_shouyimingxi_account_balance_activity);
        Activity details = openNext(account, RecommendMoneyActivity.class);
        ListView list = (ListView) details.findViewById(R.id.lv_recommend_activity);
        // The first page already holds all three referrals; the scroll below asks for page 2, and
        // the count must stay at 3.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("李四", row(list, 0, R.id.tv_user_name_list_item_recommend_money));
        assertEquals("+300.00", row(list, 0, R.id.tv_money_list_item_recommend_money));
        assertEquals("二级", row(list, 1, R.id.tv_level_list_item_recommend_money));
        // scrolled to the end: page 2 is empty, the rows are not repeated
        scrollToEnd(list);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void shopEarningsArePagedAndEmptyIsSaid() {
        signIn();
        ShopBalanceActivity shop = Robolectric.buildActivity(ShopBalanceActivity.class).setup().get();
        waitForReplies();
        // The shop screen shows the same withdrawable balance as the account screen, 784.50, from
        // the same earnings.
        assertEquals("784.50", text(shop, R.id.tv_tixian_account_balance_activity));
        ListView list = (ListView) shop.findViewById(R.id.my_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("鑫诚汽车维修中心", row(list, 0, R.id.txt_shopname));
        assertEquals("600.00", row(list, 0, R.id.txt_price));
        // all rows in sight: a drag up asks for the next page
        dragUp(shop.findViewById(R.id.refresh));
        assertEquals("没有更多了哦~~", ShadowToast.getTextOfLatestToast());
        // The empty page 2 leaves the three rows untouched and only raises the expected toast.
        assertEquals(3, list.getAdapter().getCount());

        server.db.table("store_profits").clear();
        // Built anew so that page 1 is fetched from the emptied table; the empty reply must raise
        // its own toast and show the `txt_nodata` view.
        shop = Robolectric.buildActivity(ShopBalanceActivity.class).setup().get();
        waitForReplies();
        assertEquals("暂时没有店铺收益哦", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.txt_nodata).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void shopEarningsLoadOnAfterTheEndAndAfterAFailedPage() {
        signIn();
        ShopBalanceActivity shop = Robolectric.buildActivity(ShopBalanceActivity.class).setup().get();
        waitForReplies();
        ListView list = (ListView) shop.findViewById(R.id.my_list);
        View refresh = shop.findViewById(R.id.refresh);
        dragUp(refresh);
        assertEquals("没有更多了哦~~", ShadowToast.getTextOfLatestToast());
        // new earnings come in: a pull-down turns load-more on again
        copies("store_profits", "3", 9);
        pullDown(refresh);
        assertEquals(10, list.getAdapter().getCount());
        // the session ends: page 2 is refused and the rows stay
        server.db.endToken((String) Global.readSerializeData(shop, "data"));
        swipeUp(refresh, list);
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        // A refused page keeps the 10 rows already shown, and the list stays visible instead of
        // being swapped for the empty view.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // signed in again, the next load-more brings page 2
        signIn();
        swipeUp(refresh, list);
        // The page after the refused one brings the remaining 12 − 10 = 2 rows.
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void shopEarningsRowsShowTheirOwnStore() throws Exception {
        signIn();
        // store 2 has closed; store 3's picture is a path on the app's server
        server.db.table("stores").remove(server.db.find("stores", "id", "2"));
        server.db.find("stores", "id", "3").put("thumb", "uploads/store3.png");
        ShopBalanceActivity shop = Robolectric.buildActivity(ShopBalanceActivity.class).setup().get();
        waitForReplies();
        ListView list = (ListView) shop.findViewById(R.id.my_list);
        // Row 0's view is passed back as the convert view for row 1, so the assertions show that a
        // recycled view is given `--` for the missing store and is not left with row 0's store
        // name.
        View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("--", ((TextView) recycled.findViewById(R.id.txt_shopname)).getText().toString());
        assertEquals("120.00", ((TextView) recycled.findViewById(R.id.txt_price)).getText().toString());
        // Building row 2 starts loading store 3's picture from its relative path. The loop polls
        // up to 500 times at 10 ms each, about five seconds, until the server has recorded a
        // request for that path.
        View third = list.getAdapter().getView(2, null, list);
        for (int i = 0; i < 500 && !server.overTls.containsKey("uploads/store3.png"); i++) {
            Thread.sleep(10);
        }
        assertTrue(server.overTls.containsKey("uploads/store3.png"));
        assertEquals("极速改装工坊", ((TextView) third.findViewById(R.id.txt_shopname)).getText().toString());
    }

    @Test
    public void franchiseStoresInThreeTabs() {
        signIn();
        CityPartnerActivity hub = Robolectric.buildActivity(CityPartnerActivity.class).setup().get();
        click(hub, R.id.tv_store_city_partner);
        PartnerStoreActivity stores = (PartnerStoreActivity) openNext(hub, PartnerStoreActivity.class);
        TabLayout tabs = (TabLayout) stores.findViewById(R.id.tb_layout_partner_store);
        assertEquals(3, tabs.getTabCount());
        // Tab 1, the second tab, is the wash tab. The three tab views are read through the
        // activity's `mTab1View` to `mTab3View` fields, because each tab has its own list.
        assertEquals("洗车", tabs.getTabAt(1).getText());
        ListView repair = (ListView) stores.mTab1View.findViewById(R.id.listview_tab1_partner_store_activity);
        ListView wash = (ListView) stores.mTab2View.findViewById(R.id.listview_tab2_partner_store_activity);
        ListView mod = (ListView) stores.mTab3View.findViewById(R.id.listview_tab3_partner_store_activity);
        assertEquals(1, repair.getAdapter().getCount());
        assertEquals("鑫诚汽车维修中心", row(repair, 0, R.id.tv_user_name_list_item_partner_store_city));
        assertEquals("01088880001", row(repair, 0, R.id.tv_user_phone_list_item_partner_store_city));
        assertEquals("洁亮洗车美容", row(wash, 0, R.id.tv_user_name_list_item_partner_store_city));
        assertEquals("极速改装工坊", row(mod, 0, R.id.tv_user_name_list_item_partner_store_city));
        // only the stores that joined through this partner
        server.db.table("partner_stores").remove(server.db.find("partner_stores", "store_id", "2"));
        stores = Robolectric.buildActivity(PartnerStoreActivity.class).setup().get();
        waitForReplies();
        wash = (ListView) stores.mTab2View.findViewById(R.id.listview_tab2_partner_store_activity);
        assertEquals(0, wash.getAdapter().getCount());
    }

    @Test
    public void billsInTwoTabsNewestFirst() {
        signIn();
        CityPartnerMainActivity main = Robolectric.buildActivity(CityPartnerMainActivity.class).setup().get();
        waitForReplies();
        click(main, R.id.tv_zhangdan_guanli_city_partner_main_activity);
        BillManagerActivity bills = (BillManagerActivity) openNext(main, BillManagerActivity.class);
        // The bill screen reuses the store screen's tab layout ids, so the same ids are used here
        // with two tabs instead of three.
        assertEquals(2, ((TabLayout) bills.findViewById(R.id.tb_layout_partner_store)).getTabCount());
        ListView repair = (ListView) bills.mTab1View.findViewById(R.id.listview_tab1_partner_store_activity);
        ListView wash = (ListView) bills.mTab2View.findViewById(R.id.listview_tab2_partner_store_activity);
        assertEquals(2, repair.getAdapter().getCount());
        // Row 0 is the newer of the two repair bills. The order number, the `8000.00元` figure and
        // the `80000.00元` figure sit in the views with the ids used here.
        assertEquals("WX20240612002", row(repair, 0, R.id.tv_user_name_list_item_bill_manager_activity));
        assertEquals("8000.00元", row(repair, 0, R.id.tv_ordersn_list_item_bill_manager_activity));
        assertEquals("80000.00元", row(repair, 0, R.id.tv_pay_time_list_item_bill_manager_activity));
        assertEquals(2, wash.getAdapter().getCount());
        assertEquals("XC20240701002", row(wash, 0, R.id.tv_user_name_list_item_bill_manager_activity));
    }

    @Test
    public void installPointsAndEachPointsSales() {
        signIn();
        CityPartnerMainActivity main = Robolectric.buildActivity(CityPartnerMainActivity.class).setup().get();
        waitForReplies();
        click(main, R.id.tv_install_store_city_partner_main_activity);
        Activity points = openNext(main, CarControlInstallActivity.class);
        ListView list = (ListView) points.findViewById(R.id.listview_car_control_install_activity);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("极速改装工坊", row(list, 1, R.id.tv_user_name_list_item_partner_store_city));
        // an empty further page leaves the rows tappable
        scrollToEnd(list);
        shadowOf(list).performItemClick(1);
        Activity sales = openNext(points, InstallStoreOrderListActivity.class);
        assertEquals("3", sales.getIntent().getStringExtra("id"));
        ListView rows = (ListView) sales.findViewById(R.id.listview_install_store_order_list_activity);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("订单号：AZ20240705003", row(rows, 0, R.id.tv_order_num_list_itme_install_order_activity));
        assertEquals("姓   名：吴九", row(rows, 0, R.id.tv_name_list_itme_install_order_activity));
        // a store that is no install point has no sales to show
        sales = Robolectric.buildActivity(InstallStoreOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InstallStoreOrderListActivity.class).putExtra("id", "2")).setup().get();
        waitForReplies();
        assertEquals(0, ((ListView) sales.findViewById(R.id.listview_install_store_order_list_activity)).getAdapter().getCount());
    }

    @Test
    public void myTeamCountsAndCallingAMember() {
        signIn();
        MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        waitForReplies();
        // The three counters come from the signed-in user's team data, and the list shows one row
        // per team member.
        assertEquals("3", text(team, R.id.txt_zhitui));
        assertEquals("2", text(team, R.id.txt_tuandui));
        assertEquals("5", text(team, R.id.txt_zhituipeo));
        ListView list = (ListView) team.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("钱十", row(list, 0, R.id.name));
        assertEquals("代理商", row(list, 0, R.id.type));
        assertEquals("5台", row(list, 0, R.id.number));
        // the tap asks for the call permission, and the user allows it
        shadowOf(list).performItemClick(0);
        // The tap asks for the call permission first; granting it then lets the confirm dialog
        // lead to the call intent.
        assertTrue(Arrays.asList(shadowOf(team).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打电话？", ((TextView) confirm.findViewById(R.id.txt_msg)).getText().toString());
        confirm.findViewById(R.id.txt_ensure).performClick();
        Intent call = shadowOf(team).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to row 0's member: `ACTION_CALL` is used with a `tel:` URI built from that
        // member's phone number.
        assertEquals("tel:13900000014", call.getDataString());
    }

    @Test
    public void aRefusedLoadMoreIsAskedForAgain() {
        signIn();
        // Each table is padded so that one full page plus more is available. Bills: 2 + 9 copies
        // of bill 2 = 11 repair bills, and likewise 11 wash bills from bill 4.
        copies("partner_bills", "2", 9);
        copies("partner_bills", "4", 9);
        // Each pass copies store 1, 2 or 3 (`1 + i % 3`) as a new store and links it to this
        // partner. It does so by copying the link row with the same id and pointing it at the
        // copy, so each of the three kinds gains 10 stores, making 11.
        for (int i = 0; i < 30; i++) {
            String id = String.valueOf(1 + i % 3);
            Map<String, Object> link = new HashMap<>(server.db.find("partner_stores", "id", id));
            link.put("store_id", server.db.insert("stores", server.db.find("stores", "id", id)).get("id"));
            server.db.insert("partner_stores", link);
        }
        copies("install_sales", "1", 9);
        // Referrals: the 3 seen earlier plus 8 copies make 11. Team members: the 3 shown earlier
        // plus 18 copies make 21.
        copies("agent_referrals", "1", 8);
        copies("team_members", "1", 18);
        BillManagerActivity bills = Robolectric.buildActivity(BillManagerActivity.class).setup().get();
        waitForReplies();
        assertEquals(11, refusedThenAgain((ListView) bills.mTab1View.findViewById(R.id.listview_tab1_partner_store_activity)));
        assertEquals(11, refusedThenAgain((ListView) bills.mTab2View.findViewById(R.id.listview_tab2_partner_store_activity)));
        PartnerStoreActivity stores = Robolectric.buildActivity(PartnerStoreActivity.class).setup().get();
        waitForReplies();
        assertEquals(11, refusedThenAgain((ListView) stores.mTab1View.findViewById(R.id.listview_tab1_partner_store_activity)));
        assertEquals(11, refusedThenAgain((ListView) stores.mTab2View.findViewById(R.id.listview_tab2_partner_store_activity)));
        assertEquals(11, refusedThenAgain((ListView) stores.mTab3View.findViewById(R.id.listview_tab3_partner_store_activity)));
        Activity points = Robolectric.buildActivity(CarControlInstallActivity.class).setup().get();
        waitForReplies();
        // The expected counts are what each list shows once the second, successful request for
        // more has landed.
        assertEquals(20, refusedThenAgain((ListView) points.findViewById(R.id.listview_car_control_install_activity)));
        Activity sales = Robolectric.buildActivity(InstallStoreOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InstallStoreOrderListActivity.class).putExtra("id", "1")).setup().get();
        waitForReplies();
        assertEquals(11, refusedThenAgain((ListView) sales.findViewById(R.id.listview_install_store_order_list_activity)));
        Activity referrals = Robolectric.buildActivity(RecommendMoneyActivity.class).setup().get();
        waitForReplies();
        assertEquals(11, refusedThenAgain((ListView) referrals.findViewById(R.id.lv_recommend_activity)));
        Activity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        waitForReplies();
        assertEquals(21, refusedThenAgain((ListView) team.findViewById(R.id.listview)));
    }

    @Test
    public void vipOffersPurchaseUntilTheUserIsOne() {
        signIn();
        MemberShenJiActivity vip = Robolectric.buildActivity(MemberShenJiActivity.class).setup().get();
        waitForReplies();
        assertEquals("演示用户", text(vip, R.id.user_name));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.kaitong_btn).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.yikaitong_btn).getVisibility());
        click(vip, R.id.kaitong_btn);
        // The open button starts the purchase page and closes the VIP screen.
        assertEquals(H5 + "buy_vip", shadowOf(vip).getNextStartedActivity().getStringExtra("url"));
        assertTrue(vip.isFinishing());

        // Setting the user's `groupid` to `"2"` is enough for the screen to show the already-open
        // button and hide the purchase one.
        server.db.find("users", "id", "1").put("groupid", "2");
        vip = Robolectric.buildActivity(MemberShenJiActivity.class).setup().get();
        waitForReplies();
        assertEquals(View.GONE, vip.findViewById(R.id.kaitong_btn).getVisibility());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.yikaitong_btn).getVisibility());
    }

    @Test
    public void partnerApplicationLoadsItsPageAndTheUser() {
        signIn();
        AddPartenerActivity apply = Robolectric.buildActivity(AddPartenerActivity.class).setup().get();
        waitForReplies();
        assertEquals(H5 + "partner", shadowOf((WebView) apply.findViewById(R.id.webview_gooods_fragment)).getLastLoadedUrl());
        // Opening the application page also stores the user's identity under `identity` and fills
        // `Global.USERINFOMAP` with the signed-in user's details.
        assertEquals("1", SpUtils.getString(apply, "identity", ""));
        assertEquals("13800000001", Global.USERINFOMAP.get("phone"));
    }

    @Test
    public void withdrawScreensShowTheirLayouts() {
        // No sign-in is done here; only the withdrawal screens' static layouts are checked,
        // through their visible titles.
        Activity tixian = Robolectric.buildActivity(TiXianActivity.class).setup().get();
        assertTrue(shown(tixian, "提现"));
        assertTrue(shown(Robolectric.buildActivity(WithDrawRedBagActivity.class).setup().get(), "红包提现"));
    }

    @Test
    public void photosFullScreenSwipeThroughTheList() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("drawable://" + R.mipmap.pic_default_head,
                "drawable://" + R.mipmap.pic_default_icon, "drawable://" + R.mipmap.pic_default_head));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putStringArrayListExtra("url", urls).putExtra("position", "1");
        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) photos.findViewById(R.id.photoview_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        // Moving the pager posts work, so the looper is idled before reading the current item.
        idle();
        assertEquals(2, pager.getCurrentItem());
        View page = pager.getChildAt(pager.getChildCount() - 1);
        // Tapping a page closes the full-screen viewer.
        page.performClick();
        assertTrue(photos.isFinishing());
    }

    @Test
    public void settingsOpenTheirPages() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.txt_safe);
        Activity web = openNext(settings, WebActivity.class);
        // The account and security entry opens the web screen with its title and loads its page.
        // The other two entries are checked through the `url` and `mTitle` extras of their intents
        // only.
        assertEquals("账号与安全", text(web, R.id.tv_title_web));
        assertEquals(WebConstants.ACCOUNT_SAFE, shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
        click(settings, R.id.txt_aboutus);
        assertEquals(WebConstants.ABOUT_USURL, shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        click(settings, R.id.txt_feedback);
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebConstants.FEEDBACK, feedback.getStringExtra("url"));
        assertEquals("意见反馈", feedback.getStringExtra("mTitle"));
    }

    @Test
    public void logoutEndsTheSessionEverywhere() {
        Application app = RuntimeEnvironment.getApplication();
        // without a session the server refuses and nothing changes
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        confirmLogout(settings);
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        signIn();
        String token = (String) Global.readSerializeData(app, "data");
        // A stored flag with a known value, so that the check below can show logout clears it.
        SpUtils.putBoolean(app, "BLUETOOTH", true);
        // An array, so the anonymous receiver can count the local `logout` broadcasts it gets.
        final int[] received = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter("logout"));
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        confirmLogout(settings);
        assertTrue(settings.isFinishing());
        assertEquals(1, received[0]);
        // A successful logout ends the token on the server and on the device. It clears the saved
        // session, the user map and the stored `uid`. It also resets the flag set above, since
        // reading it with a default of `true` gives `false`.
        assertNull(server.db.userOfToken(token));
        assertNull(Global.readSerializeData(app, "data"));
        assertNull(Global.USERINFOMAP);
        assertEquals("", SpUtils.getString(app, "uid", ""));
        assertFalse(SpUtils.getBoolean(app, "BLUETOOTH", true));
        // signed out: the login gate opens the login screen
        assertFalse(Global.checkoutLogin(settings));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateCheckDownloadsANewerVersionOrSaysCurrent() throws Exception {
        // the start checks for a newer release; 下载 saves its package and offers the installer
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForReplies();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，点击下载，下载进度在通知栏。", shadowOf(offer).getMessage().toString());
        // The server's `overTls` map must hold `true` for the version check's path.
        assertTrue(server.overTls.get("v1/index/version"));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForReplies();
        // The download lands in the app's external downloads directory. It is compared byte for
        // byte with the package stored next to the file named by the `server.seed` system
        // property.
        File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "daishu_1.1.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("server.seed")).resolveSibling("daishu_1.1.apk")),
                Files.readAllBytes(apk.toPath()));
        // The installer is started from the application context, so its intent is read from the
        // application's shadow and not from the activity's.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the launcher's manual check, with nothing newer published
        server.db.table("app_versions").clear();
        entry(main, "检查更新");
        waitForReplies();
        assertEquals("已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void withdrawalRecordsNeedASession() {
        // No sign-in: the records request is refused, the refusal toast appears, and the list
        // stays empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiXianHistoryActivity.class).putExtra("mType", "1");
        Activity history = Robolectric.buildActivity(TiXianHistoryActivity.class, intent).setup().get();
        waitForReplies();
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) history.findViewById(R.id.lv_tixian_history)).getAdapter().getCount());
    }

    /** Clicks the launcher's entry with this title. */
    private static void entry(MainActivity main, String title) {
        // The launcher's content view has the entry `ListView` as its first child. An entry is
        // matched when its item equals the title, and the position doubles as the item id in the
        // click.
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Fails the test at once when the launcher lists no such entry, instead of tapping
        // nothing.
        throw new AssertionError("no entry " + title);
    }

    /**
     * Taps logout, checks the confirm dialog's message, accepts it and waits for the logout reply,
     * so callers assert on the outcome.
     */
    private static void confirmLogout(SettingActivity settings) {
        click(settings, R.id.btn_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录", ((TextView) confirm.findViewById(R.id.txt_msg)).getText().toString());
        confirm.findViewById(R.id.txt_ensure).performClick();
        waitForReplies();
    }

    private static void idle() {
        // Runs the main looper's pending tasks, so work posted by clicks and page changes has run
        // before the caller checks views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text a row shows in the given view. */
    private static String row(ListView list, int position, int id) {
        // Each call builds a fresh row view with no convert view, so the text reflects only that
        // position's data.
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Starts the activity that the given one started last, as the system would, and waits for its replies. */
    private static Activity openNext(Activity from, Class<? extends Activity> expected) {
        // The popped intent must name the expected activity. The target is then built from that
        // same intent, so its extras reach it as the system would deliver them.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(expected, intent).setup().get();
        waitForReplies();
        return next;
    }

    /** Lays the list out and lets it come to rest at its end (SuperRefreshLayout loads more). */
    private static void scrollToEnd(ListView list) {
        // The list is given a 480 × 4000 size so every row is laid out and the last row is in
        // view. The idle scroll state is then sent to its scroll listener, which is where
        // load-more is decided.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForReplies();
    }

    /** Adds n copies of the table's row with this id. */
    private static void copies(String table, String id, int n) {
        for (int i = 0; i < n; i++) {
            // Each copy is inserted from the row's current contents, so the copies share its field
            // values; the asserts elsewhere rely on the copies getting new ids from `insert`.
            server.db.insert(table, server.db.find(table, "id", id));
        }
    }

    /** The session ends and a load-more at the list's end is refused; signed in again, the next one. */
    private static int refusedThenAgain(ListView list) {
        int shown = list.getAdapter().getCount();
        // Ends the current token, so the load-more made at the end is refused. The unchanged count
        // shows the shown rows are kept. After signing in again, a second scroll to the end must
        // fetch the page, and the new count is returned.
        server.db.endToken((String) Global.readSerializeData(RuntimeEnvironment.getApplication(), "data"));
        scrollToEnd(list);
        assertEquals(shown, list.getAdapter().getCount());
        signIn();
        scrollToEnd(list);
        return list.getAdapter().getCount();
    }

    /** A finger pulls the view down from its top. */
    private static void pullDown(View view) {
        // All events share one down time. The finger goes down at y = 50 and moves to 200 and then
        // 400 over 150 ms before it lifts, a 350-pixel pull down from near the top.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
        waitForReplies();
    }

    /** A finger dragged up over the view. */
    private static void dragUp(View view) {
        // Goes down at y = 400, moves to 250 and lifts at 100, an upward drag of 300 pixels over
        // 100 ms. This is the gesture the shop list reads as a request for more at its end.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        waitForReplies();
    }

    /**
     * Finds the views whose text contains the given string, which `findViewsWithText` matches
     * ignoring case. The result is true only when there is a first match and it is shown on
     * screen.
     */
    private static boolean shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0).isShown();
    }
}
