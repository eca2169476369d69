/*
 * Wraps LocalBroadcastManager for one action at a time: receiveBroadcast registers a single
 * receiver that forwards each Intent to the current listener, and sendBroadcast packs one object
 * into the "data" extra. Each instance holds at most one receiver until unregisterBroadcast
 * releases it.
 */
package com.dalnoren.daishu.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;

/**
 * 应用内广播：按 action 发送和接收（LocalBroadcastManager）
 * 发送的对象放在 extra "data" 中
 */
public class DalnorenBroadcastUtils {
    private Context mContext;
    private BroadcastReceiver mReceiver;
    private OnReceiveBroadcastListener mListener;

    public DalnorenBroadcastUtils(Context context) {
        // The application context is used for every LocalBroadcastManager lookup, so register,
        // send and unregister reach the same manager.
        mContext = context.getApplicationContext();
    }

    /**
     * 注册接收 action 的广播，收到后交给 setOnReceivebroadcastListener 设置的监听
     */
    public DalnorenBroadcastUtils receiveBroadcast(String action) {
        // Any earlier receiver is dropped first, so calling again with another action replaces the
        // subscription instead of adding one.
        unregisterBroadcast();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // mListener is read on each delivery, so it may be set after registering;
                // broadcasts that arrive while it is null are dropped.
                if (mListener != null) {
                    mListener.receiveReturn(intent);
                }
            }
        };
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter(action));
        return this;
    }

    public void setOnReceivebroadcastListener(OnReceiveBroadcastListener listener) {
        mListener = listener;
    }

    /**
     * 发送广播，obj 不为 null 时放入 extra "data"
     */
    public void sendBroadcast(String action, Object obj) {
        Intent intent = new Intent(action);
        // Bundle is checked before Parcelable because a Bundle is also Parcelable; other objects
        // fall back to their toString text, and null sends no extra at all.
        if (obj instanceof Bundle) {
            intent.putExtra("data", (Bundle) obj);
        } else if (obj instanceof Parcelable) {
            intent.putExtra("data", (Parcelable) obj);
        } else if (obj instanceof Serializable) {
            intent.putExtra("data", (Serializable) obj);
        } else if (obj != null) {
            intent.putExtra("data", obj.toString());
        }
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public void unregisterBroadcast() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    public interface OnReceiveBroadcastListener {
        void receiveReturn(Intent intent);
    }
}
