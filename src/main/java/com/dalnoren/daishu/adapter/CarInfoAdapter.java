/*
 * Shows each plate number string as one line of the stock one-text-line Android row layout.
 */
package com.dalnoren.daishu.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * 预约时选择车辆的列表，每行一个车牌号
 */
public class CarInfoAdapter extends ArrayAdapter<String> {

    public CarInfoAdapter(ArrayList<String> list, Context context) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
