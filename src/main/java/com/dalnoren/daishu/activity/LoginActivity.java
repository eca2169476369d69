/*
 * Login screen that checks the phone and password fields and posts them to the LOGIN endpoint. On
 * success it stores the token and the user map through Global and SpUtils, then returns RESULT_OK
 * to whoever started it. Global.checkoutLogin later treats the stored token file as the logged-in
 * state, and Global.logout deletes the same files.
 */
package com.dalnoren.daishu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;

import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.MyToast;
import com.dalnoren.daishu.utils.SpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_phone = (EditText) findViewById(R.id.et_phone_login);
        et_password = (EditText) findViewById(R.id.et_password_login);
        Button btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is trimmed but the password is kept exactly as typed, since spaces may be part
        // of it.
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString();
        // Each empty field stops the request with its own toast, so no network call is made until
        // both fields have text.
        if (TextUtils.isEmpty(phone)) {
            MyToast.show(getContext(), "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            MyToast.show(getContext(), "请输入密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        OkHttpManager.getInstance().postRequest(getContext(), R.string.LOGIN, params, new DataCallBack() {
            @Override
            protected void onSuccess(String data, String other, String msg) {
                // Gson parses the response into an untyped HashMap, so every field is read by key
                // below.
                HashMap<String, Object> user = new Gson().fromJson(data, HashMap.class);
                // The token is written to the file named "data", which is the file
                // Global.checkoutLogin reads to decide whether the user is logged in.
                Global.saveSerializeData(getContext(), "data", (String) user.get("token"));
                // The whole user map is persisted under "userinfo" and also kept in memory in
                // Global.USERINFOMAP, so later screens can read it without a new request.
                Global.saveSerializeData(getContext(), "userinfo", user);
                Global.USERINFOMAP = user;
                SpUtils.putString(getContext(), "uid", (String) user.get("id"));
                CookieManager.getInstance().setCookie("cookie", "uid=" + user.get("id"));
                MyToast.show(getContext(), "登录成功");
                // RESULT_OK tells a caller that opened this screen for a result that login
                // succeeded before the screen closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onFailure(String data, String other, String msg) {
                // The server's msg is shown as it is, and the screen stays open so the user can
                // retry.
                MyToast.show(getContext(), msg);
            }
        });
    }
}
