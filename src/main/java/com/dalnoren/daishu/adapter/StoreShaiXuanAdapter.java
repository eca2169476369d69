/*
 * Adapter for repair and beauty store results. Each row is a string map shown through StoreHolder
 * with "--" for missing text, the distance is shown only while isnowcity is true, and a click
 * opens the store's web page only for type "0". It builds on AllBaseAdapter, so rows are supplied
 * through setList or addList.
 */
package com.dalnoren.daishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarWebAcitivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.ComUtil;

import java.util.Map;

/**
 * 维修美容门店搜索结果；每行是一个map，键为 id, thumb, name, address, distance(km)
 */
public class StoreShaiXuanAdapter extends AllBaseAdapter<Map<String, String>> {
    /**
     * "0"：点击门店打开门店详情页
     */
    private String mType;
    private boolean isnowcity;

    /**
     * The type is fixed when the adapter is built and decides whether row clicks do anything.
     */
    public StoreShaiXuanAdapter(Context context, String type) {
        super(context);
        mType = type;
    }

    /**
     * 是否在当前城市；不在当前城市时不显示距离
     */
    public void setIsnowcity(boolean isnowcity) {
        // Redraws the visible rows so the new distance visibility takes effect at once.
        this.isnowcity = isnowcity;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder getHolder() {
        return new StoreHolder();
    }

    public class StoreHolder extends BaseViewHolder {
        LinearLayout lly_click;
        ImageView img_store;
        TextView txt_name;
        TextView txt_address;
        TextView txt_distance;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.item_store_shaixuan, null);
            lly_click = (LinearLayout) view.findViewById(R.id.lly_store_click);
            img_store = (ImageView) view.findViewById(R.id.img_store);
            txt_name = (TextView) view.findViewById(R.id.txt_store_name);
            txt_address = (TextView) view.findViewById(R.id.txt_store_address);
            txt_distance = (TextView) view.findViewById(R.id.txt_store_distance);
            return view;
        }

        @Override
        public void refreshView(int position) {
            final Map<String, String> store = mList.get(position);
            // The thumb value is passed as it is to ComUtil.displayImage, with no "--" fallback.
            ComUtil.displayImage(mContext, img_store, store.get("thumb"));
            txt_name.setText(text(store.get("name")));
            txt_address.setText(text(store.get("address")));
            txt_distance.setText(text(store.get("distance")) + "Km");
            // INVISIBLE rather than GONE keeps the row layout the same whether distances show or
            // not.
            txt_distance.setVisibility(isnowcity ? View.VISIBLE : View.INVISIBLE);
            // A new listener is set on every refresh, so a recycled row opens the store it now
            // shows, not the one it showed before.
            lly_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For any other type, or a store map with no id, the click does nothing.
                    if ("0".equals(mType) && store.get("id") != null) {
                        Intent intent = new Intent(mContext, ShopCarWebAcitivity.class);
                        // The page address is URL_HOST plus a fixed path and the id, so id "12"
                        // gives URL_HOST + "index/index/weixiudian/id/12", passed in the C_FLAG
                        // extra.
                        intent.putExtra("C_FLAG", mContext.getString(R.string.URL_HOST) + "index/index/weixiudian/id/" + store.get("id"));
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Null and empty strings both become "--".
     */
    private static String text(String s) {
        return TextUtils.isEmpty(s) ? "--" : s;
    }
}
