/*
 * Binds a list of string maps, one per bill record, to rows of list_item_bill_manager_activity
 * using the AllBaseAdapter holder pattern. getHolder hands out a fresh BillManagerAdapterHolder.
 * Its initView inflates the row and caches five views. Its refreshView reads the map at a position
 * from the shared mList and writes it into those cached views.
 */
package com.dalnoren.daishu.adapter.partner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class BillManagerAdapter extends AllBaseAdapter<Map<String, String>> {
    public BillManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new BillManagerAdapterHolder();
    }

    public class BillManagerAdapterHolder extends AllBaseAdapter.BaseViewHolder {

        public ImageView mIv_user_head_list_item_partner_store_city;
        public TextView tv_user_name_list_item_bill_manager_activity;
        public TextView tv_user_phone_list_item_bill_manager_activity;
        private TextView tv_ordersn_list_item_bill_manager_activity;
        private TextView tv_pay_time_list_item_bill_manager_activity;

        @Override
        public View initView() {
            // Inflating with a null parent gives a detached row. The found views are kept in
            // fields so refreshView can refill them for any position without searching again.
            View view = View.inflate(mContext, R.layout.list_item_bill_manager_activity, null);
            tv_user_name_list_item_bill_manager_activity = (TextView)
                    view.findViewById(R.id.tv_user_name_list_item_bill_manager_activity);
            tv_user_phone_list_item_bill_manager_activity = (TextView)
                    view.findViewById(R.id.tv_user_phone_list_item_bill_manager_activity);
            tv_ordersn_list_item_bill_manager_activity = (TextView)
                    view.findViewById(R.id.tv_ordersn_list_item_bill_manager_activity);
            tv_pay_time_list_item_bill_manager_activity = (TextView)
                    view.findViewById(R.id.tv_pay_time_list_item_bill_manager_activity);
            mIv_user_head_list_item_partner_store_city = (ImageView)
                    view.findViewById(R.id.iv_user_head_list_item_partner_store_city);
            return view;
        }

        @Override
        public void refreshView(int position) {
            // A null entry leaves every view unchanged.
            Map<String, String> item = mList.get(position);
            if (item != null) {
                AllUtils.getInstance().displayImage(
                        mIv_user_head_list_item_partner_store_city, item.get("thumb"), 2, 0);
                // Views are filled by key, not by the words in their ids: the name view gets
                // ordersn, the phone view gets paytime passed through timedate, the ordersn view
                // gets commission and the pay-time view gets price. A key missing from the map
                // concatenates as the text null, so a missing commission shows as null元.
                tv_user_name_list_item_bill_manager_activity.setText(item.get("ordersn"));
                tv_user_phone_list_item_bill_manager_activity.setText(
                        AllUtils.getInstance().timedate(item.get("paytime")));
                tv_ordersn_list_item_bill_manager_activity.setText(item.get("commission") + "元");
                tv_pay_time_list_item_bill_manager_activity.setText(item.get("price") + "元");
            }
        }
    }
}
