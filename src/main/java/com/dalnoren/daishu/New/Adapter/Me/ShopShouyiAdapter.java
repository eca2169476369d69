/*
 * Binds earnings entries to rows showing a store image, store name and an amount. getView inflates
 * a row once and a ViewCache tags it with itself, so recycled rows reuse the cached views. The
 * store is a nested object that may be null, and the amount falls back to "0" when empty.
 */
package com.dalnoren.daishu.New.Adapter.Me;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.Me.ShopShopshouyiBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

public class ShopShouyiAdapter extends MyBaseAdapter<ShopShopshouyiBean.DataBean> {
    public ShopShouyiAdapter(Context context, List<ShopShopshouyiBean.DataBean> list) {
        super(context,list);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView){
            convertView = inflate(R.layout.item_shopshouyi);
            new ViewCache(convertView);
        }
        // The tag was set by the ViewCache constructor when this row was first inflated.
        ViewCache c = (ViewCache) convertView.getTag();
        ShopShopshouyiBean.DataBean bean = getItem(position);

        // Store may be null. Then a recycled row shows the placeholder and "--", not the last store.
        if (bean.getStore() != null){
            ComUtil.displayImage(getContext(),c.img_back,bean.getStore().getThumb());
            c.txt_shopname.setText(HyUtil.isNoEmpty(bean.getStore().getName()) ? bean.getStore().getName() : "--");
        } else {
            ComUtil.displayImage(getContext(),c.img_back,null);
            c.txt_shopname.setText("--");
        }
        // An empty amount shows "0" rather than the "--" used for names, so a row always shows a
        // number.
        c.txt_price.setText(HyUtil.isNoEmpty(bean.getMoney()) ? bean.getMoney() : "0");

        return convertView;
    }


    /**
     * Holds the image and two text views of one row, found once at inflation.
     */
    class ViewCache{
        private ImageView img_back;

        private TextView txt_shopname;
        private TextView txt_price;

        public ViewCache(View v){
            v.setTag(this);
            img_back = getView(v,R.id.img_back);
            txt_shopname = getView(v,R.id.txt_shopname);
            txt_price = getView(v,R.id.txt_price);

        }
    }


}
