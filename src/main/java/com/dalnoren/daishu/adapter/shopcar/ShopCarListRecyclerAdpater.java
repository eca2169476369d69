/*
 * Binds car listings, each a string map, into a RecyclerView through BaseQuickAdapter, whose
 * convert fills one item view per bind. type picks the price display: 2 shows a struck-through
 * guide price, a discount price and a sales-status badge, and any other value shows only the plain
 * price. setContext must run before binding, because it supplies the screen width used to size
 * each picture as a square and the context the share popup is built with. setShareRootView
 * supplies the view the popup is shown over, and each item's share button leads to shareToPeople.
 */
package com.dalnoren.daishu.adapter.shopcar;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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

public class ShopCarListRecyclerAdpater extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    /**
     * The cached popup and the url it was built for. shareToPeople compares new urls with
     * mShareUrl to decide whether to rebuild the popup.
     */
    private SharePopupWindow mSharePopupWindow;
    private String mShareUrl;
    private LinearLayout ll_root_shop_car_activity;
    private Context mMyContext;
    private int type;
    /**
     * Screen width in pixels, set by setContext. It stays 0 until then, which would make every
     * picture zero-sized.
     */
    private int width;

    public ShopCarListRecyclerAdpater(@LayoutRes int layoutResId, @Nullable List<Map<String, String>> list, int type) {
        super(layoutResId, list);
        this.type = type;
    }

    public void setContext(Context context) {
        this.mMyContext = context;
        width = mMyContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Map<String, String> item) {
        // Only adapter position 1 shows the hint text. Every other position hides it explicitly,
        // because RecyclerView reuses item views across positions.
        if (1 != helper.getAdapterPosition()) {
            helper.getView(R.id.tv_hint_recycler_item_shop_car_activity).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_hint_recycler_item_shop_car_activity).setVisibility(View.VISIBLE);
        }
        ImageView icon = helper.getView(R.id.icon);
        TextView tv_car_price = helper.getView(R.id.tv_car_price_recycler_item_shop_car_activity);
        TextView tv_zhidaojia = helper.getView(R.id.zhidaojia);
        // setFlags replaces the paint's flags with the strike-through flag, so the guide price is
        // drawn crossed out.
        tv_zhidaojia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (type == 2) {
            tv_zhidaojia.setText("指导价" + item.get("price") + "万");
            tv_zhidaojia.setVisibility(View.VISIBLE);
            tv_car_price.setText("¥" + item.get("discount") + "万");
            icon.setVisibility(View.VISIBLE);
            // For type 2 each map must hold sales_status, because equals is called on it directly.
            // A value of 1 hides the badge, 2 and 3 each set their own image, and any other value
            // leaves the badge visible with whatever image it already had.
            if (item.get("sales_status").equals("1")) {
                icon.setVisibility(View.GONE);
            } else if (item.get("sales_status").equals("2")) {
                icon.setImageResource(R.mipmap.ico_shopcarmain);
            } else if (item.get("sales_status").equals("3")) {
                icon.setImageResource(R.mipmap.ico_shopcartejia);
            }

        } else {
            // Other types show price without the 万 suffix and hide both the badge and the guide
            // price.
            tv_car_price.setText("¥" + item.get("price"));
            icon.setVisibility(View.GONE);
            tv_zhidaojia.setVisibility(View.GONE);
        }


        helper.setText(R.id.tv_car_pinpai_recycler_item_shop_car_activity, "" + item.get("title"))
                .setText(R.id.number, item.get("sale_nums") + "人付款");
        ImageView imageView = helper.getView(R.id.iv_car_pic_recycler_item_shop_car_activity);
        // Writing into the existing layout params makes the picture a square half the screen wide.
        // For example, a screen 1080 px wide gives 540 by 540.
        imageView.getLayoutParams().width = width / 2;
        imageView.getLayoutParams().height = width / 2;
        Log.e("TAG_width", "" + imageView.getLayoutParams().width);
        Log.e("TAG_height", "" + imageView.getLayoutParams().height);
        AllUtils.getInstance().displayImage(imageView, item.get("thumb"), 0, 0);
        // A new listener is set on every bind, so a click shares the item bound now and not one
        // from an earlier position.
        helper.getView(R.id.iv_share_recycler_item_shop_car_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = item.get("linkurl");
                // Items with no linkurl, or an empty one, do nothing on click. Otherwise the
                // relative link is appended to a fixed base address.
                if (!TextUtils.isEmpty(url)) {
                    shareToPeople("http://app.sample-shop.example/" + url);
                }
            }
        });
    }

    /**
     * The popup and its title/url map are created on the first call and again whenever the url
     * differs from the last one; otherwise later calls reuse that instance.
     */
    public void shareToPeople(String url) {
        // url must not be null, because equals is called on it. convert only passes non-empty
        // strings.
        if (mSharePopupWindow == null || !url.equals(mShareUrl)) {
            mShareUrl = url;
            HashMap<String, String> map = new HashMap<>();
            map.put("title", "袋鼠好车");
            map.put("url", url);
            mSharePopupWindow = new SharePopupWindow(mMyContext, map);
        }
        // Without a root view from setShareRootView, the popup is still built or kept but never
        // shown.
        if (ll_root_shop_car_activity == null) {
            return;
        }
        mSharePopupWindow.showAtLocation(ll_root_shop_car_activity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The listener is set again on each show and dismisses the popup once a share option is
        // clicked.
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
