/*
 * Stand-in for the WeChat Open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi). WeChat Pay is
 * billing, which cannot be reached here, and there is no WeChat app to open. In the real SDK,
 * WeChat answers a request by opening the app's entry screen, which hands its intent to
 * handleIntent(intent, handler); here the answer goes, posted on the main looper right after
 * sendReq, to the handler last given to handleIntent. A PayReq is answered unpaid (PayResp with
 * errCode ERR_USER_CANCEL, -2), unless a test has called WXAPIFactory.setNextPaid(true): then the
 * next payment alone answers paid (ERR_OK, 0).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static boolean sNextPaid;
    private static PayReq sLastPayReq;

    /**
     * Context and appId are ignored, and each call builds a fresh api whose handler starts null,
     * so an answer reaches only a handler passed to handleIntent on the same instance that sends.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi();
    }

    /** For tests only: makes the next PayReq answer paid. */
    public static synchronized void setNextPaid(boolean paid) {
        sNextPaid = paid;
    }

    /** For tests only: the last PayReq sent, or null. */
    public static synchronized PayReq getLastPayReq() {
        return sLastPayReq;
    }

    private static class StandInApi implements IWXAPI {
        private IWXAPIEventHandler mHandler;

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Any request other than a PayReq gives false, and a PayReq is taken without checking
            // its fields or whether WeChat is installed, unlike the SDK.
            if (!(req instanceof PayReq)) {
                return false;
            }
            final PayResp resp = new PayResp();
            synchronized (WXAPIFactory.class) {
                sLastPayReq = (PayReq) req;
                resp.errCode = sNextPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                sNextPaid = false;
            }
            resp.prepayId = ((PayReq) req).prepayId;
            resp.transaction = req.transaction;
            final IWXAPIEventHandler handler = mHandler;
            if (handler != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResp(resp);
                    }
                });
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            mHandler = handler;
            return true;
        }
    }
}
