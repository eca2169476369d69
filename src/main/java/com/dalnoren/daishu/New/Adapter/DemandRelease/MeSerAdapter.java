/*
 * The user's own demand list, using the same rows and click handling as MainSerAdapter.
 */
package com.dalnoren.daishu.New.Adapter.DemandRelease;

import android.content.Context;

import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerMainBean;

import java.util.List;

/**
 * 我的需求列表，行与需求平台列表相同
 */
public class MeSerAdapter extends MainSerAdapter {
    public MeSerAdapter(Context context, List<SerMainBean> list) {
        super(context, list);
    }
}
