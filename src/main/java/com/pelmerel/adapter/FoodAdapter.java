/*
 * Binds search results for local shops into rows showing a picture, name, category, distance, star
 * rating and three feature tags. Each tag shows only when its flag string equals "1". A tap on a
 * row opens MerchantDetailActivity for that shop. Pictures use one DisplayImageOptions built per
 * adapter, with a default_list placeholder and memory and disk caching.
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

public class FoodAdapter extends CommonAdapter<SearchShopListBean.ShopBean> {
	// 完全显示-占位符,图片uri为空时显示,图片加载失败显示
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_list)
			.showImageForEmptyUri(R.drawable.default_list)
			.showImageOnFail(R.drawable.default_list)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.resetViewBeforeLoading(false)
			.build();


	public FoodAdapter(Context context, List<SearchShopListBean.ShopBean> data) {
		super(context, data);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void inflateContent(ViewHolder holder, int position, SearchShopListBean.ShopBean item) {
		// The item is held in a final local so that the click listener created below can capture
		// it.
		final SearchShopListBean.ShopBean shopBean = item;
		ImageLoaderUtil.getInstance(mContext).displayImage(QiniuUtils.getInstance(mContext).getImageUrlDefault(shopBean.shopPic),(ImageView) holder.getView(R.id.item_img_life), options);
		// The approval badge in this shared layout is hidden for every shop.
		holder.getView(R.id.item_isapprove).setVisibility(View.GONE);
		((TextView) holder.getView(R.id.item_title_life)).setText(shopBean.shopName);
		((TextView) holder.getView(R.id.item_description_life)).setText(shopBean.smallType);
		((TextView) holder.getView(R.id.item_distance3)).setText(GetLocationCoordinateUtil.getDistance(""+shopBean.distance));
        //是否支持点菜 0不支持，1支持
		if ("1".equals(shopBean.isSupportBuy)) {
			holder.getView(R.id.iv_order_dishes_tag).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.iv_order_dishes_tag).setVisibility(View.GONE);
		}
        //是否支持团购 0不支持 1支持
		if ("1".equals(shopBean.isSupportGroupBuy)) {
			holder.getView(R.id.iv_group_tag).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.iv_group_tag).setVisibility(View.GONE);
		}
		//是否支持快速消费
		if ("1".equals(shopBean.isQuickPay)) {
			holder.getView(R.id.iv_quick_tag).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.iv_quick_tag).setVisibility(View.GONE);
		}
		// Rating is set only when stars is non-empty. Non-numeric text throws
		// NumberFormatException. An empty value resets the rating to zero.
		if(!TextUtils.isEmpty(shopBean.stars)) {
			((RatingBar) holder.getView(R.id.rb_start_shop)).setRating(Float.parseFloat(shopBean.stars));
		} else {
			((RatingBar) holder.getView(R.id.rb_start_shop)).setRating(0f);
		}
		// A new listener replaces the row's old one on every bind, so a reused row opens the shop
		// it now shows. The shop reaches the next screen through the idLbsShopInfo extra.
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,MerchantDetailActivity.class);
				intent.putExtra("idLbsShopInfo",shopBean.idLbsShopInfo);
				mContext.startActivity(intent);
			}
		});

	}

	@Override
	public int setItemLayout(int type) {
		return R.layout.locallife_listview_item;
	}


}
