package com.pelmerel.activity.circle;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelmerel.R;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：左右滑动浏览一组图片，点击图片返回
 * Imgs：图片地址或七牛key（可带",分辨率"），Position：先显示第几张
 */
public class PhotoReviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    protected List<String> mImgs;
    private ViewPager mPager;
    private TextView mIndex;
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_list)
            .showImageForEmptyUri(R.drawable.default_list)
            .showImageOnFail(R.drawable.default_list)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_review);
        mImgs = getIntent().getStringArrayListExtra("Imgs");
        if (mImgs == null) {
            mImgs = new ArrayList<>();
        }
        mIndex = (TextView) findViewById(R.id.tv_index_photo_review);
        mPager = (ViewPager) findViewById(R.id.vp_photo_review);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoReviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                ImageLoaderUtil.getInstance(PhotoReviewActivity.this).displayImage(getImageUrl(mImgs.get(position)), imageView, options);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(this);
        mPager.setCurrentItem(getStartPosition());
        onPageSelected(mPager.getCurrentItem());
    }

    /**
     * 网络图片：去掉","后面的分辨率，七牛key拼成完整地址
     */
    protected String getImageUrl(String img) {
        return QiniuUtils.getInstance(this).getImageUrlDefault(img.split(",")[0]);
    }

    protected int getStartPosition() {
        return getIntent().getIntExtra("Position", 0);
    }

    @Override
    public void onPageSelected(int position) {
        mIndex.setText((position + 1) + "/" + mImgs.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
