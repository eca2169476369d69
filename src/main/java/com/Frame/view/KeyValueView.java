/*
 * A read-only horizontal row with a key TextView on the left and a value TextView that fills the
 * rest of the width. Both views are built in code, and XML attributes from the KVTxtEditValueView
 * styleable are applied only when present. The key and value views are exposed so callers can
 * change text after inflation.
 */
package com.Frame.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;

/**
 * 只读的键值行：左边键文本，右边值文本（占满剩余宽度）。
 * 读取 KVTxtEditValueView 的部分属性：key_text, key_textsize, key_textcolor, txt_key_width,
 * value_text, value_textsize, value_textcolor, value_hint, value_hintcolor, gravityend.
 */
public class KeyValueView extends LinearLayout {
    private TextView txtKey;
    private TextView txtValue;

    public KeyValueView(Context context) {
        this(context, null);
    }

    public KeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        txtKey = new TextView(context);
        txtKey.setSingleLine(true);
        txtValue = new TextView(context);
        txtValue.setSingleLine(true);
        txtValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // Stays 0 when no attrs are given or the attribute is absent, and then the key wraps its
        // content.
        int keyWidth = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KVTxtEditValueView);
            CharSequence keyText = a.getText(R.styleable.KVTxtEditValueView_key_text);
            if (keyText != null) {
                txtKey.setText(keyText);
            }
            // A default of 0 means the text size is changed only when a positive size is given.
            // The value is already in pixels, which is why COMPLEX_UNIT_PX is used.
            float keySize = a.getDimension(R.styleable.KVTxtEditValueView_key_textsize, 0);
            if (keySize > 0) {
                txtKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, keySize);
            }
            ColorStateList keyColor = a.getColorStateList(R.styleable.KVTxtEditValueView_key_textcolor);
            if (keyColor != null) {
                txtKey.setTextColor(keyColor);
            }
            // A fixed key width lets several rows line their values up in one column.
            keyWidth = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_key_width, 0);
            CharSequence valueText = a.getText(R.styleable.KVTxtEditValueView_value_text);
            if (valueText != null) {
                txtValue.setText(valueText);
            }
            float valueSize = a.getDimension(R.styleable.KVTxtEditValueView_value_textsize, 0);
            if (valueSize > 0) {
                txtValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
            }
            ColorStateList valueColor = a.getColorStateList(R.styleable.KVTxtEditValueView_value_textcolor);
            if (valueColor != null) {
                txtValue.setTextColor(valueColor);
            }
            CharSequence hint = a.getText(R.styleable.KVTxtEditValueView_value_hint);
            if (hint != null) {
                txtValue.setHint(hint);
            }
            ColorStateList hintColor = a.getColorStateList(R.styleable.KVTxtEditValueView_value_hintcolor);
            if (hintColor != null) {
                txtValue.setHintTextColor(hintColor);
            }
            // Right alignment replaces the default left alignment set above only when gravityend
            // is true.
            if (a.getBoolean(R.styleable.KVTxtEditValueView_gravityend, false)) {
                txtValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            // The TypedArray is recycled only after every attribute has been read.
            a.recycle();
        }
        // 8dp of left padding on the value keeps it off the key. At density 2 this is 16px.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        txtValue.setPadding(gap, 0, 0, 0);
        // Children are added in this order, so the key is always on the left.
        addView(txtKey, new LayoutParams(keyWidth > 0 ? keyWidth : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 makes the value take all width the key leaves over.
        addView(txtValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 获取键控件
     */
    public TextView getTxtKey() {
        return txtKey;
    }

    /**
     * 获取值控件
     */
    public TextView getTxtValue() {
        return txtValue;
    }
}
