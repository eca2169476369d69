/*
 * Binds each row of a car shop home list from a ShopMainInfo, choosing one of two layouts inside
 * the same inflated row by the id of its car type. Ids "2" and "3" show a title image and up to
 * three car cells, filled from the first three entries of the car list with either discount
 * pricing or down and monthly payments. Ids "4" and "5" hide the cells and show a single
 * full-width picture. Row children are found once per inflated view and kept in a ViewCache stored
 * as the view's tag, and every bind resizes the children from the screen width and wires click
 * listeners with the row position.
 */
package com.dalnoren.daishu.New.Adapter.CarShop;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.Frame.uitl.UIUtil;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopMainInfo;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopMainTypeBean;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopMainTypeListBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

public class ShopCarMainAdapter extends MyBaseAdapter<ShopMainInfo> {
    /**
     * Screen width in pixels, read once when the adapter is built; the field initializer runs
     * after the base constructor, so getContext() is already usable here. Every size set in
     * getView derives from this value.
     */
    private int width = getContext().getResources().getDisplayMetrics().widthPixels;

    public ShopCarMainAdapter(Context context, List<ShopMainInfo> dataSet) {
        super(context, dataSet);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated view gets a cache; a recycled convertView already carries the
        // ViewCache set as its tag, so its children are not searched again.
        if (convertView == null) {
            convertView = inflate(R.layout.item_carshopimgs);
            // the cache attaches itself to the view as its tag
            new ViewCache(convertView);
        }

        ViewCache cache = (ViewCache) convertView.getTag();
        ShopMainInfo data = getItem(position);

        // Sizes are integer maths on the screen width, applied on every bind. For a 1080 px
        // screen: the first cell is 1080 × 308 (1080 / 7 = 154, × 2), and the second and third
        // cells are 540 × 308 each, so they sit side by side under the first.
        cache.lly_back1.getLayoutParams().width = width;
        cache.lly_back1.getLayoutParams().height = width / 7 * 2;
        cache.lly_back2.getLayoutParams().width = width / 2;
        cache.lly_back2.getLayoutParams().height = width / 7 * 2;
        cache.lly_back3.getLayoutParams().width = width / 2;
        cache.lly_back3.getLayoutParams().height = width / 7 * 2;
        // The title image height is the width less UIUtil.px2dp(context, 10), divided by 7.
        cache.img_title.getLayoutParams().height = (int) (width - UIUtil.px2dp(getContext(), 10)) / 7;
        // The single picture is full width with height width / 5 * 2, for example 1080 / 5 = 216,
        // × 2 = 432.
        cache.img_pic.getLayoutParams().height = width / 5 * 2;
        cache.img_pic.getLayoutParams().width = width;

        // With no car type the sizes above and the click listeners below still apply, but no
        // content or visibility is changed.
        if (data.getCartypeid() != null) {

            ShopMainTypeBean type = data.getCartypeid();
            // Ids "2" and "3" share the three-cell layout and differ only in the title image and
            // in which price fields each cell shows.
            if (type.getId().equals("2") || type.getId().equals("3")) {
                if (type.getId().equals("2")) {
                    cache.img_title.setBackground(getContext().getResources().getDrawable(R.mipmap.ico_shopcar_tejia));
                } else {
                    cache.img_title.setBackground(getContext().getResources().getDrawable(R.mipmap.ico_shopcar_fenqi));
                }
                // The two layouts share one row view, so each branch sets both visibilities,
                // hiding the picture here and showing the cell group.
                cache.img_pic.setVisibility(View.GONE);
                cache.lly_pic.setVisibility(View.VISIBLE);
                if (data.getCarid() != null) {
                    List<ShopMainTypeListBean> list = data.getCarid();
                    if (HyUtil.isNoEmpty(list)) {
                        // Cell 1 takes list entry 0; the size check guards the get, and a null
                        // entry is treated like a missing one.
                        if (list.size() > 0 && list.get(0) != null) {
                            ShopMainTypeListBean listBean = list.get(0);
                            // A title that fails HyUtil.isNoEmpty shows "--", while the price
                            // fields below fall back to "0".
                            cache.txt_carname.setText(HyUtil.isNoEmpty(listBean.getTitle()) ? listBean.getTitle() : "--");
                            if (type.getId().equals("2")) {
                                // For id "2" the main price is the discount with the 万 suffix, for
                                // example "12.98" becomes "12.98万", and the second line is the
                                // guide price in 元.
                                cache.txt_carpay.setText(String.format("%1$s万", HyUtil.isNoEmpty(listBean.getDiscount()) ? listBean.getDiscount() : "0"));
                                cache.txt_monthpay.setText(String.format("指导价%1$s元", HyUtil.isNoEmpty(listBean.getPrice()) ? listBean.getPrice() : "0"));
                                // Paint.setFlags replaces all paint flags rather than adding one,
                                // so this leaves strike-through as the only flag on the guide
                                // price.
                                cache.txt_monthpay.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            } else if (type.getId().equals("3")) {
                                // For id "3" the cell shows the down payment and the monthly
                                // payment instead of discount and guide price.
                                cache.txt_carpay.setText(String.format("首付:%1$s", HyUtil.isNoEmpty(listBean.getDown_payments()) ? listBean.getDown_payments() : "0"));
                                cache.txt_monthpay.setText(String.format("月供:%1$s元", HyUtil.isNoEmpty(listBean.getMonth_payments()) ? listBean.getMonth_payments() : "0"));
                                // Clearing the flags is needed because a recycled view may still
                                // carry the strike-through set while it showed an id "2" row.
                                cache.txt_monthpay.getPaint().setFlags(0);
                            }
                            // The cell image is always the entry's thumb1, whichever pricing mode
                            // is used.
                            ComUtil.displayImage(getContext(), cache.img1, listBean.getThumb1());
                            cache.lly_back1.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the empty cell's space, so the
                            // other cells stay at their fixed sizes and positions.
                            cache.lly_back1.setVisibility(View.INVISIBLE);
                        }
                        // Cell 2 repeats cell 1's rules on entry 1, writing to the "2"-suffixed
                        // views.
                        if (list.size() > 1 && list.get(1) != null) {
                            ShopMainTypeListBean listBean = list.get(1);
                            cache.txt_carname2.setText(HyUtil.isNoEmpty(listBean.getTitle()) ? listBean.getTitle() : "--");
                            if (type.getId().equals("2")) {
                                cache.txt_carpay2.setText(String.format("%1$s万", HyUtil.isNoEmpty(listBean.getDiscount()) ? listBean.getDiscount() : "0"));
                                cache.txt_monthpay2.setText(String.format("指导价%1$s元", HyUtil.isNoEmpty(listBean.getPrice()) ? listBean.getPrice() : "0"));
                                cache.txt_monthpay2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            } else if (type.getId().equals("3")) {
                                cache.txt_carpay2.setText(String.format("首付:%1$s", HyUtil.isNoEmpty(listBean.getDown_payments()) ? listBean.getDown_payments() : "0"));
                                cache.txt_monthpay2.setText(String.format("月供:%1$s元", HyUtil.isNoEmpty(listBean.getMonth_payments()) ? listBean.getMonth_payments() : "0"));
                                cache.txt_monthpay2.getPaint().setFlags(0);
                            }
                            ComUtil.displayImage(getContext(), cache.img2, listBean.getThumb1());
                            cache.lly_back2.setVisibility(View.VISIBLE);
                        } else {
                            cache.lly_back2.setVisibility(View.INVISIBLE);
                        }

                        // Cell 3 repeats the same rules on entry 2; entries past index 2 are never
                        // shown.
                        if (list.size() > 2 && list.get(2) != null) {
                            ShopMainTypeListBean listBean = list.get(2);
                            cache.txt_carname3.setText(HyUtil.isNoEmpty(listBean.getTitle()) ? listBean.getTitle() : "--");
                            if (type.getId().equals("2")) {
                                cache.txt_carpay3.setText(String.format("%1$s万", HyUtil.isNoEmpty(listBean.getDiscount()) ? listBean.getDiscount() : "0"));
                                cache.txt_monthpay3.setText(String.format("指导价%1$s元", HyUtil.isNoEmpty(listBean.getPrice()) ? listBean.getPrice() : "0"));
                                cache.txt_monthpay3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            } else if (type.getId().equals("3")) {
                                cache.txt_carpay3.setText(String.format("首付:%1$s", HyUtil.isNoEmpty(listBean.getDown_payments()) ? listBean.getDown_payments() : "0"));
                                cache.txt_monthpay3.setText(String.format("月供:%1$s元", HyUtil.isNoEmpty(listBean.getMonth_payments()) ? listBean.getMonth_payments() : "0"));
                                cache.txt_monthpay3.getPaint().setFlags(0);
                            }
                            ComUtil.displayImage(getContext(), cache.img3, listBean.getThumb1());
                            cache.lly_back3.setVisibility(View.VISIBLE);
                        } else {
                            cache.lly_back3.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else if (type.getId().equals("4")||type.getId().equals("5")) {
                cache.img_pic.setVisibility(View.VISIBLE);
                cache.lly_pic.setVisibility(View.GONE);
                if (type.getId().equals("4")) {
                    cache.img_pic.setBackground(getContext().getResources().getDrawable(R.mipmap.ico_shopcar_haoche));
                }else if(type.getId().equals("5")){
                    cache.img_pic.setBackground(getContext().getResources().getDrawable(R.mipmap.ico_shopcar_allcar));
                }
            }
        }
        // Listeners are wired on every bind, not only when the view is first inflated, so a
        // recycled view is handed the position of the row it now shows. The same five targets are
        // passed whichever layout is visible.
        setOnClickListener(cache.frame_title, position);
        setOnClickListener(cache.img_pic, position);
        setOnClickListener(cache.lly_back1, position);
        setOnClickListener(cache.lly_back2, position);
        setOnClickListener(cache.lly_back3, position);

        return convertView;
    }

    /**
     * Holds the row's child views, looked up once per inflated view so later binds reuse them
     * through the tag.
     */
    class ViewCache {
        private View view;
        private TextView txt_carname;
        private TextView txt_carname2;
        private TextView txt_carname3;
        private TextView txt_carpay;
        private TextView txt_carpay2;
        private TextView txt_carpay3;
        private TextView txt_monthpay;
        private TextView txt_monthpay2;
        private TextView txt_monthpay3;
        private LinearLayout rel_name;
        private LinearLayout lly;
        private ImageView img_title;
        private LinearLayout lly_back1;
        private LinearLayout lly_back2;
        private LinearLayout lly_back3;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private ImageView img_pic;
        private LinearLayout lly_pic;
        private FrameLayout frame_title;

        /**
         * Setting the tag lets getView recover this cache from any recycled convertView. Every
         * child is found through the base adapter's getView(View, int) lookup helper, by its
         * layout id.
         */
        public ViewCache(View convertView) {
            convertView.setTag(this);
            txt_carname = getView(convertView, R.id.txt_carname);
            txt_carname2 = getView(convertView, R.id.txt_carname2);
            txt_carname3 = getView(convertView, R.id.txt_carname3);
            txt_carpay = getView(convertView, R.id.txt_carpay);
            txt_carpay2 = getView(convertView, R.id.txt_carpay2);
            txt_carpay3 = getView(convertView, R.id.txt_carpay3);
            txt_monthpay = getView(convertView, R.id.txt_monthpay);
            txt_monthpay2 = getView(convertView, R.id.txt_monthpay2);
            txt_monthpay3 = getView(convertView, R.id.txt_monthpay3);
            rel_name = getView(convertView, R.id.rel_name);
            lly = getView(convertView, R.id.lly);
            img_title = getView(convertView, R.id.img_title);
            lly_back1 = getView(convertView, R.id.lly_back1);
            lly_back2 = getView(convertView, R.id.lly_back2);
            lly_back3 = getView(convertView, R.id.lly_back3);
            img1 = getView(convertView, R.id.img1);
            img2 = getView(convertView, R.id.img2);
            img3 = getView(convertView, R.id.img3);
            view = getView(convertView, R.id.view);
            img_pic=getView(convertView,R.id.img_pic);
            lly_pic=getView(convertView,R.id.lly_pic);
            frame_title=getView(convertView,R.id.frame_title);

        }
    }
}
