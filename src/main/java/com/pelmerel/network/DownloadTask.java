/*
 * Tracks app downloads keyed by URL, keeping each URL's progress view, Downloader and source kind
 * in static maps shared by every instance. Running the task registers the view and a reused or new
 * Downloader, then starts it if fewer than three are downloading, or else asks mHandler1 to mark
 * it waiting. Each Downloader is built with mHandler, which drives one status-bar notification per
 * loader id; mHandler1 updates in-app progress views by view type and parent layout. On
 * completion, DownloadComplateProcess updates the stored app record, optionally installs the file
 * and drops the URL from the maps. It then wakes the watcher thread, which starts at most one
 * waiting Downloader.
 */
package com.pelmerel.network;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmerel.R;
import com.pelmerel.activity.app.AppManageActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AppBean;
import com.pelmerel.beans.AppManage;
import com.pelmerel.common.Constant;
import com.pelmerel.db.DBHelper;
import com.pelmerel.global.GlobalObject;
import com.pelmerel.service.AppNotifyService;
import com.pelmerel.utils.RootUtil;
import com.pelmerel.utils.SharedPreferencesUtil;
import com.pelmerel.utils.Utils;
import com.pelmerel.views.RoundProgressBar;
import com.pelmerel.views.TextProgressBar;
import com.fenredor.app.AppUtils;
import com.fenredor.app.Downloader;
import com.fenredor.app.LoadInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Positional params: [0] URL, [1] local file path, [3] expected size (parsed from its string
 * form), [4] progress view, [5] package name, [6] 0 for a plain ProgressBar and any other number
 * for a RoundProgressBar; [2] is never read.
 */
public class DownloadTask extends AsyncTask<Object, Integer, LoadInfo> {
    /**
     * Monitor guarding taskFinished; sendTaskFinsh notifies on it and the watcher thread waits on
     * it.
     */
    public static final Object newtaskwork = new Object();

    private Context context;
    /**
     * Only the most recently registered view per URL is kept, because showProcessBar replaces any
     * earlier entry.
     */
    public static Map<String, View> ProgressBars = new HashMap<String, View>(); //view <===> url
    /**
     * A concurrent map, so the iterations in checkDownTask, startWaitTask, pauseAll and startAll
     * do not fail with ConcurrentModificationException when entries are added or removed
     * meanwhile.
     */
    public static Map<String, Downloader> downloaders = new ConcurrentHashMap<String, Downloader>(); //downloader <=====> url

    /**
     * Values are "wifi" or "server", written by startDownload(String) and read by the isDownApp
     * checks.
     */
    public static Map<String, String> downstatus = new HashMap<String, String>(); //status <=====> url

    /**
     * One watcher shared by all instances; the first constructor call that finds it null creates
     * it, and its constructor starts it.
     */
    private static restartWaitTaskThread taskWatchThread = null;

    /**
     * Evaluated once when the class loads; getLocalFile appends a name and ".apk" to it.
     */
    public static final String SD_PATH = Environment.getExternalStorageDirectory().getPath() + Constant.downloadDir;
    /**
     * Notification holders keyed by Downloader.loaderId, so each download reuses its own
     * notification until it completes.
     */
    public static Map<Long, AppNotifyService> notifyServer = new HashMap<Long, AppNotifyService>();

    public DownloadTask(Context context) {
        super();
        this.context = context;
        if (taskWatchThread == null) {
            taskWatchThread = new restartWaitTaskThread();
        }
        // Both are read from the shared GlobalObject and used later by DownloadComplateProcess and
        // sendDownloadComplate.
        appManage = GlobalObject.getInstance(context).getAppManage();
        dbHelper = GlobalObject.getInstance(context).mHelper;
    }

    /**
     * Payload of what == 2 messages: which URL and package to move to waiting or paused, plus its
     * size.
     */
    class Info {
        String url;
        String packageName;
        long length;

        Info(String url, String packageName, long length) {
            this.url = url;
            this.packageName = packageName;
            this.length = length;
        }
    }

    /**
     * Expects what == 1 with obj holding the URL and arg1 the bytes received so far; other what
     * values are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String url = (String) msg.obj;
                int length = msg.arg1;
                Downloader downer = downloaders.get(url);
                if (downer == null) {
                    return;
                }

                // Takes the file name after the last slash, so "/dir/Foo.apk" gives "Foo.apk";
                // dropping its last four characters then gives "Foo".
                CharSequence apkName = downer.localfile.subSequence(
                        downer.localfile.lastIndexOf("/") + 1,
                        downer.localfile.length());
                String appName = apkName.toString().substring(0, apkName.length() - 4);
                String packageName = downer.packageName;
                float curProcess = (float) ((length * 1.0) / (1024 * 1024));
                float allProcess = (float) ((downer.fileSize * 1.0) / (1024 * 1024));
                // The first progress message for a loader id builds the notification and its click
                // intent; later messages only reuse it.
                AppNotifyService notify = notifyServer.get(downer.loaderId);
                if (notify == null) {
                    notify = new AppNotifyService(FenreDorApplication.getInstance());
                    notifyServer.put(downer.loaderId, notify);
                    notify.notifycation = new Notification();
                    notify.notifycation.icon = R.drawable.applogo;
                    notify.notifycation.flags |= Notification.FLAG_AUTO_CANCEL;
                    RemoteViews views = new RemoteViews(FenreDorApplication.getInstance().getPackageName(), R.layout.server_notification_layout);
                    notify.notifycation.contentView = views;
                    notify.notifycation.contentView.setTextViewText(R.id.no_title, "正在下载 " + appName);
                    notify.notifycation.contentView.setImageViewResource(R.id.no_img, R.drawable.applogo);
                    Intent intent = new Intent(FenreDorApplication.getInstance(), NotificationClickReceiver.class);
                    intent.putExtra("id", (int) downer.loaderId);
                    // Using the loader id as the request code keeps one distinct PendingIntent per
                    // download, and FLAG_UPDATE_CURRENT refreshes its extras if one already
                    // exists.
                    PendingIntent contentIntent = PendingIntent.getBroadcast(FenreDorApplication.getInstance(), (int) downer.loaderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notify.notifycation.contentView.setOnClickPendingIntent(R.id.openApp, contentIntent);
                }
                try {
                    // Blocks this handler's thread for 50 ms on every progress message.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                notify.getNotification(notify.notifycation, appName, (int) downer.loaderId, (int) downer.fileSize, length);
                // Completion is an exact match of bytes received and the Downloader's fileSize;
                // the holder is then dropped so the id's map entry does not linger.
                if (downer.fileSize == length) {
                    DownloadComplateProcess(url, packageName);
                    notifyServer.remove(downer.loaderId);
                }
            }
        }
    };

    /**
     * Static so the system can create it without an outer DownloadTask; a missing "id" extra
     * defaults to 0, which is then cancelled.
     */
    public static class NotificationClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int id = intent.getIntExtra("id", 0);
            AppNotifyService.cancelNotify(id);
        }
    }

    /**
     * Handles what == 1 progress (obj URL, arg1 bytes) and what == 2 wait or pause changes (obj
     * Info). For progress, the branch is chosen in order: TextProgressBar, then any view whose
     * parent is a RelativeLayout (cast to ProgressBar), then a RoundProgressBar whose grandparent
     * is a RelativeLayout.
     */
    public Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String url = (String) msg.obj;
                View bar = ProgressBars.get(url);
                int length = msg.arg1;
                int arg2 = msg.arg2;
                if (bar != null) {
                    // Looked up without a null check, so a progress message must not arrive for a
                    // URL already removed from downloaders.
                    Downloader downer = downloaders.get(url);
                    CharSequence apkName = downer.localfile.subSequence(
                            downer.localfile.lastIndexOf("/") + 1,
                            downer.localfile.length());
                    String appName = apkName.toString().substring(0, apkName.length() - 4);
                    String packageName = downer.packageName;
                    float curProcess = (float) ((length * 1.0) / (1024 * 1024));
                    float allProcess = (float) ((downer.fileSize * 1.0) / (1024 * 1024));
                    // Two decimals of megabytes, e.g. 1572864 of 3145728 bytes renders as
                    // "(1.50/3.00M)".
                    String strCurProcess = String.format("%.2f", curProcess);
                    String strAllProcess = String.format("%.2f", allProcess);

                    if (bar instanceof TextProgressBar) {    //  普通APP的进度条
                        TextProgressBar tpb = (TextProgressBar) bar;
                        // The max is reset from fileSize, narrowed to int, on every message, so
                        // the bar follows the Downloader's current size.
                        tpb.setMax((int) downer.fileSize);

                        tpb.setPressed(true);
                        tpb.setProgress(length);
                        tpb.setText(tpb.getText(), "(" + strCurProcess + "/" + strAllProcess + "M" + ")", 1);
                        // At completion the bar is turned into an install button and the
                        // completion work runs on this same message.
                        if ((float) tpb.getProgress() == tpb.getMax()) {
                            tpb.setOther("");
                            tpb.setText("安装", 1);
                            tpb.setBackgroundResource(R.drawable.circular_edge_blue_gb);
                            tpb.invalidate();
                            Toast.makeText(context, apkName + "下载完成！", Toast.LENGTH_SHORT).show();
                            DownloadComplateProcess(url, packageName);
                        }
                        if ((float) tpb.getProgress() == tpb.getMax()) {
                            sendDownloadComplate(appName);
                        }
                    } else if (bar.getParent() instanceof RelativeLayout) {  //恢复或全部APP部分  IOS
                        ProgressBar tpb = (ProgressBar) bar;
                        RelativeLayout layout = (RelativeLayout) bar.getParent();
                        tpb.setMax((int) downer.fileSize);
                        tpb.setPressed(true);
                        tpb.setProgress(length);
                        Button btn = (Button) ((ViewGroup) layout.getParent()).findViewById(R.id.item_btn);
                        TextView downText = (TextView) ((ViewGroup) layout.getParent()).findViewById(R.id.txt_downlaod_id);
                        TextView status = (TextView) ((ViewGroup) layout.getParent()).findViewById(R.id.item_status);
                        View rl1 = ((ViewGroup) layout.getParent()).findViewById(R.id.item_rl1);
                        View ll1 = ((ViewGroup) layout.getParent()).findViewById(R.id.item_ll1);
                        // speedTime and speedLength are instance fields shared by every URL that
                        // this task's handler serves; 0 marks that no sample has been taken yet.
                        if (speedTime == 0) {
                            speedTime = System.currentTimeMillis();
                            speedLength = tpb.getProgress();
                        }
                        TextView tbSpeed = (TextView) layout.findViewById(R.id.item_speed);
                        TextView tbprocess = (TextView) layout.findViewById(R.id.item_process);
                        // The texts and the speed are refreshed only once at least 3 seconds have
                        // passed since the last sample.
                        if (System.currentTimeMillis() - speedTime >= 3000) {
                            long tempLength = tpb.getProgress();
                            tbprocess.setText(strCurProcess + "/" + strAllProcess + "M");
                            status.setText("下载");
                            downText.setText("暂停");
                            btn.setBackgroundResource(R.drawable.pause_down);
                            // Bytes per millisecond is about kilobytes per second: 600000 bytes
                            // over 3000 ms gives 200, shown as "200kB/s"; a speed of 0 leaves the
                            // old text in place.
                            long speed = (tempLength - speedLength) / (System.currentTimeMillis() - speedTime);
                            if (speed > 0) {
                                tbSpeed.setText(speed + "kB/s");
                            }
                            tbSpeed.setVisibility(View.VISIBLE);
                            tbprocess.setVisibility(View.VISIBLE);
                            tbSpeed.invalidate();
                            tbprocess.invalidate();
                            tpb.invalidate();
                            speedLength = tempLength;
                            speedTime = System.currentTimeMillis();
                        }
                        // This branch treats progress at or past the max as done, while the other
                        // branches require an exact match.
                        if (tpb.getProgress() >= tpb.getMax()) {
                            downText.setText("安装");
                            btn.setBackgroundResource(R.drawable.installed_down);
                            rl1.setVisibility(View.VISIBLE);
                            ll1.setVisibility(View.GONE);
                            Toast.makeText(context, apkName + "下载完成！", Toast.LENGTH_SHORT).show();
                            DownloadComplateProcess(url, packageName);
                        }
                        if ((float) tpb.getProgress() == tpb.getMax()) {
                            sendDownloadComplate(appName);
                        }
                    } else if (bar instanceof RoundProgressBar) {
                        if (bar.getParent() != null && bar.getParent().getParent() instanceof RelativeLayout) {
                            RoundProgressBar tpb = (RoundProgressBar) bar;
                            tpb.setMax((int) downer.fileSize);
                            tpb.setPressed(true);
                            tpb.setProgress(length);
                            RelativeLayout layout = (RelativeLayout) bar.getParent().getParent();  //progressBar上级RelativeLayout时 ---IOS专用（也共用）
                            TextView txt_app_pregress = (TextView) ((ViewGroup) layout.getParent()).findViewById(R.id.txt_app_pregress);
                            txt_app_pregress.setVisibility(View.VISIBLE);
                            // Whole percent, truncated: 750000 of 3000000 bytes gives 25.0, shown
                            // as "25%".
                            txt_app_pregress.setText((int) ((float) length / (float) downer.fileSize * 100f) + "%");
                            // On completion the progress layout is hidden, and the detail download
                            // button is switched to install only when it is found.
                            if ((float) tpb.getProgress() == tpb.getMax()) {
                                DownloadComplateProcess(url, packageName);
                                sendDownloadComplate(appName);
                                layout.setVisibility(View.GONE);
                                Button app_detail_down = (Button) ((ViewGroup) layout.getParent()).findViewById(R.id.happ_detail_down);
                                TextView txt_app_down = (TextView) ((ViewGroup) layout.getParent()).findViewById(R.id.htxt_app_down);
                                if (app_detail_down != null) {
                                    app_detail_down.setBackgroundResource(R.drawable.installed_down);
                                    txt_app_pregress.setVisibility(View.INVISIBLE);
                                    txt_app_pregress.setVisibility(View.INVISIBLE);
                                    app_detail_down.setVisibility(View.VISIBLE);
                                    txt_app_down.setVisibility(View.VISIBLE);
                                    txt_app_down.setText("安装");
                                }
                            }
                        }
                    }
                }
            } else if (msg.what == 2) {  // 当暂停或等待时
                Info info = (Info) msg.obj;
                String url = info.url;
                String packageName = info.packageName;
                View bar = ProgressBars.get(url);
                if (bar != null) {
                    Downloader downloader = downloaders.get(url);
                    if (downloader != null) {
                        if (msg.arg1 == 1) {
                            downloader.setWait();
                        } else {
                            downloader.reset();
                        }
                    } else {
                        return;
                    }

                    // Here RoundProgressBar is checked before the parent-layout branch, the
                    // reverse of the progress order above.
                    if (bar instanceof TextProgressBar) {
                        TextProgressBar tpb = (TextProgressBar) bar;
                        if (downloader.isWait()) {
                            tpb.setText("等待中");
                            AppUtils.putAppStatus(packageName, "等待中");
                        } else {
                            tpb.setText("暂停");
                            AppUtils.putAppStatus(packageName, "暂停");
                        }
                    } else if (bar instanceof RoundProgressBar) {
                        RoundProgressBar tpb = (RoundProgressBar) bar;
                        // Assumes the RoundProgressBar sits two levels below a RelativeLayout; the
                        // cast fails otherwise.
                        RelativeLayout layout = (RelativeLayout) tpb.getParent().getParent();  //progressBar上级RelativeLayout时 ---IOS专用（也共用）
                        layout.setVisibility(View.GONE);
                        Button app_detail_down = (Button) ((ViewGroup) layout.getParent()).findViewById(R.id.happ_detail_down);
                        TextView txt_app_down = (TextView) ((ViewGroup) layout.getParent()).findViewById(R.id.htxt_app_down);
                        app_detail_down.setBackgroundResource(R.drawable.goto_down);
                        app_detail_down.setVisibility(View.VISIBLE);
                        txt_app_down.setText("等待中");
                        txt_app_down.setVisibility(View.VISIBLE);
                    } else if (bar.getParent() instanceof RelativeLayout) {          //恢复或全部APP部分  IOS
                        RelativeLayout layout = (RelativeLayout) bar.getParent();
                        Button btn = (Button) ((ViewGroup) layout.getParent()).findViewById(R.id.item_btn);
                        TextView downText = (TextView) ((ViewGroup) layout.getParent()).findViewById(R.id.txt_downlaod_id);
                        TextView status = (TextView) ((ViewGroup) layout.getParent()).findViewById(R.id.item_status);
                        if (downloader.isWait()) {
                            downText.setText("等待中");
                            status.setText("等待中");
                            btn.setBackgroundResource(R.drawable.goto_down);
                            AppUtils.putAppStatus(packageName, "等待中");
                        } else if (downloader.isdownloading()) {
                            downText.setText("暂停");
                            status.setText("下载");
                            btn.setBackgroundResource(R.drawable.pause_down);
                            AppUtils.putAppStatus(packageName, "暂停");
                        } else if (downloader.isPause()) {
                            downText.setText("继续");
                            status.setText("暂停");
                            btn.setBackgroundResource(R.drawable.goto_down);
                        }
                    }
                }
            }
        }
    };

    private AppManage appManage = null;
    private DBHelper dbHelper = null;

    /**
     * Last id handed out by nextLoaderId; static, so ids are unique across all instances.
     */
    private static long lastLoaderId = 0;

    /**
     * Keeps ids strictly increasing: candidates 1700 then 1700 again yield 1700 then 1701.
     * Synchronized on the class so two callers cannot receive the same id.
     */
    private static synchronized long nextLoaderId(long id) {
        if (id <= lastLoaderId) {
            id = lastLoaderId + 1;
        }
        lastLoaderId = id;
        return id;
    }

    /**
     * Stops the watcher thread first so it starts no waiting task, then pauses every Downloader
     * that is currently downloading.
     */
    public static void unDownloadTask() {
        if (taskWatchThread != null) {
            taskWatchThread.stopTask();
        }
        Iterator<String> iterator = downloaders.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Downloader task = downloaders.get(key);
            if (task != null) {
                if (task.isdownloading()) {
                    task.pause();
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected LoadInfo doInBackground(Object... params) {
        String fileUrl = (String) params[0];
        String localfile = (String) params[1];
        int threadcount = 1;
        long size = Long.parseLong(params[3].toString());
        String packageName = (String) params[5];
        LoadInfo loadInfo = null;
        if (Integer.parseInt(params[6].toString()) == 0) {
            ProgressBar bar = (ProgressBar) params[4];
            loadInfo = showProcessBar(fileUrl, localfile, threadcount, size, bar, packageName);
        } else {
            RoundProgressBar bar = (RoundProgressBar) params[4];
            loadInfo = showProcessBar(fileUrl, localfile, threadcount, size, bar, packageName);
        }
        if (checkDownTask(3)) {
            startDownload(fileUrl);
        } else {
            // Posting to mHandler1 moves the view and Downloader updates onto that handler's
            // thread; arg1 = 1 selects waiting rather than reset.
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = 1;
            msg.obj = new Info(fileUrl, packageName, size);
            mHandler1.sendMessage(msg);
        }
        return loadInfo;
    }

    @Override
    protected void onPostExecute(LoadInfo loadInfo) {
    }

    /**
     * Counts Downloaders that are downloading and returns true while the count is below the limit;
     * a limit of 0 or less becomes 3. For example, 2 running against a limit of 3 returns true.
     */
    private static boolean checkDownTask(int nIndex) {
        if (nIndex <= 0) {
            nIndex = 3;
        }
        int nCount = 0;
        Iterator<String> iterator = downloaders.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Downloader task = downloaders.get(key);
            if (task != null) {
                if (task.isdownloading()) {
                    nCount++;
                }
            }
        }
        if (nCount < nIndex) return true;
        return false;
    }

    /**
     * Called from the watcher thread on the instance that created it. When a slot is free, it
     * starts the first waiting Downloader found in map order and stops there, so each wake-up
     * starts at most one.
     */
    public void startWaitTask() {
        if (checkDownTask(3)) {
            Iterator<String> iterator = downloaders.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Downloader task = downloaders.get(key);
                if (task != null) {
                    if (task.isWait()) {
                        task.download();
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = new Info(task.urlstr, task.packageName, task.fileSize);
                        mHandler.sendMessage(msg);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 显示进度条
     *
     * @param fileUrl
     * @param localfile
     * @param threadcount
     * @param size
     * @param pb
     * @param packageName
     */
    public LoadInfo showProcessBar(String fileUrl, String localfile, int threadcount, long size, RoundProgressBar pb, String packageName) {
        if (ProgressBars.get(fileUrl) != null) {
            ProgressBars.remove(fileUrl);
        }
        ProgressBars.put(fileUrl, pb);
        return initLoadInfo(fileUrl, localfile, threadcount, size, packageName);

    }

    public LoadInfo showProcessBar(String fileUrl, String localfile, int threadcount, long size, ProgressBar pb, String packageName) {

        if (ProgressBars.get(fileUrl) != null) {
            ProgressBars.remove(fileUrl);
        }
        ProgressBars.put(fileUrl, pb);
        return initLoadInfo(fileUrl, localfile, threadcount, size, packageName);

    }


    /**
     * 初始化
     *
     * @param urlstr
     * @param localfile
     * @param threadcount
     * @param size
     * @param packageName
     */
    private LoadInfo initLoadInfo(String urlstr, String localfile, int threadcount, long size, String packageName) {
        Downloader downloader = downloaders.get(urlstr);
        if (downloader == null) {
            downloader = new Downloader(urlstr, localfile, threadcount, context, mHandler, size, packageName);
            downloader.loaderId = nextLoaderId(Utils.getDateTimesToSecond(Utils.getCurTime("yyyy-MM-dd HH:mm:ss")));
            downloaders.put(urlstr, downloader);
        }
        if (downloader.isdownloading()) {
            return downloader.getDownloaderInfors();
        } else if (downloader.isWait()) {
            return downloader.getDownloaderInfors();
        } else {
            return downloader.getDownloaderInfors();
        }
    }

    /**
     * Asks for identity encoding so the reported length is the raw byte count rather than a
     * compressed one. currentSize stays 0, so no Range header is sent. Reading getContentLength
     * opens the connection, and it returns -1 when the server sends no length.
     */
    public static long getAppSize(String downloadUrl) throws Exception {
        int currentSize = 0;
        URL url = new URL(downloadUrl);
        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
        httpConnection.setRequestProperty("Accept-Encoding", "identity");
        if (currentSize > 0) {
            httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
        }
        // Waits up to 10 s to connect and 20 s per read before the call throws.
        httpConnection.setConnectTimeout(10000);
        httpConnection.setReadTimeout(20000);

        long updateTotalSize = httpConnection.getContentLength();

        if (httpConnection != null) {
            httpConnection.disconnect();
        }
        return updateTotalSize;
    }

    /**
     * True only when startDownload(String) recorded the URL as "wifi".
     */
    public static boolean isDownAppWifiDev(String fileUrl) {
        String status = downstatus.get(fileUrl);
        if (status != null && status.equals("wifi")) {
            return true;
        }
        return false;
    }

    /**
     * True only when startDownload(String) recorded the URL as "server".
     */
    public boolean isDownAppServerDev(String fileUrl) {
        String status = downstatus.get(fileUrl);
        if (status != null && status.equals("server")) {
            return true;
        }
        return false;
    }

    /**
     * ".apk" anywhere in the URL, as in URLs built by getWifiUrl, marks the download as wifi; any
     * other URL is marked server. A URL with no registered Downloader is ignored.
     */
    public void startDownload(String urlstr) {
        Downloader downloader = downloaders.get(urlstr);
        if (downloader != null) {
            if (urlstr.lastIndexOf(".apk") == -1) {
                downloader.setWifi(false);
                downstatus.put(urlstr, "server");
            } else {
                downloader.setWifi(true);
                downstatus.put(urlstr, "wifi");
            }
            downloader.download();
        }
    }

    /**
     * 开始下载
     *
     * @param params
     */
    public void startDownload(Object... params) {
        execute(params);
    }

    /**
     * Sampling state for the speed shown in the RelativeLayout branch of mHandler1.
     */
    long speedLength = 0;
    long speedTime = 0;

    /**
     * Does nothing unless AppManage knows the package; otherwise it marks the record as
     * installable and saves it. The local path is read before removeAppDownTaskUrl drops the
     * Downloader, because the lookup by URL fails after removal. The boolean "auto_install" flag
     * wins over the string setting. sendTaskFinsh at the end frees a slot for the watcher.
     */
    private void DownloadComplateProcess(final String url, final String packageName) {
        // 刷新数据库状态（获取应用列表对象）
        AppBean bean = appManage.getAppBean(packageName);
        if (null != bean) {
            bean.setStatus("安装");
            bean.setTime(Utils.getDateToString(Utils.getCurDate()));
            dbHelper.updateApp(bean);

            if (SharedPreferencesUtil.getBooleanData(context, "auto_install", false)) {
                final String localfile = downloaders.get(url).localfile;
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Runs on its own thread so the install does not block the handler thread
                        // that called this.
                        RootUtil.installSilence(localfile);
                    }

                }).start();

            } else if (SharedPreferencesUtil.getStringData(context, AppUtils.SEETING_AUTO_INSTALL_APK, AppUtils.SEETING_CLOSE).equals(AppUtils.SEETING_OPEN)) {
                // 直接安装
                AppUtils.installAPK(context, downloaders.get(url).localfile);
            }
            // 删除当前下载任务队列
            removeAppDownTaskUrl(url);
            // 清除状态保存
            AppUtils.clearAppStatus(packageName);
            AppManageActivity.refresh();
            AppManageActivity.refresh(packageName);
            sendTaskFinsh();
        }
    }

    /**
     * Deletes through the Downloader and resets it before removing the URL from downloaders,
     * ProgressBars and downstatus; an unknown URL is ignored.
     */
    public void removeAppDownTaskUrl(String url) {
        if (downloaders.get(url) != null) {
            ProgressBars.remove(url);
            downloaders.get(url).delete(url);
            downloaders.get(url).reset();
            downloaders.remove(url);
            downstatus.remove(url);
        }
    }

    private void sendDownloadComplate(String appName) {
        // Returns at once when no context was given.
        if (context == null) return;
        if (SharedPreferencesUtil.getStringData(context, AppUtils.SEETING_AUTO_INSTALL_APK, "false").equals("true")) {
        }
        if (appManage.getConductAppList().size() == 0) {
        }
        AppBean appBean = null;
        for (int i = 0; i < appManage.getAppBeInstalledSize(); i++) {
            appBean = appManage.getBeInstalledAppList().get(i);
            if (appBean != null && appBean.app != null && appBean.app.appName.equals(appName)) {
            }
        }

    }

    /**
     * "Foo" gives SD_PATH followed by "Foo.apk".
     */
    public static String getLocalFile(String strName) {
        return SD_PATH + strName + ".apk";
    }

    /**
     * Returns the given URL as it is.
     */
    public static String getUrl(String strUrl) {
        return strUrl;
    }

    public static String getWifiUrl(String wifiIp, String appid, String apkName) {
        String appDownLoadUrl = "http://" + wifiIp + ":8000/" + appid + "/" + apkName + ".apk";
        return appDownLoadUrl;
    }

    /**
     * Pauses every registered Downloader, whatever its current state.
     */
    public void pauseAll() {
        Iterator<Downloader> iterator = downloaders.values().iterator();
        while (iterator.hasNext()) {
            Downloader downloader = iterator.next();
            downloader.pause();
        }
    }

    /**
     * Calls download on every registered Downloader without checkDownTask, so the three-download
     * limit does not apply here.
     */
    public void startAll() {
        Iterator<Downloader> iterator = downloaders.values().iterator();
        while (iterator.hasNext()) {
            Downloader downloader = iterator.next();
            downloader.download();
        }
    }

    /**
     * Latched under newtaskwork so a signal sent before the watcher starts waiting is not lost.
     */
    private static boolean taskFinished = false;

    /**
     * Sets the latch and wakes the watcher thread; it may be called from any thread.
     */
    public static void sendTaskFinsh() {
        synchronized (newtaskwork) {
            taskFinished = true;
            newtaskwork.notify();
        }
    }

    /**
     * Inner class, so startWaitTask runs on the DownloadTask instance that created the thread. The
     * constructor starts the thread itself.
     */
    class restartWaitTaskThread extends Thread {
        private boolean bRunning = false;

        public restartWaitTaskThread() {
            bRunning = true;
            this.start();
        }

        @Override
        public void run() {
            while (bRunning) {
                synchronized (newtaskwork) {
                    try {
                        // The loop guards against spurious wake-ups, and resetting the flag makes
                        // each signal trigger one pass.
                        while (!taskFinished) {
                            newtaskwork.wait();
                        }
                        taskFinished = false;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                startWaitTask();
            }
        }

        /**
         * After waking, the loop still runs startWaitTask once before it re-checks bRunning and
         * exits.
         */
        public void stopTask() {
            bRunning = false;
            sendTaskFinsh();
        }
    }
}
