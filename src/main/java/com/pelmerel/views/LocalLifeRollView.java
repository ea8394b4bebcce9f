/*
 * Shows a paged banner that steps to the next slide every five seconds and opens a screen chosen
 * by the slide's type when tapped. setImageUrls stores the slides, and startRoll builds or
 * refreshes the adapter and posts the step task. The task advances curPosition and messages the
 * handler, whose handleMessage scrolls there and calls startRoll again to post the next step. The
 * page listener keeps curPosition and the caller's indicator views in step with swipes, while
 * attaching to a window resumes a started roll and detaching cancels it.
 */
package com.pelmerel.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelmerel.R;
import com.pelmerel.activity.WebViewActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.beans.PortalListBean;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：自动滚动Viewpager
 * 
 */
public class LocalLifeRollView extends ViewPager {

	/**
	 * Slide data whose size is both the page count and the wrap-around divisor of the step task,
	 * so it must hold at least one slide whenever the task runs.
	 */
	private List<PortalListBean.RollViewPic> mImageUrls = new ArrayList<PortalListBean.RollViewPic>();
	private int curPosition = 0;
	private LocalLifeRollViewAdapter mAdapter;
	private LocalLifeRollViewRunnableTask mRollViewTask;
	private List<View> mViews = new ArrayList<View>();
	private int downX;
	private int downY;
	// 上下文
	private Context context;
	// 图片缓存加载配置
	private DisplayImageOptions options;

	/**
	 * Created without a looper argument, so it runs on the thread that built the view; each
	 * message shows curPosition and re-arms the timer through startRoll.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setCurrentItem(curPosition);
			startRoll();
		}
	};

	public LocalLifeRollView(Context context, List<View> views) {
		super(context);
		this.context = context;
		this.mViews = views;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_banner)			// 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.default_banner)	// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.default_banner)			// 设置图片加载/解码过程中错误时候显示的图片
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
						// Recording the swiped-to page here makes the next timed step continue
						// from what the user sees instead of jumping back.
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
		// Only the reference is kept and nothing is redrawn; the list shows on the next startRoll,
		// which creates the adapter or calls notifyDataSetChanged.
		this.mImageUrls = imageUrls;
	}

	/**
	 * Must run once before the roll starts, since the adapter and the step task are both created
	 * lazily here; every call posts one more delayed step, so restarts clear the handler first.
	 */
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

		handler.postDelayed(mRollViewTask, 5000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// mRollViewTask is non-null only after startRoll has run, so reattaching resumes a started
		// roll and leaves an unstarted view idle; clearing first keeps a second step from being
		// queued.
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
			// Mostly vertical motion hands the gesture back to the parent: down at (100,100) and a
			// move to (110,140) give |dx| 10 < |dy| 40, so the parent may scroll.
			if (Math.abs(moveX - downX) < Math.abs(moveY - downY)) {
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
			// 左右滑动
			if ((moveX - downX > 0) && (getCurrentItem() == 0)) {
				// Of the horizontal cases only a rightward drag on page 0 releases the parent,
				// since there is no earlier page to show.
				getParent().requestDisallowInterceptTouchEvent(false);
			} else if ((moveX - downX > 0) && (getCurrentItem() > 0)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			} else if ((moveX - downX < 0)
					&& (getCurrentItem() == (mAdapter.getCount() - 1))) {
				// Leftward drags keep the gesture even on the last page; reading
				// mAdapter.getCount() here needs startRoll to have set the adapter.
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
			View view = View.inflate(getContext(),
					R.layout.localliferollview_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			TextView tvApprove  = (TextView)view.findViewById(R.id.tv_approve);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					handler.removeCallbacksAndMessages(null);
					startRoll();
					// Type 1 and 2 open WebViewActivity with tag text_picture or html and the
					// slide content; type 3 opens the merchant screen with the content as its id;
					// any other type only resets the timer.
					if("1".equals(mImageUrls.get(position).imageType)){
						Intent i = new Intent(getContext(), WebViewActivity.class);
						i.putExtra("tag", "text_picture");
						i.putExtra("imageContent",mImageUrls.get(position).imageContent);
						getContext().startActivity(i);
					}else if("2".equals(mImageUrls.get(position).imageType)){
						Intent i = new Intent(getContext(), WebViewActivity.class);
						i.putExtra("tag", "html");
						i.putExtra("imageContent",mImageUrls.get(position).imageContent);
						getContext().startActivity(i);
					}else if("3".equals(mImageUrls.get(position).imageType)){
						if(mImageUrls.get(position).imageContent!=null){
							Intent intent=new Intent(getContext(),MerchantDetailActivity.class);
							intent.putExtra("idLbsShopInfo",mImageUrls.get(position).imageContent);
							getContext().startActivity(intent);
						}
					}

				}
			});
			String imageUrl = QiniuUtils.getInstance(context).getScaleByWidth(
					mImageUrls.get(position).imageUrl,
					QiniuUtils.getInstance(context).getScreenWidth()/2);
			ImageLoaderUtil.getInstance(getContext()).displayImage(imageUrl, image, options);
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
			// Pre-increment then modulo wraps the index: with 3 slides, 2 becomes 3 % 3 = 0.
			curPosition = ++curPosition % mImageUrls.size();
			handler.obtainMessage().sendToTarget();
		}

	}

	/**
	 *
	 * @Title: savePointList
	 * @Description: 积分消耗记录
	 * @param goodsID
	 */
	public void savePointList(String goodsID) {
		PortalListBean.RollViewPic mRollViewPic = mImageUrls.get(curPosition);
	}
}
