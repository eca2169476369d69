/*
 * Binds the views of the AccreditContactsActivity layout into that activity's fields and sends
 * clicks on the top-bar manage area to the activity's onViewClicked. The constructor looks up each
 * view by ID under a source view, which defaults to the window's decor view. A required view that
 * is missing or of the wrong type makes the lookup fail. unbind nulls those fields again and
 * detaches the click listener, and it may run only once.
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

public class AccreditContactsActivity_ViewBinding implements Unbinder {
  private AccreditContactsActivity target;

  /**
   * Holds the one view that gets a click listener, so unbind can remove that listener later.
   */
  private View view2131297262;

  @UiThread
  public AccreditContactsActivity_ViewBinding(AccreditContactsActivity target) {
    // Uses the whole window as the lookup root, so the activity's layout must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccreditContactsActivity_ViewBinding(final AccreditContactsActivity target, View source) {
    this.target = target;

    View view;
    target.mIvReturnTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
    // Fetched as a plain View first so that the same reference can be cast into the field and also
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl' and method 'onViewClicked'");
    target.mRlTopbarManageFragmentCarControl = Utils.castView(view, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    view2131297262 = view;
    // The debouncing listener filters out repeated rapid clicks before doClick forwards the view
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLvAccreditContactsActivity = Utils.findRequiredViewAsType(source, R.id.lv_accredit_contacts_activity, "field 'mLvAccreditContactsActivity'", ListView.class);
    target.mSrAccreditContactsActivity = Utils.findRequiredViewAsType(source, R.id.sr_accredit_contacts_activity, "field 'mSrAccreditContactsActivity'", SuperRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccreditContactsActivity target = this.target;
    // A second call to unbind throws here instead of acting on bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mLvAccreditContactsActivity = null;
    target.mSrAccreditContactsActivity = null;

    // Removing the listener drops the anonymous listener's hold on the activity, which it captured
    // as target.
    view2131297262.setOnClickListener(null);
    view2131297262 = null;
  }
}
