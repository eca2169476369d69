/*
 * Image carousel that puts a ViewPager and a row of indicator dots in one FrameLayout. Images are
 * added as ready-made ImageViews, which the pager adapter shows directly. show() rebuilds the dots
 * and must be called after adding or clearing images, because addImage does not touch the dots.
 * Auto-advance runs on the view's own message queue: startAuto posts a runnable every AUTO_DELAY
 * ms, detaching pauses it, and attaching resumes it while mAuto is set.
 */
package com.Frame.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 显示添加的图片，底部圆点指示当前页，startAuto 后每 3 秒翻一页。
 */
public class MyScrollView extends FrameLayout {
    private static final long AUTO_DELAY = 3000;

    private ViewPager mPager;
    private LinearLayout mPoints;
    private final List<ImageView> mImages = new ArrayList<>();
    /**
     * Remembers whether auto-advance was requested, so onAttachedToWindow can restart it after the
     * view is detached and attached again.
     */
    private boolean mAuto;

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView instance is handed out every time. A view can have only one
            // parent, so destroyItem has to remove it before it can be added again.
            ImageView iv = mImages.get(position);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 列表变化后全部重建
            return POSITION_NONE;
        }
    };

    private final Runnable mAutoRunnable = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 images the runnable neither pages nor reschedules itself, so the loop
            // stops until startAuto is called again.
            if (mImages.size() > 1) {
                // The modulo wraps from the last page back to the first: with 3 images, page 2
                // goes to page 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
                postDelayed(this, AUTO_DELAY);
            }
        }
    };

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setAdapter(mAdapter);
        // Changing the page, by hand or by auto-advance, recolors the dots.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints();
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPoints = new LinearLayout(context);
        mPoints.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        // The dot row is added after the pager, so FrameLayout draws it on top, at the bottom
        // center 8dp above the edge.
        addView(mPoints, lp);
    }

    /**
     * 添加本地图片
     */
    public void addImage(int resId) {
        ImageView iv = newImageView();
        iv.setImageResource(resId);
        mImages.add(iv);
        // Only the pager is refreshed here; the dots are rebuilt in show().
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 添加网络图片
     */
    public void addImage(String url) {
        ImageView iv = newImageView();
        ImageLoader.getInstance().displayImage(url, iv);
        mImages.add(iv);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 清空图片并停止轮播
     */
    public void clear() {
        // mAuto is cleared as well, so a later attach does not restart paging.
        mAuto = false;
        removeCallbacks(mAutoRunnable);
        mImages.clear();
        mAdapter.notifyDataSetChanged();
        mPoints.removeAllViews();
    }

    /**
     * 隐藏指示圆点
     */
    public void hidePoint() {
        mPoints.setVisibility(GONE);
    }

    /**
     * 开始自动轮播（可重复调用）
     */
    public void startAuto() {
        mAuto = true;
        // Any pending post is removed first, so repeated calls keep one timer and the next page
        // comes a full delay from the latest call.
        removeCallbacks(mAutoRunnable);
        postDelayed(mAutoRunnable, AUTO_DELAY);
    }

    /**
     * 刷新并显示
     */
    public void show() {
        mAdapter.notifyDataSetChanged();
        mPoints.removeAllViews();
        // One 6dp dot per image, with 3dp margins on each side, so dot centers are 12dp apart.
        for (int i = 0; i < mImages.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mPoints.addView(point, lp);
        }
        updatePoints();
        setVisibility(VISIBLE);
    }

    /**
     * Every call gives each dot a new oval: fully white for the pager's current item,
     * half-transparent white for the rest.
     */
    private void updatePoints() {
        int current = mPager.getCurrentItem();
        for (int i = 0; i < mPoints.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            mPoints.getChildAt(i).setBackground(d);
        }
    }

    private ImageView newImageView() {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return iv;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posts are removed on detach, so this restarts auto-advance if it was on.
        if (mAuto) {
            startAuto();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending posts are removed but mAuto is kept, so attaching the view again resumes paging.
        removeCallbacks(mAutoRunnable);
        super.onDetachedFromWindow();
    }
}
