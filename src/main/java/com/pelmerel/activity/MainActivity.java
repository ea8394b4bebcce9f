/*
 * Hosts the four tab fragments in a pager that cannot be swiped and is driven by a radio group. On
 * creation it registers a broadcast receiver, requests area and news-type data, may check for an
 * update, and uploads the stored push client id until the server accepts it. Network results are
 * handled in UpdateData, which is registered with PerferHelper in onResume and unregistered in
 * onDestroy. The static mContext set in onCreate is shared with the static upPushToken. Pressing
 * back twice within two seconds ends the process.
 */
package com.pelmerel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.studio.jframework.widget.pager.NoSlidingViewPager;
import com.pelmerel.R;
import com.pelmerel.adapter.MainPagerAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.BaseBean;
import com.pelmerel.beans.CityListBean;
import com.pelmerel.beans.NewsTypeListBean;
import com.pelmerel.broadcast.MyBroadcastReceiver;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.fragment.CityCircleFragment;
import com.pelmerel.fragment.DiscoverNewFragment;
import com.pelmerel.fragment.HomeFragment;
import com.pelmerel.fragment.LocalLifeFragment;
import com.pelmerel.fragment.PersonalFragment;
import com.pelmerel.network.DataHelper;
import com.pelmerel.service.ConnectFENREDORService;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.GetNewsTyptListUtil;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.SharedPreferencesUtil;
import com.pelmerel.utils.Utils;
import com.pelmerel.verson.UpdateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements
        PerferHelper.UIInterface, View.OnClickListener {
    /**
     * Action that myReceiver listens for; senders also add a come_from extra, and its value picks
     * the reaction.
     */
    public static final String ACTION = "com.pelmerel.activity.MainActivity";
    /**
     * Page order here is the pager order: 0 home, 1 city circle, 2 discover, 3 personal. onClick,
     * MyPagerChangerListener and the logoutSingle check all hardcode these indices.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private RadioGroup mGroup;
    private NoSlidingViewPager mContentViewPager;

    /**
     * Static so that the static upPushToken can use it; it holds the most recently created
     * instance.
     */
    private static Context mContext;
    /**
     * Written only by upPushToken, and keeps the last id sent.
     */
    private static String mClientID;

    private MyBroadcastReceiver myBroadcastReceiver;
    private HomeFragment.AdBroadcastReceiver adBroadcastReceiver;
    private LocalLifeFragment.RollViewBroadcastReceiver rollViewBroadcastReceiver;

    /**
     * Created in registerBroadcast; myReceiver restarts it and onDestroy stops it.
     */
    public Intent intentService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = MainActivity.this;
        setContentView(R.layout.main);
        // Runs before any request is sent, and it creates intentService, so myReceiver's restart
        // branch has an intent to use.
        registerBroadcast();

        // The fragments must exist before initViews hands mFragments to the pager adapter.
        initFragments();

        initViews();

        getCityQuYu();
        getNewsTypeListData();

        // 检查版本
        if (!Utils.isSameDate(mContext)) {
            // Runs only when Utils.isSameDate returns false for this context.
            updatazzxwifi();
        }

        try {
            // A logoutSingle extra of 1 opens page 3, the personal tab. A missing extra defaults
            // to 0, which leaves the home tab selected.
            int logoutSingle = getIntent().getIntExtra("logoutSingle", 0);
            if (logoutSingle == 1) {
                mContentViewPager.setCurrentItem(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //上传推送token，保证新的设备上线后，服务端知道用户的token
        boolean isPushUpload = SharedPreferencesUtil.getBooleanData(mContext,
                "isPushUpload", false);
        // Only UpdateData sets the flag to true, and only after the server answers with status 1.
        // A failed or unanswered upload is therefore retried on the next onCreate. With no stored
        // cid, nothing is sent.
        if (!isPushUpload) {
            String cid = SharedPreferencesUtil.getStringData(mContext, "cid", "");
            if (!TextUtils.isEmpty(cid)) {
                upPushToken(cid);
            }
        }

    }

    private void initFragments() {
        Fragment fragment1 = new HomeFragment();
        Fragment fragment2 = new CityCircleFragment();
        Fragment fragment4 = new DiscoverNewFragment();
        Fragment fragment5 = new PersonalFragment();

        mFragments.add(fragment1);
        mFragments.add(fragment2);
        mFragments.add(fragment4);
        mFragments.add(fragment5);
    }

    private void initViews() {

        mContentViewPager = (NoSlidingViewPager) findViewById(R.id.main_content);
        mGroup = (RadioGroup) findViewById(R.id.main_radio);
        mContentViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), mFragments));
        mContentViewPager.addOnPageChangeListener(new MyPagerChangerListener());
        // Swiping is off, so pages change only through setCurrentItem, called from the radio
        // clicks or the logoutSingle path.
        mContentViewPager.setCanSliding(false);
        mGroup.check(R.id.main_rb1);
        // A limit of 5 exceeds the 4 pages, so every fragment stays alive once created instead of
        // being destroyed when it goes off screen.
        mContentViewPager.setOffscreenPageLimit(5);

        findViewById(R.id.main_rb1).setOnClickListener(this);
        findViewById(R.id.main_rb2).setOnClickListener(this);
        findViewById(R.id.main_rb4).setOnClickListener(this);
        findViewById(R.id.main_rb5).setOnClickListener(this);

    }


    /**
     * Acts on the come_from extra. HomeFragment re-requests the city areas, and
     * FenreDorApplication stops and restarts the connection service. Any other value, or a missing
     * extra, does nothing.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent != null) {

                String str = intent.getStringExtra("come_from");

                if ("HomeFragment".equals(str)) {
                    getCityQuYu();
                } else if ("FenreDorApplication".equals(str)) {
                    if (intentService != null) {
                        // Stopping before starting lets the service be recreated, instead of only
                        // receiving another start command.
                        stopService(intentService);
                        startService(intentService);
                    }

                }
            }
        }
    };

    private void registerBroadcast() {
        myBroadcastReceiver = new MyBroadcastReceiver(MainActivity.this);

        // This HomeFragment instance exists only to create the inner AdBroadcastReceiver. It is
        // not the instance shown in the pager.
        HomeFragment homeFragment = new HomeFragment();
        adBroadcastReceiver = homeFragment.new AdBroadcastReceiver(MainActivity.this);

        intentService = new Intent(this, ConnectFENREDORService.class);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.ACTION);
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(myReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PerferHelper can route results into UpdateData from here on. The matching unRegisterUi
        // is in onDestroy, not onPause, so results still arrive while the activity is paused.
        PerferHelper.RegisterUi(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PerferHelper.unRegisterUi(this);

        if (myReceiver != null)
            unregisterReceiver(myReceiver);
        if (myBroadcastReceiver != null)
            unregisterReceiver(myBroadcastReceiver);
        if (adBroadcastReceiver != null)
            unregisterReceiver(adBroadcastReceiver);

        if (intentService != null) {
            // Ties the service's started state to the lifetime of this activity.
            stopService(intentService);
        }
    }

    //退出相关
    public long nowTime = 0;
    /**
     * Holds the time of the last back press that showed the toast. It starts at 0, so the first
     * press always shows the toast.
     */
    public long endTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            nowTime = System.currentTimeMillis();
            // Example: the toast shows at t. A press at t+1500 gives 1500, which is not over 2000,
            // so the app exits. A press at t+2500 shows the toast again and restarts the window.
            if (nowTime - endTime > 2 * 1000) {
                Toast.makeText(MainActivity.this, "再按一次退出蜘蛛匣WIFI", Toast.LENGTH_SHORT).show();
                endTime = nowTime;
                return true;
            } else {
                // Called directly to unregister the receivers and stop the service, because
                // killing the process skips the normal lifecycle callbacks.
                onDestroy();
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
                System.exit(1);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Radio ids map to pager indices 0 to 3; false switches pages without the scroll
        // animation.
        switch (id) {
            case R.id.main_rb1:
                mContentViewPager.setCurrentItem(0, false);
                break;
            case R.id.main_rb2:
                mContentViewPager.setCurrentItem(1, false);
                break;
            case R.id.main_rb4:
                mContentViewPager.setCurrentItem(2, false);
                break;
            case R.id.main_rb5:
                mContentViewPager.setCurrentItem(3, false);
                break;

            default:
                break;
        }

    }

    @Override
    public void UpdateData(String methodtag, String obj) {
        // Dispatches on the request path given to DataHelper.requestData, so these strings must
        // match getCityQuYu and upPushToken exactly. Other tags are ignored.
        if (methodtag.equals("/lbs/shop/queryAreaByParentCode")) {
            CityListBean cityListBean = GsonUtils.json2Bean(obj, CityListBean.class);
            // A missing body, data or list returns silently, without the failure handler. Only a
            // parsed response whose status is not 1 reaches RequestFailedTool.
            if (cityListBean == null || cityListBean.data == null
                    || cityListBean.data.list == null) {
                return;
            }
            if (1 == cityListBean.status) {
                Log.e("cityList", obj);
                setCityList(cityListBean.data.list);
            } else {
                RequestFailedTool.OnFailedTool(this, obj);
            }
        } else if (methodtag.equals("/common/app/upPushToken")) {

            BaseBean baseBean = GsonUtils.json2Bean(obj, BaseBean.class);
            if (baseBean == null) {
                return;
            }
            if (1 == baseBean.status) {
                //成功，保存已上传token的标识，下次就不用上传了
                SharedPreferencesUtil.saveBooleanData(mContext, "isPushUpload", true);
            } else {
                RequestFailedTool.OnFailedTool(this, obj);
            }
        }
    }

    /**
     * Uses the static mContext from the last onCreate. Calling it before any MainActivity has been
     * created passes a null context to the request.
     */
    public static void upPushToken(String s) {
        mClientID = s;
        Map<String, String> commomParams = FenreDorApplication
                .getInstance().g_GlobalObject.getCommomParams();
        //osType :1 安卓
        commomParams.put("osType", "1");
        commomParams.put("pushToken", s);
        DataHelper.requestData(mContext, "/common/app/upPushToken", commomParams);
    }

    /**
     * Keeps the radio group in step with the pager by checking the button that matches each
     * selected page, the reverse of onClick.
     */
    private class MyPagerChangerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    mGroup.check(R.id.main_rb1);
                    break;
                case 1:
                    mGroup.check(R.id.main_rb2);

                    break;
                case 2:
                    mGroup.check(R.id.main_rb4);

                    break;
                case 3:
                    mGroup.check(R.id.main_rb5);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests the areas under the current city code with isList set to 1; the reply is handled in
     * UpdateData under the same path.
     */
    private void getCityQuYu() {
        Map<String, String> commomParams = FenreDorApplication
                .getInstance().g_GlobalObject.getCommomParams();
        commomParams.put("cityCode", GetLocationCoordinateUtil.getCityCode(this));
        commomParams.put("isList", "1");

        DataHelper.requestData(this, "/lbs/shop/queryAreaByParentCode", commomParams);
    }

    private void getNewsTypeListData() {
        // The listener passes the fetched list to setNewsTypeList. The request itself starts only
        // when getNewsTypeList is called below.
        GetNewsTyptListUtil getNewsTyptListUtil = new GetNewsTyptListUtil(this, new GetNewsTyptListUtil.NewsTypeListener() {
            @Override
            public void resultNewsTyptList(final List<NewsTypeListBean.NewsType> newsTypeList) {
                setNewsTypeList(newsTypeList);
            }
        });
        getNewsTyptListUtil.getNewsTypeList();
    }


    // 检查版本
    public void updatazzxwifi() {
        UpdateManager verManger = new UpdateManager(MainActivity.this);
        verManger.checkUpdate();
    }
}
