/*
 * Connects AccreditActivity's annotated fields and click handler to its layout through
 * ButterKnife. The constructor finds each view in the source hierarchy, casts it to the field's
 * type and stores it in the activity. For the five clickable ids it attaches a debouncing listener
 * that forwards to onViewClicked and keeps the view so the listener can be removed later. unbind
 * clears the activity's fields and detaches those listeners; it may run only once.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;

public class AccreditActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; set to null by unbind, which marks the bindings as cleared.
   */
  private AccreditActivity target;

  /**
   * Each of these view fields keeps one view that received a click listener, so unbind can detach
   * it.
   */
  private View view2131296671;

  private View view2131297433;

  private View view2131297262;

  private View view2131296471;

  private View view2131296338;

  /**
   * Searches the window's decor view, so it must run after setContentView, as
   * AccreditActivity.onCreate does before calling ButterKnife.bind.
   */
  @UiThread
  public AccreditActivity_ViewBinding(AccreditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccreditActivity_ViewBinding(final AccreditActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing id fails with a
    // message pointing at both bindings.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // Debouncing drops rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding are looked up and cast in one step, with no listener and no
    // kept reference.
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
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
    view = Utils.findRequiredView(source, R.id.tv_accredit_car_accredit_activity, "field 'mTvAccreditCarAccreditActivity' and method 'onViewClicked'");
    target.mTvAccreditCarAccreditActivity = Utils.castView(view, R.id.tv_accredit_car_accredit_activity, "field 'mTvAccreditCarAccreditActivity'", TextView.class);
    view2131297433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The edit text also gets a forwarding listener, although onViewClicked ignores its id.
    view = Utils.findRequiredView(source, R.id.et_accredit_contact_accredit_activity, "field 'mEtAccreditContactAccreditActivity' and method 'onViewClicked'");
    target.mEtAccreditContactAccreditActivity = Utils.castView(view, R.id.et_accredit_contact_accredit_activity, "field 'mEtAccreditContactAccreditActivity'", EditText.class);
    view2131296471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_accredit_accredit_activity, "field 'mBtnConfirmAccreditAccreditActivity' and method 'onViewClicked'");
    target.mBtnConfirmAccreditAccreditActivity = Utils.castView(view, R.id.btn_confirm_accredit_accredit_activity, "field 'mBtnConfirmAccreditAccreditActivity'", Button.class);
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears target first, so a second call finds null and throws. The activity's view fields are
   * then nulled and every stored listener detached.
   */
  @Override
  @CallSuper
  public void unbind() {
    AccreditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mTvAccreditCarAccreditActivity = null;
    target.mEtAccreditContactAccreditActivity = null;
    target.mBtnConfirmAccreditAccreditActivity = null;

    // Detaching listeners drops the anonymous listeners' references to the activity held by the
    // views.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297262.setOnClickListener(null);
    view2131297262 = null;
    view2131297433.setOnClickListener(null);
    view2131297433 = null;
    view2131296471.setOnClickListener(null);
    view2131296471 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
  }
}
