/*
 * Binds each news item to a row showing an image loaded through Universal Image Loader, a title, a
 * source and the creation date text as given. All rows share one display options object built with
 * the adapter.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.NewsBean;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;

import java.util.List;

public class NewsAdapter extends CommonAdapter<NewsBean> {

	 /**
	  * The same default_list drawable covers loading, an empty uri and failure. Images are cached
	  * both in memory and on disk.
	  */
	 private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_list) // 设置图片在下载期间显示的图片
	.showImageForEmptyUri(R.drawable.default_list)// 设置图片Uri为空或是错误的时候显示的图片
	.showImageOnFail(R.drawable.default_list)  // 设置图片加载/解码过程中错误时候显示的图片
	.cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
	.cacheOnDisk(true)  // 设置下载的图片是否缓存在SD卡中
	.resetViewBeforeLoading(false)// 设置图片在下载前是否重置，复位
	.build();

	public NewsAdapter(Context context, List<NewsBean> data) {
		super(context, data);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever its position.
		return 0;
	}

	@Override
	public void inflateContent(ViewHolder holder, int position, NewsBean newsBean) {
		//设置新闻图片
		String imgUrl = QiniuUtils.getInstance(mContext).getImageUrlDefault(newsBean.image);
		// The url comes from the image helper's default transform of newsBean.image before
		// loading.
		ImageLoaderUtil.getInstance(mContext).displayImage(imgUrl, (ImageView)holder.getView(R.id.iv_img_news), options);
		((TextView)holder.getView(R.id.tv_content_news)).setText(newsBean.title);
		((TextView)holder.getView(R.id.tv_type_news)).setText(newsBean.source);
		((TextView)holder.getView(R.id.tv_time_news)).setText(newsBean.dateCreated);
	}

	@Override
	public int setItemLayout(int type) {
		// One layout serves every row.
		return R.layout.item_lv_news_home;
	}
}
