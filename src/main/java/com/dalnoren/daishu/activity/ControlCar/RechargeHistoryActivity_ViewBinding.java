/*
 * Looks up the views of a RechargeHistoryActivity by id and stores them in the activity's fields;
 * the return image and the title text also get click listeners that pass the clicked view to the
 * activity's onViewClicked. The other six views are only assigned. unbind clears the activity's
 * fields, removes both listeners and drops the stored views, and throws if called a second time.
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

public class RechargeHistoryActivity_ViewBinding implements Unbinder {
  private RechargeHistoryActivity target;

  /**
   * This and view2131297675 hold the two clickable views only so unbind can take their listeners
   * off.
   */
  private View view2131296671;

  private View view2131297675;

  @UiThread
  public RechargeHistoryActivity_ViewBinding(RechargeHistoryActivity target) {
    // Uses the window's decor view as the search root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeHistoryActivity_ViewBinding(final RechargeHistoryActivity target, View source) {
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
    // The title gets a listener because the activity's @OnClick lists its id; the click reaches
    // onViewClicked even though no case there handles it.
    view = Utils.findRequiredView(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mTvTitleTopbarFragmentCarControl = Utils.castView(view, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    view2131297675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
    target.mRlTopbarManageFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    target.mListviewRechargeHistory = Utils.findRequiredViewAsType(source, R.id.listview_recharge_history, "field 'mListviewRechargeHistory'", ListView.class);
    // findRequiredViewAsType fails with an error naming mSrRechargeHistory if the view with this
    // id is missing or is not a SuperRefreshLayout.
    target.mSrRechargeHistory = Utils.findRequiredViewAsType(source, R.id.sr_recharge_history, "field 'mSrRechargeHistory'", SuperRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeHistoryActivity target = this.target;
    // The target is nulled before the fields are cleared, so a repeat call throws here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mListviewRechargeHistory = null;
    target.mSrRechargeHistory = null;

    // Detaching the listeners removes the views' references to listeners that captured the
    // activity.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297675.setOnClickListener(null);
    view2131297675 = null;
  }
}
