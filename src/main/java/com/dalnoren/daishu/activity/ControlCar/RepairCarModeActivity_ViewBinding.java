/*
 * Connects RepairCarModeActivity's annotated fields and click handler to the views of a layout.
 * The constructor finds each required view, casts it to the field's type and stores it on the
 * activity. The return button, the manage bar and the mode switch also get a click listener that
 * forwards to onViewClicked. The activity and the three clickable views are kept, so unbind can
 * null the fields and detach the listeners.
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

import com.dalnoren.daishu.R;

public class RepairCarModeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private RepairCarModeActivity target;

  /**
   * Held only so unbind can remove the return button's listener; the next two fields do the same
   * for the manage bar and the mode switch.
   */
  private View view2131296671;

  private View view2131297262;

  private View view2131296663;

  @UiThread
  public RepairCarModeActivity_ViewBinding(RepairCarModeActivity target) {
    // Binding to the window's decor view searches the whole content of the activity, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairCarModeActivity_ViewBinding(final RepairCarModeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout lacks this id; the message names the field and the
    // method that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // A debouncing listener drops further clicks until the main thread has run once, so a fast
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step.
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl' and method 'onViewClicked'");
    target.mRlTopbarManageFragmentCarControl = Utils.castView(view, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    view2131297262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvLogoRepairCarModeActivity = Utils.findRequiredViewAsType(source, R.id.iv_logo_repair_car_mode_activity, "field 'mIvLogoRepairCarModeActivity'", ImageView.class);
    target.mTvCarNumRepairCarModeActivity = Utils.findRequiredViewAsType(source, R.id.tv_car_num_repair_car_mode_activity, "field 'mTvCarNumRepairCarModeActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_mode_repair_car_mode_activity, "field 'mIvModeRepairCarModeActivity' and method 'onViewClicked'");
    target.mIvModeRepairCarModeActivity = Utils.castView(view, R.id.iv_mode_repair_car_mode_activity, "field 'mIvModeRepairCarModeActivity'", ImageView.class);
    view2131296663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvExplainRepairCarModeActivity = Utils.findRequiredViewAsType(source, R.id.tv_explain_repair_car_mode_activity, "field 'mTvExplainRepairCarModeActivity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairCarModeActivity target = this.target;
    // Calling unbind a second time fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mIvLogoRepairCarModeActivity = null;
    target.mTvCarNumRepairCarModeActivity = null;
    target.mIvModeRepairCarModeActivity = null;
    target.mTvExplainRepairCarModeActivity = null;

    // Removing the listeners stops the views from keeping the activity reachable through them.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297262.setOnClickListener(null);
    view2131297262 = null;
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
  }
}
