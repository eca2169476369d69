/*
 * Lists referral earnings. Each row is a string map carrying an avatar, nickname, phone, total
 * earnings and referral level, bound into a fixed row layout. A row with a null map keeps its
 * previous content.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

/**
 * 车控 推荐人账户 适配器
 */
public class RecommendMoneyAdapter extends AllBaseAdapter<Map<String, String>> {

    public RecommendMoneyAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new RecommendMoneyHolder();
    }

    public class RecommendMoneyHolder extends BaseViewHolder {

        public ImageView iv_user_head_list_item_recommend_money;
        public TextView tv_user_name_list_item_recommend_money;
        public TextView tv_user_phone_list_item_recommend_money;
        public TextView tv_money_list_item_recommend_money;
        public TextView tv_level_list_item_recommend_money;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_recommend_money, null);
            iv_user_head_list_item_recommend_money = (ImageView) view.findViewById(R.id.iv_user_head_list_item_recommend_money);
            tv_user_name_list_item_recommend_money = (TextView) view.findViewById(R.id.tv_user_name_list_item_recommend_money);
            tv_user_phone_list_item_recommend_money = (TextView) view.findViewById(R.id.tv_user_phone_list_item_recommend_money);
            tv_money_list_item_recommend_money = (TextView) view.findViewById(R.id.tv_money_list_item_recommend_money);
            tv_level_list_item_recommend_money = (TextView) view.findViewById(R.id.tv_level_list_item_recommend_money);
            return view;
        }

        @Override
        public void refreshView(int position) {
            Map<String, String> map = mList.get(position);
            if (map != null) {
                // header is the avatar image address handed to AllUtils for loading.
                AllUtils.getInstance().displayImage(iv_user_head_list_item_recommend_money, map.get("header"), 2, 0);
                // Prefixing "" turns a missing value into the text "null" rather than passing null
                // to setText; the phone line below does the same.
                tv_user_name_list_item_recommend_money.setText("" + map.get("nickname"));
                tv_user_phone_list_item_recommend_money.setText("" + map.get("mphone"));
                // Earnings always read as a gain, e.g. total_price "12.50" shows "+12.50", and a
                // missing value shows "+null".
                tv_money_list_item_recommend_money.setText("+" + map.get("total_price"));
                // Only "1" gives the first level; "2", any other value or a missing key all show
                // the second level.
                String level = "1".equals(map.get("level")) ? "一级" : "二级";
                tv_level_list_item_recommend_money.setText("" + level );
            }
        }
    }
}
