/*
 * Shows one city-circle post with its comment thread, and lets the user comment, reply, delete
 * their own comments, like or unlike the post, report it or delete it. onCreate wires the views,
 * then one posted runnable fetches the header post (getHeader) and page one of the comments
 * (getCommentList). Each network call builds a POST from the global common params plus its own
 * fields and queues it on Volley. The response updates mHeaderItem, mComments and the header
 * counters, and most also post EventBus messages so other screens can update. mHeaderItem,
 * mCurrentReplyObj, mPageIndex and mIsRequesting are shared by these callbacks and the click
 * handlers, so changes to one path usually affect the others.
 */
package com.pelmerel.activity.circle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.InnerGridView;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.studio.jframework.widget.listview.LoadMoreListView;
import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.adapter.CommentAdapter;
import com.pelmerel.adapter.EmotionPadAdapter;
import com.pelmerel.adapter.GridViewPicAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.CircleItem;
import com.pelmerel.beans.CityCircleComment;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.AuthLogin;
import com.pelmerel.utils.DrawableSwitcher;
import com.pelmerel.utils.EmotionsParser;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.SpannableStringTool;
import com.pelmerel.utils.TimeUtils;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.UserInfoPreference;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子明细
 */

public class CircleDetailActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Log tag, also used as the tag for every request and response log line in this class.
     */
    public static final String TAG = CircleDetailActivity.class.getSimpleName();
    /**
     * Mode passed to getCommentList: REFRESH replaces the list with page mPageIndex, while
     * LOAD_MORE appends page mPageIndex + 1.
     */
    public static final int REFRESH = 0;
    public static final int LOAD_MORE = 1;

    private ImageView mBack;
    private TextView mTitle;
    private UltimateListView mListView;
    private List<CityCircleComment.Review> mComments;
    private CommentAdapter mAdapter;
    /**
     * Number of the last comment page that loaded. It is reset to 1 on refresh and advanced only
     * after a LOAD_MORE succeeds.
     */
    private int mPageIndex = 1;
    /**
     * Turned off when a page returns fewer than 10 comments and back on by onRefresh. loadMore
     * does nothing while it is false.
     */
    private boolean mEnableLoadMore = true;
    private ImageView mEmotion;
    private TextView mSendComment;

    /**
     * Post shown in the list header. It comes from the "cityItem" extra or from getHeader via
     * inflateHeader. While it is null, loadMore, onRefresh, sending a comment, liking and the post
     * menu all do nothing.
     */
    private CircleItem mHeaderItem;

    private Dialog mDeleteDialog;
    private TextView mDialogTitle;
    private Button mDialogConfirm, mDialogCancel;
    private TextView mHeaderFav;
    private TextView mHeaderComment;
    private EditText mCommentContent;
    private TextView mHeaderLocation;
    private View mComposeCommentBar, mListHeader;
    private ImageView mHeaderAvatar;
    private TextView mHeaderCreator;
    private InnerGridView mGridView;
    private TextView mHeaderTime;
    private TextView mHeaderContent;
    private LinearLayout mStatusDetailLayout;
    private View mEmotionPad;
    private GridView mEmotionGrid;
    private EmotionPadAdapter mEmotionAdapter;
    /**
     * Tracks whether the emotion pad is attached to mStatusDetailLayout; the back key, the emotion
     * button, the input tap and send all read or reset it.
     */
    private boolean mIsEmotionPadShown = false;

    private CityCircleComment.Review mCurrentReplyObj; // 当前选中的评论本体，包括回复评论

    private int cityCircleId; // 当前查看的城市圈ID


    /**
     * The initial load runs through postRefresh, after the three setup steps, so the views and the
     * adapter exist before any response arrives. It uses cityCircleId and not mHeaderItem, so it
     * also works when the screen was opened with only an "id" extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        initViews();
        initDatas();
        bindEvent();
        mListView.postRefresh(new Runnable() {

            @Override
            public void run() {
                mListView.setRefreshing(true);
                mPageIndex = 1;
                // 先请求头部
                getHeader(cityCircleId);

                // 再请求评论列表
                getCommentList(REFRESH, cityCircleId);
            }
        });
    }

    /**
     * Looks up the screen views and inflates the list header once, keeping references to each
     * header field for inflateHeader. The emotion pad is inflated here but stays detached until
     * the emotion button adds it.
     */
    private void initViews() {
        mComposeCommentBar = findViewById(R.id.compose_comment_bar);
        mStatusDetailLayout = (LinearLayout) findViewById(R.id.circle_detail_layout);
        mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
        mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        mTitle.setText("动态详情");
        mListView = (UltimateListView) findViewById(R.id.circle_comment_list);
        mListView.setEnableRefreshing(true);
        mEmotion = (ImageView) findViewById(R.id.iv_emotion);
        mCommentContent = (EditText) findViewById(R.id.et_comment);
        mSendComment = (TextView) findViewById(R.id.send_comment);

        if (mListHeader == null) {
            mListHeader = View.inflate(this, R.layout.item_comment_header, null);
            mHeaderAvatar = (ImageView) mListHeader.findViewById(R.id.record_avatar);
            mHeaderCreator = (TextView) mListHeader.findViewById(R.id.record_creator);
            mGridView = (InnerGridView) mListHeader.findViewById(R.id.record_image_group);
            mHeaderTime = (TextView) mListHeader.findViewById(R.id.record_time);
            mHeaderContent = (TextView) mListHeader.findViewById(R.id.record_content);
            mHeaderLocation = (TextView) mListHeader.findViewById(R.id.record_location);
            mHeaderFav = (TextView) mListHeader.findViewById(R.id.record_fav);
            mHeaderComment = (TextView) mListHeader.findViewById(R.id.record_nice);
            // The header shows the full post text, with no line limit.
            mHeaderContent.setMaxLines(Integer.MAX_VALUE);
        }

        // Inflated with a null parent, so the pad belongs to no layout until onClick adds it to
        // mStatusDetailLayout.
        mEmotionPad = LayoutInflater.from(this).inflate(R.layout.view_emotion_keypad, null);
        mEmotionGrid = (GridView) mEmotionPad.findViewById(R.id.emotion_keypad_grid_view);
        mEmotionAdapter = new EmotionPadAdapter(this, EmotionsParser.getAllDrawableID());
        mEmotionGrid.setAdapter(mEmotionAdapter);
    }

    private QiniuUtils mPicUtils;
    private EmotionsParser mParser;

    /**
     * Reads the launch extras, picks the post id, attaches the header and an empty comment
     * adapter, and registers the inner ListView for long-press context menus.
     */
    private void initDatas() {
        forceHideKeyboard();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            if (null != bundle.getSerializable("cityItem")) {
                mHeaderItem = (CircleItem) bundle.getSerializable("cityItem");
            }
        }

        mPicUtils = QiniuUtils.getInstance(this);
        mParser = new EmotionsParser(this);

        // A passed CircleItem takes priority over the "id" extra. With neither, the id is 0 and
        // the requests still go out with idClaContent 0.
        if (mHeaderItem != null) {
            cityCircleId = mHeaderItem.idClaContent;
        } else {
            cityCircleId = intent.getIntExtra("id", 0);
        }

        // 添加头部
        if (null != mHeaderItem) {
            // With a passed item the header fills at once; otherwise it stays blank until
            // getHeader answers.
            inflateHeader(mHeaderItem);
        }
        // The header occupies list position 0, which is why the context menu code shifts positions
        // by one to index mComments.
        mListView.addOneOnlyHeader(mListHeader, true);

        // 初始化评论列表
        mComments = new ArrayList<>();
        // The adapter starts with the same list object as mComments; later refreshes hand it new
        // data through setData.
        mAdapter = new CommentAdapter(this, mComments, cityCircleId);
        mListView.setAdapter(mAdapter);

        registerForContextMenu(mListView.getListView());
    }

    /**
     * Registers this activity as the click, refresh and load-more listener, and adds the touch,
     * item and header handlers that drive reply targeting and the emotion pad.
     */
    private void bindEvent() {
        mBack.setOnClickListener(this);
        mHeaderTime.setOnClickListener(this);
        mListView.setRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mEmotion.setOnClickListener(this);
        mSendComment.setOnClickListener(this);
        mHeaderFav.setOnClickListener(this);
        mCommentContent.setOnClickListener(this);
        mHeaderTime.setOnClickListener(this);

        // Any touch on the list hides the keyboard. Returning false leaves the event unconsumed,
        // so scrolling and item clicks still work.
        mListView.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard(mBack);
                return false;
            }
        });

        // The list image click closes the screen. getHeader shows such an image with a "tap to
        // return" message when the post can't be parsed.
        mListView.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mListView.setOnItemClickListener(new UltimateListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selects the tapped comment as the reply target. A comment by the current user
                // resets the target to the post itself, so users can't reply to themselves.
                mCurrentReplyObj = mComments.get(position);
                //当评论或回复对象是自己的时候，改成为默认回复
                if (mCurrentReplyObj.userId == FenreDorApplication.g_GlobalObject.getUserInfo().getUserId()) {
                    mCurrentReplyObj = null;
                    mCommentContent.setHint("请输入您的评论");
                }

                // For another user's comment, the hint names that user and the keyboard opens. The
                // pad flag is cleared because the keyboard replaces it.
                if (null != mCurrentReplyObj) {
                    mCommentContent.setHint("回复：" + mCurrentReplyObj.nickName);
                    showKeyboard(mCommentContent);
                    mIsEmotionPadShown = false;
                }
            }
        });

        // Inserts the tapped emotion into the comment box as its text phrase covered by an image
        // span, so the sent text keeps the phrase while the box shows the picture.
        mEmotionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String emotionName = EmotionsParser.getEmotionPhrase(position);
                int emotionID = EmotionsParser.getDrawableID(position);

                SpannableString spannableString = new SpannableString(emotionName);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), emotionID);
                ImageSpan imageSpan = new ImageSpan(CircleDetailActivity.this, bitmap);
                // The span covers the whole phrase. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed
                // right before or after it outside the image.
                spannableString.setSpan(imageSpan, 0, emotionName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                int index = mCommentContent.getSelectionStart();// 获取光标所在位置
                Editable edit = mCommentContent.getEditableText();// 获取EditText的文字
                // A cursor that is missing (negative) or at the end appends. For example, with 5
                // characters and the cursor at 5 the phrase is appended; with the cursor at 2 it
                // is inserted after the second character.
                if (index < 0 || index >= edit.length()) {
                    edit.append(spannableString);
                } else {
                    edit.insert(index, spannableString);// 光标所在位置插入文字
                }
            }
        });

        // Tapping the header resets the reply target to the post. createComment also calls
        // performClick on it after a successful send to clear a leftover target.
        mListHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentReplyObj = null;
                mCommentContent.setHint("请输入您的评论");
            }
        });

        // A tap on empty grid space, between or after the images, also resets the reply target and
        // consumes the event.
        mGridView.setOnTouchBlankPositionListener(new InnerGridView.OnTouchBlankPositionListener() {
            // true：停止分发/处理 这个事件，也就是捕获了
            // false：不捕获，继续向上传递
            @Override
            public boolean onTouchBlankPosition() {
                mCurrentReplyObj = null;
                mCommentContent.setHint("请输入您的评论");
                return true;
            }
        });

        // The comment counter in the header acts as a shortcut that focuses the input and opens
        // the keyboard.
        mHeaderComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(mCommentContent);
                mCommentContent.setFocusable(true);
                mCommentContent.setFocusableInTouchMode(true);
                mCommentContent.requestFocus();
            }
        });
    }

    /**
     * If the emotion pad is open, the back key closes only the pad. The activity finishes only
     * when the pad is closed.
     */
    @Override
    public void onBackPressed() {
        if (mIsEmotionPadShown) {
            mStatusDetailLayout.removeView(mEmotionPad);
            mIsEmotionPadShown = false;
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Shows the delete menu on a long press only when the user is logged in, the row is not the
     * header (position 0), the index maps into mComments, and the comment belongs to the saved
     * user id. For example, position 3 checks mComments.get(2).
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo)
                .position;
        UserInfoPreference pref = new UserInfoPreference(this);
        if (AuthLogin.getInstance().isLogin()
                && position != 0 && (position - 1) < mComments.size()
                && pref.getUserId() == mComments.get(position - 1).userId) {
            getMenuInflater().inflate(R.menu.city_circle_option_menu2, menu);
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Handles the long-press menu. Delete converts the list position to a comment index by
     * subtracting one for the header row.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = menuInfo.position;
        LogUtils.d(TAG, "" + position);
        switch (item.getItemId()) {
            case R.id.delete:
                delComment(mComments.get(position - 1).idClaContentReply, position - 1);
                return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * 删除评论
     *
     * @param positon 评论的位置
     */
    private void delComment(int idClaContentReply, final int positon) {
        // Deletes one comment by its reply id. On success it removes the entry at positon from
        // mComments, refreshes the adapter and lowers the header count, then posts
        // "signal_comment_minus" and "pager_comment_minus" strings on EventBus.
        String url = "http://api.circle-service.example/v1/cla/citycircle/deleteReplyReview";
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        map.put("idClaContentReply", String.valueOf(idClaContentReply));
        LogUtils.d(TAG, url + BaseHelper.getParams(map));
        VolleyStringRequest post = new VolleyStringRequest(Request.Method.POST, url, map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            int status = obj.getInt("status");
                            // Only status 1 means success. Any other status goes to
                            // RequestFailedTool and a failure toast, and a body without a numeric
                            // status throws JSONException and lands in the catch.
                            if (status == 1) {
                                ToastUtil.show(CircleDetailActivity.this, "删除成功");

                                // 移除 评论 列表中的 对象
                                mComments.remove(positon);
                                // 通知刷新
                                mAdapter.notifyDataSetChanged();

                                // 总评论数量 -1
                                try {
                                    // The counter is never lowered below "0". A non-numeric label
                                    // makes parseInt throw, and the inner catch keeps the list
                                    // removal and the events going.
                                    if (!mHeaderComment.getText().toString().equals("0")) {
                                        mHeaderComment.setText((Integer.parseInt(mHeaderComment.getText().toString()) - 1) + "");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // 发送信号 用于主程序更新
                                EventBus.getDefault().post("signal_comment_minus");
                                // Each delete posts both strings, one after the other.
                                EventBus.getDefault().post("pager_comment_minus");
                            } else {
                                RequestFailedTool.OnFailedTool(CircleDetailActivity.this, response);
                                ToastUtil.show(CircleDetailActivity.this, "删除失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(CircleDetailActivity.this, "删除失败");
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(CircleDetailActivity.this, "删除失败");
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        VolleyController.getInstance(this).addToQueue(post);
    }

    /**
     * Set while a comment list request is in flight. Both response callbacks clear it. While it is
     * set, further getCommentList calls are dropped and onRefresh just stops the spinner.
     */
    private boolean mIsRequesting = false;

    // 获取评论列表
    private void getCommentList(final int refresh, int idClaContent) {
        // Only one list request runs at a time. A second call, from pull-to-refresh or load-more,
        // returns without queuing anything.
        if (!mIsRequesting) {
            mIsRequesting = true;
            String url = "http://api.circle-service.example/v1/cla/citycircle/replyReviewsList";
            Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
            map.put("idClaContent", String.valueOf(idClaContent));
            // Asks for one page beyond mPageIndex when loading more. For example, with mPageIndex
            // 2 it requests page 3, and mPageIndex only becomes 3 if that succeeds, so a failed
            // load retries page 3.
            map.put("pageIndex", String.valueOf(refresh == LOAD_MORE ? mPageIndex + 1 : mPageIndex));
            map.put("pageSize", "10");
            LogUtils.d(TAG, url + BaseHelper.getParams(map));
            VolleyStringRequest post = new VolleyStringRequest(Request.Method.POST, url, map, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // The flag and the list indicators are reset before parsing, so even an
                    // unparseable body stops the spinner and allows the next request.
                    mIsRequesting = false;
                    LogUtils.d(TAG, response);

                    mListView.setRefreshing(false);
                    mListView.setLoadingState(0);

                    // A null bean or null data is silently ignored. The status check and its error
                    // toast only run when data is present.
                    CityCircleComment bean = GsonUtils.json2Bean(response, CityCircleComment.class);
                    if (null != bean) {
                        if (null != bean.data) {
                            if (bean.status == 1) {
                                CityCircleComment.DataBean result = bean.data;
                                if (null != result.list) {
                                    if (refresh == REFRESH) {
                                        // Clears the old list, which the adapter may still hold,
                                        // then points mComments at the new page so later deletes
                                        // and item clicks index the same objects that are shown.
                                        mComments.clear();
                                        mComments = result.list;
                                        mAdapter.setData(result.list);
                                        // A short page, under the page size of 10 requested above,
                                        // means no further pages, so load-more stops until the
                                        // next refresh.
                                        if (result.list.size() < 10)
                                            mEnableLoadMore = false;
                                    } else if (refresh == LOAD_MORE) {
                                        // Advances the page counter only after the next page has
                                        // arrived, keeping it in step with the data shown.
                                        mPageIndex++;
                                        mComments.addAll(result.list);
                                        mAdapter.setData(mComments);
                                        // A short page here also ends paging and sets the footer
                                        // to its end state.
                                        if (result.list.size() < 10) {
                                            mEnableLoadMore = false;
                                            mListView.setLoadingState(2);
                                        }
                                    }
                                }
                            } else {
                                RequestFailedTool.OnFailedTool(CircleDetailActivity.this, response);
                                ToastUtil.show(CircleDetailActivity.this, bean.msg);
                            }
                        }
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    mIsRequesting = false;
                    mListView.setRefreshing(false);
                    mListView.setLoadingState(2);
                    // The no-network empty view appears only when nothing has been shown yet (page
                    // 1 with no comments); a failed load-more keeps the existing list.
                    if (mPageIndex == 1 && mComments.size() == 0) {
                        mListView.showEmptyImage(R.drawable.empty_view_icon, getString(R.string.no_net_hint));
                    }
                    LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                }
            });
            VolleyController.getInstance(this).addToQueue(post);
        }
    }


    /**
     * 新建评论或回复
     *
     * @param idClaContent 评论本体的id
     * @param parentId     回复的评论的id，如果评论评论本体，则传0
     * @param parentUserId 回复的人的id
     * @param replyContent 回复的内容
     */
    private void createComment(int idClaContent, int parentId, int parentUserId, String replyContent) {
        // Posts a new comment or a reply. parentId is 0 for a comment on the post itself, and
        // parentUserId is the owner of what is being answered.
        String url = "http://api.circle-service.example/v1/cla/citycircle/saveReplyReview";
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        map.put("idClaContent", String.valueOf(idClaContent));
        map.put("parentId", String.valueOf(parentId));
        map.put("parentUserId", String.valueOf(parentUserId));
        map.put("replyContent", replyContent);
        LogUtils.d(TAG, url + BaseHelper.getParams(map));
        VolleyStringRequest post = new VolleyStringRequest(Request.Method.POST, url, map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            int status = obj.getInt("status");
                            if (status == 1) {
                                ToastUtil.show(CircleDetailActivity.this, "评论成功");
                                // On success the input is cleared before the count and list
                                // updates, so a quick second tap on send sees an empty box and is
                                // rejected.
                                mCommentContent.setText("");

                                // mHeaderItem.replyCounts and the header label are raised
                                // separately; the label is parsed from its own text, and a parse
                                // failure skips it without stopping the rest.
                                if (mHeaderItem != null)
                                    mHeaderItem.replyCounts++;

                                try {
                                    // 评论数量+1
                                    mHeaderComment.setText((Integer.parseInt(mHeaderComment.getText().toString()) + 1) + "");

                                    // 取消选中评论对象，避免有数据残余
                                    mListHeader.performClick();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // 发送信号并更新评论数
                                EventBus.getDefault().post("signal_comment_plus");
                                EventBus.getDefault().post("pager_comment_plus");

                                // Reloads the thread from page 1 so the new comment appears. If a
                                // list request is already in flight, onRefresh only stops the
                                // spinner.
                                mListView.setRefreshing(true);
                                onRefresh();
                            } else {
                                RequestFailedTool.OnFailedTool(CircleDetailActivity.this, response);
                                ToastUtil.show(CircleDetailActivity.this, "评论失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(CircleDetailActivity.this, "评论失败");
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(CircleDetailActivity.this, "评论失败");
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        VolleyController.getInstance(this).addToQueue(post);
    }


    /**
     * Fetches the post for the header and rebuilds a CircleItem from the JSON, then passes it to
     * inflateHeader, which also sets mHeaderItem and so enables refresh, load-more and the header
     * actions.
     */
    private void getHeader(int idClaContent) {
        String url = "http://api.circle-service.example/v1/cla/citycircle/myCitycircle";
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        map.put("idClaContent", String.valueOf(idClaContent));
        LogUtils.d(TAG, url + BaseHelper.getParams(map));
        VolleyStringRequest post = new VolleyStringRequest(Request.Method.POST, url, map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, response);
                        try {
                            JSONObject data = new JSONObject(response);
                            int status = data.getInt("status");
                            if (status == 1) {
                                // getJSONObject and getString throw if a key is missing, so a
                                // response without data.item or without any of the fields below
                                // takes the catch branch that treats the post as deleted.
                                JSONObject item = data.getJSONObject("data").getJSONObject("item");
                                CircleItem circleItem = new CircleItem();
                                circleItem.provice = item.getString("provice");
                                circleItem.city = item.getString("city");
                                circleItem.isZan = item.getInt("isZan");
                                circleItem.content = item.getString("content");
                                circleItem.nickName = item.getString("nickName");
                                circleItem.userId = item.getInt("userId");
                                circleItem.replyCounts = item.getInt("replyCounts");
                                circleItem.dateCreated = item.getString("dateCreated");
                                circleItem.zanCounts = item.getInt("zanCounts");
                                circleItem.images = item.getString("images");
                                circleItem.town = item.getString("town");
                                circleItem.photoUrl = item.getString("photoUrl");
                                // The id comes from this activity, not from the response, so later
                                // requests keep using the id the screen was opened with.
                                circleItem.idClaContent = cityCircleId;
                                inflateHeader(circleItem);
                            } else {
                                RequestFailedTool.OnFailedTool(CircleDetailActivity.this, response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any JSON error shows a "this city circle was deleted, tap to return"
                            // empty view and hides the compose bar, so no comment can be sent on a
                            // missing post.
                            mListView.showEmptyImage(R.drawable.empty_view_icon, "该城市圈已被删除，点击返回");
                            mComposeCommentBar.setVisibility(View.GONE);
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        VolleyController.getInstance(this).addToQueue(post);
    }

    /**
     * 填充头部
     */
    private void inflateHeader(CircleItem item) {
        // Fills every header view from item and stores it as mHeaderItem. getHeader and
        // niceCircleRecord both call this to redraw after their data changes.
        mHeaderItem = item;
        // Requests an avatar URL scaled to 100 px wide and loads it into a 100×100 slot, with the
        // default avatar as placeholder.
        String avatar = mPicUtils.getScaleByWidth(item.photoUrl, 100);
        VolleyImageLoader.getInstance(this).showImage(mHeaderAvatar, avatar,
                R.drawable.default_avatar, 100, 100);
        mHeaderCreator.setText(item.nickName == null ? "" : item.nickName);
        try {
            // Shows the creation time relative to now. If dateCreated fails to parse, the time
            // label keeps its previous text.
            mHeaderTime.setText(TimeUtils.getSinceTime(System.currentTimeMillis(), item.dateCreated));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(item.content)) {
            mHeaderContent.setVisibility(View.GONE);
        } else {
            mHeaderContent.setVisibility(View.VISIBLE);
            mHeaderContent.setText(SpannableStringTool.parseString(item.content, this, mParser));
        }
        // 更新图片
        if (!TextUtils.isEmpty(item.images)) {
            mGridView.setVisibility(View.VISIBLE);
            // images is a ";"-separated list; for example "a.jpg;b.jpg" gives two grid cells. A
            // fresh adapter is set on each call, so the grid always matches the latest item.
            List<String> images = new ArrayList<>(Arrays.asList(item.images.split(";")));
            mGridView.setAdapter(new GridViewPicAdapter(this, images));
        } else {
            mGridView.setVisibility(View.GONE);
        }
        // Builds "province.city" and adds ".town" only when town is non-null; for example "A", "B"
        // and a null town give "A.B".
        StringBuilder address = new StringBuilder(item.provice + "." + item.city);
        address.append(item.town == null ? "" : ("." + item.town));
        mHeaderLocation.setText(address);
        // isZan 1 selects the liked icon; any other value shows the not-liked icon.
        if (mHeaderItem.isZan == 1) {
            mHeaderFav.setCompoundDrawables(DrawableSwitcher.setFavIcon(this), null, null, null);
        } else {
            mHeaderFav.setCompoundDrawables(DrawableSwitcher.setUnFavIcon(this), null, null, null);
        }

        // Negative counts are shown as "0", here for likes and below for comments.
        if (item.zanCounts < 0) {
            mHeaderFav.setText("0");
        } else {
            mHeaderFav.setText(String.valueOf(item.zanCounts));
        }
        mHeaderComment.setText(String.valueOf(item.replyCounts));
        if (item.replyCounts < 0) {
            mHeaderComment.setText("0");
        } else {
            mHeaderComment.setText(String.valueOf(item.replyCounts));
        }
    }

    /**
     * Called by the list near its end. It needs the header post and paging still enabled, then
     * shows the loading footer and requests the next page.
     */
    @Override
    public void loadMore() {
        if (mHeaderItem != null && mEnableLoadMore) {
            mListView.addLoadingFooter();
            mListView.setLoadingState(1);
            getCommentList(LOAD_MORE, mHeaderItem.idClaContent);
        }
    }

    /**
     * Pull-to-refresh and post-comment reload. It re-enables paging and restarts from page 1, but
     * only once mHeaderItem is known.
     */
    @Override
    public void onRefresh() {
        // If a list request is already running, it stops the spinner so the indicator doesn't spin
        // with no matching request.
        if (mIsRequesting) {
            mListView.setRefreshing(false);
            return;
        }
        mEnableLoadMore = true;
        mPageIndex = 1;
        if (null != mHeaderItem) {
            getCommentList(REFRESH, mHeaderItem.idClaContent);
        }
    }

    /**
     * Handles the post's popup menu. Report goes to the report screen when logged in, or to login
     * otherwise. Delete opens a confirm dialog whose buttons are handled in onClick.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.report:
                if (AuthLogin.getInstance().isLogin()) {
                    Intent toReport = new Intent();
                    toReport.putExtra("id", cityCircleId);
                    toReport.setClass(this, CircleReportActivity.class);
                    startActivity(toReport);
                } else {
                    Intent toLogin = new Intent();
                    toLogin.setClass(this, LoginActivity.class);
                    startActivity(toLogin);
                }
                return true;
            case R.id.delete:
                // The dialog is built once and reused. Its cancel and confirm buttons route to
                // this activity's onClick.
                if (null == mDeleteDialog) {
                    mDeleteDialog = DialogCreator.createNormalDialog(this,
                            R.layout.dialog_not_finish_confirm, DialogCreator.Position.CENTER);

                    mDialogTitle = (TextView) mDeleteDialog.findViewById(R.id.title_text);
                    mDialogTitle.setText("确定删除你的城市圈？");

                    mDialogCancel = (Button) mDeleteDialog.findViewById(R.id.not_complete_cancel);
                    mDialogCancel.setOnClickListener(this);

                    mDialogConfirm = (Button) mDeleteDialog.findViewById(R.id.not_complete_confirm);
                    mDialogConfirm.setOnClickListener(this);
                }
                mDeleteDialog.show();
                return true;
        }
        return false;
    }


    /**
     * Deletes the whole post. On success it posts two Bundles on EventBus, with "type" 2 and
     * "personType" 2, where like changes post type 1, then closes the screen.
     */
    private void deleteCircle(int userId, int idClaContent) {
        String url = "http://api.circle-service.example/v1/cla/citycircle/deleteCityCircle";
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        map.put("idClaContent", String.valueOf(idClaContent));
        map.put("userId", String.valueOf(userId));
        LogUtils.d(TAG, url + BaseHelper.getParams(map));
        VolleyStringRequest request = new VolleyStringRequest(
                Request.Method.POST, url, map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            int status = obj.getInt("status");
                            if (status == 1) {
                                LogUtils.d(TAG, response);
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 2);
                                EventBus.getDefault().post(bundle);
                                Bundle personBundle = new Bundle();
                                personBundle.putInt("personType", 2);
                                EventBus.getDefault().post(personBundle);
                                ToastUtil.show(CircleDetailActivity.this,
                                        "删除成功");

                                // The screen is finished only on status 1; on failure the user
                                // stays on the post.
                                finish();
                            } else {
                                ToastUtil.show(CircleDetailActivity.this, "操作失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(CircleDetailActivity.this, "操作失败");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d(TAG, VolleyErrorHelper.getMessage(error));
                ToastUtil.show(CircleDetailActivity.this, "操作失败");
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }

    /**
     * Handles every click in the activity, including the delete dialog buttons, and dispatches by
     * view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_zzx_white:
                onBackPressed();
                break;
            case R.id.not_complete_cancel:
                if (null != mDeleteDialog)
                    mDeleteDialog.dismiss();
                break;
            // Dismisses the dialog, then deletes the post using the logged-in user's id and the
            // header post id.
            case R.id.not_complete_confirm:
                if (null != mDeleteDialog)
                    mDeleteDialog.dismiss();
                deleteCircle(FenreDorApplication.g_GlobalObject.getUserInfo().getUserId(), mHeaderItem.idClaContent);
                break;
            case R.id.record_time:
                if (mHeaderItem == null)
                    break;
                // The post menu depends on ownership: other users' posts get
                // city_circle_option_menu, while the owner gets city_circle_option_menu2, which
                // holds the delete item. Choices go to onMenuItemClick.
                PopupMenu popupMenu = new PopupMenu(this, view);
                if (mHeaderItem.userId != FenreDorApplication.g_GlobalObject
                        .getUserInfo().getUserId()) {
                    popupMenu.getMenuInflater().inflate(
                            R.menu.city_circle_option_menu, popupMenu.getMenu());
                } else {
                    popupMenu.getMenuInflater().inflate(
                            R.menu.city_circle_option_menu2,
                            popupMenu.getMenu());
                }
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.show();
                break;
            case R.id.record_fav:
                if (AuthLogin.getInstance().isLogin()) {
                    if (mHeaderItem == null)
                        break;
                    // Toggles the like state: a liked post sends status 2 (unlike), otherwise
                    // status 1 (like). The post id is passed as both idClaContent and contentId,
                    // with type 1.
                    if (mHeaderItem.isZan == 1) {
                        niceCircleRecord(mHeaderItem.userId, mHeaderItem.idClaContent, 1,
                                mHeaderItem.idClaContent, 2, mHeaderItem);
                    } else {
                        niceCircleRecord(mHeaderItem.userId, mHeaderItem.idClaContent, 1,
                                mHeaderItem.idClaContent, 1, mHeaderItem);
                    }
                } else {
                    Intent toLogin = new Intent();
                    toLogin.setClass(this, LoginActivity.class);
                    startActivity(toLogin);
                }
                break;
            case R.id.iv_emotion:
                // Opening the pad hides the keyboard first. The 10 ms delay adds the pad on a
                // later message-loop turn.
                if (!mIsEmotionPadShown) {
                    mEmotion.setImageResource(R.drawable.clavier_icon);
                    hideKeyboard(mCommentContent);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mStatusDetailLayout.addView(mEmotionPad, LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                        }
                    }, 10);
                } else if (mEmotionPad.getVisibility() == View.VISIBLE) {
                    mEmotion.setImageResource(R.drawable.face_icon);
                    mStatusDetailLayout.removeView(mEmotionPad);
                    showKeyboard(mCommentContent);
                }
                // The flag is flipped on every tap of the emotion button, after either branch.
                mIsEmotionPadShown = !mIsEmotionPadShown;
                break;
            // Tapping the text box while the pad is open removes the pad, so the keyboard and the
            // pad aren't shown together.
            case R.id.et_comment:
                if (mIsEmotionPadShown) {
                    mStatusDetailLayout.removeView(mEmotionPad);
                    mIsEmotionPadShown = false;
                }
                break;
            case R.id.send_comment:
                if (AuthLogin.getInstance().isLogin()) {
                    if (mHeaderItem == null)
                        break;
                    // Sending needs a logged-in user and a loaded post. An empty text shows a
                    // toast and returns before the keyboard or pad change.
                    String replyContent = mCommentContent.getText().toString();

                    // 验证
                    if (TextUtils.isEmpty(replyContent)) {
                        ToastUtil.show(this, "内容不能为空");
                        return;
                    }

                    // 隐藏键盘
                    hideKeyboard(mCommentContent);

                    // 获取需要评论的条目，发起评论 逻辑部分
                    if (mCurrentReplyObj == null) {
                        // With no reply target the comment goes on the post (parentId 0, parent
                        // user = post owner); otherwise it answers the selected comment and its
                        // author.
                        createComment(mHeaderItem.idClaContent, 0, mHeaderItem.userId, replyContent);
                    } else {
                        createComment(mHeaderItem.idClaContent, mCurrentReplyObj.idClaContentReply, mCurrentReplyObj.userId, replyContent);
                    }
                    // The pad is closed as soon as the request is queued, without waiting for the
                    // response.
                    if (mIsEmotionPadShown) {
                        mStatusDetailLayout.removeView(mEmotionPad);
                        mIsEmotionPadShown = false;
                    }
                } else {
                    Intent toLogin = new Intent();
                    toLogin.setClass(this, LoginActivity.class);
                    startActivity(toLogin);
                }
                break;
        }
    }

    /**
     * Hides the soft keyboard on the view's window and then asks to show it for that view.
     */
    @Override
    protected void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(view, 0);
    }

    /**
     * Sends a like (status 1) or unlike (other status) for the post. On success it updates item
     * locally, redraws the header, and posts Bundles carrying item under "type" 1 and "personType"
     * 1.
     */
    private void niceCircleRecord(int parentId, int claId, int type,
                                  int contentId, final int status, final CircleItem item) {
        String url = "http://api.circle-service.example/v1/cla/citycircle/updateCityCircleZan";
        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
        params.put("parentUserId", String.valueOf(parentId));
        params.put("idClaContent", String.valueOf(claId));
        params.put("type", String.valueOf(type));
        params.put("contentId", String.valueOf(contentId));
        params.put("status", String.valueOf(status));

        LogUtils.d("url", url);
        LogUtils.d("param", params.toString());
        VolleyStringRequest request = new VolleyStringRequest(
                Request.Method.POST, url, params,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, response);
                        try {
                            JSONObject data = new JSONObject(response);
                            // optInt gives 0 when status is missing, so such a body is treated
                            // like an explicit failure. Statuses other than 0 and 1 do nothing.
                            int jsonStatus = data.optInt("status");
                            if (jsonStatus == 0) {
                                RequestFailedTool.OnFailedTool(CircleDetailActivity.this, response);
                                ToastUtil.show(CircleDetailActivity.this, "操作失败");

                            } else if (jsonStatus == 1) {
                                // The local count follows the action without refetching. Liking
                                // adds one; unliking subtracts one but never below zero, so a
                                // count of 0 stays 0.
                                if (status == 1) {
                                    item.isZan = 1;
                                    item.zanCounts += 1;
                                    ToastUtil.show(CircleDetailActivity.this, "点赞成功");
                                } else {
                                    item.isZan = 0;
                                    if (item.zanCounts > 0) {
                                        item.zanCounts -= 1;
                                    }
                                    ToastUtil.show(CircleDetailActivity.this, "取消成功");
                                }

                                // Redraws the header from the changed item before broadcasting it,
                                // so this screen and listeners get the same values.
                                inflateHeader(item);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("CircleItem", item);
                                bundle.putInt("type", 1);
                                EventBus.getDefault().post(bundle);

                                Bundle personBundle = new Bundle();
                                personBundle.putSerializable("personCircleItem", item);
                                personBundle.putInt("personType", 1);
                                EventBus.getDefault().post(personBundle);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(CircleDetailActivity.this, "操作失败");
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }

}
