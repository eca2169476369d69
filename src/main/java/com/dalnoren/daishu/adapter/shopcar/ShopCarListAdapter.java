/*
 * Backs a single-choice list of car entries, where each row shows a map's title. The row whose
 * position equals selectItem is highlighted with a visible background image and white text, and
 * all other rows get no background and black text. The selection lives only in selectItem, which
 * refreshView compares with the position it is given.
 */
package com.dalnoren.daishu.adapter.shopcar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;

import java.util.Map;

public class ShopCarListAdapter extends AllBaseAdapter<Map<String, String>> {
    /**
     * -1 matches no position, so no row is highlighted until a selection is set.
     */
    private int selectItem = -1;

    public ShopCarListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new ShopCarListHolder();
    }

    /**
     * 设置item 被选中
     */
    public void setSelectedItem(int selectItem) {
        // Only stores the index. Rows already drawn keep their look until the list redraws them,
        // unlike with setDefSelect.
        this.selectItem = selectItem;
    }

    public void setDefSelect(int selectItem) {
        this.selectItem = selectItem;
        // notifyDataSetInvalidated makes the list rebuild its rows, so the new highlight shows at
        // once.
        this.notifyDataSetInvalidated();
    }

    public class ShopCarListHolder extends AllBaseAdapter.BaseViewHolder {

        TextView tv_car_pinpai_list_item_shop_car_activity;
        ImageView img_bg;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_shop_car_activity, null);
            tv_car_pinpai_list_item_shop_car_activity = (TextView)
                    view.findViewById(R.id.tv_car_pinpai_list_item_shop_car_activity);
            img_bg = (ImageView) view.findViewById(R.id.img_bg);
            return view;
        }

        @Override
        public void refreshView(int position) {
            // Both branches set visibility and color, so no earlier highlight stays on this view
            // when it is filled for another position.
            if (selectItem == position) {
                img_bg.setVisibility(View.VISIBLE);
                tv_car_pinpai_list_item_shop_car_activity.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                img_bg.setVisibility(View.GONE);
                tv_car_pinpai_list_item_shop_car_activity.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            // The size check guards only an empty list. A non-empty list still needs position to
            // be within range for get.
            if (mList.size() > 0) {
                Map<String, String> item = mList.get(position);
                if (item != null) {
                    tv_car_pinpai_list_item_shop_car_activity.setText("" + item.get("title"));
                }
            }
        }
    }
}
