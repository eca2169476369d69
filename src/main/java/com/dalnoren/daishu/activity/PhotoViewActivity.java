/*
 * Full-screen image viewer that pages through a list of image URLs. The launching intent carries
 * the URLs under "url" and the start index, as a string, under "position"; onCreate reads both
 * before Init runs. Init builds the display options shared by all pages, attaches the adapter and
 * jumps to the chosen page. Each page inflates a layout with a PhotoView, loads its URL through
 * Universal Image Loader and closes the activity when tapped.
 */
package com.dalnoren.daishu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.view.PagerTab;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity extends Activity {

    public PhotoView mPhotoView;
    public TabLayout mTabLayout;
    public ViewPager mVp;
    public PagerTab mPagerTab;
    public PhotoViewPagerAdapter mPhotoViewPagerAdpater;
    public List<String> mUrlList;
    public String mPostion;
    public String mOptions;
    /**
     * Shared by every page: one placeholder for loading, empty URI and failure, caching in memory
     * and on disk, and RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    public DisplayImageOptions mOptions1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        Intent intent = getIntent();
        //获取当前点击图片位置
        mPostion = intent.getStringExtra("position");
        //获取图片链接ArrayList
        mUrlList = intent.getStringArrayListExtra("url");
        Init();
    }

    private void Init() {
        //UniversalImageLoader配置加载 显示图片
        mOptions1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.pic_default_icon)
                .showImageForEmptyUri(R.mipmap.pic_default_icon)
                .showImageOnFail(R.mipmap.pic_default_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false).build();
        mVp = (ViewPager) findViewById(R.id.photoview_viewpager);
        //PhotoView
        mPhotoViewPagerAdpater = new PhotoViewPagerAdapter();
        mVp.setAdapter(mPhotoViewPagerAdpater);
        //点击图片的位置
        mVp.setCurrentItem(Integer.parseInt(mPostion));
    }

    /**
     * Builds pages on demand for each URL index; the returned page view is also the key object,
     * which is why isViewFromObject compares by identity.
     */
    class PhotoViewPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return mUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned for this position.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(PhotoViewActivity.this, R.layout.activity_photo_view_item_pager, null);
            //点击图片结束当前页面
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
            //ImageLoader控件加载图片
            ImageLoader.getInstance().displayImage(mUrlList.get(position),photoView, mOptions1);
            // The view is added to the container and returned, because destroyItem and
            // isViewFromObject both work on this same object.
            container.addView(view);
            return view;
        }
    }
}
