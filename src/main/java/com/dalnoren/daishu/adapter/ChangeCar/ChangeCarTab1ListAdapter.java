/*
 * Binds a list of string maps to rows of list_item_tab1_change_car_store, showing a thumbnail, a
 * title and a memo on each row. Rows alternate between two background colors. A tap on the row
 * opens ChangeCarDetailActivity with five of the row's values. The holder, recycling and list
 * methods follow the same pattern as ChangeCarAdapter, except that this adapter sends no "head"
 * extra.
 */
package com.dalnoren.daishu.adapter.ChangeCar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.ChangeCar.ChangeCarDetailActivity;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.ArrayList;
import java.util.Map;

public class ChangeCarTab1ListAdapter extends BaseAdapter {

    /**
     * Public, so other code can assign it directly, but only setList also notifies the ListView. A
     * null list counts as zero rows.
     */
    public ArrayList<Map<String, String>> mList;
    private final Context mContext;

    public ChangeCarTab1ListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A holder is built only for newly inflated rows. Recycled rows reuse the holder stored in
        // their tag.
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_tab1_change_car_store, null);
            holder.iv_user_change_car_store_item = (ImageView)view.findViewById(R.id.iv_user_change_car_store_item);
            holder.tv_title_shangjia_geyan_change_car_store_tab1 = (TextView)view.findViewById(R.id.tv_title_shangjia_geyan_change_car_store_tab1);
            holder.tv_content_shangjia_geyan_change_car_store_tab1 = (TextView)view.findViewById(R.id.tv_content_shangjia_geyan_change_car_store_tab1);
            holder.iv_link_change_car_store_item = (ImageView)view.findViewById(R.id.iv_link_change_car_store_item);
            holder.ll_root_change_car_store_tab1 = (LinearLayout)view.findViewById(R.id.ll_root_change_car_store_tab1);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Final so the click listener can capture it. The listener is reset on every bind, so a
        // recycled row opens its current item.
        final Map<String, String> tab1Map = mList.get(position);
        AllUtils.getInstance().displayImage(holder.iv_user_change_car_store_item,tab1Map.get("thumb"),2,0);
        holder.tv_title_shangjia_geyan_change_car_store_tab1.setText("" + tab1Map.get("title"));
        holder.tv_content_shangjia_geyan_change_car_store_tab1.setText("" + tab1Map.get("memo"));
        // Odd positions get the changeCar color and even positions get white. For example,
        // position 3 gives 3 % 2 == 1, so it is tinted. Both branches set a color, so a recycled
        // row never keeps the previous row's stripe.
        if(position%2 == 1){
            holder.ll_root_change_car_store_tab1.setBackgroundColor(mContext.getResources().getColor(R.color.changeCar));
        }else{
            holder.ll_root_change_car_store_tab1.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        holder.ll_root_change_car_store_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are copied as strings straight from the map, and a missing key yields
                // a null extra.
                Intent intent = new Intent(mContext, ChangeCarDetailActivity.class);
                intent.putExtra("linkurl",tab1Map.get("linkurl"));
                intent.putExtra("companyid",tab1Map.get("companyid"));
                intent.putExtra("id",tab1Map.get("id"));
                intent.putExtra("tel",tab1Map.get("tel"));
                intent.putExtra("isfav",tab1Map.get("isfav"));
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    public static class ViewHolder{
         ImageView iv_user_change_car_store_item;
         TextView tv_title_shangjia_geyan_change_car_store_tab1;
         TextView tv_content_shangjia_geyan_change_car_store_tab1;
         ImageView iv_link_change_car_store_item;
         LinearLayout ll_root_change_car_store_tab1;
    }

    public void setList(ArrayList<Map<String, String>> tab1List) {
        this.mList = tab1List;
        notifyDataSetChanged();
    }

    /**
     * Clears in place so the list object stays usable by addList. With a null list it only
     * notifies the view.
     */
    public void clearList() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null list set earlier through setList or mList.
     */
    public void addList(ArrayList<Map<String, String>> tab1List) {
        mList.addAll(tab1List);
        notifyDataSetChanged();
    }

    public ArrayList<Map<String, String>> getList() {
        return mList;
    }
}
