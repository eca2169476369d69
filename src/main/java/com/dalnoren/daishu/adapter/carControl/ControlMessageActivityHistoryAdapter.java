/*
 * Adapter for a message history list: each row shows a map's "content" text and its "addtime"
 * value. The time is formatted by AllUtils.timedate before display. A null map leaves the reused
 * row unchanged.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class ControlMessageActivityHistoryAdapter extends AllBaseAdapter<Map<String,String>>{
    public ControlMessageActivityHistoryAdapter(Context context){
        super(context);
    }

    public AllBaseAdapter.BaseViewHolder getHolder(){
        return new ControlHolder();
    }

    public class ControlHolder extends BaseViewHolder {
        public TextView mTv_tab1_car_history_message_activity;
        public TextView mTv_tab1_time_car_history_message_activity;

        @Override
        public View initView() {
            View view = View.inflate(mContext,R.layout.list_item_tab1_message_activity,null);
            mTv_tab1_car_history_message_activity = view.findViewById(R.id.tv_tab1_car_history_message_activity);
            mTv_tab1_time_car_history_message_activity = view.findViewById(R.id.tv_tab1_time_car_history_message_activity);
            return view;
        }

        @Override
        public void refreshView(int position) {
            Map<String,String> map = mList.get(position);
            if (map != null){
                mTv_tab1_car_history_message_activity.setText(map.get("content"));
                // The raw "addtime" string is handed to timedate, and only its formatted result
                // reaches the view.
                String timeFormat = AllUtils.getInstance().timedate(map.get("addtime"));
                mTv_tab1_time_car_history_message_activity.setText(timeFormat);
            }
        }
    }
}
