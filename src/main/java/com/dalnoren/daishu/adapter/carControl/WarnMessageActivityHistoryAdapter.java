/*
 * Shows warning-message history. Each string-map row puts its content text and a formatted time
 * into the two fields of the tab2 layout, and a null map leaves the row's texts as they were.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class WarnMessageActivityHistoryAdapter extends AllBaseAdapter<Map<String,String>>{
    public WarnMessageActivityHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new WarnHolder();
    }
    public class WarnHolder extends BaseViewHolder {
        public TextView mTv_tab2_car_history_message_activity;
        public TextView mTv_tab2_time_car_history_message_activity;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_tab2_message_activity, null);
            mTv_tab2_car_history_message_activity = (TextView) view.findViewById(R.id.tv_tab2_car_history_message_activity);
            mTv_tab2_time_car_history_message_activity = (TextView) view.findViewById(R.id.tv_tab2_time_car_history_message_activity);
            return view;
        }

        @Override
        public void refreshView(int position) {
            Map<String, String> map = mList.get(position);
            if (map != null) {
                mTv_tab2_car_history_message_activity.setText(map.get("content"));
                // addtime passes through AllUtils.timedate before display, while content is set as
                // it stands, so a missing key clears that text.
                mTv_tab2_time_car_history_message_activity.setText(AllUtils.getInstance().timedate(map.get("addtime")));
            }
        }
    }
}
