/*
 * Binds car listings, each a string map, into a RecyclerView through BaseQuickAdapter, with
 * convert filling one item per bind. It sets each item's height in code and makes adapter position
 * 1 taller so its hint text fits. type chooses between the discount display with guide price and
 * sales badge (type 2) and a single plain price. setContext provides the context the share popup
 * is built with, and setShareRootView provides the view it is shown over; both are needed before a
 * share tap shows anything.
 */
package com.dalnoren.daishu.adapter.shopcar;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.view.SharePopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarRecyclerAdpater extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {


    /**
     * The cached popup and the url it was built for. shareToPeople rebuilds the popup only when a
     * different url arrives.
     */
    private SharePopupWindow mSharePopupWindow;
    private String mShareUrl;
    private LinearLayout ll_root_shop_car_activity;
    private Context mMyContext;
    private int type;

    public ShopCarRecyclerAdpater(@LayoutRes int layoutResId, @Nullable List<Map<String, String>> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    public void setContext(Context context) {
        this.mMyContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Map<String, String> item) {
        ViewGroup.LayoutParams lp1 = null;
        // Each bind replaces the item root's layout params with full width and a fixed height from
        // dip2px: 230 at most positions and 260 at position 1, where the hint is visible. Both
        // branches set height and hint visibility, because recycled views would otherwise keep the
        // values of their last position.
        if (1 != helper.getAdapterPosition()) {
            lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AllUtils.getInstance().dip2px(230));
            helper.getView(R.id.ll_recycler_item_shop_car_activity).setLayoutParams(lp1);
            helper.getView(R.id.tv_hint_recycler_item_shop_car_activity).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_hint_recycler_item_shop_car_activity).setVisibility(View.VISIBLE);
            lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AllUtils.getInstance().dip2px(260));
            helper.getView(R.id.ll_recycler_item_shop_car_activity).setLayoutParams(lp1);
        }
        ImageView icon = helper.getView(R.id.icon);
        TextView tv_car_price = helper.getView(R.id.tv_car_price_recycler_item_shop_car_activity);
        TextView tv_zhidaojia = helper.getView(R.id.zhidaojia);
        // setFlags replaces the paint's flags with the strike-through flag, so the guide price
        // appears crossed out.
        tv_zhidaojia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (type == 2) {
            tv_zhidaojia.setText("指导价" + item.get("price") + "万");
            tv_zhidaojia.setVisibility(View.VISIBLE);
            tv_car_price.setText("¥" + item.get("discount") + "万");
            icon.setVisibility(View.VISIBLE);
            // For type 2 each map must carry sales_status, because equals is called on it
            // directly. A value of 1 hides the badge, 2 and 3 pick their own images, and any other
            // value leaves the badge visible with its previous image.
            if (item.get("sales_status").equals("1")) {
                icon.setVisibility(View.GONE);
            } else if (item.get("sales_status").equals("2")) {
                icon.setImageResource(R.mipmap.ico_shopcarmain);
            } else if (item.get("sales_status").equals("3")) {
                icon.setImageResource(R.mipmap.ico_shopcartejia);
            }

        } else {
            // Other types show only price, with no 万 suffix, and hide the badge and the guide
            // price.
            tv_car_price.setText("¥" + item.get("price"));
            icon.setVisibility(View.GONE);
            tv_zhidaojia.setVisibility(View.GONE);
        }


        helper.setText(R.id.tv_car_pinpai_recycler_item_shop_car_activity, "" + item.get("title"))
                .setText(R.id.number, item.get("sale_nums") + "人付款");
        ImageView imageView = helper.getView(R.id.iv_car_pic_recycler_item_shop_car_activity);
        // The picture keeps the size from its layout. Only the image is loaded here.
        AllUtils.getInstance().displayImage(imageView, item.get("thumb"), 0, 0);
        // The listener is replaced on each bind so a click shares the item currently bound to this
        // view.
        helper.getView(R.id.iv_share_recycler_item_shop_car_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = item.get("linkurl");
                // An empty or absent linkurl makes the click do nothing. Otherwise the relative
                // link is appended to a fixed base address.
                if (!TextUtils.isEmpty(url)) {
                    shareToPeople("http://app.sample-shop.example/" + url);
                }
            }
        });

    }

    /**
     * The popup and its map are built on the first call and again for a different url, and reused
     * otherwise.
     */
    public void shareToPeople(String url) {
        // url must be non-null, because equals is called on it. convert only passes non-empty
        // strings.
        if (mSharePopupWindow == null || !url.equals(mShareUrl)) {
            mShareUrl = url;
            HashMap<String, String> map = new HashMap<>();
            map.put("title", "袋鼠好车");
            map.put("url", url);
            mSharePopupWindow = new SharePopupWindow(mMyContext, map);
        }
        // If no root view was set through setShareRootView, the popup is built or kept but not
        // shown.
        if (ll_root_shop_car_activity == null) {
            return;
        }
        mSharePopupWindow.showAtLocation(ll_root_shop_car_activity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Set on each show, the listener dismisses the popup after a share option is clicked.
        mSharePopupWindow.setOnShareClickListener(new SharePopupWindow.OnShareClickListener() {
            @Override
            public void onShareClick() {
                mSharePopupWindow.dismiss();
            }
        });
    }

    public void setShareRootView(LinearLayout ll_root_shop_car_activity) {
        this.ll_root_shop_car_activity = ll_root_shop_car_activity;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
