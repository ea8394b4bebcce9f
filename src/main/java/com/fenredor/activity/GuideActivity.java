package com.fenredor.activity;

import static com.pelmerel.common.AppUtils.LOG;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorlenor.lib.bitmap.core.DisplayImageOptions;
import com.lorlenor.lib.bitmap.core.ImageLoader;
import com.lorlenor.lib.bitmap.core.display.RoundedBitmapDisplayer;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.pelmerel.bean.GuideBean;
import com.pelmerel.common.AppUtils;
import com.pelmerel.fragment.HomeFragment;
import com.pelmerel.pager.FoodPagerState;
import com.pelmerel.pager.WebViewPager;
import com.pelmerel.pager.appMarket.AppMarketPager;
import com.pelmerel.pager.mall.MallHomePager;
import com.pelmerel.pager.user.AccountPager;
import com.pelmerel.pager.user.ProfilePager;
import com.pelmerel.photo.BitmapMemoryCache;
import com.pelmerel.photo.PhotoFileUtil;
import com.pelmerel.stats.EventTracker;
import com.pelmerel.util.DrawableUtils;
import com.pelmerel.util.ImageUtils;
import com.pelmerel.util.NetworkStatus;
import com.pelmerel.util.PrefUtil;
import com.fenredor.R;

import java.util.ArrayList;
import java.util.Date;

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
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.logo_default)
                .showImageForEmptyUri(R.drawable.logo_default)
                .showImageOnFail(R.drawable.logo_default).cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10))

                .resetViewBeforeLoading(false)
                .build();

        splashLayout = new FrameLayout(getBaseContext());
        bitmapCache = new BitmapMemoryCache();

        // isStartGuide shows the guide pages; otherwise the splash shows and entry follows 3 s
        // later.
        if (getIntent().getBooleanExtra("isStartGuide", false)) {
            showGuidePages();
        } else {
            scheduleEnter();
        }

    }

    private void scheduleEnter() {
        loadSplash();
        Handler h = new Handler();
        h.postDelayed(new DelayedEnterRunnable(this), 3000);
    }

    private void loadSplash() {
        Bitmap currImage;
        String fileName;

        // When online, the default splash shows and a new start photo is requested; the stored ad
        // image is used only offline.
        if (NetworkStatus.getInstance().isConnected())
            showDefaultSplash();
        else {

            fileName = PrefUtil.getString(this.getBaseContext(), "fileName",
                    "");
            // Tries the memory cache first, then the file; if both miss, it falls back to the
            // default splash, which also requests a new photo.
            currImage = bitmapCache.get(fileName);

            if (currImage == null)
                currImage = PhotoFileUtil.loadBitmap(fileName);

            if (currImage == null) {
                showDefaultSplash();
                return;
            }

            // For an expired ad, the file is deleted and all stored ad fields are cleared.
            if (!isAdStillValid()) {
                PhotoFileUtil.deleteFile(fileName);
                clearSplashCache();
                showDefaultSplash();
            } else {
                EventTracker.onEvent(this, "start_page_show");

                showSplash(currImage);

            }
        }
    }

    private boolean isAdStillValid() {
        boolean stillValid = false;
        String adEndTime;
        Date currTime = new Date(System.currentTimeMillis());

        adEndTime = PrefUtil.getString(this.getBaseContext(),
                "adEndTime", "");

        // A missing or empty end time means there is no valid ad.
        if (adEndTime != null && !adEndTime.equals("")) {
            // Dashes become slashes and 23:59 is appended, so the ad stays valid through its end
            // day. The deprecated Date(String) parses in local time and throws
            // IllegalArgumentException on text it cannot read.
            adEndTime = adEndTime.replace("-", "/") + " 23:59";
            Date endTime = new Date(adEndTime);
            stillValid = currTime.before(endTime);
        }

        return stillValid;
    }

    private void showDefaultSplash() {
        // Shows the default background, then fetches a start photo for later launches.
        showSplash((Bitmap) null);
        requestStartPhoto();
    }

    private void requestStartPhoto() {
        AppUtils.requestData(HttpMethod.POST, "http://portal.example/wifi/interface/app_ShopInfo_api.action",
                buildStartPhotoParams(), new StartPhotoRequestCallback(this, getBaseContext()));
    }

    /**
     * Fields are blanked rather than removed; isAdStillValid treats an empty end time as no ad.
     */
    private void clearSplashCache() {
        PrefUtil.putString(this.getBaseContext(), "fileName", "");
        PrefUtil.putString(this.getBaseContext(), "pointType", "");
        PrefUtil.putString(this.getBaseContext(), "photoUrl", "");
        PrefUtil.putString(this.getBaseContext(), "paramsId", "");
        PrefUtil.putString(this.getBaseContext(), "adEndTime", "");
    }

    private void downloadStartPhoto(GuideBean bean) {
        // Only the first start photo is used.
        if (bean != null && bean.data != null && bean.data.startPhoto != null
                && bean.data.startPhoto.size() > 0) {
            String photoUrl = "http://portal.example/wifi/" + bean.data.startPhoto.get(0).photoPath;
            String photoPath = bean.data.startPhoto.get(0).photoPath;
            // The file name is the text after the last '/', or the whole path when it has none.
            String fileName = photoPath.substring(photoPath.lastIndexOf("/") + 1);
            ImageLoader.getInstance().loadImage(photoUrl, new StartPhotoLoadListener(this, fileName, bean));
        }
    }

    // lets the start photo request callback trigger the download
    static void handleStartPhoto(GuideActivity activity, GuideBean bean) {
        activity.downloadStartPhoto(bean);
    }

    public RequestParams buildStartPhotoParams() {
        RequestParams params = AppUtils.getBaseRequestParams();
        // The base JSON comes from PortalActivity.activityContext, not from this activity.
        JSONObject jobj = AppUtils.getBaseJSONObject(PortalActivity.activityContext);

        try {
            jobj.put("action", startPhotoAction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole request is sent as JSON text in the "s" body parameter.
        params.addBodyParameter("s", jobj.toString());
        return params;
    }

    @SuppressWarnings("deprecation")
    public void showSplash(Bitmap currImage) {
        // Null uses the default background scaled to the screen; a bitmap fades in from 10% to
        // full alpha over 500 ms.
        if (currImage == null) {

            splashLayout
                    .setBackgroundDrawable(DrawableUtils.readDrawable(getBaseContext(), R.drawable.start_activity_bg, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));

        } else {
            splashLayout.setBackgroundDrawable(ImageUtils.toDrawable(currImage));
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(500);
            splashLayout.startAnimation(animation);
        }

        splashLayout.setOnClickListener(new SplashLayoutClickListener(this));

        // Replaces the activity_guide layout set in onCreate.
        setContentView(splashLayout);

    }

    private ViewPager guidePager;
    FrameLayout splashLayout;
    private ImageView[] dotImages;
    private ImageView dotImage;
    public DisplayImageOptions displayOptions;
    ArrayList<View> guideViews;
    public static LayoutManager layoutManager;
    private ViewGroup guideRoot;
    private ViewGroup dotContainer;
    public Context context;
    BitmapMemoryCache bitmapCache;
    private static boolean splashShown = false;
    private String startPhotoAction = "ShopInfo_findStartPhoto";

    final void showGuidePages() {
        // isFistOpen is stored as false as soon as the guide starts, before any page is seen.
        PrefUtil.putBoolean(this, "isFistOpen", false);
        LayoutInflater inflater = getLayoutInflater();
        guideViews = new ArrayList<View>();

        guideViews.add(inflater.inflate(R.layout.guide_screen_one, null));

        guideViews.add(inflater.inflate(R.layout.guide_screen_two, null));

        guideViews.add(inflater.inflate(R.layout.guide_screen_three, null));
        // One dot per guide page, so adding a screen also adds a dot.
        dotImages = new ImageView[guideViews.size()];

        guideRoot = (ViewGroup) inflater.inflate(R.layout.activity_main, null);
        dotContainer = (ViewGroup) guideRoot
                .findViewById(R.id.guide_dots_layout);
        guidePager = (ViewPager) guideRoot.findViewById(R.id.guide_pager);

        for (int i = 0; i < guideViews.size(); i++) {

            dotImage = new ImageView(this);
            // Sizes and padding are raw pixels, not dp.
            dotImage.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            dotImage.setPadding(20, 0, 20, 0);

            dotImages[i] = dotImage;
            dotContainer.addView(dotImages[i]);

        }
        setContentView(guideRoot);
        guidePager.setAdapter(new GuidePagerAdapter(this));
        guidePager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // With a WebViewPager on top, Back goes back in the web view unless its URL is null or
            // the local shop list page. Otherwise it finishes on the last page or pops the page.
            if (PortalActivity.pagerManager.getCurrentPage() instanceof WebViewPager) {
                LOG.debug("layoutManager.getPages().size() =" + layoutManager.getPages().size());
                if (PortalActivity.pagerManager.getCurrentPage() instanceof WebViewPager) {
                    WebViewPager webPager = (WebViewPager) PortalActivity.pagerManager
                            .getCurrentPage();
                    // 判断webview是否可以回退
                    if (webPager.webView.getUrl() != null
                            && !webPager.webView.getUrl().equals("file:///android_asset/html5/index.html#/shop/list")) {
                        webPager.webView.goBack();
                        ((WebBackCallback) PortalActivity.activityContext).onWebBack();
                    } else if (PortalActivity.pagerManager.getPages().size() == 1) {
                        LOG.debug("");
                        finish();
                    } else
                        PortalActivity.pagerManager.popPage();
                }
            } else {
                // For other pages, the listed top-level tags finish the activity instead of
                // popping; nothing happens when no back step exists.
                if (PortalActivity.pagerManager.canGoBack()) {
                    if (PortalActivity.pagerManager
                            .getCurrentPage().tag.equals("AppPortalPager")
                            || PortalActivity.pagerManager
                                    .getCurrentPage().tag.equals("MallPager")
                            || PortalActivity.pagerManager
                                    .getCurrentPage().tag.equals("PortalPager")
                            || PortalActivity.pagerManager
                                    .getCurrentPage().tag.equals("Person_UnloginPager")
                            || PortalActivity.pagerManager
                                    .getCurrentPage().tag.equals("Person_Login_in_Pager"))
                        finish();
                    else
                        PortalActivity.pagerManager.popPage();
                }
            }
            // The bottom bar is shown only for these top-level pager types after the back step.
            if (PortalActivity.pagerManager
                    .getCurrentPage() instanceof FoodPagerState
                    || PortalActivity.pagerManager
                            .getCurrentPage() instanceof MallHomePager
                    || PortalActivity.pagerManager
                            .getCurrentPage() instanceof AppMarketPager
                    || PortalActivity.pagerManager.getCurrentPage() instanceof ProfilePager
                    || PortalActivity.pagerManager
                            .getCurrentPage() instanceof AccountPager) {
                HomeFragment.bottomBar.setVisibility(View.VISIBLE);
            } else {
                HomeFragment.bottomBar.setVisibility(View.GONE);
            }
            // Back is always consumed, so default back handling never runs.
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onResume(this);
    }

    View.OnClickListener splashClickListener = new SplashClickListener(this);
}
