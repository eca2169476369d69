/*
 * Renders withdrawal history records held as string maps. TiXianHistoryAdapterHolder inflates
 * list_item_tixian_history_activity and caches four text views. refreshView writes the status,
 * amount, order number and time for the record at a position of mList. The amount gets a plus sign
 * only when the status equals one fixed success text, and dateline is shown as stored, with no
 * date formatting.
 */
package com.dalnoren.daishu.adapter.partner;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;

import java.util.Map;

public class TiXianHistoryAdapter extends AllBaseAdapter<Map<String, String>> {

    public TiXianHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new TiXianHistoryAdapterHolder();
    }

    public class TiXianHistoryAdapterHolder extends BaseViewHolder {

        public TextView tv_jiaoyi_status_list_item_tixian_history_activity;
        public TextView tv_money_list_item_tixian_history_activity;
        public TextView tv_ordersn_list_item_tixian_history_activity;
        public TextView tv_jiaoyi_time_list_item_tixian_history_activity;


        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_tixian_history_activity, null);
            tv_jiaoyi_status_list_item_tixian_history_activity = (TextView)
                    view.findViewById(R.id.tv_jiaoyi_status_list_item_tixian_history_activity);
            tv_money_list_item_tixian_history_activity = (TextView)
                    view.findViewById(R.id.tv_money_list_item_tixian_history_activity);
            tv_ordersn_list_item_tixian_history_activity = (TextView)
                    view.findViewById(R.id.tv_ordersn_list_item_tixian_history_activity);
            tv_jiaoyi_time_list_item_tixian_history_activity = (TextView)
                    view.findViewById(R.id.tv_jiaoyi_time_list_item_tixian_history_activity);
            return view;
        }

        @Override
        public void refreshView(int position) {
            Map<String, String> item = mList.get(position);
            if (item != null) {
                String status = item.get("status");
                tv_jiaoyi_status_list_item_tixian_history_activity.setText("交易状态：" + status);
                // Calling equals on the literal keeps a null status from throwing and sends it to
                // the else branch. Example: status 提现成功 with price 200 shows +200, while any other
                // status with price 200 shows 200.
                if ("提现成功".equals(status)) {
                    tv_money_list_item_tixian_history_activity.setText("+" + item.get("price"));
                } else {
                    // Adding an empty string makes the amount a String, so a missing price appears
                    // as null rather than a blank.
                    tv_money_list_item_tixian_history_activity.setText(item.get("price") + "");
                }
                tv_ordersn_list_item_tixian_history_activity.setText("订单号：" + item.get("ordersn"));
                tv_jiaoyi_time_list_item_tixian_history_activity.setText("交易时间：" + item.get("dateline"));
            }
        }
    }
}
