package com.dalnoren.daishu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnoren.daishu.R;

import java.util.ArrayList;

/**
 * 预约时选择车辆的列表，每行一个车牌号
 */
public class CarInfoAdapter extends BaseAdapter {
    private ArrayList<String> mList;
    private Context mContext;

    public CarInfoAdapter(ArrayList<String> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_car_info, null);
        }
        TextView txt = (TextView) convertView.findViewById(R.id.txt_car_info);
        txt.setText(mList.get(position));
        return convertView;
    }
}
