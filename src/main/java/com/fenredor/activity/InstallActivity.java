/*
 * A screen with no layout of its own. It reads an int "notification" extra, and for code 1003 it
 * passes the "packgeName" extra to AppConfig.handleNotificationClick. It then finishes at once.
 */
package com.fenredor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.util.LogUtils;
import com.fenredor.config.AppConfig;

public class InstallActivity extends FragmentActivity {

   
    public InstallActivity() {
    }

    String taskCenterListKey = "Appmarket_getTaskCenterList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A default of -1 means the extra is missing, so handling is skipped.
        int notification = getIntent().getIntExtra("notification", -1);
        if (notification != -1) {
            String packgeName = getIntent().getStringExtra("packgeName");
            handleNotification(notification, packgeName);
            LogUtils.v("notifyOnClickEvent(index,packgeName)" + notification + packgeName);
        }
        // Runs whether or not a notification was handled, so this activity is never left on
        // screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void handleNotification(int index, String packgeName) {
        switch (index) {
            case 1003:
                // Hands over PortalActivity's static context rather than this activity, which is
                // already finishing. Any other code falls through and does nothing.
                AppConfig.handleNotificationClick(PortalActivity.activityContext, packgeName);
                break;
            default:
                break;
        }
    }

}
