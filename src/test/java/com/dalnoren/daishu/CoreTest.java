/*
 * Robolectric tests of the app's core: the launcher list in MainActivity, sign-in through
 * LoginActivity against the ServerTest server, and how OkHttpManager reads replies, handles its
 * loading dialog and how AllUtils plays audio. Most tests drive a screen and then call
 * waitForReplies before asserting anything that a reply would change. The two OkHttpManager tests
 * start their own JDK HttpServer on a free loopback port and always stop it in a finally block.
 * The callback helper turns each outcome into one string, msg:data:other on success and F:msg on
 * failure, so one assertEquals checks the whole result.
 */
package com.dalnoren.daishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Activity.Setting.SettingActivity;
import com.dalnoren.daishu.activity.ControlCar.ControlCarControlActivity;
import com.dalnoren.daishu.activity.LoginActivity;
import com.dalnoren.daishu.activity.MainActivity;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.SpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CoreTest extends ServerTest {

    @Test
    public void launcherListsItsEntries() {
        // A fixed GPS fix is set as the last known location before the launcher starts, so the
        // start finds this point when it locates the phone.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.909);
        here.setLongitude(116.455);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForReplies();
        // The fix is cleared right after the start, so nothing later can read it, while
        // Global.mCurrLat already holds its latitude.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // the start locates the phone for the screens that read Global's place
        assertEquals(39.909, Global.mCurrLat, 1e-9);
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        // The launcher's only content is a ListView that sits directly as the first child of
        // android.R.id.content.
        ListView list = (ListView) content.getChildAt(0);
        // router codes 0-8, then the 17 screens nothing else opens, then 检查更新
        assertEquals(27, list.getAdapter().getCount());
        assertEquals("远程控车", list.getAdapter().getItem(5));
        // The view is null and only the position matters here: position 5 is the item checked just
        // above, so the started activity must be ControlCarControlActivity.
        list.performItemClick(null, 5, 5);
        assertEquals(ControlCarControlActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Position 22 falls in the block of 17 screens after the nine router codes, which covers
        // indexes 9 to 25, and it opens SettingActivity.
        list.performItemClick(null, 22, 22);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInStoresTokenAndSendsIt() throws Exception {
        // signIn returns the LoginActivity it used; a successful sign-in finishes that screen and
        // shows the 登录成功 toast.
        LoginActivity login = signIn();
        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Application app = RuntimeEnvironment.getApplication();
        // The token is kept as serialized data under the key "data" while uid goes to shared
        // preferences through SpUtils; both must match the server's record for user 1.
        String token = (String) Global.readSerializeData(app, "data");
        assertEquals("1", SpUtils.getString(app, "uid", ""));
        assertEquals("演示用户", Global.USERINFOMAP.get("nickname"));
        assertEquals("1", server.db.userOfToken(token).get("id"));
        // the token goes with later calls: logout ends exactly that token
        final String[] msg = new String[1];
        OkHttpManager.getInstance().postRequest(app, "https://app.carservice.example/v1/Member/logout", null, callback(msg));
        waitForReplies();
        // msg[0] is also the assertion message, so a failure shows the text that actually came
        // back.
        assertTrue(msg[0], msg[0].startsWith("退出成功:"));
        assertNull(server.db.userOfToken(token));
    }

    @Test
    public void emptyPhoneOrPasswordIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the click is refused before any request, and the phone field is
        // checked first.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone_login)).setText(PHONE);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Waiting after the refusals shows that no request went out: no token is stored and the
        // screen stays open.
        waitForReplies();
        assertNull(Global.readSerializeData(login, "data"));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void unknownPhoneShowsTheRefusal() {
        // This number is unknown to the test server, and the server's refusal reaches the user as
        // a toast word for word.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_login)).setText("13999999999");
        ((EditText) login.findViewById(R.id.et_password_login)).setText("x");
        login.findViewById(R.id.btn_login).performClick();
        waitForReplies();
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }

    /** OkHttpManager's reading of replies, against a server that answers each path with a fixed shape. */
    @Test
    public void okHttpManagerReadsBothEnvelopesAndErrors() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back through getAddress; a backlog of
        // 0 takes the system default.
        HttpServer raw = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each path maps to a status code and a body, and the handler looks only at the path, so
        // every request to a listed path gets the same reply.
        Map<String, Object[]> replies = new HashMap<>();
        replies.put("/status", new Object[]{200, "{\"status\":true,\"msg\":\"ok\",\"data\":[1,2]}"});
        replies.put("/empty", new Object[]{200, "{\"status\":\"true\",\"msg\":\"ok\",\"data\":[]}"});
        replies.put("/statusno", new Object[]{200, "{\"status\":false,\"msg\":\"no\"}"});
        replies.put("/code", new Object[]{200, "{\"code\":200,\"msg\":\"ok\",\"response\":{\"a\":\"1\"},\"other\":\"x\"}"});
        replies.put("/refused", new Object[]{200, "{\"code\":401,\"msg\":\"您尚未登录\"}"});
        replies.put("/noother", new Object[]{200, "{\"code\":200,\"msg\":\"ok\",\"response\":\"1\"}"});
        replies.put("/text", new Object[]{200, "<html>"});
        replies.put("/e500", new Object[]{500, "{\"code\":500,\"msg\":\"x\"}"});
        replies.put("/e403", new Object[]{403, "{\"code\":403,\"msg\":\"禁止\"}"});
        raw.createContext("/", ex -> {
            Object[] r = replies.get(ex.getRequestURI().getPath());
            byte[] body = ((String) r[1]).getBytes(StandardCharsets.UTF_8);
            // The content length is the byte length of the UTF-8 body, not its character count,
            // because each Chinese character takes several bytes.
            ex.sendResponseHeaders((Integer) r[0], body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        raw.start();
        try {
            String base = "http://127.0.0.1:" + raw.getAddress().getPort();
            // Traced through callback: msg "ok", data "[1,2]" and an envelope with no "other" give
            // "ok:[1,2]:", so "other" arrives as an empty string.
            assertEquals("ok:[1,2]:", call(base + "/status"));
            // An empty data array arrives as null, and the string "true" counts as success just as
            // the boolean does.
            assertEquals("ok:null:", call(base + "/empty"));
            assertEquals("F:no", call(base + "/statusno"));
            // In the code envelope, "response" is passed as data and "other" as other.
            assertEquals("ok:{\"a\":\"1\"}:x", call(base + "/code"));
            assertEquals("F:您尚未登录", call(base + "/refused"));
            // A code-200 envelope without "other" is reported as a parse error, and so is a body
            // that is not JSON at all.
            assertEquals("F:服务器数据解析异常！", call(base + "/noother"));
            assertEquals("F:服务器数据解析异常！", call(base + "/text"));
            // A 500 status gives a fixed failure message with the code and ignores the body's msg,
            // while a 403 passes the body's msg through.
            assertEquals("F:服务器连接失败，错误码500", call(base + "/e500"));
            assertEquals("F:禁止", call(base + "/e403"));
            // Nothing is expected to listen on loopback port 1, and the refused connection ends in
            // the generic request failure.
            assertEquals("F:接口请求失败", call("http://127.0.0.1:1/none"));
        } finally {
            // The server is stopped with no delay even when an assertion fails, so the port is
            // freed.
            raw.stop(0);
        }
    }

    /** A screen's second request with the loading dialog, while its first is out: no dialog stays up. */
    @Test
    public void twoRequestsWithTheLoadingDialogLeaveNoneShowing() throws Exception {
        // The latch holds every reply, for at most ten seconds, until both requests are out, so
        // the second request starts while the first is still pending.
        final CountDownLatch held = new CountDownLatch(1);
        HttpServer raw = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        raw.createContext("/", ex -> {
            try {
                held.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] body = "{\"code\":200,\"msg\":\"ok\",\"response\":\"1\",\"other\":\"\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        raw.start();
        try {
            SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
            String[] out = new String[1];
            // The dialog flag is set before each request, so the second request runs with the
            // dialog on while the first one's dialog is still up.
            OkHttpManager.getInstance().setShowDialog(screen, true);
            OkHttpManager.getInstance().postRequest(screen, "http://127.0.0.1:" + raw.getAddress().getPort() + "/a", null, callback(out));
            // The first request's dialog is kept here because the second request may replace the
            // latest dialog.
            Dialog first = ShadowDialog.getLatestDialog();
            OkHttpManager.getInstance().setShowDialog(screen, true);
            OkHttpManager.getInstance().postRequest(screen, "http://127.0.0.1:" + raw.getAddress().getPort() + "/b", null, callback(out));
            // The server is released only now, and both replies then come back.
            held.countDown();
            waitForReplies();
            // Both the first dialog and the latest one must be gone once both replies have
            // arrived.
            assertFalse(first.isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            raw.stop(0);
        }
    }

    /** A clip with no second one after it: its player is released when it ends. */
    @Test
    public void aLoneClipReleasesItsPlayer() {
        // Every source gets a 500 ms duration and no preparation delay, so the clip ends within
        // the one second idled below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The empty second name means no clip follows this one.
        AllUtils.getInstance().playAudioMore(RuntimeEnvironment.getApplication(), "car_control_find.wav", "");
        // The player field is read right after the call, while it still refers to this clip's
        // player.
        MediaPlayer player = AllUtils.getInstance().mMediaPlayer;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // END is the state a player reaches in ShadowMediaPlayer once it has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * Posts to url with the application as context and returns the string that callback built, or
     * null if neither callback ran.
     */
    private static String call(String url) {
        String[] out = new String[1];
        OkHttpManager.getInstance().postRequest(RuntimeEnvironment.getApplication(), url, null, callback(out));
        waitForReplies();
        return out[0];
    }

    /**
     * Both callbacks write the same one-slot array, so a later outcome overwrites an earlier one;
     * null data or other print as "null", and failure keeps msg only.
     */
    private static DataCallBack callback(final String[] out) {
        return new DataCallBack() {
            @Override
            protected void onSuccess(String data, String other, String msg) {
                out[0] = msg + ":" + data + ":" + other;
            }

            @Override
            protected void onFailure(String data, String other, String msg) {
                out[0] = "F:" + msg;
            }
        };
    }
}
