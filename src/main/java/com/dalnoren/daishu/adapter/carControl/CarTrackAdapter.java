/*
 * Adapter for trip records. Each row shows a plate, the formatted start time, the start and end
 * times with their locations, the mileage and the duration. The plate is not part of the records.
 * It is a single value set through setCarNum and shared by all rows. The times are formatted by
 * AllUtils.timedate2, then cut to the part after the first space for the start and end lines.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.bean.CarTrackBean;
import com.dalnoren.daishu.utils.AllUtils;

public class CarTrackAdapter extends AllBaseAdapter<CarTrackBean.ResponseBean>{
    /**
     * One plate for the whole list; until setCarNum is called every row shows "null" as its plate.
     */
    private String mCarNum;

    public CarTrackAdapter(Context context){
        super(context);
    }

    public AllBaseAdapter.BaseViewHolder getHolder(){
        return new CarTrackHolder();
    }

    public void setCarNum(String carNum){
        mCarNum = carNum;
    }

    public class CarTrackHolder extends BaseViewHolder {
        public LinearLayout mLl_root_list_item_car_track_activity;
        public TextView tv_car_num_list_item_car_track_activity;
        public TextView tv_create_time_list_item_car_track_activity;
        public TextView tv_start_time_address_list_item_car_track_activity;
        public TextView tv_licheng_list_item_car_track_activity;
        public TextView tv_time_list_item_car_track_activity;
        public TextView tv_end_time_address_list_item_car_track_activity;


        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_car_track_activity,null);
            mLl_root_list_item_car_track_activity = view.findViewById(R.id.ll_root_list_item_car_track_activity);
            tv_car_num_list_item_car_track_activity = view.findViewById(R.id.tv_car_num_list_item_car_track_activity);
            tv_create_time_list_item_car_track_activity = view.findViewById(R.id.tv_create_time_list_item_car_track_activity);
            tv_start_time_address_list_item_car_track_activity = view.findViewById(R.id.tv_start_time_address_list_item_car_track_activity);
            tv_licheng_list_item_car_track_activity = view.findViewById(R.id.tv_licheng_list_item_car_track_activity);
            tv_time_list_item_car_track_activity = view.findViewById(R.id.tv_time_list_item_car_track_activity);
            tv_end_time_address_list_item_car_track_activity = view.findViewById(R.id.tv_end_time_address_list_item_car_track_activity);
            return view;
        }

        @Override
        public void refreshView(int position) {
            CarTrackBean.ResponseBean bean = mList.get(position);
            if (bean != null) {
                tv_car_num_list_item_car_track_activity.setText("" + mCarNum);
                // The full formatted start time goes in the header line, and the same string is
                // split below for the shorter start line.
                String startTime = AllUtils.getInstance().timedate2(bean.startTime);
                tv_create_time_list_item_car_track_activity.setText("" + startTime);
                // Splitting on spaces: a string such as "<date> 08:30" yields two pieces, and
                // piece 1, "08:30", is shown before the start location.
                String[] start = startTime.split(" ");
                if (start != null && start.length > 1) {
                    tv_start_time_address_list_item_car_track_activity.setText("" + start[1] +"   "+bean.startLocation);
                } else{
                    tv_start_time_address_list_item_car_track_activity.setText("" + startTime + "   "+bean.startLocation);
                }
                // Mileage is shown as stored with "km" appended, for example 12.5 gives "12.5km".
                tv_licheng_list_item_car_track_activity.setText(bean.miles + "km");
                tv_time_list_item_car_track_activity.setText("" + bean.intervalTime);

                // The end time follows the same rule as the start: the part after the first space
                // if there is one, otherwise the whole string.
                String endTime = AllUtils.getInstance().timedate2(bean.endTime);
                String[] end = endTime.split(" ");
                if (end != null && end.length > 1) {
                    tv_end_time_address_list_item_car_track_activity.setText("" + end[1] +"   "+bean.endLocation);
                }else {
                    tv_end_time_address_list_item_car_track_activity.setText("" + endTime  +"   "+bean.endLocation);
                }

            }
        }
    }
}
