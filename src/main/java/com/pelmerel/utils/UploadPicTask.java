/*
 * Uploads an image in two stages. First the image is decoded, turned upright if its file records a
 * rotation, compressed to JPEG quality 70 and put to object storage under a generated key. Then
 * the public URL of that key and the image's pixel size are POSTed to an API endpoint, whose reply
 * carries the image id. mHandler links the two stages by calling uploadImageUrl after a good put.
 * The listener hears progress, cancel, and at most one onComplete per upload, where id 0 with a
 * null name means failure. url, width and height are written by upload and read later by the
 * callbacks, so one task should run one upload at a time.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.BitmapUtils;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.UriUtils;
import com.pelmerel.R;
import com.pelmerel.application.FenreDorApplication;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPicTask {

	public static final String TAG = "UploadPicTask";
	private Context mContext;
	private Uri path;
	private String postUrl;

	private boolean isCancelled = false;
	private OnPicUploadedListener mListener;
	private int mMaxProgress = 100;
	private int uploadedImgId;
	private String url;
	private String mPrefix;
	private int height;
	private int width;
	/**
	 * Runs when the storage put ends; info is logged and a failed put is reported as id 0. The
	 * public URL is built from url, which is set just before put.
	 */
	private UpCompletionHandler mHandler = new UpCompletionHandler() {
		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			LogUtils.d(TAG, info.toString());
			// A cancelled put sends no onComplete, because cancel() has already told the listener
			// through onCancel.
			if (!info.isOK()) {
				if (!info.isCancelled()) {
					mListener.onComplete(0, null);
				}
				return;
			}
			// The key is appended to a fixed base, so key "p7123456" becomes the base followed by
			// "p7123456".
			String qiNiuDomainName = "http://images.picstore.example/";
			String urlAddress = qiNiuDomainName + url;
			uploadImageUrl(urlAddress);
		}
	};

	/**
	 * Same progress and cancel wiring as in UpLoadImgTask: percent times mMaxProgress, truncated,
	 * and the isCancelled flag polled by the SDK.
	 */
	private UploadOptions mOptions = new UploadOptions(null, null, false,
			new UpProgressHandler() {
				@Override
				public void progress(String key, double percent) {
					LogUtils.d(TAG, key + ": " + percent);
					if (mListener != null) {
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
	 * 不指定POST URL的构造器，默认URL是上传图片
	 */
	public UploadPicTask(Context context, int maxProgress, Uri uri,
			String prefix, OnPicUploadedListener listener) {
		mContext = context;
		mListener = listener;
		mMaxProgress = maxProgress;
		path = uri;
		mPrefix = prefix;
	}

	/**
	 * 指定POST URL构造器
	 */
	public UploadPicTask(Context context, int maxProgress, Uri uri,
			String prefix, String postUrl, OnPicUploadedListener listener) {
		// A null or empty postUrl makes uploadImageUrl fall back to its built-in endpoint.
		this(context, maxProgress, uri, prefix, listener);
		this.postUrl = postUrl;
	}

	public String constructFileName() {
		Random ran = new Random();
		int randomno = ran.nextInt(1000);
		long date = System.currentTimeMillis();
		return mPrefix + String.valueOf(randomno) + String.valueOf(date);
	}

	// 重载 upload方法
	public void upload() {
		String token = FenreDorApplication.g_GlobalObject.mQiniuToken;
		// The Uri is resolved to a file path because both the rotation reading and the sampled
		// decode work from a path.
		String filePath = UriUtils.getRealPathFromURI(mContext, path);
		int degree = BitmapUtils.readPictureDegree(filePath);
		 Bitmap temp = BitmapUtils.decodeSampledBitmapFromPath(filePath,720,1280);
		 // Degree 0 means the image is already upright. Otherwise the rotated copy is uploaded and
		 // temp is recycled straight away, so temp must not be touched after this line.
		 if (degree!=0) {
			 Bitmap bitmap = BitmapUtils.rotateImageView(degree,temp);
			temp.recycle();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// If rotation yields null, baos stays empty, an empty byte array is put, and width and
			// height keep their earlier values.
			if (bitmap != null) {
				// The size is read after rotation, so a 90-degree turn swaps it: 720 by 1280
				// becomes 1280 by 720.
				height = bitmap.getHeight();
				width = bitmap.getWidth();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
			}
			UploadManager uploadManager = new UploadManager();
			url = constructFileName();
			uploadManager.put(baos.toByteArray(), url, token, mHandler, mOptions);
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if (temp != null) {
				height = temp.getHeight();
				width = temp.getWidth();
				temp.compress(Bitmap.CompressFormat.JPEG, 70, baos);
			}
			UploadManager uploadManager = new UploadManager();
			url = constructFileName();
			uploadManager.put(baos.toByteArray(), url, token, mHandler, mOptions);
		}
		
	}

	public void upload(Bitmap bmp) {
		String token = FenreDorApplication.g_GlobalObject.mQiniuToken;

		Bitmap bitmap = bmp;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (bitmap != null) {
			height = bitmap.getHeight();
			width = bitmap.getWidth();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		}
		UploadManager uploadManager = new UploadManager();
		url = constructFileName();
		// The empty-Bitmap case behaves as in upload(): a null bmp sends zero bytes.
		uploadManager.put(baos.toByteArray(), url, token, mHandler, mOptions);

	}

	public void cancel() {
		isCancelled = true;
		if (mListener != null) {
			mListener.onCancel();
		}
	}

	/**
	 * Posts the common params plus picture and resolution. The resolution is written as
	 * width*height, for example "720*1280".
	 */
	private void uploadImageUrl(String imgUrl) {
		String requestUrl;
		if (!TextUtils.isEmpty(postUrl)) {
			requestUrl = postUrl;
			Log.d("postUrl", requestUrl);
		} else {
			requestUrl = "http://api.picstore.example/v1/cla/citycircle/uploadPic";
			Log.d("postUrl", requestUrl);
		}
		Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
		params.put("picture", imgUrl);
		params.put("resolution", width+"*"+height);
		LogUtils.d(TAG, params.toString());
		VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST,
				requestUrl, params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, response);
						try {
							final JSONObject jsonObject = new JSONObject(
									response);
							// optInt returns 0 when status is missing, so only an explicit 1
							// counts as success.
							final int status = jsonObject.optInt("status");
							if (status != 1) {
								mListener.onComplete(0, null);
								return;
							}
							// If this JSON path is missing, the exception is swallowed and
							// uploadedImgId keeps its prior value (0 on a fresh task). onComplete
							// below then still runs with that id.
							uploadedImgId = jsonObject.getJSONObject("data")
									.getJSONObject("item")
									.getInt("idClaContentImage");
							LogUtils.d("11111",uploadedImgId+"");
						} catch (JSONException e) {
						}
						// nameInServer receives the storage key, not the full public URL.
						mListener.onComplete(uploadedImgId, url);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
						// Shows a short Toast through mContext, then reports failure with id 0.
						Toast.makeText(mContext,
								mContext.getString(R.string.updata_error),
								Toast.LENGTH_SHORT).show();
						mListener.onComplete(0, null);
					}
				});
		VolleyController.getInstance(mContext).addToQueue(request);

	}

	public interface OnPicUploadedListener {

		void onProgress(int loadedProgress);

		void onComplete(int imgId, String nameInServer);

		void onCancel();

	}

}
