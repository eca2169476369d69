/*
 * Requests only the runtime permissions not yet granted, and when the result comes back warns once
 * if any was refused.
 */
package com.dalnoren.daishu.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：申请未授予的权限，处理申请结果
 */
public class PermissionUtils {

    /**
     * 只申请还没有授予的权限，全部已授予时不弹框
     */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            // If everything is already granted no request is made, so no result callback arrives
            // for this requestCode.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    /**
     * 有权限被拒绝时提示用户
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Stops at the first refusal, so one toast appears however many were refused; an empty
        // result, as after an interrupted request, shows nothing.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                MyLog.e("权限被拒绝 requestCode=" + requestCode + " " + permissions[i]);
                MyToast.show(activity, "权限被拒绝，部分功能无法使用，请在设置中开启");
                return;
            }
        }
    }
}
