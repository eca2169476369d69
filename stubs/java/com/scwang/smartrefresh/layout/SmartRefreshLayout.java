package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout): a layout holding one
 * content view (its XML child). Pulling the content down from its top by PULL_DP or more and
 * letting go calls onRefresh; dragging up while the content is at its end calls onLoadmore
 * (when load-more is enabled). finishRefresh / finishLoadmore end those states.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** Pull distance (dp) that starts a refresh. */
    private static final int PULL_DP = 80;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoading;

    private final int mTouchSlop;
    private final int mPullDistance;
    private float mDownX;
    private float mDownY;
    private boolean mPulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (PULL_DP * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    @Override
    public void finishRefresh() {
        mRefreshing = false;
        View content = getContent();
        if (content != null) {
            // The content jumps back at once, where the library animates its header closing.
            content.setTranslationY(0);
        }
    }

    @Override
    public void finishLoadmore() {
        mLoading = false;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    // 内容里真正滚动的那个 View（列表、ScrollView、RecyclerView），没有就用内容本身
    private View getScrollTarget() {
        View content = getContent();
        View target = findScrollable(content);
        return target != null ? target : content;
    }

    private static View findScrollable(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View target = getScrollTarget();
        return target != null && mRefreshListener != null && !mRefreshing && !mLoading
                && !target.canScrollVertically(-1);
    }

    private boolean canLoadmore() {
        View target = getScrollTarget();
        return target != null && mEnableLoadmore && mLoadmoreListener != null && !mRefreshing && !mLoading
                && !target.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && canPullDown()) {
                    // 开始下拉：内容不再收到这次手势
                    mPulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mPulling) {
                    // Only the content moves; the library also shows a refresh header above it,
                    // which this stub never draws.
                    getContent().setTranslationY(Math.max(0, dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy >= mPullDistance) {
                        mRefreshing = true;
                        getContent().setTranslationY(mPullDistance / 2);
                        mRefreshListener.onRefresh(this);
                    } else {
                        getContent().setTranslationY(0);
                    }
                    return true;
                }
                boolean handled = super.dispatchTouchEvent(ev);
                // 上拉到底：加载更多
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && -dy > mTouchSlop && canLoadmore()) {
                    mLoading = true;
                    mLoadmoreListener.onLoadmore(this);
                }
                return handled;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
