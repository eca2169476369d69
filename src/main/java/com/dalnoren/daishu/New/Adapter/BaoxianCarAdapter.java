/*
 * Adapts a list of insurance companies to rows that each show the company name, or "--" when it is
 * empty. Each name view is registered through the base adapter's click helper with its row
 * position.
 */
package com.dalnoren.daishu.New.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.Addcar.BaoxianCompany;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

public class BaoxianCarAdapter extends MyBaseAdapter<BaoxianCompany> {
    public BaoxianCarAdapter(Context context, List<BaoxianCompany> list) {
        super(context, list);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int i, View view, ViewGroup group) {
        // A new row is inflated only when there is no recycled view, and ViewCache stores itself
        // as the view's tag, so the cast below holds for both new and reused rows.
        if (view==null){
            view =inflate(R.layout.item_baoxiancompany);
            new ViewCache(view);
        }
        ViewCache holder=(ViewCache)view.getTag();
        BaoxianCompany data=getItem(i);
        holder.txt_area.setText(HyUtil.isNoEmpty(data.getName())?data.getName():"--");
        setOnClickListener(holder.txt_area,i);
        return view;
    }
    class ViewCache{
        private TextView txt_area;

        public ViewCache(View v) {
            v.setTag(this);
            this.txt_area = getView(v,R.id.txt_area);
        }
    }
}
