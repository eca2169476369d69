/*
 * Adapter for the user's cars. Each row is a swipe layout showing the plate, the brand text, a
 * default-car highlight and the activation state. It has actions for activate, Bluetooth, details,
 * set-default and delete. The set-default request is sent here, and on success the MangeCar
 * listener is asked to refresh. Deletion is handed to the listener's deleteCar. The click then
 * stores the car id and a result check, which deleteCallback runs once when the owner reports on
 * that id. On success the row slides out with the shared translate animation, then the item is
 * removed from mList and the list redrawn.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.ControlCar.ActivateCarActivity;
import com.dalnoren.daishu.activity.ControlCar.BlueToothActivity;
import com.dalnoren.daishu.activity.ControlCar.CarDetailManageActivity;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.view.alan.SwipeLayout;
import com.dalnoren.daishu.view.alan.SwipeLayoutManager;

import java.util.HashMap;
import java.util.Map;

public class ManageCarFragmentAdapter extends AllBaseAdapter<Map<String,String>>{
    /**
     * If this listener is null, set-default success triggers no refresh and delete sends no
     * deleteCar request, yet the click still stores its pending check.
     */
    public MangeCar mDleteCarListener;
    /**
     * Overwritten on every refreshView, so it holds the id of the most recently bound row rather
     * than a chosen one.
     */
    public String mId;

    public ManageCarFragmentAdapter(Context context){
        super(context);
    }

    public AllBaseAdapter.BaseViewHolder getHolder(){
        return new ManageHolder();
    }
    /**
     * Id of the car from the last delete click; deleteCallback only acts on a report for this id.
     */
    private String mDeleteCarId;
    /**
     * Set by deleteCallback just before the stored check runs. The check reads it and resets it to
     * false.
     */
    private boolean mDeleteSucessful;
    /** The result check of the last delete click, run when deleteCallback reports on its car. */
    private Runnable mDeleteResult;

    /**
     * The owner reports the result of deleteCar here. A result for the car of the last delete
     * click runs that click's check; any other (a late one of an earlier click) is ignored.
     */
    public void deleteCallback(String mDeleteCarId,boolean isSuccess) {
        // The parameter shadows the field, so the comparison is against this.mDeleteCarId, the
        // stored id.
        if (mDeleteResult == null || !mDeleteCarId.equals(this.mDeleteCarId)) {
            return;
        }
        this.mDeleteSucessful = isSuccess;
        Runnable result = mDeleteResult;
        // Cleared before running, so a repeated report for the same car finds no check and
        // returns.
        mDeleteResult = null;
        result.run();
    }

    public class ManageHolder extends BaseViewHolder {
        public LinearLayout mLl_list_item_manage_fragment;
        public RelativeLayout rl_list_item_manage_fragment;
        public ImageView mIv_car_pinpai_pic_item_list_manage_frament_car_control;
        public View mView;
        public TextView mTv_car_number_item_list_manage_fragment_car_control;
        public TextView mTv_car_brand_item_list_manage_fragment_car_control;
        private TextView tv_bluetooth_item_list_manage_fragment_car_control;
        public TextView mTv_detail_item_list_manage_fragment_car_control;
        public TextView mTv_actiate_item_list_manage_fragment_car_control;
        public TextView mTvSetDefaultItemListManageFragmentCarControl;
        SwipeLayout swipeLayout;
        TextView tv_delete;



        @Override
        public View initView() {
            // Each new holder rebuilds the adapter-wide animation, so all rows share whichever
            // instance was created last.
            initTranslateAnimation();
            mView = View.inflate(mContext, R.layout.list_item_swipe_delete_manage_frament,null);
            mLl_list_item_manage_fragment = mView.findViewById(R.id.ll_list_item_manage_fragment);
            rl_list_item_manage_fragment = mView.findViewById(R.id.rl_list_item_manage_fragment);
            mIv_car_pinpai_pic_item_list_manage_frament_car_control = mView.findViewById(R.id.iv_car_pinpai_pic_item_list_manage_frament_car_control);
            mTv_car_number_item_list_manage_fragment_car_control = mView.findViewById(R.id.tv_car_number_item_list_manage_fragment_car_control);
            mTv_car_brand_item_list_manage_fragment_car_control = mView.findViewById(R.id.tv_car_brand_item_list_manage_fragment_car_control);
            tv_bluetooth_item_list_manage_fragment_car_control = mView.findViewById(R.id.tv_bluetooth_item_list_manage_fragment_car_control);
            mTv_detail_item_list_manage_fragment_car_control = mView.findViewById(R.id.tv_detail_item_list_manage_fragment_car_control);
            mTv_actiate_item_list_manage_fragment_car_control = mView.findViewById(R.id.tv_actiate_item_list_manage_fragment_car_control);
            mTvSetDefaultItemListManageFragmentCarControl = (TextView) mView.findViewById(R.id.tv_set_default_item_list_manage_fragment_car_control);
            swipeLayout = mView.findViewById(R.id.swipeLayout);
            tv_delete = mView.findViewById(R.id.tv_delete);


            return mView;
        }

        @Override
        public void refreshView(int position) {
            final Map<String,String> map = mList.get(position);
            mId = map.get("id");
            if (map.get("logo") != null){
                AllUtils.getInstance().displayImage(mIv_car_pinpai_pic_item_list_manage_frament_car_control,map.get("logo"),2,0);
            }

            if (map.get("prov_key") != null && map.get("num") != null){
                mTv_car_number_item_list_manage_fragment_car_control.setText(map.get("prov_key") + map.get("num"));
            }

            if (map.get("brand") != null && map.get("series") != null && map.get("module")  != null){
                mTv_car_brand_item_list_manage_fragment_car_control.setText(map.get("brand") + map.get("series") + map.get("module"));
            }

            // An is_default of "1" gets the selected background; any other value gets the plain
            // one, so reused rows are reset either way.
            if (map.get("is_default").equals("1")){
                mLl_list_item_manage_fragment.setBackgroundResource(R.mipmap.bg_selected_listitem_manage_frament_car_control);
            }else {
                mLl_list_item_manage_fragment.setBackgroundResource(R.mipmap.bg_listitem_manage_frament_car_control);
            }

            // When is_active is absent, neither the activation text nor the Bluetooth click is
            // set, so a reused row keeps its previous ones.
            if (map.get("is_active") != null){
                if (map.get("is_active").equals("1")){
                    mTv_actiate_item_list_manage_fragment_car_control.setText("已激活");
                    // A reused row drops the activate click it had for an inactive car.
                    mTv_actiate_item_list_manage_fragment_car_control.setOnClickListener(null);
                }else {
                    mTv_actiate_item_list_manage_fragment_car_control.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The activation screen receives the car id under the "id" extra.
                            Intent activateCarIntent = new Intent(mContext, ActivateCarActivity.class);
                            activateCarIntent.putExtra("id",map.get("id"));
                            mContext.startActivity(activateCarIntent);
                        }
                    });

                    mTv_actiate_item_list_manage_fragment_car_control.setText("未激活");

                }
                tv_bluetooth_item_list_manage_fragment_car_control.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // is_active is read again at click time from the same map captured for
                        // this bind.
                        if (map.get("is_active").equals("1")) {
                            //跳转蓝牙页面
                            Intent intent = new Intent(mContext, BlueToothActivity.class);
                            intent.putExtra("id", map.get("id"));
                            mContext.startActivity(intent);
                        } else {
                            Global.showToast("请先激活车辆", mContext);
                        }
                    }
                });
            }

            // The details screen gets the plate parts, brand, series, module, logo and id as
            // separate string extras.
            mTv_detail_item_list_manage_fragment_car_control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击详情页跳转
                    Intent carIntent = new Intent(mContext, CarDetailManageActivity.class);
                    carIntent.putExtra("prov_key",map.get("prov_key"));
                    carIntent.putExtra("num",map.get("num"));
                    carIntent.putExtra("brand",map.get("brand"));
                    carIntent.putExtra("logo",map.get("logo"));
                    carIntent.putExtra("series",map.get("series"));
                    carIntent.putExtra("module",map.get("module"));
                    carIntent.putExtra("id",map.get("id"));
                    mContext.startActivity(carIntent);
                }
            });

            mTvSetDefaultItemListManageFragmentCarControl.setText("点击选择\n默认车辆");
            mTvSetDefaultItemListManageFragmentCarControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("carId", map.get("id"));
                    // Sends carId to the set-default endpoint. On success the server's msg is
                    // shown and the listener is asked to refresh, since this adapter never changes
                    // is_default itself.
                    new BaseDataPresenter(mContext).loadData("http://api.carservice.example/v1/KulalaMemberCar/setDefault", params, null ,new IBaseDataListener() {
                        @Override
                        public void onSuccess(BaseDataBean baseBean) {
                            String msg = baseBean.msg;
                            Global.showToast(msg, mContext);
                            if (mDleteCarListener != null){
                                mDleteCarListener.setDefaultRefresh();
                            }
                        }

                        @Override
                        public void onFailure(BaseDataBean baseBean) {
                            // Failure and error responses show the same toast and leave the list
                            // unchanged.
                            Global.showToast("网络错误,设置默认车辆失败", mContext);
                        }

                        @Override
                        public void onError() {
                            Global.showToast("网络错误,设置默认车辆失败", mContext);
                        }
                    });
                }
            });

            tv_delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Active cars stop here with a toast, before any deleteCar call or pending
                    // check is stored.
                    if (map.get("is_active").equals("1")){
                        Global.showToast("车辆已经激活，不能删除！", mContext);
                        return ;
                    }
                    if (mDleteCarListener != null) {
                        // Order matters: deleteCallback only matches once the id and check below
                        // are stored, so the result is expected after this handler returns.
                        mDleteCarListener.deleteCar(map.get("id"));
                    }

                    // The outcome is read once, when deleteCallback reports on this car.
                    mDeleteCarId = map.get("id");
                    mDeleteResult = new Runnable() {
                        public void run() {
                            if (mDeleteSucessful) {
                                // Slides the row by its own full width to the right over 500 ms,
                                // and the listener below finishes the removal.
                                swipeLayout.startAnimation(mTranslateAnimation);
                                // The listener is set on the shared animation object, replacing
                                // any listener an earlier delete attached.
                                mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // Removes by the position captured when this row was
                                        // bound, then redraws the list from mList.
                                        mList.remove(position);
                                        notifyDataSetChanged();
                                        SwipeLayoutManager.getInstance().closeCurrentSlayout();
                                        Global.showToast("删除成功", mContext);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                Global.showToast("网络错误，删除失败！！", mContext);
                            }

                            // Reset after every outcome, so a success does not carry into the next
                            // check.
                            mDeleteSucessful = false;
                        }

                    };
                }
            });
        }
    }
    private TranslateAnimation mTranslateAnimation;
    /**
     * Starts at zero offset and ends at 1.0 of the view's own width on the x axis, with no
     * vertical change.
     */
    private void initTranslateAnimation() {
        mTranslateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        mTranslateAnimation.setDuration(500);
    }



    /**
     * Must be set for set-default refreshes and for delete requests to reach the owner.
     */
    public void setDleteCarListener(ManageCarFragmentAdapter.MangeCar dleteCarListener) {
        mDleteCarListener = dleteCarListener;
    }



    /**
     * setDefaultRefresh follows a successful set-default. deleteCar receives the car id, and its
     * outcome must be reported back through deleteCallback with that same id.
     */
    public interface MangeCar {
        public void setDefaultRefresh();
        public void deleteCar(String carId);

    }
}
