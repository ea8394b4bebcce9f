/*
 * Builds and posts download-progress notifications through the system NotificationManager, which
 * is kept in static fields so the static helpers and the shared handler can reach it. The Context
 * constructor stores the context and manager statically, and onCreate also fills the manager when
 * the system creates the service. The AppBean overload of getNotification builds a new
 * notification from a custom RemoteViews layout, then hands posting to the static handler through
 * a short-lived thread. The other overload updates the progress bar of a notification passed in,
 * then posts it or cancels it.
 */
package com.pelmerel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.pelmerel.R;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AppBean;
import com.pelmerel.beans.AppManage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppNotifyService extends Service {


    public static final String TAG = "notification";
    public long loaderId = 0;
    private static Context mContext;
    public  Notification notifycation = null;
    /**
     * Shared by the builder and mHandler: the handler posts whatever notification was built last,
     * so two builds made before the handler runs both post the later one.
     */
    private static Notification mNotify2 = null;
    private static NotificationManager mCustomMgr;
    /**
     * These codes are the switch cases in getNotification and also, through msg.arg1, the id the
     * notification is posted under, so a later post with the same code replaces the earlier one.
     */
    public   static  final int NOTIFY_DOWN_ING =1000;
    public   static  final int NOTIFY_DOWN_FINSHED =1001;
    public   static  final int NOTIFY_DOWN_INSTALLING =1002;
    public   static  final int NOTIFY_DOWN_INSTALLED =1003;
    public static final String ACTION_BTN = "com.pelmerel.service.btn.open";  //点击广播
    public static final String INTENT_NAME = "btnid";

    public static final int INTENT_BTN_LOGIN = 1;  //点击来自登陆按钮
    public AppNotifyService(){}
    /**
     * getNotification reads mContext, which only this constructor sets; the static cancel helpers
     * need mCustomMgr, which is set here or in onCreate.
     */
    public AppNotifyService(Context context){
        mContext = context;
        mCustomMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCustomMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sets item_pb to len out of maxSize. When the two are equal the download counts as finished,
     * so the notification with this id is cancelled instead of reposted: 100 of 100 removes it,
     * while 40 of 100 updates it. Notify must already carry a contentView containing item_pb.
     */
    public  Notification getNotification(Notification Notify,String appName,int id,int maxSize,int len){
        String  no_title =null;
        try{

            no_title=mContext.getResources().getString(R.string.app_name);
        }catch(Exception e){}

        Notify.contentView.setProgressBar(R.id.item_pb,maxSize,len,false);
        if(maxSize==len)
            cancelNotify(id);
        else
            mCustomMgr.notify(id,Notify);
        return Notify;
    }
    /**
     * Returns null for a null appBean; otherwise the result is the new shared mNotify2 that will
     * be posted under id informProcess.
     */
    public  Notification getNotification(AppBean appBean,int informProcess){

        if(appBean==null)
            return null;
        final  int index = informProcess;
        Date d = new Date();
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        f.format(d);
        String  no_title =null;
        try{

            no_title=mContext.getResources().getString(R.string.app_name);
        }catch(Exception e){}
        final RemoteViews  views;
        mNotify2 = new Notification();
        mNotify2.icon = R.drawable.applogo;
        // Lets a tap on the notification dismiss it.
        mNotify2.flags|= Notification.FLAG_AUTO_CANCEL;

        views = new RemoteViews(mContext.getPackageName(), R.layout.server_notification_layout);
        mNotify2.contentView=views;
        AppManage appManage= FenreDorApplication.g_GlobalObject.appManage;
        // Only NOTIFY_DOWN_ING sets a title; other codes post the layout with its default text.
        switch (informProcess){
            //正在下载
            case NOTIFY_DOWN_ING:
                // With more than one running task the title shows the count, e.g. 3 tasks gives
                // "3个任务正在下载"; with one or none it names this app.
                if(appManage.getConductAppList().size()>1){
                    mNotify2.contentView.setTextViewText(R.id.no_title,appManage.getConductAppList().size()+"个任务正在下载");
                    String errorStr="";
                    for(int i=0;i<appManage.getConductAppList().size();i++)
                    {
                        AppBean appBean1 = appManage.getConductAppList().get(i);
                        if(appBean1.getStatus().equals("暂停"))
                            errorStr+=appBean1.app.appName+",";
                    }
                }else{
                    mNotify2.contentView.setTextViewText(R.id.no_title,"正在下载"+appBean.app.appName);
                }
                break;


        }

        // The notify call is made by mHandler on its own looper thread rather than in the caller's
        // thread.
        Thread notifyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.arg1 = index;
                mHandler.sendMessage(msg);
            }
        });
        notifyThread.start();

        return mNotify2;
    }


    public  static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int nIndex = msg.arg1;
            // Posts mNotify2 as it stands when the message is handled, not as it was when the
            // message was sent.
            mCustomMgr.notify(nIndex, mNotify2);
        }

    };


    public  static void cancelNotify(int notificationId){
        mCustomMgr.cancel(notificationId);
    }
    @Override
    public void onDestroy() {
        // Removes every notification this app has shown when the service stops.
        canCelAllNotify();
        super.onDestroy();
    }
    public static void  canCelAllNotify(){
        mCustomMgr.cancelAll();
    }
}
