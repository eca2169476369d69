/*
 * Adapter that turns a list of string maps into rows showing a user's head picture, a car logo, a
 * nickname, a phone number and a plate. getHolder supplies a holder whose initView inflates the
 * row layout and looks up its views once. Its refreshView then fills those views from the map at a
 * given list position.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class AccreditContactsAdapter extends AllBaseAdapter<Map<String,String>>{
    public AccreditContactsAdapter(Context context){
        super(context);
    }

    public AllBaseAdapter.BaseViewHolder getHolder(){
        return new AccreditContactsHolder();
    }

    public class AccreditContactsHolder extends BaseViewHolder {
        public ImageView mIv_accredit_user_head_list_item_accredit_contacts;
        public ImageView mIv_accredit_car_pic_list_item_accredit_contacts;
        public TextView tv_accredit_user_name_list_item_accredit_contacts;
        public TextView tv_accredit_user_phone_list_item_accredit_contacts;
        public TextView tv_accredit_car_num_list_item_accredit_contacts;
        public RelativeLayout rl_root_list_item_accredit_contacts;
        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_accredit_contacts,null);
            // These lookups run once per inflated row, so refreshView can reuse the stored fields
            // when a row is bound to another position.
            mIv_accredit_user_head_list_item_accredit_contacts = view.findViewById(R.id.iv_user_head_list_item_recommend_money);
            mIv_accredit_car_pic_list_item_accredit_contacts = view.findViewById(R.id.iv_accredit_car_pic_list_item_accredit_contacts);
            tv_accredit_user_name_list_item_accredit_contacts = view.findViewById(R.id.tv_user_name_list_item_recommend_money);
            tv_accredit_user_phone_list_item_accredit_contacts = view.findViewById(R.id.tv_user_phone_list_item_recommend_money);
            tv_accredit_car_num_list_item_accredit_contacts = view.findViewById(R.id.tv_level_list_item_recommend_money);
            rl_root_list_item_accredit_contacts = view.findViewById(R.id.rl_root_list_item_accredit_contacts);


            return view;
        }

        @Override
        public void refreshView(int position) {
            // A null map leaves every view as it was, so a reused row keeps showing whatever it
            // was last bound to.
            Map<String, String> map = mList.get(position);
            if (map != null){
                // Both images go through the same shared AllUtils helper with the same two
                // trailing arguments, taking their sources from the "header" and "logo" keys.
                AllUtils.getInstance().displayImage(mIv_accredit_user_head_list_item_accredit_contacts,map.get("header"),2,0);
                AllUtils.getInstance().displayImage(mIv_accredit_car_pic_list_item_accredit_contacts,map.get("logo"),2,0);

                // Prefixing "" makes a missing key appear as the text "null" instead of passing
                // null to setText.
                tv_accredit_user_name_list_item_accredit_contacts.setText("" + map.get("nickname"));
                tv_accredit_user_phone_list_item_accredit_contacts.setText("" + map.get("phone"));
                // The plate is the province key followed by the number, for example "A" and
                // "12345" give "A12345". A missing part shows as "null".
                tv_accredit_car_num_list_item_accredit_contacts.setText(map.get("prov_key") + map.get("num"));
            }

        }
    }
}
