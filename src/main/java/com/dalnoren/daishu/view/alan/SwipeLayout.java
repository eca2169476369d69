package com.dalnoren.daishu.view.alan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 左滑删除条目：第一个子控件是内容（占满宽度），第二个子控件是删除按钮，排在内容右侧。
 * 向左拖动露出删除按钮，松手时超过一半就打开，否则关闭。
 */
public class SwipeLayout extends FrameLayout {
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mDownScroll;
    private boolean mDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            // 删除按钮放在内容右边（可见区域之外）
            View content = getChildAt(0);
            View menu = getChildAt(1);
            int w = right - left;
            content.layout(0, 0, w, bottom - top);
            menu.layout(w, 0, w + menu.getMeasuredWidth(), bottom - top);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScroll = getScrollX();
                mDragging = false;
                if (getScrollX() == 0) {
                    // 按下别的条目时先关闭已打开的
                    SwipeLayoutManager.getInstance().closeCurrentSlayout();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScroll = getScrollX();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    int x = (int) (mDownScroll - dx);
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    if (getScrollX() > menuWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                } else if (getScrollX() > 0) {
                    close();
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 露出删除按钮
     */
    public void open() {
        scrollTo(menuWidth(), 0);
        SwipeLayoutManager.getInstance().setOpen(this);
    }

    /**
     * 收起删除按钮
     */
    public void close() {
        scrollTo(0, 0);
        SwipeLayoutManager.getInstance().clear(this);
    }
}
