/*
 * Shows the details of one booking order. It reads the order id from the launching intent, binds
 * the views, then asks the server for that order through BaseDataPresenter and fills the views
 * from the string map it returns. The order's status picks the header text and which order-number
 * field is shown. Only a status 3 order whose payment is not "0" reveals the hidden remark,
 * description, price and time rows. initView must bind every view before requestData runs, because
 * the success callback writes straight into those fields.
 */
package com.dalnoren.daishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.HashMap;
import java.util.Map;

public class YuYueDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView content,phone,shopaddress,txt_remark,
            txt_contentname,txt_content,txt_paycontent,txt_money,
            txt_yuyuetime,txt_jiedantime,txt_paytime,txt_payway,txt_payname,
            txt_status,yuyuenumber,order_sn;
    private LinearLayout lly_yuyuema,lly_payrealname;
    private ImageView img;
    private String order_id;
    /**
     * Starts empty and is replaced by the server's response map in onSuccess, which then passes it
     * to UpdateUi.
     */
    Map<String, String> map = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yuyuedetail);
        initView();
    }

    private void initView() {
        // order_id stays null when the intent has no "order_id" extra, and requestData still runs
        // in that case.
        if(getIntent()!=null) {
            if (getIntent().getStringExtra("order_id") != null)
                order_id = getIntent().getStringExtra("order_id");
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        txt_status=(TextView)findViewById(R.id.txt_status);
        order_sn=(TextView)findViewById(R.id.order_sn);
        content=(TextView)findViewById(R.id.content);
        phone=(TextView)findViewById(R.id.phone);
        shopaddress=(TextView)findViewById(R.id.shopaddress);
        txt_content=(TextView)findViewById(R.id.txt_content);
        txt_paycontent=(TextView)findViewById(R.id.txt_paycontent);
        txt_money=(TextView)findViewById(R.id.txt_money);
        txt_yuyuetime=(TextView)findViewById(R.id.txt_yuyuetime);
        txt_jiedantime=(TextView)findViewById(R.id.txt_jiedantime);
        txt_paytime=(TextView)findViewById(R.id.txt_paytime);
        txt_payway=(TextView)findViewById(R.id.txt_payway);
        img=(ImageView) findViewById(R.id.img);
        txt_remark=(TextView)findViewById(R.id.txt_remark);
        yuyuenumber=(TextView)findViewById(R.id.yuyuenumber);
        lly_yuyuema=(LinearLayout)findViewById(R.id.lly_yuyuema);
        txt_contentname=(TextView)findViewById(R.id.txt_contentname);
        txt_payname=(TextView)findViewById(R.id.txt_payname);
        lly_payrealname=(LinearLayout)findViewById(R.id.lly_payrealname);
        // Called only after every findViewById, so the views already exist when the response
        // arrives.
        requestData();
    }

    private void requestData() {
        Map<String, String> params = new HashMap<String, String>();
        // The string concatenation turns a null order_id into the text "null", so the request
        // still carries an "id" entry.
        params.put("id", order_id + "");
        BaseDataPresenter dataPresenter = new BaseDataPresenter(YuYueDetailActivity.this);
        dataPresenter.loadData("http://app.shop-service.example/v1/OrderRepair/details", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // Unchecked cast: the response is assumed to be a map of order fields keyed by
                // name, with string values.
                map = (Map<String, String>) baseDataBean.response;
                UpdateUi(map);
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                // On failure the server's message is shown as a toast, and the views keep their
                // layout defaults.
                Global.showToast(baseDataBean.msg, YuYueDetailActivity.this);
            }

            @Override
            public void onError() {

            }
        });
    }
    /**
     * Status chooses the branch. For example, status "3" with payment "1" takes the inner else
     * branch. That branch makes the remark, description, price and time rows visible and shows
     * "ordersn" instead of "bespeakordersn". A status outside 0 to 3 leaves txt_status and
     * order_sn unchanged.
     */
    private void UpdateUi(Map<String, String> map) {
        if(map.get("status").equals("0")){
            txt_status.setText("商户待接单");
            order_sn.setText("订单号:"+map.get("bespeakordersn"));
        }else if(map.get("status").equals("1")){
            txt_status.setText("商户已接单");
            order_sn.setText("订单号:"+map.get("bespeakordersn"));
        }else if(map.get("status").equals("3")){
            // Within status 3, payment "0" keeps the extra rows hidden and shows only the
            // waiting-for-payment text.
            if(map.get("payment").equals("0")){//未付款
                txt_status.setText("等待用户付款");
                order_sn.setText("订单号:"+map.get("bespeakordersn"));
            }else{
                txt_status.setText("订单已完成");
                txt_remark.setVisibility(View.VISIBLE);
                txt_remark.setText("用户备注："+map.get("content"));
                txt_contentname.setVisibility(View.VISIBLE);
                txt_content.setVisibility(View.VISIBLE);
                txt_content.setText(map.get("description"));
                txt_payname.setVisibility(View.VISIBLE);
                txt_paycontent.setVisibility(View.VISIBLE);
                txt_paycontent.setText(map.get("totalprice"));
                lly_payrealname.setVisibility(View.VISIBLE);
                txt_money.setText(map.get("price"));
                txt_jiedantime.setVisibility(View.VISIBLE);
                txt_jiedantime.setText("接单时间:"+map.get("addtime"));
                txt_paytime.setVisibility(View.VISIBLE);
                txt_paytime.setText("付款时间:"+map.get("paytime"));
                order_sn.setText("订单号:"+map.get("ordersn"));
            }
        }else if(map.get("status").equals("2")){
            txt_status.setText("商户拒绝接单");
            order_sn.setText("订单号:"+map.get("bespeakordersn"));
        }
        // The store image, name, phone, address and booking time are filled for every status,
        // after the status branch.
        AllUtils.getInstance().displayImage(img, map.get("storeimg"), 2, 0);
        content.setText(map.get("storename"));
        phone.setText(map.get("storephone"));
        shopaddress.setText(map.get("storeaddress"));
        txt_yuyuetime.setText("预约时间:"+map.get("bespeaktime"));
    }

    @Override
    public void onClick(View v) {
        // The back button is the only registered click target, and finish() closes this screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
