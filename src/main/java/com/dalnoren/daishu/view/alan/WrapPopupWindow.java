package com.dalnoren.daishu.view.alan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnoren.daishu.R;

import java.util.ArrayList;

/**
 * 下拉列表弹窗：每行一个文本，当前项标红；点击一行回调 textSelected(位置) 并关闭。
 * 宽高为 0 时按内容包裹。
 */
public class WrapPopupWindow extends PopupWindow {
    private OnTextSeclectedListener mListener;

    public WrapPopupWindow(Context context, int width, int height, ArrayList<String> list,
                           int index, String selected) {
        super(context);
        ScrollView scroll = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int size = list == null ? 0 : list.size();
        // 位置有效时按位置标记当前项，否则按文本
        int checked = -1;
        if (index >= 0 && index < size) {
            checked = index;
        } else if (!TextUtils.isEmpty(selected)) {
            checked = list.indexOf(selected);
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < size; i++) {
            final int position = i;
            TextView tv = new TextView(context);
            tv.setText(list.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(ContextCompat.getColor(context,
                    i == checked ? R.color.text_color_red_2 : R.color.text_color_2));
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.textSelected(position);
                    }
                    dismiss();
                }
            });
            content.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        setContentView(scroll);
        setWidth(width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width);
        setHeight(height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnTextSeclectedListener(OnTextSeclectedListener listener) {
        mListener = listener;
    }

    public interface OnTextSeclectedListener {
        void textSelected(int index);
    }
}
