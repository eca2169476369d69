/*
 * Connects BlueToothActivity's view fields to views in a layout and sends clicks on the return
 * icon, the device list text and the bind button to its onViewClicked. The constructor finds each
 * view by id and casts it to the field's type. For the three clickable views it also keeps the
 * view in a field and attaches a DebouncingOnClickListener. unbind reverses all of this by
 * clearing the activity's fields and the stored listeners, and it may be called only once.
 */
package com.dalnoren.daishu.activity.ControlCar;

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

public class BlueToothActivity_ViewBinding implements Unbinder {
  private BlueToothActivity target;

  private View view2131296671;

  private View view2131297440;

  private View view2131296330;

  @UiThread
  public BlueToothActivity_ViewBinding(BlueToothActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlueToothActivity_ViewBinding(final BlueToothActivity target, View source) {
    this.target = target;

    View view;
    // The description text names the field and the method, and a missing-view error reports it.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    // Kept so that unbind can remove this listener later.
    view2131296671 = view;
    // The debouncing listener ignores a click that arrives right after another, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are only looked up and cast to their field type.
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
    target.mRlTopbarManageFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    target.mTvBindBlueToothBlueToothActivity = Utils.findRequiredViewAsType(source, R.id.tv_bind_blue_tooth_blue_tooth_activity, "field 'mTvBindBlueToothBlueToothActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_blue_list_blue_tooth_activity, "field 'mTv_blue_list_blue_tooth_activity' and method 'onViewClicked'");
    target.mTv_blue_list_blue_tooth_activity = Utils.castView(view, R.id.tv_blue_list_blue_tooth_activity, "field 'mTv_blue_list_blue_tooth_activity'", TextView.class);
    view2131297440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind_blue_tooth_blue_tooth_activity, "field 'mBtnBindBlueToothBlueToothActivity' and method 'onViewClicked'");
    target.mBtnBindBlueToothBlueToothActivity = Utils.castView(view, R.id.btn_bind_blue_tooth_blue_tooth_activity, "field 'mBtnBindBlueToothBlueToothActivity'", Button.class);
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTv_blue_explain_blue_tooth_activity = Utils.findRequiredViewAsType(source, R.id.tv_blue_explain_blue_tooth_activity, "field 'mTv_blue_explain_blue_tooth_activity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlueToothActivity target = this.target;
    // A second call throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mTvBindBlueToothBlueToothActivity = null;
    target.mTv_blue_list_blue_tooth_activity = null;
    target.mBtnBindBlueToothBlueToothActivity = null;
    target.mTv_blue_explain_blue_tooth_activity = null;

    // Removing the listeners drops their reference to the activity, which the anonymous listeners
    // capture through target.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297440.setOnClickListener(null);
    view2131297440 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
