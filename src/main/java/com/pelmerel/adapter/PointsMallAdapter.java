/*
 * Shows points mall gifts in a two column grid. Each cell loads the gift image scaled to half the
 * screen width, shows the gift's name and required points, and opens the gift detail screen when
 * tapped. The display options are built once in the constructor and reused for every cell.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.activity.discover.PointsMallDetailActivity;
import com.pelmerel.beans.PointsMallBean;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;

import java.util.List;

/**
 * 功能描述：积分商城礼品格子适配器，点击礼品进入礼品详情
 */
public class PointsMallAdapter extends CommonAdapter<PointsMallBean.PointsMall> {

    /**
     * The default list drawable is shown while loading, for an empty URI and on failure; images
     * are cached in memory and on disk.
     */
    private DisplayImageOptions options;

    public PointsMallAdapter(Context context, List<PointsMallBean.PointsMall> data) {
        super(context, data);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_list)
                .showImageForEmptyUri(R.drawable.default_list).showImageOnFail(R.drawable.default_list)
                .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false).build();
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_points_mall;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, final PointsMallBean.PointsMall gift) {
        // 两列显示，图片按半个屏幕宽度取
        QiniuUtils picUtils = QiniuUtils.getInstance(mContext);
        // On a screen 1080 pixels wide, the requested width is 1080 / 2 = 540, and the Qiniu
        // helper returns the image URL scaled to that width.
        String imageUrl = picUtils.getScaleByWidth(gift.images, picUtils.getScreenWidth() / 2);
        ImageLoaderUtil.getInstance(mContext).displayImage(imageUrl, (ImageView) holder.getView(R.id.points_mall_image), options);
        holder.setTextByString(R.id.points_mall_name, gift.giftName)
                .setTextByString(R.id.points_mall_points, gift.needIntegral + "积分");
        // A new listener is set on each bind, so a recycled cell opens the gift it now shows, not
        // an earlier one.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PointsMallDetailActivity.class);
                // The detail screen receives only the gift id, under this extra key.
                intent.putExtra("idComIntegralGifts", gift.idComIntegralGifts);
                mContext.startActivity(intent);
            }
        });
    }
}
