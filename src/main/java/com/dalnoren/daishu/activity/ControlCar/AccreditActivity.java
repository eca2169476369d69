/*
 * Lets the owner pick one of their activated cars and enter a phone number, then sends a request
 * authorising that number for the car. onCreate binds the views and asks the server for the active
 * car list. A successful reply fills mActivateCarList with display strings and mIdMap with the
 * matching car ids. Tapping the car text opens a popup built from those strings. The confirm
 * button then validates both inputs, maps the shown car text back to its id and posts the car id
 * with the encrypted phone number. The car list must load before the popup or the id lookup can
 * work.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AccreditActivity extends BaseActivity {

    public String mTitle = "授权管理";
    /**
     * Raw text of the contact field, captured in checkInput and encrypted only when
     * confirmAccreditToServer builds its parameters.
     */
    public String mPhone;

    /**
     * Car id resolved from mIdMap by the displayed car text; null until a lookup succeeds.
     */
    private String mId;

    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.iv_mingxi_topbar_fragment_car_control)
    TextView mIvMingxiTopbarFragmentCarControl;
    @BindView(R.id.rl_topbar_manage_fragment_car_control)
    RelativeLayout mRlTopbarManageFragmentCarControl;
    @BindView(R.id.tv_accredit_car_accredit_activity)
    TextView mTvAccreditCarAccreditActivity;
    @BindView(R.id.et_accredit_contact_accredit_activity)
    EditText mEtAccreditContactAccreditActivity;
    @BindView(R.id.btn_confirm_accredit_accredit_activity)
    Button mBtnConfirmAccreditAccreditActivity;

    /**
     * Last car list returned by the server, one map per car.
     */
    private ArrayList<Map<String, String>> mManageList;
    /**
     * Display strings shown in the popup, each prov_key followed by num; stays null until a
     * non-empty list arrives.
     */
    public ArrayList<String> mActivateCarList;
    /**
     * Maps each display string back to its car id, so the text chosen in the popup works as the
     * lookup key.
     */
    public HashMap<String, String> mIdMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit);
        ButterKnife.bind(this);
        initTopBar();
        loadUserActivateCarList();
    }

    /**
     * Five views are wired here, but only three ids act; clicks on the manage layout or the edit
     * text fall through to default.
     */
    @OnClick({R.id.iv_return_topbar_fragment_car_control,
            R.id.rl_topbar_manage_fragment_car_control,
            R.id.tv_accredit_car_accredit_activity,
            R.id.et_accredit_contact_accredit_activity,
            R.id.btn_confirm_accredit_accredit_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            case R.id.tv_accredit_car_accredit_activity:
                showPopupWindow();
                break;
            case R.id.btn_confirm_accredit_accredit_activity:
                checkInput();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first problem: an empty car text is reported before an
     * empty phone number.
     */
    private void checkInput() {
        String carInfo = mTvAccreditCarAccreditActivity.getText().toString();
        if (TextUtils.isEmpty(carInfo)) {
            Global.showToast("请选择授权车辆", this);
            return;
        }

        mPhone = mEtAccreditContactAccreditActivity.getText().toString();
        if (TextUtils.isEmpty(mPhone)) {
            Global.showToast("请输入被授权者的手机号码", this);
            return;
        }

        // When no car list has loaded, mIdMap is null and mId keeps whatever value it already had
        // (null at first), yet the request below is still sent.
        if (mIdMap != null) {
            mId = mIdMap.get(carInfo);
        }
        confirmAccreditToServer();
    }

    /**
     * Sends carid as looked up and the phone number after passing it through enctyptPw.
     */
    private void confirmAccreditToServer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("carid", mId);

        Log.e("Token", "..............................................mToken " + mId);
        params.put("phone", AllUtils.getInstance().enctyptPw(mPhone));

        BaseDataPresenter presenter = new BaseDataPresenter(this);
        presenter.loadData("http://app.carbackend.example/v1/KulalaMemberCar/authoriseCar", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // The server message is shown before the activity closes.
                Global.showToast(baseDataBean.msg, AccreditActivity.this);
                "授权成功".equals(baseDataBean.msg);
                finish();
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg, AccreditActivity.this);
            }

            @Override
            public void onError() {

            }
        });
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);

    }

    /**
     * Requests the signed-in user's active cars with no parameters.
     */
    private void loadUserActivateCarList() {
        HashMap<String, String> params = new HashMap<>();
        BaseDataPresenter presenter = new BaseDataPresenter(this);
        presenter.loadData("http://app.carbackend.example/v1/KulalaMemberCar/getActiveCarList", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // Unchecked cast: the reply is assumed to be a list of string maps, and only the
                // ArrayList type itself is checked at runtime.
                mManageList = (ArrayList<Map<String, String>>) baseDataBean.response;
                if (mManageList != null && mManageList.size() > 0) {
                    getActivateCarList(mManageList);
                } else {
                    Global.showToast("没有您的车辆信息", AccreditActivity.this);
                }
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg, AccreditActivity.this);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Builds the popup entries and the id map together so they stay in step, e.g. {id:"7",
     * prov_key:"A", num:"123"} gives entry "A123" and mapping "A123"→"7". Cars missing prov_key or
     * num are skipped. If two cars share a display string, both appear in the list but the map
     * keeps the later id.
     */
    private void getActivateCarList(ArrayList<Map<String, String>> manageList) {
        mActivateCarList = new ArrayList<>();
        mIdMap = new HashMap<>();
        for (int i = 0; i < manageList.size(); i++) {
            Map<String, String> map = manageList.get(i);
            String id = map.get("id");
            if (map.get("prov_key") != null && map.get("num") != null) {
                mActivateCarList.add(map.get("prov_key") + map.get("num"));
                mIdMap.put(map.get("prov_key") + map.get("num"), id);
            }
        }
    }

    private void showPopupWindow() {
        // mActivateCarList is null until a non-empty car list has been received, so an empty reply
        // or a pending request leads to the toast.
        if (mActivateCarList != null) {
            // Passes half the text view's width for the first two size arguments and WRAP_CONTENT
            // for the third, with the same text view given twice. checkInput later treats that
            // text as an exact mIdMap key.
            AllUtils.getInstance().showPopupWidnowAll(mTvAccreditCarAccreditActivity.getWidth() / 2, mTvAccreditCarAccreditActivity.getWidth() / 2, LinearLayout.LayoutParams.WRAP_CONTENT, this, mTvAccreditCarAccreditActivity, mActivateCarList, mTvAccreditCarAccreditActivity, "");
        } else {
            Global.showToast("您没有激活的车辆...", this);
        }
    }

}
