/*
 * Holds one image to upload, either a Bitmap or a file Uri, together with its result state:
 * uploaded flag, server name and id. startImgTask builds an UpLoadImgTask with progress max 100, a
 * key prefix tag and the caller's completion handler. It then uploads the Bitmap when one is set
 * and otherwise decodes from the Uri. The result fields are written only by the listener's
 * onComplete, and only for a non-zero id.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.qiniu.android.storage.UpCompletionHandler;
import com.studio.jframework.utils.LogUtils;

import java.io.File;

public class UploadImg {
	public static final String TAG = "UploadImg";
	private Context mContext;
	private String nameInServer;
	private boolean isUploaded = false;
	private Uri uri = null;
	private Bitmap bitmap = null;
	private UploadPicTask task;
	private int uploadId;
	public int type=1;
	private UpLoadImgTask imgTask;

	public UploadImg() {
		
	}

	public UploadImg(Context context, Bitmap bitmap) {
		mContext = context;
		this.bitmap = bitmap;
	}

	public UploadImg(Context context, String ImgPath) {
		mContext = context;
		this.setPath(ImgPath);
	}

	public int getUploadId() {
		return uploadId;
	}

	public void setUploadId(int uploadId) {
		this.uploadId = uploadId;
	}

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	/**
	 * Uri.fromFile builds a file Uri from the path without checking that the file exists.
	 */
	public void setPath(String ImgPath) {
		final File file = new File(ImgPath);
		Uri uri = Uri.fromFile(file);
		this.setUri(uri);
	}

	public boolean isUploaded() {
		return isUploaded;
	}

	public void setIsUploaded(boolean isUploaded) {
		this.isUploaded = isUploaded;
	}

	public String getNameInServer() {
		return nameInServer;
	}

	public void setNameInServer(String nameInServer) {
		this.nameInServer = nameInServer;
	}

	public UploadPicTask getTask() {
		return task;
	}

	public void setTask(UploadPicTask task) {
		this.task = task;
	}

	/**
	 * A null imgTag falls back to a fixed default key prefix. When neither bitmap nor uri is set,
	 * the method does nothing.
	 */
	public void startImgTask(String imgTag,UpCompletionHandler handler) {
				String tag;
				if (imgTag==null) {
					tag = "android_other_pic";
				}else {
					tag=imgTag;
				}
				// The Uri is always passed to the task, but when a bitmap is set, upload(bitmap)
				// is used and the Uri is ignored.
				if (bitmap != null || uri!=null) {
					imgTask = new UpLoadImgTask(mContext, 100, getUri(),tag,
							new UpLoadImgTask.OnPicUploadedListener() {

								@Override
								public void onProgress(int loadedProgress) {
									
								}

								@Override
								public void onComplete(int imgId, String nameInServer) {
									// An id of 0 marks failure, so isUploaded, uploadId and
									// nameInServer keep their previous values in that case.
									if (imgId != 0) {
										LogUtils.d(TAG, imgId + "");
										setIsUploaded(true);
										setUploadId(imgId);
										setNameInServer(nameInServer);
									}
								}

								@Override
								public void onCancel() {
									
								}
						}, handler);		
					if (bitmap != null) {
						imgTask.upload(bitmap);
					}else {
						imgTask.upload();
					}
				}
	}
	
}
