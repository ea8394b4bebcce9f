// Stand-in for com.studio.jframework.adapter.list.CommonAdapter of the jframework library (no
// registry serves it): a list adapter that binds each item into a ViewHolder row.
package com.studio.jframework.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Subclasses give the row layout for a view type and fill a row from its item.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData;

    public CommonAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the list and redraws.
     */
    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, setItemLayout(getItemViewType(position)));
        inflateContent(holder, position, getItem(position));
        return holder.getConvertView();
    }

    /**
     * @return the layout resource of rows of the given view type
     */
    public abstract int setItemLayout(int type);

    public abstract void inflateContent(ViewHolder holder, int position, T item);
}
