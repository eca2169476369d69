/*
 * Common server reply: a numeric code, a message, and untyped response and other parts whose type
 * depends on the request.
 */
package com.dalnoren.daishu.bean;

/**
 * 服务器返回数据 {"code":200,"msg":"...","response":...,"other":...}
 */
public class BaseDataBean {
    public int code;
    public String msg;
    public Object response;
    public Object other;
}
