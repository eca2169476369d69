/*
 * Base list adapter that holds rows in mList and builds each row through a ViewHolder from
 * getHolder(). getView creates a holder only for a new row view, stores it in the view's tag, and
 * reuses it when the ListView recycles that view. Subclasses read mList in refreshView, so
 * setList, addList and clearList must be used to change rows, since each of them notifies the
 * list.
 */
package com.dalnoren.daishu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类通过getHolder()提供行的ViewHolder
 */
public abstract class AllBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Starts empty, so getCount is 0 before any data is set.
     */
    protected List<T> mList = new ArrayList<T>();

    public AllBaseAdapter(Context context) {
        mContext = context;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * 用新数据替换列表（复制一份）
     */
    public void setList(List<T> list) {
        // A new list is built from the caller's items, so later changes to the caller's list do
        // not reach the adapter, and null gives an empty list.
        mList = new ArrayList<T>();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据（加载更多）
     */
    public void addList(List<T> list) {
        // Null adds nothing but still notifies the list.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        // Unlike setList, this empties the same list object that getList handed out.
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        // A null convertView means a new row: the holder creates it and is kept in the tag; a
        // recycled row gets its existing holder back from the tag.
        if (convertView == null) {
            holder = getHolder();
            convertView = holder.initView();
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        // Called for new and recycled rows alike, so refreshView must set every field of the row,
        // or old values from another row stay visible.
        holder.refreshView(position);
        return convertView;
    }

    public abstract BaseViewHolder getHolder();

    /**
     * 一行的视图：initView创建行视图，refreshView按行号填数据
     */
    public abstract static class BaseViewHolder {
        public abstract View initView();

        public abstract void refreshView(int position);
    }
}
