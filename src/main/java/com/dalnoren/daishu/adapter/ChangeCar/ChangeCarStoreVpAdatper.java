/*
 * Serves a ViewPager from a list of ready-made page views, with each page's title taken from a
 * parallel array. instantiateItem attaches the page view to the container and returns that view as
 * its key. destroyItem detaches it again, and isViewFromObject matches a page to its key by
 * identity.
 */
package com.dalnoren.daishu.adapter.ChangeCar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ChangeCarStoreVpAdatper extends PagerAdapter {

    private List<View> mList = new ArrayList<>();
    private String[] tabTitles;

    public ChangeCarStoreVpAdatper(List<View> list, String[] tabTitles) {
        this.mList = list;
        this.tabTitles = tabTitles;
    }

    public void setList(ArrayList<View> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public List<View> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mList.get(position));
        return mList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page to remove is the view instantiateItem returned, which after setList may no
        // longer be in mList.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabTitles is indexed by page position, so it needs at least as many entries as mList.
        return tabTitles[position];
    }
}
