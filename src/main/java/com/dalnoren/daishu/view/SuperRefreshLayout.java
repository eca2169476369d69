package com.dalnoren.daishu.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新 + 上拉加载更多。列表是 XML 里的 ListView 子控件，或由 setListView 指定；
 * 下拉时回调 onRefreshing()，开启加载更多后列表滚到底部回调 onLoadMore()，
 * 请求结束后调用 onLoadComplete() 结束两种状态。
 */
public class SuperRefreshLayout extends SwipeRefreshLayout {
    private ListView mListView;
    private boolean mCanLoadMore;
    private boolean mIsLoading;
    // setRefreshingLoad() 在设置监听之前调用：设置监听时再回调
    private boolean mRefreshPending;
    private SuperRefreshLayoutListener mListener;

    public SuperRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefreshing();
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mListView == null) {
            ListView lv = findListView(this);
            if (lv != null) {
                setListView(lv);
            }
        }
    }

    private ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView lv = findListView((ViewGroup) child);
                if (lv != null) {
                    return lv;
                }
            }
        }
        return null;
    }

    /**
     * 指定列表，滚到底部时加载更多
     */
    public void setListView(ListView listView) {
        mListView = listView;
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void loadMore() {
        if (mCanLoadMore && !mIsLoading && !isRefreshing() && mListener != null) {
            mIsLoading = true;
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean canChildScrollUp() {
        // 列表不是直接子控件时也按列表判断能否下拉
        if (mListView != null) {
            return mListView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    /**
     * 开启加载更多
     */
    public void setCanLoadMore() {
        mCanLoadMore = true;
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        mListener = listener;
        if (mRefreshPending && mListener != null) {
            mRefreshPending = false;
            mListener.onRefreshing();
        }
    }

    /**
     * 显示刷新状态并回调 onRefreshing()
     */
    public void setRefreshingLoad() {
        setRefreshing(true);
        if (mListener != null) {
            mListener.onRefreshing();
        } else {
            mRefreshPending = true;
        }
    }

    /**
     * 刷新或加载更多结束
     */
    public void onLoadComplete() {
        mIsLoading = false;
        setRefreshing(false);
    }

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }
}
