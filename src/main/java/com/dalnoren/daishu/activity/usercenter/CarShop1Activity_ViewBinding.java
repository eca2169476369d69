/*
 * Binds CarShop1Activity's annotated fields to views found under a source view and routes the
 * return icon's click to onViewClicked; unbind undoes both. The one-argument constructor uses the
 * activity window's decor view as the source. Each lookup stops with an error naming the field
 * when the id is absent or the view has another type. The return icon is also kept here so that
 * unbind can remove its listener.
 */
package com.dalnoren.daishu.activity.usercenter;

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

public class CarShop1Activity_ViewBinding implements Unbinder {
  private CarShop1Activity target;

  /**
   * The return icon, kept only so unbind can detach its click listener.
   */
  private View view2131296671;

  @UiThread
  public CarShop1Activity_ViewBinding(CarShop1Activity target) {
    // Must run after setContentView, since the lookups search the decor view for the layout's ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarShop1Activity_ViewBinding(final CarShop1Activity target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target, so it is found once and then cast separately.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // DebouncingOnClickListener ignores clicks that come too close together, so a quick double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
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
    CarShop1Activity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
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

    // Removing the listener drops the view's reference back to the activity.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
  }
}
