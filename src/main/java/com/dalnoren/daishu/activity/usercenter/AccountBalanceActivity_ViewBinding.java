/*
 * Wires AccountBalanceActivity to its layout. The constructor looks up every bound id under a root
 * view, stores each view in the matching activity field, and attaches click listeners that forward
 * to onViewClicked for the five ids that handler lists. Those five clickable views are also kept
 * in fields here so that unbind can remove their listeners later. unbind clears the activity's
 * view fields and those listeners and may run only once, after the constructor; a null target
 * marks the bindings as cleared.
 */
package com.dalnoren.daishu.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;

public class AccountBalanceActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null and uses that to detect a second call.
   */
  private AccountBalanceActivity target;

  /**
   * Clickable views kept only so unbind can detach their listeners; each comes from
   * findRequiredView and is non-null after construction.
   */
  private View viewReturn;
  private View viewModify;
  private View viewShouyimingxi;
  private View viewTixianjilu;
  private View viewTixian;

  @UiThread
  public AccountBalanceActivity_ViewBinding(AccountBalanceActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountBalanceActivity_ViewBinding(final AccountBalanceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is absent
    // under the root, so a layout change that drops an id fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    // castView checks the view against the declared type and throws, citing the description, if it
    // differs.
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    viewReturn = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl' and method 'onViewClicked'");
    // The modify id is cast to TextView to match the activity field, which initTopBar writes text
    // into.
    target.mIvModifyTopbarFragmentCarControl = Utils.castView(view, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    viewModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shouyimingxi_account_balance_activity, "field 'mTvShouyimingxiAccountBalanceActivity' and method 'onViewClicked'");
    target.mTvShouyimingxiAccountBalanceActivity = Utils.castView(view, R.id.tv_shouyimingxi_account_balance_activity, "field 'mTvShouyimingxiAccountBalanceActivity'", TextView.class);
    viewShouyimingxi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tixianjilu_account_balance_activity, "field 'mTvTixianjiluAccountBalanceActivity' and method 'onViewClicked'");
    target.mTvTixianjiluAccountBalanceActivity = Utils.castView(view, R.id.tv_tixianjilu_account_balance_activity, "field 'mTvTixianjiluAccountBalanceActivity'", TextView.class);
    viewTixianjilu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlTopAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.ll_top_account_balance_activity, "field 'mLlTopAccountBalanceActivity'", LinearLayout.class);
    target.mIvBgAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.iv_bg_account_balance_activity, "field 'mIvBgAccountBalanceActivity'", ImageView.class);
    // Views without a click handler are looked up and cast in one step and need no stored
    // reference.
    target.mTvTixianAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.tv_tixian_account_balance_activity, "field 'mTvTixianAccountBalanceActivity'", TextView.class);
    target.mRlCicleAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.rl_cicle_account_balance_activity, "field 'mRlCicleAccountBalanceActivity'", RelativeLayout.class);
    target.mTvDanweiAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.tv_danwei_account_balance_activity, "field 'mTvDanweiAccountBalanceActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_tixian_account_balance_activity, "field 'mBtnTixianAccountBalanceActivity' and method 'onViewClicked'");
    target.mBtnTixianAccountBalanceActivity = Utils.castView(view, R.id.btn_tixian_account_balance_activity, "field 'mBtnTixianAccountBalanceActivity'", Button.class);
    viewTixian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLeijishouyiAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.tv_leijishouyi_account_balance_activity, "field 'mTvLeijishouyiAccountBalanceActivity'", TextView.class);
    target.tv_leijishouyi_money_account_balance_activity = Utils.findRequiredViewAsType(source, R.id.tv_leijishouyi_money_account_balance_activity, "field 'tv_leijishouyi_money_account_balance_activity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the nulling below still reaches
    // the activity.
    AccountBalanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Clearing the listeners drops the anonymous classes that hold the activity, so these views no
    // longer keep it reachable.
    viewReturn.setOnClickListener(null);
    viewReturn = null;
    viewModify.setOnClickListener(null);
    viewModify = null;
    viewShouyimingxi.setOnClickListener(null);
    viewShouyimingxi = null;
    viewTixianjilu.setOnClickListener(null);
    viewTixianjilu = null;
    viewTixian.setOnClickListener(null);
    viewTixian = null;
  }
}
