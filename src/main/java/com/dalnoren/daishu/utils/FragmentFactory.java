/*
 * Maps a tab position to a new fragment instance on every call; nothing is cached.
 */
package com.dalnoren.daishu.utils;

import android.support.v4.app.Fragment;

import com.dalnoren.daishu.fragment.carcontrol.CarManageFrament;
import com.dalnoren.daishu.fragment.carcontrol.CarServiceFragment;
import com.dalnoren.daishu.fragment.carcontrol.ControlCarFragment1;

/**
 * 控车页面的三个tab：0 控车，1 服务，2 管理
 */
public class FragmentFactory {

    public static Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new ControlCarFragment1();
            case 1:
                return new CarServiceFragment();
            case 2:
                return new CarManageFrament();
            default:
                // Any position outside 0–2 throws, so the tab count and this switch have to change
                // together.
                throw new IllegalArgumentException("no fragment for position " + position);
        }
    }
}
