/*
 * Opens every activity the app's package manager lists, one after another, after a single sign-in
 * through signIn, so screens that load data see the seeded user's session. Each screen gets an
 * Intent whose extras come from extrasFor, keyed by the class's simple name. Robolectric drives
 * the screen through its opening lifecycle, and waitForReplies gives its HTTP calls time to
 * finish. Problems are gathered per screen instead of stopping the loop, and one assertion at the
 * end reports them all, so a single run shows every screen that breaks.
 */
package com.dalnoren.daishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerMainBean;
import com.dalnoren.daishu.bean.CarControlCarListBean;
import com.dalnoren.daishu.bean.RepairStoreBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/** Every activity of the manifest opens with the extras its callers pass. */
public class ScreensTest extends ServerTest {

    @Test
    public void everyScreenOpens() throws Exception {
        signIn();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // GET_ACTIVITIES is needed for the activities array to be filled. The fixed count of 71
        // makes adding or removing a manifest entry fail here until the number, and where needed
        // extrasFor, are updated.
        ActivityInfo[] activities = pm.getPackageInfo("com.dalnoren.daishu", PackageManager.GET_ACTIVITIES).activities;
        assertEquals(71, activities.length);
        StringBuilder failed = new StringBuilder();
        for (ActivityInfo info : activities) {
            // This line is outside the try, so a listed class that cannot be loaded or is not an
            // Activity aborts the whole test instead of being collected.
            Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extrasFor(screen.getSimpleName()));
            try {
                // setup() runs create, start, post-create and resume and makes the window visible,
                // so a crash in any of those steps lands in the catch below.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
                waitForReplies();
                // A screen that calls finish() during setup, or whose window never showed, counts
                // as not resumed even though nothing was thrown.
                if (controller.get().isFinishing() || !controller.get().getWindow().getDecorView().isShown()) {
                    failed.append(info.name).append(": not resumed\n");
                }
                // Taking each screen down to destroyed before the next one starts keeps one
                // screen's lifecycle from overlapping another's.
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                // The catch takes Throwable, not only Exception, so errors and failed assertions
                // inside the app are recorded too; e's toString gives the type and the message.
                failed.append(info.name).append(": ").append(e).append('\n');
            }
        }
        assertTrue(failed.toString(), failed.length() == 0);
    }

    /** The extras each screen's callers put. */
    private static Bundle extrasFor(String screen) {
        // Screens not named below get this empty bundle. Because matching is by simple name, two
        // activities sharing a simple name would get the same extras.
        Bundle b = new Bundle();
        switch (screen) {
            case "ActivateCarActivity":
            case "BlueToothActivity":
            case "InstallStoreOrderListActivity":
                b.putString("id", "1");
                break;
            case "CarRailActivity":
                b.putString("distance", "500");
                b.putString("gps", "39.9,116.4");
                break;
            case "CarTrackActivity":
                b.putString("carNum", "京A12345");
                break;
            case "CarTrackMapActivity":
                b.putStringArrayList("loaction", new ArrayList<>(Arrays.asList("39.9,116.4", "39.91,116.41")));
                break;
            case "RepairCarModeActivity":
                b.putString("mode", "0");
                b.putString("carNum", "京A12345");
                break;
            case "PatternLockActivity":
                b.putString("from_home", "from_home");
                break;
            case "CarDetailManagerActivity":
                // Gson fills only the fields named in the JSON text and leaves the rest of the
                // bean at their defaults. The bean goes in as a Parcelable, the way its callers
                // pass it.
                b.putParcelable("C_FLAG", new Gson().fromJson("{\"id\":\"1\",\"prov_key\":\"京\",\"num\":\"A12345\",\"is_active\":\"1\",\"transfer\":\"0\"}", CarControlCarListBean.ResponseBean.class));
                break;
            case "BeautyListActivity":
            case "CarListActivity":
            case "DiscountOilActivity":
            case "ChangeCarActivity":
                b.putString("latitude", "39.9");
                b.putString("longtitude", "116.4");
                b.putString("city", "北京");
                // Here C_FLAG is a string, while CarDetailManagerActivity gets a Parcelable under
                // the same key; each screen reads the key with its own type.
                b.putString("C_FLAG", "2");
                break;
            case "YyShopActivity":
                b.putString("serid", "1");
                break;
            case "YuYueListActivity":
                b.putString("C_FLAG", "0");
                break;
            case "YuYueDetailActivity":
                b.putString("order_id", "1");
                break;
            case "ShopCarWebAcitivity":
                b.putString("C_FLAG", "http://app.web.example/index/index/weixiudian/id/1");
                b.putString("C_FLAG_TITLE", "详情");
                break;
            case "ShopCarStagesActivity":
            case "ShopListActivity":
                b.putString("C_FLAG_ID", "1");
                break;
            case "ChangeCarDetailActivity":
            case "ChangeCarStoreActivity":
            case "ChangeCarStoreOrderActivity":
                b.putString("linkurl", "http://app.web.example/work/1");
                b.putString("companyid", "1");
                b.putString("id", "1");
                b.putString("tel", "01088886666");
                b.putString("isfav", "0");
                b.putString("head", "");
                break;
            case "ServiceDetailActivity":
                b.putParcelable("C_FLAG", new Gson().fromJson("{\"tid\":\"1\",\"state\":\"0\",\"status\":\"0\"}", SerMainBean.class));
                b.putString("C_FLAG2", "fabu");
                break;
            case "TiXianHistoryActivity":
                b.putString("mType", "1");
                break;
            case "WebActivity":
                b.putString("url", "http://app.web.example/h5/partner");
                b.putString("title", "合伙人");
                break;
            case "PhotoViewActivity":
                b.putStringArrayList("url", new ArrayList<>(Arrays.asList("http://img.example/1.png", "http://img.example/2.png")));
                b.putString("position", "0");
                break;
            case "DriveRouteActivity":
            case "DriveRouteNavActivity":
                // A freshly built RepairStoreBean with every field at its default is passed as a
                // Serializable, and the start and end coordinates are passed as doubles rather
                // than strings.
                b.putSerializable("data", new RepairStoreBean());
                b.putDouble("startlat", 39.9);
                b.putDouble("startlng", 116.4);
                b.putDouble("endlat", 39.95);
                b.putDouble("endlng", 116.45);
                break;
            case "PickerActivity":
                b.putStringArrayList("data", new ArrayList<>(Arrays.asList("大众", "丰田")));
                b.putString("type", "0");
                break;
        }
        return b;
    }
}
