/*
 * Shows the same team-member rows as MyTeamAdapter, but through the BaseQuickAdapter library for
 * RecyclerView. The row layout id and the initial data come in through the constructor. The
 * library calls convert once per bound row with that row's map. getList, setList and clearList
 * wrap the library's own data list, and each change ends in a full notifyDataSetChanged refresh.
 */
package com.dalnoren.daishu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.List;
import java.util.Map;

public class MyTeamAdapter2 extends BaseQuickAdapter<Map<String, String>,BaseViewHolder> {

    private Context mMyContext;

    public void setContext(Context context) {
        this.mMyContext = context;
    }

    public MyTeamAdapter2(int layoutResId, @Nullable List<Map<String, String>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> team) {

        TextView type = helper.getView(R.id.type);
        // As in MyTeamAdapter, a missing groupid throws NullPointerException. An unknown code
        // leaves the recycled view's earlier label.
        switch (team.get("groupid")){
            case "1":
                type.setText("普通用户");
                break;
            case "2":
                type.setText("金袋鼠");
                break;
            case "3":
                type.setText("经销商");
                break;
            case "4":
                type.setText("高级经销商");
                break;
            case "5":
                type.setText("金牌经销商");
                break;
            case "6":
                type.setText("代理商");
                break;
            case "7":
                type.setText("高级代理商");
                break;
            case "8":
                type.setText("合伙人");
                break;
            case "9":
                type.setText("高级合伙人");
                break;
        }
        // Each setText returns the holder, so the calls chain. Here the count gets the "人" unit,
        // where MyTeamAdapter uses "台".
        helper.setText(R.id.name,""+team.get("nickname"))
              .setText(R.id.time,"加入时间："+team.get("addtime"))
              .setText(R.id.number,""+team.get("num")+"人");
        ImageView head_img = helper.getView(R.id.head_img);
        AllUtils.getInstance().displayImage(head_img, team.get("header"), 0, 0);
    }

    //1、获取集合
    public List<Map<String, String>> getList(){
        return getData();
    }

    //2、添加设置数据的方法
    public void setList(List<Map<String, String>> list){
        // setNewData already replaces the library's list; the extra notifyDataSetChanged forces a
        // full redraw.
        setNewData(list);
        notifyDataSetChanged();
    }

    //3、添加清空集合的操作
    public void clearList(){
        // getList returns the adapter's own data list, so clear() empties the rows in place. The
        // null check covers an adapter built with null data.
        if (getList() != null && getList().size()>0){
            getList().clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows before it are added or
        // removed.
        return position;
    }
}
