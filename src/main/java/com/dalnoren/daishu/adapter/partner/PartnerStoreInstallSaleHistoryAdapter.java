/*
 * Lists a partner store's install or sale orders, each held as a string map. The holder inflates
 * listview_item_install_store_order_list_activity and caches four text views. refreshView labels
 * the order number, name and phone with fixed prefixes and shows the paytime value after passing
 * it through AllUtils.timedate.
 */
package com.dalnoren.daishu.adapter.partner;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class PartnerStoreInstallSaleHistoryAdapter extends AllBaseAdapter<Map<String, String>> {
    public PartnerStoreInstallSaleHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new PartnerStoreInstallSaleHistory();
    }

    /**
     * Holder for one order row. Its public view fields are set once in initView and rewritten on
     * each refreshView.
     */
    public class PartnerStoreInstallSaleHistory extends AllBaseAdapter.BaseViewHolder {

        public TextView tv_order_num_list_itme_install_order_activity;
        public TextView tv_name_list_itme_install_order_activity;
        public TextView tv_phone_list_itme_install_order_activity;
        public TextView tv_date_list_itme_install_order_activity;


        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.listview_item_install_store_order_list_activity, null);
            tv_order_num_list_itme_install_order_activity = (TextView)
                    view.findViewById(R.id.tv_order_num_list_itme_install_order_activity);
            tv_name_list_itme_install_order_activity = (TextView)
                    view.findViewById(R.id.tv_name_list_itme_install_order_activity);
            tv_phone_list_itme_install_order_activity = (TextView)
                    view.findViewById(R.id.tv_phone_list_itme_install_order_activity);
            tv_date_list_itme_install_order_activity = (TextView)
                    view.findViewById(R.id.tv_date_list_itme_install_order_activity);
            return view;
        }

        @Override
        public void refreshView(int position) {
            Map<String, String> item = mList.get(position);
            if(item != null ){
                // Each label is concatenated with the raw value, so a key missing from the map
                // shows as the prefix followed by null, for example 订单号：null.
                tv_order_num_list_itme_install_order_activity.setText("订单号："+item.get("ordersn"));
                tv_name_list_itme_install_order_activity.setText("姓   名："+item.get("name"));
                tv_phone_list_itme_install_order_activity.setText("手机号："+item.get("phone"));
                // Prefixing with an empty string turns the timedate result into a String for
                // setText. The date gets no label, unlike the three lines above.
                tv_date_list_itme_install_order_activity.setText(
                        ""+ AllUtils.getInstance().timedate(item.get("paytime")));
            }
        }
    }
}
