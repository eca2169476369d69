/*
 * Adapter for discount fuel-station results: each row is a string map, missing or empty values
 * show "--", and the distance is shown only while isnowcity is true.
 */
package com.dalnoren.daishu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;

import java.util.Map;

/**
 * 折扣油站搜索结果；每行是一个map，键为 name, address, price(元/升), distance(km)
 */
public class OilStoreAdapter extends AllBaseAdapter<Map<String, String>> {
    /**
     * False by default, so distances stay hidden until setIsnowcity(true) is called.
     */
    private boolean isnowcity;

    public OilStoreAdapter(Context context) {
        super(context);
    }

    /**
     * 是否在当前城市；不在当前城市时不显示距离
     */
    public void setIsnowcity(boolean isnowcity) {
        this.isnowcity = isnowcity;
        // Redraws the visible rows so the new distance visibility takes effect at once.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder getHolder() {
        return new OilHolder();
    }

    public class OilHolder extends BaseViewHolder {
        TextView txt_name;
        TextView txt_address;
        TextView txt_price;
        TextView txt_distance;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.item_oil_store, null);
            txt_name = (TextView) view.findViewById(R.id.txt_oil_name);
            txt_address = (TextView) view.findViewById(R.id.txt_oil_address);
            txt_price = (TextView) view.findViewById(R.id.txt_oil_price);
            txt_distance = (TextView) view.findViewById(R.id.txt_oil_distance);
            return view;
        }

        @Override
        public void refreshView(int position) {
            // The price and distance get their units here: price "7.5" shows as "￥7.5/升", a
            // missing price as "￥--/升", and distance "2.3" as "2.3Km".
            Map<String, String> oil = mList.get(position);
            txt_name.setText(text(oil.get("name")));
            txt_address.setText(text(oil.get("address")));
            txt_price.setText("￥" + text(oil.get("price")) + "/升");
            txt_distance.setText(text(oil.get("distance")) + "Km");
            // INVISIBLE keeps the distance's space in the layout, so the rows keep the same shape
            // in either mode.
            txt_distance.setVisibility(isnowcity ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Null and empty strings both become "--".
     */
    private static String text(String s) {
        return TextUtils.isEmpty(s) ? "--" : s;
    }
}
