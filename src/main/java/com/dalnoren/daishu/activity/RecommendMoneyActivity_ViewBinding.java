/*
 * Connects RecommendMoneyActivity's annotated fields and its click method to views in a layout.
 * The one-argument constructor uses the window's decor view as the root. The two-argument
 * constructor looks up each view by id, stores it in the matching field, and gives the return icon
 * and the manage bar a click listener that forwards to onViewClicked. It also keeps those two
 * views so unbind can detach their listeners. unbind clears every field and listener and throws if
 * it is called a second time.
 */
package com.dalnoren.daishu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.view.SuperRefreshLayout;

public class RecommendMoneyActivity_ViewBinding implements Unbinder {
    /**
     * Set back to null by unbind, which marks the bindings as cleared.
     */
    private RecommendMoneyActivity target;

    /**
     * Both views that received click listeners are kept here so unbind can remove those listeners.
     */
    private View view2131296671;
    private View view2131297262;

    @UiThread
    public RecommendMoneyActivity_ViewBinding(RecommendMoneyActivity target) {
        // The decor view is the root of the whole window, so the lookups reach the layout that the
        // activity set with setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecommendMoneyActivity_ViewBinding(final RecommendMoneyActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, and findRequiredView uses it in
        // the error it raises when the id is not found.
        view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
        // castView checks that the found view really is an ImageView before it is assigned.
        target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
        view2131296671 = view;
        // The debouncing listener ignores a click that arrives while another click is still
        // pending, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views with no click handler use findRequiredViewAsType, which finds and casts in one
        // call.
        target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
        target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
        target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
        target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
        // The manage bar follows the same lookup, cast and listener steps as the return icon.
        view = Utils.findRequiredView(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl' and method 'onViewClicked'");
        target.mRlTopbarManageFragmentCarControl = Utils.castView(view, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
        view2131297262 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mLvRecommendActivity = Utils.findRequiredViewAsType(source, R.id.lv_recommend_activity, "field 'mLvRecommendActivity'", ListView.class);
        target.mSrRecommendActivity = Utils.findRequiredViewAsType(source, R.id.sr_recommend_activity, "field 'mSrRecommendActivity'", SuperRefreshLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendMoneyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are, so any later call to unbind fails at the
        // guard above.
        this.target = null;

        target.mIvReturnTopbarFragmentCarControl = null;
        target.mTvTitleTopbarFragmentCarControl = null;
        target.mIvAddTopbarFragmentCarControl = null;
        target.mIvModifyTopbarFragmentCarControl = null;
        target.mIvMingxiTopbarFragmentCarControl = null;
        target.mRlTopbarManageFragmentCarControl = null;
        target.mLvRecommendActivity = null;
        target.mSrRecommendActivity = null;

        // Removing the listeners means these views no longer hold the activity through the
        // anonymous listeners.
        view2131296671.setOnClickListener(null);
        view2131296671 = null;
        view2131297262.setOnClickListener(null);
        view2131297262 = null;
    }

}
