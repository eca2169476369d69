/*
 * Looks up the views of a RechargeActivity screen by id, stores each in the activity's fields, and
 * hangs a click listener on ten of them that forwards every click to the activity's single
 * onViewClicked method. The two constructors run once, on the UI thread, after the activity's
 * layout is in place; the one-argument form searches the whole window. unbind reverses the work:
 * it empties the activity's view fields, detaches every listener and drops the stored views, and
 * it may be called only once.
 */
package com.dalnoren.daishu.activity.ControlCar;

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

/**
 * Holds the activity and its clickable views between construction and unbind, so the listeners can
 * be removed later without looking the views up again.
 */
public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind; a null here marks the bindings as
   * already released.
   */
  private RechargeActivity target;

  /**
   * This field and the nine like it below keep each view that got a click listener; nothing reads
   * them except unbind, which needs them to call setOnClickListener(null).
   */
  private View view2131296671;

  private View view2131296662;

  private View view2131296473;

  private View view2131296797;

  private View view2131296798;

  private View view2131296799;

  private View view2131296800;

  private View view2131296691;

  private View view2131296689;

  private View view2131296358;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // The decor view is the root of the activity's whole window, so every id in the content layout
    // can be found under it; setContentView must already have run or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    // Stored so that unbind releases the same activity that the anonymous listeners, which capture
    // the final target parameter, call into.
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is not under source; the
    // quoted description names the field and method and only appears in that error message.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    // castView checks the view against the given class and fails with the same kind of message if
    // the layout holds a different widget type, so a layout change shows up here at bind time
    // rather than as a later cast error.
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // DebouncingOnClickListener filters out clicks that follow one another too closely, so a quick
    // double tap calls onViewClicked once; p0 is the clicked view, which the activity tells apart
    // by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only need a field, not a click handler, go through findRequiredViewAsType, which
    // does the lookup and the type check in one call and keeps no extra reference here.
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIv_mingxi_topbar_fragment_car_control' and method 'onViewClicked'");
    target.mIv_mingxi_topbar_fragment_car_control = Utils.castView(view, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIv_mingxi_topbar_fragment_car_control'", TextView.class);
    view2131296662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlTopbarManageFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    // The car-number view is bound as a TextView with a click listener, so tapping it goes to
    // onViewClicked like a button would.
    view = Utils.findRequiredView(source, R.id.et_car_num_recharge_activity, "field 'mEtCarNumRechargeActivity' and method 'onViewClicked'");
    target.mEtCarNumRechargeActivity = Utils.castView(view, R.id.et_car_num_recharge_activity, "field 'mEtCarNumRechargeActivity'", TextView.class);
    view2131296473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTopChongzhi1RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_top_chongzhi1_recharge_activity, "field 'mTvTopChongzhi1RechargeActivity'", TextView.class);
    target.mTvBottomChongzhi1RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_bottom_chongzhi1_recharge_activity, "field 'mTvBottomChongzhi1RechargeActivity'", TextView.class);
    // The listener sits on the ll_chongzhi container, so a tap on the container is what gets
    // reported; its top and bottom TextViews are bound only as fields.
    view = Utils.findRequiredView(source, R.id.ll_chongzhi1_recharge_activity, "field 'mLlChongzhi1RechargeActivity' and method 'onViewClicked'");
    target.mLlChongzhi1RechargeActivity = Utils.castView(view, R.id.ll_chongzhi1_recharge_activity, "field 'mLlChongzhi1RechargeActivity'", LinearLayout.class);
    view2131296797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTopChongzhi2RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_top_chongzhi2_recharge_activity, "field 'mTvTopChongzhi2RechargeActivity'", TextView.class);
    target.mTvBottomChongzhi2RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_bottom_chongzhi2_recharge_activity, "field 'mTvBottomChongzhi2RechargeActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_chongzhi2_recharge_activity, "field 'mLlChongzhi2RechargeActivity' and method 'onViewClicked'");
    target.mLlChongzhi2RechargeActivity = Utils.castView(view, R.id.ll_chongzhi2_recharge_activity, "field 'mLlChongzhi2RechargeActivity'", LinearLayout.class);
    view2131296798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTopChongzhi3RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_top_chongzhi3_recharge_activity, "field 'mTvTopChongzhi3RechargeActivity'", TextView.class);
    target.mTvBottomChongzhi3RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_bottom_chongzhi3_recharge_activity, "field 'mTvBottomChongzhi3RechargeActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_chongzhi3_recharge_activity, "field 'mLlChongzhi3RechargeActivity' and method 'onViewClicked'");
    target.mLlChongzhi3RechargeActivity = Utils.castView(view, R.id.ll_chongzhi3_recharge_activity, "field 'mLlChongzhi3RechargeActivity'", LinearLayout.class);
    view2131296799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTopChongzhi4RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_top_chongzhi4_recharge_activity, "field 'mTvTopChongzhi4RechargeActivity'", TextView.class);
    target.mTvBottomChongzhi4RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_bottom_chongzhi4_recharge_activity, "field 'mTvBottomChongzhi4RechargeActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_chongzhi4_recharge_activity, "field 'mLlChongzhi4RechargeActivity' and method 'onViewClicked'");
    target.mLlChongzhi4RechargeActivity = Utils.castView(view, R.id.ll_chongzhi4_recharge_activity, "field 'mLlChongzhi4RechargeActivity'", LinearLayout.class);
    view2131296800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvChongzhiDateRechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_chongzhi_date_recharge_activity, "field 'mTvChongzhiDateRechargeActivity'", TextView.class);
    // The iv_zhifubao and iv_weixin images are bound the same way and share one handler;
    // onViewClicked tells them apart by id.
    view = Utils.findRequiredView(source, R.id.iv_zhifubao_recharge_activity, "field 'mIvZhifubaoRechargeActivity' and method 'onViewClicked'");
    target.mIvZhifubaoRechargeActivity = Utils.castView(view, R.id.iv_zhifubao_recharge_activity, "field 'mIvZhifubaoRechargeActivity'", ImageView.class);
    view2131296691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin_recharge_activity, "field 'mIvWeixinRechargeActivity' and method 'onViewClicked'");
    target.mIvWeixinRechargeActivity = Utils.castView(view, R.id.iv_weixin_recharge_activity, "field 'mIvWeixinRechargeActivity'", ImageView.class);
    view2131296689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button is the last lookup; if any earlier required view were missing, the
    // constructor would already have thrown and no later field would be set.
    view = Utils.findRequiredView(source, R.id.btn_submit_recharge_activity, "field 'mBtnSubmitRechargeActivity' and method 'onViewClicked'");
    target.mBtnSubmitRechargeActivity = Utils.castView(view, R.id.btn_submit_recharge_activity, "field 'mBtnSubmitRechargeActivity'", Button.class);
    view2131296358 = view;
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
    RechargeActivity target = this.target;
    // A second unbind fails fast here because this.target is set to null before any other work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The local copy is used from here on since this.target is already null; clearing the
    // activity's fields lets those views be collected once the window goes, even if the activity
    // object lives on.
    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIv_mingxi_topbar_fragment_car_control = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mEtCarNumRechargeActivity = null;
    target.mTvTopChongzhi1RechargeActivity = null;
    target.mTvBottomChongzhi1RechargeActivity = null;
    target.mLlChongzhi1RechargeActivity = null;
    target.mTvTopChongzhi2RechargeActivity = null;
    target.mTvBottomChongzhi2RechargeActivity = null;
    target.mLlChongzhi2RechargeActivity = null;
    target.mTvTopChongzhi3RechargeActivity = null;
    target.mTvBottomChongzhi3RechargeActivity = null;
    target.mLlChongzhi3RechargeActivity = null;
    target.mTvTopChongzhi4RechargeActivity = null;
    target.mTvBottomChongzhi4RechargeActivity = null;
    target.mLlChongzhi4RechargeActivity = null;
    target.mTvChongzhiDateRechargeActivity = null;
    target.mIvZhifubaoRechargeActivity = null;
    target.mIvWeixinRechargeActivity = null;
    target.mBtnSubmitRechargeActivity = null;

    // Removing each listener breaks the link from the view to a listener that captured the
    // activity; then the stored view is dropped too.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296662.setOnClickListener(null);
    view2131296662 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131296797.setOnClickListener(null);
    view2131296797 = null;
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131296799.setOnClickListener(null);
    view2131296799 = null;
    view2131296800.setOnClickListener(null);
    view2131296800 = null;
    view2131296691.setOnClickListener(null);
    view2131296691 = null;
    view2131296689.setOnClickListener(null);
    view2131296689 = null;
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
  }
}
