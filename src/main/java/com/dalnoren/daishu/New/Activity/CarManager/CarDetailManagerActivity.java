/*
 * Shows the details of one car record that arrives in the launching intent as a parcelable
 * CarControlCarListBean.ResponseBean under the extra "C_FLAG". onCreate binds every view in
 * initView before initData reads the extra, because updateUI writes straight into those view
 * fields. Text fields fall back to "--" in the header or to a fixed placeholder in the key/value
 * rows when HyUtil.isNoEmpty rejects the value. The activation flag and the transfer flag are
 * chosen by comparing against "1". The back row closes the screen.
 */
package com.dalnoren.daishu.New.Activity.CarManager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.view.KeyValueView;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.bean.CarControlCarListBean;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;

public class CarDetailManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Back row in the title bar; its click is handled in onClick and finishes the activity.
     */
    private LinearLayout lly_left;
    private ImageView img_head;
    private TextView txt_title, txt_desc, txt_detail, txt_goodbaoxiu, txt_jihuo;
    /**
     * Each KeyValueView row carries two facts: both its key and its value text views receive a
     * complete "label:value" string, not a label and a value.
     */
    private KeyValueView kv_pailiang_shengchannianfen;
    private KeyValueView kv_shanglushijian_xingshilicheng;
    private KeyValueView kv_regtime;
    private KeyValueView kv_chepai_fadongjinum;
    private KeyValueView kv_carshibiedama;
    private KeyValueView kv_baoxiancompany_baodannum;
    private KeyValueView kv_baoxiangoumaidate_baoxiandaoqidate;
    private KeyValueView kv_username_idcard;
    private KeyValueView kv_toubaochengshi_shifouguohu;
    /**
     * Stays null until initData finds the "C_FLAG" extra; updateUI runs only after it has been
     * set.
     */
    private CarControlCarListBean.ResponseBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_car_detail_manager);
        // Must run after initView, since updateUI dereferences the view fields that initView
        // assigns.
        initView();
        initData();
    }

    private void initView() {
        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);

        img_head = (ImageView) findViewById(R.id.img_head);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        txt_detail = (TextView) findViewById(R.id.txt_detail);
        txt_goodbaoxiu = (TextView) findViewById(R.id.txt_goodbaoxiu);
        txt_jihuo = (TextView) findViewById(R.id.txt_jihuo);

        kv_pailiang_shengchannianfen = (KeyValueView) findViewById(R.id.kv_pailiang_shengchannianfen);
        kv_shanglushijian_xingshilicheng = (KeyValueView) findViewById(R.id.kv_shanglushijian_xingshilicheng);
        kv_regtime = (KeyValueView) findViewById(R.id.kv_regtime);
        kv_chepai_fadongjinum = (KeyValueView) findViewById(R.id.kv_chepai_fadongjinum);
        kv_carshibiedama = (KeyValueView) findViewById(R.id.kv_carshibiedama);
        kv_baoxiancompany_baodannum = (KeyValueView) findViewById(R.id.kv_baoxiancompany_baodannum);
        kv_baoxiangoumaidate_baoxiandaoqidate = (KeyValueView) findViewById(R.id.kv_baoxiangoumaidate_baoxiandaoqidate);
        kv_username_idcard = (KeyValueView) findViewById(R.id.kv_username_idcard);
        kv_toubaochengshi_shifouguohu = (KeyValueView) findViewById(R.id.kv_toubaochengshi_shifouguohu);
    }

    private void initData() {
        if (getIntent() != null) {
            // Without the extra, bean stays null and updateUI is skipped, so the layout keeps its
            // default texts instead of failing on a null bean.
            if (getIntent().getParcelableExtra("C_FLAG") != null) {
                bean = getIntent().getParcelableExtra("C_FLAG");
                updateUI();
            }
        }
    }

    private void updateUI() {
        // The brand logo is loaded into the header image through ComUtil.
        ComUtil.displayImage(getContext(), img_head, bean.logo);
        // Header lines use "--" when the value is rejected by HyUtil.isNoEmpty, while the rows
        // below use a longer placeholder.
        txt_title.setText(HyUtil.isNoEmpty(bean.brand) ? bean.brand : "--");
        txt_desc.setText(HyUtil.isNoEmpty(bean.series) ? bean.series : "--");
        txt_detail.setText(HyUtil.isNoEmpty(bean.module) ? bean.module : "--");
        // Writing "1".equals keeps a null is_active safe: null or any value other than "1" takes
        // the else branch and shows the not-activated label.
        if ("1".equals(bean.is_active)) {
            txt_jihuo.setText("已激活");
        } else {
            txt_jihuo.setText("暂未激活");
        }

        // %1$s takes either the field or the placeholder, so engine_displacement "1.6L" gives the
        // label followed by "1.6L", and an empty field gives the label followed by the
        // placeholder.
        kv_pailiang_shengchannianfen.getTxtKey().setText(String.format("发动机排量:%1$s", HyUtil.isNoEmpty(bean.engine_displacement) ? bean.engine_displacement : "暂未数据"));
        kv_pailiang_shengchannianfen.getTxtValue().setText(String.format("生产年份:%1$s", HyUtil.isNoEmpty(bean.make_time) ? bean.make_time : "暂未数据"));

        kv_shanglushijian_xingshilicheng.getTxtKey().setText(String.format("上路时间:%1$s", HyUtil.isNoEmpty(bean.road_time) ? bean.road_time : "暂未数据"));
        kv_shanglushijian_xingshilicheng.getTxtValue().setText(String.format("行驶里程:%1$s", HyUtil.isNoEmpty(bean.mileage) ? bean.mileage : "暂未数据"));

        // This row and the identification-code row below set only the key side, so their value
        // views keep whatever the layout defines.
        kv_regtime.getTxtKey().setText(String.format("行驶证注册时间:%1$s", HyUtil.isNoEmpty(bean.reg_time) ? bean.reg_time : "暂未数据"));

        // Plate number is two fields joined with no separator; each missing part becomes "", so
        // prov_key "A" with num "12345" shows "A12345", and both missing shows the bare label with
        // no placeholder.
        kv_chepai_fadongjinum.getTxtKey().setText(String.format("车牌号:%1$s%2$s", HyUtil.isNoEmpty(bean.prov_key) ? bean.prov_key : "", HyUtil.isNoEmpty(bean.num) ? bean.num : ""));
        kv_chepai_fadongjinum.getTxtValue().setText(String.format("发动机号码:%1$s", HyUtil.isNoEmpty(bean.engine) ? bean.engine : "暂未数据"));

        kv_carshibiedama.getTxtKey().setText(String.format("车辆识别代码:%1$s", HyUtil.isNoEmpty(bean.car_code) ? bean.car_code : "暂未数据"));

        kv_baoxiancompany_baodannum.getTxtKey().setText(String.format("保险公司:%1$s", HyUtil.isNoEmpty(bean.insurance) ? bean.insurance : "暂未数据"));
        kv_baoxiancompany_baodannum.getTxtValue().setText(String.format("保单号:%1$s", HyUtil.isNoEmpty(bean.insurance_num) ? bean.insurance_num : "暂未数据"));

        kv_baoxiangoumaidate_baoxiandaoqidate.getTxtKey().setText(String.format("保险购买日:%1$s", HyUtil.isNoEmpty(bean.insurance_start) ? bean.insurance_start : "暂未数据"));
        kv_baoxiangoumaidate_baoxiandaoqidate.getTxtValue().setText(String.format("保险到期日期:%1$s", HyUtil.isNoEmpty(bean.insurance_time) ? bean.insurance_time : "暂未数据"));

        kv_username_idcard.getTxtKey().setText(String.format("车主姓名:%1$s", HyUtil.isNoEmpty(bean.user_name) ? bean.user_name : "暂未数据"));
        kv_username_idcard.getTxtValue().setText(String.format("身份证号码:%1$s", HyUtil.isNoEmpty(bean.user_card) ? bean.user_card : "暂未数据"));

        kv_toubaochengshi_shifouguohu.getTxtKey().setText(String.format("投保城市:%1$s", HyUtil.isNoEmpty(bean.insurance_city) ? bean.insurance_city : "暂未数据"));
        // Only the exact string "1" counts as yes; null, empty or any other value shows no.
        if ("1".equals(bean.transfer)) {
            kv_toubaochengshi_shifouguohu.getTxtValue().setText("是");
        } else {
            kv_toubaochengshi_shifouguohu.getTxtValue().setText("否");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back row is the only view registered with this listener.
            case R.id.lly_left:
                finish();
                break;
        }
    }
}
