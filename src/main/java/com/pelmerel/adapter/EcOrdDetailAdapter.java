/*
 * Lists the commodities of one order, each row showing the item's picture, name, paid amount and
 * quantity from EcOrdDetailBean.Commodity. QiniuUtils turns picture keys into URLs, and the shared
 * ImageLoaderUtil draws them using options built once per adapter.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.EcOrdDetailBean;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;

import java.util.List;

public class EcOrdDetailAdapter extends CommonAdapter<EcOrdDetailBean.Commodity>{
    // 完全显示-占位符,图片uri为空时显示,图片加载失败显示
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_list)
            .showImageForEmptyUri(R.drawable.default_list)
            .showImageOnFail(R.drawable.default_list)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(false)
            .build();

    public EcOrdDetailAdapter(Context context, List<EcOrdDetailBean.Commodity> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, EcOrdDetailBean.Commodity commodity) {
        String orderDetailIconUrl = QiniuUtils.getInstance(mContext).getImageUrlDefault(commodity.image);
        // The same options object serves every row, and caching in memory and on disk lets a row
        // scrolled back into view reuse its picture without a new download.
        ImageLoaderUtil.getInstance(mContext).displayImage(orderDetailIconUrl , (ImageView) holder.getView(R.id.iv_farming_icon), options);
        holder.setTextByString(R.id.tv_name_farming,commodity.goodsName);
        // Amounts get a ¥ prefix and quantities a 份 suffix, e.g. tradePayMoney 25.5 and buyCount 2
        // show as "¥25.5" and "2份".
        holder.setTextByString(R.id.tv_price_farming,"¥"+commodity.tradePayMoney);
        holder.setTextByString(R.id.tv_number_farming, String.valueOf(commodity.buyCount)+"份");
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_farming_lv;
    }
}
