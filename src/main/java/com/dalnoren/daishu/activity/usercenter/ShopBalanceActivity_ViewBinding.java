/*
 * ButterKnife binding for ShopBalanceActivity. The constructor looks up each required view by id
 * under a root view, checks its type, and stores it in the activity's field. Five clickable views
 * get debouncing listeners that call onViewClicked, and those five are also kept here. unbind
 * nulls the activity's fields, then removes those listeners; a second unbind throws.
 */
package com.dalnoren.daishu.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Filled in by ButterKnife.bind(this) in onCreate; unbind undoes everything the constructor set.
 */
public class ShopBalanceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, where null marks the bindings as cleared.
   */
  private ShopBalanceActivity target;

  /**
   * The five views that got click listeners, held only so unbind can detach them.
   */
  private View mIvReturnView;
  private View mIvModifyView;
  private View mTvShouyimingxiView;
  private View mTvTixianjiluView;
  private View mBtnTixianView;

  @UiThread
  public ShopBalanceActivity_ViewBinding(ShopBalanceActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView has attached
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopBalanceActivity_ViewBinding(final ShopBalanceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    // castView fails if the layout declares a widget of another type than ImageView for this id.
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    mIvReturnView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without a click handler are looked up and cast in one step.
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl' and method 'onViewClicked'");
    // Cast to TextView to match the field, which initTopBar sets text on.
    target.mIvModifyTopbarFragmentCarControl = Utils.castView(view, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    mIvModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shouyimingxi_account_balance_activity, "field 'mTvShouyimingxiAccountBalanceActivity' and method 'onViewClicked'");
    target.mTvShouyimingxiAccountBalanceActivity = Utils.castView(view, R.id.tv_shouyimingxi_account_balance_activity, "field 'mTvShouyimingxiAccountBalanceActivity'", TextView.class);
    mTvShouyimingxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tixianjilu_account_balance_activity, "field 'mTvTixianjiluAccountBalanceActivity' and method 'onViewClicked'");
    target.mTvTixianjiluAccountBalanceActivity = Utils.castView(view, R.id.tv_tixianjilu_account_balance_activity, "field 'mTvTixianjiluAccountBalanceActivity'", TextView.class);
    mTvTixianjiluView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlTopAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.ll_top_account_balance_activity, "field 'mLlTopAccountBalanceActivity'", LinearLayout.class);
    target.mIvBgAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.iv_bg_account_balance_activity, "field 'mIvBgAccountBalanceActivity'", ImageView.class);
    target.mTvTixianAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.tv_tixian_account_balance_activity, "field 'mTvTixianAccountBalanceActivity'", TextView.class);
    target.mRlCicleAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.rl_cicle_account_balance_activity, "field 'mRlCicleAccountBalanceActivity'", RelativeLayout.class);
    target.mTvDanweiAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.tv_danwei_account_balance_activity, "field 'mTvDanweiAccountBalanceActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_tixian_account_balance_activity, "field 'mBtnTixianAccountBalanceActivity' and method 'onViewClicked'");
    target.mBtnTixianAccountBalanceActivity = Utils.castView(view, R.id.btn_tixian_account_balance_activity, "field 'mBtnTixianAccountBalanceActivity'", Button.class);
    mBtnTixianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvLeijishouyiAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.tv_leijishouyi_account_balance_activity, "field 'mTvLeijishouyiAccountBalanceActivity'", TextView.class);
    target.tv_leijishouyi_money_account_balance_activity = Utils.findRequiredViewAsType(source, R.id.tv_leijishouyi_money_account_balance_activity, "field 'tv_leijishouyi_money_account_balance_activity'", TextView.class);
    // The activity registers itself on this layout for refresh and load-more right after binding.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mylist = Utils.findRequiredViewAsType(source, R.id.my_list, "field 'mylist'", ListView.class);
    target.txt_nodata = Utils.findRequiredViewAsType(source, R.id.txt_nodata, "field 'txt_nodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopBalanceActivity target = this.target;
    // Calling unbind twice throws here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind fails the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mTvShouyimingxiAccountBalanceActivity = null;
    target.mTvTixianjiluAccountBalanceActivity = null;
    target.mLlTopAccountBalanceActivity = null;
    target.mIvBgAccountBalanceActivity = null;
    target.mTvTixianAccountBalanceActivity = null;
    target.mRlCicleAccountBalanceActivity = null;
    target.mTvDanweiAccountBalanceActivity = null;
    target.mBtnTixianAccountBalanceActivity = null;
    target.mTvLeijishouyiAccountBalanceActivity = null;
    target.tv_leijishouyi_money_account_balance_activity = null;
    target.refreshLayout = null;
    target.mylist = null;
    target.txt_nodata = null;

    // Each listener captures the activity as target, so removing them stops the views from keeping
    // the activity reachable.
    mIvReturnView.setOnClickListener(null);
    mIvReturnView = null;
    mIvModifyView.setOnClickListener(null);
    mIvModifyView = null;
    mTvShouyimingxiView.setOnClickListener(null);
    mTvShouyimingxiView = null;
    mTvTixianjiluView.setOnClickListener(null);
    mTvTixianjiluView = null;
    mBtnTixianView.setOnClickListener(null);
    mBtnTixianView = null;
  }
}
