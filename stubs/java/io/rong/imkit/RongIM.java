/*
 * Stand-in for the Rong Cloud IM kit's RongIM (io.rong.imkit). Chat is an outside service that
 * cannot be reached here: startPrivateChat opens no chat screen; it records the conversation
 * (target id and title) and returns, so that the app's call completes.
 */
package io.rong.imkit;

import android.content.Context;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static String sLastTargetId;
    private static String sLastTitle;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * The context is never used here, whereas the real kit starts its conversation screen from it.
     */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        synchronized (RongIM.class) {
            sLastTargetId = targetUserId;
            sLastTitle = title;
        }
    }

    /** For tests only: the target id of the last conversation started, or null. */
    public static synchronized String getLastTargetId() {
        return sLastTargetId;
    }

    /** For tests only: the title of the last conversation started, or null. */
    public static synchronized String getLastTitle() {
        return sLastTitle;
    }
}
