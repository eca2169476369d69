/*
 * Binds the views of CityPartnerActivity's screen into its fields and gives three of them click
 * listeners: the back arrow and the two text entries. All three call the activity's onViewClicked.
 * The manage area is bound to its field but gets no listener. The constructor must run after the
 * content view is set, because every lookup is required and throws on a missing id or a wrong
 * type. unbind nulls the fields, detaches the three listeners, and rejects a second call.
 */
package com.dalnoren.daishu.activity.partner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;

public class CityPartnerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind checks it to reject a repeat call.
   */
  private CityPartnerActivity target;

  /**
   * The view also stored in mIvReturnTopbarFragmentCarControl, kept only so unbind can remove its
   * listener.
   */
  private View view2131296671;

  /**
   * The view also stored in mTvStoreCityPartner, kept for listener cleanup.
   */
  private View view2131297652;

  /**
   * The view also stored in mTvInstallPlaceCityPartner, kept for listener cleanup.
   */
  private View view2131297547;

  @UiThread
  public CityPartnerActivity_ViewBinding(CityPartnerActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityPartnerActivity_ViewBinding(final CityPartnerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is missing,
    // so a layout change fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // The debouncing listener passes the tap to the shared handler, which chooses an action by
    // view id. Repeat taps are dropped until the current one is handled.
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
    // Bound as a field only, with no listener, which matches the handler's id list leaving this
    // view out.
    target.mRlTopbarManageFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    // The store entry is both stored in its field and wired to the handler.
    view = Utils.findRequiredView(source, R.id.tv_store_city_partner, "field 'mTvStoreCityPartner' and method 'onViewClicked'");
    target.mTvStoreCityPartner = Utils.castView(view, R.id.tv_store_city_partner, "field 'mTvStoreCityPartner'", TextView.class);
    view2131297652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The install-place entry follows the same pattern. The handler opens a different screen for
    // it, chosen by this id.
    view = Utils.findRequiredView(source, R.id.tv_install_place_city_partner, "field 'mTvInstallPlaceCityPartner' and method 'onViewClicked'");
    target.mTvInstallPlaceCityPartner = Utils.castView(view, R.id.tv_install_place_city_partner, "field 'mTvInstallPlaceCityPartner'", TextView.class);
    view2131297547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CityPartnerActivity target = this.target;
    // A repeat unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the instance counts as unbound even if a later step throws.
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mTvStoreCityPartner = null;
    target.mTvInstallPlaceCityPartner = null;

    // Each of the three listeners is removed so none keeps the activity reachable. The views are
    // then released by nulling these fields.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297652.setOnClickListener(null);
    view2131297652 = null;
    view2131297547.setOnClickListener(null);
    view2131297547 = null;
  }
}
