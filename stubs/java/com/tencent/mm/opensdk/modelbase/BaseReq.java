/*
 * Stand-in for the WeChat Open SDK's BaseReq (com.tencent.mm.opensdk.modelbase): the base of the
 * requests sent with IWXAPI.sendReq.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * Only the transaction field is here; the SDK's BaseReq also has openId and abstract getType and
 * checkArgs methods.
 */
public abstract class BaseReq {
    public String transaction;
}
