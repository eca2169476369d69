package com.dalnoren.daishu.view.alan;

/**
 * 记录当前打开的 SwipeLayout，保证同一时间只打开一个
 */
public class SwipeLayoutManager {
    private static final SwipeLayoutManager INSTANCE = new SwipeLayoutManager();
    private SwipeLayout mCurrent;

    private SwipeLayoutManager() {
    }

    public static SwipeLayoutManager getInstance() {
        return INSTANCE;
    }

    /**
     * 记录新打开的条目，并关闭之前打开的
     */
    void setOpen(SwipeLayout layout) {
        if (mCurrent != null && mCurrent != layout) {
            mCurrent.close();
        }
        mCurrent = layout;
    }

    void clear(SwipeLayout layout) {
        if (mCurrent == layout) {
            mCurrent = null;
        }
    }

    /**
     * 关闭当前打开的条目
     */
    public void closeCurrentSlayout() {
        if (mCurrent != null) {
            SwipeLayout layout = mCurrent;
            mCurrent = null;
            layout.close();
        }
    }
}
