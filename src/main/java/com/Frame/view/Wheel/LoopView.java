/*
 * Wheel picker built on NumberPicker that shows a list of strings and reports the selected index.
 * The index passed to OnItemSelectedListener is the picker value, and setItems maps it to list
 * positions by using the range 0 to size - 1.
 */
package com.Frame.view.Wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 滚轮选择器（基于系统 NumberPicker，可循环滚动）。滚动停下或点击上下项即选中并回调。
 */
public class LoopView extends NumberPicker {
    private OnItemSelectedListener mListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendant focus stops the picker's inner text field from taking focus and
        // bringing up the keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mListener != null) {
                    mListener.onItemSelected(newVal);
                }
            }
        });
    }

    public void setListener(OnItemSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置数据，选中第一项
     */
    public void setItems(List<String> items) {
        String[] values;
        if (items == null || items.isEmpty()) {
            // A null or empty list becomes one blank entry, so the range 0..0 stays valid and
            // index 0 is the only value.
            values = new String[]{""};
        } else {
            values = items.toArray(new String[items.size()]);
        }
        // 先清空旧的显示值，避免新范围与旧数组长度不符
        setDisplayedValues(null);
        // The range is set while the displayed values are null, so NumberPicker does not check it
        // against the old array. For 4 items the range becomes 0..3 before the new array is set.
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(0);
    }
}
