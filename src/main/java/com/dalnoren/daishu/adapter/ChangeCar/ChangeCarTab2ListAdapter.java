/*
 * Shows a grid or list of images from one string map whose keys are row positions written as
 * decimal strings. Each value is handed to AllUtils.displayImage for the row at that position.
 * getCount returns the map size, so every row finds its image only when the keys run "0" through
 * size − 1. setMap, clearMap and addMap each notify the view after changing or keeping the map.
 */
package com.dalnoren.daishu.adapter.ChangeCar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class ChangeCarTab2ListAdapter extends BaseAdapter {

    /**
     * Keys are decimal positions ("0", "1", …) and values are image addresses. A null map counts
     * as zero rows.
     */
    public Map<String, String> mMap;
    private final Context mContext;

    public ChangeCarTab2ListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        if (mMap == null) {
            return 0;
        } else {
            return mMap.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Looks up the position as a string, so position 2 reads key "2".
        return mMap.get("" + i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_tab2_change_car_store, null);
            holder.imageView_tab2_item_change_car_store = (ImageView) view.findViewById(R.id.imageView_tab2_item_change_car_store);
            holder.ll_tab2_chang_car_store_item = (LinearLayout) view.findViewById(R.id.ll_tab2_chang_car_store_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (mMap == null) {
            holder.ll_tab2_chang_car_store_item.setVisibility(View.GONE);
        }
        if (mMap != null) {
            // Uses the same key scheme as getItem. For example, a map with keys "0" and "1" gives
            // two rows showing those two images.
            AllUtils.getInstance().displayImage(holder.imageView_tab2_item_change_car_store, mMap.get("" + position), 0, 0);
        }
        return view;
    }

    public static class ViewHolder {
        ImageView imageView_tab2_item_change_car_store;
        LinearLayout ll_tab2_chang_car_store_item;
    }

    public void setMap(Map<String, String> tab2Map) {
        this.mMap = tab2Map;
        notifyDataSetChanged();
    }

    /**
     * Clears the caller's map in place, so a caller still holding a reference to it also sees it
     * empty.
     */
    public void clearMap() {
        if (mMap != null && mMap.size() > 0) {
            mMap.clear();
        }
        notifyDataSetChanged();
    }

    public void addMap(Map<String, String> tab2Map) {
        notifyDataSetChanged();
    }

    public Map<String, String> getMap() {
        return mMap;
    }

}
