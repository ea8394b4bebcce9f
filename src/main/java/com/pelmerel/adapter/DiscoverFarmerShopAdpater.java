/*
 * Fills rows of shop products from EcShopList.EcShopBean with a thumbnail, a discounted price and
 * a struck-through original price, the area, the sales count and the name. The image helper is
 * fetched once in the constructor into the public mPicUtils and reused for every row. Thumbnails
 * go through the Volley image loader.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.pelmerel.R;
import com.pelmerel.beans.EcShopList;
import com.pelmerel.utils.QiniuUtils;

import java.util.List;

public class DiscoverFarmerShopAdpater extends CommonAdapter<EcShopList.EcShopBean> {
    public QiniuUtils mPicUtils;

    public DiscoverFarmerShopAdpater(Context context, List<EcShopList.EcShopBean> data) {
        super(context, data);
        mPicUtils = QiniuUtils.getInstance(mContext);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, EcShopList.EcShopBean bean) {
        // 获取ImageView
        ImageView shopIconImageView = (ImageView) holder.getView(R.id.item_img_shop);
        // getScaleByWidth asks for the image at a width of 200, and default_list is the drawable
        // passed as the fallback.
        VolleyImageLoader.getInstance(mContext).showImage(shopIconImageView,
                mPicUtils.getScaleByWidth(bean.image, 200), R.drawable.default_list);
        holder.setTextByString(R.id.price1, bean.discountPrice);
        holder.setTextByString(R.id.price2, bean.price);
        TextView price2 = (TextView) holder.getView(R.id.price2);
        // price2 holds the original price, drawn struck through beside discountPrice. The
        // strike-through is added to the paint's existing flags.
        price2.getPaint().setFlags(price2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.setTextByString(R.id.item_description_life, bean.areaInfo);
        // The sales count gets the label 销量 and a space in front, e.g. a sallCount of 12 shows as
        // "销量 12".
        holder.setTextByString(R.id.item_sell_count, "销量 " + bean.sallCount);
        holder.setTextByString(R.id.item_title_shop, bean.name);
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.disfarmershop_listview_item;
    }
}
