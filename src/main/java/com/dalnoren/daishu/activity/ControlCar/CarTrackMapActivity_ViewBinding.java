/*
 * Binds a CarTrackMapActivity's views to its fields and routes two of them to its click handler,
 * then undoes that on unbind. The constructor looks up each id under the source view, casts it,
 * and stores it on the target. For the return icon and the manage bar it also keeps its own
 * reference and attaches a debounced listener that forwards to target.onViewClicked. unbind must
 * run once after construction: it nulls the target's fields, detaches both listeners and drops its
 * references, and a second call throws.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalnoren.daishu.R;

public class CarTrackMapActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null here is what marks the bindings as already cleared.
   */
  private CarTrackMapActivity target;

  /**
   * Kept only so unbind can remove the click listener from the return icon later.
   */
  private View view2131296671;

  private View view2131297262;

  @UiThread
  public CarTrackMapActivity_ViewBinding(CarTrackMapActivity target) {
    // Searching from the window's decor view means every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarTrackMapActivity_ViewBinding(final CarTrackMapActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a failed lookup reports which
    // binding needed this view.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // The debouncing listener lets a quick double tap reach onViewClicked once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through, so one handler on the activity serves both the
        // return icon and the manage bar.
        target.onViewClicked(clicked);
      }
    });
    // Views without a listener are only looked up and cast; this class keeps no extra reference to
    // them.
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl' and method 'onViewClicked'");
    target.mRlTopbarManageFragmentCarControl = Utils.castView(view, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    view2131297262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mMapCarTrackMapActivity = Utils.findRequiredViewAsType(source, R.id.map_car_track_map_activity, "field 'mMapCarTrackMapActivity'", MapView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CarTrackMapActivity target = this.target;
    // The target is copied to a local and the field cleared before anything else, so the method is
    // one-shot and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mMapCarTrackMapActivity = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the activity.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297262.setOnClickListener(null);
    view2131297262 = null;
  }
}
