/*
 * Builds a compound form row from XML attributes: an optional icon, a single-line key label and a
 * single-line editable value, added in that order to this LinearLayout, which is horizontal unless
 * the layout sets an orientation. All child views are created once in init from the styled
 * attributes; the public setters and getters then work on the two stored child views. Per-side
 * padding and margin attributes fall back to a shared value when left at zero, and pixel text
 * sizes are turned back into sp before being applied.
 */
package com.Frame.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;

/**
 * Each constructor routes to init, so the child views exist whichever constructor inflation or
 * code uses.
 */
public class KVTxtEditValueView extends LinearLayout {
    private TextView txtKey;
    private EditText editValue;
    /**
     * Stays null when no imageleft drawable is given.
     */
    private ImageView imageleft;

    public KVTxtEditValueView(Context context) {
        this(context, null);
    }

    public KVTxtEditValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public KVTxtEditValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * This four-argument super constructor only exists from Lollipop, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public KVTxtEditValueView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The children are built from the attributes read here, and the order of the addView calls
     * sets their order in the row.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.KVTxtEditValueView,
                defStyleAttr, defStyleRes);

        // If this early return is taken, txtKey and editValue stay null, which is why the setters
        // below check them.
        if (a == null) {
            return;
        }
        //图标相关
        Drawable imgleft = a.getDrawable(R.styleable.KVTxtEditValueView_imageleft);
        int imgwidth = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_imagewid, 0);
        int imgheight = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_imageheight, 0);
        if (imgleft != null) {
            imageleft = new ImageView(context);
            imageleft.setImageDrawable(imgleft);
            // Given a width, the icon is stretched to an exact box, and a missing height copies
            // the width, e.g. imagewid 24px with no height gives a 24x24 square; otherwise it
            // keeps its own size.
            if (imgwidth > 0) {
                imageleft.setScaleType(ImageView.ScaleType.FIT_XY);
                if (imgheight == 0) {
                    imgheight = imgwidth;
                }
                addView(imageleft, new LayoutParams(imgwidth, imgheight));
            } else {
                addView(imageleft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        //左侧文本框内容
        int txtkeyPadding = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_key_padding, 0);
        int txtkeyPaddingleft = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_key_paddingleft, 0);
        int txtkeyPaddingright = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_key_paddingright, 0);
        int txtkeyPaddingtop = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_key_paddingtop, 0);
        int txtkeyPaddingbottom = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_key_paddingbottom, 0);
        int txtkeyMargin = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_key_margin, 0);
        int txtkeyMarginleft = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_key_marginleft, 0);
        int txtkeyMarginright = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_key_marginright, 0);
        int txtkeyMargintop = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_key_margintop, 0);
        int txtkeyMarginbottom = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_key_marginbottom, 0);
        CharSequence txtkeyText = a.getText(R.styleable.KVTxtEditValueView_key_text);
        float txtkeyTextsize = a.getDimension(R.styleable.KVTxtEditValueView_key_textsize, 0);
        ColorStateList txtkeyTextColorstateList = a.getColorStateList(R.styleable.KVTxtEditValueView_key_textcolor);
        int txtkeyBackgroundColor = a.getColor(R.styleable.KVTxtEditValueView_key_bgcolor, Color.WHITE);
        int txtkeyWidth = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_key_width, 0);
        // With no maxems attribute the limit is 1000 ems, large enough to act as no practical
        // limit.
        int txtvalueMaxEms = a.getInteger(R.styleable.KVTxtEditValueView_maxems, 1000);
        CharSequence txtvalueText = a.getText(R.styleable.KVTxtEditValueView_value_text);
        ColorStateList txtvalueTextColorstateList = a.getColorStateList(R.styleable.KVTxtEditValueView_value_textcolor);
        float txtvalueTextsize = a.getDimension(R.styleable.KVTxtEditValueView_value_textsize, 0);
        CharSequence txtvalueHint = a.getText(R.styleable.KVTxtEditValueView_value_hint);
        ColorStateList txtvalueHintColorstateList = a.getColorStateList(R.styleable.KVTxtEditValueView_value_hintcolor);
        boolean txtvalueGravityEnd = a.getBoolean(R.styleable.KVTxtEditValueView_gravityend, false);
        boolean txtvalueGravityCenter = a.getBoolean(R.styleable.KVTxtEditValueView_gravitycenter, false);
        int txtvaluePadding = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_value_padding, 0);
        int txtvaluePaddingleft = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_value_paddingleft, 0);
        int txtvaluePaddingright = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_value_paddingright, 0);
        int txtvaluePaddingtop = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_value_paddingtop, 0);
        int txtvaluePaddingbottom = a.getDimensionPixelSize(R.styleable.KVTxtEditValueView_txt_value_paddingbottom, 0);
        // Every attribute is read into a local before recycling, since the TypedArray must not be
        // used afterwards.
        a.recycle();

        txtKey = new TextView(context);
        if (txtkeyText != null) {
            txtKey.setText(txtkeyText);
        }
        if (txtkeyTextColorstateList != null) {
            txtKey.setTextColor(txtkeyTextColorstateList);
        }
        // getDimension returned pixels but setTextSize(float) expects sp, so the size is divided
        // by scaledDensity, e.g. 32px at scaledDensity 2 becomes 16sp, which renders as 32px
        // again.
        if (txtkeyTextsize > 0f) {
            txtKey.setTextSize(floatToSpDimension(context, txtkeyTextsize));
        }
        txtKey.setSingleLine(true);
        txtKey.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Without a key_bgcolor attribute the label is painted white.
        txtKey.setBackgroundColor(txtkeyBackgroundColor);
        if (txtkeyWidth > 0) {
            txtKey.setWidth(txtkeyWidth);
        }
        //修正参数
        if (txtkeyPaddingright == 0) {
            // Any side left at zero takes the shared padding, e.g. padding 8 and paddingleft 4
            // give 4,8,8,8; an explicit 0 on one side cannot override a nonzero shared value.
            txtkeyPaddingright = txtkeyPadding;
        }
        if (txtkeyPaddingtop == 0) {
            txtkeyPaddingtop = txtkeyPadding;
        }
        if (txtkeyPaddingbottom == 0) {
            txtkeyPaddingbottom = txtkeyPadding;
        }
        if (txtkeyPaddingleft == 0) {
            txtkeyPaddingleft = txtkeyPadding;
        }
        // Margins follow the same zero-means-shared fallback as padding.
        if (txtkeyMarginleft == 0) {
            txtkeyMarginleft = txtkeyMargin;
        }
        if (txtkeyMarginright == 0) {
            txtkeyMarginright = txtkeyMargin;
        }
        if (txtkeyMargintop == 0) {
            txtkeyMargintop = txtkeyMargin;
        }
        if (txtkeyMarginbottom == 0) {
            txtkeyMarginbottom = txtkeyMargin;
        }
        // Margins go on the layout params, not the view, so they only take effect when passed to
        // addView below.
        LayoutParams lpkey = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpkey.setMargins(txtkeyMarginleft,
                txtkeyMargintop,
                txtkeyMarginright,
                txtkeyMarginbottom);
        txtKey.setPadding(txtkeyPaddingleft,
                txtkeyPaddingtop,
                txtkeyPaddingright,
                txtkeyPaddingbottom);
        // Added after the optional icon, so the label sits between the icon and the input.
        addView(txtKey, lpkey);

        //右侧输入框内容
        editValue = new EditText(context);
        if (txtvalueText != null) {
            editValue.setText(txtvalueText);
        }
        if (txtvalueTextColorstateList != null) {
            editValue.setTextColor(txtvalueTextColorstateList);
        }
        if (txtvalueTextsize > 0f) {
            editValue.setTextSize(floatToSpDimension(context, txtvalueTextsize));
        }
        if (txtvalueHint != null) {
            editValue.setHint(txtvalueHint);
        }
        if (txtvalueHintColorstateList != null) {
            editValue.setHintTextColor(txtvalueHintColorstateList);
        }
        // Replacing EditText's default background with a transparent colour leaves only the
        // padding and text visible.
        editValue.setBackgroundResource(R.color.transparent);
        editValue.setSingleLine(true);
        editValue.setMaxEms(txtvalueMaxEms);
        // Center is checked first, so it wins when both gravitycenter and gravityend are true;
        // with neither, text is left-aligned.
        if (txtvalueGravityCenter) {
            editValue.setGravity(Gravity.CENTER);
        } else if (txtvalueGravityEnd) {
            editValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            editValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        //参数修正
        if (txtvaluePaddingright == 0) {
            txtvaluePaddingright = txtvaluePadding;
        }
        if (txtvaluePaddingtop == 0) {
            txtvaluePaddingtop = txtvaluePadding;
        }
        if (txtvaluePaddingbottom == 0) {
            txtvaluePaddingbottom = txtvaluePadding;
        }
        if (txtvaluePaddingleft == 0) {
            txtvaluePaddingleft = txtvaluePadding;
        }
        editValue.setPadding(txtvaluePaddingleft,
                txtvaluePaddingtop,
                txtvaluePaddingright,
                txtvaluePaddingbottom);
        // Added last with MATCH_PARENT width so the input takes the room left after the icon and
        // label.
        addView(editValue, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * px转sp
     *
     * @param floatVal px值
     * @return 返回sp值
     */
    private float floatToSpDimension(Context context, float floatVal) {
        // Uses scaledDensity, not density, so the user's font-scale setting is part of the
        // conversion.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (floatVal / scale);
    }

    /**
     * 设置键内容
     */
    public void setTxtKey(int keyid) {
        // An unknown resource id makes getString throw Resources.NotFoundException before the
        // label is touched.
        setTxtKey(getResources().getString(keyid));
    }

    /**
     * 设置键内容
     */
    public void setTxtKey(CharSequence key) {
        // Does nothing when init returned early and the label was never created.
        if (txtKey != null) {
            txtKey.setText(key);
        }
    }

    /**
     * 设置值内容
     */
    public void setEditValue(int valueid) {
        // Resolves the string resource and hands it to the CharSequence overload.
        setEditValue(getResources().getString(valueid));
    }

    /**
     * 设置值内容
     */
    public void setEditValue(CharSequence value) {
        // Replaces whatever the user has typed.
        if (editValue != null) {
            editValue.setText(value);
        }
    }

    /**
     * 获取键控件
     */
    public TextView getTxtKey() {
        // Returns null when init returned before building the views; callers should check.
        return this.txtKey;
    }

    /**
     * 获取值控件
     */
    public EditText getEditValue() {
        // Exposes the field so callers can read input or add listeners directly.
        return this.editValue;
    }
}
