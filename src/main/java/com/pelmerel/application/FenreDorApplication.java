/*
 * Runs application startup before any screen opens. It records the singleton instance, initializes
 * the image loader, creates the global object and starts two requests, one for the app token and
 * one for the Qiniu upload token. Their callbacks store the results in that global object, so the
 * tokens stay unset until each request succeeds. The main thread handler turns messages into
 * toasts, or into broadcasts for the main activity and the home fragment.
 */
package com.pelmerel.application;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.beans.AppBean;
import com.pelmerel.beans.AppTokenBean;
import com.pelmerel.beans.QiNiuToken;
import com.pelmerel.common.Constant;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.fragment.HomeFragment;
import com.pelmerel.global.GlobalObject;
import com.pelmerel.network.DataHelper;
import com.pelmerel.service.AppNotifyService;
import com.pelmerel.wifi.FenreDorInfo;
import com.fenredor.map.MapApplication;

/**
 * 应用入口：图片加载、全局对象（数据库、用户信息）和服务端token在任何页面之前准备好；
 * 旧版门户的Application（MapApplication）是它的基类
 */
public class FenreDorApplication extends MapApplication {

	/**
	 * Set in onCreate and read by getInstance, initImage and the handler's toasts; it is null
	 * until onCreate runs.
	 */
	private static FenreDorApplication instance;

	public static GlobalObject g_GlobalObject;

	/**
	 * 1：提示obj中的文字；2：网络已连上，通知主页面重连WiFi服务、首页刷新广告；8：WiFi断开的提示；11：定位完成
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			// Code 1 and the WiFi disconnect code share the toast branch, so msg.obj must be a
			// String for both.
			case FenreDorInfo.HANDLER_DISZZXWIFI:
				Toast.makeText(instance, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// The main activity's broadcast carries come_from so the receiver can tell its
				// source; the home fragment's broadcast is sent plain right after it.
				Intent main = new Intent(MainActivity.ACTION);
				main.putExtra("come_from", "FenreDorApplication");
				sendBroadcast(main);
				sendBroadcast(new Intent(HomeFragment.ACTION));
				break;
			case 11:
				// 定位结果已由WelcomeActivity存入配置，这里无需再处理
				break;
			default:
				break;
			}
		}
	};

	public static FenreDorApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance must be set before initImage, because the configuration builder there takes it
		// as its context.
		instance = this;
		initImage();
		// The global object must exist before the two token requests, since both take the common
		// parameters from it.
		g_GlobalObject = GlobalObject.getInstance(this);
		getAppToken();
		getQiniuToken();
	}

	/**
	 * 初始化Universal Image Loader，重复调用时已初始化的配置保持不变
	 */
	public static void initImage() {
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		// The disk cache limit is 50 × 1024 × 1024 bytes, that is 50 MB.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(instance)
				.defaultDisplayImageOptions(options)
				.diskCacheSize(50 * 1024 * 1024)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 获取app token，存入g_GlobalObject.mAppTokenStr
	 */
	public void getAppToken() {
		DataHelper.requestData(this, Constant.moduleGetAppToken, g_GlobalObject.getCommomParams(),
				new PerferHelper(Constant.moduleGetAppToken) {
					@Override
					public void succeed(String data) {
						AppTokenBean bean = GsonUtils.json2Bean(data, AppTokenBean.class);
						// Only status 1 updates the token; a null parse, any other status or the
						// empty failed callback leaves the earlier value, which may still be null.
						if (bean != null && bean.status == 1) {
							g_GlobalObject.mAppTokenStr = bean.getAppToken();
						}
					}

					@Override
					public void failed(String data) {
					}
				});
	}

	/**
	 * 获取七牛上传token，存入g_GlobalObject.mQiniuToken并记下获取时间
	 */
	public void getQiniuToken() {
		DataHelper.requestData(this, Constant.moduleGetUpToken0, g_GlobalObject.getCommomParams(),
				new PerferHelper(Constant.moduleGetUpToken0) {
					@Override
					public void succeed(String data) {
						QiNiuToken bean = GsonUtils.json2Bean(data, QiNiuToken.class);
						if (bean != null && bean.status == 1 && bean.data != null) {
							g_GlobalObject.mQiniuToken = bean.data.item;
							// The fetch time is stored next to the token, so the token's age can
							// be worked out later.
							g_GlobalObject.mQiniuStartTime = System.currentTimeMillis();
						}
					}

					@Override
					public void failed(String data) {
					}
				});
	}

	/**
	 * 下载进度通知
	 */
	public void showAppNotify(AppBean bean, int informProcess) {
		// A new AppNotifyService is created on each call.
		AppNotifyService notification = new AppNotifyService(this);
		notification.getNotification(bean, informProcess);
	}

	/**
	 * 网络变化时向服务端更新WiFi时长（Constant中没有此接口，路径按user模块推定）
	 */
	public void updataWifiTime() {
		// The request path is the user module followed by /getWifiTime, and the request is sent
		// with the common parameters.
		new FenreDorInfo(this).updataWifiTime(Constant.module_user + "/getWifiTime",
				g_GlobalObject.getCommomParams());
	}
}
