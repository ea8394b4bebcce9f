/*
 * Runs a banner pager that steps to the next slide every five seconds and, on a tap, opens a web
 * page or a points-mall gift screen chosen by the slide's type. startRoll creates or refreshes the
 * adapter and posts the step task; the task advances curPosition and messages the handler, which
 * scrolls there and calls startRoll to post the next step. Swipes update curPosition and the
 * indicator views through the page listener, window attach and detach resume or cancel the roll,
 * and a tap resets the wait.
 */
package com.pelmerel.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelmerel.R;
import com.pelmerel.activity.WebViewActivity;
import com.pelmerel.activity.discover.PointsMallDetailActivity;
import com.pelmerel.beans.PortalListBean;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：自动滚动Viewpager
 * 
 */
public class PointsMallRollView extends ViewPager {

	/**
	 * Slides shown one per page; the step task divides by its size, so it must hold at least one
	 * slide while the roll runs.
	 */
	private List<PortalListBean.RollViewPic> mImageUrls = new ArrayList<PortalListBean.RollViewPic>();
	private int curPosition = 0;
	private LocalLifeRollViewAdapter mAdapter;
	private LocalLifeRollViewRunnableTask mRollViewTask;
	// 指示点View集合
	private List<View> mViews = new ArrayList<View>();
	private int downX;
	private int downY;
	
	private QiniuUtils mPicsUtil;
	/** DisplayImageOption的实例 */
	private DisplayImageOptions options;

	/**
	 * Each message scrolls to curPosition and calls startRoll, which posts the next step five
	 * seconds later.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setCurrentItem(curPosition);
			startRoll();
		}
	};

	public PointsMallRollView(Context context, List<View> views) {
		super(context);
		mViews = views;
		mPicsUtil = QiniuUtils.getInstance(context);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_default_banner)			// 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.img_default_banner)	// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.img_default_banner)			// 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)								// 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)									// 设置下载的图片是否缓存在SD卡中
		.resetViewBeforeLoading(false)						// 设置图片开始加载前把ImageView重置为初始状态
		.build();

		setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < mViews.size(); i++) {
					if (i == position) {
						mViews.get(position).setBackgroundResource(
								R.drawable.locality_life_normal);
						// Keeps the timer's next step relative to the page a swipe landed on.
						curPosition = position;
					} else {
						mViews.get(i).setBackgroundResource(
								R.drawable.locality_life_focus);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * 设置图片集合加载到ViewPager
	 * 
	 * @param imageUrls
	 */
	public void setImageUrls(List<PortalListBean.RollViewPic> imageUrls) {
		// Only stores the reference; call startRoll afterwards to build or refresh the pages.
		this.mImageUrls = imageUrls;
	}

	public void startRoll() {
		if (mAdapter == null) {
			mAdapter = new LocalLifeRollViewAdapter();
			setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		if (mRollViewTask == null) {
			mRollViewTask = new LocalLifeRollViewRunnableTask();
		}

		// Each call adds one delayed step, which is why onAttachedToWindow and the tap handler
		// clear the handler before calling it.
		handler.postDelayed(mRollViewTask, 5000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes only if startRoll ran before, since that is where the task is created.
		if (mRollViewTask != null) {
			handler.removeCallbacksAndMessages(null);
			startRoll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) ev.getX();
			int moveY = (int) ev.getY();
			// A move counts as vertical when |dx| < |dy| and is released to the parent; down at
			// (50,50) and a move to (90,60) give dx 40 against dy 10, so it is horizontal and
			// stays here unless it is a rightward drag on page 0.
			if (Math.abs(moveX - downX) < Math.abs(moveY - downY)) {
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
			// 左右滑动
			if ((moveX - downX > 0) && (getCurrentItem() == 0)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			} else if ((moveX - downX > 0) && (getCurrentItem() > 0)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			} else if ((moveX - downX < 0)
					&& (getCurrentItem() == (mAdapter.getCount() - 1))) {
				// getCount() here requires startRoll to have set mAdapter before the first
				// leftward drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			} else if ((moveX - downX < 0)
					&& (getCurrentItem() < (mAdapter.getCount() - 1))) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	class LocalLifeRollViewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Pages are inflated per call and removed in destroyItem, with no view reuse.
			View view = View.inflate(getContext(),
					R.layout.localliferollview_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			TextView tvApprove  = (TextView)view.findViewById(R.id.tv_approve);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Restarting the timer on tap gives the user a full five seconds before the
					// next step.
					handler.removeCallbacksAndMessages(null);
					startRoll();
					
					// imageContent -1 marks a placeholder slide: a toast is shown and no screen
					// opens, whatever the type.
					if("-1".equals(mImageUrls.get(position).imageContent)){
						Toast.makeText(PointsMallRollView.this.getContext(), "更多精彩，敬请期待", 1).show();
						return;
					}
					
					String imageType = mImageUrls.get(position).imageType;
					Intent i = new Intent();
					// A null or empty type opens nothing, and an unlisted type does the same.
					if (!TextUtils.isEmpty(imageType)) {
						// 1、文图 2、html 3、积分商品详情
						if ("1".equals(imageType)) {
								i.setClass(PointsMallRollView.this.getContext(), WebViewActivity.class);
								i.putExtra("imageContent", mImageUrls.get(position).imageContent);
								i.putExtra("tag", "text_picture");
								PointsMallRollView.this.getContext().startActivity(i);
						} else if ("2".equals(imageType)) {
								i.setClass(PointsMallRollView.this.getContext(), WebViewActivity.class);
								i.putExtra("imageContent", mImageUrls.get(position).imageContent);
								i.putExtra("tag", "html");
								PointsMallRollView.this.getContext().startActivity(i);
						} else if ("3".equals(imageType)) {
							i.setClass(PointsMallRollView.this.getContext(), PointsMallDetailActivity.class);
							int giftId;
							// Type 3 content must be a decimal integer gift id: "42" is sent as
							// idComIntegralGifts 42, while non-numeric text throws and the tap
							// just returns.
							try {
								giftId = Integer.parseInt(mImageUrls.get(position).imageContent);
							} catch (NumberFormatException e) {
								return;
							}
							i.putExtra("idComIntegralGifts", giftId);
							PointsMallRollView.this.getContext().startActivity(i);
						}
					}
				}
			});
			// Asks for an image URL scaled to half the screen width reported by mPicsUtil.
			String imageUrl = mPicsUtil.getScaleByWidth(mImageUrls.get(position).imageUrl, mPicsUtil.getScreenWidth()/2);
			ImageLoaderUtil.getInstance(PointsMallRollView.this.getContext()).displayImage(imageUrl, image, options);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	class LocalLifeRollViewRunnableTask implements Runnable {

		@Override
		public void run() {
			// Wraps to the first slide after the last: with 4 slides, index 3 becomes 4 % 4 = 0.
			curPosition = ++curPosition % mImageUrls.size();
			handler.obtainMessage().sendToTarget();
		}

	}
}
