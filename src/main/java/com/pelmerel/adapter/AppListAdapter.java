/*
 * Lists AppComm items as rows with a title, and opens AppDetailActivity with the item's appId when
 * a row is tapped. The adapter keeps the same list object that was passed to its constructor. So
 * addData appends to that caller's list, getData returns it, and notifyDataSetChanged redraws
 * after each append. Rows reuse their views through a ViewHolder stored in the view tag.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelmerel.R;
import com.pelmerel.activity.app.AppDetailActivity;
import com.pelmerel.beans.AppComm;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context mContext;
	public ViewHolder mViewHolder;
	public DisplayImageOptions options;
	private List<AppComm> mList = null;
	public AppComm mBean;
	
	private class ViewHolder{
		public View view;
		public TextView item_title;
		public TextView item_pushpic;
		public ImageView item_img;
	}
	
	public AppListAdapter(Context context, List<AppComm> list){
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mList = list;
		// These image options fall back to the default_app drawable while loading, for an empty
		// URI and on failure, and they cache results both in memory and on disk.
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defaut_app) // resource or drawable
		.showImageForEmptyUri(R.drawable.defaut_app) // resource or drawable 
		.showImageOnFail(R.drawable.defaut_app)// resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.resetViewBeforeLoading(false)
		.build();
	}
	
	@Override
	public int getCount(){
		return mList.size();
	}
	
	public List<AppComm> getData(){
		return mList;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids come from each AppComm's hashCode rather than its position, so an id follows
		// the object and not its place in the list.
		return mList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.activity_app_list_item, null);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
			holder.item_pushpic = (TextView) convertView.findViewById(R.id.item_pushpic);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final AppComm bean = mList.get(position);
		if(holder != null && bean != null){
			
			holder.item_title.setText(bean.pushTitle);
			
			// mViewHolder holds the holder bound most recently, together with its row view, and
			// each getView call for a non-null item overwrites it.
			mViewHolder = holder;
			mViewHolder.view = convertView;
			
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.putExtra("appid", bean.appId);
					intent.setClass(mContext, AppDetailActivity.class);
					mContext.startActivity(intent);
				}
			});
		}
			
		return convertView;
	}

	private Handler handle = new Handler(){
		public void handleMessage(Message msg) {
		}
	};
	
	public void process(boolean bOk) {
		
	}

	public void addData(List<AppComm> data) {
		// A null argument makes addAll throw; an empty list still triggers a redraw.
		mList.addAll(data);
		notifyDataSetChanged();
	}
}
