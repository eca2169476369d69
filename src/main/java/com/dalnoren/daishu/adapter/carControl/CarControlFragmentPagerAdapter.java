/*
 * Pager whose page count and titles come from the titles array, while each page's fragment is
 * built by FragmentFactory from its position. The array's length and order therefore decide how
 * many pages exist and which factory index each title labels.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalnoren.daishu.utils.FragmentFactory;

public class CarControlFragmentPagerAdapter extends FragmentPagerAdapter {
    public String[] mTabTitleControl;
    public CarControlFragmentPagerAdapter(FragmentManager fm,String[] tabTitleControl) {
        super(fm);
        this.mTabTitleControl = tabTitleControl;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.createFragment(position);
    }

    @Override
    public int getCount() {
        return mTabTitleControl.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitleControl[position];
    }
}
