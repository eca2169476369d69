/*
 * Turns a list of string maps, one per shop, into list rows built from the fixshop_item layout.
 * The base adapter asks getHolder for a holder. The holder's initView inflates the row once and
 * keeps its four views in fields. refreshView then fills those views from the map at the given
 * position of mList.
 */
package com.dalnoren.daishu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class FixShopAdapter extends AllBaseAdapter<Map<String, String>> {

    public FixShopAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new RecommendMoneyHolder();
    }

    public class RecommendMoneyHolder extends BaseViewHolder{

        public ImageView shop_img;
        public TextView shopaddress;
        public TextView shopname;
        public TextView shopphone;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.fixshop_item,null);
            shop_img = (ImageView) view.findViewById(R.id.shop_img);
            shopaddress = (TextView) view.findViewById(R.id.shopaddress);
            shopphone = (TextView) view.findViewById(R.id.shopphone);
            shopname = (TextView) view.findViewById(R.id.shopname);
            return view;
        }

        @Override
        public void refreshView(int position) {
            // A null entry skips every setter, so a reused row keeps whatever text and image it
            // showed last.
            Map<String, String> shop = mList.get(position);
            if (shop != null){
                AllUtils.getInstance().displayImage(shop_img,shop.get("thumb"),2,0);
                // Prefixing "" makes a missing key show as the text "null"; the address line
                // passes the value unchanged.
                shopname.setText(""+shop.get("name"));
                shopphone.setText(""+shop.get("phone"));
                shopaddress.setText(shop.get("address"));
            }
        }
    }
}
