/*
 * Binds each car in a list to a swipe-to-delete row that shows its logo, plate, model and
 * activation state, with taps that open the activation, Bluetooth and detail screens. Setting a
 * default car posts the car id through BaseDataPresenter and, on success, hands control to the
 * host listener. Deleting is split between adapter and host. The row passes the id to the host's
 * deleteCar and stores a pending result check, and the host later calls deleteCallback, which runs
 * that check only for the matching car. A confirmed delete slides the row out, then removes it
 * from the list and redraws.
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

import com.dalnoren.daishu.New.Activity.CarManager.CarDetailManagerActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.ControlCar.ActivateCarActivity;
import com.dalnoren.daishu.activity.ControlCar.BlueToothActivity;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.bean.CarControlCarListBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.view.alan.SwipeLayout;
import com.dalnoren.daishu.view.alan.SwipeLayoutManager;

import java.util.HashMap;

/**
 * 管理车辆的适配器
 */
public class ManageCarFragmentAdpater1 extends AllBaseAdapter<CarControlCarListBean.ResponseBean> {
    /**
     * Overwritten with the id of every row as it is bound, so it holds the id of the most recently
     * bound row, not of any selection.
     */
    public String mId;
    /**
     * Slides a view to the right by its own full width over 500 ms. It is rebuilt whenever a
     * holder is created, so every delete plays the most recently built instance.
     */
    private TranslateAnimation mTranslateAnimation;
    /**
     * Written by deleteCallback and read once by the result check of a delete click, which
     * resets it to false afterwards.
     */
    private boolean mDeleteSucessful;
    /**
     * Message from the latest deleteCallback. It is shown alone when a delete fails and as the
     * prefix of the success toast.
     */
    public String mErrorMessage;
    /**
     * Host callbacks. Every use is null-checked, so without a listener a delete click only waits
     * for a deleteCallback, and setting the default skips the host step.
     */
    public MangeCar mDleteCarListener;
    /**
     * Id of the car whose delete result is awaited; deleteCallback drops reports for any other id.
     */
    private String mDeleteCarId;
    /** The result check of the last delete click, run when deleteCallback reports on its car. */
    private Runnable mDeleteResult;


    public ManageCarFragmentAdpater1(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder getHolder() {
        return new ManageHolder();
    }

    /**
     * Implemented by the host. deleteCar receives the id of an inactive car chosen for deletion,
     * and the row is removed only once the host reports back through deleteCallback.
     * setDefaultRefresh is called after a successful set-default request.
     */
    public interface MangeCar {
        void deleteCar(String id);

        void setDefaultRefresh();
    }

    /**
     * Set from each bound row's is_active, so it reflects the last bound row whose is_active was
     * not null.
     */
    public boolean isActivate;

    /**
     * Holds one row's views. initView finds them once, and refreshView binds them and their click
     * listeners again for a given position.
     */
    public class ManageHolder extends BaseViewHolder {
        public ImageView mIv_car_pinpai_pic_item_list_manage_frament_car_control;
        public TextView mTv_car_number_item_list_manage_fragment_car_control;
        public TextView mTv_car_brand_item_list_manage_fragment_car_control;
        public TextView mTv_detail_item_list_manage_fragment_car_control;
        public TextView mTv_actiate_item_list_manage_fragment_car_control;
        public View mView;
        public LinearLayout mLl_list_item_manage_fragment;
        public TextView mTvSetDefaultItemListManageFragmentCarControl;
        private TextView tv_bluetooth_item_list_manage_fragment_car_control;
        SwipeLayout swipeLayout;
        TextView tv_delete;
        public RelativeLayout rl_list_item_manage_fragment;


        @Override
        public View initView() {
            // Builds a fresh slide-out animation into the adapter-wide field before the row view
            // exists.
            initTranslateAnimation();
            mView = View.inflate(mContext, R.layout.list_item_swipe_delete_manage_frament, null);
            mLl_list_item_manage_fragment = (LinearLayout) mView.findViewById(R.id.ll_list_item_manage_fragment);
            rl_list_item_manage_fragment = (RelativeLayout) mView
                    .findViewById(R.id.rl_list_item_manage_fragment);
            mIv_car_pinpai_pic_item_list_manage_frament_car_control = (ImageView) mView.findViewById(R.id.iv_car_pinpai_pic_item_list_manage_frament_car_control);
            mTv_car_number_item_list_manage_fragment_car_control = (TextView) mView.findViewById(R.id.tv_car_number_item_list_manage_fragment_car_control);
            mTv_car_brand_item_list_manage_fragment_car_control = (TextView) mView.findViewById(R.id.tv_car_brand_item_list_manage_fragment_car_control);
            tv_bluetooth_item_list_manage_fragment_car_control = (TextView) mView.findViewById(R.id.tv_bluetooth_item_list_manage_fragment_car_control);
            mTv_detail_item_list_manage_fragment_car_control = (TextView) mView.findViewById(R.id.tv_detail_item_list_manage_fragment_car_control);
            mTv_actiate_item_list_manage_fragment_car_control = (TextView) mView.findViewById(R.id.tv_actiate_item_list_manage_fragment_car_control);
            mTvSetDefaultItemListManageFragmentCarControl = (TextView) mView.findViewById(R.id.tv_set_default_item_list_manage_fragment_car_control);
            swipeLayout = (SwipeLayout) mView.findViewById(R.id.swipeLayout);
            tv_delete = (TextView) mView.findViewById(R.id.tv_delete);


            return mView;
        }

        @Override
        public void refreshView(final int position) {
            // Each text and image below is set only when its source fields are non-null; otherwise
            // the view keeps whatever it showed before.
            final CarControlCarListBean.ResponseBean responseBean = mList.get(position);
            mId = responseBean.id;
            if (responseBean.logo != null) {
                AllUtils.getInstance().displayImage(mIv_car_pinpai_pic_item_list_manage_frament_car_control, responseBean.logo, 2, 0);
            }
            if (responseBean.prov_key != null && responseBean.num != null) {
                // The plate is the province prefix and the number joined with nothing between,
                // e.g. "京" + "A12345" gives "京A12345".
                mTv_car_number_item_list_manage_fragment_car_control.setText(responseBean.prov_key + responseBean.num);
            }
            if (responseBean.brand != null && responseBean.series != null && responseBean.module != null) {
                mTv_car_brand_item_list_manage_fragment_car_control.setText(responseBean.brand + responseBean.series + responseBean.module);
            }

            // Only the exact string "1" marks the default car; null or any other value gets the
            // plain background.
            if ("1".equals(responseBean.is_default)) {
                mLl_list_item_manage_fragment.setBackgroundResource(R.mipmap.bg_selected_listitem_manage_frament_car_control);
            } else {
                mLl_list_item_manage_fragment.setBackgroundResource(R.mipmap.bg_listitem_manage_frament_car_control);
            }


            // When is_active is null, neither the activation tap nor the Bluetooth tap gets a
            // listener in this call.
            if (responseBean.is_active != null) {
                if (responseBean.is_active.equals("1")) {
                    mTv_actiate_item_list_manage_fragment_car_control.setText("已激活");
                    isActivate = true;
                } else {
                    mTv_actiate_item_list_manage_fragment_car_control.setText("未激活");
                    isActivate = false;
                }
                mTv_actiate_item_list_manage_fragment_car_control.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ActivateCarActivity.class);
                        intent.putExtra("id", responseBean.id);
                        // Reads is_active again at tap time, passing true only for "1".
                        intent.putExtra("isActivate", responseBean.is_active.equals("1") ? true : false
                        );
                        mContext.startActivity(intent);
                    }
                });

                tv_bluetooth_item_list_manage_fragment_car_control.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Bluetooth binding requires an active car. A car already bound
                        // (is_buletooth "1") gets a toast and the screen in unbind mode.
                        if (responseBean.is_active.equals("1")) {
                            Intent intent = new Intent(mContext, BlueToothActivity.class);
                            intent.putExtra("id", "" + responseBean.id);
                            if ("1".equals(responseBean.is_buletooth)) {
                                Global.showToast("蓝牙已绑定", mContext);
                                intent.putExtra("disconnect", true);
                                // The name and signature come from the nested buletooth object,
                                // which is read only for a car marked as bound.
                                intent.putExtra("bluetoothName", responseBean.buletooth.bluetoothName);
                                intent.putExtra("mBlueSig", responseBean.buletooth.blueCarsig);
                            }
                            mContext.startActivity(intent);
                        } else {
                            Global.showToast("请先激活车辆", mContext);
                        }


                    }
                });
            }
            mTv_detail_item_list_manage_fragment_car_control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CarDetailManagerActivity.class);
                    // Hands the whole bean to the detail screen under the key C_FLAG.
                    intent.putExtra("C_FLAG", responseBean);
                    mContext.startActivity(intent);
                }
            });


            mTvSetDefaultItemListManageFragmentCarControl.setText("点击选择\n默认车辆");
            mTvSetDefaultItemListManageFragmentCarControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request carries only carId. The server's msg is shown on success, and
                    // both failure callbacks show a fixed error toast.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("carId", responseBean.id);
                    BaseDataPresenter baseDataPresenter = new BaseDataPresenter(mContext);
                    baseDataPresenter.loadData("http://app.carservice.example/v1/KulalaMemberCar/setDefault", map, null, new IBaseDataListener() {
                        @Override
                        public void onSuccess(BaseDataBean bean) {
                            Global.showToast(bean.msg, mContext);
                            if (mDleteCarListener != null) {
                                // Runs only after the server accepts the change; this adapter
                                // never updates is_default itself.
                                mDleteCarListener.setDefaultRefresh();
                            }
                        }

                        @Override
                        public void onFailure(BaseDataBean bean) {
                            Global.showToast("网络错误,设置默认车辆失败...", mContext);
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
                public void onClick(View view) {

                    // Active cars are refused here with a toast and never reach the host.
                    if ("1".equals(responseBean.is_active)) {
                        Global.showToast("车辆已经激活，不能删除！", mContext);
                    } else {
                        if (mDleteCarListener != null) {
                            mDleteCarListener.deleteCar(responseBean.id);

                        }
                        // 等待 deleteCallback 返回这辆车的删除结果
                        mDeleteCarId = responseBean.id;
                        // Replaces any earlier pending check, so only the last click's car can
                        // complete. The check closes over this row's position and swipe layout.
                        mDeleteResult = new Runnable() {
                            @Override
                            public void run() {
                                // The outcome is what deleteCallback has just stored for this car.
                                if (mDeleteSucessful) {
                                    swipeLayout.startAnimation(mTranslateAnimation);
                                    mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Removal waits for the slide to finish. position is
                                            // the index captured when this row was bound.
                                            mList.remove(position);
                                            notifyDataSetChanged();
                                            // Closes the swipe row that SwipeLayoutManager tracks
                                            // as open.
                                            SwipeLayoutManager.getInstance().closeCurrentSlayout();
                                            Global.showToast(mErrorMessage + "删除成功", mContext);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });

                                } else {
                                    Global.showToast(mErrorMessage, mContext);
                                }
                                // Cleared after either outcome so the next check starts from
                                // false.
                                mDeleteSucessful = false;
                            }
                        };
                    }
                }
            });
        }
    }

    /**
     * Called by the host with the delete result. A result for the car of the last delete click is
     * stored and its check runs; any other (a late one of an earlier click) is ignored.
     */
    public void deleteCallback(String deleteCarId, boolean deleteSucessful, String errorMessage) {
        // Because mDeleteResult is cleared before it runs, a repeated report for the same car is
        // also ignored. For example, clicks on car "7" and then "9" leave "9" pending: a report
        // for "7" returns here, the first report for "9" runs the check, and a second report for
        // "9" finds mDeleteResult null.
        if (mDeleteResult == null || !deleteCarId.equals(mDeleteCarId)) {
            return;
        }
        mDeleteSucessful = deleteSucessful;
        mErrorMessage = errorMessage;
        Runnable result = mDeleteResult;
        mDeleteResult = null;
        result.run();
    }

    private void initTranslateAnimation() {
        mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mTranslateAnimation.setDuration(500);

    }

    /**
     * Must be set for deletes and default changes to reach the host; passing null turns both
     * callbacks off.
     */
    public void setDleteCarListener(MangeCar dleteCarListener) {
        mDleteCarListener = dleteCarListener;
    }
}
