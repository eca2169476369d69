/*
 * Binds a caller-supplied list of string maps to rows of list_item_change_car. Each row shows a
 * background image, a head image, a title and a memo. Tapping the row opens
 * ChangeCarDetailActivity with six of that row's values as extras. Inflated rows are reused
 * through a ViewHolder kept in each view's tag. setList installs the list, and clearList and
 * addList then change that same list in place.
 */
package com.dalnoren.daishu.adapter.ChangeCar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.ChangeCar.ChangeCarDetailActivity;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.ArrayList;
import java.util.Map;

public class ChangeCarAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Null until setList is called, which getCount reports as zero rows. setList stores the
     * caller's own list object, so clearList and addList also change the list the caller holds.
     */
    ArrayList<Map<String, String>> mList;

    public ChangeCarAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(ArrayList<Map<String, String>> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place rather than dropping it, so a later addList still has a list to
     * append to. With a null list it only notifies the view.
     */
    public void clearList() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Requires a non-null list from an earlier setList, since it appends to mList directly.
     */
    public void addList(ArrayList<Map<String, String>> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<Map<String, String>> getList() {
        return mList;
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
        // The position doubles as the row id, so ids follow positions rather than items when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflation and findViewById run only when the ListView has no row to recycle. Otherwise
        // the holder cached in the tag gives direct access to the child views.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_change_car, null);
            holder.iv_shangjia_bg_change_car = (ImageView) view.findViewById(R.id.iv_shangjia_bg_change_car);
            holder.tv_title_shangjia_geyan_change_car = (TextView) view.findViewById(R.id.tv_title_shangjia_geyan_change_car);
            holder.tv_content_shangjia_geyan_change_car = (TextView) view.findViewById(R.id.tv_content_shangjia_geyan_change_car);
            holder.iv_shangjia_head_change_car = (ImageView) view.findViewById(R.id.iv_shangjia_head_change_car);
            holder.rl_list_item_change_car = (RelativeLayout) view.findViewById(R.id.rl_list_item_change_car);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Final so the click listener below can capture this position's map. The listener is
        // replaced on every bind, so a recycled row opens the item it currently shows, not the one
        // it showed before.
        final Map<String, String> changeCarMap = mList.get(position);
        AllUtils.getInstance().displayImage(holder.iv_shangjia_bg_change_car, changeCarMap.get("thumb"), 0, 0);
        AllUtils.getInstance().displayImage(holder.iv_shangjia_head_change_car, changeCarMap.get("head"), 2, 0);
        // String concatenation turns a missing key into the text "null" instead of passing null to
        // setText.
        holder.tv_title_shangjia_geyan_change_car.setText("" + changeCarMap.get("title"));
        holder.tv_content_shangjia_geyan_change_car.setText("" + changeCarMap.get("memo"));
        holder.rl_list_item_change_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every extra is a String taken as-is from the map, so a key absent from the map
                // arrives as a null extra.
                Intent intent = new Intent(mContext, ChangeCarDetailActivity.class);
                intent.putExtra("linkurl",changeCarMap.get("linkurl"));
                intent.putExtra("companyid",changeCarMap.get("companyid"));
                intent.putExtra("id",changeCarMap.get("id"));
                intent.putExtra("tel",changeCarMap.get("tel"));
                intent.putExtra("isfav",changeCarMap.get("isfav"));
                intent.putExtra("head",changeCarMap.get("head"));
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Holds one inflated row's child views so rebinding skips the findViewById lookups.
     */
    public static class ViewHolder {
        ImageView iv_shangjia_head_change_car;
        ImageView iv_shangjia_bg_change_car;
        TextView tv_title_shangjia_geyan_change_car;
        TextView tv_content_shangjia_geyan_change_car;
        RelativeLayout rl_list_item_change_car;
    }
}
