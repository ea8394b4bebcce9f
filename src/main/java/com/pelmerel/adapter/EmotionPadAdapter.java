/*
 * Shows a grid of emotion icons, each cell an ImageView filled from a drawable resource id in the
 * data list.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.utils.EmotionsParser;

import java.util.List;

public class EmotionPadAdapter extends CommonAdapter<Integer>{
	private EmotionsParser mParser;

	public EmotionPadAdapter(Context context, List<Integer> data) {
		super(context, data);
		mParser = new EmotionsParser(context);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void inflateContent(ViewHolder holder, int position, Integer resourceId) {
		ImageView view = (ImageView) holder.getView(R.id.emotion);
		// The drawable is looked up from the resource id stored at this position in mData.
		view.setImageDrawable(mContext.getResources().getDrawable(mData.get(position)));
	}

	@Override
	public int setItemLayout(int type) {
		return R.layout.item_gv_emotion;
	}
}
