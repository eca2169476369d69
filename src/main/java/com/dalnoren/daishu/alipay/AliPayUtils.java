/*
 * Starts an Alipay payment from an order string made by the server and tells the user the outcome
 * with a toast. payV2 runs the blocking PayTask call on a new thread and posts the result back to
 * the main thread through mHandler, where showResult reads resultStatus. The context must be an
 * Activity, because PayTask is built from it.
 */
package com.dalnoren.daishu.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dalnoren.daishu.utils.MyLog;
import com.dalnoren.daishu.utils.MyToast;

import java.util.Map;

/**
 * 支付宝支付：订单信息由服务器生成，结果以提示告知用户
 */
public class AliPayUtils {
    // 支付成功
    private static final String STATUS_SUCCESS = "9000";

    private Context mContext;
    /**
     * Bound to the main looper, so results posted from the payment thread run on the UI thread
     * where toasts are shown.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public AliPayUtils(Context context) {
        mContext = context;
    }

    /**
     * @param orderInfo 服务器返回的订单信息
     * @param subject   商品名称（仅记录）
     * @param body      商品描述（仅记录）
     * @param price     金额（仅记录）
     */
    public void payV2(final String orderInfo, String subject, String body, float price) {
        // An empty or null order string stops here with a toast, before any thread is started.
        if (TextUtils.isEmpty(orderInfo)) {
            MyToast.show(mContext, "订单信息错误");
            return;
        }
        MyLog.d("alipay order=" + orderInfo + " subject=" + subject + " body=" + body + " price=" + price);
        // 支付接口须在子线程调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cast requires the constructor's context to be an Activity.
                PayTask payTask = new PayTask((Activity) mContext);
                // Blocks this background thread until the payment flow returns its result map.
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                // The result is handed back to the main thread before any toast is shown.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult(result);
                    }
                });
            }
        }).start();
    }

    private void showResult(Map<String, String> result) {
        // A null result map counts as a missing status.
        String status = result == null ? null : result.get("resultStatus");
        MyLog.d("alipay resultStatus=" + status);
        // Only the exact status "9000" counts as success; every other code, or none, shows the
        // failure toast.
        if (STATUS_SUCCESS.equals(status)) {
            MyToast.show(mContext, "支付成功");
        } else {
            MyToast.show(mContext, "支付失败");
        }
    }
}
