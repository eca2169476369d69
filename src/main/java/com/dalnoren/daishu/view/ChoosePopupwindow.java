/*
 * Adapts a list of maps to WrapPopupWindow by taking each map's title string, and wraps this
 * class's listener in the parent's listener type.
 */
package com.dalnoren.daishu.view;

import android.content.Context;

import com.dalnoren.daishu.view.alan.WrapPopupWindow;

import java.util.ArrayList;
import java.util.Map;

/**
 * 下拉选择弹窗，条目显示每个 map 的 "title"；点击条目回调 textSelected(位置) 并关闭
 */
public class ChoosePopupwindow extends WrapPopupWindow {

    public ChoosePopupwindow(Context context, int width, int height, ArrayList<Map<String, String>> list,
                             int index, String selected) {
        super(context, width, height, titles(list), index, selected);
    }

    private static ArrayList<String> titles(ArrayList<Map<String, String>> list) {
        ArrayList<String> titles = new ArrayList<>();
        if (list != null) {
            for (Map<String, String> map : list) {
                // A map without a title adds null, which keeps positions aligned with the list so
                // the returned index matches the original map.
                titles.add(map.get("title"));
            }
        }
        return titles;
    }

    public void setOnTextSeclectedListener(final OnTextSeclectedListener listener) {
        // A null listener is passed on as null instead of being wrapped.
        super.setOnTextSeclectedListener(listener == null ? null : new WrapPopupWindow.OnTextSeclectedListener() {
            @Override
            public void textSelected(int index) {
                listener.textSelected(index);
            }
        });
    }

    public interface OnTextSeclectedListener {
        void textSelected(int index);
    }
}
