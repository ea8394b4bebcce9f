/*
 * Helpers for picked photos: extracting the file name, compressing to JPEG within a size limit
 * into AppConfig.imageDir, and sampled decoding.
 */
package com.pelmerel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.studio.jframework.utils.BitmapUtils;
import com.fenredor.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选中的照片：压缩存到图片目录，按边长解码
 */
public class ImageUtil {

	/** 文件名去掉目录和扩展名："/sdcard/DCIM/a.jpg"得"a" */
	public static String getImageName(String path) {
		// lastIndexOf gives -1 when there is no slash, so the whole path is kept.
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that starts with a dot, such as ".nomedia", whole.
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** 把图片压成不超过maxKb的jpg，存为图片目录下的imageName */
	public static void compressImage(String srcPath, String imageName, float maxKb) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		if (bitmap == null) {
			throw new IOException("not an image: " + srcPath);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops by 10 from 100 until the output fits or reaches 10, so the saved file can
		// still exceed maxKb. Example: with maxKb 200, 350 KB at 100 and 180 KB at 90, the loop
		// stops at 90.
		while (out.size() / 1024f > maxKb && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		File dir = new File(AppConfig.imageDir);
		// The result is ignored; if the folder cannot be made, opening the file stream throws
		// instead.
		dir.mkdirs();
		FileOutputStream file = new FileOutputStream(new File(dir, imageName));
		try {
			out.writeTo(file);
		} finally {
			file.close();
		}
	}

	public static Bitmap decodeBitmap(String path, int maxSide) {
		return BitmapUtils.decodeSampledBitmapFromPath(path, maxSide, maxSide);
	}
}
