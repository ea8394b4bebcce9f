/*
 * Renders in-store search results in which each ListBean is either a section header or a content
 * row. A row whose name equals one of three fixed category names becomes a header with a category
 * icon. Every other row shows its name as content with a next arrow. reflushData swaps the list
 * and redraws through the XGBaseAdapter base, which calls convert for each visible position.
 */
package com.raltedex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.raltedex.model.StoreInSearchModel;
import com.pelmerel.R;

import java.util.List;

public class InStoreSearchAdapter extends XGBaseAdapter<StoreInSearchModel.ListBean> {

    private Context mContext = null;
    /**
     * Kept in step with the base adapter's list by reflushData.
     */
    private List<StoreInSearchModel.ListBean> mDatas = null;

    public InStoreSearchAdapter(Context context, List<StoreInSearchModel.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
        mDatas = datas;
    }

    /**
     * Stores the new list here and in the base adapter, which renders it, and asks the list to
     * redraw.
     */
    public void reflushData(List<StoreInSearchModel.ListBean> datas) {
        mDatas = datas;
        setDatas(datas);
        notifyDataSetChanged();
    }

    @Override
    public void convert(XGViewHolder holder, StoreInSearchModel.ListBean model, int position) {
        if (mDatas != null) {
            mDatas.size();
        }
        // A null model returns without touching any of the row's views.
        if (null != model) {
            // Header names are matched by exact text with TextUtils.equals, which also accepts a
            // null name and simply does not match it.
            if (TextUtils.equals("优惠券", model.getName()) || TextUtils.equals("活动", model.getName()) || TextUtils.equals("团购", model.getName())) {
                holder.setVisible(R.id.ll_title, View.VISIBLE);
                holder.setText(R.id.view_title, model.getName());
                holder.setVisible(R.id.view_title, View.VISIBLE);
                holder.setVisible(R.id.tv_content_in_store, View.GONE);
                holder.setVisible(R.id.view_content, View.GONE);
                holder.setVisible(R.id.iv_next, View.GONE);
                holder.setVisible(R.id.rt_top, View.GONE);
                if (TextUtils.equals("优惠券", model.getName())) {
                    holder.setBackground(R.id.iv_icon_in_store, R.drawable.youhuiquan_search);
                } else if (TextUtils.equals("活动", model.getName())) {
                    holder.setBackground(R.id.iv_icon_in_store, R.drawable.huodong_search);
                } else if (TextUtils.equals("团购", model.getName())) {
                    holder.setBackground(R.id.iv_icon_in_store, R.drawable.tuangou_search);
                }
                // Returning here skips the content-row setup below, so header rows keep their
                // content views hidden.
                return;
            }
            // Each view the header branch hides is shown again here, and each view it shows is
            // hidden. This way a row's layout depends only on its current model.
            holder.setVisible(R.id.rt_top, View.VISIBLE);
            holder.setVisible(R.id.ll_title, View.GONE);
            holder.setVisible(R.id.iv_next, View.VISIBLE);
            holder.setVisible(R.id.view_title, View.GONE);
            holder.setVisible(R.id.tv_content_in_store, View.VISIBLE);
            holder.setVisible(R.id.view_content, View.VISIBLE);
            holder.setText(R.id.tv_content_in_store, model.getName());
            holder.setText(R.id.tv_content_in_store, model.getName());
        }
    }
}
