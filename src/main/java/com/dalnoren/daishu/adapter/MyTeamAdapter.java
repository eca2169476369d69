/*
 * Turns a list of string maps, one per team member, into rows built from the myteam_item layout.
 * It uses the same holder cycle as the other AllBaseAdapter subclasses. getHolder supplies a
 * holder, initView inflates the row and caches its five views, and refreshView fills them from the
 * entry at the given position. That fill includes turning the numeric groupid code into one of
 * nine fixed text labels.
 */
package com.dalnoren.daishu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class MyTeamAdapter extends AllBaseAdapter<Map<String, String>> {

    public MyTeamAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new MyTeamAdapterHolder();
    }

    public class MyTeamAdapterHolder extends BaseViewHolder{
        public TextView name;
        public TextView time;
        public TextView type;
        public TextView number;
        public ImageView head_img;
        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.myteam_item,null);
            name = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
            type = (TextView) view.findViewById(R.id.type);
            number = (TextView) view.findViewById(R.id.number);
            head_img = (ImageView) view.findViewById(R.id.head_img);
            return view;
        }

        @Override
        public void refreshView(int position) {
            // A null entry leaves all five views as they were, so a recycled row keeps its
            // previous member's data.
            Map<String, String> team = mList.get(position);
            if (team != null){
                AllUtils.getInstance().displayImage(head_img,team.get("header"),2,0);
                // The "台" unit is appended to the raw num value; a missing num key yields "null台".
                number.setText(""+team.get("num")+"台");
                time.setText("加入时间："+team.get("addtime"));
                name.setText(team.get("nickname"));
                // Switching on a String calls hashCode on the value, so a map without a groupid
                // key throws NullPointerException here. Codes other than "1" to "9" match no case
                // and leave the label's previous text in place.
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
            }
        }
    }
}
