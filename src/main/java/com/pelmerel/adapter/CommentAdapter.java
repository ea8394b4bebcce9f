/*
 * Shows the replies on a city-circle post and lets a logged-in user like or unlike each reply.
 * inflateContent binds the avatar, nickname, reply target, emoticon-parsed text, relative time and
 * like count for one Review. It also wires the clicks: the avatar opens the author's profile, and
 * the like count either opens login or calls niceCircleComment. That method posts the change and,
 * on success, edits the same Review object in place and calls notifyDataSetChanged, so every row
 * is rebound from the updated model. All relative times are measured against one timestamp, which
 * setData refreshes.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.pelmerel.R;
import com.pelmerel.activity.circle.CircleDetailActivity;
import com.pelmerel.activity.circle.PersonMainPageActivity;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.CityCircleComment;
import com.pelmerel.global.GlobalObject;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.AuthLogin;
import com.pelmerel.utils.DrawableSwitcher;
import com.pelmerel.utils.EmotionsParser;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.SpannableStringTool;
import com.pelmerel.utils.TimeUtils;
import com.pelmerel.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同城圈评论adapter
 */
public class CommentAdapter extends CommonAdapter<CityCircleComment.Review> {

    public static final String TAG = CommentAdapter.class.getSimpleName();
    /**
     * Built once per adapter and reused for every row, so emoticon parsing does not create a
     * parser on each bind.
     */
    private EmotionsParser mEmotionParser = new EmotionsParser(mContext);
    /**
     * Reference instant for the "time since" labels; one shared value means every row is measured
     * against the same moment rather than against its own bind time.
     */
    private long mCurrentTimeMills = System.currentTimeMillis();
    public QiniuUtils mPicUtils = QiniuUtils.getInstance(mContext);
    /**
     * City-circle post id sent with every like request; it stays 0 when the two-argument
     * constructor is used.
     */
    private int mCityCircleId;

    public CommentAdapter(Context context, List<CityCircleComment.Review> data) {
        super(context, data);

    }


    public CommentAdapter(Context context, List<CityCircleComment.Review> data,int idCla) {
        this(context,data);
        mCityCircleId = idCla;
    }


    @Override
    public void setData(List<CityCircleComment.Review> data) {
        super.setData(data);
        // New data gets a fresh reference instant, so the relative labels reflect the reload time
        // rather than the moment the adapter was built.
        mCurrentTimeMills = System.currentTimeMillis();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void inflateContent(ViewHolder inflater, int position, final CityCircleComment.Review review) {

        ImageView avatar = (ImageView) inflater.getView(R.id.system_red_dot);
        // The view with id system_red_dot holds the author's photo, requested at width 100 through
        // mPicUtils, with default_avatar shown until it loads.
        VolleyImageLoader.getInstance(mContext).showImage(avatar, mPicUtils.getScaleByWidth(review.photoUrl, 100), R.drawable.default_avatar, 90, 90);

        // A new listener is set on each bind, replacing the one from the row's previous item, so a
        // tap always opens the profile of the review now shown.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toPerson = new Intent();
                toPerson.setClass(mContext, PersonMainPageActivity.class);
                toPerson.putExtra("userId", review.userId);
                mContext.startActivity(toPerson);
            }
        });

        TextView creator = (TextView) inflater.getView(R.id.comment_creator);
        creator.setText(review.nickName);

        TextView reply = (TextView) inflater.getView(R.id.comment_reply);
        TextView replyTo = (TextView) inflater.getView(R.id.comment_reply_to);
        // parentId 0 marks a top-level reply; INVISIBLE rather than GONE keeps the space of the
        // reply labels, so the row layout does not shift between the two cases.
        if (review.parentId == 0) {
            reply.setVisibility(View.INVISIBLE);
            replyTo.setVisibility(View.INVISIBLE);

        } else {
            reply.setVisibility(View.VISIBLE);
            replyTo.setVisibility(View.VISIBLE);
            replyTo.setText(review.parentNickName);
        }

        TextView commentContent = (TextView) inflater.getView(R.id.system_content);
        SpannableString content = SpannableStringTool.parseString(review.replyContent, mContext, mEmotionParser);
        commentContent.setText(content);

        TextView time = (TextView) inflater.getView(R.id.system_time);
        time.setText(review.dateCreated);

        // If getSinceTime throws, for example on a date string it cannot parse, the raw
        // dateCreated set just above stays visible.
        try {
            time.setText(TimeUtils.getSinceTime(mCurrentTimeMills, review.dateCreated));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView like = (TextView) inflater.getView(R.id.comment_nice);
        like.setText("" + review.zanCounts);
        // isZan 1 means the current user already liked this review; the colour and icon show that
        // state, and the click below sends the opposite action.
        if (review.isZan == 1) {
            like.setTextColor(mContext.getResources().getColor(R.color.color_text_submit));
            like.setCompoundDrawables(DrawableSwitcher.setStarIcon(mContext), null, null, null);
        } else {
            like.setTextColor(mContext.getResources().getColor(R.color.color_grey_word_font));
            like.setCompoundDrawables(DrawableSwitcher.setUnStarIcon(mContext), null, null, null);
        }
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already liked review sends status 2 and any other review sends status 1; type
                // is always 2 here, and idClaContentReply identifies the reply.
                if (AuthLogin.getInstance().isLogin()) {
                    if (review.isZan == 1) {
                        niceCircleComment(review.parentUserId, mCityCircleId, 2, review.idClaContentReply, 2, review);
                    } else {
                        niceCircleComment(review.parentUserId, mCityCircleId, 2, review.idClaContentReply, 1, review);
                    }
                } else {
                    // A user who is not logged in is sent to the login screen; no request goes out
                    // and the row stays as it was.
                    Intent toLogin = new Intent();
                    toLogin.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(toLogin);

                }

            }
        });

    }

    @Override
    public int setItemLayout(int viewType) {
        return R.layout.item_circle_comment;
    }


    /**
     * 2_取消赞
     * <p/>
     * 1_赞
     */
    private void niceCircleComment(int parentUserId, int claId, int type, int contentId, final int status, final CityCircleComment.Review review) {
        // Sends the like or unlike as a POST carrying the common parameters plus the target ids;
        // nothing is sent until VolleyController queues the request at the end.
        String url = "https://api.sample-service.example/v1/cla/citycircle/updateCityCircleZan";
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        map.put("parentUserId", String.valueOf(parentUserId));
        map.put("idClaContent", String.valueOf(claId));
        map.put("type", String.valueOf(type));
        map.put("contentId", String.valueOf(contentId));
        map.put("status", String.valueOf(status));
        LogUtils.d(TAG, url + BaseHelper.getParams(map));

        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, url, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                LogUtils.d(TAG, response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int jsonStatus = obj.optInt("status");

                    // Status 0 is a failure passed to RequestFailedTool, which needs mContext to
                    // be a CircleDetailActivity or the cast throws; a status other than 0 or 1
                    // changes nothing.
                    if (jsonStatus == 0) {
                        RequestFailedTool.OnFailedTool((CircleDetailActivity)mContext, response);


                    } else if (jsonStatus == 1) {
                        // The model changes only after the server confirms. Liking at a count of 4
                        // gives 5; unliking at 0 stays at 0 because of the guard below, so the
                        // count never goes negative.
                        if (status == 1) {
                            review.isZan = 1;
                            review.zanCounts++;
                            ToastUtil.show(mContext, "点赞成功");


                        } else {
                            review.isZan = 0;
                            if (review.zanCounts > 0) {
                                review.zanCounts--;
                            }
                            ToastUtil.show(mContext, "取消成功");


                        }
                        // Rebinds the visible rows so the changed count, colour and icon appear.
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // A network error is dropped, and the review keeps its previous like state and count.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        VolleyController.getInstance(mContext).addToQueue(stringRequest);

    }


    /**
     * Posts a delete for a reply, sending the reply id under idClaContent; the response body is
     * not read, and the list is not changed here.
     */
    private void delComment(int userId, int idClaContentReply) {
        String url = "https://api.sample-service.example/v1/cla/citycircle/deleteReplyReview";
        Map<String, String> map = GlobalObject.getInstance(mContext).getCommomParams();

        map.put("userId", String.valueOf(userId));
        map.put("idClaContent", String.valueOf(idClaContentReply));
        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, url, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        VolleyController.getInstance(mContext).addToQueue(stringRequest);
    }


}
