/*
 * Base class for list adapters that keep a caller-supplied list and send clicks on controls inside
 * a row to one IAdapterListener. Subclasses inflate rows with inflate, find controls with
 * getView(View, int), and call setOnClickListener for each clickable control on every bind. A null
 * list counts as empty for getCount.
 */
package com.Frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类只需实现getView(int, View, ViewGroup)
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;
    private IAdapterListener listener;

    public MyBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so the list view asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike getCount, this does not check for null; callers only pass positions below
        // getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 换成新的列表（保留调用方的列表本身）并刷新
     */
    public void refresh(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public View inflate(int layoutId) {
        // Inflating with a null parent means the layout's own root layout params are not applied
        // to the row.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * 在行视图中按id查找控件
     */
    public <V extends View> V getView(View view, int id) {
        return view.findViewById(id);
    }

    public void setListener(IAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * 点击该控件时把控件id、该行数据和行号交给IAdapterListener
     */
    public void setOnClickListener(View view, final int position) {
        // A new listener is set on every bind, so a recycled row view always reports the position
        // it was last bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is checked against the list at click time. If a row bound at
                    // position 5 is clicked after refresh has swapped in a 3-item list, the
                    // listener gets null data and position 5.
                    Object data = position < getCount() ? getItem(position) : null;
                    listener.onViewClick(v.getId(), data, position);
                }
            }
        });
    }
}
