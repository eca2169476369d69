/*
 * Connects views in the BorrowCarActivity layout to the activity's fields and sends clicks on four
 * of them to the activity's onViewClicked method, following ButterKnife's Unbinder contract. The
 * constructor looks up each view by id under a root view and casts it to the field's type. For the
 * clickable views, it also keeps a private reference so the listener can be removed later. unbind
 * may run only once after construction: it clears the activity's fields and detaches the four
 * listeners, and a second call throws.
 */
package com.dalnoren.daishu.activity.ControlCar;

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

public class BorrowCarActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields are filled in. unbind sets it to null, which marks the
   * binding as cleared.
   */
  private BorrowCarActivity target;

  /**
   * This field is kept only so unbind can remove the click listener set on this view; the three
   * fields below serve the same purpose.
   */
  private View view2131296671;

  private View view2131297262;

  private View view2131297432;

  private View view2131297434;

  /**
   * The lookup root is the window's decor view, so ids are searched across the whole window, and
   * the content view must already be set.
   */
  @UiThread
  public BorrowCarActivity_ViewBinding(BorrowCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BorrowCarActivity_ViewBinding(final BorrowCarActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // DebouncingOnClickListener ignores further clicks until the previous click has been handled,
    // so quick repeated taps reach onViewClicked once. All four listeners pass the clicked view,
    // so onViewClicked has to tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    // The view with this id must be a TextView even though the field name starts with mIv; any
    // other class makes this cast throw at bind time.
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
    view = Utils.findRequiredView(source, R.id.tv_accredit_borrow_activity, "field 'mTvAccreditBorrowActivity' and method 'onViewClicked'");
    target.mTvAccreditBorrowActivity = Utils.castView(view, R.id.tv_accredit_borrow_activity, "field 'mTvAccreditBorrowActivity'", TextView.class);
    view2131297432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvContactsBorrowActivity = Utils.findRequiredViewAsType(source, R.id.tv_contacts_borrow_activity, "field 'mTvContactsBorrowActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_accredit_contacts_borrow_activity, "field 'mTvAccreditContactsBorrowActivity' and method 'onViewClicked'");
    target.mTvAccreditContactsBorrowActivity = Utils.castView(view, R.id.tv_accredit_contacts_borrow_activity, "field 'mTvAccreditContactsBorrowActivity'", TextView.class);
    view2131297434 = view;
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
    // The field is copied to a local and nulled before the clearing starts, so a repeated call
    // hits the null check and throws instead of touching the activity again.
    BorrowCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mTvAccreditBorrowActivity = null;
    target.mTvContactsBorrowActivity = null;
    target.mTvAccreditContactsBorrowActivity = null;

    // Removing each listener drops the anonymous class's reference to the activity, and nulling
    // the field drops this binding's reference to the view.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297262.setOnClickListener(null);
    view2131297262 = null;
    view2131297432.setOnClickListener(null);
    view2131297432 = null;
    view2131297434.setOnClickListener(null);
    view2131297434 = null;
  }
}
