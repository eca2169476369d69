/*
 * Connects PatternLockActivity to its layout: it looks up the six annotated views by id, stores
 * them in the activity's fields, and routes clicks on the two option labels to onViewClicked. The
 * two clickable views are also kept here, so unbind can detach their listeners after clearing the
 * activity's fields.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.dalnoren.daishu.R;

public class PatternLockActivity_ViewBinding implements Unbinder {
    private PatternLockActivity target;

    /**
     * Held only so unbind can remove the click listeners that were set in the constructor.
     */
    private View view2131297648;
    private View view2131297504;

    @UiThread
    public PatternLockActivity_ViewBinding(PatternLockActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set, as
        // it is when onCreate binds after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PatternLockActivity_ViewBinding(final PatternLockActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at bind time if the id is missing or the view has another
        // type, instead of leaving a null field.
        target.mIvUserHeadPatternLock = Utils.findRequiredViewAsType(source, R.id.iv_user_head_pattern_lock, "field 'mIvUserHeadPatternLock'", ImageView.class);
        target.mTvUserPhonePatternLock = Utils.findRequiredViewAsType(source, R.id.tv_user_phone_pattern_lock, "field 'mTvUserPhonePatternLock'", TextView.class);
        target.mTvCheckPswPatternLock = Utils.findRequiredViewAsType(source, R.id.tv_check_psw_pattern_lock, "field 'mTvCheckPswPatternLock'", TextView.class);
        target.mPatternLockView = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'mPatternLockView'", PatternLockView.class);
        view = Utils.findRequiredView(source, R.id.tv_show_dialog_patten_lock, "field 'mTvShowDialogPattenLock' and method 'onViewClicked'");
        target.mTvShowDialogPattenLock = Utils.castView(view, R.id.tv_show_dialog_patten_lock, "field 'mTvShowDialogPattenLock'", TextView.class);
        view2131297648 = view;
        // The debouncing listener drops a repeat tap that comes right after the first, so one
        // quick double tap does not open two phone dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete_pwd_show_dialog_patten_lock, "field 'mTvDeletePwdShowDialogPattenLock' and method 'onViewClicked'");
        target.mTvDeletePwdShowDialogPattenLock = Utils.castView(view, R.id.tv_delete_pwd_show_dialog_patten_lock, "field 'mTvDeletePwdShowDialogPattenLock'", TextView.class);
        view2131297504 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PatternLockActivity target = this.target;
        // Unbinding twice throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding views after unbinding; any later use
        // of them would then hit null.
        target.mIvUserHeadPatternLock = null;
        target.mTvUserPhonePatternLock = null;
        target.mTvCheckPswPatternLock = null;
        target.mPatternLockView = null;
        target.mTvShowDialogPattenLock = null;
        target.mTvDeletePwdShowDialogPattenLock = null;

        view2131297648.setOnClickListener(null);
        view2131297648 = null;
        view2131297504.setOnClickListener(null);
        view2131297504 = null;
    }
}
