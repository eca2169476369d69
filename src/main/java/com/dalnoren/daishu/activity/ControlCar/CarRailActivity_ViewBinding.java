/*
 * Binds CarRailActivity's views by id and sends their clicks to it. Either constructor finds each
 * required view under the source view, casts it to the field's type and stores it on the activity.
 * The return icon and the confirm button also get a debouncing click listener that calls
 * onViewClicked. The binding keeps those two views so unbind can detach their listeners. unbind
 * may be called only once, and after it the activity's bound fields are null.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;

public class CarRailActivity_ViewBinding implements Unbinder {
  private CarRailActivity target;

  private View view2131296671;

  private View view2131296339;

  @UiThread
  public CarRailActivity_ViewBinding(CarRailActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarRailActivity_ViewBinding(final CarRailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and castView throws if the view is
    // not an ImageView, so a layout without these ids fails when binding rather than later.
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
    // Bound as TextView even though the name has an iv prefix; the layout's view for this id must
    // be a TextView for the cast to succeed.
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
    target.mRlTopbarManageFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    target.mEtDistanceCarRailActivity = Utils.findRequiredViewAsType(source, R.id.et_distance_car_rail_activity, "field 'mEtDistanceCarRailActivity'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_car_rail_activity, "field 'mBtnConfirmCarRailActivity' and method 'onViewClicked'");
    target.mBtnConfirmCarRailActivity = Utils.castView(view, R.id.btn_confirm_car_rail_activity, "field 'mBtnConfirmCarRailActivity'", Button.class);
    view2131296339 = view;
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
    CarRailActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mEtDistanceCarRailActivity = null;
    target.mBtnConfirmCarRailActivity = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so these views no
    // longer reference it.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
  }
}
