/*
 * Shows recharge history rows, each one a map of strings, as a time line and an amount line.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;

import java.util.Map;

public class RechargeHistoryAdapter extends AllBaseAdapter<Map<String,String>>{
    public RechargeHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new RechargeHistoryHolder();
    }

    public class RechargeHistoryHolder extends BaseViewHolder {

        TextView mTvTiemListItemRechargeHistory;
        TextView mTvMoneyListItemRechargeHistory;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_recharge_history, null);
            mTvTiemListItemRechargeHistory = (TextView) view.findViewById(R.id.tv_tiem_list_item_recharge_history);
            mTvMoneyListItemRechargeHistory = (TextView) view.findViewById(R.id.tv_money_list_item_recharge_history);
            return view;
        }

        @Override
        public void refreshView(int position) {
            // An empty list or a null map leaves the row untouched. A missing addtime prints
            // "null" because of the string concatenation.
            if (mList.size() > 0) {
                Map<String, String> map = mList.get(position);
                if (map != null) {
                    mTvTiemListItemRechargeHistory.setText("" + map.get("addtime"));
                    // The amount line joins status and price with no separator, and a missing key
                    // shows as "null".
                    mTvMoneyListItemRechargeHistory.setText(map.get("status") + map.get("price"));
                }
            }
        }
    }
}
