/*
 * Binds merchant models into takeaway list rows using a plain BaseAdapter and a ViewHolder. When
 * no recycled row is supplied, getView inflates one, caches its child lookups in a ViewHolder
 * stored as the view's tag, then calls itself once with that view. As a result, all binding runs
 * through the recycled-view branch. reflash swaps the backing list and notifies the list view. The
 * row content, the promotion toggle and the width capping follow the same steps in both branches
 * of the binding.
 */
package com.raltedex.dc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltedex.dc.model.MerchantDcModel;
import com.raltedex.dc.model.Promote_infoItemModel;
import com.raltedex.library.customview.SDWeightLinearLayout;
import com.raltedex.library.drawable.SDDrawable;
import com.raltedex.library.utils.SDCollectionUtil;
import com.raltedex.library.utils.SDResourcesUtil;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;
import com.pelmerel.R;

import java.util.List;

public class TakeawayListAdapter_dc_new extends BaseAdapter
{
	private List<MerchantDcModel> mListModel;
	private Context mContext;

	public TakeawayListAdapter_dc_new(List<MerchantDcModel> listModel, Activity activity)
	{
		super();
		this.mListModel = listModel;
		// The Activity is kept as a Context and cast back to Activity when the promotion
		// sub-adapters are built. Only an Activity can be passed in here, so that cast holds for
		// every instance.
		this.mContext = activity;
	}

	/**
	 * The new list reference replaces the old one. notifyDataSetChanged then makes the attached
	 * list re-read getCount and getView against it.
	 */
	public void reflash(List<MerchantDcModel> listModel)
	{
		mListModel = listModel;
		notifyDataSetChanged();
	}

	/**
	 * Shows either the icon strip or the detail list, never both, and sets the arrow to match the
	 * model flag.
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

	@Override
	public int getCount()
	{
		return mListModel.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mListModel.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The list uses the merchant's own id as the row id.
		return mListModel.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView != null)
		{
			// The tag is always a ViewHolder, because rows reach this branch only after the
			// inflation branch has tagged them.
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			final MerchantDcModel model = mListModel.get(position);
			if (model == null)
			{
				return null;
			}

			// The recycled row may carry another merchant's expanded state, so the flag is
			// reapplied first.
			showDetail(model, holder.ll_youhui_images, holder.ll_youhui_detail, holder.iv_arrow_more_detail);

			SDViewBinder.setImageView(model.getPreview(), holder.iv_image);
			SDViewBinder.setTextView(holder.tv_name, model.getName());
			if (model.isTakeawayClosed())
			{
				SDViewUtil.show(holder.tv_closed);
				SDViewUtil.setBackgroundDrawable(holder.tv_closed, new SDDrawable().color(SDResourcesUtil.getColor(R.color.main_color)).cornerAll(5));
			} else
			{
				SDViewUtil.hide(holder.tv_closed);
			}
			SDViewBinder.setTextView(holder.tv_start_price, model.getStart_price_format());
			SDViewBinder.setTextView(holder.tv_delivery_price, model.getDelivery_price_format());
			SDViewBinder.setTextView(holder.tv_distance, model.getDistanceFormat());
			final List<Promote_infoItemModel> listYouhui = model.getListYouhuiInfo();
			if (SDCollectionUtil.isEmpty(listYouhui))
			{
				SDViewUtil.hide(holder.ll_youhui_detail_switch);
			} else
			{
				SDViewUtil.show(holder.ll_youhui_detail_switch);
				// The click listener captures this model and holder, so each click toggles the
				// merchant currently bound to the row.
				holder.ll_youhui_detail_switch.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						model.setShowDetail(!model.isShowDetail());
						showDetail(model, holder.ll_youhui_images, holder.ll_youhui_detail, holder.iv_arrow_more_detail);
					}
				});
			}
			// The containers are cleared before refilling. Otherwise the previous merchant's
			// promotion views would accumulate on reuse.
			holder.ll_youhui_images.removeAllViews();
			holder.ll_youhui_detail.removeAllViews();

			StoreYouhuiInfoImageAdapter_dc adapterImages = new StoreYouhuiInfoImageAdapter_dc(listYouhui, (Activity) mContext);
			StoreYouhuiInfoDetailAdapter_dc adapterDetail = new StoreYouhuiInfoDetailAdapter_dc(listYouhui, (Activity) mContext);
			// Both sub-adapters share listYouhui, so index i adds a matching icon and detail line.
			for (int i = 0; i < adapterImages.getCount(); i++)
			{
				holder.ll_youhui_images.addView(adapterImages.getView(i, null, holder.ll_youhui_images));
				holder.ll_youhui_detail.addView(adapterDetail.getView(i, null, holder.ll_youhui_detail));
			}

			SDWeightLinearLayout.calculateWidth(holder.ll_weight, new SDWeightLinearLayout.CalculateWidthListener()
			{

				@Override
				public void onResult(int width0, int width1, int widthParent, int widthLeft, ViewGroup parent)
				{
					// The name's maximum width is set from the leftover width the weighted layout
					// reports for its callback.
					holder.tv_name.setMaxWidth(widthLeft);
				}
			});
		} else
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_takeaway_list_dc, null);
			ViewHolder holder = new ViewHolder();
			holder.ll_weight = (LinearLayout) convertView.findViewById(R.id.ll_weight);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_closed = (TextView) convertView.findViewById(R.id.tv_closed);
			holder.tv_start_price = (TextView) convertView.findViewById(R.id.tv_start_price);
			holder.tv_delivery_price = (TextView) convertView.findViewById(R.id.tv_delivery_price);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.ll_youhui_images = (LinearLayout) convertView.findViewById(R.id.ll_youhui_images);
			holder.ll_youhui_detail = (LinearLayout) convertView.findViewById(R.id.ll_youhui_detail_content);
			holder.ll_youhui_detail_switch = (LinearLayout) convertView.findViewById(R.id.ll_youhui_detail_switch);
			holder.iv_arrow_more_detail = (ImageView) convertView.findViewById(R.id.iv_arrow_more_detail);

			// The tag must be set before the recursive call, because that call reads the holder
			// back from the tag. For a new row, the call sequence is getView(null) → inflate → tag
			// → getView(view) → bind → return view.
			convertView.setTag(holder);
			// bind the freshly inflated view through the recycled-view path
			return getView(position, convertView, parent);
		}

		// Only recycled rows reach this line. Newly inflated rows are returned from the recursive
		// call.
		return convertView;
	}

	/**
	 * One holder is created per inflated row, and its fields are looked up once at inflation.
	 * Every later rebind reuses them, so findViewById runs only when a row is first created.
	 */
	private class ViewHolder
	{
		private LinearLayout ll_weight;
		private ImageView iv_image;
		private TextView tv_name;
		private TextView tv_closed;
		private TextView tv_start_price;
		private TextView tv_delivery_price;
		private TextView tv_distance;
		private LinearLayout ll_youhui_images;
		private LinearLayout ll_youhui_detail;
		private LinearLayout ll_youhui_detail_switch;
		private ImageView iv_arrow_more_detail;
	}
}
