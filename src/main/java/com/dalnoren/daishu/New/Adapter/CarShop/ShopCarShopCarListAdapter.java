/*
 * Shows one row per car shop, with the shop's title and address from its nested
 * CarShopCarShopBean, and passes the row position to the base adapter's click wiring for the call
 * and address views. The row's views are found once and cached on the view's tag for reuse.
 */
package com.dalnoren.daishu.New.Adapter.CarShop;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.ShopCar.CarShopBean;
import com.dalnoren.daishu.New.Bean.New.ShopCar.CarShopCarShopBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

public class ShopCarShopCarListAdapter extends MyBaseAdapter<CarShopBean> {
    public ShopCarShopCarListAdapter(Context context, List<CarShopBean> dataSet) {
        super(context, dataSet);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(R.layout.item_carshop);
            // the cache attaches itself to the view as its tag
            new ViewCache(convertView);
        }

        // The cache comes from the tag set in the ViewCache constructor, whether the view was just
        // inflated or recycled.
        ViewCache cache = (ViewCache) convertView.getTag();
        CarShopBean data = getItem(position);
        // Title and address are written only when the nested shop object is present. A value that
        // fails HyUtil.isNoEmpty is shown as "--".
        if (data.getCarshop() != null) {
            CarShopCarShopBean shopBean = data.getCarshop();
            cache.txt_name.setText(HyUtil.isNoEmpty(shopBean.getTitle()) ? shopBean.getTitle() : "--");
            cache.txt_address.setText(HyUtil.isNoEmpty(shopBean.getAddress()) ? shopBean.getAddress() : "--");
        }

        // Wired on every bind so a recycled row is handed its current position rather than the one
        // it was first inflated for.
        setOnClickListener(cache.txt_call, position);
        setOnClickListener(cache.txt_addr, position);


        return convertView;
    }

    /**
     * Caches the four row children so findView-style lookups run only once per inflated view.
     */
    class ViewCache {
        private TextView txt_name;
        private TextView txt_address;
        private TextView txt_call;
        private TextView txt_addr;

        public ViewCache(View convertView) {
            convertView.setTag(this);
            txt_name = getView(convertView, R.id.txt_name);
            txt_address=getView(convertView,R.id.txt_address);
            txt_call = getView(convertView, R.id.txt_call);
            txt_addr = getView(convertView, R.id.txt_addr);
        }
    }
}
