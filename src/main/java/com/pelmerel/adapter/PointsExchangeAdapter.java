/*
 * Binds each points exchange record to a row. The row shows its date, the gift name and points
 * spent, and a status label and color chosen by the status code. The gift image is loaded with
 * display options shared by all rows.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.PointsExchangeBean;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.Utils;

import java.util.List;

public class PointsExchangeAdapter extends CommonAdapter<PointsExchangeBean.PointExchangeItem> {

    /**
     * The same default_list drawable covers loading, an empty uri and failure. Images are cached
     * both in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_list) // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.default_list)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.default_list)  // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)  // 设置下载的图片是否缓存在SD卡中
            .resetViewBeforeLoading(false)// 设置图片在下载前是否重置，复位
            .build();

    public PointsExchangeAdapter(Context context, List<PointsExchangeBean.PointExchangeItem> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the list positions.
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, PointsExchangeBean.PointExchangeItem myPointItem) {

        TextView timeText = holder.getView(R.id.points_exchange_time);
        // The MM.dd pattern keeps only month and day, e.g. 03.07.
        timeText.setText(Utils.getDateToString("MM.dd", myPointItem.dateCreated));

        TextView descriontionText = holder.getView(R.id.points_exchange_description);
        // For example, giftName X with consumeIntegral 100 gives "X，消耗100积分".
        descriontionText.setText(myPointItem.giftName + "，消耗" + myPointItem.consumeIntegral + "积分");

        // 1：兑换中 2：兑换成功 3：兑换失败 4：已退还积分
        if (myPointItem.status.equals("1")) {
            TextView statusText = holder.getView(R.id.points_exchange_status);
            statusText.setText("兑换中");
            statusText.setTextColor(0xFFFFA800);
        }else if (myPointItem.status.equals("2")) {
            TextView statusText = holder.getView(R.id.points_exchange_status);
            statusText.setText("兑换成功");
            statusText.setTextColor(0xFF53A701);
        }else if (myPointItem.status.equals("3")) {
            TextView statusText = holder.getView(R.id.points_exchange_status);
            statusText.setText("兑换失败");
            statusText.setTextColor(0xFFFF1800);
        }else if (myPointItem.status.equals("4")) {
            TextView statusText = holder.getView(R.id.points_exchange_status);
            statusText.setText("已退还积分");
            statusText.setTextColor(0xFF53A701);
        }

        // 设置积分兑换订单图片
        String imageUrl = QiniuUtils.getInstance(mContext).getImageUrlByRatio(myPointItem.images, 0, 5, 0, 0);
        ImageView imageView = holder.getView(R.id.points_exchange_image);
        // Made visible on every bind, whatever state a recycled row was in.
        imageView.setVisibility(View.VISIBLE);
        // Loads into the same image view, looked up again by id, with the shared options.
        ImageLoaderUtil.getInstance(mContext).displayImage(imageUrl,
                (ImageView) holder.getView(R.id.points_exchange_image), options);
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.activity_points_exchange_listview_item;
    }
}
