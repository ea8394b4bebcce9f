/*
 * Process-wide singleton that carries picking state between the publish page and the album
 * screens. It holds the pick limit, the count already on the page, the checked files and whether
 * the user confirmed. getFolders queries the media store newest first and groups each image under
 * its bucket name. The checked list is returned by reference and nothing here resets it or the
 * flags, so callers clear them between pickings.
 */
package com.pelmerel.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地相册选图的共享状态：可选张数、已有张数、本次选中的图片和是否选完
 * 发布页打开PictureFolderActivity前设置张数，返回后读取选中的图片
 */
public class LocalImageHelper {

	private static LocalImageHelper instance;

	private final List<LocalFile> checkedItems = new ArrayList<LocalFile>();
	// 最多可选张数
	private int maxSize;
	// 发布页已有的张数
	private int currentSize;
	// 是否点了完成
	private boolean resultOk;

	/**
	 * Synchronized lazy creation, so concurrent first calls still share one instance.
	 */
	public static synchronized LocalImageHelper getInstance() {
		if (instance == null) {
			instance = new LocalImageHelper();
		}
		return instance;
	}

	private LocalImageHelper() {
	}

	/**
	 * 读取相册中的图片，按所在文件夹分组，新的在前
	 */
	public Map<String, List<LocalFile>> getFolders(Context context) {
		// LinkedHashMap keeps the folders in the order of their newest image, because rows arrive
		// sorted by DATE_ADDED descending.
		Map<String, List<LocalFile>> folders = new LinkedHashMap<String, List<LocalFile>>();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// The content resolver query can return null; an empty map is returned in that case.
		if (cursor == null) {
			return folders;
		}
		try {
			while (cursor.moveToNext()) {
				LocalFile file = new LocalFile();
				// Column 0 is _ID, which is appended to the external images URI.
				file.originalUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						cursor.getLong(0)).toString();
				file.path = cursor.getString(1);
				String folder = cursor.getString(2);
				// A null bucket name becomes a null key, which LinkedHashMap accepts.
				if (!folders.containsKey(folder)) {
					folders.put(folder, new ArrayList<LocalFile>());
				}
				folders.get(folder).add(file);
			}
		} finally {
			// Closed in finally, so the cursor is released even if reading a row throws.
			cursor.close();
		}
		return folders;
	}

	public List<LocalFile> getCheckedItems() {
		return checkedItems;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public int getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(int currentSize) {
		this.currentSize = currentSize;
	}

	public boolean isResultOk() {
		return resultOk;
	}

	public void setResultOk(boolean resultOk) {
		this.resultOk = resultOk;
	}

	public static class LocalFile {
		private String originalUri;
		private String path;

		/**
		 * 媒体库中的地址 content://media/external/images/media/id
		 */
		public String getOriginalUri() {
			return originalUri;
		}

		public String getPath() {
			return path;
		}
	}
}
