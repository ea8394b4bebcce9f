/*
 * Keeps download entries in process-wide static lists, one per stage (in progress, waiting to
 * install, installed), plus list_all_app with the entries shown. getAppStatus classifies a bean by
 * its status string, addAppBean files it into a stage list and, if visible, into list_all_app, and
 * updataList moves an entry on by package name. Only the first APPLIST_SHOW_NUM installed entries
 * start visible and showHideBean reveals the rest. Clearing or removing installed entries also
 * deletes them from PortalActivity.appDataStore.
 */
package com.pelmerel.bean;

import com.pelmerel.util.FileHelper;
import com.fenredor.util.AppInstaller;
import com.fenredor.activity.PortalActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppManage
{
    /**
     * While set, each KeyInstallAPK call installs the head of list_beinstalled.
     */
    public static boolean isbKeyInstall = false;
    public static boolean isbAddNewApp = false; //是否有新的app加入到列表
    /**
     * Static, so every AppManage instance reads and writes the same lists; list_all_app may hold
     * beans of any stage.
     */
    public static List<AppBean> list_all_app = Collections.synchronizedList(new ArrayList<AppBean>());
    public static List<AppBean> list_conduct = Collections.synchronizedList(new ArrayList<AppBean>());
    public static List<AppBean> list_beinstalled = Collections.synchronizedList(new ArrayList<AppBean>());
    public static List<AppBean> list_finished = Collections.synchronizedList(new ArrayList<AppBean>());
    public static final int APP_STATUS_CONDUCT = 0;
    public static final int APP_STATUS_BE_INSTALLED = 1;
    public static final int APP_STATUS_FINISHED = 2;
    public static final int APPLIST_SHOW_NUM = 3;

    /**
     * Makes each hidden bean visible and appends it to list_all_app. contains uses AppBean.equals,
     * so a bean whose app id is already shown is not added twice.
     */
    private void setHideBeanShow(List<AppBean> paramList)
    {
        for (int i = 0; i < paramList.size(); i++)
        {
            AppBean localAppBean = (AppBean)paramList.get(i);
            if (!localAppBean.bVisible)
            {
                localAppBean.setVisible(true);
                if (!list_all_app.contains(localAppBean))
                    list_all_app.add(localAppBean);
            }
        }
    }

    /**
     * Installs at most one APK per call, the first waiting entry, using the path built from its
     * app name. The flag is cleared only by a call that finds the list empty.
     */
    public void KeyInstallAPK()
    {
        if (isbKeyInstall)
        {
            if (list_beinstalled.size() > 0)
            {
                AppBean localAppBean = (AppBean)list_beinstalled.get(0);
                if (localAppBean != null)
                {
                    String filepath = FileHelper.getApkPath(localAppBean.app.appName);
                    AppInstaller.installApk(PortalActivity.activityContext, filepath);
                }
            }
            else
            {
                isbKeyInstall = false;
            }
        }
    }

    public void addAllApp(AppBean appBean)
    {
        if (appBean != null)
            list_all_app.add(appBean);
    }

    /**
     * Routing comes before the visibility check because addFinishedList may hide the bean. For
     * example, a fourth installed entry is filed in list_finished but kept out of list_all_app.
     */
    public void addAppBean(AppBean appBean)
    {
        if (appBean != null)
        {
            int status = getAppStatus(appBean.status);
            switch (status)
            {
            case  APP_STATUS_CONDUCT:
                addConductList(appBean);
                break;
            case  APP_STATUS_BE_INSTALLED:
                addBeInstalledList(appBean);
                break;
            case  APP_STATUS_FINISHED:
                addFinishedList(appBean);
                break;
            }
            if (appBean.bVisible)
                addAllApp(appBean);
        }
    }

    public void addAppTypeList(List<AppBean> paramList)
    {
        list_all_app.addAll(paramList);
    }

    public void addBeInstalledList(AppBean appBean)
    {
        appBean.setVisible(true);
        appBean.setType(APP_STATUS_BE_INSTALLED);
        list_beinstalled.add(appBean);
    }

    public void addConductList(AppBean appBean)
    {
        appBean.setVisible(true);
        appBean.setType(APP_STATUS_CONDUCT);
        list_conduct.add(appBean);
        isbAddNewApp = true;
    }

    /**
     * Sizes 0, 1 and 2 give visible; a bean filed when 3 or more are already there starts hidden.
     */
    public void addFinishedList(AppBean appBean)
    {
        appBean.setVisible(list_finished.size() >= APPLIST_SHOW_NUM ?  false : true);
        appBean.setType(APP_STATUS_FINISHED);
        list_finished.add(appBean);
    }

    public void clearAppAllList()
    {
        clearAppTypeList();
        clearConductList();
        clearBeInstalledList();
        clearFinishedList();
    }

    public void clearAppTypeList()
    {
        list_all_app.clear();
    }

    public void clearBeInstalledList()
    {
        list_beinstalled.clear();
    }

    public void clearConductList()
    {
        list_conduct.clear();
    }

    /**
     * Deletes each finished bean from PortalActivity.appDataStore before emptying the list;
     * list_all_app is left as it is.
     */
    public void clearFinishedList()
    {
        for (int i = 0; i < list_finished.size(); i++)
        {
            final AppBean appBean = list_finished.get(i);
            PortalActivity.appDataStore.deleteAppBean(appBean);
        }

        list_finished.clear();
    }

    /**
     * Sums the three stage lists rather than list_all_app, so hidden finished beans are counted.
     */
    public int getAppAllSize()
    {
        return getAppConductSize() + getAppBeInstalledSize() + getAppFinishedSize();
    }

    public int getAppBeInstalledSize()
    {
        return list_beinstalled.size();
    }

    /**
     * Searches only list_all_app, so hidden beans are not found. Every bean there needs a non-null
     * app, appName and packageName.
     */
    public AppBean getAppBean(String str)
    {
        int i = 0;
        AppBean appBean = null;
        for (i = 0; i < list_all_app.size(); i++)
        {
            appBean = (AppBean) list_all_app.get(i);
            if (appBean.app.appName.equals(str) || appBean.app.packageName.equals(str))
                return appBean;
        }
        return null;
    }

    public AppBean getAppBeanWithAppId(String str)
    {
        for (int i = 0; i < list_all_app.size(); i++)
        {
            AppBean appBean = (AppBean)list_all_app.get(i);
            if (appBean.app.appId.equals(str))
                return appBean;
        }
        return null;
    }

    public int getAppConductSize()
    {
        return list_conduct.size();
    }

    public int getAppFinishedSize()
    {
        return list_finished.size();
    }

    /**
     * 安装 and 安装中 give 1 and 打开 gives 2; 下载, 暂停, 继续, 等待中 and any unknown string give 0. status must
     * be non-null.
     */
    public int getAppStatus(String status)
    {
        int i = 0;
        if ((!status.equals("下载")) && (!status.equals("暂停")) && (!status.equals("继续")) && (!status.equals("等待中")))
        {
            if (status.equals("安装"))
                i = 1;
            else if (status.equals("安装中"))
                i = 1;
            else if (status.equals("打开"))
                i = 2;
        }
        return i;
    }

    public List<AppBean> getAppTypeList()
    {
        return list_all_app;
    }

    public List<AppBean> getBeInstalledAppList()
    {
        return list_beinstalled;
    }

    public List<AppBean> getConductAppList()
    {
        return list_conduct;
    }

    public List<AppBean> getFinishedAppList()
    {
        return list_finished;
    }

    /**
     * With 1 entry in progress and 4 installed, list_all_app holds 1 + 3 = 4 beans against a
     * staged total of 5, and 4 > 3, so this returns true.
     */
    public boolean isShowAllShowBtn()
    {
        if ((list_all_app.size() != 
            (list_conduct.size() + list_beinstalled.size() + list_finished.size())) && 
            (list_finished.size() > APPLIST_SHOW_NUM))
            return true;
        else
            return false;
    }

    public void removeAllList(AppBean appBean)
    {
        if ((appBean != null) && (list_all_app.contains(appBean)))
            list_all_app.remove(appBean);
    }

    /**
     * Drops the bean from every list and the data store; lookups use AppBean.equals, so a bean
     * with the same app id is removed.
     */
    public void removeApp(AppBean localAppBean)
    {
        if (list_all_app.contains(localAppBean))
            list_all_app.remove(localAppBean);
        PortalActivity.appDataStore.deleteAppBean(localAppBean);
        removeConductList(localAppBean);
        removeBeInstalledList(localAppBean);
        removeFinishedList(localAppBean);
    }

    public void removeBeInstalledList(AppBean appBean)
    {
        if (list_beinstalled.contains(appBean))
            list_beinstalled.remove(appBean);
    }

    public void removeConductList(AppBean appBean)
    {
        if (list_conduct.contains(appBean))
            list_conduct.remove(appBean);
    }

    /**
     * Removing a finished bean cascades into removeApp, which calls back here, finds the bean gone
     * and stops.
     */
    public void removeFinishedList(AppBean appBean)
    {
        if (list_finished.contains(appBean))
        {
            list_finished.remove(appBean);
            removeApp(appBean);
        }
    }

    /**
     * Marks every bean of the chosen stage visible without adding it to list_all_app, unlike
     * showHideBean; other values do nothing.
     */
    public void setListAllAppBeanVisible(int paramInt)
    {
        if (paramInt == AppType.APP_STATUS_DATA_0)
        {
            for (int i = 0; i < list_conduct.size(); i++)
                ((AppBean)list_conduct.get(i)).setVisible(true);
        }
        else if (paramInt == AppType.APP_STATUS_DATA_2)
            for (int i = 0; i < list_beinstalled.size(); i++)
                ((AppBean)list_beinstalled.get(i)).setVisible(true);
        else if (paramInt == AppType.APP_STATUS_DATA_4)
            for (int i = 0; i < list_finished.size(); i++)
                ((AppBean)list_finished.get(i)).setVisible(true);
    }

    /**
     * Reveals one stage's hidden beans by adding them to list_all_app; the AppType values 0, 1 and
     * 2 pick conduct, be-installed or finished.
     */
    public void showHideBean(int paramInt)
    {
        if (paramInt == AppType.APP_STATUS_DATA_4)
            setHideBeanShow(list_finished);
        else if (paramInt == AppType.APP_STATUS_DATA_2)
            setHideBeanShow(list_beinstalled);
        else if (paramInt == AppType.APP_STATUS_DATA_0)
            setHideBeanShow(list_conduct);
    }

    /**
     * For the installed stage, deletes all finished beans from the store, then rebuilds
     * list_all_app from the waiting beans followed by the in-progress ones, hidden or not.
     */
    public void updataList(int paramInt)
    {
        if (paramInt == AppType.APP_STATUS_DATA_4)
        {
            clearFinishedList();
            clearAppTypeList();
            addAppTypeList(getBeInstalledAppList());
            addAppTypeList(getConductAppList());
        }
        else if (paramInt == AppType.APP_STATUS_DATA_2);
    }

    /**
     * Moves the first bean whose package matches pkgName one stage on, with status 安装 or 打开. It
     * returns right after the move, so the loop never indexes the list it just shrank. The bean
     * object itself changes, so any list_all_app entry referring to it sees the new status.
     */
    public void updataList(int paramInt, String pkgName)
    {
        if (paramInt == AppType.APP_STATUS_DATA_2)
        {
            for (int i = 0; i < list_conduct.size(); i++)
            {
                AppBean appBean = list_conduct.get(i);
                if ((appBean.app != null) && (appBean.app.packageName.equals(pkgName)))
                {
                    removeConductList(appBean);
                    appBean.setStatus("安装");
                    addBeInstalledList(appBean);
                    return;
                }
            }
        }
        else if (paramInt == AppType.APP_STATUS_DATA_4)
            for (int i = 0; i < list_beinstalled.size(); i++)
            {
                AppBean appBean = list_beinstalled.get(i);
                if ((appBean.app != null) && (appBean.app.packageName.equals(pkgName)))
                {
                    removeBeInstalledList(appBean);
                    appBean.setStatus("打开");
                    addFinishedList(appBean);
                    return;
                }
            }
    }
}
