/*
 * Robolectric tests that drive the app's shop screens against the server kept by ServerTest: the
 * goods mall and its search, the new-car mall with its list, web car page, payment plans and
 * dealers, the older car mall by brand, and the modification works, stores and order form. Each
 * test opens a screen through the launcher list of MainActivity or with a hand-built Intent, acts
 * on its views, and then checks adapters, toasts, started intents and rows in server.db. Every
 * helper that acts (launch, start, click, route, scrollToEnd, pullDown) ends with waitForReplies,
 * so assertions always read settled state. Tests may seed server.db or sign in first, and several
 * wrap a step in offline to check that a failed page leaves the rows in place.
 */
package com.dalnoren.daishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalnoren.daishu.AddressUtil.LocationActivity;
import com.dalnoren.daishu.New.Activity.ShopCar.CarListActivity;
import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarMainActivity;
import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarStagesActivity;
import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarWebAcitivity;
import com.dalnoren.daishu.activity.DriveRouteActivity;
import com.dalnoren.daishu.activity.LoginActivity;
import com.dalnoren.daishu.activity.MainActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.activity.ChangeCar.ChangeCarActivity;
import com.dalnoren.daishu.activity.ChangeCar.ChangeCarDetailActivity;
import com.dalnoren.daishu.activity.ChangeCar.ChangeCarStoreActivity;
import com.dalnoren.daishu.activity.ChangeCar.ChangeCarStoreOrderActivity;
import com.dalnoren.daishu.activity.carshop.ShopCarActivity;
import com.dalnoren.daishu.activity.usercenter.CarShop1Activity;
import com.dalnoren.daishu.bean.RepairStoreBean;
import com.dalnoren.daishu.data.Global;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.rong.imkit.RongIM;

/**
 * Each test starts from the server's seeded tables, and rows a test inserts matter only to that
 * test. Started intents are read with shadowOf(activity).getNextStartedActivity(), which hands
 * each started intent out once, so a test must read them in the order its taps produced them.
 */
public class ShopsTest extends ServerTest {
    /**
     * Every expected car page URL and intent extra below is built on this prefix, so changing it
     * changes every car URL the tests look for.
     */
    private static final String URL_HOST = "http://app.web.example/";

    @Test
    public void hardwareMallPagesGoodsOfACategoryAndOpensOne() {
        // launch asserts that row 6 of the launcher list opens ShopCarActivity before the screen
        // is built.
        ShopCarActivity shop = start(ShopCarActivity.class, launch(6, ShopCarActivity.class));
        ListView cates = shop.findViewById(R.id.lv_tab_shop_car_activity);
        RecyclerView grid = shop.findViewById(R.id.recycler_view_shop_car_activity);
        // Three categories on the left; the grid belongs to the first one, which is selected when
        // the screen opens.
        assertEquals(3, cates.getAdapter().getCount());
        // first category: page 1 (4) and, scrolled to its end, page 2 (1)
        assertEquals(5, grid.getAdapter().getItemCount());
        // Index 4 is the single row of page 2, so this shows the second page was appended after
        // the first four rows rather than replacing them.
        assertEquals("袋鼠GPS定位器", ((BaseQuickAdapter<Map<String, String>, ?>) grid.getAdapter()).getData().get(4).get("title"));
        // performItemClick with a null view acts as a tap on row 2 without laying the row out;
        // since it is not the click helper, replies must be let in by hand.
        cates.performItemClick(null, 2, 2);
        waitForReplies();
        // An empty category toasts and clears the grid, so rows of the previous category never
        // linger.
        assertEquals("暂无商品信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getItemCount());
        // The middle category has two goods.
        cates.performItemClick(null, 1, 1);
        waitForReplies();
        assertEquals(2, grid.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition only returns holders that are laid out, which row 0 is
        // once the page has loaded.
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        Intent web = shadowOf(shop).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The detail URL ends in the goods id; row 0 of this category is goods 6, opened with its
        // title as the screen title.
        assertEquals("http://app.shop.example/index/goods/detail/id/6", web.getStringExtra("url"));
        assertEquals("高清行车记录仪", web.getStringExtra("title"));
    }

    @Test
    public void searchGoodsRefusesAnEmptyKeyword() {
        // The search screen is reached from the mall's search box, so it gets the intent the mall
        // builds.
        ShopCarActivity shop = start(ShopCarActivity.class, launch(6, ShopCarActivity.class));
        click(shop.findViewById(R.id.txt_search));
        Activity search = start(com.dalnoren.daishu.activity.carshop.ShopListActivity.class, shadowOf(shop).getNextStartedActivity());
        RecyclerView grid = search.findViewById(R.id.recycler_view_shop_car_activity);
        // Searching with the box still empty gives the empty-keyword toast.
        click(search.findViewById(R.id.txt_search));
        assertEquals("请输入您需要的商品", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.edig_search)).setText("行车记录仪");
        click(search.findViewById(R.id.txt_search));
        // Two goods match this keyword.
        assertEquals(2, grid.getAdapter().getItemCount());
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        // Row 1 of the results opens goods 7.
        assertEquals("http://app.shop.example/index/goods/detail/id/7", shadowOf(search).getNextStartedActivity().getStringExtra("url"));
        ((EditText) search.findViewById(R.id.edig_search)).setText("轮胎");
        click(search.findViewById(R.id.txt_search));
        // A keyword with no match toasts and empties the grid, dropping the two rows of the
        // previous search.
        assertEquals("暂无商品信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void searchGoodsPagesOnAndSharesEachProduct() {
        // Four copies of goods 1, titled 袋鼠配件0 to 袋鼠配件3, widen the results for the keyword so that
        // they span more than one page.
        for (int i = 0; i < 4; i++) {
            // The found row is copied into a new HashMap so that changing the title does not touch
            // the map returned for goods 1.
            Map<String, Object> goods = new HashMap<>(server.db.find("goods", "id", "1"));
            goods.put("title", "袋鼠配件" + i);
            server.db.insert("goods", goods);
        }
        // Built directly, not from the mall, so the search box starts empty.
        Activity search = start(com.dalnoren.daishu.activity.carshop.ShopListActivity.class,
                new Intent(app(), com.dalnoren.daishu.activity.carshop.ShopListActivity.class));
        RecyclerView grid = search.findViewById(R.id.recycler_view_shop_car_activity);
        EditText keyword = search.findViewById(R.id.edig_search);
        keyword.setText("袋鼠");
        click(search.findViewById(R.id.txt_search));
        // page 1 fits the screen, so page 2 follows
        assertEquals(8, grid.getAdapter().getItemCount());
        // Row 1 holds goods 2 and row 0 goods 1, and each shares its own link.
        assertEquals("http://app.sample-shop.example/index/goods/detail/id/2", share(search, grid, 1));
        assertEquals("http://app.sample-shop.example/index/goods/detail/id/1", share(search, grid, 0));
        // the keyword cleared, the list's end asks for no page; pull-down works again
        click(search.findViewById(R.id.img_cancle));
        // With the box emptied by the cancel icon, reaching the end gives the empty-keyword toast
        // instead of a page request.
        scrollToEnd(grid);
        assertEquals("请输入您需要的商品", ShadowToast.getTextOfLatestToast());
        // Pull-to-refresh stays enabled after the refused load, so the list is not left locked.
        assertTrue(search.findViewById(R.id.sr_layout_shop_car_activity).isEnabled());
        // a blank keyword: the server refuses page 3
        keyword.setText(" ");
        // The count staying at 8 after the end is reached shows that a refused page adds no rows
        // and leaves the list as it was.
        scrollToEnd(grid);
        assertEquals("请输入您需要的商品", ShadowToast.getTextOfLatestToast());
        assertEquals(8, grid.getAdapter().getItemCount());
        // asked again, page 3 comes
        keyword.setText("袋鼠");
        // The same end now loads page 3, so a refusal does not stop paging: 8 rows plus 1 gives 9.
        scrollToEnd(grid);
        assertEquals(9, grid.getAdapter().getItemCount());
        // searched again, two pages show; the list's end comes into view as a new search starts: it alone shows
        click(search.findViewById(R.id.txt_search));
        // A new search restarts from page 1, so the 9 rows shrink back to the two pages.
        assertEquals(8, grid.getAdapter().getItemCount());
        // Scrolled to the top and settled first, so the end can come into view again afterwards.
        grid.scrollBy(0, -10000);
        shadowOf(Looper.getMainLooper()).idle();
        keyword.setText("袋鼠配件1");
        // performClick instead of click lets no reply in before the scroll, so the new search and
        // the end-of-list request are pending together when waitForReplies runs.
        search.findViewById(R.id.txt_search).performClick();
        grid.scrollBy(0, 10000);
        waitForReplies();
        // Only the goods titled 袋鼠配件1 shows, so no page of the earlier keyword was appended to the
        // new search.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void shareAProductAndChatWithService() {
        ShopCarActivity shop = start(ShopCarActivity.class, launch(6, ShopCarActivity.class));
        RecyclerView grid = shop.findViewById(R.id.recycler_view_shop_car_activity);
        // Row 1's share icon opens a popup whose first child is the share entry.
        click(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_share_recycler_item_shop_car_activity));
        // The application's latest popup is the one this tap just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(((ViewGroup) popup.getContentView()).getChildAt(0));
        Intent chooser = shadowOf(shop).getNextStartedActivity();
        // The share goes through a chooser that wraps an ACTION_SEND intent; its text is a title
        // line, a newline, then the link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("袋鼠好车\nhttp://app.sample-shop.example/index/goods/detail/id/2", send.getStringExtra(Intent.EXTRA_TEXT));
        // Choosing the entry closes the popup.
        assertFalse(popup.isShowing());
        // another product shares its own link
        assertEquals("http://app.sample-shop.example/index/goods/detail/id/1", share(shop, grid, 0));

        // startPrivateChat with nulls clears the last recorded target, as the assertNull in
        // carPageLinksOpenPlansDealersAndChat shows, so the checks below see only the chat this
        // tap starts.
        RongIM.getInstance().startPrivateChat(shop, null, null);
        click(shop.findViewById(R.id.kefu));
        // The service entry opens a private chat with target 544, titled after the service.
        assertEquals("544", RongIM.getLastTargetId());
        assertEquals("袋鼠好车客服", RongIM.getLastTitle());
    }

    @Test
    public void carMallByCity() {
        // Launcher row 7 opens the car mall.
        ShopCarMainActivity mall = start(ShopCarMainActivity.class, launch(7, ShopCarMainActivity.class));
        ListView sections = mall.findViewById(R.id.list);
        // no city yet: every city's cars, one section per type
        assertEquals(4, sections.getAdapter().getCount());
        // Tapping the area opens the city picker; its result has to be handed back by hand.
        click(mall.findViewById(R.id.txt_area));
        Intent pick = shadowOf(mall).getNextStartedActivity();
        LocationActivity cities = start(LocationActivity.class, pick);
        ListView cityList = cities.findViewById(R.id.lv_location_city);
        // The city row is found by its content, so the test does not depend on where 上海 sits in
        // the list.
        int shanghai = indexOf(cityList.getAdapter(), "上海");
        cityList.performItemClick(null, shanghai, shanghai);
        assertTrue(cities.isFinishing());
        // Robolectric delivers no activity result by itself; receiveResult hands the picker's
        // result intent to the mall, which then reloads for the city.
        shadowOf(mall).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        waitForReplies();
        assertEquals("上海", ((TextView) mall.findViewById(R.id.txt_area)).getText().toString());
        // 上海 has no 豪车
        assertEquals(3, sections.getAdapter().getCount());
        // getView with a null convert view inflates a fresh row, so the row can be checked without
        // laying the list out.
        View special = sections.getAdapter().getView(0, null, sections);
        assertEquals("别克英朗 2020款 15N", text(special, R.id.txt_carname));
        assertEquals("8.99万", text(special, R.id.txt_carpay));
        // The row opens the car's web page, passing the page URL, the section title and a relative
        // share path as extras.
        click(special.findViewById(R.id.lly_back1));
        Intent car = shadowOf(mall).getNextStartedActivity();
        assertEquals(ShopCarWebAcitivity.class.getName(), car.getComponent().getClassName());
        assertEquals(URL_HOST + "index/car/yikoujia/id/5", car.getStringExtra("C_FLAG"));
        assertEquals("特价车", car.getStringExtra("C_FLAG_TITLE"));
        assertEquals("index/car/share/id/5", car.getStringExtra("C_FLAG2"));
        // A section's title opens the full list of its type; section 1 is type 3.
        click(sections.getAdapter().getView(1, null, sections).findViewById(R.id.frame_title));
        Intent list = shadowOf(mall).getNextStartedActivity();
        assertEquals(CarListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("3", list.getStringExtra("C_FLAG"));
    }

    @Test
    public void carListTabsArePagedAndOpenACar() {
        // Signed in first, because the car page opened at the end sends the user's token.
        signIn();
        // Type 2 and zero coordinates are given as string extras.
        Intent intent = new Intent(app(), CarListActivity.class).putExtra("C_FLAG", "2")
                .putExtra("latitude", "0.0").putExtra("longtitude", "0.0");
        CarListActivity cars = start(CarListActivity.class, intent);
        AbsListView rows = cars.findViewById(R.id.grid);
        // Page 1 of type 2 holds four cars.
        assertEquals(4, rows.getAdapter().getCount());
        // a page that failed keeps the rows and is asked for again
        offline(() -> swipeUp(cars.findViewById(R.id.refresh), rows));
        assertEquals(4, rows.getAdapter().getCount());
        // The same swipe, now online, gets page 2 with one car: 4 + 1 = 5.
        swipeUp(cars.findViewById(R.id.refresh), rows);
        assertEquals(5, rows.getAdapter().getCount());
        swipeUp(cars.findViewById(R.id.refresh), rows);
        // A third page has nothing, so the end toast shows and the rows stay.
        assertEquals("没有更多了哦~~", ShadowToast.getTextOfLatestToast());
        assertEquals(5, rows.getAdapter().getCount());
        // 全系车型 = every car: its second page loads too
        TabLayout tabs = cars.findViewById(R.id.tab);
        // tabs.getChildAt(0) is the TabLayout's strip of tab views; child 3 is 全系车型, which reloads
        // from page 1 before the swipe adds page 2.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(3));
        swipeUp(cars.findViewById(R.id.refresh), rows);
        assertEquals(8, rows.getAdapter().getCount());
        // 以租代购 = type 3
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        assertEquals(2, rows.getAdapter().getCount());
        // lly_click is the tappable area of the row; for this car it carries the page URL of car
        // 6.
        click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.lly_click));
        Intent car = shadowOf(cars).getNextStartedActivity();
        assertEquals(URL_HOST + "index/car/fenqi/id/6", car.getStringExtra("C_FLAG"));
        // the car's page: its URL with the signed-in user's token
        ShopCarWebAcitivity page = start(ShopCarWebAcitivity.class, car);
        WebView web = page.findViewById(R.id.web_wvView);
        // The page loads the C_FLAG URL exactly as given.
        assertEquals(URL_HOST + "index/car/fenqi/id/6", shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        // The token header must equal the token stored under the key data at sign-in, and the
        // server must map it to a user.
        assertEquals(Global.readSerializeData(page, "data"), headers.get("token"));
        assertNotNull(server.db.userOfToken(headers.get("token")));
        // The timestamp header is in seconds, so it is compared with currentTimeMillis divided by
        // 1000 and must be within a minute of it.
        assertTrue(Math.abs(Long.parseLong(headers.get("timestamp")) - System.currentTimeMillis() / 1000) < 60);
    }

    @Test
    public void carPageLinksOpenPlansDealersAndChat() {
        // A car page opened directly, with the extras a car row sends.
        ShopCarWebAcitivity page = carPage("6");
        // The payments link opens the plans screen with the car's id.
        route(page, URL_HOST + "index/car/carpayments/id/6.html");
        Intent plansIntent = shadowOf(page).getNextStartedActivity();
        assertEquals("6", plansIntent.getStringExtra("C_FLAG_ID"));
        ShopCarStagesActivity plans = start(ShopCarStagesActivity.class, plansIntent);
        ListView planList = plans.findViewById(R.id.list);
        // Car 6 has two plans; row 1 shows its name and its monthly final-balance payment with
        // their labels.
        assertEquals(2, planList.getAdapter().getCount());
        View plan = planList.getAdapter().getView(1, null, planList);
        assertEquals("方案名称:弹性尾款", text(plan, R.id.txt_name));
        assertEquals("尾款分期月供:3480元", text(plan, R.id.txt_weikuanyuegong));

        // The store_num link opens the dealer list of that car.
        route(page, URL_HOST + "index/car/store_num/id/6.html");
        Intent dealersIntent = shadowOf(page).getNextStartedActivity();
        // Named in full because two ShopListActivity classes live in different packages of the
        // app.
        Activity dealers = start(com.dalnoren.daishu.New.Activity.ShopCar.ShopListActivity.class, dealersIntent);
        ListView dealerList = dealers.findViewById(R.id.list);
        assertEquals(3, dealerList.getAdapter().getCount());
        assertEquals("北京大众4S店", text(dealerList.getAdapter().getView(0, null, dealerList), R.id.txt_name));
        // a page that failed keeps the dealers
        offline(() -> swipeUp(dealers.findViewById(R.id.refresh), dealerList));
        assertEquals(3, dealerList.getAdapter().getCount());
        // no second page: the dealers stay
        swipeUp(dealers.findViewById(R.id.refresh), dealerList);
        assertEquals("没有更多了哦~~", ShadowToast.getTextOfLatestToast());
        assertEquals(3, dealerList.getAdapter().getCount());
        // after a pull-down the end asks for more again
        SmartRefreshLayout refresh = dealers.findViewById(R.id.refresh);
        ((OnRefreshListener) dealers).onRefresh(refresh);
        waitForReplies();
        // The toast is reset so the check below proves a new end toast came after the refresh, not
        // the earlier one.
        ShadowToast.reset();
        swipeUp(refresh, dealerList);
        assertEquals("没有更多了哦~~", ShadowToast.getTextOfLatestToast());
        assertEquals(3, dealerList.getAdapter().getCount());

        // chat needs a signed-in user
        RongIM.getInstance().startPrivateChat(page, null, null);
        // Without a signed-in user the chat link toasts, starts LoginActivity and opens no chat.
        route(page, URL_HOST + "index/car/car_question/id/6");
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertNull(RongIM.getLastTargetId());
        signIn();
        // Once signed in, the same link opens the chat with target 544.
        route(page, URL_HOST + "index/car/car_question/id/6");
        assertEquals("544", RongIM.getLastTargetId());
    }

    @Test
    public void callAndNavigateToDealers() {
        // The dealers of car 1, opened directly with its id.
        Activity dealers = start(com.dalnoren.daishu.New.Activity.ShopCar.ShopListActivity.class,
                new Intent(app(), com.dalnoren.daishu.New.Activity.ShopCar.ShopListActivity.class).putExtra("C_FLAG_ID", "1"));
        ListView dealerList = dealers.findViewById(R.id.list);
        // Row 1's call button asks first, in the app's own dialog whose message is read from its
        // content view.
        click(dealerList.getAdapter().getView(1, null, dealerList).findViewById(R.id.txt_call));
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打电话?", text(confirm.findViewById(android.R.id.content), R.id.txt_msg));
        // Confirming starts ACTION_DIAL with the dealer's number.
        click(confirm.findViewById(R.id.txt_ensure));
        Intent dial = shadowOf(dealers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01088882222", dial.getData().toString());

        ShopCarWebAcitivity page = carPage("1");
        // A tel: link from the page dials the same number with its dash removed.
        route(page, "tel:010-88881111");
        assertEquals("tel:01088881111", shadowOf(page).getNextStartedActivity().getData().toString());
        // The position kept in Global becomes the start of the route.
        Global.mCurrLat = 39.95;
        Global.mCurrLng = 116.35;
        // The navigation link carries the store as Base64 of a JSON object holding only the store
        // id; store 1 exists.
        route(page, URL_HOST + "index/car/open_new_window?newtag=carshopnavigation&data=" + storeData("1"));
        assertEquals("袋鼠好车为您导航", ShadowToast.getTextOfLatestToast());
        Intent route = shadowOf(page).getNextStartedActivity();
        assertEquals(DriveRouteActivity.class.getName(), route.getComponent().getClassName());
        RepairStoreBean store = (RepairStoreBean) route.getSerializableExtra("data");
        assertEquals("鑫诚汽车维修中心", store.title);
        // The coordinates come from the server's record of store 1, since the link carries only
        // the id.
        assertEquals(39.9085, store.lat, 1e-9);
        assertEquals(116.3975, store.lng, 1e-9);
        assertEquals(39.95, route.getDoubleExtra("startlat", 0), 1e-9);
        // An unknown store id toasts and starts nothing.
        route(page, URL_HOST + "index/car/open_new_window?newtag=carshopnavigation&data=" + storeData("99"));
        assertEquals("门店不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void payFromACarPageAnswersUnpaid() throws Exception {
        ShopCarWebAcitivity page = carPage("6");
        // The order id in the link reaches PayTask as its order info.
        route(page, URL_HOST + "index/order/payonline?type=alipay&orderid=DS-SHOP-20260101");
        // the payment runs on its own thread and answers on the main one
        for (int i = 0; i < 500 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("DS-SHOP-20260101", PayTask.getLastOrderInfo());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment on this path leaves the page open.
        assertFalse(page.isFinishing());
        // The weixin link builds a pay request from its query fields; its prepay id is checked
        // below.
        route(page, URL_HOST + "index/order/payonline?type=weixin&prepayid=wx-prepay-6&noncestr=n6&timestamp=1767225600&sign=S6");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("wx-prepay-6", WXAPIFactory.getLastPayReq().prepayId);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // After the failure toast on this path the page closes, unlike the alipay path above.
        assertTrue(page.isFinishing());
    }

    @Test
    public void oldCarMallByBrand() {
        // Launcher row 14 opens the older car mall.
        CarShop1Activity mall = start(CarShop1Activity.class, launch(14, CarShop1Activity.class));
        ListView brands = mall.findViewById(R.id.lv_tab_shop_car_activity);
        RecyclerView grid = mall.findViewById(R.id.recycler_view_shop_car_activity);
        // Three brands, and the two cars of the first one.
        assertEquals(3, brands.getAdapter().getCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        brands.performItemClick(null, 1, 1);
        waitForReplies();
        // The second brand has one car.
        assertEquals(1, grid.getAdapter().getItemCount());
        View row = grid.findViewHolderForAdapterPosition(0).itemView;
        // Prices show with a ¥ sign and the 万 unit.
        assertEquals("¥19.98万", text(row, R.id.tv_car_price_recycler_item_shop_car_activity));
        click(row);
        // The row opens the car's detail page by its id, here 3.
        assertEquals("http://app.carshop.example/index/car/detail/id/3", shadowOf(mall).getNextStartedActivity().getStringExtra("url"));
        brands.performItemClick(null, 2, 2);
        waitForReplies();
        // The third brand is empty: a toast and a cleared grid.
        assertEquals("暂无商品信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void oldCarMallBrandTappedAtTheListsEndShowsItsCarsAlone() {
        // Three copies of car 1 join the two seeded cars of the first brand, so the grid opens
        // with 2 + 3 = 5.
        for (int i = 0; i < 3; i++) {
            Map<String, Object> car = new HashMap<>(server.db.find("carshop_cars", "id", "1"));
            server.db.insert("carshop_cars", car);
        }
        CarShop1Activity mall = start(CarShop1Activity.class, launch(14, CarShop1Activity.class));
        ListView brands = mall.findViewById(R.id.lv_tab_shop_car_activity);
        RecyclerView grid = mall.findViewById(R.id.recycler_view_shop_car_activity);
        assertEquals(5, grid.getAdapter().getItemCount());
        // the list's end comes into view as 丰田 is tapped: no more 大众 is asked for while 丰田 loads
        grid.scrollBy(0, 10000);
        // scrollBy and performItemClick let no reply in, so the end's page request and the brand's
        // load are both pending when waitForReplies runs.
        brands.performItemClick(null, 1, 1);
        waitForReplies();
        assertEquals(1, grid.getAdapter().getItemCount());
        // The one row is the second brand's car, so nothing from the first brand was appended.
        assertEquals("丰田凯美瑞 2020款 2.5G", text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.tv_car_pinpai_recycler_item_shop_car_activity));
    }

    @Test
    public void modificationWorksByArea() {
        // Launcher row 13 opens the modification works.
        ChangeCarActivity works = start(ChangeCarActivity.class, launch(13, ChangeCarActivity.class));
        ListView list = works.findViewById(R.id.listview_change_car);
        assertEquals(4, list.getAdapter().getCount());
        // more asked for while the network is down, then again
        offline(() -> swipeUp(works.findViewById(R.id.sr_change_car), list));
        assertEquals(4, list.getAdapter().getCount());
        swipeUp(works.findViewById(R.id.sr_change_car), list);
        assertEquals(5, list.getAdapter().getCount());
        // getItem returns the row's map; index 4 is the row that page 2 added.
        assertEquals("牧马人越野改装", ((Map<?, ?>) list.getAdapter().getItem(4)).get("title"));
        // not located yet: the address locates first, in 海淀区
        locateAt(39.983, 116.316, "北京", "海淀区");
        // The address label is child 3 of the top bar.
        TextView address = (TextView) ((ViewGroup) works.findViewById(R.id.tobbar_change_car)).getChildAt(3);
        // With no position yet, the first tap locates, shows the geocoded district and reloads the
        // list for it.
        click(address);
        assertEquals("海淀区", address.getText().toString());
        assertEquals(4, list.getAdapter().getCount());
        // The located latitude is kept in Global.mCurrLat, the same field the navigation test sets
        // as the route start.
        assertEquals(39.983, Global.mCurrLat, 1e-9);
        // the area list of 北京
        click(address);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Child 0 of the popup's content holds one view per district, four for this city.
        ViewGroup areas = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        assertEquals(4, areas.getChildCount());
        // District 2 has no works: a toast and an empty list.
        click(areas.getChildAt(2));
        assertEquals("朝阳区", address.getText().toString());
        assertEquals("该地区暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        click(address);
        // The popup is opened again and district 3, which has one work, is chosen.
        click(((ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0)).getChildAt(3));
        assertEquals(1, list.getAdapter().getCount());
        // The row opens the work's detail with its id, store, phone and favourite flag.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.rl_list_item_change_car));
        Intent detail = shadowOf(works).getNextStartedActivity();
        assertEquals(ChangeCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("id"));
        assertEquals("3", detail.getStringExtra("companyid"));
        assertEquals("01088880003", detail.getStringExtra("tel"));
        assertEquals("0", detail.getStringExtra("isfav"));
    }

    @Test
    public void favouriteAWorkAndCallItsStore() {
        // A detail opened with the extras of work 2 of store 3.
        ChangeCarDetailActivity detail = start(ChangeCarDetailActivity.class, workIntent(ChangeCarDetailActivity.class));
        View fav = detail.findViewById(R.id.iv_focus_change_car_detail);
        // Without sign-in the favourite toggle only toasts and stays unselected.
        click(fav);
        assertEquals("请先登录后再收藏...", ShadowToast.getTextOfLatestToast());
        assertFalse(fav.isSelected());
        signIn();
        click(fav);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(fav.isSelected());
        // The favourite is stored for user 1 against content 2, the id that workIntent passes.
        assertEquals(1, server.db.where("favourites", "uid", "1", "contentid", "2").size());
        // A second tap removes it, leaving the user no favourites.
        click(fav);
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(fav.isSelected());
        assertTrue(server.db.where("favourites", "uid", "1").isEmpty());

        // The service entry asks first in a support AlertDialog, whose message sits at
        // android.R.id.message.
        click(detail.findViewById(R.id.ll_kefu__chang_car_detail));
        android.support.v7.app.AlertDialog call = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定拨打商家电话？", text(call.getWindow().getDecorView(), android.R.id.message));
        // The positive button dials the same number that was passed as the tel extra.
        click(call.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01088880003", dial.getData().toString());
    }

    @Test
    public void modificationStoreShowsItsWorksAndDetails() {
        ChangeCarDetailActivity detail = start(ChangeCarDetailActivity.class, workIntent(ChangeCarDetailActivity.class));
        // The detail WebView loads the linkurl extra as given.
        assertEquals("http://app.web.example/index/modification/detail/id/2", shadowOf(detail.mWebView).getLastLoadedUrl());
        click(detail.findViewById(R.id.ll_link_store_chang_car_detail));
        ChangeCarStoreActivity store = start(ChangeCarStoreActivity.class, shadowOf(detail).getNextStartedActivity());
        // Tab 1 lists the store's works, four on page 1; the header and tab 2 fields come from the
        // record of store 3.
        assertEquals(4, store.mListViewTab1.getAdapter().getCount());
        assertEquals("极速改装工坊", store.mTv_head_store_name_change_car_store.getText().toString());
        assertEquals("专注性能改装。", store.mTv_geyan_change_car_store.getText().toString());
        assertEquals("北京市海淀区中关村大街27号", store.tv_address_chang_car_store_tab2.getText().toString());
        assertEquals("01088880003", store.tv_phone_chang_car_store_tab2.getText().toString());
        assertEquals("jisu_mod", store.tv_weixin_chang_car_store_tab2.getText().toString());
        assertEquals("10003", store.tv_qq_chang_car_store_tab2.getText().toString());
        // header + the two shop images
        assertEquals(3, store.mListViewTab2.getAdapter().getCount());
        // The order button passes the store's company id on to the form.
        click(store.findViewById(R.id.btn_change_change_car_store));
        Intent order = shadowOf(store).getNextStartedActivity();
        assertEquals(ChangeCarStoreOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("3", order.getStringExtra("companyid"));
    }

    @Test
    public void modificationStoreLoadsAgainAfterAFailureAndRefreshes() throws Exception {
        ChangeCarDetailActivity detail = start(ChangeCarDetailActivity.class, workIntent(ChangeCarDetailActivity.class));
        click(detail.findViewById(R.id.ll_link_store_chang_car_detail));
        Intent screen = shadowOf(detail).getNextStartedActivity();
        // opened while the network is down: neither tab keeps spinning
        ChangeCarStoreActivity[] opened = new ChangeCarStoreActivity[1];
        offline(() -> opened[0] = start(ChangeCarStoreActivity.class, screen));
        ChangeCarStoreActivity store = opened[0];
        // The works layout is found in tab 1's view, while tab 2's layout is a field of the
        // activity.
        SwipeRefreshLayout works = store.mTab1View.findViewById(R.id.sr_change_car_tab1);
        assertFalse(works.isRefreshing());
        assertFalse(store.mSr_change_car_tab2.isRefreshing());
        // A pull-down on tab 2 now loads the store details.
        pullDown(store.mSr_change_car_tab2, store.mListViewTab2);
        assertEquals("北京市海淀区中关村大街27号", store.tv_address_chang_car_store_tab2.getText().toString());
        ListView list = store.mListViewTab1;
        // A pull-down on tab 1 loads the first page of works.
        pullDown(works, list);
        assertEquals(4, list.getAdapter().getCount());
        // the next page fails, and is asked for again
        offline(() -> swipeUp(works, list));
        // The failed page is asked for again and adds its one row: 4 + 1 = 5.
        swipeUp(works, list);
        assertEquals(5, list.getAdapter().getCount());
        // pulled down: page 1 again
        pullDown(works, list);
        // The page-2 row is gone, so a pull-down replaces the rows rather than adding to them.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void modificationOrderChecksEachFieldAndIsSaved() {
        ChangeCarDetailActivity detail = start(ChangeCarDetailActivity.class, workIntent(ChangeCarDetailActivity.class));
        click(detail.findViewById(R.id.btn_link_order_chang_car_detail));
        ChangeCarStoreOrderActivity form = start(ChangeCarStoreOrderActivity.class, shadowOf(detail).getNextStartedActivity());
        View submit = form.findViewById(R.id.btn_commit_order);
        // Each step names the field filled before submitting and the toast expected after it; step
        // 0 fills nothing. Fields are checked in order, so each submit reports the first one still
        // empty.
        String[][] steps = {
                {"", "名字不能为空.."},
                {"edit_order_name", "手机号码不能为空.."},
                {"edit_order_phone", "品牌不能为空.."},
                {"edit_order_pinpai", "车型不能为空.."},
                {"edit_order_chexing", "预算不能为空.."},
                {"edit_order_yusuan", "时间不能为空.."},
        };
        // values[i] goes into the field named by steps[i][0]; index 0 is never used.
        String[] values = {"", "李四", "13912345678", "大众", "高尔夫7", "3万"};
        for (int i = 0; i < steps.length; i++) {
            if (i > 0) {
                // Ids are looked up by resource name so that the table can hold plain strings.
                int id = form.getResources().getIdentifier(steps[i][0], "id", form.getPackageName());
                ((EditText) form.findViewById(id)).setText(values[i]);
            }
            // At the phone step a badly formed number is tried first, and the submit must report
            // its format before moving on.
            if (i == 2) {
                // a wrong phone first
                ((EditText) form.findViewById(R.id.edit_order_phone)).setText("12912345678");
                click(submit);
                assertEquals("手机号码格式不对..", ShadowToast.getTextOfLatestToast());
                ((EditText) form.findViewById(R.id.edit_order_phone)).setText(values[i]);
            }
            click(submit);
            assertEquals(steps[i][1], ShadowToast.getTextOfLatestToast());
        }
        // The time is picked in a DatePickerDialog rather than typed.
        click(form.findViewById(R.id.tv_time_change_car_order));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in updateDate, so month 5 shows as 06 in the label.
        picker.updateDate(2026, 5, 18);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2026/06/18", ((TextView) form.findViewById(R.id.tv_time_change_car_order)).getText().toString());
        click(submit);
        assertEquals("需求不能为空..", ShadowToast.getTextOfLatestToast());
        // No order is saved while any field is still empty.
        assertTrue(server.db.table("mod_orders").isEmpty());
        ((EditText) form.findViewById(R.id.edit_order_xuqiu)).setText("换19寸轮毂");
        click(submit);
        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertTrue(server.overTls.get("v1/orderadvance/add"));
        // The saved row holds the work's store, the phone, the picked date label and the need
        // text.
        Map<String, Object> order = server.db.table("mod_orders").get(0);
        assertEquals("3", order.get("store_id"));
        assertEquals("13912345678", order.get("tel"));
        assertEquals("2026/06/18", order.get("time"));
        assertEquals("换19寸轮毂", order.get("note"));
    }

    // ---- helpers ----

    private static Context app() {
        // The Robolectric application, used as the context of hand-built intents.
        return RuntimeEnvironment.getApplication();
    }

    /** Clicks the launcher's entry and returns the intent it starts. */
    private static Intent launch(int position, Class<?> screen) {
        // A fresh MainActivity is built on every call; the first child of its content view is the
        // launcher list, and position picks its row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails at once if the row opens some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs the activity through its whole start-up, so its first requests are sent;
        // waitForReplies lets them answer before the caller looks.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitForReplies();
        return activity;
    }

    /** Clicks and lets the replies of what the click asked for arrive. */
    private static void click(View view) {
        // performClick returns false when the view has no click listener, so a tap on a dead view
        // fails here instead of in a later assertion.
        assertTrue(view.performClick());
        waitForReplies();
    }

    /** Shares row position of a goods grid; returns the link that the share sends. */
    private static String share(Activity screen, RecyclerView grid, int position) {
        click(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_share_recycler_item_shop_car_activity));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(((ViewGroup) popup.getContentView()).getChildAt(0));
        // The next started intent is the chooser; the send intent is wrapped in its EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is a title line, a newline, then the link, so index 1 is the link; text without
        // a newline throws ArrayIndexOutOfBoundsException.
        return send.getStringExtra(Intent.EXTRA_TEXT).split("\n")[1];
    }

    /** Scrolls a grid to its top and back to its end, as a finger would, so that its last row binds again. */
    private static void scrollToEnd(RecyclerView grid) {
        grid.scrollBy(0, -10000);
        // The looper is idled between the two scrolls so the move to the top settles before the
        // move to the end.
        shadowOf(Looper.getMainLooper()).idle();
        grid.scrollBy(0, 10000);
        waitForReplies();
    }

    private static String text(View parent, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // id is not found.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int indexOf(Adapter adapter, String item) {
        // Compares with item.equals, so the items must be strings equal to the name; the first
        // match wins.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                return i;
            }
        }
        // The name that was not found becomes the failure message.
        throw new AssertionError(item);
    }

    /** A car's detail page, as CarListActivity opens it. */
    private static ShopCarWebAcitivity carPage(String carId) {
        // The car page URL for the id under the host, with a fixed title extra.
        Intent intent = new Intent(app(), ShopCarWebAcitivity.class)
                .putExtra("C_FLAG", URL_HOST + "index/car/fenqi/id/" + carId).putExtra("C_FLAG_TITLE", "详情");
        return start(ShopCarWebAcitivity.class, intent);
    }

    /** The web page follows a link: the WebView asks the page's client first. */
    private static void route(ShopCarWebAcitivity page, String url) {
        WebView web = page.findViewById(R.id.web_wvView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the page handled the link itself; false would leave the link to the WebView
        // and fails the test.
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        waitForReplies();
    }

    private static String storeData(String id) {
        // NO_WRAP keeps the value on one line and NO_PADDING drops trailing equals signs, since
        // the value sits in a query string; for id 1 the JSON encoded is {"id":"1"}.
        return Base64.encodeToString(("{\"id\":\"" + id + "\"}").getBytes(), Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** A work of store 3, as the works list opens it. */
    private static Intent workIntent(Class<?> screen) {
        // Extras of work 2 of store 3: its detail link, store id, phone, favourite flag and store
        // image.
        return new Intent(app(), screen).putExtra("linkurl", "http://app.web.example/index/modification/detail/id/2")
                .putExtra("companyid", "3").putExtra("id", "2").putExtra("tel", "01088880003")
                .putExtra("isfav", "0").putExtra("head", "http://img.example/store3.png");
    }

    /**
     * Pulls the list down from its top: the layout takes the pull and spins; Robolectric ends no
     * spinner animation, so the refresh that its end starts is started here.
     */
    private static void pullDown(SwipeRefreshLayout layout, ListView list) throws Exception {
        // The list goes to its top first, since SwipeRefreshLayout takes a pull only when its
        // child cannot scroll up.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // A down at y 50, five moves 100 pixels apart to y 550, then an up 300 ms after the down:
        // a 500-pixel drag, which must leave the layout refreshing.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, 50 + i * 100, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 550, 0));
        assertTrue(layout.isRefreshing());
        // mListener is the support library's private field for the listener; reached by
        // reflection, so a renamed field fails with NoSuchFieldException.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        waitForReplies();
    }

    /** The device's position and what the geocoder says of it. */
    private static void locateAt(double lat, double lng, String city, String district) {
        // Both location permissions are granted so the screen may read the position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // The GPS provider is enabled before the fix is simulated on it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(location);
        // The city goes in as locality and the district as sub-locality; the works screen shows
        // the district.
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setLatitude(lat);
        address.setLongitude(lng);
        // The geocoder answers any lookup with this single address.
        shadowOf(GeocodeSearch.getGeocoder(app())).setFromLocation(Arrays.asList(address));
    }
}
