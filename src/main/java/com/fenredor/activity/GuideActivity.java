/*
 * Shows either the first-run guide or a splash screen, then enters the app. With "isStartGuide"
 * set, showGuidePages shows three tappable pages with position dots. Otherwise scheduleEnter shows
 * a splash and enters the app after 3 s, or at once on a tap, through DelayedEnterRunnable. The
 * splash uses the stored start photo only when the device is online, the photo file loads and its
 * ad end time has not passed. If no stored photo loads, or an expired one has just been cleared, a
 * default background shows and a POST asks for a new photo. StartPhotoRequestCallback and
 * StartPhotoLoadListener then save that photo and its ad fields in shared preferences for later
 * launches. The nested classes hold the activity and use its package-visible fields.
 */
package com.fenredor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.locallife.LocationActivity;
import com.pelmerel.bean.GuideBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.utils.SharedPreferencesUtil;
import com.pelmerel.utils.Utils;
import com.fenredor.R;
import com.fenredor.app.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面Activity
 */
public class GuideActivity extends Activity {

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_guide);
        context = this;
        // Built once per creation; each splash or guide path that follows replaces the
        // activity_guide content with its own view.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.logo_default)
                .showImageForEmptyUri(R.drawable.logo_default)
                .showImageOnFail(R.drawable.logo_default).cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10))

                .resetViewBeforeLoading(false)
                .build();

        splashLayout = new FrameLayout(getBaseContext());

        // Only the splash path schedules the delayed entry. The guide path enters the app from a
        // tap on its last page.
        if (getIntent().getBooleanExtra("isStartGuide", false)) {
            showGuidePages();
        } else {
            scheduleEnter();
        }

    }

    private void scheduleEnter() {
        loadSplash();
        // The Handler is created in onCreate, so the delayed entry runs on the main thread 3000 ms
        // later. If the activity is already finishing by then, it does nothing.
        Handler h = new Handler();
        h.postDelayed(new DelayedEnterRunnable(this), 3000);
    }

    private void loadSplash() {
        Bitmap currImage;
        String fileName;

        // When offline, the default splash shows without requesting a photo; the stored ad
        // image is used only online.
        if (AppUtils.getNetWorkType(this).equals(AppUtils.NETWORK_INVALID))
            showSplash((Bitmap) null);
        else {

            fileName = SharedPreferencesUtil.getStringData(this.getBaseContext(), "fileName",
                    "");
            // Reads the stored file; if it is missing, it falls back to the default splash, which
            // also requests a new photo.
            currImage = Utils.getBitmap(fileName);

            // Returning here skips the expiry check. Without a readable file there is nothing to
            // expire.
            if (currImage == null) {
                showDefaultSplash();
                return;
            }

            // An expired ad loses both its file and its five preference entries before a
            // replacement is requested.
            if (!isAdStillValid()) {
                Utils.delFile(fileName);
                clearSplashCache();
                showDefaultSplash();
            } else {
                showSplash(currImage);

            }
        }
    }

    /**
     * Returns true only when a stored end date exists and the current time is before 23:59 on that
     * day.
     */
    private boolean isAdStillValid() {
        boolean stillValid = false;
        String adEndTime;
        Date currTime = new Date(System.currentTimeMillis());

        adEndTime = SharedPreferencesUtil.getStringData(this.getBaseContext(),
                "adEndTime", "");

        if (adEndTime != null && !adEndTime.equals("")) {
            // A stored value of the form "yyyy-MM-dd" becomes "yyyy/MM/dd 23:59", the form the
            // deprecated Date(String) constructor parses. A value it cannot parse makes that
            // constructor throw IllegalArgumentException.
            adEndTime = adEndTime.replace("-", "/") + " 23:59";
            Date endTime = new Date(adEndTime);
            stillValid = currTime.before(endTime);
        }

        return stillValid;
    }

    private void showDefaultSplash() {
        showSplash((Bitmap) null);
        requestStartPhoto();
    }

    private void requestStartPhoto() {
        // The request is sent with no error listener, so on a failed request only the default
        // background remains and nothing is stored.
        VolleyController.getInstance(this).addToQueue(new VolleyStringRequest(Request.Method.POST,
                "http://portal.example/wifi/interface/app_ShopInfo_api.action",
                buildStartPhotoParams(), new StartPhotoRequestCallback(this, getBaseContext()), null));
    }

    private void clearSplashCache() {
        SharedPreferencesUtil.saveStringData(this.getBaseContext(), "fileName", "");
        SharedPreferencesUtil.saveStringData(this.getBaseContext(), "pointType", "");
        SharedPreferencesUtil.saveStringData(this.getBaseContext(), "photoUrl", "");
        SharedPreferencesUtil.saveStringData(this.getBaseContext(), "paramsId", "");
        SharedPreferencesUtil.saveStringData(this.getBaseContext(), "adEndTime", "");
    }

    /**
     * Only the first start photo is used; a response with no photos does nothing.
     */
    private void downloadStartPhoto(GuideBean bean) {
        if (bean != null && bean.data != null && bean.data.startPhoto != null
                && bean.data.startPhoto.size() > 0) {
            String photoUrl = "http://portal.example/wifi/" + bean.data.startPhoto.get(0).photoPath;
            String photoPath = bean.data.startPhoto.get(0).photoPath;
            // The file name is the part of the path after the last "/". For example,
            // "img/start/a.png" gives "a.png", and a path with no "/" is used whole because
            // lastIndexOf returns -1.
            String fileName = photoPath.substring(photoPath.lastIndexOf("/") + 1);
            ImageLoader.getInstance().loadImage(photoUrl, new StartPhotoLoadListener(this, fileName, bean));
        }
    }

    // lets the start photo request callback trigger the download
    static void handleStartPhoto(GuideActivity activity, GuideBean bean) {
        activity.downloadStartPhoto(bean);
    }

    /**
     * Produces a single form field, "s", whose value is the JSON text
     * {"action":"ShopInfo_findStartPhoto"}.
     */
    public Map<String, String> buildStartPhotoParams() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jobj = new JSONObject();

        try {
            jobj.put("action", startPhotoAction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("s", jobj.toString());
        return params;
    }

    @SuppressWarnings("deprecation")
    public void showSplash(Bitmap currImage) {
        // A null image selects the built-in background with no fade. A stored photo fades in from
        // 10% to full opacity over 500 ms.
        if (currImage == null) {

            splashLayout
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.start_activity_bg));

        } else {
            splashLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), currImage));
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(500);
            splashLayout.startAnimation(animation);
        }

        // Tapping the splash runs the entry at once. The pending delayed run later sees
        // isFinishing and returns, so the app is entered only once.
        splashLayout.setOnClickListener(new SplashLayoutClickListener(this));

        // Replaces the activity_guide layout set in onCreate with the splash view.
        setContentView(splashLayout);

    }

    private ViewPager guidePager;
    FrameLayout splashLayout;
    private ImageView[] dotImages;
    private ImageView dotImage;
    public DisplayImageOptions displayOptions;
    ArrayList<View> guideViews;
    private ViewGroup guideRoot;
    private ViewGroup dotContainer;
    public Context context;
    private static boolean splashShown = false;
    private String startPhotoAction = "ShopInfo_findStartPhoto";

    final void showGuidePages() {
        // Clears the first-open flag as soon as the guide is shown, so the guide is not requested
        // again even if the user leaves partway through.
        SharedPreferencesUtil.saveBooleanData(this, "isFistOpen", false);
        LayoutInflater inflater = getLayoutInflater();
        guideViews = new ArrayList<View>();

        guideViews.add(inflater.inflate(R.layout.guide_screen_one, null));

        guideViews.add(inflater.inflate(R.layout.guide_screen_two, null));

        guideViews.add(inflater.inflate(R.layout.guide_screen_three, null));
        // There is one dot per page, and the array must be filled before GuidePageChangeListener
        // is built, because its constructor marks dot 0.
        dotImages = new ImageView[guideViews.size()];

        // The pager and the dot row come from the activity_main layout, not from activity_guide.
        guideRoot = (ViewGroup) inflater.inflate(R.layout.activity_main, null);
        dotContainer = (ViewGroup) guideRoot
                .findViewById(R.id.guide_dots_layout);
        guidePager = (ViewPager) guideRoot.findViewById(R.id.guide_pager);

        for (int i = 0; i < guideViews.size(); i++) {

            dotImage = new ImageView(this);
            // Each dot is 20x20 px, with 20 px of padding on the left and right.
            dotImage.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            dotImage.setPadding(20, 0, 20, 0);

            dotImages[i] = dotImage;
            dotContainer.addView(dotImages[i]);

        }
        setContentView(guideRoot);
        // The adapter reads guideViews and splashClickListener, so both must already be set here.
        guidePager.setAdapter(new GuidePagerAdapter(this));
        guidePager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed on both the splash and the guide, so the user cannot leave before the
        // app is entered.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shared by every tap on the last guide page. It is created when the activity instance is
     * constructed, before onCreate runs.
     */
    View.OnClickListener splashClickListener = new SplashClickListener(this);

    /**
     * Enters the app: MainActivity when WelcomeActivity got a location fix, else the city picker,
     * which goes on to MainActivity. A guide that is already finishing does nothing, so the entry
     * runs once.
     */
    static class DelayedEnterRunnable implements Runnable {
        private final GuideActivity activity;

        DelayedEnterRunnable(GuideActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.isFinishing())
                return;
            Intent intent;
            // The intent that launched this activity decides the target; the city picker is also
            // told that it was opened from here.
            if (activity.getIntent().getBooleanExtra("isLocationSucceed", false)) {
                intent = new Intent(activity, MainActivity.class);
            } else {
                intent = new Intent(activity, LocationActivity.class);
                intent.putExtra("come_from", "GuideActivity");
            }
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * A tap on the last guide page enters the app.
     */
    static class SplashClickListener implements View.OnClickListener {
        private final GuideActivity activity;

        SplashClickListener(GuideActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Runs the entry directly instead of posting it, so it starts at once.
            new DelayedEnterRunnable(activity).run();
        }
    }

    /**
     * A tap on the splash enters at once instead of after the 3 s wait.
     */
    static class SplashLayoutClickListener extends SplashClickListener {
        SplashLayoutClickListener(GuideActivity activity) {
            super(activity);
        }
    }

    static class GuidePagerAdapter extends PagerAdapter {
        private final GuideActivity activity;

        GuidePagerAdapter(GuideActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * A tap on a page shows the next one; on the last page it enters the app.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages are the inflated views themselves, so isViewFromObject can compare the view
            // with the key by identity.
            View page = activity.guideViews.get(position);
            container.addView(page);
            // Each page except the last gets a listener that moves the pager forward one page. For
            // example, a tap on page 0 shows page 1.
            if (position == getCount() - 1)
                page.setOnClickListener(activity.splashClickListener);
            else
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.guidePager.setCurrentItem(position + 1);
                    }
                });
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only removes the view from the container; the view stays in guideViews and is added
            // again when the page comes back.
            container.removeView((View) object);
        }
    }

    /**
     * Marks the dot of the shown page; the first page is marked from the start.
     */
    static class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final GuideActivity activity;

        GuidePageChangeListener(GuideActivity activity) {
            this.activity = activity;
            // Marks the first dot right away, because the pager reports no selection for its
            // initial page.
            onPageSelected(0);
        }

        @Override
        public void onPageSelected(int position) {
            // Exactly one dot gets the focused background; all the others are reset to normal.
            for (int i = 0; i < activity.dotImages.length; i++) {
                activity.dotImages[i].setBackgroundResource(i == position
                        ? R.drawable.guide_dot_focused : R.drawable.guide_dot_normal);
            }
        }
    }

    /**
     * A start photo in the answer ("0000") is downloaded for the next launches.
     */
    static class StartPhotoRequestCallback implements Response.Listener<String> {
        private final GuideActivity activity;

        StartPhotoRequestCallback(GuideActivity activity, Context context) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            GuideBean bean = GsonUtils.json2Bean(response, GuideBean.class);
            // A response that cannot be mapped to a bean, or that lacks a status or has any other
            // code, is ignored.
            if (bean != null && bean.status != null && "0000".equals(bean.status.code))
                handleStartPhoto(activity, bean);
        }
    }

    /**
     * Stores the downloaded start photo under fileName with its ad fields, which loadSplash and
     * WelcomeActivity read on later launches.
     */
    static class StartPhotoLoadListener extends SimpleImageLoadingListener {
        private final GuideActivity activity;
        private final String fileName;
        private final GuideBean bean;

        StartPhotoLoadListener(GuideActivity activity, String fileName, GuideBean bean) {
            this.activity = activity;
            this.fileName = fileName;
            this.bean = bean;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            GuideBean.GuidePages.GuidePic pic = bean.data.startPhoto.get(0);
            // If the image failed to load or could not be saved, the preferences are left
            // unchanged, so any earlier start photo settings stay as they were.
            if (loadedImage == null || !Utils.saveBitmap(loadedImage, fileName))
                return;
            // These five keys are the same ones clearSplashCache empties; loadSplash reads
            // "fileName" and isAdStillValid reads "adEndTime".
            SharedPreferencesUtil.saveStringData(activity, "fileName", fileName);
            SharedPreferencesUtil.saveStringData(activity, "pointType", pic.pointType);
            SharedPreferencesUtil.saveStringData(activity, "photoUrl", pic.photoUrl);
            SharedPreferencesUtil.saveStringData(activity, "paramsId", pic.paramsId);
            SharedPreferencesUtil.saveStringData(activity, "adEndTime", pic.dateValidEnd);
        }
    }
}
