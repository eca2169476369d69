/*
 * Builds a plain list screen of launch entries: nine advert link codes, then seventeen named
 * screens, then a manual update check, and routes each tap by its list position. On creation it
 * also starts location updates that write the current city and coordinates into Global, and later
 * taps pass these on to the car-change and category screens. It also runs an update check at
 * startup. TITLES and SCREENS are parallel arrays, so the label at an index opens the class at the
 * same index, and both must change together.
 */
package com.dalnoren.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalnoren.daishu.New.Activity.CarManager.FinishCarInfoActivity;
import com.dalnoren.daishu.New.Activity.Main.AddPartenerActivity;
import com.dalnoren.daishu.New.Activity.Main.WithDrawRedBagActivity;
import com.dalnoren.daishu.New.Activity.Setting.SettingActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.ChangeCar.ChangeCarActivity;
import com.dalnoren.daishu.activity.ControlCar.AddCarManageActivity;
import com.dalnoren.daishu.activity.ControlCar.LoactionActivity;
import com.dalnoren.daishu.activity.partner.CityPartnerActivity;
import com.dalnoren.daishu.activity.partner.CityPartnerMainActivity;
import com.dalnoren.daishu.activity.partner.TiXianActivity;
import com.dalnoren.daishu.activity.usercenter.AccountBalanceActivity;
import com.dalnoren.daishu.activity.usercenter.CarShop1Activity;
import com.dalnoren.daishu.activity.usercenter.ShopBalanceActivity;
import com.dalnoren.daishu.data.Global;
import com.amap.api.location.AMapLocation;
import com.dalnoren.daishu.net.utils.VersionUpdateUtils;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.LocationUtil;

import java.util.ArrayList;

/**
 * 启动界面：AllUtils.advertLink 的各个入口，以及没有其他界面打开的界面；启动时定位并检查更新
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    //AllUtils.advertLink 的代码 0-8
    private static final String[] LINKS = {"H5页面", "维修美容", "会员保险", "优惠加油", "VIP会员", "远程控车", "硬件商城", "汽车商城", "需求发布"};
    /**
     * Must stay the same length and order as SCREENS, because onItemClick finds the class by the
     * label's position.
     */
    private static final String[] TITLES = {"完善车辆信息", "添加车辆", "车辆位置", "维修美容与油站搜索", "爱车改装",
            "汽车商城(品牌)", "城市合伙人", "推广详情", "账户余额", "店铺收益", "我的团队", "成为会员", "城市合伙人申请",
            "设置", "查看图片", "提现", "红包提现"};
    private static final Class<?>[] SCREENS = {FinishCarInfoActivity.class, AddCarManageActivity.class,
            LoactionActivity.class, CarCategoryListActivity.class, ChangeCarActivity.class, CarShop1Activity.class,
            CityPartnerMainActivity.class, CityPartnerActivity.class, AccountBalanceActivity.class, ShopBalanceActivity.class,
            MyTeamActivity.class, MemberShenJiActivity.class, AddPartenerActivity.class, SettingActivity.class,
            PhotoViewActivity.class, TiXianActivity.class, WithDrawRedBagActivity.class};
    //手动检查更新，排在最后
    private static final String CHECK_UPDATE = "检查更新";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list order is LINKS, then TITLES, then CHECK_UPDATE, so positions 0-8 are link
        // codes, 9-25 are screens and 26 is the update check.
        ArrayList<String> items = new ArrayList<>();
        for (String link : LINKS) {
            items.add(link);
        }
        for (String title : TITLES) {
            items.add(title);
        }
        items.add(CHECK_UPDATE);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(this);
        setContentView(listView);
        //首页的工作：定位当前城市和位置，检查更新
        new LocationUtil(this).initLocationAndStart(true, 1000L, false, null).setAMapLocationChanged(new LocationUtil.AMapLocationChanged() {
            @Override
            public void aMapLocation(AMapLocation location) {
                // Each location result overwrites the shared Global city and coordinates; until
                // the first one arrives the city is null and the coordinates stay 0.0.
                Global.locationCity = location.getCity();
                Global.mCurrLat = location.getLatitude();
                Global.mCurrLng = location.getLongitude();
            }
        });
        new VersionUpdateUtils(this).checkUpdate(false, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For positions 0-8 the position itself is the advert link code, sent as a string, so
        // position 3 sends "3" for 优惠加油.
        if (position < LINKS.length) {
            AllUtils.getInstance().advertLink(this, getString(R.string.URL_HOST), String.valueOf(position));
            return;
        }
        // The update entry sits right after the last title: 9 + 17 = 26.
        if (position == LINKS.length + TITLES.length) {
            new VersionUpdateUtils(this).checkUpdate(true, null);
            return;
        }
        // Screen positions are shifted by the nine link rows, so a tap at position 9 opens
        // SCREENS[0] (FinishCarInfoActivity) and position 23 opens SCREENS[14]
        // (PhotoViewActivity).
        Class<?> screen = SCREENS[position - LINKS.length];
        //读取登录用户信息的界面先要登录
        if ((screen == CityPartnerMainActivity.class || screen == ShopBalanceActivity.class) && !Global.checkoutLogin(this)) {
            return;
        }
        Intent intent = new Intent(this, screen);
        if (screen == PhotoViewActivity.class) {
            //查看图片需要图片列表和位置
            ArrayList<String> urls = new ArrayList<>();
            urls.add("drawable://" + R.mipmap.pic_default_head);
            urls.add("drawable://" + R.mipmap.pic_default_icon);
            intent.putStringArrayListExtra("url", urls);
            intent.putExtra("position", "0");
        } else if (screen == ChangeCarActivity.class || screen == CarCategoryListActivity.class) {
            //需要当前城市和位置（未定位时城市为空，进入后可定位）
            intent.putExtra("city", Global.locationCity == null ? "" : Global.locationCity);
            // The coordinates are sent as strings; the longitude key is spelled "longtitude", so a
            // receiving screen must read that exact key.
            intent.putExtra("latitude", "" + Global.mCurrLat);
            intent.putExtra("longtitude", "" + Global.mCurrLng);
            intent.putExtra("isnowcity", true);
        }
        startActivity(intent);
    }
}
