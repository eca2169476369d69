/*
 * Binds the install-point list screen's views into a CarControlInstallActivity and routes taps on
 * the back arrow and the manage area to its onViewClicked. The constructor must run after the
 * activity's content view is set, because each lookup is required and throws when the id or the
 * expected type is missing. unbind reverses the work: it nulls the activity's fields and detaches
 * both click listeners. A second call to unbind throws.
 */
package com.dalnoren.daishu.activity.partner;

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

public class CarControlInstallActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses that to reject a repeat call.
   */
  private CarControlInstallActivity target;

  /**
   * The view also stored in mIvReturnTopbarFragmentCarControl, kept only so unbind can remove its
   * click listener.
   */
  private View view2131296671;

  /**
   * The view also stored in mRlTopbarManageFragmentCarControl, kept for the same listener cleanup.
   */
  private View view2131297262;

  @UiThread
  public CarControlInstallActivity_ViewBinding(CarControlInstallActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's own layout must already
    // be attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarControlInstallActivity_ViewBinding(final CarControlInstallActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is absent. A
    // layout change that drops the id fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // Taps go to the activity's shared handler, which picks an action by view id. The debouncing
    // listener drops repeat taps until the current one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    // The typed lookup throws if the view at this id is not a TextView.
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
    // The list and refresh layout are bound here, and the activity uses them in initView. Both
    // must exist in the layout or binding throws.
    target.mListviewCarControlInstallActivity = Utils.findRequiredViewAsType(source, R.id.listview_car_control_install_activity, "field 'mListviewCarControlInstallActivity'", ListView.class);
    target.mSrCarControlInstallActivity = Utils.findRequiredViewAsType(source, R.id.sr_car_control_install_activity, "field 'mSrCarControlInstallActivity'", SuperRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarControlInstallActivity target = this.target;
    // A repeat unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the instance counts as unbound even if a later step throws.
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mListviewCarControlInstallActivity = null;
    target.mSrCarControlInstallActivity = null;

    // Removing the listeners drops their captured references to the activity. Nulling the fields
    // then lets the views and the activity be released separately.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297262.setOnClickListener(null);
    view2131297262 = null;
  }
}
