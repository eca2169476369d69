/*
 * Hosts two bottom-tab fragments in R.id.frame: a service list (ServiceMainFrament), which is the
 * default, and a personal page (MeFragment). Each fragment is created once in initView; switching
 * hides the visible one and shows or adds the other, so neither is rebuilt. The "me" tab and the
 * add button first check the login; without it they open LoginActivity and close this screen. The
 * add button starts AddserviceActivity with request code 999, and a RESULT_OK result for that code
 * makes the service list reload through requestData(false).
 */
package com.dalnoren.daishu.New.Activity.Me.DemandRelease;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoren.daishu.New.Activity.Me.DemandRelease.Fragment.MeFragment;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.Fragment.ServiceMainFrament;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.LoginActivity;
import com.dalnoren.daishu.data.Global;

@SuppressLint("Registered")
public class ServiceMainActivity extends Activity implements View.OnClickListener {
    private FragmentManager fragmentManager;
    private Fragment mContent;
    private ServiceMainFrament mainFrament;
    private MeFragment meFragment;
    private LinearLayout lly_add,lly_pingtai,lly_me;
    private ImageView img_pingtai,img_me;
    private TextView txt_pingtai,txt_me;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved state: initView adds fresh fragments, so restored ones would stay beside them.
        super.onCreate(null);
        setContentView(R.layout.act_servicemain);
        // From API 21, the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initView();
        initData();
        // Tab 1 is highlighted to match the fragment added in initView.
        initColorView(1);
    }


    public void initView() {
        img_pingtai=findViewById(R.id.img_pingtai);
        img_me=findViewById(R.id.img_me);
        txt_pingtai=findViewById(R.id.txt_pingtai);
        txt_me=findViewById(R.id.txt_me);
        lly_add=findViewById(R.id.lly_add);
        lly_pingtai=findViewById(R.id.lly_pingtai);
        lly_me=findViewById(R.id.lly_me);
        lly_add.setOnClickListener(this);
        lly_pingtai.setOnClickListener(this);
        lly_me.setOnClickListener(this);

        // mContent tracks which fragment is visible, and switchContent hides it before showing
        // another.
        fragmentManager = this.getFragmentManager();//得到fragment的管理者
        mainFrament = new ServiceMainFrament();
        meFragment = new MeFragment();
        setDefaultFragment(mainFrament);
    }

    /**
     * Tab 1 highlights the platform tab and tab 2 the "me" tab; any other value changes nothing.
     */
    private void initColorView(int tab) {
        switch (tab){
            case 1:
                img_pingtai.setBackgroundResource(R.mipmap.ico_serpingtai);
                img_me.setBackgroundResource(R.mipmap.ico_serme_nopress);
                txt_pingtai.setTextColor(getResources().getColor(R.color.theme));
                txt_me.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                img_me.setBackgroundResource(R.mipmap.ico_serme);
                img_pingtai.setBackgroundResource(R.mipmap.ico_serpingtai_nopress);
                txt_me.setTextColor(getResources().getColor(R.color.theme));
                txt_pingtai.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }


    //加载默认选项卡
    private void setDefaultFragment(Fragment mainFrament) {
        fragmentManager.beginTransaction().add(R.id.frame, mainFrament).commit();
        mContent = mainFrament;
    }


    /**
     * 切换fragment
     *
     * @param to
     */
    public void switchContent(Fragment to) {
        // Tapping the current tab does nothing. Otherwise the visible fragment is hidden in the
        // same transaction that adds or shows the target, so only one fragment is visible at a
        // time.
        if (mContent != to) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.frame, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
            mContent = to;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_add:
                // Without a login, the login screen opens and this activity finishes instead of
                // starting the add screen.
                if (!Global.checkoutLogin(this)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else {
                    // Request code 999 must match the check in onActivityResult.
                    startActivityForResult(new Intent(this, AddserviceActivity.class),999);
                }
                break;
            case R.id.lly_pingtai:
                initColorView(1);
                switchContent(mainFrament);
                break;
            case R.id.lly_me:
                // The "me" tab follows the same login rule, and the tab highlight changes only
                // after the login check passes.
                if (!Global.checkoutLogin(this)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else {
                    initColorView(2);
                    switchContent(meFragment);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The service list reloads even when the "me" tab is the one showing.
        if(requestCode==999&&resultCode==RESULT_OK){
            mainFrament.requestData(false);
        }

    }

    public void updateUI() {
    }

    public void requestData() {
    }

    public void initData() {
    }
}
