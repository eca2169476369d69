/*
 * Shared base for Robolectric tests against StubServer. Before each test it clears static app
 * state that survives between tests, then starts the server once or resets it to its seed. The
 * static helpers drive the app as a user would: signIn, swipeUp and offline. All of them rely on
 * waitForReplies, which pumps the main looper until the app's OkHttp client has no calls running
 * or queued.
 */
package com.dalnoren.daishu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.Http.OkHttpManager;
import com.dalnoren.daishu.activity.ControlCar.lanya.BlueAdapter;
import com.dalnoren.daishu.activity.LoginActivity;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.server.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;

/** Robolectric tests with the backend stand-in running, reset to its seed before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    public static final String PHONE = "13800000001";
    /**
     * The field is static so one server outlives every test instance; startServer creates it only
     * on first use.
     */
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        // Global's place outlives a test in Robolectric's reused class loader
        Global.mCurrLat = 0;
        Global.mCurrLng = 0;
        Global.locationCity = null;
        // so do process-wide singletons: the app's Bluetooth helper, the local broadcasts' receivers
        for (Class<?> singleton : new Class<?>[]{BlueAdapter.class, LocalBroadcastManager.class}) {
            // The two classes keep their singleton under different field names. Setting the static
            // field to null drops the instance left behind by an earlier test.
            java.lang.reflect.Field instance = singleton.getDeclaredField(singleton == BlueAdapter.class ? "_instance" : "mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        if (server == null) {
            // The seed and the key store come from system properties. Later tests reuse the
            // running server and only restore its seeded data.
            server = new StubServer(System.getProperty("server.seed"));
            server.start(System.getProperty("server.keyStore"));
        } else {
            server.reset();
        }
    }

    /** Runs the main looper until no call of the app's HTTP client is in flight or queued. */
    public static void waitForReplies() {
        try {
            java.lang.reflect.Field f = OkHttpManager.class.getDeclaredField("mOkHttpClient");
            f.setAccessible(true);
            OkHttpClient client = (OkHttpClient) f.get(OkHttpManager.getInstance());
            // There are at most 1000 rounds with a 10 ms sleep each, so the wait lasts at least
            // about 10 s before it fails.
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0) {
                    // A reply handled during the idle can start another request, so the looper is
                    // drained once more and the counts are checked again before returning.
                    shadowOf(Looper.getMainLooper()).idle();
                    if (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0) {
                        return;
                    }
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("no reply in 10 s");
    }

    /** Runs the steps with the stand-in out of reach, as when the network drops: each request fails. */
    public static void offline(Runnable steps) {
        String[] keys = {"http.proxyPort", "https.proxyPort"};
        String[] ports = {System.getProperty(keys[0]), System.getProperty(keys[1])};
        // Binding port 0 takes a free port, and the try closes the socket at once, leaving a port
        // that nothing listens on for the proxy settings.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            for (String key : keys) {
                System.setProperty(key, String.valueOf(closed.getLocalPort()));
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        try {
            java.lang.reflect.Field f = OkHttpManager.class.getDeclaredField("mOkHttpClient");
            f.setAccessible(true);
            // no kept-alive connection to the stand-in either
            ((OkHttpClient) f.get(OkHttpManager.getInstance())).connectionPool().evictAll();
            // Requests that run after steps returns see the restored properties, so steps must
            // wait for its own replies inside.
            steps.run();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        } finally {
            for (int i = 0; i < keys.length; i++) {
                // A property that was unset before is cleared rather than set to null, because
                // System.setProperty rejects a null value.
                if (ports[i] != null) {
                    System.setProperty(keys[i], ports[i]);
                } else {
                    System.clearProperty(keys[i]);
                }
            }
        }
    }

    /** Signs the seeded user in through LoginActivity, as a user would. */
    public static LoginActivity signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_login)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password_login)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitForReplies();
        return login;
    }

    /** Fingers drag the list up until its end shows (a page held there and let go asks for more). */
    public static void swipeUp(View touched, View list) {
        do {
            // For example, on a view 1000 px tall the finger goes down at y 800 and moves in five
            // steps of 120 px, 100 ms apart, up to y 200.
            float x = touched.getWidth() / 2f;
            float from = touched.getHeight() * 0.8f;
            float to = touched.getHeight() * 0.2f;
            long t = SystemClock.uptimeMillis();
            touched.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int i = 1; i <= 5; i++) {
                touched.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
            }
            // held still before letting go: no fling
            touched.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, to, 0));
            touched.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, to, 0));
            shadowOf(Looper.getMainLooper()).idle();
        } while (list.canScrollVertically(1));
        // Reaching the end can trigger a request for the next page, so replies are awaited once
        // after the last gesture.
        waitForReplies();
    }
}
