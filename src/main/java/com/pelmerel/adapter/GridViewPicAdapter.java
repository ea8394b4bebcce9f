/*
 * Shows a grid of images in which each entry is a comma-separated string whose first part is the
 * image URL. When an entry has exactly two parts, the URL is cropped through the crop helper
 * before loading. Tapping a cell opens PhotoReviewActivity with the whole list and the tapped
 * position.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.pelmerel.R;
import com.pelmerel.activity.circle.PhotoReviewActivity;
import com.pelmerel.utils.QiniuUtils;

import java.util.ArrayList;
import java.util.List;

public class GridViewPicAdapter extends CommonAdapter<String> {
	public static final String TAG = "GridViewPicAdapter";

	//有的需要减后的小图，有的需要减后的大图
	private int mItemType = 0;

	//七牛裁剪客户端
	public QiniuUtils mPicUtils;
	
	
	public GridViewPicAdapter(Context context, List<String> data) {
		super(context, data);
		
		mPicUtils = QiniuUtils.getInstance(mContext);
	}

	public GridViewPicAdapter(Context context, List<String> data, int type) {
		this(context, data);
		mItemType = type;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public int setItemLayout(int type) {
		return R.layout.item_gv_img_smaller;
	}

	@Override
	public void inflateContent(ViewHolder holder, int position, String img) {
		ImageView imageView = (ImageView) holder.getView(R.id.nine_pic);
			
		// Splitting on a comma gives the URL first. A two-part entry is cropped and any other
		// entry is loaded as its first part unchanged.
		String[] imgProperty = img.split(",");
		String destUrl = null;
		if(imgProperty.length == 2){
			String url = imgProperty[0];
			String s = imgProperty[1];
			
			if (mItemType == 0) {
				// The crop is a square one seventh of the screen width, by integer division. For
				// example, a 1080 px screen gives 1080 / 7 = 154 px a side.
				destUrl = mPicUtils.cropPictureBySize(url, mPicUtils.getScreenWidth() / 7,mPicUtils.getScreenWidth() / 7);
			} else {
				destUrl = mPicUtils.cropPictureBySize(url, mPicUtils.getScreenWidth() / 7,mPicUtils.getScreenWidth() / 7);
			}
		}else if(imgProperty.length > 0){
			destUrl = imgProperty[0];
		}
		
		VolleyImageLoader.getInstance(mContext).showImage(imageView, destUrl, R.drawable.default_list, 180, 180);
		// A new listener is set on every bind so that a recycled cell opens the position it now
		// shows.
		imageView.setOnClickListener(new OnPicClickListener(mData, position));
	}
	private class OnPicClickListener implements View.OnClickListener {

		private List<String> mImgs;
		private int mCurrentPosition;

		public OnPicClickListener(List<String> img, int position) {
			this.mImgs = img;
			this.mCurrentPosition = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, PhotoReviewActivity.class);
			Bundle bundle = new Bundle();
			// mData must be an ArrayList here, or this cast throws ClassCastException.
			bundle.putStringArrayList("Imgs", (ArrayList<String>) mImgs);
			bundle.putInt("Position", mCurrentPosition);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}
}
