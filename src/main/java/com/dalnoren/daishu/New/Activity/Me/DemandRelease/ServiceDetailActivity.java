/*
 * Shows one service demand that arrives as the "C_FLAG" parcelable extra and lists the responses
 * to it, fetched page by page from the PARTINDEX endpoint. The header fields are filled once from
 * the intent bean by updateContent, while requestData posts the demand id, user id, page and
 * status, and its callback merges the page into datas before updateUI binds that list to the
 * adapter. The pull-to-refresh gesture reloads page 1, and the refresh button steps PAGE_INDEX
 * forward and wraps it at last_page. Row buttons report back through onViewClick to sign with a
 * store (PARTCONTRACT) or to open its page, and the close button sends CLOSETASK. Signing and
 * closing both return RESULT_OK and finish the activity.
 */
package com.dalnoren.daishu.New.Activity.Me.DemandRelease;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.Dialog.JumpDialog;
import com.dalnoren.daishu.Dialog.WarnDialog;
import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarWebAcitivity;
import com.dalnoren.daishu.New.Adapter.DemandRelease.ServiceDetailAdapter;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail.SerDetailBean;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail.SerDetailInfo;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerMainBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.YuYueListActivity;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.dalnoren.daishu.utils.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener, IAdapterListener {
    private ListView my_list;
    private TextView txt_title;
    private LinearLayout lly_left, txt_nodata;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows shown in the list. A page-1 response replaces this reference and later pages append to
     * it, so updateUI always hands the current reference to the adapter.
     */
    private List<SerDetailBean> datas = new ArrayList<>();
    private ServiceDetailAdapter adapter;
    private SerMainBean bean;
    private SerDetailInfo info;
    /**
     * Mode from the "C_FLAG2" extra: "fabu" shows the close button and "fabuyifinish" lets
     * DialogJump redirect. Any other value, or none, does neither.
     */
    private String flag = "";
    OkHttpManager okHttpManager;
    private TextView txt_phone, txt_time, txt_carno, txt_cartype, txt_titles, txt_price, txt_name, txt_sign, txt_meilege, txt_address;
    private ImageView img_head;
    private LinearLayout lly_close;
    /**
     * One-based page number sent to the server. last_page comes from the latest response and stays
     * 0 until the first one arrives.
     */
    private int PAGE_INDEX = 1;
    private int last_page = 0;
    private ImageView img_refrsh;
    private TextView txt_refrsh;
    private Animation animation;
    /**
     * Set by the refresh button and not cleared anywhere in this class. From then on, a response
     * without data takes the reset branch instead of the no-more-pages branch.
     */
    private boolean change = false;
    /**
     * Detail status from the latest response; the value 1 triggers DialogJump.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_servicedetail);
        initView();
    }

    private void initView() {
        okHttpManager = OkHttpManager.getInstance();
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("需求详情");
        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        // updateContent and requestData read bean without a null check, so the activity expects
        // the C_FLAG extra to be present.
        if (getIntent() != null && getIntent().getParcelableExtra("C_FLAG") != null) {
            bean = getIntent().getParcelableExtra("C_FLAG");
        }
        if (getIntent() != null && getIntent().getStringExtra("C_FLAG2") != null) {
            flag = getIntent().getStringExtra("C_FLAG2");
        }
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_carno = (TextView) findViewById(R.id.txt_carno);
        txt_cartype = (TextView) findViewById(R.id.txt_cartype);
        txt_titles = (TextView) findViewById(R.id.txt_titles);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_sign = (TextView) findViewById(R.id.txt_sign);
        img_head = (ImageView) findViewById(R.id.img_head);
        my_list = (ListView) findViewById(R.id.my_list);
        txt_nodata = (LinearLayout) findViewById(R.id.txt_nodata);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        lly_close = findViewById(R.id.lly_close);
        img_refrsh = findViewById(R.id.img_refrsh);
        txt_refrsh = findViewById(R.id.txt_refrsh);
        txt_meilege = findViewById(R.id.txt_meilege);
        txt_address = findViewById(R.id.txt_address);
        lly_close.setOnClickListener(this);
        img_refrsh.setOnClickListener(this);
        txt_refrsh.setOnClickListener(this);
        // The close-demand button appears only in "fabu" mode.
        if (HyUtil.isNoEmpty(flag) && flag.equals("fabu")) {
            lly_close.setVisibility(View.VISIBLE);
        } else {
            lly_close.setVisibility(View.GONE);
        }
        // The header is filled synchronously from the intent bean, and the list fills in later
        // when the request's callback runs.
        updateContent();
        requestData();
    }

    private void requestData() {
        okHttpManager.setShowDialog(this, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", bean.getTid());
        params.put("uid", SpUtils.getString(this, "uid", ""));
        // The page number is sent as a string. The status comes from the intent bean, not from the
        // last response.
        params.put("page", "" + PAGE_INDEX);
        params.put("status", bean.getStatus());
        okHttpManager.postRequest2(this, R.string.PARTINDEX, params, new DataCallBack() {
            @Override
            protected void onSuccess(String data, String other, String msg) {
                // Both indicators are stopped whichever gesture started the request; stopping one
                // that is not running has no visible effect.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                if (HyUtil.isNoEmpty(data)) {
                    // The body is parsed into a local object that holds the detail, last_page and
                    // this page's rows.
                    SerDetailInfo info = GsonUtils.parseJSON(data, SerDetailInfo.class);
                    if (info.getDetail() != null) {
                        status = info.getDetail().getStatus();
                        if (status == 1) {
                            DialogJump();
                        }
                    }
                    last_page = info.getLast_page();
                    if (info.getData() != null) {
                        // Page 1 replaces the list and later pages append. Example: with 10 rows
                        // shown and PAGE_INDEX 2 returning 5, the list grows to 15.
                        if (PAGE_INDEX == 1) {
                            datas = info.getData();
                        } else {
                            datas.addAll(info.getData());
                        }
                    } else {
                        // An empty page after the refresh button has been used clears the list and
                        // sets the next page back to 1 without another request. Otherwise, on page
                        // 1 the list is cleared and load-more is turned off; on a later page the
                        // existing rows stay and a "no more" toast is shown.
                        if (change) {
                            datas = new ArrayList<>();
                            PAGE_INDEX = 1;
                        } else {
                            if (PAGE_INDEX == 1) {
                                datas = new ArrayList<>();
                                refreshLayout.setEnableLoadmore(false);
                            } else {
                                refreshLayout.setEnableLoadmore(false);
                                MyToast.show(getContext(), "没有更多了哦~~");
                            }
                        }
                    }
                    //关闭动画
                    img_refrsh.clearAnimation();
                } else {
                    // An empty body also clears the list, so updateUI shows the no-data view.
                    datas = new ArrayList<>();
                    img_refrsh.clearAnimation();
                }
                // Runs on both the data and the empty-body paths. The failure path skips it and
                // leaves the list as it was.
                updateUI();
            }

            @Override
            protected void onFailure(String data, String other, String msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 合作订单提示
     */
    private void DialogJump() {
        // Acts only in "fabuyifinish" mode. With a non-empty bespeak status it shows JumpDialog
        // and, after 3000 ms, opens YuYueListActivity with that status and finishes. Without one,
        // the same happens only when the bean's state and status strings are both "1".
        if (flag != null && flag.equals("fabuyifinish")) {
            if (HyUtil.isNoEmpty(bean.getBespeak_status())) {
                JumpDialog dialog = new JumpDialog(getContext());
                dialog.show();
                // The Handler is created on the UI thread, so the delayed redirect also runs
                // there, three seconds after the dialog appears.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        Intent intent = new Intent(ServiceDetailActivity.this, YuYueListActivity.class);
                        intent.putExtra("C_FLAG", bean.getBespeak_status());
                        startActivity(intent);
                        finish();
                    }
                }, 3000);
            } else {
                if (bean.getState().equals("1") && bean.getStatus().equals("1")) {
                    JumpDialog dialog = new JumpDialog(getContext());
                    dialog.show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //execute the task
                            Intent intent = new Intent(ServiceDetailActivity.this, YuYueListActivity.class);
                            intent.putExtra("C_FLAG", bean.getBespeak_status());
                            startActivity(intent);
                            finish();
                        }
                    }, 3000);
                }
            }
        }
    }

    /**
     * 更新列表
     */
    private void updateUI() {
        //列表
        if (HyUtil.isEmpty(datas)) {
            txt_nodata.setVisibility(View.VISIBLE);
            my_list.setVisibility(View.GONE);
        } else {
            txt_nodata.setVisibility(View.GONE);
            my_list.setVisibility(View.VISIBLE);
        }
        // The adapter is built once, with the bean's state and status fixed at that moment. Later
        // calls pass the current list through refresh, which matters because requestData and the
        // refresh button may swap datas for a new list object.
        if (adapter == null) {
            adapter = new ServiceDetailAdapter(getContext(), datas);
            adapter.setState(bean.getState());
            adapter.setStatus(bean.getStatus());
            adapter.setListener(this);
            my_list.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    private void updateContent() {
        // Text fields fall back to "--" when empty, and the budget falls back to "0".
        txt_titles.setText(String.format("需求描述：%1$s", HyUtil.isNoEmpty(bean.getDescribe()) ? bean.getDescribe() : "--"));
        txt_price.setText(String.format("预算：￥%1$s", HyUtil.isNoEmpty(bean.getBudget_money()) ? bean.getBudget_money() : "0"));
        ComUtil.displayHead(getContext(), img_head, bean.getShead_url());
        txt_name.setText(HyUtil.isNoEmpty(bean.getSname()) ? bean.getSname() : "--");
        txt_sign.setText(HyUtil.isNoEmpty(bean.getName()) ? bean.getName() : "--");
        txt_phone.setText(String.format("电话：%1$s", HyUtil.isNoEmpty(bean.getPhone()) ? bean.getPhone() : "--"));
        txt_time.setText(String.format("预约时间：%1$s", HyUtil.isNoEmpty(bean.getSubscribe_time()) ? bean.getSubscribe_time() : "--"));
        txt_carno.setText(String.format("车牌号：%1$s", HyUtil.isNoEmpty(bean.getNum()) ? bean.getNum() : "--"));
        txt_cartype.setText(String.format("车型：%1$s", HyUtil.isNoEmpty(bean.getCar_model()) ? bean.getCar_model() : "--"));
        txt_meilege.setText(String.format("行驶里程：%1$sKM", HyUtil.isNoEmpty(bean.getMileage()) ? bean.getMileage() : "--"));
        txt_address.setText(String.format("地址：%1$s", HyUtil.isNoEmpty(bean.getAddress()) ? bean.getAddress() : "--"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.lly_close:
                // The close request is sent only after the user confirms in the dialog.
                WarnDialog dialog = new WarnDialog(getContext(), "是否关闭需求", new WarnDialog.EnsureListener() {
                    @Override
                    public void ensure() {
                        CloseRequest();
                    }
                });
                dialog.show();
                break;
            case R.id.img_refrsh:
            case R.id.txt_refrsh:
                //开始动画
                animation = AnimationUtils.loadAnimation(this, R.anim.img_animation);
                LinearInterpolator interpolator = new LinearInterpolator();  //不停顿
                animation.setInterpolator(interpolator);
                img_refrsh.startAnimation(animation);
                // Clearing first means an appended page lands in an empty list, so the refresh
                // button always shows exactly one page.
                datas = new ArrayList<>();
                PAGE_INDEX++;
                // 超过最后一页时回到第一页
                if (PAGE_INDEX > last_page) {
                    PAGE_INDEX = 1;
                }
                change = true;
                requestData();
                break;
        }
    }

    /**
     * Sends only the demand id. Success returns RESULT_OK to the caller and finishes; failure does
     * nothing here.
     */
    private void CloseRequest() {
        okHttpManager.setShowDialog(this, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", bean.getTid());
        okHttpManager.postRequest2(this, R.string.CLOSETASK, params, new DataCallBack() {
            @Override
            protected void onSuccess(String data, String other, String msg) {
                MyToast.show(getContext(), "关闭成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onFailure(String data, String other, String msg) {
            }
        });
    }

    @Override
    public void onViewClick(int viewId, Object itemData, final int position) {
        switch (viewId) {
            case R.id.lly_qianyue:
                WarnDialog dialog = new WarnDialog(getContext(), "是否签约?", new WarnDialog.EnsureListener() {
                    @Override
                    public void ensure() {
                        qianyueRequest(position);
                    }
                });
                dialog.show();
                break;
            case R.id.lly_shop:
                // A member id of 0 stands for a missing store: a toast is shown and no page is
                // opened.
                if (datas.get(position).getMember().getId() != 0) {
                    Intent intent = new Intent(this, ShopCarWebAcitivity.class);
                    intent.putExtra("C_FLAG_TITLE", "详情");
                    // The store page URL is built from the member id with type 1 and opened in the
                    // web activity under the title "详情".
                    String url = "http://app.example/index/index/weixiudian/id/" + datas.get(position).getMember().getId() + "/type/1";
                    intent.putExtra("C_FLAG", url);
                    startActivity(intent);
                } else {
                    MyToast.show(getContext(), "获取店铺详情失败");
                }
                break;
        }
    }

    /**
     * 签约
     *
     * @param position
     */
    private void qianyueRequest(int position) {
        okHttpManager.setShowDialog(this, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "" + datas.get(position).getId());
        params.put("storeid", "" + datas.get(position).getMember().getId());
        okHttpManager.postRequest2(this, R.string.PARTCONTRACT, params, new DataCallBack() {
            @Override
            protected void onSuccess(String data, String other, String msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                MyToast.show(getContext(), "签约成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onFailure(String data, String other, String msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        PAGE_INDEX = 1;
        requestData();
    }
}
