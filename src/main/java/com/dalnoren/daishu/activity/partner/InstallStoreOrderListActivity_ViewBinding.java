/*
 * Binds the views of an InstallStoreOrderListActivity to its fields and sends two kinds of click
 * to its onViewClicked. The constructor finds each required view under the given root, casts it
 * and stores it on the target. The return icon and the manage area also get debounced click
 * listeners. unbind reverses all of this and may run only once: a second call finds target cleared
 * and throws.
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

public class InstallStoreOrderListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind uses null here to detect a repeat call.
   */
  private InstallStoreOrderListActivity target;

  /**
   * Kept apart from the target's field so that unbind can still reach the view after nulling that
   * field, and then detach its listener.
   */
  private View mIvReturnTopbarView;

  private View mRlTopbarManageView;

  @UiThread
  public InstallStoreOrderListActivity_ViewBinding(InstallStoreOrderListActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstallStoreOrderListActivity_ViewBinding(final InstallStoreOrderListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and puts this description in the
    // message; castView then fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    mIvReturnTopbarView = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable runs on the
    // main thread, then forwards the clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get fields only and no listeners, so unbind just nulls them.
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl' and method 'onViewClicked'");
    target.mRlTopbarManageFragmentCarControl = Utils.castView(view, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    mRlTopbarManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mListviewInstallStoreOrderListActivity = Utils.findRequiredViewAsType(source, R.id.listview_install_store_order_list_activity, "field 'mListviewInstallStoreOrderListActivity'", ListView.class);
    target.mSrInstallStoreOrderListActivity = Utils.findRequiredViewAsType(source, R.id.sr_install_store_order_list_activity, "field 'mSrInstallStoreOrderListActivity'", SuperRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstallStoreOrderListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so any later call hits the check above.
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mListviewInstallStoreOrderListActivity = null;
    target.mSrInstallStoreOrderListActivity = null;

    // Removing the listeners means the views no longer reference the anonymous listeners that
    // captured target.
    mIvReturnTopbarView.setOnClickListener(null);
    mIvReturnTopbarView = null;
    mRlTopbarManageView.setOnClickListener(null);
    mRlTopbarManageView = null;
  }
}
