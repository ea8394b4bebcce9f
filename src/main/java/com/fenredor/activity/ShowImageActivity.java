/*
 * A full-screen pager over a list of image paths and a start index, both taken from intent extras,
 * plus a flag that shows a delete button. onCreate binds the views and reads the extras. Each
 * onResume rebuilds every page through loadImages. Remote paths load into a zoomable PhotoView,
 * while paths under AppConfig.localImagePath load into a plain ImageView. Dots and arrows follow
 * currentIndex, which onPageSelected updates. Deleting removes the current path and rebuilds the
 * pages. A tap, the back key, or deleting the last image hands the remaining list back through
 * returnResult.
 */
package com.fenredor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lidroid.xutils.util.LogUtils;
import com.pelmerel.R;
import com.pelmerel.core.BasePager;
import com.pelmerel.photo.PhotoView;
import com.pelmerel.photo.ResourceHelper;
import com.pelmerel.photo.ViewPagerFixed;
import com.pelmerel.util.ActivityStatsTracker;
import com.fenredor.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPagerFixed viewPager;
    private ImagePagerAdapter pagerAdapter;
    private ImageButton deleteButton;
    private ImageView previousButton, nextButton;
    private ImageView[] dots;
    private int currentIndex;
    public final int defaultFlags = 65552;
    private List<RelativeLayout> pageViews = new ArrayList<RelativeLayout>();
    private List<String> imageUrls;
    private boolean showDelete;

    private Context context = this;

    public ShowImageActivity() {

    }

    /**
     * onCreate later overwrites both fields with the intent extras.
     */
    public ShowImageActivity(List<String> imgUrls, int index) {
        imageUrls = imgUrls;
        currentIndex = index;
    }

    /**
     * Rebuilds every page and the adapter from imageUrls. It returns early on a null or empty list
     * and leaves the pager as it was. It is called from onResume and after each delete.
     */
    private void loadImages() {
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }
        setupDots();
        // initialize our views for each image
        pageViews.clear();
        for (String pic : imageUrls) {
            BasePager.LOG.debug("mImgUrls" + pic);
            RelativeLayout imageLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_pager_image, null);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            // A path containing the local image folder takes the else branch and is read from
            // disk.
            if( !pic.contains(AppConfig.localImagePath)){
                // A path with neither scheme, such as a bare file name, gets the portal's files
                // base address put in front of it.
                if (!pic.contains("http:") && !pic.contains("https:")) {
                    pic = "http://mg.portal.example/files/" + pic;
                }
                ImageLoader.getInstance().displayImage(pic, imageView, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_loading)
                        .showImageForEmptyUri(R.drawable.image_not_found)
                        .showImageOnFail(R.drawable.image_not_found)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .resetViewBeforeLoading(false)
                        .build());
                // Both tap listeners end in returnResult, so any tap on the picture closes the
                // viewer.
                imageView.setOnPhotoTapListener(new PhotoTapListener(this));
                imageView.setOnViewTapListener(new ViewTapListener(this));
            }else{
                ImageView localImageView = (ImageView) imageLayout.findViewById(R.id.localimage);
                localImageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("file://"+pic, localImageView);
                localImageView.setOnClickListener(new ImageClickListener(this));
                
            }
           
            pageViews.add(imageLayout);
        }

        // Each rebuild makes a new adapter over the shared pageViews list.
        pagerAdapter = new ImagePagerAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Moves to currentIndex, which comes from the start-index extra or is the index left over
        // after a delete.
        viewPager.setCurrentItem(currentIndex);

        pagerAdapter.notifyDataSetChanged();

        updateArrows();

    }

    // called when you are in the last image or the first image
    // to make sure you cannot go futher to the right or left
    private void updateArrows() {
        // The previous arrow hides on the first image and the next arrow on the last. With one
        // image, index 0 matches both tests, so both arrows hide.
        if (currentIndex == 0) {
            previousButton.setVisibility(View.INVISIBLE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }
        if (currentIndex == imageUrls.size() - 1) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the current, possibly shortened, list back into the launching intent under the same key
     * it was read from, then finishes with RESULT_OK. The cast holds because onCreate read the
     * list as an ArrayList.
     */
    final void returnResult() {
        Intent aIntent = getIntent();
        aIntent.putStringArrayListExtra("0X0011", (ArrayList<String>) imageUrls);
        setResult(RESULT_OK, aIntent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one in returnResult, plays the fade-out animation.
        overridePendingTransition(0, R.anim.image_show_fade_out);
    }

    @Override
    public void onClick(View aView) {
        switch (aView.getId()) {
            case R.id.next_button:
                // The modulo wraps the last index to 0; for example, index 2 of 3 gives 0.
                viewPager.setCurrentItem((currentIndex + 1) % imageUrls.size());
                break;
            case R.id.previous_button:
                // The previous arrow is invisible at index 0, so the usual step goes from, for
                // example, 2 to 1.
                viewPager.setCurrentItem((currentIndex - 1) % imageUrls.size());
                break;
            case R.id.button_delete:
                // Deleting the only image empties both lists and returns an empty list to the
                // caller.
                if (imageUrls.size() == 1) {
                    imageUrls.clear();
                    pageViews.clear();
                    returnResult();
                } else {
                    // Otherwise the old views are detached, the current path is dropped and the
                    // pages are rebuilt. currentIndex is kept, so deleting index 1 of 3 shows the
                    // image that was at index 2.
                    viewPager.removeAllViews();
                    viewPager.invalidate();
                    imageUrls.remove(currentIndex);
                    loadImages();
                    pagerAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fades in; finish plays the matching fade-out.
        overridePendingTransition(R.anim.image_show_fade_in, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.long_press_preview);

        viewPager = (ViewPagerFixed) findViewById(R.id.finger_gallery_viewpager);
        deleteButton = (ImageButton) findViewById(R.id.button_delete);
        previousButton = (ImageView) findViewById(R.id.previous_button);
        nextButton = (ImageView) findViewById(R.id.next_button);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Up to 9 neighbouring pages stay attached. instantiateItem therefore adds a page only
        // when it has no parent.
        viewPager.setOffscreenPageLimit(9);
        viewPager.setPageMargin(0);

        viewPager.setOnPageChangeListener(this);

        // The three extras are the path list, the start index (default 0) and whether delete is
        // offered (default false).
        imageUrls = getIntent().getStringArrayListExtra("0X0011");
        currentIndex = getIntent().getIntExtra("0X0012", 0);
        showDelete = getIntent().getBooleanExtra("0X0013", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key. returnResult finishes the activity before super sees the
        // event.
        if (keyCode == 4) {
            Intent aIntent = new Intent();
            returnResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /** A tap on the picture, beside it, or on a local picture returns with the pictures kept. */
    static class PhotoTapListener implements PhotoView.OnPhotoTapListener, PhotoView.OnViewTapListener,
            View.OnClickListener {
        /**
         * The viewer whose result every tap returns.
         */
        private final ShowImageActivity activity;

        PhotoTapListener(ShowImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPhotoTap(View view, float x, float y) {
            activity.returnResult();
        }

        @Override
        public void onViewTap(View view, float x, float y) {
            activity.returnResult();
        }

        @Override
        public void onClick(View v) {
            activity.returnResult();
        }
    }

    /**
     * Adds nothing to PhotoTapListener; loadImages registers it as the view-tap listener.
     */
    static class ViewTapListener extends PhotoTapListener {
        ViewTapListener(ShowImageActivity activity) {
            super(activity);
        }
    }

    /**
     * Adds nothing to PhotoTapListener; loadImages uses it for clicks on local images.
     */
    static class ImageClickListener extends PhotoTapListener {
        ImageClickListener(ShowImageActivity activity) {
            super(activity);
        }
    }

    static class ImagePagerAdapter extends PagerAdapter {
        /**
         * The same list object as the activity's pageViews, so clearing or refilling it there
         * changes this adapter's count.
         */
        private final List<RelativeLayout> pages;

        ImagePagerAdapter(ShowImageActivity activity, List<RelativeLayout> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so a view and its key are the same
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            // A page still attached from the offscreen cache already has a parent; adding it again
            // would throw an IllegalStateException.
            if (page.getParent() == null) {
                container.addView(page);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** After a delete every page is laid out again. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Hides the dots from any earlier build. It then finds one dot per image by the resource names
     * "dot0", "dot1" and so on. The layout must hold a dot for every image index.
     */
    private void setupDots() {
        if (dots != null) {
            for (int i = 0; i < dots.length; i++) {
                dots[i].setVisibility(View.GONE);
            }
        }
        dots = new ImageView[imageUrls.size()];
        ResourceHelper.init(context);
        for (int i = 0; i < imageUrls.size(); i++) {
            dots[i] = (ImageView) findViewById(ResourceHelper.getId("dot" + i));
        }

        // hide the arrow buttons if there are not enough images to page
        if (dots.length < 2) {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            // show all dots
            for (int i = 0; i < dots.length; i++) {
                dots[i].setVisibility(View.VISIBLE);
            }
            // The modulo keeps the index inside the array. The other dots are reset to normal only
            // in onPageSelected.
            dots[currentIndex % dots.length].setImageResource(R.drawable.dot_current);
        }
    }

    @Override
    public void onPageScrollStateChanged(int index) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // Stored first so the arrows and dots below, and the next-arrow modulo in onClick, use the
        // new page.
        this.currentIndex = index;
        if (imageUrls.size() < 1) {
            return;
        }
        for (int i = 0; i < dots.length; i++) {
            // Every dot goes back to normal before the current one is marked, so only one dot is
            // ever highlighted.
            dots[i % dots.length].setImageResource(R.drawable.dot_normal);
        }
        dots[currentIndex % dots.length].setImageResource(R.drawable.dot_current);
        updateArrows();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStatsTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStatsTracker.onResume(this);
        LogUtils.v("mImgUrls: " + imageUrls.size());
        // The pages are rebuilt on every resume, so returning to the screen shows the list as it
        // stands after any deletes.
        loadImages();
        // The delete button gets its listener only when the extra asked for it.
        if (showDelete) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
