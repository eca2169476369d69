/*
 * Shows a list of partner stores, one string map per row. getHolder supplies a PartnerStoreHolder
 * whose initView inflates list_item_partner_store_activity and caches one image view and two text
 * views. Its refreshView copies the thumb, name and phone values of the map at that position in
 * mList into those views.
 */
package com.dalnoren.daishu.adapter.partner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class PartnerStoreAdapter extends AllBaseAdapter<Map<String, String>> {
    public PartnerStoreAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new PartnerStoreHolder();
    }

    public class PartnerStoreHolder extends AllBaseAdapter.BaseViewHolder {

        public ImageView mIv_user_head_list_item_partner_store_city;
        public TextView tv_user_name_list_item_partner_store_city;
        public TextView tv_user_phone_list_item_partner_store_city;


        @Override
        public View initView() {
            // Caching the views in fields lets refreshView fill the row for any position without
            // repeated lookups.
            View view = View.inflate(mContext, R.layout.list_item_partner_store_activity, null);
            mIv_user_head_list_item_partner_store_city = (ImageView)
                    view.findViewById(R.id.iv_user_head_list_item_partner_store_city);
            tv_user_name_list_item_partner_store_city = (TextView)
                    view.findViewById(R.id.tv_user_name_list_item_partner_store_city);
            tv_user_phone_list_item_partner_store_city = (TextView)
                    view.findViewById(R.id.tv_user_phone_list_item_partner_store_city);
            return view;
        }

        @Override
        public void refreshView(int position) {
            Map<String, String> item = mList.get(position);
            // A null entry is skipped, so the row's views keep what they last showed. Name and
            // phone are shown exactly as stored, with no label or formatting.
            if(item != null ){
                AllUtils.getInstance().displayImage(
                        mIv_user_head_list_item_partner_store_city, item.get("thumb"), 2, 0);
                tv_user_name_list_item_partner_store_city.setText(item.get("name"));
                tv_user_phone_list_item_partner_store_city.setText(item.get("phone"));
            }
        }
    }
}
