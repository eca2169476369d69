/*
 * Connects ShopCarActivity's annotated fields to the views in its layout, as
 * ButterKnife.bind(this) in onCreate requests, and wires the return icon's click to onViewClicked.
 * The constructor finds each view by id under a root view and fails if a view is missing or of the
 * wrong class. unbind reverses all of this and may run only once per binding.
 */
package com.dalnoren.daishu.activity.carshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;

public class ShopCarActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; a second unbind detects this and throws.
   */
  private ShopCarActivity target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View ivReturnView;

  @UiThread
  public ShopCarActivity_ViewBinding(ShopCarActivity target) {
    // For an activity the root is the window's decor view, so every id is searched across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopCarActivity_ViewBinding(final ShopCarActivity target, View source) {
    this.target = target;

    View view;
    // Found once and used twice: cast into the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    ivReturnView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession after one it handled,
    // so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each lookup throws if the id is absent or the view is not of the given class, naming the
    // field in the message.
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
    target.mRlTopbarManageFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    target.mLvTabShopCarActivity = Utils.findRequiredViewAsType(source, R.id.lv_tab_shop_car_activity, "field 'mLvTabShopCarActivity'", ListView.class);
    target.mRecyclerViewShopCarActivity = Utils.findRequiredViewAsType(source, R.id.recycler_view_shop_car_activity, "field 'mRecyclerViewShopCarActivity'", RecyclerView.class);
    target.mSrLayoutShopCarActivity = Utils.findRequiredViewAsType(source, R.id.sr_layout_shop_car_activity, "field 'mSrLayoutShopCarActivity'", SwipeRefreshLayout.class);
    target.mLl_root_shop_car_activity = Utils.findRequiredViewAsType(source, R.id.ll_root_shop_car_activity, "field 'mLl_root_shop_car_activity'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above instead of touching
    // the activity again.
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mLvTabShopCarActivity = null;
    target.mRecyclerViewShopCarActivity = null;
    target.mSrLayoutShopCarActivity = null;
    target.mLl_root_shop_car_activity = null;

    // Removing the listener stops the view from calling back into the activity after unbinding.
    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
  }
}
