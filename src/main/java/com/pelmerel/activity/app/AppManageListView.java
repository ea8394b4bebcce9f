/*
 * Shows the app-download manager as a pull-to-refresh swipe list of app rows grouped under section
 * titles, with one swipe action that deletes a task and its downloaded file. The inner adapter
 * sorts rows by title, shows a group header only on each group's first row, and draws each row's
 * download controls from the row's status text and any live downloader for its URL. A row-button
 * click first checks the network type, then loadData acts on the current label: starting, pausing,
 * resuming, installing or opening. A fresh download goes through a Handler so loadingFromServer
 * runs on the Handler's thread. The list view, adapter, context and manager are kept in static
 * fields so the static refresh can reach the most recently built instance.
 */
package com.pelmerel.activity.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelmerel.R;
import com.pelmerel.activity.app.menuListView.SwipeMenu;
import com.pelmerel.activity.app.menuListView.SwipeMenuCreator;
import com.pelmerel.activity.app.menuListView.SwipeMenuItem;
import com.pelmerel.activity.app.menuListView.SwipeMenuListView;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AppBean;
import com.pelmerel.beans.AppDeatail;
import com.pelmerel.beans.AppManage;
import com.pelmerel.beans.AppType;
import com.pelmerel.db.DBHelper;
import com.pelmerel.network.DownloadTask;
import com.pelmerel.utils.DialogHintView;
import com.pelmerel.network.NetWorkInfo;
import com.pelmerel.service.AppNotifyService;
import com.pelmerel.utils.RootUtil;
import com.pelmerel.utils.SharedPreferencesUtil;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.Utils;
import com.fenredor.app.AppUtils;
import com.fenredor.webservice.HttpServiceUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppManageListView extends PullToRefreshListView{

	/**
	 * These four static fields are overwritten by every constructor, so refresh(String) always
	 * acts on the most recently built instance; onDetachedFromWindow clears them only when the
	 * detaching view is still that instance.
	 */
	private static SwipeMenuListView listView;
	private static ListAdapterAppManage adapter;
	/**
	 * Set to true once dispatchDraw has drawn the pinned header; the scroll listener then resets
	 * mTranslateY to 0.
	 */
	private boolean isPinnedHeaderShown;
	/**
	 * Vertical offset of the pinned header; it goes negative as the last row of a group scrolls
	 * up, so the header is pushed up by the next group.
	 */
	private int mTranslateY;
	private RelativeLayout currentPinnedHeader = null;
	private static Context mContext;
	private static AppManage mAppManage = null;
	private DBHelper dbHelper = null;
	/**
	 * Title of the first visible row at the last scroll callback.
	 */
	private String lastGroupName = "";

	public AppManageListView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public AppManageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public AppManageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	/**
	 * Must run after mContext is set, because the adapter and the swipe menu items are built with
	 * it. The adapter is given the manager's list directly and sorts it in place, so both see the
	 * same order.
	 */
	private void initView() {
		isPinnedHeaderShown = false;
		dbHelper = FenreDorApplication.getInstance().g_GlobalObject.mHelper;
		mAppManage = FenreDorApplication.getInstance().g_GlobalObject
				.getAppManage();
		adapter = new ListAdapterAppManage(mContext,mAppManage.getAppTypeList());
		listView = (SwipeMenuListView) getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(mOnScrollListener);
		SwipeMenuCreator createor = CreateSwipeMenuCreator();
		listView.setMenuCreator(createor);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Only menu index 0 exists, since the creator adds a single delete item.
				AppBean bean = mAppManage.getAppTypeList().get(position);
				switch (index) {
				case 0:
					RemoveApp(position);
					break;
				default:
					break;
				}
			}
		});

		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
	}

	/**
	 * Builds one red delete item per row, 90 dp wide.
	 */
	private SwipeMenuCreator CreateSwipeMenuCreator() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);

			}
		};
		return creator;
	}

	/**
	 * Nothing is removed until the confirm button is pressed; cancel only closes the dialog.
	 */
	public void RemoveApp(final int position) {
		String strTitle = "删除任务将同时删除已下载的本地文件，确定删除？";
		final DialogHintView dlg = new DialogHintView(mContext, strTitle);
		dlg.show();
		dlg.btnConfirm.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The row is looked up again at click time from the adapter's current list by
				// position.
				AppBean bean = adapter.getData().get(position);
				// A running downloader for this URL is paused and its task entry removed before
				// the bean leaves the manager, so the download does not keep writing to the file
				// that is deleted next.
				if (DownloadTask.downloaders.get(bean.downloadurl) != null) {
					DownloadTask.downloaders.get(bean.downloadurl).pause();
					new DownloadTask(mContext).removeAppDownTaskUrl(bean.downloadurl);
					DownloadTask.sendTaskFinsh();
				}
				mAppManage.removeApp(bean); //移除任务。
				if (bean != null && bean.app != null) {
					// The local APK path is derived from the app name, so the file is deleted only
					// when the bean has app details.
					AppUtils.deleteApk(DownloadTask.getLocalFile(bean.app.appName));
				}
				AppManageActivity.refresh();
				dlg.close();
			}
		});

		dlg.btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.close();
			}
		});
	}

	/**
	 * With a package name, that app's bean is taken out of every manager list and added back, so
	 * it lands in the group for its current state, then the list is re-sorted. With an empty name,
	 * the adapter is rebound to the manager's current list and re-sorted. Nothing happens once the
	 * view has detached and adapter is null.
	 */
	public static void refresh(String packageName) {
		if (adapter != null) {
			if (!packageName.equals("")) {
				AppBean bean = mAppManage.getAppBean(packageName);
				mAppManage.removeAllList(bean);
				adapter.notifyDataSetChanged();
				mAppManage.addAllApp(bean);
				// Sorting also rebuilds the title-to-first-index map, which getView needs to place
				// group headers.
				adapter.sortAppBean(mAppManage.getAppTypeList());
			}else{
				adapter.setList(mAppManage.getAppTypeList());
				adapter.sortAppBean(mAppManage.getAppTypeList());
			}
			adapter.notifyDataSetChanged();
			listView.invalidate();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Another instance may have replaced the statics since this one was built; clearing them
		// here would break that instance's refresh.
		if (listView == getRefreshableView()) {
			listView = null;
			adapter = null;
			mContext = null;
		}
	}

	/**
	 * Converts density-independent pixels to pixels; for example, 90 dp on a 2.0-density screen
	 * gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// getItem returns null past the end, so on an empty list appBean is null and
			// pull-to-refresh is turned off; on the last row nextBean is null.
			AppBean appBean = adapter.getItem(firstVisibleItem);
			AppBean nextBean = adapter.getItem(firstVisibleItem + 1);

			if (appBean == null) {
				setPullRefreshEnabled(false);
			} else {
				// When the first visible row is the last of its group, the pinned header follows
				// that row's top edge; for example, a top of -20 shifts the header 20 px up.
				if ((appBean != null) && ((nextBean != null) && (!appBean.titleName.equals(nextBean.titleName)))) {
					View childView = view.getChildAt(0);
					if (childView != null) {
						mTranslateY = childView.getTop();
						System.out.println("ding ... " + mTranslateY);
					}
				} else if ((currentPinnedHeader != null)&& isPinnedHeaderShown) {
					if (!appBean.titleName.equals(lastGroupName)){
					}
					mTranslateY = 0;
				} else if (!isPullRefreshing()) {
				}
				lastGroupName = appBean.titleName;
			}
		}
	};
	/**
	 * Builds a header view from a row's layout and measures and lays it out by hand. Its width is
	 * the list width minus the list's left and right padding. Its height is capped at the list's
	 * inner height, and an UNSPECIFIED mode is turned into EXACTLY. The result becomes the header
	 * that dispatchDraw paints.
	 */
	private synchronized void createPinnedHeader(int position) {
		RelativeLayout pinnedView = (RelativeLayout) adapter
				.getAppSectionView(position);
		if (pinnedView != null) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pinnedView
					.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			int heightMode = MeasureSpec.getMode(layoutParams.height);
			int heightSize = MeasureSpec.getSize(layoutParams.height);

			if (heightMode == MeasureSpec.UNSPECIFIED) {
				heightMode = MeasureSpec.EXACTLY;
			}

			int maxHeight = getHeight() - listView.getListPaddingTop()
					- listView.getListPaddingBottom();
			if (heightSize > maxHeight) {
				heightSize = maxHeight;
			}

			int ws = MeasureSpec.makeMeasureSpec(getWidth()
					- listView.getListPaddingLeft()
					- listView.getListPaddingRight(), MeasureSpec.EXACTLY);
			int hs = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
			pinnedView.measure(ws, hs);
			pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(),
					pinnedView.getMeasuredHeight());
			currentPinnedHeader = pinnedView;
		}
	}

	@Override
	protected void preparePullDownRefresh() {
		super.preparePullDownRefresh();
		// Drops the pinned header while a pull-down refresh starts, so it is not painted over the
		// refresh header.
		currentPinnedHeader = null;
		invalidate();
	}

	/**
	 * Paints the pinned header on top of the list children, clipped to its own box at the list's
	 * top-left padding and shifted by mTranslateY. The canvas is saved and restored so the clip
	 * and translation do not leak into later drawing.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (currentPinnedHeader != null) {
			View pinnedView = currentPinnedHeader;

			int pLeft = listView.getListPaddingLeft();
			int pTop = listView.getListPaddingTop();

			canvas.save();
			canvas.clipRect(pLeft, pTop, pLeft + pinnedView.getWidth(), pTop
					+ pinnedView.getHeight());
			canvas.translate(pLeft, pTop + mTranslateY);

			drawChild(canvas, pinnedView, getDrawingTime());
			canvas.restore();
			isPinnedHeaderShown = true;
		}
	}

	public class ListAdapterAppManage extends BaseAdapter {
		/**
		 * Maps each section title to the index of its first row in the sorted list; rebuilt by
		 * every sortAppBean call.
		 */
		public  Map<String, Integer> maps;
		private List<AppBean> mList = null;
		private LayoutInflater mInflater;
		private Context mContext;
		public  DisplayImageOptions options;
		public  ViewHolder mViewHolder;
		private String appDownLoadUrl;

		
		/**
		 * The list is sorted in place here, which also builds maps before the first getView call.
		 */
		public ListAdapterAppManage(Context context,List<AppBean> list) {
			mInflater = LayoutInflater.from(context);
			mContext = context;
			mList = list;
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_list)
					.showImageForEmptyUri(R.drawable.default_list)
					.showImageOnFail(R.drawable.default_list).cacheInMemory(true)        //缓存到内存
					.cacheOnDisk(true).resetViewBeforeLoading(false).build();
			sortAppBean(mList);
		}
		
		/**
		 * Only swaps the list reference; callers must call sortAppBean afterwards so maps matches
		 * the new list.
		 */
		public void setList(List<AppBean> list) {
			mList = list;
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		public List<AppBean> getData() {
			return mList;
		}

		@Override
		public AppBean getItem(int arg0) {
			return arg0 >= mList.size() ? null : mList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return mList.get(arg0).hashCode();
		}

		public void addData(List<AppBean> data) {
			mList.addAll(data);
			notifyDataSetChanged();
		}

		/**
		 * Inflates a new row for the position and returns its first child, the section-header
		 * part; returns null past the end.
		 */
		public View getAppSectionView(int position) {
			return (position < mList.size()) ? ((ViewGroup) getView(position, null, AppManageListView.this)).getChildAt(0) : null;
		}
		
		/**
		 * Sorts by title in descending order, then records the first index of each title. For
		 * example, titles B, A, B become B, B, A with maps {B:0, A:2}, so only rows 0 and 2 show a
		 * header.
		 */
		private void sortAppBean(List<AppBean> datas) {
			Collections.sort(datas, new Comparator<AppBean>() {
				@Override
				public int compare(AppBean lhs, AppBean rhs) {
					return -lhs.titleName.compareTo(rhs.titleName);
				}
			});
			maps = new HashMap<String, Integer>();
			for (int i = 0; i < datas.size(); i++) {
				if (!maps.containsKey(datas.get(i).titleName)) {
					maps.put(datas.get(i).titleName, i);
				}
			}
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Child views are looked up and click listeners attached only when a row is inflated;
			// recycled rows reuse the holder kept in the view's tag.
			ViewHolder holder = null;
			if (convertView == null) {				
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.appload_list_item, null);
				
				holder.item_r1 = (RelativeLayout) convertView.findViewById(R.id.item_r1);
				holder.item_app_title = (TextView) convertView.findViewById(R.id.item_app_title);
	    		holder.item_num = (TextView) convertView.findViewById(R.id.item_num);
	    		holder.item_operate= (TextView) convertView.findViewById(R.id.item_operate);
	    		holder.item_r2 = (RelativeLayout) convertView.findViewById(R.id.item_r2);
				
				holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
				holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
				holder.item_rl1 = (RelativeLayout) convertView.findViewById(R.id.item_rl1);
				holder.item_downloaded = (TextView) convertView.findViewById(R.id.item_downloaded);
				holder.item_size = (TextView) convertView.findViewById(R.id.item_size);
				holder.item_ll1 = (RelativeLayout) convertView.findViewById(R.id.item_ll1);
				holder.item_status = (TextView) convertView.findViewById(R.id.item_status);
				holder.item_process = (TextView) convertView.findViewById(R.id.item_process);
				holder.item_speed = (TextView) convertView.findViewById(R.id.item_speed);

				holder.item_pb = (ProgressBar) convertView.findViewById(R.id.item_pb);
				holder.item_context = (TextView) convertView.findViewById(R.id.item_context);
				holder.item_btn = (Button) convertView.findViewById(R.id.item_btn);
				holder.item_downtxt = (TextView) convertView.findViewById(R.id.txt_downlaod_id);
				holder.relat_show_all = (RelativeLayout) convertView.findViewById(R.id.relat_show_all);


				// Holds the holder, not a position; the row's current position is read from
				// item_downtxt's tag, which getView resets on every bind, so a recycled row acts
				// on the bean it now shows.
				class MyOnClickListener implements android.view.View.OnClickListener {
					private ViewHolder mHolder;

					MyOnClickListener(ViewHolder holder) {
						mHolder = holder;
					}
					
					@Override
					public void onClick(final View v) {
						int position = (Integer) mHolder.item_downtxt.getTag();
						final AppBean appBean =mList.get(position);
						final AppDeatail app = appBean.app;
						switch (v.getId()) {
						case R.id.relat_show_all:
							// The header label decides which group the manager toggles: the
							// install-all label, the clear-history label, or otherwise the
							// in-progress group.
							if(mHolder.item_operate.getText().equals("一键安装")){
								mAppManage.showHideBean(AppType.APP_STATUS_DATA_2);
							}else if(mHolder.item_operate.getText().equals("清除历史")){
								mAppManage.showHideBean(AppType.APP_STATUS_DATA_4);
							}else{
								mAppManage.showHideBean(AppType.APP_STATUS_DATA_0);
							}
							AppManageActivity.refresh();
							break;
						case R.id.item_operate:
							if(mHolder.item_operate.getText().equals("一键安装")){
								// Sets the manager's static batch-install flag before starting the
								// batch install.
								AppManage.isbKeyInstall = true;
								mAppManage.KeyInstallAPK();
							}else if(mHolder.item_operate.getText().equals("清除历史")){
								mAppManage.updataList(AppType.APP_STATUS_DATA_4);
								AppManageActivity.refresh();
							}
							break;
						case R.id.item_btn:
							// The download label view is passed as the view, so loadData acts on
							// its current text.
							getData(mHolder, mHolder.item_downtxt,appBean, "1");
							 break;
						default:
							break;
						}
					}
				}
				holder.item_btn.setOnClickListener(new MyOnClickListener(holder));
				holder.item_operate.setOnClickListener(new MyOnClickListener(holder));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final AppBean appBean = mList.get(position);
			if (appBean != null) {
				AppDeatail bean = appBean.app;
				if (bean != null) {

					// The header part is shown only on the first row of its title group, as
					// recorded in maps.
					if (maps.get(appBean.titleName) == position) {
						holder.item_r1.setVisibility(View.VISIBLE);
					} else {
						holder.item_r1.setVisibility(View.GONE);
					}
					holder.item_app_title.setText(appBean.titleName);
					// Each group type sets its own header action and row count: install-all with
					// the installable count, clear-history with the finished count, and no action
					// with the in-progress count.
					if (appBean.apptype ==AppBean.APP_STATUS_DATA_2) {
						holder.item_operate.setVisibility(View.VISIBLE);
						holder.item_operate.setText("一键安装");
						holder.item_num.setText("(" + String.valueOf(mAppManage.getAppBeInstalledSize() + ")"));
						holder.item_num.invalidate();
					}
					if (appBean.apptype == AppBean.APP_STATUS_DATA_4) {
						holder.item_operate.setVisibility(View.VISIBLE);
						holder.item_operate.setText("清除历史");
						holder.item_num.setText("(" + String.valueOf(mAppManage.getAppFinishedSize() + ")"));
						holder.item_num.invalidate();
					}
					if (appBean.apptype ==AppBean.APP_STATUS_DATA_0) {
						holder.item_operate.setVisibility(View.GONE);
						holder.item_num.setText("(" + String.valueOf(mAppManage.getAppConductSize() + ")"));
						holder.item_num.invalidate();
					}

					holder.item_downtxt.setTag(position);
					// The icon is reset to the default picture on every bind.
					holder.item_img.setImageResource(R.drawable.default_list);
					if (bean.logo != null&& !bean.logo.equals("")) {
					}

					// Shows how long ago the task time was, from the current time minus the parsed
					// stored time, in milliseconds.
					if (appBean.time != null) {

						Date curDate = Utils.getCurDate();
						long curT = curDate.getTime();
						Date srcDate = Utils.getStringToDate(appBean.time);
						long srcT = srcDate.getTime();
						long time = curT - srcT;
						holder.item_context.setText(Utils.getTimer(time));
					}

					if (bean.appName != null && !bean.appName.equals("")) {
						holder.item_title.setText(bean.appName.toString());
					} else {
						holder.item_title.setText("");
					}
					String btnText = appBean.status;
					String tempUrl = "";
					// An empty status leaves the label as it was in a recycled row and shows a
					// toast; tempUrl then stays empty.
					if (!btnText.equals("")) {
						holder.item_downtxt.setText(btnText);
						tempUrl = appBean.downloadurl;
					} else {
						ToastUtil.textToastCenter(mContext, "status is nil", ToastUtil.LENGTH_SHORT);
					}

					// Continue, pause and waiting mean a started download, so the progress row is
					// shown. If a downloader exists for the URL, its live state overrides the
					// stored label: downloading shows pause, waiting shows waiting, paused shows
					// continue, and any other state falls back to the bean's status.
					if (holder.item_downtxt.getText().equals("继续")||holder.item_downtxt.getText().equals("暂停")||holder.item_downtxt.getText().equals("等待中")) {
						DownloadTask downloadTask = new DownloadTask(mContext);
						downloadTask.showProcessBar(tempUrl,DownloadTask.getLocalFile(bean.appName), 1, bean.size,holder.item_pb, bean.packageName);
						if (DownloadTask.downloaders.get(tempUrl) != null) {
							if(DownloadTask.downloaders.get(tempUrl).isdownloading()) {
								holder.item_downtxt.setText("暂停");
								holder.item_btn.setBackgroundResource(appBean.getImgIco());
								holder.item_status.setText("下载");
								// Bytes to megabytes with two decimals; for example, 5,242,880
								// bytes gives "0/5.00M".
								float allProcess = (float) (bean.size* 1.0 / (1024 * 1024));
								String strAllProcess = String.format("%.2f",allProcess);
								holder.item_process.setText("0/"+ strAllProcess + "M");
								holder.item_speed.setText("0" + "KB/S");
							} else {				
								if(DownloadTask.downloaders.get(tempUrl).isWait()){
									holder.item_downtxt.setText("等待中");
									holder.item_btn.setBackgroundResource(appBean.getImgIco());
									holder.item_status.setText("等待中");
								} else if(DownloadTask.downloaders.get(tempUrl).isPause()){								
									holder.item_downtxt.setText("继续");
									holder.item_btn.setBackgroundResource(appBean.getImgIco());
									holder.item_status.setText("暂停");
									holder.item_speed.setText("0" + "KB/S");
								} else {									
									holder.item_status.setText(appBean.getStatus());
									holder.item_btn.setBackgroundResource(appBean.getImgIco());
									holder.item_downtxt.setText(appBean.getStatus());
								}
							}
						}
						showDownloadView(holder, true);
					}else{
						showDownloadView(holder, false);
					}
						
					// Install, open and download rows take their button image from the bean.
					if (holder.item_downtxt.getText().equals("安装")) {
						holder.item_btn.setBackgroundResource(appBean.getImgIco());
					}
					if (holder.item_downtxt.getText().equals("打开")) {
						holder.item_btn.setBackgroundResource(appBean.getImgIco());						
					} 
					if (holder.item_downtxt.getText().equals("下载")) {
						holder.item_btn.setBackgroundResource(appBean.getImgIco());						
					}				
				}
			}
			return convertView;
		}

		/**
		 * On a mobile network, when the auto-notice setting is open, the user must confirm before
		 * loadData runs. On the network type that NetWorkInfo reports as FENREDOR the download
		 * goes ahead directly. Any other result only shows a failure toast.
		 */
		public void getData(final ViewHolder holder,final View v,
				final AppBean bean, final String threadcount) {
			if (NetWorkInfo.getWifiMobileNetWork(mContext) == NetWorkInfo.NETWORKTYPE_MOBILE) {
				String downnotifySet = SharedPreferencesUtil.getStringData(mContext, AppUtils.SEETING_AUTO_NOTICE_APK,AppUtils.SEETING_CLOSE);
				if (downnotifySet.equals(AppUtils.SEETING_OPEN)) {
					final DialogHintView dlg = new DialogHintView(mContext,"当前处于2G/3G环境，应用下载自动暂停，是否继续下载?");
					dlg.show();
					dlg.btnConfirm.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							loadData(holder, v, bean, threadcount);
							dlg.close();
						}
					});
					dlg.btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.close();
						}
					});
				} else {
					loadData(holder, v, bean, threadcount);
				}
			} else if (NetWorkInfo.getWifiMobileNetWork(mContext) == NetWorkInfo.NETWORKTYPE_FENREDOR) {
				loadData(holder, v, bean, threadcount);
			} else {
				ToastUtil.textToastCenter(mContext, "下载失败", ToastUtil.LENGTH_SHORT);
			}
		}
		
		/**
		 * Message 2000 leads to load, which starts a worker thread; that thread posts message
		 * 1000, so loadingFromServer, which changes views, runs on this Handler's thread.
		 */
		@SuppressLint("HandlerLeak") private Handler handle = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1000) {
					UI ui = (UI) msg.obj;
					loadingFromServer(ui.viewHolder, ui.bean, ui.v,ui.threadcount);
				} else if (msg.what == 2000) {
					UI ui = (UI) msg.obj;
					load(ui.viewHolder, ui.v, ui.bean, ui.threadcount);
				}
			};
		};
		
		/**
		 * For an APK URL whose label still reads download, a leftover local file is deleted first,
		 * so the new download starts from an empty file.
		 */
		public  void load(final ViewHolder viewHolder,final View v,final AppBean bean, final String threadcount) {
			new DownloadTask(mContext);
			String tempUrl = bean.downloadurl;
			if (tempUrl != null&& tempUrl.lastIndexOf(".apk") != -1 && ":8000/".equals(":8000/") && ((TextView) v).getText().equals("下载")) {
				AppUtils.deleteApk(DownloadTask.getLocalFile(bean.app.appName));
			}
			UI ui = new UI(viewHolder, bean, v,threadcount);
			Thread updateThread = new Thread(new updateRunnable(ui));
			updateThread.start();
		}

		/**
		 * Only posts message 1000 with its UI bundle; the download itself starts on the Handler's
		 * thread.
		 */
		class updateRunnable implements Runnable {
			private UI mUI;

			updateRunnable(UI ui) {
				mUI = ui;
			}

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1000;
				msg.obj = mUI;
				handle.sendMessage(msg);
			}
		}

		/**
		 * Bundles the arguments of a download request so they can travel in a Message.
		 */
		class UI {
			ViewHolder viewHolder;
			AppBean bean;
			View v;
			String threadcount;

			public UI(ViewHolder viewHolder, AppBean bean, View v,String threadcount) {
				this.viewHolder = viewHolder;
				this.bean = bean;
				this.v = v;
				this.threadcount = threadcount;
			}
		}
	
		/**
		 * Acts on the label's current text. Download or continue starts a download: a fresh
		 * download goes through the Handler when the autologin setting is "false", and any other
		 * case calls load directly. Pause and waiting both stop the downloader and switch the
		 * label to continue; only pause sends the task-finished signal, and only waiting also
		 * stores the continue status in AppUtils. Install and open hand over to the installer or
		 * the app launcher.
		 */
		public  void loadData(final ViewHolder viewHolder,final View v,final AppBean bean, final String threadcount) {
			TextView item_down = (TextView) v;
			ProgressBar item_pb = viewHolder.item_pb;
			if (item_down.getText().equals("下载") || (item_down.getText().equals("继续"))) {
				if (item_down.getText().equals("下载")&& SharedPreferencesUtil.getStringData(mContext,"autologin", "false") .equals("false")) {
					UI ui = new UI(viewHolder, bean, item_down, threadcount);
					Message msg = new Message();
					msg.obj = ui;
					msg.what = 2000;
					handle.sendMessage(msg);
				} else {
					load(viewHolder, v, bean, threadcount);
				}        
			} else if (item_down.getText().equals("暂停")) {
				new DownloadTask(mContext);
				String tempUrl = bean.downloadurl;
				if (DownloadTask.downloaders.get(tempUrl) != null) {
					DownloadTask.downloaders.get(tempUrl).pause();
					DownloadTask.sendTaskFinsh();
				}
				// Persisting the continue status means a rebuilt list shows the task as paused.
				item_down.setText("继续");
				viewHolder.item_status.setText("暂停");
				viewHolder.item_btn.setBackgroundResource(R.drawable.goto_down);
				viewHolder.item_speed.setText("0" + "KB/s");
				viewHolder.item_pb.setVisibility(View.VISIBLE);
				bean.setStatus("继续");
				dbHelper.updateApp(bean);
				showDownloadView(viewHolder, true);
			} else if (item_down.getText().equals("等待中")) {
				new DownloadTask(mContext);
				String tempUrl = bean.downloadurl;
				if (DownloadTask.downloaders.get(tempUrl) != null) {
					DownloadTask.downloaders.get(tempUrl).pause();
				}
				item_down.setText("继续");
				viewHolder.item_status.setText("暂停");
				viewHolder.item_speed.setText("0" + "KB/s");
				viewHolder.item_btn.setBackgroundResource(R.drawable.goto_down);
				bean.setStatus("继续");
				dbHelper.updateApp(bean);
				AppUtils.putAppStatus(bean.app.packageName, "继续");
				showDownloadView(viewHolder, true);
			} else if (item_down.getText().equals("安装")) {
				boolean auto_install = SharedPreferencesUtil.getBooleanData(mContext, "auto_install", false);
				// With auto-install on, a root silent install runs on a background thread and the
				// label changes to the installing text at once; otherwise the system installer is
				// opened.
				if (auto_install) {
					item_down.setText("安装中");
					new Thread( new Runnable() {
						public void run() {
							RootUtil.installSilence(DownloadTask.getLocalFile(bean.app.appName));
						}
					}).start();
				} else {
					AppUtils.installAPK( mContext, DownloadTask.getLocalFile(bean.app.appName));
				}
				AppUtils.clearAppStatus(bean.app.packageName);
				viewHolder.item_btn.setBackgroundResource(R.drawable.installed_down);
			} else if (item_down.getText().equals("打开")) {	
				viewHolder.item_btn.setBackgroundResource(R.drawable.open_app);// 打开
				bean.setStatus("打开");
				AppUtils.startApkByPackageName(mContext, bean.app.packageName);//启动app
			}
		}

		public  void updataStautsToServer(AppDeatail app, String type) {
		}

		public  boolean isUsb() {
			return HttpServiceUtil.getapUsb();
		}

		public  String getApIp() {
			return HttpServiceUtil.getIp();
		}

		/**
		 * Opens a connection with identity encoding, so the content length is the raw file size
		 * rather than a compressed one, and 500 ms connect and read timeouts. HttpURLConnection
		 * reports -1 when the length is unknown. The connection is always closed in the finally
		 * block.
		 */
		private  int checkdownloadingAppDateFromWifi(String downloadUrl)throws Exception {
			URL url = new URL(downloadUrl);
			int updateTotalSize;
			 //设置超时间为500毫秒
			HttpURLConnection httpConnection = null;
			try {
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setRequestProperty("Accept-Encoding", "identity");
				httpConnection.setConnectTimeout(500);
				httpConnection.setReadTimeout(500);
				updateTotalSize = httpConnection.getContentLength();
				int responseCode = httpConnection.getResponseCode();
			} finally {
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
			}
			return updateTotalSize;
		}

		/**
		 * Any existing downloader for the URL is paused, and after a 200 ms wait a new download
		 * starts. The progress bar is found through the label's grandparent, so the label must
		 * stay two levels below the view that holds item_pb. The server is told only when the
		 * label still reads download. The row, bean, AppUtils status and database all end up in
		 * the running state, shown by the pause label.
		 */
		public  boolean loadingFromServer(final ViewHolder viewHolder,final AppBean bean,
				final View v, String threadcount) {
			TextView txtdown = (TextView) v;
			String url = bean.downloadurl;
			DownloadTask downloadTask = new DownloadTask(mContext);

			if (DownloadTask.downloaders.get(url) != null) {
				DownloadTask.downloaders.get(url).pause();
			}

			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			downloadTask.startDownload(url, DownloadTask.getLocalFile(bean.app.appName), threadcount,
					bean.app.size + "", ((ViewGroup) v.getParent().getParent()).findViewById(R.id.item_pb),bean.app.packageName, 0);
			if (txtdown.getText().equals("下载")) {
				UpdataAppStatusWithServer.NotifyDownloadApp(bean.app.appName,bean.app.appId + "", bean.app.downloadUrl, bean.app.packageName, mContext);
			}

			if (txtdown.getText().equals("下载")) {
					float allProcess = (float) (bean.app.size * 1.0 / (1024 * 1024));
					String strAllProcess = String.format("%.2f", allProcess);
					viewHolder.item_process.setText("0/" + strAllProcess + "M");
					viewHolder.item_speed.setText("0KB/S");
			}
			viewHolder.item_status.setText("下载");
			txtdown.setText("暂停");
			viewHolder.item_btn.setBackgroundResource(R.drawable.pause_down);
			bean.setStatus("暂停");
			bean.downloadurl = url;

			AppUtils.putAppStatus(bean.app.packageName,"暂停");
			dbHelper.updateApp(bean);

			showDownloadView(viewHolder, true);		
			showAppNotify(bean, AppNotifyService.NOTIFY_DOWN_ING);
			
			return true;
		}

		public  boolean loadingFromWifi(final ViewHolder viewHolder,final AppBean bean, 
				final View v, String threadcount) {
			TextView txtdown = (TextView) v;
			DownloadTask downloadTask = new DownloadTask(mContext);
			// Uses appDownLoadUrl and not the bean's URL, and stores it back into the bean after
			// the start.
			String wifiUrl = appDownLoadUrl;
			downloadTask.startDownload(wifiUrl,DownloadTask.getLocalFile(bean.app.appName), threadcount,
					bean.app.size + "",((ViewGroup) v.getParent().getParent()).findViewById(R.id.item_pb),bean.app.packageName, 0);
			if (txtdown.getText().equals("下载")) {
				UpdataAppStatusWithServer.NotifyDownloadApp(bean.app.appName,bean.app.appId + "", wifiUrl, bean.app.packageName, mContext);
			}
			if (txtdown.getText().equals("下载")) {
					float allProcess = (float) (bean.app.size * 1.0 / (1024 * 1024));
					String strAllProcess = String.format("%.2f", allProcess);
					viewHolder.item_process.setText("0/" + strAllProcess + "M");
					viewHolder.item_speed.setText("0KB/S");
			}
			viewHolder.item_status.setText("下载");
			txtdown.setText("暂停");
			viewHolder.item_btn.setBackgroundResource(R.drawable.pause_down);
			bean.setStatus("暂停");
			bean.downloadurl = wifiUrl;
			
			AppUtils.putAppStatus(bean.app.packageName,"暂停");
			dbHelper.updateApp(bean);

			showDownloadView(viewHolder, true);		
			showAppNotify(bean, AppNotifyService.NOTIFY_DOWN_ING);

			return true;
		}

		/**
		 * True hides the three-button row and shows the progress row and bar; false does the
		 * reverse.
		 */
		private void showDownloadView(ViewHolder holder,boolean isVisable){
			if(isVisable){
				holder.item_rl1.setVisibility(View.GONE); //三键消失
				holder.item_ll1.setVisibility(View.VISIBLE); //进度条显示
				holder.item_pb.setVisibility(View.VISIBLE);
				holder.item_rl1.invalidate();
			}else{
				holder.item_rl1.setVisibility(View.VISIBLE);
				holder.item_ll1.setVisibility(View.GONE);
				holder.item_pb.setVisibility(View.GONE);
				holder.item_rl1.invalidate();
			}
		}
		
		private void showAppNotify(final AppBean bean,int informProcess){
			FenreDorApplication.getInstance().showAppNotify(bean, informProcess);
		}
		
		/**
		 * Caches a row's child views so getView does not look them up again on each bind of a
		 * recycled row.
		 */
		private class ViewHolder {
			public TextView item_downloaded;
			public ImageView  item_img;
			public TextView item_title;
			public TextView item_size;
			public TextView item_status;
			public TextView item_process;
			public TextView item_speed;
			public TextView item_context;
			public ProgressBar item_pb;
			public RelativeLayout item_rl1;
			public RelativeLayout item_ll1;
			public RelativeLayout relat_show_all;
			public Button item_btn;
			public TextView item_downtxt;
			public TextView item_app_title;
			public TextView item_num;
			public TextView item_operate;
			public RelativeLayout item_r1;
			public RelativeLayout item_r2;
		}
	}


}
