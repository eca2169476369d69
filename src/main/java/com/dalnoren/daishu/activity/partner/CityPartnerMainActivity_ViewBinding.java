/*
 * Wires CityPartnerMainActivity to its layout. The constructor looks up each annotated view under
 * a root view and stores it in the activity's field. For six clickable views it also installs a
 * listener that forwards the click to onViewClicked. Those clickable views are kept in this
 * object's own fields so that unbind can clear their listeners, after nulling every field it set
 * in the activity. ButterKnife.bind(activity) reaches this class by name and uses the one-argument
 * constructor; unbind may be called at most once.
 */
package com.dalnoren.daishu.activity.partner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;

public class CityPartnerMainActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; a null value marks the bindings as
     * already cleared.
     */
    private CityPartnerMainActivity target;
    /**
     * Each of these six fields holds one view that got a click listener, so unbind can detach
     * exactly those listeners; views bound without a listener are not kept here.
     */
    private View view2131296671;
    private View view2131296360;
    private View view2131297653;
    private View view2131297678;
    private View view2131297548;
    private View view2131297702;

    @UiThread
    public CityPartnerMainActivity_ViewBinding(CityPartnerMainActivity target) {
        // Uses the window's decor view as the root, so every id must be found in the activity's
        // current content; call after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CityPartnerMainActivity_ViewBinding(final CityPartnerMainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the root, and castView throws if the
        // view is not an ImageView; the description string names the field and method in that
        // error.
        view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
        target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
        view2131296671 = view;
        // DebouncingOnClickListener drops clicks on any debounced view until a runnable it posts
        // has run, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The listener captures the final target parameter, which keeps a reference to the
                // activity until unbind removes the listener.
                target.onViewClicked(p0);
            }
        });
        // These views only get their field assigned; no listener is set, matching their absence
        // from the @OnClick list.
        target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
        target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
        // Typed as TextView to match the field's declared type in the activity; a layout element
        // of another type fails here.
        target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
        target.mIvBgCityPartnerMainActivity = Utils.findRequiredViewAsType(source, R.id.iv_bg_city_partner_main_activity, "field 'mIvBgCityPartnerMainActivity'", ImageView.class);
        target.mTvTixianCityPartnerMainActivity = Utils.findRequiredViewAsType(source, R.id.tv_tixian_city_partner_main_activity, "field 'mTvTixianCityPartnerMainActivity'", TextView.class);
        target.mRlCicleCityPartnerMainActivity = Utils.findRequiredViewAsType(source, R.id.rl_cicle_city_partner_main_activity, "field 'mRlCicleCityPartnerMainActivity'", RelativeLayout.class);
        target.mTvDanweiCityPartnerMainActivity = Utils.findRequiredViewAsType(source, R.id.tv_danwei_city_partner_main_activity, "field 'mTvDanweiCityPartnerMainActivity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_tixian_city_partner_main_activity, "field 'mBtnTixianCityPartnerMainActivity' and method 'onViewClicked'");
        target.mBtnTixianCityPartnerMainActivity = Utils.castView(view, R.id.btn_tixian_city_partner_main_activity, "field 'mBtnTixianCityPartnerMainActivity'", Button.class);
        view2131296360 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvLeijishouyiCityPartnerMainActivity = Utils.findRequiredViewAsType(source, R.id.tv_leijishouyi_city_partner_main_activity, "field 'mTvLeijishouyiCityPartnerMainActivity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_store_guanli_city_partner_main_activity, "field 'mTvStoreGuanliCityPartnerMainActivity' and method 'onViewClicked'");
        target.mTvStoreGuanliCityPartnerMainActivity = Utils.castView(view, R.id.tv_store_guanli_city_partner_main_activity, "field 'mTvStoreGuanliCityPartnerMainActivity'", TextView.class);
        view2131297653 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_zhangdan_guanli_city_partner_main_activity, "field 'mTvZhangdanGuanliCityPartnerMainActivity' and method 'onViewClicked'");
        target.mTvZhangdanGuanliCityPartnerMainActivity = Utils.castView(view, R.id.tv_zhangdan_guanli_city_partner_main_activity, "field 'mTvZhangdanGuanliCityPartnerMainActivity'", TextView.class);
        view2131297702 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tixian_mingxi_city_partner_main_activity, "field 'mTvTixianMingxiCityPartnerMainActivity' and method 'onViewClicked'");
        target.mTvTixianMingxiCityPartnerMainActivity = Utils.castView(view, R.id.tv_tixian_mingxi_city_partner_main_activity, "field 'mTvTixianMingxiCityPartnerMainActivity'", TextView.class);
        view2131297678 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_install_store_city_partner_main_activity, "field 'mTvInstallStoreCityPartnerMainActivity' and method 'onViewClicked'");
        target.mTvInstallStoreCityPartnerMainActivity = Utils.castView(view, R.id.tv_install_store_city_partner_main_activity, "field 'mTvInstallStoreCityPartnerMainActivity'", TextView.class);
        view2131297548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading into a local first lets the method null the field before touching the activity,
        // so a second call hits the null check and throws.
        CityPartnerMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views; any later use of them
        // in the activity throws NullPointerException.
        target.mIvReturnTopbarFragmentCarControl = null;
        target.mTvTitleTopbarFragmentCarControl = null;
        target.mIvAddTopbarFragmentCarControl = null;
        target.mIvModifyTopbarFragmentCarControl = null;
        target.mIvBgCityPartnerMainActivity = null;
        target.mTvTixianCityPartnerMainActivity = null;
        target.mRlCicleCityPartnerMainActivity = null;
        target.mTvDanweiCityPartnerMainActivity = null;
        target.mBtnTixianCityPartnerMainActivity = null;
        target.mTvLeijishouyiCityPartnerMainActivity = null;
        target.mTvStoreGuanliCityPartnerMainActivity = null;
        target.mTvZhangdanGuanliCityPartnerMainActivity = null;
        target.mTvTixianMingxiCityPartnerMainActivity = null;
        target.mTvInstallStoreCityPartnerMainActivity = null;

        // Removing the listeners matters because each anonymous listener holds the activity; a
        // view that outlives it would otherwise keep the activity reachable.
        view2131296671.setOnClickListener(null);
        view2131296671 = null;
        view2131296360.setOnClickListener(null);
        view2131296360 = null;
        view2131297653.setOnClickListener(null);
        view2131297653 = null;
        view2131297678.setOnClickListener(null);
        view2131297678 = null;
        view2131297548.setOnClickListener(null);
        view2131297548 = null;
        view2131297702.setOnClickListener(null);
        view2131297702 = null;
    }
}
