/*
 * Shows safety-message history. Each string-map row puts its content text and a formatted time
 * into a two-field layout, and a null map leaves the row's texts as they were.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class SafeMessageActivityHistoryAdapter extends AllBaseAdapter<Map<String,String>> {
    public SafeMessageActivityHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new SafeHolder();
    }
    public class SafeHolder extends BaseViewHolder {
        public TextView mTv_tab3_car_history_message_activity;
        public TextView mTv_tab3_time_car_history_message_activity;


        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_tab3_message_activity, null);
            mTv_tab3_car_history_message_activity = (TextView) view.findViewById(R.id.tv_tab3_car_history_message_activity);
            mTv_tab3_time_car_history_message_activity = (TextView) view.findViewById(R.id.tv_tab3_time_car_history_message_activity);
            return view;
        }

        @Override
        public void refreshView(int position) {
            Map<String, String> map = mList.get(position);
            if (map != null) {
                mTv_tab3_car_history_message_activity.setText(map.get("content"));
                // addtime passes through AllUtils.timedate for display instead of being shown raw,
                // and content is set directly, so a missing content clears that text.
                mTv_tab3_time_car_history_message_activity.setText(AllUtils.getInstance().timedate(map.get("addtime")));
            }
        }
    }
}
