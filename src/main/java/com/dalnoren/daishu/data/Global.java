/*
 * App-wide static state and helpers. Login state lives in files under the app's files directory:
 * saveSerializeData and readSerializeData store one serialized object per key, checkoutLogin
 * treats a non-empty token in "data" as logged in, and logout deletes "data" and "userinfo".
 * Static fields hold the H5 page addresses, the logged-in user map, the last location and the
 * screen size, shared between screens without locking. The remaining helpers cover network state,
 * dialing, dp to pixels, versions and query-string parsing.
 */
package com.dalnoren.daishu.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.dalnoren.daishu.activity.LoginActivity;
import com.dalnoren.daishu.utils.MyToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局数据
 */
public class Global {
    //H5页面地址
    public static Map<String, String> H5Map = new HashMap<>();
    //登录用户信息：id, nickname, avatar, role, groupid
    public static Map<String, Object> USERINFOMAP;
    //当前定位
    public static String locationCity;
    public static double mCurrLat;
    public static double mCurrLng;
    public static int screenWidth;
    public static int screenHeight;

    static {
        // Each key maps to the host followed by the same key, so "vip" maps to host + "vip".
        String host = "http://app.web.example/h5/";
        for (String key : new String[]{"agent_setting", "agent_tixian", "baoxian", "buy_bespeak", "buy_vip", "partner", "user_tixian", "vip"}) {
            H5Map.put(key, host + key);
        }
    }

    public static void showToast(String msg, Context context) {
        MyToast.show(context, msg);
    }

    /**
     * 已登录返回true；未登录时打开登录界面并返回false
     */
    public static boolean checkoutLogin(Context context) {
        // A missing file, a read error or an empty string all count as logged out.
        String token = (String) readSerializeData(context, "data");
        if (token != null && token.length() > 0) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    public static void logout(Context context) {
        // Passing null deletes each file, so the next checkoutLogin finds no token.
        saveSerializeData(context, "data", null);
        saveSerializeData(context, "userinfo", null);
        USERINFOMAP = null;
    }

    /**
     * 保存对象到文件，value为null时删除
     */
    public static void saveSerializeData(Context context, String key, Serializable value) {
        // Each key is a file name directly under the app's files directory, so the same key always
        // reads and writes the same file.
        File file = new File(context.getFilesDir(), key);
        if (value == null) {
            file.delete();
            return;
        }
        try {
            // Write errors are only printed, so a caller cannot tell a failed save from a good
            // one.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object readSerializeData(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            // Any read error, including a file that does not hold a serialized object, returns
            // null as if the key were missing.
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, returns false.
        return info != null && info.isConnected();
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer with the number; the user still places the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static int dipTopx(Context context, int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 1.5 gives 15.5,
        // which becomes 15, and 3dp gives 4.5 + 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the package cannot be found.
            return 0;
        }
    }

    /**
     * 解析 a=1&b=2 形式的参数（可带 ? 之前的地址）
     */
    public static HashMap<String, String> parseCustomUrl(String url) {
        HashMap<String, String> map = new HashMap<>();
        // Everything after the first '?' is parsed; with no '?' the whole string is the query, so
        // "page?a=1&b=2" and "a=1&b=2" both give a=1, b=2.
        String query = url.contains("?") ? url.substring(url.indexOf('?') + 1) : url;
        for (String pair : query.split("&")) {
            int index = pair.indexOf('=');
            // Pairs without '=' or with an empty key such as "=v" are skipped, "a=" maps a to an
            // empty string, and a repeated key keeps its last value.
            if (index > 0) {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }
}
