/*
 * Collects a modification booking for a store and posts it to the order endpoint. The store's
 * company id arrives from the starting Intent and is sent as store_id, while the other fields come
 * from the form. The date can be set only through a DatePickerDialog. checkContent validates every
 * field in form order and calls submitRefitOrder only when all pass, disabling the commit button
 * until the request fails or the screen closes on success.
 */
package com.dalnoren.daishu.activity.ChangeCar;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.DateTime;
import com.dalnoren.daishu.view.TopBarView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class ChangeCarStoreOrderActivity extends BaseActivity implements View.OnClickListener {

    public TopBarView mTopBar_change_car_order;
    public EditText mEdit_order_name;
    public EditText mEdit_order_phone;
    public EditText mEdit_order_pinpai;
    public EditText mEdit_order_chexing;
    public EditText mEdit_order_yusuan;
    public EditText mEdit_order_xuqiu;
    public Button mBtn_commit_order;
    public String mLinkUrl;
    public String mCompanyid;
    public String mId;
    private String mTel;
    public Calendar mCalendar;
    /**
     * Pattern passed to DateTime.getDateFormated; the same text is both stored for submission and
     * shown in the label.
     */
    public String mDateType = "yyyy/MM/dd";    //日期显示格式
    /**
     * The chosen date as formatted text; stays null until a date is picked, which checkContent
     * treats as missing.
     */
    String mNewDatetime;
    public TextView mTv_time_change_car_order;


    public String mName;
    public String mPhone;
    public String mPinpai;
    public String mChexing;
    public String mYusuan;
    public String mXuqiu;
    private static final String CHANGE_CAR = "我要改装";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_car_store_order);

        initIntent();
        init();
        // initTitle must follow init, because init looks up the top bar that initTitle writes to.
        initTitle();
    }

    private void initIntent() {
        //接收上个页面穿过来的链接
        Intent intent = getIntent();
        mLinkUrl = intent.getStringExtra("linkurl");
        mCompanyid = intent.getStringExtra("companyid");
        mId = intent.getStringExtra("id");
        mTel = intent.getStringExtra("tel");
    }

    private void initTitle() {
        mTopBar_change_car_order.setTitle(CHANGE_CAR);
    }

    public void init() {
        mTopBar_change_car_order = (TopBarView) findViewById(R.id.topBar_change_car_order);
        mEdit_order_name = (EditText) findViewById(R.id.edit_order_name);
        mEdit_order_phone = (EditText) findViewById(R.id.edit_order_phone);
        mEdit_order_pinpai = (EditText) findViewById(R.id.edit_order_pinpai);
        mEdit_order_chexing = (EditText) findViewById(R.id.edit_order_chexing);
        mEdit_order_yusuan = (EditText) findViewById(R.id.edit_order_yusuan);
        mTv_time_change_car_order = (TextView) findViewById(R.id.tv_time_change_car_order);
        mEdit_order_xuqiu = (EditText) findViewById(R.id.edit_order_xuqiu);
        mBtn_commit_order = (Button) findViewById(R.id.btn_commit_order);
        mTv_time_change_car_order.setOnClickListener(this);

        mBtn_commit_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time_change_car_order:           //打开日期选择
                openDateTimeDialog();
                break;
            case R.id.btn_commit_order:
                checkContent();                                 //检查输入框中的内容是否合理
                break;
        }
    }

    private void submitRefitOrder() {
        // Keys are the names the order request expects; store_id carries the company id passed in,
        // while the linkurl, id and tel extras are received but not sent.
        HashMap<String, String> orderMap = new HashMap<>();
        orderMap.put("real_name", mName);
        orderMap.put("tel", mPhone);
        orderMap.put("brand", mPinpai);
        orderMap.put("car_type", mChexing);
        orderMap.put("budget_price", mYusuan);
        orderMap.put("time", mNewDatetime);
        orderMap.put("note", mXuqiu);
        orderMap.put("store_id", mCompanyid);
        BaseDataPresenter presenter = new BaseDataPresenter(ChangeCarStoreOrderActivity.this);
        presenter.loadData("https://app.carshop.example/v1/OrderAdvance/add", orderMap, null, new IBaseDataListener() {
            @Override
            public void onError() {
                // Re-enable the button after any error so the user can submit again.
                mBtn_commit_order.setClickable(true);
            }

            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                Global.showToast("订单提交成功", ChangeCarStoreOrderActivity.this);
                // On success the screen closes, so the button is left disabled.
                finish();
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                mBtn_commit_order.setClickable(true);
                Global.showToast("订单提交失败", ChangeCarStoreOrderActivity.this);
            }
        });
    }

    //检查输入框的内容
    private void checkContent() {
        // Fields are checked top to bottom, and the first empty or invalid one shows a toast and
        // stops, so each tap shows at most one message.
        mName = mEdit_order_name.getText().toString();
        if (TextUtils.isEmpty(mName)) {
            Global.showToast("名字不能为空..", this);
            return;
        }
        mPhone = mEdit_order_phone.getText().toString();
        if (TextUtils.isEmpty(mPhone)) {
            Global.showToast("手机号码不能为空..", this);
            return;
        }
        if (!isMobile(mPhone)) {
            Global.showToast("手机号码格式不对..", this);
            return;
        }
        mPinpai = mEdit_order_pinpai.getText().toString();
        if (TextUtils.isEmpty(mPinpai)) {
            Global.showToast("品牌不能为空..", this);
            return;
        }
        mChexing = mEdit_order_chexing.getText().toString();
        if (TextUtils.isEmpty(mChexing)) {
            Global.showToast("车型不能为空..", this);
            return;
        }
        mYusuan = mEdit_order_yusuan.getText().toString();
        if (TextUtils.isEmpty(mYusuan)) {
            Global.showToast("预算不能为空..", this);
            return;
        }
        // The date has no text box, so it is checked through mNewDatetime; the placeholder text is
        // rejected alongside an empty value.
        if (TextUtils.isEmpty(mNewDatetime) || "点击获取时间".equals(mNewDatetime)) {
            Global.showToast("时间不能为空..", this);
            return;
        }
        mXuqiu = mEdit_order_xuqiu.getText().toString();
        if (TextUtils.isEmpty(mXuqiu)) {
            Global.showToast("需求不能为空..", this);
            return;
        }
        submitRefitOrder();
        // The button is disabled once the request is started, to block duplicate orders; the
        // listener re-enables it on error or failure.
        mBtn_commit_order.setClickable(false);

    }

    //验证手机号码
    public static boolean isMobile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // Accepts exactly 11 digits, starting with 1 and then 3, 5 or 8: "13812345678" passes,
            // while "12812345678" and "1381234567" fail; matches() needs the whole string to fit,
            // so spaces or a country prefix also fail.
            return str.matches("[1][358]\\d{9}");
        }
    }

    private void openDateTimeDialog() {
        // A fresh calendar is made on each open, so the dialog always starts on the current date
        // instead of the last pick.
        mCalendar = Calendar.getInstance(Locale.CHINA);

        DatePickerDialog dialog = new DatePickerDialog(this,
                android.R.style.Theme_DeviceDefault_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        mCalendar.set(Calendar.YEAR, year);
                        mCalendar.set(Calendar.MONTH, month);
                        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        mNewDatetime = DateTime.getDateFormated(mDateType, mCalendar.getTimeInMillis());
                        mTv_time_change_car_order.setText(mNewDatetime);
                    }
                },
                mCalendar.get(Calendar.YEAR), // 传入年份
                mCalendar.get(Calendar.MONTH), // 传入月份
                mCalendar.get(Calendar.DAY_OF_MONTH) // 传入天数
        );
        dialog.show();
    }
}
