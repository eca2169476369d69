package com.dalnoren.daishu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;

/**
 * 标题栏：返回、定位城市、标题；showChangeCar() 后右侧显示地址（点击回调 addressClick）和搜索（searchClick）。
 */
public class TopBarView extends LinearLayout {
    private TextView mTxtBack;
    private TextView mTxtCity;
    private TextView mTxtTitle;
    private TextView mTxtAddress;
    private TextView mTxtSearch;
    private OnChangeCarListener mListener;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null) {
            setBackgroundResource(R.color.theme);
        }
        int pad = dp(12);
        if (getMinimumHeight() == 0) {
            setMinimumHeight(dp(48));
        }

        mTxtBack = newText(context, 16);
        mTxtBack.setText("返回");
        mTxtBack.setPadding(pad, pad, pad, pad);
        mTxtBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(mTxtBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTxtCity = newText(context, 14);
        mTxtCity.setVisibility(GONE);
        addView(mTxtCity, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTxtTitle = newText(context, 18);
        mTxtTitle.setGravity(Gravity.CENTER);
        mTxtTitle.setSingleLine(true);
        mTxtTitle.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTxtTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mTxtAddress = newText(context, 14);
        mTxtAddress.setPadding(pad, pad, pad / 2, pad);
        mTxtAddress.setVisibility(GONE);
        mTxtAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.addressClick(v);
                }
            }
        });
        addView(mTxtAddress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTxtSearch = newText(context, 14);
        mTxtSearch.setText("搜索");
        mTxtSearch.setPadding(pad / 2, pad, pad, pad);
        mTxtSearch.setVisibility(GONE);
        mTxtSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.searchClick();
                }
            }
        });
        addView(mTxtSearch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView newText(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return tv;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        mTxtTitle.setText(title);
    }

    /**
     * 显示定位城市
     */
    public void setLocationCity(String city) {
        mTxtCity.setText(city);
        mTxtCity.setVisibility(TextUtils.isEmpty(city) ? GONE : VISIBLE);
    }

    /**
     * 显示右侧地址和搜索，返回地址控件
     */
    public TextView showChangeCar() {
        mTxtAddress.setVisibility(VISIBLE);
        mTxtSearch.setVisibility(VISIBLE);
        return mTxtAddress;
    }

    public void setOnChangeCarListener(OnChangeCarListener listener) {
        mListener = listener;
    }

    public interface OnChangeCarListener {
        void searchClick();

        void addressClick(View view);
    }
}
