/*
 * Shows a grid of locally picked images plus an "add image" placeholder, choosing the layout and
 * binding each LocalImageModel. A real image is loaded from its file path and gets a delete
 * button. That button removes the item from the adapter and then reports the removal to an
 * optional listener. The placeholder hides the delete button and shows a fixed add-image drawable.
 */
package com.raltedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltedex.common.ImageLoaderManager;
import com.raltedex.library.adapter.SDSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;
import com.raltedex.model.LocalImageModel;
import com.pelmerel.R;

import java.util.List;

public class SelectImageAdapter extends SDSimpleAdapter<LocalImageModel>
{

	public interface SelectImageAdapterListener
	{
		public void onClickDelete(int position, View v);
	}

	private SelectImageAdapterListener mListener;

	public void setmListener(SelectImageAdapterListener mListener)
	{
		this.mListener = mListener;
	}

	public SelectImageAdapter(List<LocalImageModel> listModel, Activity activity)
	{
		super(listModel, activity);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_select_image;
	}

	@Override
	public void bindData(final int position, View convertView, ViewGroup parent, final LocalImageModel model)
	{
		ImageView iv_image = get(R.id.iv_image, convertView);
		ImageView iv_delete = get(R.id.iv_delete, convertView);

		if (!model.isAddImage())
		{
			SDViewUtil.show(iv_delete);
			iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			SDViewBinder.setImageView("file://" + model.getPath(), iv_image, ImageLoaderManager.getOptionsNoCache());
			iv_delete.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The item is removed first, so the listener sees the already shortened list;
					// position is the one captured when this row was bound.
					removeItem(position);
					if (mListener != null)
					{
						mListener.onClickDelete(position, v);
					}
				}
			});
		} else
		{
			// placeholder item that lets the user add another image
			SDViewUtil.hide(iv_delete);
			iv_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv_image.setImageResource(R.drawable.bg_add_comment_image);
		}
	}
}
