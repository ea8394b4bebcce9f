/*
 * Lets the user write a short post with text, emoji and picked pictures, then submits it with the
 * device's location through a Volley POST. onCreate builds the views, seeds the picture list with
 * a type 2 "add" tile and binds every listener, with this activity as the shared click handler.
 * Picks come back through onActivityResult from LocalImageHelper and are appended to the list that
 * mPicAdapter shows. The send handler joins the upload ids of ready pictures into the ids field,
 * which the "not complete" dialog's confirm button reuses later, and both paths end in
 * releaseCityCircle. Back presses go through giveUpCompose, which either finishes at once or asks
 * for confirmation.
 */
package com.pelmerel.activity.circle;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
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
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.FileUtils;
import com.studio.jframework.utils.IntentHelper;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.UriUtils;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.pelmerel.R;
import com.pelmerel.adapter.EmotionPadAdapter;
import com.pelmerel.adapter.UploadPicAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.EmotionsParser;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.LocalImageHelper;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.UploadImg;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComposeActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = ComposeActivity.class.getSimpleName();
    /**
     * Result code set by giveUpCompose when the user leaves with no text and no picked pictures.
     */
    public static final int COMPOSE_RECODE = 301;// 发布列表返回码
    /**
     * Request code handed to IntentHelper.takePhoto in getPhotoFromCamera.
     */
    private static final int CAMERA_CODE = 1245;//拍照
    private static final int PICK_PHOTO_CODE = 1; // 从相册选择
    // layout
    private LinearLayout mComposeLayout;
    // title
    private ImageView mBack;
    private TextView mTitle;
    private TextView mSend;
    private EditText mContent;
    private TextView mLocation;
    private TextView mTextLimit;
    private GridView mImgGroup;
    private TextView mFromGallery;
    private TextView mFromCamera;

    // emotion
    private View mEmotionBar;
    private ImageView mEmotion;
    private View mEmotionPad;
    private GridView mEmotionGrid;
    // dialog
    private Dialog mBackDialog;
    private Button mBackCancel, mBackConfirm;
    private TextView mBackText;
    private Dialog mNotComplete;
    private Button mNotCompleteCancel, mNotCompleteConfirm;
    private Dialog mChoosePhoto;
    // Adapter
    private UploadPicAdapter mPicAdapter;
    /**
     * Backing list shared with mPicAdapter: the type 2 add tile is put first in initDatas, and
     * entries from the picture picker are appended after it with addLast.
     */
    private LinkedList<UploadImg> mPicUrlList;
    private EmotionPadAdapter mEmotionAdapter;
    // 状态
    private boolean mIsEmotionPadShown = false;
    /**
     * File name for the camera shot, built in getPhotoFromCamera from the current time in
     * milliseconds.
     */
    private String imageName;

    /**
     * Comma-separated upload ids, rebuilt on every send press and read again by the
     * not_complete_confirm branch of onClick.
     */
    private String ids;

    /**
     * Starts ids as an empty string so the ids.equals("") checks in onClick work even before the
     * first send press fills it.
     */
    public ComposeActivity() {
        ids = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose);
        // initViews must run before initDatas and bindEvent, because both of them use the view
        // fields it assigns.
        initViews();
        initDatas();
        bindEvent();
        FenreDorApplication.initImage();
    }

    private void initViews(){
        mComposeLayout = (LinearLayout) findViewById(R.id.compose_layout);

        mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
        mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        mSend = (TextView) findViewById(R.id.action_more);
        mTitle.setText("发城市圈");
        mSend.setVisibility(View.VISIBLE);
        mSend.setText("发送");
        mContent = (EditText) findViewById(R.id.et_compose_circle);
        mLocation = (TextView) findViewById(R.id.compose_location);
        mTextLimit = (TextView) findViewById(R.id.compose_text_limit);
        mImgGroup = (GridView) findViewById(R.id.img_gv_compose_circle);

        mEmotionBar = findViewById(R.id.emotion_bar);
        mEmotion = (ImageView) findViewById(R.id.emotion);

        // The emoji pad is inflated without a parent and is only attached to mComposeLayout when
        // the emotion button is pressed.
        mEmotionPad = LayoutInflater.from(this).inflate(R.layout.view_emotion_keypad, null);
        mEmotionGrid = (GridView) mEmotionPad.findViewById(R.id.emotion_keypad_grid_view);
        mEmotionAdapter = new EmotionPadAdapter(this, EmotionsParser.getAllDrawableID());
        mEmotionGrid.setAdapter(mEmotionAdapter);

        // Reuses the log-out confirm layout; its buttons reach onClick as R.id.cancel and
        // R.id.confirm, which discard the draft.
        View backView = LayoutInflater.from(this).inflate(R.layout.dialog_log_out_confirm, null);
        mBackCancel = (Button) backView.findViewById(R.id.cancel);
        mBackConfirm = (Button) backView.findViewById(R.id.confirm);
        mBackText = (TextView) backView.findViewById(R.id.title_text);
        mBackText.setText("您的动态还没有发布,是否退出编辑?");
        mBackDialog = DialogCreator.createNormalDialog(this, backView, DialogCreator.Position.CENTER);

        View notFinish = LayoutInflater.from(this).inflate(R.layout.dialog_not_finish_confirm, null);
        mNotCompleteCancel = (Button) notFinish.findViewById(R.id.not_complete_cancel);
        mNotCompleteConfirm = (Button) notFinish.findViewById(R.id.not_complete_confirm);
        mNotComplete = DialogCreator.createNormalDialog(this, notFinish, DialogCreator.Position.CENTER);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_photo_source, null);
        mChoosePhoto = DialogCreator.createNormalDialog(this, dialogView, DialogCreator.Position.BOTTOM);
        mFromGallery = (TextView) dialogView.findViewById(R.id.get_from_gallery);
        mFromCamera = (TextView) dialogView.findViewById(R.id.get_from_camera);
    }

    private void initDatas() {
        mPicUrlList = new LinkedList<>();
        // Type 2 marks the add tile; the grid click listener and the send checks tell it apart
        // from picture entries by this value.
        UploadImg img = new UploadImg();
        img.type = 2;
        mPicUrlList.addFirst(img);
        mTextLimit.setText("0/600");
        mPicAdapter = new UploadPicAdapter(this, mPicUrlList);
        mImgGroup.setAdapter(mPicAdapter);

        String provice = GetLocationCoordinateUtil.getProvinceName(this);
        String address = GetLocationCoordinateUtil.getCityName(this);
        String county = GetLocationCoordinateUtil.getCountyName(this);
        // Joins the three cached location parts with dots, e.g. province "A", city "B" and county
        // "C" are shown as "A.B.C".
        mLocation.setText(provice + "." + address + "." + county);


    }

    private void bindEvent() {
        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recounts the whole editable text on each change, so an inserted emoji adds the
                // full length of its phrase to the count. This only updates the label.
                mTextLimit.setText(mContent.getText().length() + "/600");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mImgGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Type 2 is the add tile, which opens the folder picker; any other item opens a
                // full-screen preview instead.
                if (mPicUrlList.get(i).type == 2) {
                    Intent intent;
                    // Tells the picker the limit is 9 pictures. The current size is the adapter
                    // count minus the add tile, e.g. 4 grid items means 3 pictures already chosen.
                    LocalImageHelper.getInstance().setMaxSize(9);
                    LocalImageHelper.getInstance().setCurrentSize(mPicAdapter.getCount() - 1);
                    intent = new Intent(ComposeActivity.this, PictureFolderActivity.class);
                    // Request code 2 is the only case that onActivityResult handles.
                    ComposeActivity.this.startActivityForResult(intent, 2);

                } else {
                    // Collects file paths only for type 1 entries, so the add tile is never
                    // previewed. The grid position i is passed on as "Position".
                    ArrayList<String> imgs = new ArrayList<>();
                    for (int j = 0; j < mPicUrlList.size(); j++) {
                        if (mPicUrlList.get(j).type == 1) {
                            String url = UriUtils.getRealPathFromURI(ComposeActivity.this, mPicUrlList.get(j).getUri());
                            imgs.add(url);
                        }
                    }
                    Intent intent = new Intent(ComposeActivity.this, BigImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("Imgs", imgs);
                    bundle.putInt("Position", i);
                    intent.putExtras(bundle);
                    ComposeActivity.this.startActivity(intent);
                }
            }
        });

        mEmotionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int i, long l) {
                // The inserted text is the emoji's phrase, and an ImageSpan covers all of it, so
                // the field shows the picture while the text keeps the phrase.
                String emotionName = EmotionsParser.getEmotionPhrase(i);
                int dwawableID = EmotionsParser.getDrawableID(i);
                SpannableString spannableString = new SpannableString(
                        emotionName);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), dwawableID);
                ImageSpan imageSpan = new ImageSpan(
                        ComposeActivity.this, bitmap);
                spannableString.setSpan(imageSpan, 0, emotionName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index = mContent.getSelectionStart();
                Editable editable = mContent.getEditableText();
                // With no cursor (-1) or the cursor at the end (index equal to length) the emoji
                // is appended; otherwise it is inserted at the cursor.
                if (index < 0 || index >= editable.length()) {
                    editable.append(spannableString);
                } else {
                    editable.insert(index, spannableString);
                }
            }
        });

        mContent.setOnClickListener(this);
        mFromGallery.setOnClickListener(this);
        mFromCamera.setOnClickListener(this);
        mEmotion.setOnClickListener(this);
        mBackCancel.setOnClickListener(this);
        mBackConfirm.setOnClickListener(this);
        mNotCompleteCancel.setOnClickListener(this);
        mNotCompleteConfirm.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same check as the title back arrow, so a draft is
        // never dropped without the dialog.
        giveUpCompose();
    }

    /**
     * Sends the post: it adds the content, the image ids and the location to the common parameters
     * and queues a POST. A status of 1 shows a toast, posts "signal_refresh" on the EventBus and
     * finishes. Any other status goes to RequestFailedTool, and a parse or network error shows a
     * toast. Both callbacks dismiss the progress dialog and make the send button clickable again.
     */
    private void releaseCityCircle(String text, String idImages, String province, String city, String town, double lng, double lat) {
        showProgressDialog("正在提交...",true);
        String sendTieziUrl = "http://api.citycircle.example/v1/cla/citycircle/saveCityCircle";
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        map.put("content", text);
        map.put("idClaContentImages", idImages);
        map.put("provice", province);
        map.put("city", city);
        LogUtils.d(TAG, map.toString());
        // The town is sent only when it is non-empty, while province and city are always put, even
        // when null.
        if (!TextUtils.isEmpty(town))
            map.put("town", town);
        // Coordinates are sent as decimal strings, e.g. 116.4 becomes "116.4".
        map.put("lng", String.valueOf(lng));
        map.put("lat", String.valueOf(lat));
        LogUtils.d(TAG, sendTieziUrl + BaseHelper.getParams(map));
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, sendTieziUrl, map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        LogUtils.d(TAG, response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int  status = object.optInt("status");
                            if (status == 1) {
                                ToastUtil.show(ComposeActivity.this, "发表成功");
                                EventBus.getDefault().post("signal_refresh");
                                ComposeActivity.this.finish();
                            } else {
                               RequestFailedTool. OnFailedTool(ComposeActivity.this,response);
                            }
                        } catch (JSONException e) {
                            ToastUtil.show(ComposeActivity.this, "发布失败");
                            e.printStackTrace();
                        }
                        // Runs after success, failure and parse errors alike, so the button is
                        // clickable again once any response has been handled.
                        mSend.setClickable(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                ToastUtil.show(ComposeActivity.this, "发布失败");
                mSend.setClickable(true);
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }

    /**
     * Looks for any type 1 entry. Only when the raw text is exactly empty and no such entry exists
     * does it return COMPOSE_RECODE and finish. Otherwise it shows the discard dialog, so
     * whitespace-only text still asks first.
     */
    private void giveUpCompose() {
        boolean isLoading = false;
        if (mPicUrlList.size()>0){
            for (int i = 0; i < mPicUrlList.size(); i++) {
                if (mPicUrlList.get(i).type == 1) {
                    isLoading = true;
                    break;
                }
            }
        }

        if (mContent.getText().toString().equals("") && !isLoading){
            setResult(COMPOSE_RECODE);
            finish();
        }else{
            mBackDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_zzx_white:
                giveUpCompose();
                break;
            case R.id.action_more:
                // send
                String text = mContent.getText().toString();
                // The button is disabled at once to block repeated taps. Every branch below either
                // turns it back on or leaves that to releaseCityCircle's callbacks.
                mSend.setClickable(false);
                // A count of 1 or less means only the add tile is present, so empty text plus no
                // pictures is refused.
                if (TextUtils.isEmpty(text) && mPicAdapter.getCount() <= 1) {
                    ToastUtil.show(ComposeActivity.this, "请填写内容后再提交");
                    mSend.setClickable(true);
                } else {
                    if (TextUtils.isEmpty(text))
                        text = "";
                    if (mPicAdapter.getCount() <= 1) {
                        releaseCityCircle(text, "", GetLocationCoordinateUtil.getProvinceName(ComposeActivity.this), GetLocationCoordinateUtil.getCityName(ComposeActivity.this), GetLocationCoordinateUtil.getCountyName(ComposeActivity.this), GetLocationCoordinateUtil.getLongitude(ComposeActivity.this), GetLocationCoordinateUtil.getlatitude(ComposeActivity.this));
                    } else {
                        // Goes through the type 1 entries. An entry with id 0 or not yet marked
                        // uploaded clears isUploaded; the others add their id. E.g. ids 12 and 15
                        // ready with a third still pending gives ids "12,15" and isUploaded false.
                        boolean isUploaded = true;
                        List<UploadImg> list = mPicAdapter.getData();
                        ids = "";
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).type == 1) {
                                int singId = list.get(i).getUploadId();
                                if (singId == 0 || !list.get(i).isUploaded()) {
                                    isUploaded = false;
                                } else {
                                    if (ids.equals("")) {
                                        ids = ids + String.valueOf(singId);
                                    } else {
                                        ids = ids + "," + String.valueOf(singId);
                                    }
                                }
                            }
                        }
                        // No ids collected and a one-item list means only the add tile is there,
                        // so the post goes out without images.
                        if (ids.equals("") && list.size() == 1){
                            ToastUtil.show(ComposeActivity.this, "正在提交，请稍候...");
                            releaseCityCircle(text, "", GetLocationCoordinateUtil.getProvinceName(ComposeActivity.this), GetLocationCoordinateUtil.getCityName(ComposeActivity.this), GetLocationCoordinateUtil.getCountyName(ComposeActivity.this), GetLocationCoordinateUtil.getLongitude(ComposeActivity.this), GetLocationCoordinateUtil.getlatitude(ComposeActivity.this));
                        }else{
                            if (isUploaded) {
                                ToastUtil.show(ComposeActivity.this, "正在提交，请稍候...");
                                releaseCityCircle(text, ids, GetLocationCoordinateUtil.getProvinceName(ComposeActivity.this), GetLocationCoordinateUtil.getCityName(ComposeActivity.this), GetLocationCoordinateUtil.getCountyName(ComposeActivity.this), GetLocationCoordinateUtil.getLongitude(ComposeActivity.this), GetLocationCoordinateUtil.getlatitude(ComposeActivity.this));
                            } else {
                                // Some pictures are still pending, so the user is asked. ids keeps
                                // the ids gathered so far for not_complete_confirm.
                                mNotComplete.show();
                                mSend.setClickable(true);
                            }
                        }
                    }
                }
                break;
            case R.id.et_compose_circle:
                // Tapping the text field closes the emoji pad so the soft keyboard can take its
                // place.
                if (mIsEmotionPadShown) {
                    mComposeLayout.removeView(mEmotionPad);
                    mIsEmotionPadShown = false;
                }
                break;
            case R.id.cancel:
                mBackDialog.dismiss();
                break;
            case R.id.confirm:
                mBackDialog.dismiss();
                for (UploadImg img : mPicAdapter.getData()) {
                    if (img.type == 1 && img.isUploaded() || img.type != 1) {
                    }
                }
                // Reached after the user confirms the discard dialog: it returns RESULT_OK and
                // closes without sending.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.not_complete_cancel:
                mNotComplete.dismiss();
                break;
            // Posts whatever was ready at the last send press, using the trimmed text and the
            // stored ids. With no ids and blank text it shows a toast and dismisses the progress
            // dialog instead of sending.
            case R.id.not_complete_confirm:
                mNotComplete.dismiss();
                showProgressDialog("正在提交...",true);
                if (ids.equals("")) {
                    if (TextUtils.isEmpty(mContent.getText().toString().trim())){
                        ToastUtil.show(ComposeActivity.this, "抱歉，不能发布空的内容!");
                        dismissProgressDialog();
                    }else {
                        releaseCityCircle(mContent.getText().toString().trim(), "", GetLocationCoordinateUtil.getProvinceName(ComposeActivity.this), GetLocationCoordinateUtil.getCityName(ComposeActivity.this), GetLocationCoordinateUtil.getCountyName(ComposeActivity.this), GetLocationCoordinateUtil.getLongitude(ComposeActivity.this), GetLocationCoordinateUtil.getlatitude(ComposeActivity.this));
                    }
                }else{
                    releaseCityCircle(mContent.getText().toString().trim(), ids, GetLocationCoordinateUtil.getProvinceName(ComposeActivity.this), GetLocationCoordinateUtil.getCityName(ComposeActivity.this), GetLocationCoordinateUtil.getCountyName(ComposeActivity.this), GetLocationCoordinateUtil.getLongitude(ComposeActivity.this), GetLocationCoordinateUtil.getlatitude(ComposeActivity.this));
                }
                break;
            // Both photo-source buttons belong to mChoosePhoto, which is dismissed after the
            // matching intent has been started.
            case R.id.get_from_gallery:
                getPhotoFromGallery();
                mChoosePhoto.dismiss();
                break;
            case R.id.get_from_camera:
                getPhotoFromCamera();
                mChoosePhoto.dismiss();
                break;
            case R.id.emotion:
                // 如果表情框未显示
                if (!mIsEmotionPadShown) {
                    mEmotion.setImageResource(R.drawable.clavier_icon);
                    // 隐藏键盘
                    hideKeyboard(mContent);
                    // 稍微等一下键盘完全弹下来,再把表情键盘弹出来
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mComposeLayout.addView(mEmotionPad, LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            mEmotionPad.setAnimation(AnimationUtils.loadAnimation(
                                    ComposeActivity.this, R.anim.up_and_fade_in));
                        }
                    }, 10);
                }
                // 如果已显示
                else {
                    // Closing removes the pad only if it is visible, restores the face icon and
                    // brings the keyboard back.
                    if (mEmotionPad.getVisibility() == View.VISIBLE) {
                        mComposeLayout.removeView(mEmotionPad);
                        mEmotion.setImageResource(R.drawable.face_icon);
                        showKeyboard(mContent);
                    }
                }
                // The flag is flipped in both branches. In the opening branch it becomes true
                // before the delayed addView has run.
                mIsEmotionPadShown = !mIsEmotionPadShown;
                break;
        }
    }


    /**
     * A touch that reaches the activity hides the keyboard and detaches the emoji pad if it is
     * shown.
     */
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboard(mContent);
        if (mIsEmotionPadShown) {
            mComposeLayout.removeView(mEmotionPad);
            mIsEmotionPadShown = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request 2 from the add tile is handled. The picker reports through
        // LocalImageHelper's shared state, not through the Intent, so the flag is reset and then
        // read here.
        switch (requestCode) {
            case 2:
                // 这里是判断本地图片添加得是否成功
                if (LocalImageHelper.getInstance().isResultOk()) {
                    // 重置结果标记
                    LocalImageHelper.getInstance().setResultOk(false);
                    // 取得选中的图片
                    List<LocalImageHelper.LocalFile> checkedItems = LocalImageHelper.getInstance().getCheckedItems();
                    // 遍历它并用适配器将它们显示出来
                    for (int i = 0; i < checkedItems.size(); i++) {
                        LogUtils.d(TAG, checkedItems.get(i).getOriginalUri());
                        // Each checked file becomes a new entry built from its original URI and
                        // appended after the existing ones. The adapter is given the list again on
                        // each pass.
                        UploadImg uploadImg = new UploadImg();
                        uploadImg.setUri(Uri.parse(checkedItems.get(i).getOriginalUri()));
                        mPicUrlList.addLast(uploadImg);
                        mPicAdapter.setData(mPicUrlList);
                    }
                    //清除之前已经选中的图片Cleared
                    checkedItems.clear();
                }
                // The checked items are cleared whether or not the pick succeeded, so the next
                // picker session starts empty.
                LocalImageHelper.getInstance().getCheckedItems().clear();
                break;
        }

    }

    /**
     * A failure to start the gallery is caught and logged, so it never crashes the screen.
     */
    private void getPhotoFromGallery() {
        try {
            IntentHelper.pickPhotoFromGallery(this);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "getPhotoFromGalleryFailed");
        }
    }

    /**
     * 拍照获取图片
     */
    private void getPhotoFromCamera() {
        // E.g. a clock value of 12345 gives "12345.jpg"; shots taken in different milliseconds get
        // different names.
        imageName = System.currentTimeMillis() + ".jpg";

        // 判断存储卡是否可以用，可用进行存储
        String filePath = null;
        // The external cache directory is used when storage is mounted, otherwise the internal
        // cache. A separator is added so the file name can be appended to the path.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            filePath = FileUtils.getExternalCacheDir(this) + File.separator;
        } else {
            filePath = FileUtils.getInternalCacheDir(this) + File.separator;
        }
        IntentHelper.takePhoto(this, filePath, imageName, CAMERA_CODE);
    }

}
