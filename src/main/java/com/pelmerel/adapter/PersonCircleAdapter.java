/*
 * Binds the user's own circle posts to list rows and handles liking and unliking them. Each row
 * shows the author, a time relative to a reference taken when data is set, emotion-parsed text, an
 * image grid, the location, the like count and the reply count. Tapping a blank grid area opens
 * the post detail. Tapping the like count either opens login or posts a like toggle to the server.
 * On success the item is changed in place and the whole list is re-bound so its icon and count
 * update.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.InnerGridView;
import com.pelmerel.R;
import com.pelmerel.activity.circle.CircleDetailActivity;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.CircleItem;
import com.pelmerel.utils.AuthLogin;
import com.pelmerel.utils.DrawableSwitcher;
import com.pelmerel.utils.EmotionsParser;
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

/**
 * <code>PersonCircleAdapter</code>
 * <p>
 * 我的圈子列表页数据绑定适配器
 *
 */

public class PersonCircleAdapter extends CommonAdapter<CircleItem> {

    private static final String TAG = PersonCircleAdapter.class.getSimpleName();
    /**
     * Reference moment for relative times. It is taken at construction and again in setData, so
     * every row of one data set is timed against the same moment rather than the moment it is
     * bound.
     */
    private long mCurrentTimeMills = System.currentTimeMillis();
    private int mCurrentMenuPosition;
    private EmotionsParser mParser;

    public PersonCircleAdapter(Context context, List<CircleItem> data) {
        super(context, data);
        mParser = new EmotionsParser(mContext);
    }

    @Override
    public void setData(List<CircleItem> data) {
        super.setData(data);
        // Reset after super.setData so times for the new list are measured from when it arrived.
        mCurrentTimeMills = System.currentTimeMillis();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the list positions.
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, final CircleItem cityCircleItem) {

        //设置文章创建者
        TextView creatorText = holder.getView(R.id.record_creator);
        // A null nickname becomes an empty string so a recycled row does not keep a previous
        // author.
        creatorText.setText(cityCircleItem.nickName == null? "" : cityCircleItem.nickName);

        //设置修改的日期
        TextView timeText = holder.getView(R.id.record_time);
        try {
            // On any exception the time text is cleared so a recycled row shows no stale time.
            timeText.setText(TimeUtils.getSinceTime(mCurrentTimeMills, cityCircleItem.dateCreated));
        } catch (Exception e) {
            e.printStackTrace();
            timeText.setText("");
        }

        //设置我的圈子内容
        TextView contentText = holder.getView(R.id.record_content);
        // Null content clears the text. Otherwise emotion codes are turned into spans by the
        // shared parser.
        contentText.setText(cityCircleItem.content == null ? "" :
                SpannableStringTool.parseString(cityCircleItem.content, mContext, mParser));

        //设置我的圈子图片
        InnerGridView imageGroup = holder.getView(R.id.record_image_group);

        // images is a semicolon-separated list, e.g. "a.jpg;b.jpg" gives two grid cells. Empty or
        // null hides the grid. A fresh GridViewPicAdapter is set on each bind.
        if (!TextUtils.isEmpty(cityCircleItem.images)) {
            imageGroup.setVisibility(View.VISIBLE);
            List<String> images = new ArrayList<>(Arrays.asList(cityCircleItem.images.split(";")));
            imageGroup.setAdapter(new GridViewPicAdapter(mContext, images, 1));
        } else {
            imageGroup.setVisibility(View.GONE);
        }

        // Set on every bind, hidden grids included, so the listener always opens the detail for
        // the item currently bound to this row.
        imageGroup.setOnTouchBlankPositionListener(new InnerGridView.OnTouchBlankPositionListener() {
            @Override
            public boolean onTouchBlankPosition() {
                Intent toCircleDetail = new Intent();
                toCircleDetail.setClass(mContext, CircleDetailActivity.class);
                Bundle bundle = new Bundle();
                // The whole item is passed as a Serializable extra under "cityItem".
                bundle.putSerializable("cityItem", cityCircleItem);
                toCircleDetail.putExtras(bundle);
                mContext.startActivity(toCircleDetail);
                return true;
            }
        });

        //设置地点
        TextView locationText = holder.getView(R.id.record_location);
        // Builds "province.city" and appends ".town" only when town is non-null, e.g. A, B, C
        // gives "A.B.C" and a null town gives "A.B".
        StringBuilder address = new StringBuilder(cityCircleItem.provice + "." + cityCircleItem.city);
        address.append(cityCircleItem.town == null? "" : "." + cityCircleItem.town);

        locationText.setText(address);

        //设置点赞
        TextView favText = holder.getView(R.id.record_fav);

        // A negative count displays as 0, while the stored value stays unchanged.
        if (cityCircleItem.zanCounts < 0) {
            favText.setText("0");
        } else {
            favText.setText(String.valueOf(cityCircleItem.zanCounts));
        }

        favText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // When not logged in, the login screen opens and no request is sent.
                if(AuthLogin.getInstance().isLogin()) {

                    // A liked item (isZan 1) sends status 2 to cancel, and any other isZan sends
                    // status 1 to like. The author's userId goes as the parent user, idClaContent
                    // fills both content id parameters, and type is fixed at 1.
                    if (cityCircleItem.isZan == 1) {
                        niceCircleRecord(cityCircleItem.userId,  cityCircleItem.idClaContent, 1,
                                cityCircleItem.idClaContent, 2, cityCircleItem);
                    } else {
                        niceCircleRecord(cityCircleItem.userId,  cityCircleItem.idClaContent, 1,
                                cityCircleItem.idClaContent, 1, cityCircleItem);
                    }

                } else {
                    Intent toLogin = new Intent();
                    toLogin.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(toLogin);
                }
            }
        });

        // The icon follows isZan, which the server callback updates before re-binding.
        if (cityCircleItem.isZan == 1) {
            //点过赞，填充红色图标
            favText.setCompoundDrawables(DrawableSwitcher.setFavIcon(mContext), null, null, null);
        } else {
            //没点过赞，填充空白图标
            favText.setCompoundDrawables(DrawableSwitcher.setUnFavIcon(mContext), null, null, null);
        }

        //设置评论
        TextView commentText = holder.getView(R.id.record_nice);

        // Same clamping as the like count: a negative value shows 0.
        if (cityCircleItem.replyCounts < 0) {
            commentText.setText("0");
        } else {
            commentText.setText(String.valueOf(cityCircleItem.replyCounts));
        }

    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_circle_person;
    }

    /**
     * Posts the like toggle with the global common parameters plus the five below. On success it
     * updates item directly.
     */
    private void niceCircleRecord(int parentId, int claId, int type, int contentId, final int status,
                                  final CircleItem item) {

        StringBuilder urlBuilder = new StringBuilder("http://api.service.example/v1/cla/citycircle/updateCityCircleZan");
        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();

        params.put("parentUserId", String.valueOf(parentId));
        params.put("idClaContent", String.valueOf(claId));
        params.put("type", String.valueOf(type));
        params.put("contentId", String.valueOf(contentId));
        params.put("status", String.valueOf(status));

        LogUtils.d("url", urlBuilder.toString());
        LogUtils.d("param", params.toString());

        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST,
                urlBuilder.toString(),
                params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, response);
                        JSONObject jsonObject = null;

                        try {
                            jsonObject = new JSONObject(response);
                            // optInt yields 0 when status is missing or not numeric, so such a
                            // reply is handled as a failure.
                            int jsonStatus = jsonObject.optInt("status");

                            // Status values other than 0 and 1 change nothing.
                            if (jsonStatus == 0) {
                                // On failure the shared failure handler gets the raw response and
                                // a toast is shown, while the item stays unchanged.
                                RequestFailedTool.OnFailedTool(mContext, response);
                                ToastUtil.show(mContext, "点赞失败");
                            } else if (jsonStatus == 1) {

                                // This status is the value that was sent, not the reply's status:
                                // 1 means a like was requested.
                                if (status == 1) {
                                    item.isZan = 1;
                                    item.zanCounts++;
                                    ToastUtil.show(mContext, "点赞成功");
                                } else {
                                    item.isZan = 0;

                                    // The count never drops below zero, e.g. zanCounts 0 stays 0
                                    // after a cancel.
                                    if (item.zanCounts > 0) {
                                        item.zanCounts--;
                                    }

                                    ToastUtil.show(mContext, "取消成功");
                                }
                                // Re-binds all rows so this item's changed icon and count appear.
                                notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged, and the item and list
                            // stay as they were.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        // The request is only queued here, and the callbacks above run when the reply arrives.
        VolleyController.getInstance(mContext).addToQueue(request);
    }
}
