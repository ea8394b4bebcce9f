/*
 * Binds each merchant model into one takeaway list row: image, name, closed badge, start and
 * delivery prices, distance, and two renderings of the same promotion list, a compact icon strip
 * and an expanded detail list. The model's show-detail flag decides which rendering is visible.
 * showDetail applies that flag while a row is bound and again each time the switch is clicked.
 * Because the flag lives on the model rather than on the row view, a recycled row always shows the
 * state of the merchant it is currently bound to. The layout id and the per-row binding come from
 * overrides of SDSimpleAdapter hooks.
 */
package com.raltedex.dc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltedex.dc.model.MerchantDcModel;
import com.raltedex.dc.model.Promote_infoItemModel;
import com.raltedex.library.adapter.SDSimpleAdapter;
import com.raltedex.library.customview.SDWeightLinearLayout;
import com.raltedex.library.drawable.SDDrawable;
import com.raltedex.library.utils.SDCollectionUtil;
import com.raltedex.library.utils.SDResourcesUtil;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;
import com.pelmerel.R;

import java.util.List;

public class TakeawayListAdapter_dc extends SDSimpleAdapter<MerchantDcModel>
{

	public TakeawayListAdapter_dc(List<MerchantDcModel> listModel, Activity activity)
	{
		super(listModel, activity);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_takeaway_list_dc;
	}

	@Override
	public int getCount()
	{
		// The row count is the size of the list handed to the constructor, so an empty list
		// produces no rows.
		return mListModel.size();
	}

	@Override
	public void bindData(int position, View convertView, ViewGroup parent, final MerchantDcModel model)
	{
		// Each child is looked up in the row passed in. That row may be a recycled one, so every
		// field below is overwritten rather than assumed blank.
		final LinearLayout ll_weight = get(R.id.ll_weight, convertView);

		final ImageView iv_image = get(R.id.iv_image, convertView);
		final TextView tv_name = get(R.id.tv_name, convertView);
		final TextView tv_closed = get(R.id.tv_closed, convertView);
		final TextView tv_start_price = get(R.id.tv_start_price, convertView);
		final TextView tv_delivery_price = get(R.id.tv_delivery_price, convertView);
		final TextView tv_distance = get(R.id.tv_distance, convertView);

		final LinearLayout ll_youhui_images = get(R.id.ll_youhui_images, convertView);
		final LinearLayout ll_youhui_detail = get(R.id.ll_youhui_detail_content, convertView);
		LinearLayout ll_youhui_detail_switch = get(R.id.ll_youhui_detail_switch, convertView);
		final ImageView iv_arrow_more_detail = get(R.id.iv_arrow_more_detail, convertView);

		if (model != null)
		{
			int count = mListModel.size();
			// The flag is applied before anything else is filled in. This resets the visibility
			// left behind by a row that was expanded for another merchant.
			showDetail(model, ll_youhui_images, ll_youhui_detail, iv_arrow_more_detail);

			SDViewBinder.setImageView(model.getPreview(), iv_image);
			SDViewBinder.setTextView(tv_name, model.getName());
			if (model.isTakeawayClosed())
			{
				SDViewUtil.show(tv_closed);
				// The badge background is built with the main colour and rounded corners of 5 each
				// time the row is bound as closed.
				SDViewUtil.setBackgroundDrawable(tv_closed, new SDDrawable().color(SDResourcesUtil.getColor(R.color.main_color)).cornerAll(5));
			} else
			{
				SDViewUtil.hide(tv_closed);
			}
			SDViewBinder.setTextView(tv_start_price, model.getStart_price_format());
			SDViewBinder.setTextView(tv_delivery_price, model.getDelivery_price_format());
			SDViewBinder.setTextView(tv_distance, model.getDistanceFormat());
			final List<Promote_infoItemModel> listYouhui = model.getListYouhuiInfo();
			// With no promotions, the expand switch is hidden, since both containers would end up
			// empty.
			if (SDCollectionUtil.isEmpty(listYouhui))
			{
				SDViewUtil.hide(ll_youhui_detail_switch);
			} else
			{
				SDViewUtil.show(ll_youhui_detail_switch);
				ll_youhui_detail_switch.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// Flipping the flag on the captured model and reapplying it toggles the
						// view at once. For example, false becomes true, the up arrow appears, the
						// details are shown and the icons are hidden.
						model.setShowDetail(!model.isShowDetail());
						showDetail(model, ll_youhui_images, ll_youhui_detail, iv_arrow_more_detail);
					}
				});
			}
			// A recycled row still holds the promotion views of its previous merchant. Without
			// clearing them, views would pile up on every rebind.
			ll_youhui_images.removeAllViews();
			ll_youhui_detail.removeAllViews();

			StoreYouhuiInfoImageAdapter_dc adapterImages = new StoreYouhuiInfoImageAdapter_dc(listYouhui, mActivity);
			StoreYouhuiInfoDetailAdapter_dc adapterDetail = new StoreYouhuiInfoDetailAdapter_dc(listYouhui, mActivity);
			// Both sub-adapters wrap the same list, so index i pairs one icon with its matching
			// detail line. Passing null asks each one for a new view rather than reusing one.
			for (int i = 0; i < adapterImages.getCount(); i++)
			{
				ll_youhui_images.addView(adapterImages.getView(i, null, ll_youhui_images));
				ll_youhui_detail.addView(adapterDetail.getView(i, null, ll_youhui_detail));
			}

			// Once the weighted layout reports its widths, the name is capped at the leftover
			// width widthLeft.
			SDWeightLinearLayout.calculateWidth(ll_weight, new SDWeightLinearLayout.CalculateWidthListener()
			{

				@Override
				public void onResult(int width0, int width1, int widthParent, int widthLeft, ViewGroup parent)
				{
					tv_name.setMaxWidth(widthLeft);
				}
			});
		}

	}

	/**
	 * Exactly one of the two promotion containers is visible after this call: expanded shows the
	 * details with an up arrow, collapsed shows the icons with a down arrow.
	 */
	private void showDetail(MerchantDcModel model, LinearLayout ll_tags, LinearLayout ll_youhui_detail_content, ImageView iv_arrow_more_detail)
	{
		if (model.isShowDetail())
		{
			iv_arrow_more_detail.setImageResource(R.drawable.ic_arrow_up_gray_more_detail_back_dc);
			SDViewUtil.show(ll_youhui_detail_content);
			SDViewUtil.hide(ll_tags);
		} else
		{
			iv_arrow_more_detail.setImageResource(R.drawable.ic_arrow_down_gray_more_detail_dc);
			SDViewUtil.show(ll_tags);
			SDViewUtil.hide(ll_youhui_detail_content);
		}
	}
}
