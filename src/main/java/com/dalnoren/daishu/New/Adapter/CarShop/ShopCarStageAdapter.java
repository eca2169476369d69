/*
 * Renders one installment plan per row from a ShopCarStagesBean as eight labelled text lines:
 * name, description, down payment, term count, balloon installment count, monthly payment, balloon
 * amount and balloon monthly payment. Each value is placed into a fixed label and unit by
 * String.format, and any value failing HyUtil.isNoEmpty is shown as "--" inside the same label.
 * Views are inflated once, their children cached in a ViewCache tag, and rows add no click
 * handling.
 */
package com.dalnoren.daishu.New.Adapter.CarShop;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopCarStagesBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

public class ShopCarStageAdapter extends MyBaseAdapter<ShopCarStagesBean> {
    public ShopCarStageAdapter(Context context, List<ShopCarStagesBean> dataSet) {
        super(context, dataSet);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(R.layout.item_shopcarstages);
            // the cache attaches itself to the view as its tag
            new ViewCache(convertView);
        }

        // A fresh view has just received its ViewCache tag, so the cast holds for both new and
        // recycled views.
        ViewCache cache = (ViewCache) convertView.getTag();
        ShopCarStagesBean data = getItem(position);
        // Every line is rewritten on each bind, so a recycled row keeps none of the previous
        // plan's text.
        cache.txt_name.setText(String.format("方案名称:%1$s", HyUtil.isNoEmpty(data.getName()) ? data.getName() : "--"));
        cache.txt_intuduction.setText(String.format("方案说明:%1$s", HyUtil.isNoEmpty(data.getDescription()) ? data.getDescription() : "--"));
        cache.txt_fristpay.setText(String.format("首付:%1$s元", HyUtil.isNoEmpty(data.getDown_payments()) ? data.getDown_payments() : "--"));
        // The %1$s slot takes the raw string, for example a term count of "36" becomes "期数:36期",
        // and a missing one becomes "期数:--期" with the unit kept.
        cache.txt_qishu.setText(String.format("期数:%1$s期", HyUtil.isNoEmpty(data.getNum()) ? data.getNum() : "--"));
        cache.txt_endqishu.setText(String.format("尾款分期期数:%1$s期", HyUtil.isNoEmpty(data.getRetainage_num()) ? data.getRetainage_num() : "--"));
        cache.txt_yuegong.setText(String.format("月供:%1$s元", HyUtil.isNoEmpty(data.getMonth_payments()) ? data.getMonth_payments() : "--"));
        cache.txt_weikuan.setText(String.format("尾款:%1$s元", HyUtil.isNoEmpty(data.getRetainage()) ? data.getRetainage() : "--"));
        cache.txt_weikuanyuegong.setText(String.format("尾款分期月供:%1$s元", HyUtil.isNoEmpty(data.getRetainage_payments()) ? data.getRetainage_payments() : "--"));

        return convertView;
    }

    /**
     * Holds the eight text views of a plan row so they are looked up once per inflated view.
     */
    class ViewCache {
        private TextView txt_name;
        private TextView txt_intuduction;
        private TextView txt_fristpay;
        private TextView txt_qishu;
        private TextView txt_endqishu;
        private TextView txt_yuegong;
        private TextView txt_weikuan;
        private TextView txt_weikuanyuegong;

        /**
         * The tag is set before the lookups, and getView reads it back to reuse these references
         * on recycled views.
         */
        public ViewCache(View convertView) {
            convertView.setTag(this);
            txt_name = getView(convertView, R.id.txt_name);
            txt_intuduction = getView(convertView, R.id.txt_intuduction);
            txt_fristpay = getView(convertView, R.id.txt_fristpay);
            txt_qishu = getView(convertView, R.id.txt_qishu);
            txt_endqishu = getView(convertView, R.id.txt_endqishu);
            txt_yuegong = getView(convertView, R.id.txt_yuegong);
            txt_weikuan = getView(convertView, R.id.txt_weikuan);
            txt_weikuanyuegong = getView(convertView, R.id.txt_weikuanyuegong);
        }
    }
}
