/*
 * Opens a RongIM private chat with the given target id, shown under the given title, from the
 * context passed in.
 */
package com.dalnoren.daishu.net.utils;

import android.content.Context;

import io.rong.imkit.RongIM;

/**
 * 融云客服会话
 */
public class RongUtils {
    private Context mContext;

    public RongUtils(Context context) {
        mContext = context;
    }

    /**
     * @param title    会话标题
     * @param targetId 对方（客服）id
     */
    public void startConversation(String title, String targetId) {
        RongIM.getInstance().startPrivateChat(mContext, targetId, title);
    }
}
