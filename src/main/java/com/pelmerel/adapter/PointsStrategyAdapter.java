/*
 * Backs a list of strategy entries, one row per StrategyItem. Each row shows the item's image,
 * loaded from imageUrl, and its text content. One set of image options is built in the
 * constructor, and every row bind reuses it when loading through the shared ImageLoaderUtil
 * instance.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.PointsStrategyBean;
import com.pelmerel.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 功能描述：积分攻略列表适配器
 */
public class PointsStrategyAdapter extends CommonAdapter<PointsStrategyBean.StrategyItem> {

    private DisplayImageOptions options;

    public PointsStrategyAdapter(Context context, List<PointsStrategyBean.StrategyItem> data) {
        super(context, data);
        // The same banner placeholder is used while loading, for an empty URL and on failure.
        // resetViewBeforeLoading(false) leaves the old bitmap in a recycled row until the new one
        // arrives.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default_banner)
                .showImageForEmptyUri(R.drawable.img_default_banner).showImageOnFail(R.drawable.img_default_banner)
                .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false).build();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.activity_strategy_listview_item;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, PointsStrategyBean.StrategyItem strategyItem) {
        ImageLoaderUtil.getInstance(mContext).displayImage(strategyItem.imageUrl, (ImageView) holder.getView(R.id.strategy_item_image), options);
        ((TextView) holder.getView(R.id.strategy_item_content)).setText(strategyItem.content);
    }
}
