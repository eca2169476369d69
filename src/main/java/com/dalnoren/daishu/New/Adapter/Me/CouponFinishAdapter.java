/*
 * Binds used or finished coupon entries to rows of the coupon-use layout, showing title, store,
 * validity range and description with placeholders for empty values. getView inflates a row only
 * when none is recycled, and the ViewCache created then tags the row with itself so later binds
 * read the cached views. No view's visibility is changed, so every row shows the same set of
 * fields. The title container is registered for clicks with the row position.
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

public class CouponFinishAdapter extends MyBaseAdapter<CouponBean> {
    private int width = getContext().getResources().getDisplayMetrics().widthPixels;

    public CouponFinishAdapter(Context context, List<CouponBean> list){
        super(context,list);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflate(R.layout.item_couponuse);
            new ViewCache(convertView);
        }
        ViewCache c = (ViewCache) convertView.getTag();
        CouponBean bean = getItem(position);

        // Re-registered on each bind so a recycled row reports the position of the entry it now
        // shows.
        setOnClickListener(c.lly_title,position);

        c.txt_shopuse.setText(String.format("使用店铺:%1$s",HyUtil.isNoEmpty(bean.getStorename()) ? bean.getStorename() : "未知"));
        // Each date falls back on its own: an empty start with end "B" gives the label followed by
        // "---B".
        c.txt_youxiaotime.setText(String.format("有效期:%1$s-%2$s",
                HyUtil.isNoEmpty(bean.getAddtime()) ? bean.getAddtime() : "--",
                HyUtil.isNoEmpty(bean.getEndtime()) ? bean.getEndtime() : "--"));
        c.txt_coupontalk.setText(String.format("优惠说明:%1$s",HyUtil.isNoEmpty(bean.getRemarks()) ? bean.getRemarks() : "--"));

        c.txt_title.setText(String.format("%1$s",HyUtil.isNoEmpty(bean.getTitle()) ? bean.getTitle() : "--"));

        return convertView;
    }


    /**
     * Caches the four text views and the title container of one inflated row.
     */
    class ViewCache{
        private TextView txt_title;
        private TextView txt_shopuse;
        private TextView txt_youxiaotime;
        private TextView txt_coupontalk;

        private LinearLayout lly_title;

        public ViewCache(View v){
            v.setTag(this);
            txt_title = getView(v,R.id.txt_title);
            txt_shopuse = getView(v,R.id.txt_shopuse);
            txt_youxiaotime = getView(v,R.id.txt_youxiaotime);
            txt_coupontalk = getView(v,R.id.txt_coupontalk);

            lly_title = getView(v,R.id.lly_title);
        }
    }

}
