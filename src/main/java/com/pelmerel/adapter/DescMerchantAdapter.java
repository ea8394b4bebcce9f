/*
 * Renders a merchant's description as a list in which each entry is either a text paragraph or a
 * picture, chosen by its elementType. Both kinds share one row layout, item_merchant_desc, which
 * holds a TextView and an ImageView. For each row, inflateContent shows one of them and hides the
 * other. An isShowAll flag is stored and exposed through a getter and setter.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.MerchantDetailBean;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.ReplaceSymbolUtil;

import java.util.List;

/**
 * 介绍商家Adapter
 */
public class DescMerchantAdapter extends CommonAdapter<MerchantDetailBean.MerchantDetail.MerchantDesc> {

    private boolean isShowAll;

    public DescMerchantAdapter(Context context, List<MerchantDetailBean.MerchantDetail.MerchantDesc> data) {
        super(context, data);
    }

    public DescMerchantAdapter(Context context, List<MerchantDetailBean.MerchantDetail.MerchantDesc> data, boolean isShowAll) {
        super(context, data);
        this.isShowAll = isShowAll;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id follows the slot, not the entry, when the list
        // changes.
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, MerchantDetailBean.MerchantDetail.MerchantDesc merchantDesc) {

        if (merchantDesc != null) {
            // Type 0 is a text paragraph: the TextView is shown with the content after
            // ReplaceSymbolUtil.reverseReplaceHuanHang, and the ImageView is hidden so no earlier
            // picture stays visible.
            if (0 == merchantDesc.elementType) {
                holder.getView(R.id.tv_desc_merchant).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_desc_merchant)).setText(ReplaceSymbolUtil.reverseReplaceHuanHang(merchantDesc.elementContent));
                holder.getView(R.id.iv_desc_merchant).setVisibility(View.GONE);
            } else if (1 == merchantDesc.elementType) {
                // Type 1 is a picture: visibility flips the other way, getImageUrlDefault turns
                // elementContent into the URL, and the loader gets null display options.
                holder.getView(R.id.tv_desc_merchant).setVisibility(View.GONE);
                holder.getView(R.id.iv_desc_merchant).setVisibility(View.VISIBLE);
                // Image rows carry the picture's key or address in elementContent.
                ImageLoaderUtil.getInstance(mContext).displayImage(QiniuUtils.getInstance(mContext).getImageUrlDefault(merchantDesc.elementContent),
                        (ImageView) holder.getView(R.id.iv_desc_merchant), null);
            }
        }
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_merchant_desc;
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

}
