/*
 * Lists booking records, each a map of strings, on top of AllBaseAdapter's holder pattern.
 * getHolder hands out a RecommendMoneyHolder. That holder's initView inflates yuyue_list_item and
 * looks up its views, and its refreshView binds the record at a position from the inherited mList.
 * The record's status ("0" to "3") and, for status 3, its payment flag decide which icon, code
 * panel and price views are visible. Taps on the row body and on the status icon go to an
 * OrderDetailListener, which must be set before the user can tap.
 */
package com.dalnoren.daishu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoren.daishu.Interface.OrderDetailListener;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class YuYueListAdapter extends AllBaseAdapter<Map<String, String>> {

    /**
     * Called without a null check by both click handlers, so it must be set before any row can be
     * tapped.
     */
    public OrderDetailListener listener;

    public void setListener(OrderDetailListener listener) {
        this.listener = listener;
    }

    public YuYueListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder getHolder() {
        // Each holder owns the views of a single inflated row.
        return new RecommendMoneyHolder();
    }

    public class RecommendMoneyHolder extends BaseViewHolder {
        public ImageView img;
        public ImageView type_icon;
        public TextView shopaddress;
        public TextView phone;
        public TextView shopname;
        public TextView content;
        public TextView time;
        public TextView label;
        public TextView yuyuenumber;
        public TextView order_sn;
        private TextView txt_remark;
        private TextView txt_price;

        private RelativeLayout lly_yuyuecode;

        private LinearLayout lly_click;

        /**
         * Suppresses lint's cast check for the findViewById casts below.
         */
        @SuppressLint("WrongViewCast")
        @Override
        public View initView() {
            // No parent is given to inflate, so the row's views come only from the layout
            // resource.
            View inflate = View.inflate(mContext, R.layout.yuyue_list_item, null);
            img = (ImageView) inflate.findViewById(R.id.img);
            type_icon = (ImageView) inflate.findViewById(R.id.type_icon);
            shopaddress = (TextView) inflate.findViewById(R.id.shopaddress);
            phone = (TextView) inflate.findViewById(R.id.phone);
            shopname = (TextView) inflate.findViewById(R.id.shopname);
            content = (TextView) inflate.findViewById(R.id.content);
            order_sn = (TextView) inflate.findViewById(R.id.order_sn);
            time = (TextView) inflate.findViewById(R.id.time);
            label = (TextView) inflate.findViewById(R.id.label);
            yuyuenumber = (TextView) inflate.findViewById(R.id.yuyuenumber);
            txt_remark = (TextView) inflate.findViewById(R.id.txt_remark);
            lly_click = (LinearLayout) inflate.findViewById(R.id.lly_click);
            txt_price = (TextView) inflate.findViewById(R.id.txt_price);

            lly_yuyuecode = (RelativeLayout) inflate.findViewById(R.id.lly_yuyuecode);

            return inflate;
        }

        @Override
        public void refreshView(final int position) {

            // mList and mContext come from AllBaseAdapter. For a null record nothing below runs,
            // so the row keeps whatever the previously bound record showed.
            final Map<String, String> map = mList.get(position);
            if (map == null) {
                return;
            }
            AllUtils.getInstance().displayImage(img, map.get("storeimg"), 2, 0);
            shopname.setText("" + map.get("storename"));
            // The fixed prefixes label each value in the row, for example "contact phone" before
            // the store phone number and "address" before the store address.
            phone.setText("联系电话：" + map.get("storephone"));
            shopaddress.setText("地址：" + map.get("storeaddress"));
            time.setText(map.get("bespeaktime"));
            txt_remark.setText("用户备注:" + map.get("content"));
            content.setText(map.get("storename"));
            lly_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the record id is passed when the row body is tapped.
                    listener.clickOrderdetail(map.get("id"));
                }
            });
            type_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends status, payment, order id and record id, the same fields that choose
                    // the icon's image below, so the listener can tell which action the icon
                    // offered.
                    listener.click(map.get("status"), map.get("payment"), map.get("orderid"), map.get("id"));
                }
            });
            // A switch on a String calls equals on the status, so a missing "status" key throws
            // NullPointerException. A value other than "0" to "3" matches no case and leaves
            // visibilities and the order number as the recycled row had them.
            switch (map.get("status")) {
                // Cancelled records show the cancelled icon and the order number, and hide the
                // booking code, the label and the price.
                case "0"://已经取消
                    type_icon.setImageResource(R.mipmap.pic_orderquxiao);
                    type_icon.setVisibility(View.VISIBLE);
                    yuyuenumber.setVisibility(View.GONE);
                    label.setVisibility(View.GONE);
                    txt_price.setVisibility(View.GONE);
                    order_sn.setText("订单号：" + map.get("bespeakordersn"));
                    break;
                case "1"://预约成功
                    // A code equal to "1" hides the code panel, and any other code shows it. For
                    // example, code "8342" shows the panel with the booking-code prefix followed
                    // by 8342. A missing code throws NullPointerException on equals.
                    yuyuenumber.setText("预约码：" + map.get("code"));
                    if (map.get("code").equals("1")) {
                        lly_yuyuecode.setVisibility(View.GONE);
                    } else {
                        lly_yuyuecode.setVisibility(View.VISIBLE);
                    }
                    label.setVisibility(View.VISIBLE);
                    yuyuenumber.setVisibility(View.VISIBLE);
                    type_icon.setVisibility(View.GONE);
                    txt_price.setVisibility(View.GONE);
                    order_sn.setText("订单号：" + map.get("bespeakordersn"));
                    break;
                case "2"://已删除
                    // Deleted records are laid out like cancelled ones, differing only in the icon
                    // image.
                    type_icon.setImageResource(R.mipmap.pic_orderdel);
                    type_icon.setVisibility(View.VISIBLE);
                    yuyuenumber.setVisibility(View.GONE);
                    label.setVisibility(View.GONE);
                    txt_price.setVisibility(View.GONE);
                    order_sn.setText("订单号：" + map.get("bespeakordersn"));
                    break;
                case "3"://消费状态
                    // Status 3 always shows the amount. Payment "1" selects the view-order icon
                    // and any other value selects the pay icon. The icon is visible either way, so
                    // its click reaches the listener.
                    txt_price.setVisibility(View.VISIBLE);
                    txt_price.setText("订单金额:"+map.get("price"));
                    if (map.get("payment").equals("1")) { // 已经支付 显示查看订单
                        type_icon.setVisibility(View.VISIBLE);
                        type_icon.setImageResource(R.mipmap.ico_ordercheckdetail);
                        order_sn.setText("订单号：" + map.get("bespeakordersn"));
                    } else {
                        type_icon.setImageResource(R.mipmap.ico_orderpay);
                        type_icon.setVisibility(View.VISIBLE);
                        order_sn.setText("订单号：" + map.get("bespeakordersn"));
                    }
                    // The booking code and label are hidden for consumed records, since a recycled
                    // row may have shown them for status 1.
                    yuyuenumber.setVisibility(View.GONE);
                    label.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
