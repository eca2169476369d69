/*
 * City picker screen. It offers the located city from Global.locationCity, if one is set, and a
 * list of city names from the assets file sorted by pinyin. Tapping either one ends the activity
 * through returnCity, which puts the chosen name under "city" and sets RESULT_OK. Pressing back
 * closes the screen with no result set.
 */
package com.dalnoren.daishu.AddressUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.uitl.GsonUtils;
import com.dalnoren.daishu.AddressUtil.CityS.City;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择城市：城市来自 assets/cityjson.json，按拼音排序；选中后以 extra "city" 返回
 */
public class LocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_city);
        findViewById(R.id.iv_back_location_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 当前定位城市
        TextView tvCurrent = findViewById(R.id.tv_current_location_city);
        // Without a located city the row is hidden, so only the list can be used.
        if (!TextUtils.isEmpty(Global.locationCity)) {
            tvCurrent.setText("当前定位：" + Global.locationCity);
            tvCurrent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnCity(Global.locationCity);
                }
            });
        } else {
            tvCurrent.setVisibility(View.GONE);
        }

        // GsonUtils returns an empty list for null text, so a missing file content gives an empty
        // list instead of a crash in sorting.
        List<City> cities = GsonUtils.jsonToArrayList(AllUtils.getInstance().readAssetsFile("cityjson.json"), City.class);
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City c1, City c2) {
                // String.compareTo orders by UTF-16 code units, so uppercase pinyin sorts before
                // lowercase.
                return c1.getPinyin().compareTo(c2.getPinyin());
            }
        });
        // names is built after sorting, so list position i is the i-th city in pinyin order, and
        // the click handler can index it directly.
        final List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.getName());
        }
        ListView listView = findViewById(R.id.lv_location_city);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnCity(names.get(position));
            }
        });
    }

    /**
     * Sets the result before finish, so the caller gets the name in onActivityResult.
     */
    private void returnCity(String city) {
        Intent data = new Intent();
        data.putExtra("city", city);
        setResult(RESULT_OK, data);
        finish();
    }
}
