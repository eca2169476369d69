/*
 * Shows a car's saved tracks in a paged list with pull-to-refresh and load-more, deletes one after
 * a long press and opens a map of one on a tap. The refresh layout's listener drives loadCarTrack,
 * which requests page mCurrentPage and puts the result into CarTrackAdapter; a refresh resets the
 * page to 1 and clears the adapter first. Clicks and deletes index the adapter's list, which holds
 * every loaded row. A successful delete runs the same reset and reload as a refresh.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.Dialog.WarnDialog;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.adapter.carControl.CarTrackAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.bean.CarTrackBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.CarTrackListener;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.presenter.CarTrackPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarTrackActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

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
    @BindView(R.id.lv_accredit_car_track_activity)
    ListView mLvAccreditCarTrackActivity;
    @BindView(R.id.sr_accredit_car_track_activity)
    SuperRefreshLayout mSrAccreditCarTrackActivity;
    private CarTrackAdapter mCarTrackAdapter;
    public List<CarTrackBean.ResponseBean> mTrackList = new ArrayList<CarTrackBean.ResponseBean>();
    public String mTitle="轨迹";
    private String mCarNum;
    /**
     * Page to request next; it starts at 0, so the first request asks for page 1 whether it comes
     * from a refresh (set to 1) or a load-more (incremented from 0 to 1).
     */
    public int mCurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_track);
        // The extra is read before the list is set up because initLv hands mCarNum to the adapter.
        initIntent();
        // Binding must follow setContentView, since the generated binder searches the window's
        // decor view.
        ButterKnife.bind(this);
        initTopBar();
        initLv();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mCarNum = intent.getStringExtra("carNum");
    }

    private void initLv() {
        mCarTrackAdapter = new CarTrackAdapter(this);
        mCarTrackAdapter.setCarNum(mCarNum);
        mLvAccreditCarTrackActivity.setAdapter(mCarTrackAdapter);
        mSrAccreditCarTrackActivity.setCanLoadMore();
        mLvAccreditCarTrackActivity.setOnItemLongClickListener(this);
        mLvAccreditCarTrackActivity.setOnItemClickListener(this);
        mSrAccreditCarTrackActivity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Refresh restarts from page 1 and empties the adapter, so the page that arrives
                // is installed with setList instead of appended.
                mCurrentPage=1;
                mCarTrackAdapter.clearList();
                loadCarTrack();
            }

            @Override
            public void onLoadMore() {
                // Load-more advances the page before it requests. For example, after pages 1 and 2
                // this requests page 3, and a failure rolls the counter back to 2 so the next
                // load-more asks for page 3 again.
                mCurrentPage++;
                loadCarTrack();
            }
        });
        mSrAccreditCarTrackActivity.setRefreshingLoad();
    }

    private void loadCarTrack() {
        String url = "http://app.vendor.example/v1/KulalaCar/getCartrackList";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(mCurrentPage));
        CarTrackPresenter carTrackPresenter = new CarTrackPresenter(this);
        carTrackPresenter.loadData(url, params, null, new CarTrackListener() {
            @Override
            public void onSuccess(CarTrackBean carTrackBean) {
                mTrackList=carTrackBean.response;
                // A null or empty page only ends the loading indicator; mCurrentPage keeps the
                // value that was requested.
                if (mTrackList!=null&&mTrackList.size()>0){
                    if (mCarTrackAdapter.getList()!=null&&mCarTrackAdapter.getList().size()>0){
                        mCarTrackAdapter.addList(mTrackList);
                    } else {
                        mCarTrackAdapter.setList(mTrackList);
                    }
                    mSrAccreditCarTrackActivity.onLoadComplete();
                } else {
                    mSrAccreditCarTrackActivity.onLoadComplete();

                }
            }

            @Override
            public void onFailure(CarTrackBean carTrackBean) {
                // On a reported failure or a transport error the counter steps back, so the next
                // load-more asks for the same page again, and the loading indicator is stopped in
                // both cases.
                Global.showToast(carTrackBean.msg,CarTrackActivity.this);
                mCurrentPage--;
                mSrAccreditCarTrackActivity.onLoadComplete();

            }

            @Override
            public void onError() {
                mCurrentPage--;
                mSrAccreditCarTrackActivity.onLoadComplete();

            }
        });

    }

    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.rl_topbar_manage_fragment_car_control})
    public void onViewClicked(View view) {
        // The top bar layout is also routed here but has no branch, so its clicks do nothing.
        if (view.getId() == R.id.iv_return_topbar_fragment_car_control) {
            finish();
        }
    }

    //初始化顶部
    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }

    private void DelRequest(int position) {
        String url = "http://app.vendor.example/v1/KulalaCar/cartrackDel";
        HashMap<String, String> params = new HashMap<>();
        // the adapter holds every loaded page, mTrackList only the last one
        params.put("ide", mCarTrackAdapter.getList().get(position).ide);
        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(this);
        baseDataPresenter.loadData(url, params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                Global.showToast("删除成功",CarTrackActivity.this);
                // Reloading from page 1 rebuilds the adapter from the server, so later long-press
                // positions match the list shown after the deletion.
                mCurrentPage = 1;
                mCarTrackAdapter.clearList();
                loadCarTrack();
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Global.showToast("删除失败",CarTrackActivity.this);
            }

            @Override
            public void onError() {
                Log.e("TAG", "失败错误");
            }
        });
    }


    /**
     * position is final so the dialog's callback can use it after this method returns; it indexes
     * the adapter's list only when the user confirms.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        Log.e("TAG", "执行长按点击事件");
        WarnDialog warnDialog=new WarnDialog(this, "是否删除这条轨迹", new WarnDialog.EnsureListener() {
            @Override
            public void ensure() {
                DelRequest(position);
            }
        });
        warnDialog.show();
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("TAG", "点击");
        List<CarTrackBean.ResponseBean> list = mCarTrackAdapter.getList();
        // Taps past the loaded rows, null rows and tracks without points are ignored; only a track
        // with at least one point opens the map.
        if (list.size() > position) {
            if (list.get(position) != null && list.get(position).latlngs != null && list.get(position).latlngs.size() > 0) {
                Intent intent = new Intent(this, CarTrackMapActivity.class);
                // The extra key must match the one CarTrackMapActivity reads, and the cast works
                // only if latlngs is an ArrayList at runtime.
                intent.putStringArrayListExtra("loaction", (ArrayList<String>) list.get(position).latlngs);
                startActivity(intent);

            }
        }
    }

}
