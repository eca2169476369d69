/*
 * Adapter for the shops that bid on one demand. Each row shows the shop picture, name, quote and
 * message, and sends taps on lly_shop and lly_qianyue to the IAdapterListener. The caller tells
 * them apart by view id. The sign button appears only when setState and setStatus have set "1" and
 * "0", and each setter redraws the rows.
 */
package com.dalnoren.daishu.New.Adapter.DemandRelease;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail.SerDetailBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

/**
 * 需求详情中的参与门店列表。点门店(lly_shop)看门店，点签约(lly_qianyue)签约
 */
public class ServiceDetailAdapter extends MyBaseAdapter<SerDetailBean> {
    /**
     * Both fields start null, so the sign button stays hidden until both setters have been called.
     */
    private String state;
    private String status;

    public ServiceDetailAdapter(Context context, List<SerDetailBean> list) {
        super(context, list);
    }

    /**
     * 需求的state（"1"为自己发布的需求）
     */
    public void setState(String state) {
        this.state = state;
        // Redrawing makes visible rows update their sign button for the new value.
        notifyDataSetChanged();
    }

    /**
     * 需求的status（"0"为还未签约）
     */
    public void setStatus(String status) {
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(R.layout.item_service_detail);
            new ViewCache(convertView);
        }
        ViewCache c = (ViewCache) convertView.getTag();
        SerDetailBean bean = getItem(position);

        SerDetailBean.MemberBean member = bean.getMember();
        // When the bid has no member, the image gets a null URL and the name falls back to "--".
        ComUtil.displayImage(getContext(), c.img_shop, member != null ? member.getThumb() : null);
        c.txt_shopname.setText(member != null && HyUtil.isNoEmpty(member.getName()) ? member.getName() : "--");
        c.txt_price.setText(String.format("报价：￥%1$s", HyUtil.isNoEmpty(bean.getPrice()) ? bean.getPrice() : "0"));
        c.txt_content.setText(HyUtil.isNoEmpty(bean.getContent()) ? bean.getContent() : "");

        // 只有自己发布且未签约的需求可以签约
        if ("1".equals(state) && "0".equals(status)) {
            c.lly_qianyue.setVisibility(View.VISIBLE);
        } else {
            c.lly_qianyue.setVisibility(View.GONE);
        }

        setOnClickListener(c.lly_shop, position);
        // The listener is set even when the button is hidden, so hiding is what keeps it from
        // being tapped.
        setOnClickListener(c.lly_qianyue, position);
        return convertView;
    }

    class ViewCache {
        private LinearLayout lly_shop;
        private LinearLayout lly_qianyue;
        private ImageView img_shop;
        private TextView txt_shopname;
        private TextView txt_price;
        private TextView txt_content;

        /**
         * Like MainSerAdapter's cache, it stores itself as the tag before any lookup, so getView
         * can read it right after inflating.
         */
        public ViewCache(View v) {
            v.setTag(this);
            lly_shop = getView(v, R.id.lly_shop);
            lly_qianyue = getView(v, R.id.lly_qianyue);
            img_shop = getView(v, R.id.img_detail_shop);
            txt_shopname = getView(v, R.id.txt_detail_shopname);
            txt_price = getView(v, R.id.txt_detail_price);
            txt_content = getView(v, R.id.txt_detail_content);
        }
    }
}
