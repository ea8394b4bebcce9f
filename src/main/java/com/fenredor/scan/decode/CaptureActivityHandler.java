/*
 * Runs the scan loop between the thread that builds this handler and a private decode thread. The
 * constructor starts that thread and asks for one preview frame, delivered to decodeHandler;
 * decode crops the frame, runs zxing and posts DECODED or FAILED back here. FAILED requests the
 * next frame, so at most one frame is in flight. DECODED stops the loop and passes the result to
 * the activity.
 */
package com.fenredor.scan.decode;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.fenredor.activity.CaptureActivity;
import com.fenredor.scan.camera.CameraManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码：一帧一帧取相机预览，在解码线程里用zxing解出裁剪框里的码；解出来交给CaptureActivity，
 * 解不出再取下一帧
 */
public class CaptureActivityHandler extends Handler {
	/** 解码方式：条形码、二维码，两者都要 */
	public static final int BARCODE_MODE = 0x100;
	/**
	 * The modes are bit flags, so BARCODE_MODE | QRCODE_MODE (0x300) enables the four barcode
	 * formats and QR codes together.
	 */
	public static final int QRCODE_MODE = 0x200;

	private static final int FRAME = 1;
	private static final int DECODED = 2;
	private static final int FAILED = 3;

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private boolean running = true;

	/**
	 * This handler binds to the constructing thread's Looper, so it must be built on a thread that
	 * has one, normally the main thread.
	 */
	public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
		this.activity = activity;
		this.cameraManager = cameraManager;
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		if ((decodeMode & BARCODE_MODE) != 0) {
			formats.add(BarcodeFormat.EAN_13);
			formats.add(BarcodeFormat.EAN_8);
			formats.add(BarcodeFormat.CODE_128);
			formats.add(BarcodeFormat.CODE_39);
		}
		if ((decodeMode & QRCODE_MODE) != 0) {
			formats.add(BarcodeFormat.QR_CODE);
		}
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		reader.setHints(hints);
		decodeThread.start();
		// zxing work runs on decodeThread's looper, off this handler's thread; results come back
		// through obtainMessage on this handler.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				decode((byte[]) msg.obj, msg.arg1, msg.arg2);
			}
		};
		cameraManager.requestPreviewFrame(decodeHandler, FRAME);
	}

	private void decode(byte[] data, int width, int height) {
		Rect rect = activity.getScanRect();
		// A missing rectangle, or one reaching outside the frame, falls back to the full frame.
		// For example, a rect with right 800 on a 640-wide frame becomes 0, 0, 640, height.
		if (rect == null || rect.left < 0 || rect.top < 0 || rect.right > width || rect.bottom > height) {
			rect = new Rect(0, 0, width, height);
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 这一帧没有码
		} finally {
			// reset runs after every attempt, decoded or not, clearing the reader's state before
			// the next frame.
			reader.reset();
		}
		if (result != null) {
			obtainMessage(DECODED, result).sendToTarget();
		} else {
			sendEmptyMessage(FAILED);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (!running) {
			return;
		}
		if (msg.what == DECODED) {
			// running is cleared before the hand-off, so any later message, including FAILED, is
			// dropped and no new frame is requested.
			running = false;
			activity.handleDecode((Result) msg.obj, new Bundle());
		} else if (msg.what == FAILED) {
			cameraManager.requestPreviewFrame(decodeHandler, FRAME);
		}
	}

	public void quitSynchronously() {
		// Clearing running first makes handleMessage ignore anything still arriving. The join
		// waits at most 500 ms for the decode thread, and the removals drop results already
		// queued.
		running = false;
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(DECODED);
		removeMessages(FAILED);
	}
}
