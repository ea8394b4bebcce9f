/*
 * Wraps one android.hardware.Camera for scanning. openDriver opens it, attaches the preview
 * surface, records the preview size and starts preview; closeDriver stops and releases it.
 * requestPreviewFrame sets a one-shot callback, so each call yields at most one frame and the
 * caller must ask again for the next.
 */
package com.fenredor.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的相机：打开后在给定的Surface上预览，按需交出一帧预览数据
 */
public class CameraManager {
	private Camera camera;
	private Point cameraResolution;

	public CameraManager(Context context) {
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		// Camera.open() opens the first back-facing camera and returns null when there is none,
		// which becomes an IOException here.
		Camera c = Camera.open();
		if (c == null) {
			throw new IOException("no camera");
		}
		camera = c;
		camera.setPreviewDisplay(holder);
		Camera.Size size = camera.getParameters().getPreviewSize();
		cameraResolution = new Point(size.width, size.height);
		camera.startPreview();
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public Point getCameraResolution() {
		// null until openDriver succeeds.
		return cameraResolution;
	}

	/** 下一帧预览数据（NV21）作为message的obj发给handler，arg1、arg2是宽和高 */
	public synchronized void requestPreviewFrame(final Handler handler, final int message) {
		if (camera == null) {
			return;
		}
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				handler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data).sendToTarget();
			}
		});
	}
}
