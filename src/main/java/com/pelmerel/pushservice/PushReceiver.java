/*
 * Handles push broadcasts by the int "action" extra: for 10001 the byte payload is read as JSON
 * into a PushMessage and shown as a system notification, and for 10002 the client id is stored
 * under the "cid" preference key when it differs from the stored one. notice builds the
 * notification, drops types 7 and 8 without posting, and for each known type attaches a
 * PendingIntent that opens a detail screen chosen by ext.type, with ext.content as the id it is
 * given. mMessageId serves as both the PendingIntent request code and the notification id and is
 * advanced after each post, so within one receiver instance every posted notification gets a new
 * id.
 */
package com.pelmerel.pushservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.studio.jframework.utils.LogUtils;
import com.pelmerel.R;
import com.pelmerel.activity.circle.CircleDetailActivity;
import com.pelmerel.activity.discover.NewsDetailActivity;
import com.pelmerel.activity.discover.ShopDetailActivity;
import com.pelmerel.activity.locallife.GroupPurchaseActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.activity.personal.DishesOrderDetailActivity;
import com.pelmerel.activity.personal.FastPayOrderDetailActivity;
import com.pelmerel.activity.personal.PersonalOrdDetailActivity;
import com.pelmerel.activity.personal.RechargeDetailActivity;
import com.pelmerel.activity.personal.SystemWebView;
import com.pelmerel.activity.personal.TeamOrdDetailActivity;
import com.pelmerel.beans.NewsBean;
import com.pelmerel.beans.PushMessage;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.utils.SharedPreferencesUtil;

/**
 * 推送广播接收器
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Resolves to "PushReceiver"; some log calls below use the literal tag "Push Receiver"
     * instead.
     */
    public static final String TAG = PushReceiver.class.getSimpleName();

    /** 团购详情 */
    public static final int PUSH_TYPE_1 = 1;
    /** 商品详情 */
    public static final int PUSH_TYPE_2 = 2;
    /** 商户详情 */
    public static final int PUSH_TYPE_3 = 3;
    /** 网页 */
    public static final int PUSH_TYPE_4 = 4;
    /** 资讯详情 */
    public static final int PUSH_TYPE_5 = 5;
    /** 圈子详情 */
    public static final int PUSH_TYPE_6 = 6;
    /** 不显示通知 */
    public static final int PUSH_TYPE_7 = 7;
    /** 不显示通知 */
    public static final int PUSH_TYPE_8 = 8;
    /** 拼团订单详情 */
    public static final int PUSH_TYPE_11 = 11;
    /** 个人订单详情 */
    public static final int PUSH_TYPE_12 = 12;
    /** 点菜订单详情 */
    public static final int PUSH_TYPE_13 = 13;
    /** 快速支付订单详情 */
    public static final int PUSH_TYPE_14 = 14;
    /** 充值详情 */
    public static final int PUSH_TYPE_15 = 15;

    private Context mContext;
    /**
     * Starts at 0 and is advanced only when a notification is actually posted, so skipped types 7
     * and 8 do not use up a number.
     */
    private int mMessageId = 0;

    /**
     * The framework creates receivers through a public no-argument constructor.
     */
    public PushReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 获取消息的内容
        Bundle bundle = intent.getExtras();
        LogUtils.d("Push Receiver", "onReceive() action=" + bundle.getInt("action"));

        // getInt returns 0 when "action" is absent, which falls to the default case and does
        // nothing.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                // A broadcast without a payload produces no notification.
                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    LogUtils.d("Push Receiver", "Got Payload:" + data);
                    // notice reads title, msg, ext.type and ext.content from the mapped
                    // PushMessage.
                    PushMessage pushMessage = GsonUtils.json2Bean(data, PushMessage.class);
                    notice(pushMessage, context);
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                LogUtils.d(TAG, "ClientID : " + cid);

                // A null or empty client id leaves the stored value untouched.
                if (!TextUtils.isEmpty(cid)) {
                    String persistPushToken = SharedPreferencesUtil.getStringData(context, "cid", "");
                    // The preference is written only on change: if "a1" is stored and "a1"
                    // arrives, nothing is written; if nothing is stored yet, the empty default
                    // makes the new id be saved.
                    if (TextUtils.isEmpty(persistPushToken) || !cid.equals(persistPushToken)) {
                        SharedPreferencesUtil.saveStringData(context, "cid", cid);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void notice(PushMessage pushMessage, Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Auto-cancel removes the notification from the shade once the user taps it.
        builder.setAutoCancel(true);
        builder.setContentText(pushMessage.msg);
        builder.setContentTitle(pushMessage.title);
        builder.setTicker("小鹿盒");
        builder.setSmallIcon(R.drawable.ticker);
        builder.setWhen(System.currentTimeMillis());
        // DEFAULT_ALL applies the default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);
        LogUtils.d(TAG, pushMessage.toString());
        // Types 7 and 8 return before notify, so no notification is posted and the prepared
        // builder is dropped.
        if (pushMessage.ext.type == PUSH_TYPE_7 || pushMessage.ext.type == PUSH_TYPE_8) {
            return;
        }
        // Most cases run Integer.parseInt on ext.content, which throws NumberFormatException for
        // non-numeric text; a type with no case, such as 9, is still posted, only without a tap
        // action.
        switch (pushMessage.ext.type) {
            case PUSH_TYPE_1:
                Intent intent = new Intent(context, GroupPurchaseActivity.class);
                intent.putExtra("idLbsGroupBuyInfo", Integer.parseInt(pushMessage.ext.content));
                // CLEAR_TOP makes the launch clear the activities above an existing instance of
                // the target in the task instead of stacking a new one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // PendingIntents are matched on request code and intent but not on extras, so the
                // per-notification request code keeps each notification's id separate;
                // FLAG_CANCEL_CURRENT replaces any match instead of reusing its old extras.
                PendingIntent pi = PendingIntent.getActivity(context, mMessageId, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pi);
                break;
            case PUSH_TYPE_2:
                Intent intent2 = new Intent(context, ShopDetailActivity.class);
                intent2.putExtra("goodsId", Integer.parseInt(pushMessage.ext.content));
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pi2 = PendingIntent.getActivity(context, mMessageId, intent2,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pi2);
                break;

            case PUSH_TYPE_3:
                Intent intent3 = new Intent(context, MerchantDetailActivity.class);
                // Unlike the other types, the shop id is passed as the raw string, not parsed into
                // an int.
                intent3.putExtra("idLbsShopInfo", pushMessage.ext.content);
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pi3 = PendingIntent.getActivity(context, mMessageId, intent3,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pi3);
                break;
            case PUSH_TYPE_4:
                Intent intent4 = new Intent();
                intent4.setClass(context, SystemWebView.class);
                // The web screen receives an int "id", not a URL.
                intent4.putExtra("id", Integer.parseInt(pushMessage.ext.content));
                intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pi4 = PendingIntent.getActivity(context, mMessageId, intent4,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pi4);
                break;
            case PUSH_TYPE_5:
                Intent intent5 = new Intent();
                intent5.setClass(context, NewsDetailActivity.class);
                // The news screen expects a whole NewsBean, so one is assembled from the push:
                // title from title, source from msg, an empty creation date, and the parsed
                // content as the news id.
                NewsBean newsBean = new NewsBean();
                newsBean.urlType = "1";
                newsBean.title = pushMessage.title;
                newsBean.source = pushMessage.msg;
                newsBean.dateCreated = "";
                newsBean.idComNews = Integer.parseInt(pushMessage.ext.content);
                intent5.putExtra("NewsBean", newsBean);
                intent5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pi5 = PendingIntent.getActivity(context, mMessageId, intent5,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pi5);
                break;
            case PUSH_TYPE_6:
                Intent intent6 = new Intent();
                intent6.setClass(context, CircleDetailActivity.class);
                intent6.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent6.putExtra("id", Integer.parseInt(pushMessage.ext.content));
                PendingIntent pi6 = PendingIntent.getActivity(context, mMessageId, intent6,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pi6);
                break;
            case PUSH_TYPE_11:
                Intent intent11 = new Intent();
                intent11.setClass(context, TeamOrdDetailActivity.class);
                // Types 11 to 15 all pass the parsed id under "ord_id" in a Bundle, which lands in
                // the same extras as a direct putExtra would.
                Bundle bundle11 = new Bundle();
                bundle11.putInt("ord_id", Integer.parseInt(pushMessage.ext.content));
                intent11.putExtras(bundle11);
                intent11.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pi11 = PendingIntent.getActivity(context, mMessageId, intent11,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pi11);
                break;
            case PUSH_TYPE_12:
                Intent intent12 = new Intent();
                intent12.setClass(context, PersonalOrdDetailActivity.class);
                Bundle bundle12 = new Bundle();
                bundle12.putInt("ord_id", Integer.parseInt(pushMessage.ext.content));
                intent12.putExtras(bundle12);
                intent12.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pi12 = PendingIntent.getActivity(context, mMessageId, intent12,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pi12);
                break;
            case PUSH_TYPE_13:
                Intent intent13 = new Intent();
                intent13.setClass(context, DishesOrderDetailActivity.class);
                Bundle bundle13 = new Bundle();
                bundle13.putInt("ord_id", Integer.parseInt(pushMessage.ext.content));
                intent13.putExtras(bundle13);
                intent13.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pi13 = PendingIntent.getActivity(context, mMessageId, intent13,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pi13);
                break;
            case PUSH_TYPE_14:
                Intent intent14 = new Intent();
                intent14.setClass(context, FastPayOrderDetailActivity.class);
                Bundle bundle14 = new Bundle();
                bundle14.putInt("ord_id", Integer.parseInt(pushMessage.ext.content));
                intent14.putExtras(bundle14);
                intent14.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pi14 = PendingIntent.getActivity(context, mMessageId, intent14,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pi14);
                break;
            case PUSH_TYPE_15:
                Intent intent15 = new Intent();
                intent15.setClass(context, RechargeDetailActivity.class);
                Bundle bundle15 = new Bundle();
                bundle15.putInt("ord_id", Integer.parseInt(pushMessage.ext.content));
                intent15.putExtras(bundle15);
                intent15.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pi15 = PendingIntent.getActivity(context, mMessageId, intent15,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pi15);
                break;
            default:
                break;
        }
        // Posts with the current id and then increments it, so the first notification uses 0 and
        // the next 1; reusing an id would replace the earlier notification.
        nm.notify(mMessageId++, builder.build());
    }
}
