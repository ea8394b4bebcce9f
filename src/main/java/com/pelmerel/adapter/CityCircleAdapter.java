/*
 * Renders city-circle posts (avatar, author, relative time, text, image grid, location, like and
 * reply counts) and handles per-post actions through Volley POST requests. The adapter is its own
 * listener for two things: the popup menu opened from a row's time label, and the buttons of a
 * delete dialog that is created on first use. mCurrentMenuPosition carries the chosen row from the
 * menu tap to the report screen or the delete confirmation. Like and delete responses change the
 * mData items in place and then redraw the list. setData refreshes the reference time and
 * mPicUtils, which inflateContent dereferences, so setData must run before rows are bound.
 */
package com.pelmerel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.InnerGridView;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.pelmerel.R;
import com.pelmerel.activity.circle.CircleDetailActivity;
import com.pelmerel.activity.circle.CircleReportActivity;
import com.pelmerel.activity.circle.PersonMainPageActivity;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.CircleItem;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.AuthLogin;
import com.pelmerel.utils.DrawableSwitcher;
import com.pelmerel.utils.EmotionsParser;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.SpannableStringTool;
import com.pelmerel.utils.TimeUtils;
import com.pelmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CityCircleAdapter extends CommonAdapter<CircleItem> implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {
    private static final String TAG = CityCircleAdapter.class.getSimpleName();
    /**
     * Every row's "since" label is measured from this one instant, so all rows in a batch agree.
     * It is refreshed only when setData runs.
     */
    private long mCurrentTimeMills = System.currentTimeMillis();
    private EmotionsParser mParser = new EmotionsParser(mContext);
    /**
     * Builds the scaled avatar URL in inflateContent; within this class it is assigned only in
     * setData.
     */
    public QiniuUtils mPicUtils;

    // 对话框
    private Dialog mDeleteDialog;
    private TextView mDialogTitle;
    private Button mDialogCancel;
    private Button mDialogConfirm;

    /**
     * This is the row whose time label opened the popup. Report and the delete dialog read it
     * later.
     */
    private int mCurrentMenuPosition;
    public CityCircleAdapter(Context context, List<CircleItem> data) {
        super(context, data);
    }

    @Override
    public void setData(List<CircleItem> data) {
        super.setData(data);
        // Resetting the reference time here means the labels age only when new data arrives, not
        // while the list scrolls.
        mCurrentTimeMills = System.currentTimeMillis();
        mPicUtils = QiniuUtils.getInstance(mContext);
    }

    /**
     * Ids equal positions, so they shift when deleteCircle removes a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, final int position, final CircleItem cityCircleItem) {
        final ImageView avatar = (ImageView) holder.getView(R.id.record_avatar);
        // The avatar URL is first rescaled through mPicUtils with a width of 100, so mPicUtils
        // must already have been set by setData.
        VolleyImageLoader.getInstance(mContext).showImage(avatar, mPicUtils.
                getScaleByWidth(cityCircleItem.photoUrl, 100), R.drawable.default_avatar, 150, 150);

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toPerson = new Intent();
                toPerson.setClass(mContext, PersonMainPageActivity.class);
                toPerson.putExtra("userId", cityCircleItem.userId);
                mContext.startActivity(toPerson);
            }
        });

        final TextView creator = (TextView) holder.getView(R.id.record_creator);
        creator.setText(cityCircleItem.nickName == null ? "" : cityCircleItem.nickName);
        final TextView time = (TextView) holder.getView(R.id.record_time);
        // If getSinceTime throws, the label is cleared so a recycled row shows no stale time.
        try {
            time.setText(TimeUtils.getSinceTime(mCurrentTimeMills, cityCircleItem.dateCreated));
        } catch (Exception e1) {
            e1.printStackTrace();
            time.setText("");
        }

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The position is stored before the menu shows because onMenuItemClick receives
               // only the MenuItem and has to find the row through this field.
               mCurrentMenuPosition = position;
                PopupMenu popupMenu = new PopupMenu(mContext, view);

                // Posts by other users get city_circle_option_menu, and the current user's own
                // posts get city_circle_option_menu2.
                if (cityCircleItem.userId != FenreDorApplication.g_GlobalObject.getUserInfo().getUserId()) {
                    popupMenu.getMenuInflater().inflate(R.menu.city_circle_option_menu, popupMenu.getMenu());
                } else {
                    popupMenu.getMenuInflater().inflate(R.menu.city_circle_option_menu2, popupMenu.getMenu());
                }
                popupMenu.setOnMenuItemClickListener(CityCircleAdapter.this);
                popupMenu.show();
            }
        });

        final TextView content = (TextView) holder.getView(R.id.record_content);
        // Empty content hides the text view with GONE so the row collapses. Non-empty text is
        // turned into a spannable by SpannableStringTool using mParser.
        if (TextUtils.isEmpty(cityCircleItem.content)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(SpannableStringTool.parseString(cityCircleItem.content, mContext, mParser));
        }

        final TextView coll = (TextView) holder.getView(R.id.record_coll);
        // The line count is known only after layout, so the check is posted to run once the
        // content text has been laid out. Three or more lines show the coll view; fewer hide it.
        coll.post(new Runnable() {
            @Override
            public void run() {
                if (content.getLineCount() >= 3) {
                    coll.setVisibility(View.VISIBLE);
                } else {
                    coll.setVisibility(View.GONE);
                }
            }
        });

        final ImageView singleImage = (ImageView) holder.getView(R.id.record_single_img);
        final InnerGridView imageGroup = (InnerGridView) holder.getView(R.id.record_image_group);
        // A non-empty images string is split on semicolons, so "a.jpg;b.jpg" gives two grid
        // entries. The single-image view is hidden and its bitmap cleared.
        if (!TextUtils.isEmpty(cityCircleItem.images)) {
            String[] split_p=cityCircleItem.images.split(";");
            final int length = split_p.length;
            imageGroup.setVisibility(View.VISIBLE);
            singleImage.setVisibility(View.GONE);
            singleImage.setImageBitmap(null);
            List<String> images = new ArrayList<String>(Arrays.asList(cityCircleItem.images.split(";")));
            imageGroup.setAdapter(new GridViewPicAdapter(mContext, images));

            // A touch on the grid's empty area opens CircleDetailActivity with the whole item
            // serialized under cityItem.
            imageGroup.setOnTouchBlankPositionListener(new InnerGridView.OnTouchBlankPositionListener() {
                @Override
                public boolean onTouchBlankPosition() {
                    Intent toCircleDetail = new Intent();
                    toCircleDetail.setClass(mContext, CircleDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cityItem", cityCircleItem);
                    toCircleDetail.putExtras(bundle);

                    mContext.startActivity(toCircleDetail);

                    return true;
                }
            });
        } else {
            // Without images, both views are hidden and emptied so that a recycled row shows none
            // of the previous post's pictures.
            imageGroup.setVisibility(View.GONE);
            imageGroup.setAdapter(null);
            singleImage.setVisibility(View.GONE);
            singleImage.setImageBitmap(null);
        }

        final TextView location = (TextView) holder.getView(R.id.record_location);
        // Location parts are joined with dots, and the town is added only when it is non-null.
        // Province P, city C and town T give "P.C.T"; with no town the result is "P.C".
        StringBuilder address = new StringBuilder(cityCircleItem.provice + "." + cityCircleItem.city);
        address.append(cityCircleItem.town == null ? "" : ("." + cityCircleItem.town));
        location.setText(address);

        final TextView fav = (TextView) holder.getView(R.id.record_fav);
        // Negative like counts are shown as 0, and the reply count below is handled the same way.
        if (cityCircleItem.zanCounts < 0) {
            fav.setText("0");
        } else {
            fav.setText(String.valueOf(cityCircleItem.zanCounts));
        }

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users toggle the like: an isZan of 1 sends status 2, and any other
                // value sends status 1. The post id is sent as both idClaContent and contentId,
                // with type 1. Logged-out users are sent to LoginActivity instead.
                if (AuthLogin.getInstance().isLogin()) {
                    if (cityCircleItem.isZan == 1) {
                        niceCircleRecord(cityCircleItem.userId, cityCircleItem.idClaContent, 1, cityCircleItem.idClaContent, 2, cityCircleItem);
                    } else {
                        niceCircleRecord(cityCircleItem.userId, cityCircleItem.idClaContent, 1, cityCircleItem.idClaContent, 1, cityCircleItem);
                    }
                } else {
                    Intent toLogin = new Intent();
                    toLogin.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(toLogin);
                }
            }
        });

        // The icon reflects the local isZan value, which niceCircleRecord updates after a
        // successful request.
        if (cityCircleItem.isZan == 1) {
            fav.setCompoundDrawables(DrawableSwitcher.setFavIcon(mContext), null, null, null);
        } else {
            fav.setCompoundDrawables(DrawableSwitcher.setUnFavIcon(mContext), null, null, null);
        }

        final TextView comment = (TextView) holder.getView(R.id.record_nice);
        if (cityCircleItem.replyCounts < 0) {
            comment.setText("0");
        } else {
            comment.setText(String.valueOf(cityCircleItem.replyCounts));
        }
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_circle_record;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Report and delete return true; any other menu id returns false.
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.report:
                // Reporting requires a login. The id sent is the idClaContent of the row saved
                // when the menu opened.
                if (AuthLogin.getInstance().isLogin()) {
                    Intent toReport = new Intent();
                    toReport.putExtra("id", mData.get(mCurrentMenuPosition).idClaContent);
                    toReport.setClass(mContext, CircleReportActivity.class);
                    mContext.startActivity(toReport);
                } else {
                    Intent toLogin = new Intent();
                    toLogin.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(toLogin);
                }
                handled = true;
                break;
            case R.id.delete:
                // The dialog is built once and reused, and both of its buttons route to this
                // adapter's onClick. No row data is bound to the dialog, so the target row is read
                // from mCurrentMenuPosition when confirm is pressed.
                if (mDeleteDialog == null) {
                    mDeleteDialog = DialogCreator.createNormalDialog(mContext, R.layout.dialog_not_finish_confirm, DialogCreator.Position.CENTER);
                    mDialogTitle = (TextView) mDeleteDialog.findViewById(R.id.title_text);
                    mDialogTitle.setText("确定删除你的城市圈？");
                    mDialogCancel = (Button) mDeleteDialog.findViewById(R.id.not_complete_cancel);
                    mDialogCancel.setOnClickListener(this);
                    mDialogConfirm = (Button) mDeleteDialog.findViewById(R.id.not_complete_confirm);
                    mDialogConfirm.setOnClickListener(this);
                }
                mDeleteDialog.show();
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }

    /**
     * Sends a like or an unlike for one post and mirrors the result on item. A response status of
     * 0 reports failure through RequestFailedTool and a toast. A status of 1 sets isZan and
     * adjusts zanCounts: 5 becomes 6 for status 1 and 4 for status 2, and the count never drops
     * below 0. Other status values change nothing. Network errors reach an empty listener, so they
     * show no message.
     */
    private void niceCircleRecord(int parentId, int ClaId, int type, int id, final int status, final CircleItem item) {
        String url = "https://api.circle-service.example/v1/cla/citycircle/updateCityCircleZan";
        // The common parameter map from the global object gets the five like fields added before
        // the request is sent.
        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
        params.put("parentUserId", String.valueOf(parentId));
        params.put("idClaContent", String.valueOf(ClaId));
        params.put("type", String.valueOf(type));
        params.put("contentId", String.valueOf(id));
        params.put("status", String.valueOf(status));

        LogUtils.d(TAG, url + BaseHelper.getParams(params));
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, response);
                try {
                    int jsonStatus = new JSONObject(response).optInt("status");
                    if (jsonStatus == 0) {
                        RequestFailedTool.OnFailedTool(mContext, response);
                        ToastUtil.show(mContext,"点赞失败");
                    } else if (jsonStatus == 1) {
                        if (status == 1) {
                            item.isZan = 1;
                            item.zanCounts++;
                            ToastUtil.show(mContext,"点赞成功");
                        } else {
                            item.isZan = 0;
                            if (item.zanCounts > 0) {
                                item.zanCounts--;
                            }
                            ToastUtil.show(mContext,"取消成功");

                        }
                        // The redraw is delayed by 100 milliseconds through a new Handler created
                        // on the thread that runs this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        }, 100);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleyController.getInstance(mContext).addToQueue(request);
    }

    /**
     * On status 1, the row with this idClaContent is removed and the list redraws. A missing
     * "status" makes getInt throw, and that exception is dropped without any message.
     */
    private void deleteCircle(int userId, final int idClaContent) {
        String url = "https://api.circle-service.example/v1/cla/citycircle/deleteCityCircle";
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        map.put("idClaContent", String.valueOf(idClaContent));
        map.put("userId", String.valueOf(userId));
        LogUtils.d(TAG, url + BaseHelper.getParams(map));

        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    int status = new JSONObject(response).getInt("status");
                    if (status == 1) {
                        LogUtils.d(TAG, response);
                        // Only the first row whose idClaContent matches is removed. If none
                        // matches, the list still redraws and the success toast still shows.
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).idClaContent == idClaContent) {
                                mData.remove(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                        ToastUtil.show(mContext, "删除成功");
                    } else {
                        RequestFailedTool.OnFailedTool(mContext, response);
                        ToastUtil.show(mContext, "操作失败");
                    }
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged and shown with the same failure toast as a rejected
                // status.
                LogUtils.d(TAG, VolleyErrorHelper.getMessage(error));
                ToastUtil.show(mContext, "操作失败");
            }
        });
        VolleyController.getInstance(mContext).addToQueue(request);
    }


    @Override
    public void onClick(View view) {
        // Both buttons close the dialog first; only confirm then sends the delete.
        switch (view.getId()) {
            case R.id.not_complete_cancel:
                if (mDeleteDialog != null) {
                    mDeleteDialog.dismiss();
                }
                break;
            case R.id.not_complete_confirm:
                if (mDeleteDialog != null) {
                    mDeleteDialog.dismiss();
                }

                // The post is identified by the current user's id and the idClaContent of the row
                // at mCurrentMenuPosition, looked up in mData as it stands when confirm is
                // pressed.
                deleteCircle(FenreDorApplication.g_GlobalObject.getUserInfo().getUserId(),
                        mData.get(mCurrentMenuPosition).idClaContent);
                break;
        }
    }
}
