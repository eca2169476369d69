/*
 * Builds a WeChat PayReq from the server-issued prepay id, nonce, timestamp and signature plus the
 * fixed app and merchant ids, and sends it through the WeChat API. Every outcome, whether missing
 * parameters, a refused send or a result in onResp, shows a toast and passes an error code to the
 * optional OnPayCompleteListener.
 */
package com.dalnoren.daishu.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：参数由服务器生成，结果以提示告知用户并回调 OnPayCompleteListener
 */
public class OpenWXPayUtils implements IWXAPIEventHandler {
    // 微信开放平台 AppID 和商户号（占位）
    private static final String APP_ID = "wx0000000000000000";
    private static final String PARTNER_ID = "0000000000";

    private Context mContext;
    private String mPrepayId;
    private String mNonceStr;
    private String mTimeStamp;
    private String mSign;
    private OnPayCompleteListener mListener;

    public OpenWXPayUtils(Context context, String prepayid, String noncestr, String timestamp, String sign) {
        mContext = context;
        mPrepayId = prepayid;
        mNonceStr = noncestr;
        mTimeStamp = timestamp;
        mSign = sign;
    }

    public OpenWXPayUtils setOnPayCompleteListener(OnPayCompleteListener listener) {
        mListener = listener;
        return this;
    }

    public void pay() {
        // Only the prepay id and signature are checked; if either is empty the flow ends at once
        // with ERR_COMM, before the WeChat API is touched.
        if (TextUtils.isEmpty(mPrepayId) || TextUtils.isEmpty(mSign)) {
            MyToast.show(mContext, "支付参数错误");
            complete(BaseResp.ErrCode.ERR_COMM);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, APP_ID);
        api.registerApp(APP_ID);
        // 微信返回的支付结果交给本类的 onResp
        api.handleIntent(new Intent(), this);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = mPrepayId;
        req.nonceStr = mNonceStr;
        req.timeStamp = mTimeStamp;
        // Fixed package value that a WeChat app payment request carries.
        req.packageValue = "Sign=WXPay";
        req.sign = mSign;
        // A false return means the request was not handed to WeChat, so failure is reported at
        // once.
        if (!api.sendReq(req)) {
            MyToast.show(mContext, "支付失败");
            complete(BaseResp.ErrCode.ERR_COMM);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK counts as success; cancel and other errors share the failure toast, but the
        // raw errCode still reaches the listener so callers can tell them apart.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            MyToast.show(mContext, "支付成功");
        } else {
            MyToast.show(mContext, "支付失败");
        }
        complete(resp.errCode);
    }

    private void complete(int code) {
        if (mListener != null) {
            mListener.payComplete(code);
        }
    }

    /**
     * code：0 成功，-1 失败，-2 取消
     */
    public interface OnPayCompleteListener {
        void payComplete(int code);
    }
}
