/*
 * Compresses an image, taken from a Uri or from a ready Bitmap, to JPEG at quality 70 and passes
 * the bytes to the storage SDK's UploadManager under a generated key. Progress reported by the SDK
 * is scaled by mMaxProgress and forwarded to the listener. The SDK polls isCancelled through the
 * shared UploadOptions, so cancel() can stop a running put. The end of the put goes only to the
 * UpCompletionHandler given to the second constructor. The listener hears progress and cancel. The
 * upload token is read from the application's global object on every upload call.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.studio.jframework.utils.BitmapUtils;
import com.studio.jframework.utils.LogUtils;
import com.pelmerel.application.FenreDorApplication;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class UpLoadImgTask {

	public static final String TAG = "UpLoadImgTask";
	private Context mContext;
	private Uri path;
	
	private boolean isCancelled = false;
	private OnPicUploadedListener mListener;
	private int mMaxProgress = 100;
	UpCompletionHandler mHandler;
    private int uploadedImgId;
    private String url;
    private String mPrefix;
	
	public interface OnPicUploadedListener {

		public void onProgress(int loadedProgress);

		public void onComplete(int imgId, String nameInServer);

		public void onCancel();
		
	}
	
	/**
	 * Built once per task and reused by both upload overloads. The callbacks read mListener,
	 * mMaxProgress and isCancelled when they run, so the values set later in the constructor body
	 * are the ones used.
	 */
	private UploadOptions mOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
		@Override
		public void progress(String key, double percent) {
			LogUtils.d(TAG, key + ": " + percent);
			if (mListener != null) {
				// percent runs from 0 to 1. With mMaxProgress 100, a percent of 0.457 gives 45.7,
				// which truncates to 45.
				final int rate = (int) (mMaxProgress * percent);
				mListener.onProgress(rate);
			}
		}
	}, new UpCancellationSignal() {
		@Override
		public boolean isCancelled() {
			return isCancelled;
		}
	});

	/**
	 * This form sets no completion handler, so mHandler stays null for the put.
	 */
	public UpLoadImgTask(Context context, int maxProgress, Uri uri,String prefix,
			OnPicUploadedListener listener) {
		mContext = context;
		mListener = listener;
		mMaxProgress = maxProgress;
		path = uri;
		mPrefix = prefix;
	}
	
	public UpLoadImgTask(Context context, int maxProgress, Uri uri,String prefix, OnPicUploadedListener listener,
		 UpCompletionHandler handler) {
		mContext = context;
		mListener = listener;
		mMaxProgress = maxProgress;
		path = uri;
		mPrefix = prefix;
		mHandler = handler;
	}

	/**
	 * Joins the prefix, a random 0 to 999 and the current epoch millis with no separators. For
	 * example, prefix "p", random 7 and millis 123456 give "p7123456". The random part has no
	 * fixed width, so key lengths vary.
	 */
	public String constructFileName(){
		Random ran = new Random();
		int randomno = ran.nextInt(1000);
		long date = System.currentTimeMillis();
		return	mPrefix + String.valueOf(randomno) + String.valueOf(date);
	}
	
	// 重载 upload方法
	
	public void upload() {
		String token = FenreDorApplication.g_GlobalObject.mQiniuToken;

		// 1920 and 1080 are passed to BitmapUtils as the target size before the image is
		// compressed.
		Bitmap bitmap = BitmapUtils.decodeBitmapFromUri(path, mContext,1920,1080);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		UploadManager uploadManager = new UploadManager();
		// The key is kept on the task, so url always holds the key of the most recently started
		// upload.
		url =constructFileName();

		uploadManager.put(baos.toByteArray(), url, token, mHandler, mOptions);
		
	}
	/**
	 * Works like upload() but skips decoding: bmp is compressed as given, and path is ignored.
	 */
	public void upload(Bitmap bmp) {
		String token = FenreDorApplication.g_GlobalObject.mQiniuToken;

		Bitmap bitmap = bmp;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		UploadManager uploadManager = new UploadManager();
		url =constructFileName();

		uploadManager.put(baos.toByteArray(), url, token, mHandler, mOptions);
		
	}

	/**
	 * Sets the flag that the SDK reads through mOptions and notifies the listener at once. The put
	 * stops when the SDK next calls isCancelled.
	 */
	public void cancel() {
		isCancelled = true;
		if (mListener != null) {
			mListener.onCancel();
		}
	}
	
}
