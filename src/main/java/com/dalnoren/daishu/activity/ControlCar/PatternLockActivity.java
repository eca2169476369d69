/*
 * Gates entry to the car-control screen behind a drawn pattern, and lets the user set, change or
 * remove that pattern after confirming their phone number. On start it shows cached avatar and
 * masked phone from SpUtils, then asks the server ("0") for the current pattern, phone and avatar
 * and caches them again. Drawing a pattern compares it with the locally stored one. Setting goes
 * from the dialog to savePwd, then two matching draws, then local save and upload. Removing sends
 * "cancel", and a reply whose msg is "cancel" clears the local pattern and closes the screen.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatternLockActivity extends Activity {

    @BindView(R.id.iv_user_head_pattern_lock)
    ImageView mIvUserHeadPatternLock;
    @BindView(R.id.tv_user_phone_pattern_lock)
    TextView mTvUserPhonePatternLock;
    @BindView(R.id.tv_check_psw_pattern_lock)
    TextView mTvCheckPswPatternLock;
    @BindView(R.id.pattern_lock_view)
    PatternLockView mPatternLockView;
    @BindView(R.id.tv_show_dialog_patten_lock)
    TextView mTvShowDialogPattenLock;
    @BindView(R.id.tv_delete_pwd_show_dialog_patten_lock)
    TextView mTvDeletePwdShowDialogPattenLock;
    /**
     * Intent extra "from_home"; only the exact value "from_home" lets a successful unlock open the
     * car-control screen.
     */
    public String mFrom_home;
    public TextView tv_title_pattern_lock;
    public EditText ev_phone_pattern_lock;
    public Button btn_negative_pattern_lock;
    public Button btn_positive_pattern_lock;
    /**
     * True when the phone dialog was opened from the remove option; it decides both what a
     * confirmed phone does and whether the stored pattern is wiped on exit.
     */
    public boolean deletePwd;
    /**
     * Set by savePwd, so the next draws define a new pattern instead of unlocking; cleared after a
     * matching second draw.
     */
    public boolean changePwd;
    /**
     * Tells the first draw of a new pattern from the confirming one while changePwd is set.
     */
    public boolean isSecondPattern;
    /**
     * Only filled by a successful server fetch, so the phone dialog does nothing until then.
     */
    String userPhone;
    String userPatternPwd;
    public Map<String, String> mUserInfoMap;
    public String mImageUrl;
    /**
     * The two starting values differ, so no comparison can match before both draws have been made;
     * both are put back after a successful change.
     */
    String firstPwd = "1";
    String secondPwd = "2";
    /**
     * Used to reset the prompt and pattern one second after a wrong draw.
     */
    public Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pattern_lock);
        ButterKnife.bind(this);

        // The pattern listener is attached here, before the intent extra is read; mFrom_home is
        // only used on a later draw or server reply.
        initData();

        inintIntent();
    }

    private void inintIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mFrom_home = intent.getStringExtra("from_home");
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);

        userPatternPwd = SpUtils.getString(this, "pattern_lock_passwork", "");
        if (!TextUtils.isEmpty(userPatternPwd)) {
            mTvDeletePwdShowDialogPattenLock.setVisibility(View.VISIBLE);
        } else {
            // With no pattern stored, the remove option is hidden and the set option is given full
            // width; the new LayoutParams replace the ones from the layout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mTvShowDialogPattenLock.setLayoutParams(params);
            mTvDeletePwdShowDialogPattenLock.setVisibility(View.GONE);
        }

        // Shows the cached avatar and phone at once, so the screen is filled before the server
        // reply arrives.
        AllUtils.getInstance().displayImage(mIvUserHeadPatternLock, SpUtils.getString(this, "pattern_lock_user_head_password", ""), 2, 0);
        String phone = SpUtils.getString(this, "pattern_lock_user_phone_password", "");
        // Masking needs 11 characters: "12345678901" keeps 0..2 and 7.. and shows "123****8901".
        if (phone != null && phone.length() == 11) {
            mTvUserPhonePatternLock.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        }
        getAndSendPwdUserInfoFromServer("0");//0，代表获取数据
    }

    /*发送 或者 获取 手势密码的用户信息*/
    private void getAndSendPwdUserInfoFromServer(final String password) {
        Map<String, String> params = new HashMap<>();
        params.put("pwd", "" + password);
        IBaseDataListener listener=new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {

                // A reply with msg "cancel" closes the screen through
                // starCarControlActivityAndFinish, which also wipes the local pattern when
                // deletePwd is set.
                if ("cancel".equals(bean.msg)) {
                    starCarControlActivityAndFinish();
                }
                // Only a fetch reply is read as user data; replies to "cancel" or to a new pattern
                // leave the fields and cache alone.
                if ("0".equals(password)) {
                    mUserInfoMap = (Map<String, String>) bean.response;
                    if (mUserInfoMap != null) {
                        // The server value overwrites userPatternPwd. A non-empty value is cached,
                        // but an empty one does not clear the cached pattern, so unlocking can
                        // still use an older local copy.
                        userPatternPwd = mUserInfoMap.get("pwd");
                        if (!TextUtils.isEmpty(userPatternPwd)) {
                            SpUtils.putString(PatternLockActivity.this, "pattern_lock_passwork", userPatternPwd);
                            mTvDeletePwdShowDialogPattenLock.setVisibility(View.VISIBLE);
                        } else {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            mTvShowDialogPattenLock.setLayoutParams(params);
                            mTvDeletePwdShowDialogPattenLock.setVisibility(View.GONE);
                        }

                        userPhone = mUserInfoMap.get("phone");
                        if (!TextUtils.isEmpty(userPhone)) {
                            mTvUserPhonePatternLock.setText(userPhone.substring(0, 3) + "****" + userPhone.substring(7));
                            SpUtils.putString(PatternLockActivity.this, "pattern_lock_user_phone_password", userPhone);
                        }
                        mImageUrl = mUserInfoMap.get("header");
                        if (!TextUtils.isEmpty(mImageUrl))
                            SpUtils.putString(PatternLockActivity.this, "pattern_lock_user_head_password", mImageUrl);
                        AllUtils.getInstance().displayImage(mIvUserHeadPatternLock, mImageUrl, 2, 0);
                    }
                }
            }

            @Override
            public void onFailure(BaseDataBean bean) {
                // A failure only shows the server's message; onError gives no feedback at all.
                Global.showToast(bean.msg,PatternLockActivity.this);
            }

            @Override
            public void onError() {

            }
        };
        new BaseDataPresenter(this).loadData("https://app.carserver.example/v1/KulalaMemberCar/getOrSetkulalaGraphicsPwd", params, null,listener);
    }

    /**
     * Pattern listener.
     */
    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            // The drawn dots become a string, and that string is what is cached and compared.
            String pass = PatternLockUtils.patternToString(mPatternLockView, pattern);

            // The first draw while changing is only remembered; the view is cleared and the user
            // is asked to draw it again.
            if (changePwd && !isSecondPattern) {
                firstPwd=pass;
                isSecondPattern = true;
                mPatternLockView.clearPattern();
                mTvCheckPswPatternLock.setText("请再次绘制，确认手势密码..");
                mTvCheckPswPatternLock.setTextColor(ResourceUtils.getColor(PatternLockActivity.this,R.color.text_color_red));
            } else if (changePwd && isSecondPattern) {
                secondPwd=pass;
                // Both draws must give the same string. A mismatch keeps isSecondPattern set, so
                // the next draw is compared again with the kept first draw.
                if(secondPwd.equals(firstPwd)){
                    sendPwdToServer(secondPwd);
                    mTvCheckPswPatternLock.setText("密码设置成功..");
                    // The new pattern is cached locally before the upload, so unlocking uses it
                    // even if the request fails.
                    SpUtils.putString(PatternLockActivity.this,"pattern_lock_passwork",secondPwd);
                    //在这里发送两次密码一样的密码给服务器
                    getAndSendPwdUserInfoFromServer(secondPwd);
                    finish();
                    secondPwd = "2";
                    firstPwd = "1";
                    isSecondPattern = false;
                    changePwd = false;
                }else{
                    mPatternLockView.clearPattern();
                    Global.showToast("前后密码不一致！！！",PatternLockActivity.this);
                    startShakeAnimation(mTvCheckPswPatternLock);
                }

            } else {
                // Unlocking needs a pattern in memory or in the cache. Otherwise the user is told
                // to set one and the draw is dropped.
                if (TextUtils.isEmpty(userPatternPwd) && TextUtils.isEmpty(SpUtils.getString(PatternLockActivity.this, "pattern_lock_passwork", ""))) {

                    Global.showToast("请设置手势密码", PatternLockActivity.this);
                    mPatternLockView.clearPattern();
                } else if (pass.equals(SpUtils.getString(PatternLockActivity.this, "pattern_lock_passwork", ""))) {
                    // 密码无误，进入下一个页面
                    mPatternLockView.setCorrectStateColor(ResourceUtils.getColor(PatternLockActivity.this, R.color.green));
                    starCarControlActivityAndFinish();
                } else {
                    mTvCheckPswPatternLock.setText("密码不对..");
                    mTvCheckPswPatternLock.setTextColor(ResourceUtils.getColor(PatternLockActivity.this, R.color.text_color_red));
                    // The wrong-pattern message stays for 1000 ms before the prompt resets and the
                    // drawn pattern is cleared.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTvCheckPswPatternLock.setText("请再次绘制手势密码");
                            mPatternLockView.clearPattern();
                        }
                    }, 1000);

                    startShakeAnimation(mTvCheckPswPatternLock);
                }

            }
        }

        @Override
        public void onCleared() {
        }

    };

    private void sendPwdToServer(String pattern) {

    }

    /**
     * 输入手机号码验证身份的对话框
     */
    private void showPhoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_pattern_lock_change_psw, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        tv_title_pattern_lock = (TextView) view.findViewById(R.id.tv_title_pattern_lock);
        ev_phone_pattern_lock = (EditText) view.findViewById(R.id.ev_phone_pattern_lock);
        btn_negative_pattern_lock = (Button) view.findViewById(R.id.btn_negative_pattern_lock);
        btn_negative_pattern_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_positive_pattern_lock = (Button) view.findViewById(R.id.btn_positive_pattern_lock);
        btn_positive_pattern_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a server fetch has supplied the phone; the entered number
                // must match it exactly.
                if (userPhone == null) return;
                if (userPhone.equals(ev_phone_pattern_lock.getText().toString())) {
                    if (deletePwd) {
                        //取消密码，发送给服务器,修改本地存储
                        deletePassWord();
                    } else {
                        savePwd();
                    }
                    dialog.dismiss();
                } else
                    Global.showToast("手机号码不正确", PatternLockActivity.this);

            }
        });
    }

    private void deletePassWord() {
        // Only sends the request; the local pattern is wiped later, when the reply's msg is
        // "cancel".
        getAndSendPwdUserInfoFromServer("cancel");
    }

    /**
     * Only switches modes; the new pattern is taken from the next two draws in the listener.
     */
    private void savePwd() {
        mTvCheckPswPatternLock.setText("绘制新的手势密码....");
        changePwd = true;
    }

    /**
     * 解锁成功，进入下一个页面 并且finish
     **/
    public void starCarControlActivityAndFinish() {
        // 如果有密码 并且从首页跳转过来 ，就跳转进入车控页面
        if (!TextUtils.isEmpty(SpUtils.getString(this, "pattern_lock_passwork", ""))
                && "from_home".equals(mFrom_home)) {
            startActivity(new Intent(this, ControlCarControlActivity.class));
        }
        if (deletePwd) {
            SpUtils.putString(this, "pattern_lock_passwork", "");
        }

        finish();
    }

    /**
     * Gives a wrong draw both a visual and a physical signal: an 800 ms shake of the prompt and a
     * 400 ms vibration.
     */
    private void startShakeAnimation(TextView textView) {
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_text_shake);
        shakeAnimation.setDuration(800);
        textView.startAnimation(shakeAnimation);
        AllUtils.getInstance().vibrate(400);
    }

    /**
     * Both options need a network connection, since changing and removing both end in a server
     * request; deletePwd records which dialog flow follows.
     */
    @OnClick({R.id.tv_show_dialog_patten_lock, R.id.tv_delete_pwd_show_dialog_patten_lock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_show_dialog_patten_lock:
                if (AllUtils.getInstance().isNetworkConnected()) {
                    deletePwd = false;
                    showPhoneDialog();
                } else {
                    Global.showToast("没有网络，无法设置密码", this);
                }
                break;
            case R.id.tv_delete_pwd_show_dialog_patten_lock:
                if (AllUtils.getInstance().isNetworkConnected()) {
                    deletePwd = true;
                    showPhoneDialog();
                } else {
                    Global.showToast("没有网络，无法取消密码", this);
                }
                break;
        }
    }


}
