/*
 * List adapter for service demand rows. getView reuses rows through a ViewCache kept in the view
 * tag, fills each field from SerMainBean with fallbacks for empty values, and sends taps on the
 * whole row (lly_click) to the IAdapterListener with that row's bean and position.
 */
package com.dalnoren.daishu.New.Adapter.DemandRelease;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerMainBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

/**
 * 需求平台列表：每行一条需求，点击整行(lly_click)交给IAdapterListener
 */
public class MainSerAdapter extends MyBaseAdapter<SerMainBean> {
    public MainSerAdapter(Context context, List<SerMainBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(R.layout.item_main_ser);
            // The constructor stores itself as the view's tag, so the getTag on the next line
            // always finds a cache, even for a row just inflated.
            new ViewCache(convertView);
        }
        ViewCache c = (ViewCache) convertView.getTag();
        SerMainBean bean = getItem(position);

        ComUtil.displayHead(getContext(), c.img_head, bean.getShead_url());
        c.txt_sname.setText(text(bean.getSname()));
        // Status codes map to fixed labels; any other value, including null, shows an empty
        // string.
        c.txt_state.setText(statusText(bean.getStatus()));
        c.txt_type.setText(text(bean.getName()));
        c.txt_describe.setText(String.format("需求描述：%1$s", text(bean.getDescribe())));
        // An empty budget shows as 0, so a budget of "" is shown as "预算：￥0".
        c.txt_budget.setText(String.format("预算：￥%1$s", HyUtil.isNoEmpty(bean.getBudget_money()) ? bean.getBudget_money() : "0"));
        c.txt_time.setText(String.format("预约时间：%1$s", text(bean.getSubscribe_time())));
        c.txt_address.setText(String.format("地址：%1$s", text(bean.getAddress())));

        // Rebinding on every call keeps the click position correct when the row view is recycled.
        setOnClickListener(c.lly_click, position);
        return convertView;
    }

    /**
     * status: "0" 已发布, "1" 已签约, "2" 已关闭
     */
    private String statusText(String status) {
        if ("0".equals(status)) {
            return "已发布";
        } else if ("1".equals(status)) {
            return "已签约";
        } else if ("2".equals(status)) {
            return "已关闭";
        }
        return "";
    }

    /**
     * Empty fields are shown as "--" so a row never shows a bare label.
     */
    private String text(String s) {
        return HyUtil.isNoEmpty(s) ? s : "--";
    }

    /**
     * Inner class, so it can call the adapter's getView(View, int) to find controls once per
     * inflated row.
     */
    class ViewCache {
        private LinearLayout lly_click;
        private ImageView img_head;
        private TextView txt_sname;
        private TextView txt_state;
        private TextView txt_type;
        private TextView txt_describe;
        private TextView txt_budget;
        private TextView txt_time;
        private TextView txt_address;

        public ViewCache(View v) {
            v.setTag(this);
            lly_click = getView(v, R.id.lly_click);
            img_head = getView(v, R.id.img_ser_head);
            txt_sname = getView(v, R.id.txt_ser_sname);
            txt_state = getView(v, R.id.txt_ser_state);
            txt_type = getView(v, R.id.txt_ser_type);
            txt_describe = getView(v, R.id.txt_ser_describe);
            txt_budget = getView(v, R.id.txt_ser_budget);
            txt_time = getView(v, R.id.txt_ser_time);
            txt_address = getView(v, R.id.txt_ser_address);
        }
    }
}
