/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Alipay is billing, which cannot be
 * reached here: payV2 opens no payment sheet; it records the order string and answers unpaid
 * (resultStatus "6001", cancelled), unless a test has called PayTask.setNextPaid(true): then the
 * next payment alone answers paid (resultStatus "9000").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean sNextPaid;
    private static String sLastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** Same result keys as the SDK: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // The answer comes at once and isShowPayLoading is ignored; the real payV2 blocks until
        // the payment ends and must not run on the main thread.
        boolean paid;
        synchronized (PayTask.class) {
            sLastOrderInfo = orderInfo;
            paid = sNextPaid;
            sNextPaid = false;
        }
        Map<String, String> result = new HashMap<>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }

    /** For tests only: makes the next payV2 answer paid. */
    public static synchronized void setNextPaid(boolean paid) {
        sNextPaid = paid;
    }

    /** For tests only: the order string of the last payV2, or null. */
    public static synchronized String getLastOrderInfo() {
        return sLastOrderInfo;
    }
}
