/*
 * Shows the settings screen, where every click goes through one handler in this activity. The back
 * view closes the screen, and the three text rows each open WebActivity with a title and a page
 * constant. The logout button first asks for confirmation in a WarnDialog, then posts the logout
 * request through BaseDataPresenter. On success it broadcasts "logout", clears the global login
 * state, closes the screen and resets stored preferences. On failure it only shows the server's
 * message.
 */
package com.dalnoren.daishu.New.Activity.Setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.Dialog.WarnDialog;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.DalnorenBroadcastUtils;
import com.dalnoren.daishu.utils.SpUtils;
import com.dalnoren.daishu.utils.WebConstants;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    /**
     * Set to this activity in onCreate; intents, the dialog and the request callbacks use it, and
     * the success callback casts it back to Activity to finish the screen.
     */
    private Context context;

    private TextView txt_safe,txt_aboutus,txt_feedback;
    private Button btn_logout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        context=this;
        // Must come after setContentView, because findViewById looks views up in that layout.
        initView();
    }

    /**
     * Binds the five views and routes all of their clicks to this activity's onClick.
     */
    private void initView() {
        back=findViewById(R.id.back);
        txt_safe=findViewById(R.id.txt_safe);
        txt_aboutus=findViewById(R.id.txt_aboutus);
        txt_feedback=findViewById(R.id.txt_feedback);
        btn_logout=findViewById(R.id.btn_logout);

        back.setOnClickListener(this);
        txt_safe.setOnClickListener(this);
        txt_aboutus.setOnClickListener(this);
        txt_feedback.setOnClickListener(this);
        btn_logout.setOnClickListener(this);

    }

    /**
     * The three text rows follow one pattern: a title under "mTitle" and a WebConstants address
     * under "url", passed to WebActivity.
     */
    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.back:
                    finish();
                    break;
                case R.id.txt_safe:
                    Intent accounts=new Intent(context, WebActivity.class);
                    accounts.putExtra("mTitle", "账号与安全");
                    accounts.putExtra("url", WebConstants.ACCOUNT_SAFE);
                    startActivity(accounts);
                    break;
                case R.id.txt_aboutus:
                    Intent aboutus=new Intent(context, WebActivity.class);
                    aboutus.putExtra("mTitle", "关于我们");
                    aboutus.putExtra("url", WebConstants.ABOUT_USURL);
                    startActivity(aboutus);
                    break;
                case R.id.txt_feedback:
                    Intent feedback=new Intent(context, WebActivity.class);
                    feedback.putExtra("mTitle", "意见反馈");
                    feedback.putExtra("url", WebConstants.FEEDBACK);
                    startActivity(feedback);
                    break;
                case R.id.btn_logout:
                 // The request is only sent from the dialog's ensure callback, so nothing reaches
                 // the server before the user confirms.
                 new WarnDialog(context, "是否退出登录", new WarnDialog.EnsureListener() {
                     @Override
                     public void ensure() {
                         logoutRequst();
                     }
                 }).show();
                    break;
            }
    }

    /**
     * Sends an empty parameter map, and the outcome arrives on one of the three listener
     * callbacks.
     */
    private void logoutRequst() {
        HashMap<String, String> param = new HashMap<>();
        final BaseDataPresenter presenter = new BaseDataPresenter(this);
        presenter.loadData("http://app.backend.example/v1/Member/logout", param, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // 发送退出登录广播
                new DalnorenBroadcastUtils(context).sendBroadcast("logout", null);

                // 清除登录状态数据
                Global.logout(context);
                ((Activity) context).finish();
                // All stored preferences are removed first; the Bluetooth flag and four bound-car
                // strings are then written back as false and empty strings, so those keys read as
                // reset values rather than missing.
                SpUtils.removeAll(context);
                SpUtils.putBoolean(SettingActivity.this,"BLUETOOTH",false);//是否有蓝牙
                SpUtils.putString(SettingActivity.this,"bind_bluetooth_car_name","");//蓝牙绑定的车
                SpUtils.putString(SettingActivity.this,"bind_bluetooth_car_sig","");//蓝牙绑定车的标识
                SpUtils.putString(SettingActivity.this,"mProv_key","");//车钥匙
                SpUtils.putString(SettingActivity.this,"mNum","");//蓝牙编号
            }

            @Override
            public void onFailure(BaseDataBean data) {
                // The screen stays open and the login state is kept, so the user can retry.
                Global.showToast(data.msg, context);
            }

            @Override
            public void onError() {
            }
        });
    }

}
