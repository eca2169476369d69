/*
 * Connects PartnerStoreActivity to its layout. Each required view is found under the root, cast to
 * its field type and stored on the activity, including the tab strip and pager that the activity
 * wires together later. The return icon and the manage area forward debounced clicks to
 * onViewClicked. unbind nulls the fields and listeners, and it throws if the binding was already
 * cleared.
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

public class PartnerStoreActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to reject a repeat call.
   */
  private PartnerStoreActivity target;

  /**
   * Keeps the clickable view reachable after unbind nulls the matching activity field, so its
   * listener can still be removed.
   */
  private View mIvReturnTopbarView;

  private View mRlTopbarManageView;

  @UiThread
  public PartnerStoreActivity_ViewBinding(PartnerStoreActivity target) {
    // Binds against the decor view, which covers the whole window's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnerStoreActivity_ViewBinding(final PartnerStoreActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes this throw before anything else on this view is bound, with the field and
    // method named in the message.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    mIvReturnTopbarView = view;
    // Repeat clicks that land before the listener re-enables itself on the main thread are
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    // Both views must exist in the layout; the activity's onCreate uses them only after
    // ButterKnife.bind returns.
    target.mTbLayoutPartnerStore = Utils.findRequiredViewAsType(source, R.id.tb_layout_partner_store, "field 'mTbLayoutPartnerStore'", TabLayout.class);
    target.mViewpagerPartnerStore = Utils.findRequiredViewAsType(source, R.id.viewpager_partner_store, "field 'mViewpagerPartnerStore'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerStoreActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any further unbind fails at the check above.
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mTbLayoutPartnerStore = null;
    target.mViewpagerPartnerStore = null;

    // Detaching the listeners lets the views stop referencing listeners that captured the
    // activity.
    mIvReturnTopbarView.setOnClickListener(null);
    mIvReturnTopbarView = null;
    mRlTopbarManageView.setOnClickListener(null);
    mRlTopbarManageView = null;
  }
}
