/*
 * Scans a barcode through the camera preview and hands the result to PortalActivity. Each resume
 * creates a new CameraManager. Once the preview surface exists, initCamera runs, either at once or
 * from surfaceCreated. It opens the driver, creates a CaptureActivityHandler and computes
 * scanRect, which is the on-screen crop box expressed in camera-resolution units. handleDecode
 * packs the crop size, the optional "type" extra and the decoded text into a bundle, starts
 * PortalActivity and finishes. onPause stops the handler before closing the camera. Any camera
 * failure shows a dialog whose button or cancel finishes the activity.
 */
package com.fenredor.activity;

import static com.pelmerel.core.BasePager.LOG;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmerel.util.ActivityStatsTracker;
import com.fenredor.R;
import com.fenredor.scan.camera.CameraManager;
import com.fenredor.scan.decode.BeepManager;
import com.fenredor.scan.decode.CaptureActivityHandler;
import com.fenredor.scan.decode.InactivityTimer;

import java.io.IOException;

public class CaptureActivity extends Activity implements Callback {
    public static String equipSnKey  = "equipSN";
    public static String userIdKey   = "user_id";

    private CameraManager          cameraManager;
    private CaptureActivityHandler handler;
    private InactivityTimer        inactivityTimer;
    private BeepManager            beepManager;

    private SurfaceView previewView    = null;
    private Rect        scanRect       = null;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. onResume reads it to decide whether
     * to open the camera itself or wait for the callback.
     */
    private boolean hasSurface = false;

    private RelativeLayout scanContainer;
    private RelativeLayout scanAreaLayout;
    private ImageView      scanLine;
    /**
     * Taken from the launching intent's "type" extra and passed through in the result bundle; it
     * stays null when the extra is empty.
     */
    private String         barcodeType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is visible, so the display does not sleep
        // during a long scan.
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(com.fenredor.R.layout.activity_capture);
        previewView = (SurfaceView) findViewById(com.fenredor.R.id.preview_view);
        scanContainer = (RelativeLayout) findViewById(com.fenredor.R.id.capture_container_rl);
        scanAreaLayout = (RelativeLayout) findViewById(com.fenredor.R.id.capture_crop_rl);
        scanLine = (ImageView) findViewById(com.fenredor.R.id.capture_scan_line);

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        // Moves the scan line from the top of its parent down to 90% of the parent's height every
        // 4.5 s, restarting from the top each time and repeating until the view is gone.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
        LOG.debug("Cap-onNewIntent");
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                barcodeType = type;
                LOG.debug("open capture:type=" + type);
            } else {
                LOG.debug("open capture:barcode is empty");
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Runs after onPause has already paused the timer; this is the timer's final shutdown.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The handler is stopped and cleared before the camera driver closes, so decoding stops
        // before the camera it reads from goes away.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // The callback is removed only when no surface exists. While a surface is alive the
        // callback stays registered, so surfaceDestroyed can still clear hasSurface.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
        ActivityStatsTracker.onPause(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
        ActivityStatsTracker.onResume(this);
        // A new CameraManager is created on every resume; clearing handler makes initCamera build
        // a fresh one for it.
        cameraManager = new CameraManager(getApplication());
        handler = null;
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(previewView.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            previewView.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException.
        if (holder == null) {
            LOG.debug("*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // This guard stops a second surfaceCreated from initializing the camera again without a
        // surfaceDestroyed in between.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A camera that is already open means onResume has already initialized it, so a late
        // callback is ignored.
        if (cameraManager.isOpen()) {
            LOG.debug("initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // onResume clears handler on every resume, so a new CameraManager always gets a new
            // handler here.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            // This needs the camera resolution, so it can only run after openDriver succeeds.
            calculateScanRect();
        } catch (IOException ioe) {
            LOG.debug(ioe.toString());
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            LOG.debug("Unexpected error initializing camera:" + e);
            showCameraErrorDialog();
        }
    }

    /**
     * Both the positive button and cancelling the dialog finish the activity, so the user cannot
     * stay on a screen without a working camera.
     */
    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("相机打开出错，请稍后重试");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Scales the crop box from view pixels into camera pixels. Example: with camera 1280x720,
     * container 1080x1800, crop at x 180 and y 400 (after the status bar) with size 720x720, the
     * result is left 120, top 284 (512000/1800 truncated), width 480 and height 512, giving
     * Rect(120,284,600,796).
     */
    private void calculateScanRect() {
        int cameraHeight = cameraManager.getCameraResolution().y;
        int cameraWidth = cameraManager.getCameraResolution().x;

        int[] location = new int[2];
        scanAreaLayout.getLocationInWindow(location);

        int x = location[0];
        // getLocationInWindow counts from the window top; subtracting the status bar height
        // converts the offset so it can be scaled against the container height.
        int y = location[1] - getStatusBarHeight();

        int cropWidth = scanAreaLayout.getWidth();
        int cropHeight = scanAreaLayout.getHeight();

        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();

        // A container of size 0 throws ArithmeticException here, which initCamera catches and
        // answers with the error dialog.
        int left = x * cameraHeight / containerWidth;
        // The axes are swapped: view x positions scale by the camera's y size, and view y
        // positions scale by the camera's x size.
        int top = y * cameraWidth / containerHeight;
        int width = cropWidth * cameraHeight / containerWidth;
        int height = cropHeight * cameraWidth / containerHeight;
        scanRect=new Rect(left,top,left+width,top+height);
    }

    /**
     * Reads the status bar height through the platform's internal dimen class by reflection. Any
     * failure along the way is only printed, and the method returns 0.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance)
                    .toString());
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Requires that calculateScanRect has already set scanRect. The bundle gets "width" and
     * "height" from the crop, "type" only when one was given, and "barcode" with the decoded text.
     */
    public void handleDecode(com.google.zxing.Result rawResult, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        bundle.putInt("width", scanRect.width());
        bundle.putInt("height", scanRect.height());
        if (!TextUtils.isEmpty(barcodeType)) {
            bundle.putString("type", barcodeType);
        }
        bundle.putString("barcode", rawResult.getText());

        Intent mIntent = new Intent(this, PortalActivity.class);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
        // Finishing after starting PortalActivity removes the scanner from the back stack.
        finish();

    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Rect getScanRect() {
        return scanRect;
    }
}
