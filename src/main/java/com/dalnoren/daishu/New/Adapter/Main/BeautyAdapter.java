/*
 * Binds each shop entry in the list to a row of the shop layout, filling image, name, activity
 * text, address, distance, service label, order count and star rating. The first time a row is
 * built, getView inflates it and a ViewCache stores itself as the view's tag, so later binds reuse
 * the cached child views. Optional fields fall back to "--" or are hidden, and each conditional
 * sets both visibility states so a recycled row never keeps the previous entry's state. The
 * externally set isnowcity flag decides whether distances are visible.
 */
package com.dalnoren.daishu.New.Adapter.Main;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.Main.BeautyBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.view.RatingBar;

import java.util.List;

public class BeautyAdapter extends MyBaseAdapter<BeautyBean> {
    public BeautyAdapter(Context context, List<BeautyBean> list){
        super(context,list);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // The ViewCache constructor attaches itself as the tag, which the cast below relies
            // on; a recycled convertView already carries its tag.
            convertView = inflate(R.layout.item_beautyshop);
            new ViewCache(convertView);
        }
        ViewCache c = (ViewCache) convertView.getTag();
        BeautyBean bean = getItem(position);

        ComUtil.displayImage(getContext(),c.img_back,bean.getThumb());
        //设置商家名称
        String shopname = bean.getName();
        c.txt_shopname.setText(HyUtil.isNoEmpty(shopname) ? shopname : "--");

        // The activity block appears only when an activity title exists, yet the text placed in it
        // is the content field, with "--" when content is empty.
        if (HyUtil.isNoEmpty(bean.getActivity_title())){
            c.lly_act.setVisibility(View.VISIBLE);
            c.txt_act.setText(HyUtil.isNoEmpty(bean.getContent()) ? bean.getContent() : "--");
        }else {
            c.lly_act.setVisibility(View.GONE);
        }

        String addr = bean.getAddress();
        c.txt_addr.setText(HyUtil.isNoEmpty(addr) ? addr : "--");

        // The unit is appended even to the placeholder: "3.5" gives "3.5Km", an empty value gives
        // "--Km".
        c.txt_distance.setText(String.format("%1$sKm",HyUtil.isNoEmpty(bean.getJuli()) ? bean.getJuli() : "--"));

        //显示服务
        if (HyUtil.isNoEmpty(bean.getQuaname())){
            c.txt_ser.setVisibility(View.VISIBLE);
            c.txt_ser.setText(bean.getQuaname());
        }else {
            c.txt_ser.setVisibility(View.GONE);
        }

        String ordnum = bean.getOrdnums();
        // The suffix is added only to a real count: "12" gives "12" plus the suffix, an empty
        // value gives a bare "--".
        c.txt_ordernum.setText(HyUtil.isNoEmpty(ordnum) ? ordnum + "单" : "--");


        // INVISIBLE rather than GONE keeps the distance's space in the row, so the other views
        // stay where they are whether or not distances are shown.
        if (isnowcity){
            c.txt_distance.setVisibility(View.VISIBLE);
        }else {
            c.txt_distance.setVisibility(View.INVISIBLE);
        }

        //设置星级
        c.rb_driver.setClickable(false);
        float n = 0;
        String ptnum = bean.getEvaluate();
        // A missing or empty rating shows zero stars. Non-numeric text makes parseFloat throw
        // NumberFormatException.
        if (HyUtil.isEmpty(ptnum)){
            n = 0;
        }else {
            n = Float.parseFloat(ptnum);
        }
        c.rb_driver.setStar(n);

        // Hands the clickable container and this row's position to the base adapter's click
        // handling, so a tap can be tied to the entry.
        setOnClickListener(c.lly_click,position);


        return convertView;
    }

    /**
     * Package-private and false by default, so distances stay invisible until setIsnowcity(true)
     * is called; it is read on every bind, so rows bound after a change follow the new value.
     */
    boolean isnowcity ;
    public void setIsnowcity(boolean isnowcity){
        this.isnowcity = isnowcity;

    }

    /**
     * Holds one row's child views, looked up once per inflated row; being an inner class lets it
     * call the adapter's getView(View, int) helper.
     */
    class ViewCache{
        private ImageView img_back;
        private TextView txt_shopname;
        private TextView txt_ser;
        private TextView txt_act;
        private TextView txt_ordernum;
        private TextView txt_addr;
        private TextView txt_distance;

        private RatingBar rb_driver;

        private LinearLayout lly_act;
        private LinearLayout lly_click;

        public ViewCache(View v){
            // Set before the lookups so the tag is in place by the time getView reads it back.
            v.setTag(this);
            img_back = getView(v,R.id.img_back);
            txt_shopname = getView(v,R.id.txt_shopname);
            txt_ser = getView(v,R.id.txt_ser);
            txt_act = getView(v,R.id.txt_act);
            txt_ordernum = getView(v,R.id.txt_ordernum);
            txt_addr = getView(v,R.id.txt_addr);
            txt_distance = getView(v,R.id.txt_distance);

            rb_driver = getView(v,R.id.rb_driver);

            lly_act = getView(v,R.id.lly_act);
            lly_click = getView(v,R.id.lly_click);
        }
    }


}
