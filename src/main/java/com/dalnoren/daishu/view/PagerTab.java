package com.dalnoren.daishu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * ViewPager 的标签栏容器（目前只作为 PhotoViewActivity 的字段类型）
 */
public class PagerTab extends LinearLayout {

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
