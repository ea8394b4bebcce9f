/*
 * Shows a full-screen advertisement image and closes itself 3.5 seconds after creation. The
 * launching intent supplies the image file path ("adImagePath") and the ad descriptor
 * ("RollViewPic"). Tapping the background or the close view dismisses the screen. Tapping the
 * image opens a target screen chosen by the descriptor's imageType, while the timer still runs.
 */
package com.pelmerel.activity.locallife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.utils.BitmapUtils;
import com.studio.jframework.utils.SizeUtils;
import com.pelmerel.R;
import com.pelmerel.activity.WebViewActivity;
import com.pelmerel.beans.PortalListBean;

/**
 * Shows a full-screen advertisement that closes itself after a short delay.
 */
public class AdvertisementActivity extends Activity implements View.OnClickListener {

    private ImageView mAdImageView;
    private TextView mAdClose;
    private TextView mAdBg;
    /**
     * Ad descriptor read from the intent. Its imageType picks the click target and its
     * imageContent is passed on to that target.
     */
    private PortalListBean.RollViewPic mRollViewPic;
    private String adPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertisement_activity);
		initViews();
		
		// The Handler is created on the main thread, so finish() runs there. The delayed finish is
		// never cancelled, so it fires 3500 ms after creation whatever the user does.
		Handler mHandle = new Handler();
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
            	finish();
            }
        }, 3500);
	}

	private void initViews() {
        mAdImageView = (ImageView) findViewById(R.id.pop_ad);
        mAdClose = (TextView) findViewById(R.id.action_more);
        mAdClose.setOnClickListener(this);
        mAdBg = (TextView) findViewById(R.id.ad_bg);
        mAdBg.setOnClickListener(this);
        mAdImageView.setOnClickListener(this);
        mRollViewPic = (PortalListBean.RollViewPic) getIntent().getSerializableExtra("RollViewPic");
        adPath = getIntent().getStringExtra("adImagePath");
        // The requested decode size is half the screen in each dimension, for example 540x960 on a
        // 1080x1920 screen. The bitmap is sampled down toward that size instead of being loaded at
        // full resolution.
        mAdImageView.setImageBitmap(BitmapUtils.decodeSampledBitmapFromPath(adPath, SizeUtils.getScreenWidth(this)/2, SizeUtils.getScreenHeight(this)/2));
	}
	
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        // Back is consumed here: the screen finishes with the down-slide transition pair, and the
        // key is not passed to the superclass.
        if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	finish();
        	overridePendingTransition(R.anim.activity_out_down, R.anim.activity_in_down);
            return true;
        }

        return super.onKeyDown(keyCode, ev);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ad_bg:
		case R.id.action_more:
			//就直接关闭广告，不跳转
			onBackPressed();
			break;
		case R.id.pop_ad:
			//跳转到广告内容
			if("1".equals(mRollViewPic.imageType)){//文本+图片
		        Intent intent = new Intent(this, WebViewActivity.class);
		        intent.putExtra("tag", "text_picture");
		        intent.putExtra("imageContent", mRollViewPic.imageContent);
		        startActivity(intent);
			}else if("2".equals(mRollViewPic.imageType)){//自定义HTML
		        Intent intent = new Intent(AdvertisementActivity.this, WebViewActivity.class);
		        intent.putExtra("tag", "html");
		        intent.putExtra("imageContent", mRollViewPic.imageContent);
		        startActivity(intent);
			}else if("3".equals(mRollViewPic.imageType)){
				// For type "3", imageContent is used as the shop id for the merchant detail
				// screen. It is skipped when null.
				if (mRollViewPic.imageContent != null) {
				    Intent intent = new Intent(this, MerchantDetailActivity.class);
				    intent.putExtra("idLbsShopInfo", mRollViewPic.imageContent);
				    this.startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}
	
}
