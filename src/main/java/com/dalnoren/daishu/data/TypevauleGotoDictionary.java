/*
 * Routes an in-app link by its query parameters: a type of one digit 0–8 goes to
 * AllUtils.advertLink, otherwise a non-empty url opens WebActivity, and anything else is only
 * logged.
 */
package com.dalnoren.daishu.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.MyLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 网页中的应用内链接：http://dalnoren-app/open_tabview?type=类型&url=地址
 * type 为 0-8 时按 AllUtils.advertLink 打开对应界面，否则有 url 时打开网页
 */
public class TypevauleGotoDictionary {
    private Context mContext;

    public TypevauleGotoDictionary(Context context) {
        mContext = context;
    }

    public void gotoViewChoose(String url) {
        HashMap<String, String> params = Global.parseCustomUrl(url);
        String type = params.get("type");
        // The url parameter is URL-decoded first, so %2F becomes a slash; a missing parameter
        // stays null and is passed on as null.
        String nextUrl = decode(params.get("url"));
        // matches needs the whole string to fit, so "10" or " 3" fall through to the web branch.
        if (type != null && type.matches("[0-8]")) {
            AllUtils.getInstance().advertLink(mContext, nextUrl, type);
        } else if (!TextUtils.isEmpty(nextUrl)) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("url", nextUrl);
            mContext.startActivity(intent);
        } else {
            MyLog.e("unknown app link " + url);
        }
    }

    private String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
