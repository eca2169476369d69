/*
 * Binds CarTrackActivity's top bar, list view and refresh layout by id, matching its @BindView
 * fields. The return icon and the top bar's manage layout get debouncing click listeners that
 * forward to onViewClicked. Those two views are kept so unbind can clear their listeners. unbind
 * also nulls every bound field and may be called only once.
 */
package com.dalnoren.daishu.activity.ControlCar;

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

public class CarTrackActivity_ViewBinding implements Unbinder {
  private CarTrackActivity target;

  private View view2131296671;

  private View view2131297262;

  @UiThread
  public CarTrackActivity_ViewBinding(CarTrackActivity target) {
    // Uses the decor view as the search root; CarTrackActivity calls setContentView before
    // ButterKnife.bind, so the list and the refresh layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarTrackActivity_ViewBinding(final CarTrackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
    // Looked up with findRequiredView rather than findRequiredViewAsType because the plain view is
    // also needed to attach the click listener.
    view = Utils.findRequiredView(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl' and method 'onViewClicked'");
    target.mRlTopbarManageFragmentCarControl = Utils.castView(view, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    view2131297262 = view;
    // DebouncingOnClickListener filters clicks that arrive in quick succession before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLvAccreditCarTrackActivity = Utils.findRequiredViewAsType(source, R.id.lv_accredit_car_track_activity, "field 'mLvAccreditCarTrackActivity'", ListView.class);
    // SuperRefreshLayout is a class of this project; the cast fails when binding if the layout
    // uses a different view type for this id.
    target.mSrAccreditCarTrackActivity = Utils.findRequiredViewAsType(source, R.id.sr_accredit_car_track_activity, "field 'mSrAccreditCarTrackActivity'", SuperRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarTrackActivity target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mLvAccreditCarTrackActivity = null;
    target.mSrAccreditCarTrackActivity = null;

    // Listeners are removed before the references are dropped; otherwise the views would keep the
    // anonymous listeners, and through them the activity, alive.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297262.setOnClickListener(null);
    view2131297262 = null;
  }
}
