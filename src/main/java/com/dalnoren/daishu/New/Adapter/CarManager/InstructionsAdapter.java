/*
 * Adapts a list of instruction entries to rows that each show the entry's title, or "--" when it
 * is empty. Each title view is passed to the base adapter's click helper with its row index, so a
 * listener can tell which entry was tapped.
 */
package com.dalnoren.daishu.New.Adapter.CarManager;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.CarManager.InstructionBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

public class InstructionsAdapter extends MyBaseAdapter<InstructionBean> {
    public InstructionsAdapter(Context context, List<InstructionBean> list) {
        super(context, list);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int i, View view, ViewGroup group) {
        // The holder is created only for a fresh view and tags itself onto it; reused views
        // already carry it, so getTag always returns a ViewCache here.
        if (view==null){
            view =inflate(R.layout.item_instructions);
            new ViewCache(view);
        }
        ViewCache holder=(ViewCache)view.getTag();
        InstructionBean data=getItem(i);
        holder.txt_content.setText(HyUtil.isNoEmpty(data.getTitle())?data.getTitle():"--");
        setOnClickListener(holder.txt_content,i);
        return view;
    }
    class ViewCache{
        private TextView txt_content;

        public ViewCache(View v) {
            v.setTag(this);
            this.txt_content = getView(v,R.id.txt_content);
        }
    }
}
