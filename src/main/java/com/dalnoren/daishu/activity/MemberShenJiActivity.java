/*
 * Shows the membership upgrade screen: the signed-in user's avatar and nickname, the stored
 * membership price, and a button that opens the purchase page. onCreate binds views, attaches
 * click handlers, fills in user info from Global.USERINFOMAP, then asynchronously requests member
 * info to choose between the "open" and "already open" buttons. Tapping the open button looks up
 * the "buy_vip" link in Global.H5Map and routes it through intentToWeb, which checks login and
 * then opens either an in-app tab view or WebActivity.
 */
package com.dalnoren.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.data.TypevauleGotoDictionary;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.DisplayImageOptionsUtils;
import com.dalnoren.daishu.utils.SpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 成为会员界面
 */
public class MemberShenJiActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	private ImageView head_img;
	private TextView user_name,txt_price;
	private RelativeLayout kaitong_btn;
	private RelativeLayout yikaitong_btn;
	/**
	 * Holds the last member-info response map; it is written only in the success callback.
	 */
	private Map<String, String> isOpenMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.membershenji_layout);
		// Views must be bound first, because initlistener, setMyInfo and isopenMember all
		// dereference them.
		initView();
		initlistener();
		setMyInfo();
		isopenMember();
	}

	private void initView() {
		user_name = (TextView) findViewById(R.id.user_name);
		head_img = (ImageView) findViewById(R.id.head_img);
		kaitong_btn = (RelativeLayout)findViewById(R.id.kaitong_btn);
		yikaitong_btn = (RelativeLayout)findViewById(R.id.yikaitong_btn);
		back = (ImageView) findViewById(R.id.back);
		
		txt_price = (TextView) findViewById(R.id.txt_price);
		// Falls back to "600" when no price is stored, so the label reads "￥600".
		txt_price.setText(String.format("￥%1$s", SpUtils.getString(getContext(), "pattern_lock_user_jin_price", "600")));
	}

	private void initlistener() {
		back.setOnClickListener(this);
		kaitong_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.kaitong_btn:
			// Without the link table the tap does nothing and the screen stays open.
			if (Global.H5Map==null) return;
			String buy_vip = Global.H5Map.get("buy_vip");
			intentToWeb(buy_vip);
			// The screen closes even when intentToWeb returned early, for example when the login
			// check fails.
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 控制显示开通还是已开通：true为未开通，反正为已开通
	 */
	private void isShow(boolean isOpen){
		if (isOpen) {
			kaitong_btn.setVisibility(View.VISIBLE);
			yikaitong_btn.setVisibility(View.GONE);
		}else {
			kaitong_btn.setVisibility(View.GONE);
			yikaitong_btn.setVisibility(View.VISIBLE);
		}
	}

	public void setMyInfo(){
		if (Global.USERINFOMAP==null) {
			ImageLoader.getInstance().displayImage("drawable://2131493087",
					head_img, new DisplayImageOptionsUtils().circleImageInit());
			user_name.setText("未登陆");
		}else {
			ImageLoader.getInstance().displayImage(""+Global.USERINFOMAP.get("avatar"),
					head_img, new DisplayImageOptionsUtils().circleImageInit());
			user_name.setText(""+Global.USERINFOMAP.get("nickname"));
		}
		// Keys off the displayed text, so the button becomes non-clickable only when the
		// logged-out branch above set "未登陆".
		if (user_name.getText().toString().equals("未登陆")) {
			kaitong_btn.setClickable(false);
		}
	}

	/**
	 * 请求数据：是否开通VIP	 
	 */
	private void isopenMember() {
		Map<String, String> mMap = new HashMap<String, String>();
		// The request has an empty parameter map; failure and error leave both buttons in their
		// layout-defined visibility.
		new BaseDataPresenter(this).loadData("http://app.vendor.example/v1/member/memberinfo", mMap, null,
				new IBaseDataListener() {
					@Override
					public void onSuccess(BaseDataBean bean) {
						if (bean.response instanceof Map) {
							isOpenMap = (Map<String, String>) bean.response;
							if (isOpenMap == null) {
								return;
							}
							String isOpen = isOpenMap.get("groupid");
							// A groupid of 1 shows the open button; any other number shows the
							// already-open state.
							if (Integer.parseInt(isOpen)==1) {
								kaitong_btn.setVisibility(View.VISIBLE);
								yikaitong_btn.setVisibility(View.GONE);
							}else {
								kaitong_btn.setVisibility(View.GONE);
								yikaitong_btn.setVisibility(View.VISIBLE);
							}
						}
					}
					@Override
					public void onFailure(BaseDataBean bean) {
					}

					@Override
					public void onError() {
					}
				});
	}
	/**
	 * 跳转网页
	 */
	public void intentToWeb(String url) {
		if (!Global.checkoutLogin(this)) {
			return;
		}
		// A null link or "#" is treated as having no target.
		if (url == null || url.equals("#")) return;
		// Links with this prefix are dispatched to in-app views instead of being loaded in the web
		// page.
		if(url.startsWith("http://dalnoren-app/open_tabview") ) {
			TypevauleGotoDictionary typevauleGotoDictionary = new TypevauleGotoDictionary(this);
			typevauleGotoDictionary.gotoViewChoose(url);
		}else{
			Intent intent = null;
			if (url!=null) {
				intent = new Intent(this, WebActivity.class);
				intent.putExtra("url",url);
				startActivity(intent);
			}
		}
	}

}
