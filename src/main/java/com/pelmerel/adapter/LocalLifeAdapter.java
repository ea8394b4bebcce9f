/*
 * Binds LocalLifeBean.Data merchants to the shared local-life row layout. Each row shows the image
 * resolved through the crop helper, name, type, rating, distance and three service tags. A row
 * click opens MerchantDetailActivity with idLbsShopInfo. Every view is set on each bind, so
 * recycled rows carry nothing over from an earlier merchant.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.beans.LocalLifeBean;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;

import java.util.List;

/**
 * 商家列表的Adapter
 */
public class LocalLifeAdapter extends CommonAdapter<LocalLifeBean.Data> {
    /**
     * Created with each adapter instance and reused for every row. One default drawable covers
     * loading, an empty URI and a failed load.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_list)
            .showImageForEmptyUri(R.drawable.default_list)
            .showImageOnFail(R.drawable.default_list)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(false)
            .build();

    public LocalLifeAdapter(Context context,
                            List<LocalLifeBean.Data> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.locallife_listview_item;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, final LocalLifeBean.Data bean) {

        // The approval badge is hidden first and never shown by this adapter.
        holder.getView(R.id.item_isapprove).setVisibility(View.GONE);
        String url = bean.shopPic;
        // getImageUrlDefault turns the stored shopPic into the URL the image loader fetches.
        url = QiniuUtils.getInstance(mContext).getImageUrlDefault(url);

        ImageLoaderUtil.getInstance(mContext).displayImage(url, (ImageView) holder.getView(R.id.item_img_life), options);
        ((TextView) holder.getView(R.id.item_title_life)).setText(bean.shopName);

        // The rating is taken from stars when it is non-empty and cleared to zero otherwise, since
        // convert views are recycled. Text that is not a number throws NumberFormatException.
        if (!TextUtils.isEmpty(bean.stars)) {
            ((RatingBar) holder.getView(R.id.rb_start_shop)).setRating(Float.parseFloat(bean.stars));
        } else {
            ((RatingBar) holder.getView(R.id.rb_start_shop)).setRating(0f);
        }
        ((TextView) holder.getView(R.id.item_distance3)).setText(GetLocationCoordinateUtil.getDistance(bean.distance));
        // The order-dishes tag shows only when isSupportBuy is exactly "1". Null or any other text
        // hides it.
        if ("1".equals(bean.isSupportBuy)) {
            holder.getView(R.id.iv_order_dishes_tag).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_order_dishes_tag).setVisibility(View.GONE);
        }
        // The group-buy tag uses the same "1" test on isSupportGroupBuy.
        if ("1".equals(bean.isSupportGroupBuy)) {
            holder.getView(R.id.iv_group_tag).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_group_tag).setVisibility(View.GONE);
        }

        // The quick-pay tag shows only for isQuickPay "1". The explicit GONE branch clears a tag
        // left visible on a recycled row.
        if ("1".equals(bean.isQuickPay)) {
            holder.getView(R.id.iv_quick_tag).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_quick_tag).setVisibility(View.GONE);
        }

        ((TextView) holder.getView(R.id.item_description_life)).setText(bean.smallType);
        // A new listener each bind captures this row's final bean. Without it, a recycled row
        // would open the merchant it showed before.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, MerchantDetailActivity.class);
                // The merchant id goes under "idLbsShopInfo", the same key the other shop list
                // uses.
                intent.putExtra("idLbsShopInfo", bean.idLbsShopInfo);
                mContext.startActivity(intent);
            }
        });
    }
}
