/*
 * Binds coupon entries to rows of the coupon layout, showing title, store, validity range,
 * description and code, each falling back to a placeholder when empty. getView inflates a row once
 * and a ViewCache tags it with itself, so recycled rows reuse the cached views. Only entries whose
 * coupon id is exactly "1" show the code block and store line; all others hide them, and both
 * branches set visibility so recycled rows stay correct. The title container is registered for
 * clicks with the row position.
 */
package com.dalnoren.daishu.New.Adapter.Me;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.Me.CouponBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

public class CouponAdapter extends MyBaseAdapter<CouponBean> {
    private int width = getContext().getResources().getDisplayMetrics().widthPixels;

    public CouponAdapter(Context context, List<CouponBean> list){
        super(context,list);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflate(R.layout.item_couponpay);
            new ViewCache(convertView);
        }
        ViewCache c = (ViewCache) convertView.getTag();
        CouponBean bean = getItem(position);

        // Registered on every bind so a recycled row's title container reports its current
        // position.
        setOnClickListener(c.lly_title,position);

        // The store falls back to a different placeholder than the other fields, which use "--".
        c.txt_shopuse.setText(String.format("使用店铺:%1$s",HyUtil.isNoEmpty(bean.getStorename()) ? bean.getStorename() : "未知"));
        // Start and end fall back separately: start "A" with an empty end gives the label followed
        // by "A---".
        c.txt_youxiaotime.setText(String.format("有效期:%1$s-%2$s",
                HyUtil.isNoEmpty(bean.getAddtime()) ? bean.getAddtime() : "--",
                HyUtil.isNoEmpty(bean.getEndtime()) ? bean.getEndtime() : "--"));
        c.txt_coupontalk.setText(String.format("优惠说明:%1$s",HyUtil.isNoEmpty(bean.getRemarks()) ? bean.getRemarks() : "--"));

        // The %1$s format passes the string through, so the text is the code itself or "--".
        c.invite_code.setText(String.format("%1$s",HyUtil.isNoEmpty(bean.getCode()) ? bean.getCode() : "--"));
        c.txt_title.setText(String.format("%1$s",HyUtil.isNoEmpty(bean.getTitle()) ? bean.getTitle() : "--"));

        // Only the exact id "1" shows the code block and store line; any other id hides both.
        if (bean.getCouponid().equals("1")){
            c.lly_code.setVisibility(View.VISIBLE);
            c.txt_shopuse.setVisibility(View.VISIBLE);
        }else {
            c.lly_code.setVisibility(View.GONE);
            c.txt_shopuse.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Holds one row's child views, looked up once when the row is inflated and stored as its tag.
     */
    class ViewCache{
        private TextView txt_title;
        private TextView txt_shopuse;
        private TextView txt_youxiaotime;
        private TextView invite_code;
        private TextView txt_coupontalk;

        private LinearLayout lly_title;
        private LinearLayout lly_code;



        public ViewCache(View v){
            v.setTag(this);
            txt_title = getView(v,R.id.txt_title);
            txt_shopuse = getView(v,R.id.txt_shopuse);
            txt_youxiaotime = getView(v,R.id.txt_youxiaotime);
            invite_code = getView(v,R.id.invite_code);
            txt_coupontalk = getView(v,R.id.txt_coupontalk);

            lly_title = getView(v,R.id.lly_title);
            lly_code = getView(v,R.id.lly_code);


        }
    }

}
