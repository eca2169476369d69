/*
 * Stand-in for the WeChat Open SDK's BaseResp (com.tencent.mm.opensdk.modelbase): the answer
 * handed to IWXAPIEventHandler.onResp, with the SDK's error codes.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    /**
     * Only three of the SDK's codes are here; its ErrCode also defines ERR_SENT_FAILED (-3) and
     * lower codes.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }
}
