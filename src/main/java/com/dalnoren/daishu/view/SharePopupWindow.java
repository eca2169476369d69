package com.dalnoren.daishu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 底部分享弹窗：点“分享”用系统分享（ACTION_SEND，文本为 title/content 和 url），然后回调 onShareClick()
 */
public class SharePopupWindow extends PopupWindow {
    private final Context mContext;
    private final HashMap<String, String> mShareMap;
    private OnShareClickListener mListener;

    public SharePopupWindow(Context context, HashMap<String, String> shareMap) {
        super(context);
        mContext = context;
        mShareMap = shareMap;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView share = newButton(context, "分享");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
                if (mListener != null) {
                    mListener.onShareClick();
                }
            }
        });
        root.addView(share, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = newButton(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private TextView newButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * 系统分享
     */
    private void share() {
        String title = mShareMap == null ? null : mShareMap.get("title");
        StringBuilder text = new StringBuilder();
        if (mShareMap != null) {
            String[] keys = {"title", "content", "url"};
            for (String key : keys) {
                String value = mShareMap.get(key);
                if (!TextUtils.isEmpty(value)) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(value);
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(intent, "分享");
        if (!(mContext instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(chooser);
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        mListener = listener;
    }

    public interface OnShareClickListener {
        void onShareClick();
    }
}
