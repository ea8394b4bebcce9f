/*
 * Pages app detail views in a ViewPager, one page per AppComm. Each created view is kept in a
 * static map keyed by position, so pages are reused and can be refreshed from elsewhere through
 * the static methods. The map is static and replaced by each constructor, so the static lookups
 * only see pages built by the most recently constructed adapter.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pelmerel.beans.AppBean;
import com.pelmerel.beans.AppComm;
import com.pelmerel.beans.AppManage;
import com.pelmerel.global.GlobalObject;
import com.pelmerel.views.AppDetailView;

import java.util.HashMap;
import java.util.List;

public class MyAppDetailAdapter extends PagerAdapter {

    private List<AppComm> applistAppComms;
    private Context mContext;
    /**
     * Shared by every instance and by the static methods. It is null until the first adapter is
     * constructed.
     */
    static private HashMap<Integer, AppPagerView> mHashMap = null;

    public MyAppDetailAdapter(Context context, List<AppComm> applist) {
        mContext = context;
        applistAppComms = applist;
        mHashMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return applistAppComms.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. Its cache entry stays, so the same view comes back when the page
        // is shown again.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppDetailView mAppDetailView;
        // A cached entry keeps the appId it was stored with, while setDatas below is called with
        // the list's current appId.
        if (mHashMap.containsKey(position)){
            mAppDetailView = mHashMap.get(position).view;
        }else {
            mAppDetailView = new AppDetailView(mContext);
            mHashMap.put(position, new AppPagerView(applistAppComms.get(position).appId, mAppDetailView));
        }
        mAppDetailView.setDatas(applistAppComms.get(position).appId);
        // A view may still sit in a parent from an earlier attach. Android's addView throws
        // IllegalStateException for a view that already has a parent, so it is detached first.
        if (mAppDetailView.getParent() != null){
            ((ViewGroup) mAppDetailView.getParent()).removeView(mAppDetailView);
        }
        ((ViewPager)container).addView(mAppDetailView);
        return mAppDetailView;
    }

    /**
     * Matches the view by reference, then resolves the stored appId through the global AppManage.
     * Returns null if no cached page holds the view or the map is unset.
     */
    public static AppBean getAppBean(AppDetailView view, Context context){

        if (mHashMap != null){
            // Looks through every cached page. A null entry is skipped.
            for (AppPagerView appPager : mHashMap.values()){
                if (null != appPager){
                    if (view == appPager.view){
                        AppManage appManage = GlobalObject.getInstance(context).getAppManage();
                        return appManage.getAppBeanWithAppId(appPager.appId);
                    }
                }
            }
        }
        return null;
    }

    public static void refresh(String appId){

        if (mHashMap!=null){
            // Refreshes every cached page whose appId matches, so two positions showing the same
            // app both update.
            for (AppPagerView appPager : mHashMap.values()){
                if (null!=appPager){
                    if (appPager.appId.equals(appId)){
                        AppDetailView appDetailView =appPager.view;
                        appDetailView.refresh(appId);
                    }
                }
            }
        }
    }

    public static void refresh(int pos){

        if (mHashMap!=null){
            // An unknown position gives null, and nothing is refreshed.
            AppPagerView appPager =mHashMap.get(pos);
            if (null!=appPager){
                AppDetailView appDetailView =appPager.view;
                appDetailView.refresh(appPager.appId);
            }
        }
    }

    /**
     * Pairs an appId with the detail view created for it.
     */
    class AppPagerView {
        String appId;
        AppDetailView view;
        AppPagerView(String appId, AppDetailView view){
            this.appId = appId;
            this.view = view;
        }
    }

}
