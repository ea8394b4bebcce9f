/*
 * Binds shops from a search result to list rows. Each row shows an image, name, type, formatted
 * distance, star rating and three service tags, and a tag appears only when its flag is the string
 * "1". Tapping a row opens MerchantDetailActivity with the shop's idLbsShopInfo.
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
import com.pelmerel.beans.SearchShopListBean;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;

import java.util.List;

public class LifeBenefitsAdapter extends CommonAdapter<SearchShopListBean.ShopBean> {
	
	/**
	 * Built once per adapter. The same default image is shown while loading, for an empty URI and
	 * on failure, with memory and disk caching.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_list)
			.showImageForEmptyUri(R.drawable.default_list)
			.showImageOnFail(R.drawable.default_list)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.resetViewBeforeLoading(false)
			.build();
	
	public LifeBenefitsAdapter(Context context, List<SearchShopListBean.ShopBean> data) {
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
	public void inflateContent(ViewHolder holder, int position,final SearchShopListBean.ShopBean lifeService) {
		
		String url = lifeService.shopPic;
		// The raw shopPic is passed through getImageUrlDefault before the image loader gets it.
		url = QiniuUtils.getInstance(mContext).getImageUrlDefault(url);

        ImageLoaderUtil.getInstance(mContext).displayImage(url, (ImageView) holder.getView(R.id.item_img_life), options);
		// The approval badge is hidden on every row this adapter binds.
		holder.getView(R.id.item_isapprove).setVisibility(View.GONE);
		((TextView) holder.getView(R.id.item_title_life)).setText(lifeService.shopName);
		((TextView) holder.getView(R.id.item_description_life)).setText(lifeService.smallType);
		((TextView)holder.getView(R.id.item_distance3)).setText(GetLocationCoordinateUtil.getDistance(""+lifeService.distance));
		// An empty or null stars value sets the rating to zero. A
		// non-numeric value makes parseFloat throw NumberFormatException.
		if (!TextUtils.isEmpty(lifeService.stars)) {
			((RatingBar) holder.getView(R.id.rb_start_shop)).setRating(Float.parseFloat(lifeService.stars));
		} else {
			((RatingBar) holder.getView(R.id.rb_start_shop)).setRating(0f);
		}
		// "1".equals is null-safe, so null, "0" or any other value hides the tag. Both branches
		// set visibility because a recycled row keeps its last state.
		if ("1".equals(lifeService.isSupportBuy)) {
			holder.getView(R.id.iv_order_dishes_tag).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.iv_order_dishes_tag).setVisibility(View.GONE);
		}
		if ("1".equals(lifeService.isSupportGroupBuy)) {
			holder.getView(R.id.iv_group_tag).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.iv_group_tag).setVisibility(View.GONE);
		}

		// The quick-pay tag follows the same rule as the other two: visible only for the string
		// "1".
		if ("1".equals(lifeService.isQuickPay)) {
			holder.getView(R.id.iv_quick_tag).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.iv_quick_tag).setVisibility(View.GONE);
		}
		
		// The listener is re-set on every bind and captures the final lifeService, so a recycled
		// row opens the shop it now shows.
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, MerchantDetailActivity.class);
				// MerchantDetailActivity receives the shop id under the key "idLbsShopInfo".
				intent.putExtra("idLbsShopInfo", lifeService.idLbsShopInfo);
				mContext.startActivity(intent);
			}
		});
		
	}

}
