package com.dalnoren.daishu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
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
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        // Global's place outlives a test in Robolectric's reused class loader
        Global.mCurrLat = 0;
        Global.mCurrLng = 0;
        Global.locationCity = null;
        // so do process-wide singletons: the app's Bluetooth helper, the local broadcasts' receivers
        for (Class<?> singleton : new Class<?>[]{BlueAdapter.class, LocalBroadcastManager.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField(singleton == BlueAdapter.class ? "_instance" : "mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        if (server == null) {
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
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0) {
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

    /** Signs the seeded user in through LoginActivity, as a user would. */
    public static LoginActivity signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_login)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password_login)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitForReplies();
        return login;
    }
}
