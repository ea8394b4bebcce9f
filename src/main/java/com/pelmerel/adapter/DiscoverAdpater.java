/*
 * Binds a list of discover entries into rows of the personnal_listview_item layout, each row
 * showing a name and an icon resource taken from a DiscoverItemBean.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.DiscoverItemBean;

import java.util.List;

public class DiscoverAdpater extends CommonAdapter<DiscoverItemBean> {

    public DiscoverAdpater(Context context, List<DiscoverItemBean> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, DiscoverItemBean discoverItemBean) {
        ((TextView) holder.getView(R.id.item_name)).setText(discoverItemBean.getItemName());
        ((ImageView) holder.getView(R.id.item_icon)).setImageResource(discoverItemBean.getResourceId());
        // The layout also has a count view, item_num, which this list doesn't fill, so it is
        // hidden on every row.
        holder.getView(R.id.item_num).setVisibility(View.GONE);
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.personnal_listview_item;
    }
}
