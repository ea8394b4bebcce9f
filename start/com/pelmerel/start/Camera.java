package com.pelmerel.start;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The device's gallery, camera and crop apps, for the intents the app sends them (Driver.OUTSIDE):
 * the gallery picks the newest picture of the photo library (stubs/standin/DevicePictures), the camera
 * takes a picture into the library's row the app made for it (EXTRA_OUTPUT), the crop app cuts the picture to the
 * asked aspect and size and gives it back as a bitmap in "data" when the app asks for return-data.
 */
final class Camera {
	static final String CROP = "com.android.camera.action.CROP";
	/** The colour of the pictures this camera takes. */
	static final int SHOT_COLOR = 0x90A4AE;

	private Camera() {
	}

	static Intent pick(Driver d, Intent intent) {
		if (!Intent.ACTION_PICK.equals(intent.getAction()) || intent.getType() == null || !intent.getType().startsWith("image/")) return null;
		try (Cursor c = d.app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID}, null, null, null)) {
			if (c == null || !c.moveToFirst()) return null;
			Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(0));
			d.say("(the gallery picked " + picked + ")");
			return new Intent().setData(picked);
		}
	}

	static Intent shoot(Driver d, Intent intent) {
		Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) || out == null) return null;
		try (OutputStream os = new FileOutputStream(file(d, out))) {
			standin.DevicePictures.draw(SHOT_COLOR, os);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return d.told("(the camera took a picture into " + out + ")");
	}

	/** The file of a picture of the photo library (its DATA column). */
	static String file(Driver d, Uri picture) {
		try (Cursor c = d.app().getContentResolver().query(picture, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		}
	}

	static Intent crop(Driver d, Intent intent) {
		if (!CROP.equals(intent.getAction()) || intent.getData() == null) return null;
		String file = file(d, intent.getData());
		Bitmap picture = file == null ? null : BitmapFactory.decodeFile(file);
		if (picture == null) return null;
		// the largest centred part of the asked aspect, scaled to the asked size
		int ax = intent.getIntExtra("aspectX", 0), ay = intent.getIntExtra("aspectY", 0);
		int w = picture.getWidth(), h = picture.getHeight();
		if (ax > 0 && ay > 0) {
			if (w * ay > h * ax) w = h * ax / ay;
			else h = w * ay / ax;
		}
		Bitmap cut = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
		int ox = intent.getIntExtra("outputX", 0), oy = intent.getIntExtra("outputY", 0);
		if (ox > 0 && oy > 0) cut = Bitmap.createScaledBitmap(cut, ox, oy, true);
		d.say("(the crop app cut " + intent.getData() + " to " + cut.getWidth() + "x" + cut.getHeight() + ")");
		Intent result = new Intent();
		if (intent.getBooleanExtra("return-data", false)) result.putExtra("data", cut);
		return result;
	}
}
