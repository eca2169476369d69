/*
 * Binds the views of the bill manager screen into a BillManagerActivity's fields, wires two of
 * them to its onViewClicked handler, and undoes both in unbind. The two-argument constructor does
 * the lookups against a given source view. The one-argument form uses the window's decor view as
 * the source, so it must run after the activity has set its content view. unbind may be called
 * only once, and afterwards the activity's bound fields are null.
 */
package com.dalnoren.daishu.activity.partner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;

public class BillManagerActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can clear the activity's fields. unbind sets it to null, which is how a
   * second call is detected.
   */
  private BillManagerActivity target;

  /**
   * The view also stored in mIvReturnTopbarFragmentCarControl, kept so that unbind can detach the
   * click listener set on it.
   */
  private View view2131296671;

  /**
   * The view also stored in mRlTopbarManageFragmentCarControl, kept for the same listener cleanup
   * in unbind.
   */
  private View view2131297262;

  @UiThread
  public BillManagerActivity_ViewBinding(BillManagerActivity target) {
    // Looks views up across the whole window, so a missing setContentView makes every required
    // lookup below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public BillManagerActivity_ViewBinding(final BillManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is absent from
    // the source. A layout without the id therefore fails at bind time instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // The debouncing listener forwards the tap to the activity's single handler, which switches on
    // the view id. Repeat taps are dropped until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    // The layout must hold a TextView at this id, or the typed lookup throws. The next line has
    // the same rule.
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
    target.mTbLayoutPartnerStore = Utils.findRequiredViewAsType(source, R.id.tb_layout_partner_store, "field 'mTbLayoutPartnerStore'", TabLayout.class);
    target.mViewpagerPartnerStore = Utils.findRequiredViewAsType(source, R.id.viewpager_partner_store, "field 'mViewpagerPartnerStore'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillManagerActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the instance already counts as unbound if a later step throws.
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mTbLayoutPartnerStore = null;
    target.mViewpagerPartnerStore = null;

    // Removing the listeners drops the anonymous classes' captured references to the activity.
    // Nulling the fields then releases the views themselves.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297262.setOnClickListener(null);
    view2131297262 = null;
  }
}
