/*
 * Shows the points guide page in a WebView, with a progress bar driven by the page's load
 * progress. On every resume, initDatas loads the guide URL and installs a WebChromeClient that
 * updates the bar and hides it when loading reaches 100. The activity is registered with
 * PerferHelper only between onResume and onPause, and in UpdateData it hides the bar when a reply
 * arrives for the guide path. The ListView is bound to mDatas, which starts empty.
 */
package com.pelmerel.activity.discover;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.adapter.PointsStrategyAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.PointsStrategyBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PointsStrategyActivity extends BaseActivity implements View.OnClickListener, PerferHelper.UIInterface {
    private ImageView mMenuBack;
    private TextView mMenuTitle;
    private WebView mWebView;
    private ListView mPointsStrategy;
    private PointsStrategyAdapter mAdapter;
    /**
     * The list instance is handed to PointsStrategyAdapter in initViews, so the adapter holds this
     * same list.
     */
    private List<PointsStrategyBean.StrategyItem> mDatas = new ArrayList<>();
    private ProgressBar mProgressBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_strategy);

        initViews();
    }

    private void initViews() {
        View topView = findViewById(R.id.points_strategy_title);
        mMenuBack = (ImageView) topView.findViewById(R.id.iv_back_zzx);
        mMenuTitle = (TextView) topView.findViewById(R.id.tv_title_zzx);
        mMenuTitle.setText("积分攻略");
        mMenuTitle.setTextColor(0xff242424);
        mProgressBar = (ProgressBar)findViewById(R.id.webview_progress);
        mWebView = (WebView)findViewById(R.id.webview_strategy);
        mPointsStrategy = (ListView)findViewById(R.id.points_strategy_listview);
        mAdapter = new PointsStrategyAdapter(this, mDatas);
        mPointsStrategy.setAdapter(mAdapter);
        
        mMenuBack.setOnClickListener(this);
    }
    
    /**
     * Called from onResume, so the guide page is reloaded each time the screen becomes active
     * again.
     */
    private void initDatas() {
        mWebView.loadUrl("http://api.mall.example/v1/point/integral/getIntegralGuide?sign=zzx&appToken=YOUR_APP_TOKEN&sessionId=0");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Below 100 it is made visible if needed and set to the
                // value, so a reload that reports 30 shows the bar again at 30.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE != mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
    
    /**
     * Requests the guide path through DataHelper; a reply to that path only hides the progress bar
     * in UpdateData.
     */
    private void getWebPager() {
        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
        DataHelper.requestData(this, "/point/integral/getIntegralGuide", params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PerferHelper.RegisterUi(this);
        initDatas();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here matches the registration in onResume, so this screen receives replies
        // only while it is resumed.
        PerferHelper.unRegisterUi(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_zzx:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void UpdateData(String url, String results) {
        if (url.equals("/point/integral/getIntegralGuide")) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

}
