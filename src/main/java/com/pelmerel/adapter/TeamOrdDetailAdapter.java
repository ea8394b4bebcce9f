/*
 * Lists the group-buy dishes on an order detail page. Each row gets the food name, the paid amount
 * after ¥ and the purchased quantity after x.
 */
package com.pelmerel.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.DisherDetailBean;

import java.util.List;

/**
 * 功能描述： 订餐详情页 团购商品适配器
 */
public class TeamOrdDetailAdapter extends CommonAdapter<DisherDetailBean.FoodItem> {

    private DisplayImageOptions options;

    public TeamOrdDetailAdapter(Context context, List<DisherDetailBean.FoodItem> data) {
        super(context, data);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_list)
                .showImageForEmptyUri(R.drawable.default_list).showImageOnFail(R.drawable.default_list)
                .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false).build();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_lv_ord_detail;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, DisherDetailBean.FoodItem commodity) {
        // Each bind rewrites all three text fields, so a recycled row keeps nothing from its last
        // item. A purchaseQuantity of 3 shows as "x3".
        holder.setTextByString(R.id.commodity_name, commodity.foodName);
        // tradePayMoney is printed as stored, with no formatting or rounding.
        holder.setTextByString(R.id.ord_price, "¥" + commodity.tradePayMoney);
        holder.setTextByString(R.id.count, "x" + String.valueOf(commodity.purchaseQuantity));
    }
}
