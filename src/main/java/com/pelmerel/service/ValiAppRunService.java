/*
 * Checks whether a named app starts running after its download, and keeps the stored download
 * lists up to date. Each start command queues the name and starts its own thread. That thread
 * polls running process names every five seconds for up to five minutes, stops early on a match,
 * and sends the result to the handler. The handler passes matched apps to userActivation. On
 * UPLOAD_SUCCESS it removes the app's package name and id from the '#'-joined lists in shared
 * preferences.
 */
package com.pelmerel.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.pelmerel.utils.SharedPreferencesUtil;
import com.fenredor.app.AppUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * 启动后在5分钟内每5秒检测一次，
 * 查看指定的应用是否出现在运行的进程列表里
 *
 */
public class ValiAppRunService extends Service {

    public static final String TAG = "ValiAppRunService";
    private static final long SERVICE_RUN_TIME = 1000 * 60 * 5;  //服务运行时间，5分钟
    private static final long TIME_INTERVAL = 1000 * 5;     //每次校验的时间，5秒

    private static final int UPLOAD_SUCCESS = 2;            //上传成功
    private static final int UPLOAD_FAIL = 3;               //上传失败
    public static final String APP_NAME_KEY = "app_name";

    private static final int QUERY_END = 0;      //检测完成
    private Vector<String> queryAppNameQueue;
    @Override
    public void onCreate() {
        queryAppNameQueue = new Vector<>();
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Created with the service on the main thread, so the messages are handled there and not on
     * the polling threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_END:                //检测完成
                    Bundle bundle = (Bundle) msg.obj;           //检测完成
                    boolean isActivation = bundle.getBoolean("isActivation");
                    String appName =bundle.getString("appName");
                    if(isActivation){
                        userActivation("",appName);
                    }
                    break;
                // Entries are stored as '#'-joined lists. Only whole entries equal to the value are removed,
                // e.g. "a#b#c" minus "b" gives "a#c". A single entry is removed outright.
                // Every matching entry is removed.
                case UPLOAD_SUCCESS:    //上传成功
                    Bundle b = (Bundle) msg.obj;
                    String pName = b.getString("appName");
                    String pId = b.getString("appId");
                    String sAppNames = SharedPreferencesUtil.getStringData(ValiAppRunService.this,AppUtils.SEETING_DOWNLOADED_PACKAGENAMES,"");
                    String sAppIds = SharedPreferencesUtil.getStringData(ValiAppRunService.this,AppUtils.SEETING_DOWNLOADED_APPIDS,"");
                    // Names and ids are removed by value, each list on its own, so the two lists
                    // stay aligned only when both values are present in them.
                    sAppNames = removeEntry(sAppNames,pName);
                    sAppIds = removeEntry(sAppIds,pId);


                    SharedPreferencesUtil.saveStringData(ValiAppRunService.this,AppUtils.SEETING_DOWNLOADED_PACKAGENAMES,sAppNames);
                    SharedPreferencesUtil.saveStringData(ValiAppRunService.this,AppUtils.SEETING_DOWNLOADED_APPIDS,sAppIds);
                    break;
            }
        }
    };


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, starts no check.
        if (intent == null)
            return Service.START_STICKY;
        final String appNanme = intent.getStringExtra(APP_NAME_KEY);

        queryAppNameQueue.add(appNanme);
        new Thread(new Runnable() {  //创建线程检测
            // A missing extra gives a null name, which never matches, so that thread polls for the
            // full five minutes.
            String name = appNanme;
            boolean isActivation =false;    //该应用是否被用户激活
            @Override
            public void run() {
                long nowTime=System.currentTimeMillis();    //当前的时间
                long endTime = nowTime+SERVICE_RUN_TIME;    //服务结束的时间
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                // The set is never cleared between rounds, so a name seen in any earlier round
                // still counts.
                Set<String> appRnNames = new HashSet<>();
                List<ActivityManager.RunningAppProcessInfo> rnAppPrsInfos;
                // Ends on a match or after five minutes. An app first seen at the third poll
                // (about 10 s) ends the loop at about 15 s, because each round sleeps five seconds
                // before the time is checked again.
                while (nowTime < endTime && !isActivation){
                    rnAppPrsInfos = am.getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : rnAppPrsInfos) {
                        appRnNames.add(runningAppProcessInfo.processName);
                    }
                    isActivation = appRnNames.contains(name);
                    try {
                        Thread.sleep(TIME_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    nowTime = System.currentTimeMillis();
                }
                // obtainMessage sets what to QUERY_END, which is how the handler routes this
                // result.
                Message msg = handler.obtainMessage(QUERY_END);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isActivation",isActivation); //是否被激活
                bundle.putString("appName",name);
                msg.obj =bundle;
                handler.sendMessage(msg);
            }
        }).start();
        return Service.START_STICKY;   //服务被杀死会重启
    }

    /**
     * Finds the package name's position in the stored '#'-joined list and reads the id at the same
     * index. The id list must have at least as many entries, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private void userActivation(String appId,String appPackageName) {
        String sAppNames = SharedPreferencesUtil.getStringData(this,AppUtils.SEETING_DOWNLOADED_PACKAGENAMES,"");
        String sAppIds = SharedPreferencesUtil.getStringData(this,AppUtils.SEETING_DOWNLOADED_APPIDS,"");
        String [] pckNameA = sAppNames.split("#");
        String [] pckIdA = sAppIds.split("#")     ;
        for (int i =0;i<pckNameA.length;i++)
        {
            if(appPackageName.equals(pckNameA[i]))
            {
                String pName = pckNameA[i];
                String pId = pckIdA[i];
                break;
            }
        }
    }

    /**
     * Rebuilds the list with no separator at either end. An empty list, or removing its only
     * entry, gives an empty string. A null value removes nothing, since equals(null) is false.
     */
    private static String removeEntry(String list, String value) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String s : list.split("#")) {
            if (s.equals(value)) continue;
            if (!first) sb.append("#");
            sb.append(s);
            first = false;
        }
        return sb.toString();
    }
}
