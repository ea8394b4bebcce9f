/*
 * Backs the shop search results list. Each row loads the shop picture through a URL built by
 * QiniuUtils. It also shows the name, type, a formatted distance and a star rating, and toggles
 * three service tags from string flags. Tapping a row opens MerchantDetailActivity with the
 * idLbsShopInfo of the bean bound to that row.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.beans.SearchShopListBean;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;

import java.util.List;

/**
 * 功能描述：搜索列表适配器
 */
public class SearchResultAdapter extends CommonAdapter<SearchShopListBean.ShopBean> {

    private DisplayImageOptions options;

    public SearchResultAdapter(Context context, List<SearchShopListBean.ShopBean> data) {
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
        return R.layout.locallife_listview_item;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, final SearchShopListBean.ShopBean bean) {

        // shopPic is not used as a URL directly; QiniuUtils turns it into the address passed to
        // the image loader.
        String imgUrl = QiniuUtils.getInstance(mContext).getImageUrlDefault(bean.shopPic);
        Log.e("imgUrl", imgUrl);

        ImageLoaderUtil.getInstance(mContext).displayImage(imgUrl, (ImageView) holder.getView(R.id.item_img_life), options);
        // The approval badge is hidden on every row of these results, whatever the data holds.
        holder.getView(R.id.item_isapprove).setVisibility(View.GONE);
        ((TextView) holder.getView(R.id.item_title_life)).setText(bean.shopName);
        ((TextView) holder.getView(R.id.item_description_life)).setText(bean.smallType);
        ((TextView) holder.getView(R.id.item_distance3)).setText(GetLocationCoordinateUtil.getDistance(String.valueOf(bean.distance)));
        // Empty or null stars reset the rating to zero. Any other value must parse as a float.
        if (!TextUtils.isEmpty(bean.stars)) {
            ((RatingBar) holder.getView(R.id.rb_start_shop)).setRating(Float.parseFloat(bean.stars));
        } else {
            ((RatingBar) holder.getView(R.id.rb_start_shop)).setRating(0);
        }

        // Each tag is shown only when its flag is exactly the string "1"; null, empty or any other
        // value hides it. Calling equals on the literal keeps a null flag from throwing. Both
        // branches set visibility because rows are recycled.
        if ("1".equals(bean.isSupportBuy)) {
            holder.getView(R.id.iv_order_dishes_tag).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_order_dishes_tag).setVisibility(View.GONE);
        }
        if ("1".equals(bean.isSupportGroupBuy)) {
            holder.getView(R.id.iv_group_tag).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_group_tag).setVisibility(View.GONE);
        }
        if ("1".equals(bean.isQuickPay)) {
            holder.getView(R.id.iv_quick_tag).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_quick_tag).setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, so a recycled row opens the shop it currently
        // shows, not an earlier one.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MerchantDetailActivity.class);
                // The shop id travels under the extra key "idLbsShopInfo", so the receiving screen
                // must look it up by this exact key.
                intent.putExtra("idLbsShopInfo", bean.idLbsShopInfo);
                mContext.startActivity(intent);
            }
        });
    }
}
