/*
 * Adapts shop car listings to rows in one of two price modes chosen by posi. When posi is 1, a row
 * shows the down payment and an approximate monthly payment. In any other mode it shows the
 * discounted price in 万 next to a struck-through guide price. Each row also gets a thumbnail sized
 * to about half the screen width and a badge picked by sales status, and the whole row is
 * registered for clicks by position.
 */
package com.dalnoren.daishu.New.Adapter.CarShop;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.Frame.uitl.UIUtil;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopCarListBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

public class ShopCarListAdapter extends MyBaseAdapter<ShopCarListBean> {

    /**
     * Field initializers run after the super(context, list) call, so getContext is already set
     * when the screen width in pixels is read here.
     */
    private int width=getContext().getResources().getDisplayMetrics().widthPixels;
    /**
     * Defaults to 0, so rows use the discount and guide-price mode until setPosition(1) is called.
     */
    private int posi;

    public void setPosition(int posi) {
        this.posi = posi;
    }

    public ShopCarListAdapter(Context context, List<ShopCarListBean> list) {
        super(context, list);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int i, View view, ViewGroup group) {
        if (view==null){
            view =inflate(R.layout.item_shopcarlist);
            new ViewCache(view);
        }
        ViewCache holder=(ViewCache)view.getTag();
        ShopCarListBean data=getItem(i);
        // Both branches set the visibility and paint flags, because a recycled row may still carry
        // the other mode's state. setFlags replaces all paint flags, so 0 clears the
        // strike-through that the other branch adds.
        if (posi!=1){
            holder.txt_carcontent.setVisibility(View.GONE);
            holder.txt_carmoney.setText(String.format("%1$s万",HyUtil.isNoEmpty(data.getDiscount())?data.getDiscount():"--"));
            holder.txt_monthmoney.setText(String.format("指导价:%1$s万",HyUtil.isNoEmpty(data.getPrice())?data.getPrice():"--"));
            holder.txt_monthmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.txt_carcontent.setVisibility(View.VISIBLE);
            holder.txt_carmoney.setText(String.format("首付%1$s",HyUtil.isNoEmpty(data.getDown_payments())?data.getDown_payments():"0"));
            holder.txt_monthmoney.setText(String.format("约%1$s元/月",HyUtil.isNoEmpty(data.getMonth_payments())?data.getMonth_payments():""));
            holder.txt_monthmoney.getPaint().setFlags(0);
        }
        holder.txt_carname.setText(HyUtil.isNoEmpty(data.getTitle())?data.getTitle():"");
        // The image is half the screen width minus px2dp(8), with height three quarters of that
        // width using integer division. For example, with a width of 1080 and px2dp returning 3,
        // the width is 537 and the height is 537/4*3 = 134*3 = 402.
        holder.img_pic.getLayoutParams().width=(int)(width/2-UIUtil.px2dp(getContext(),8));
        holder.img_pic.getLayoutParams().height=(int)(width/2-UIUtil.px2dp(getContext(),8))/4*3;
        ComUtil.displayImage(getContext(),holder.img_pic,data.getThumb());
        // Status "1" and "2" pick their own badges, and any other value falls through to the
        // third. Because equals is called on the status itself, it must not be null.
        if (data.getSales_status().equals("1")){
            holder.img_flag.setBackground(getContext().getResources().getDrawable(R.mipmap.ico_shopcarhot));
        }else if (data.getSales_status().equals("2")){
            holder.img_flag.setBackground(getContext().getResources().getDrawable(R.mipmap.ico_shopcarmain));
        }else{
            holder.img_flag.setBackground(getContext().getResources().getDrawable(R.mipmap.ico_shopcartejia));
        }
        // The click listener is on the row container, not the image or text, so a tap anywhere in
        // the row reports position i.
        setOnClickListener(holder.lly_click,i);
        return view;
    }
    class ViewCache{
        private ImageView img_pic,img_flag;
        private TextView txt_carname,txt_monthmoney,txt_carcontent,txt_carmoney;
        private LinearLayout lly_click;

        public ViewCache(View v) {
            v.setTag(this);
            this.txt_carname=getView(v,R.id.txt_carname);
            this.txt_carcontent=getView(v,R.id.txt_carcontent);
            this.txt_carmoney=getView(v,R.id.txt_carmoney);
            this.txt_monthmoney=getView(v,R.id.txt_monthmoney);
            this.img_pic=getView(v,R.id.img_pic);
            this.img_flag=getView(v,R.id.img_flag);
            this.lly_click=getView(v,R.id.lly_click);
        }
    }

}
