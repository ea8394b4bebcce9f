/*
 * Collects a new user's nickname, sex and avatar and registers them on the app server, then opens
 * the main screen. Profile fields may be pre-filled from a WeChat or Weibo account depending on
 * the login type passed in the intent, and the avatar can be replaced by a camera or gallery photo
 * that is uploaded before registering. Both paths write the shared mAvatarUrl, and register sends
 * whichever value was written last. onCreate must run initViews before initDatas and bindEvent,
 * because those use the views and dialog that it creates.
 */
package com.pelmerel.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.utils.LogUtil;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.BitmapUtils;
import com.studio.jframework.utils.FileUtils;
import com.studio.jframework.utils.IntentHelper;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.UriUtils;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.pelmerel.R;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.utils.AccessTokenKeeper;
import com.pelmerel.utils.LoginInfoPreference;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.UploadImg;
import com.pelmerel.utils.UserInfoPreference;
import com.pelmerel.views.CircleImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料界面
 */
public class MyProfileActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = MyProfileActivity.class.getSimpleName();

	private ImageView mBack;

	private TextView mTitle;

	private RadioGroup mSexGroup;

	private RadioButton mRbMale;

	private RadioButton mRbFemale;

	private EditText mEtNickName;

	private CircleImageView mRegisterAvatar;

	private Button mFinishRegister;

	private String mNickName;

	private String mTelNo;

	private Dialog mHeadDialog;

	private TextView mAlbum;

	private TextView mCapture;

	private TextView mCancel;

	/**
	 * Request code for the camera intent, matched in onActivityResult to rebuild the photo path
	 * from imageName.
	 */
	private static final int CAMERA_CODE = 1245;

	/**
	 * File name chosen in getPhotoFromCamera; onActivityResult reads it back to find the captured
	 * photo, so it must be set before the camera result arrives.
	 */
	private String imageName;

	private String mLoginType;

	private LoginInfoPreference mLoginInfoPref;

	private static final String WXUSERINFOURL = "https://api.weixin.qq.com/sns/userinfo";

	private Oauth2AccessToken mAccessToken;

	private UsersAPI mUsersAPI;

	/**
	 * Avatar address sent on registration; written by the WeChat or Weibo profile fetch and
	 * overwritten by a successful photo upload.
	 */
	private String mAvatarUrl;

	/**
	 * Value sent as thirdToken on registration: empty for type "04", the stored open id for "01",
	 * the Weibo access token for "02".
	 */
	private String mThirdToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);

		// Views and the avatar dialog must exist before initDatas, whose profile callbacks write
		// into them, and before bindEvent attaches listeners to them.
		initViews();
		initDatas();
		bindEvent();
	}

	private void initViews() {
		mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
		mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
		mTitle.setText("我的资料");
		mSexGroup = (RadioGroup) findViewById(R.id.sex_radio_group);
		mRbMale = (RadioButton) findViewById(R.id.sex_male);
		mRbFemale = (RadioButton) findViewById(R.id.sex_female);
		mEtNickName = (EditText) findViewById(R.id.register_nick_name);
		mRegisterAvatar = (CircleImageView) findViewById(R.id.register_avatar);
		mFinishRegister = (Button) findViewById(R.id.register_finish);
		initDialog();
	}

	private void initDatas() {
		mLoginInfoPref = new LoginInfoPreference(this);

		mTelNo = getIntent().getStringExtra("telNo");
		mLoginType = getIntent().getStringExtra("loginType");
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		mUsersAPI = new UsersAPI(this, "YOUR_WEIBO_APP_KEY", mAccessToken);

		LogUtils.d(TAG, mTelNo);
		LogUtils.d(TAG, mLoginType);
		// Only "01" and "02" start a remote profile fetch; any other type leaves mThirdToken null
		// and the form empty.
		switch (mLoginType) {
			case "04":
				mThirdToken = "";
				break;
			case "01":
				LoginInfoPreference preference = new LoginInfoPreference(this);
				mThirdToken = preference.getOpenId();
				getWeChatInfo();
				break;
			case "02":
				mThirdToken = AccessTokenKeeper.readAccessToken(this).getToken();
				getWeiboInfo();
				break;
		}
	}

	private void bindEvent() {
		mBack.setOnClickListener(this);
		mRegisterAvatar.setOnClickListener(this);
		mFinishRegister.setOnClickListener(this);
		mAlbum.setOnClickListener(this);
		mCapture.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	private void initDialog () {
		// The dialog is built once and reused; its three text views are looked up inside the
		// dialog's own layout, not the activity's.
		mHeadDialog = DialogCreator.createNormalDialog(this,
				R.layout.dialog_personal_head, DialogCreator.Position.BOTTOM);
		mAlbum = (TextView) mHeadDialog
				.findViewById(R.id.personal_album);
		mCapture = (TextView) mHeadDialog
				.findViewById(R.id.personal_capture);
		mCancel = (TextView) mHeadDialog
				.findViewById(R.id.personal_cancel);

		mAlbum.setOnClickListener(this);
		mCapture.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_avatar:
				mHeadDialog.show();
				break;
			case R.id.register_finish:
				// The nickname is trimmed, so a name of only spaces is rejected with a toast and
				// nothing is sent.
				String nickName = mEtNickName.getText().toString().trim();
				if (TextUtils.isEmpty(nickName)) {
					ToastUtil.show(MyProfileActivity.this, "请填写昵称");
					return;
				}
				String sex;
				// Female sends "0"; male or no selection sends "1".
				if (mRbFemale.isChecked()) {
					sex = "0";
				} else {
					sex = "1";
				}
				// A null avatar becomes an empty string so the photo parameter is always present.
				String avatar = "";
				if (!TextUtils.isEmpty(mAvatarUrl)) {
					avatar = mAvatarUrl;
				}

				showProgressDialog("正在操作，请稍候...", true);
				register(mTelNo, avatar, nickName, sex, mThirdToken);
				break;
			case R.id.iv_back_zzx_white:
				onBackPressed();
				break;
			case R.id.personal_capture:
				mHeadDialog.dismiss();
				getPhotoFromCamera();
				break;
			case R.id.personal_album:
				mHeadDialog.dismiss();
				getPhotoFromGallery();
				break;
			case R.id.personal_cancel:
				mHeadDialog.dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri = null;
		// Results for request codes 0 and 1 carry the picked image as the intent's data URI; code
		// 1 also tolerates a missing intent or URI.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			uri = data.getData();
			LogUtils.d(TAG, uri.toString());
		}

		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null && data.getData() != null) {
				uri = data.getData();
				LogUtils.d(TAG, uri.toString());
			}
		}

		if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
			String path;
			// The directory choice repeats the one in getPhotoFromCamera, so the same
			// mounted-storage test must give the same answer for the path to match the saved file.
			if (Environment.getExternalStorageState().equals(Environment
					.MEDIA_MOUNTED)) {
				path = FileUtils.getExternalCacheDir(this)
						+ File.separator + imageName;
			} else {
				path = FileUtils.getInternalCacheDir(this)
						+ File.separator + imageName;
			}
			LogUtils.d(TAG, path);
			File file = new File(path);
			uri = Uri.fromFile(file);
			LogUtils.d(TAG, uri.toString());
		}

		// Every accepted result ends here: the image is decoded down to about 100 by 100, rotated
		// to its recorded orientation, shown, and uploaded.
		if (uri != null) {
			int degree;
			String path = UriUtils.getRealPathFromURI(this, uri);
			File file = new File(path);
			degree = BitmapUtils.readPictureDegree(path);
			LogUtils.d(TAG, "degree" + degree);
			Bitmap temp = BitmapUtils.decodeSampledBitmapFromPath(path, 100, 100);
			Bitmap user_icon = BitmapUtils.rotateImageView(degree, temp);
			// When rotation was needed the unrotated bitmap is recycled and only the rotated one
			// is shown and uploaded; otherwise the decoded bitmap serves for both.
			if (degree != 0) {
				temp.recycle();
				mRegisterAvatar.setImageBitmap(user_icon);
			} else {
				mRegisterAvatar.setImageBitmap(temp);
			}
			showProgressDialog("上传中，请稍候...", true);
			mProgressDialog.setCancelable(true);
			UploadImg uploadImg;
			if (degree != 0) {
				uploadImg = new UploadImg(this, user_icon);
			} else {
				uploadImg = new UploadImg(this, temp);
			}
			uploadImg.startImgTask("android_head_pic", new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info,
				                     org.json.JSONObject response) {
					// A successful upload replaces mAvatarUrl with the stored key appended to the
					// image host, so any avatar taken from WeChat or Weibo is discarded; the
					// progress dialog closes whether or not the upload succeeded.
					if (info != null && info.isOK() && key != null) {
						mAvatarUrl =  "http://images.app.example/"  + key;
						VolleyImageLoader.getInstance(MyProfileActivity.this).
								showImage(mRegisterAvatar, mAvatarUrl,
										R.drawable.default_avatar, 150, 150);
					} else {
						ToastUtil.show(MyProfileActivity.this, "上传失败");
					}
					dismissProgressDialog();
				}
			});
		}
	}

	/**
	 * 从相册获取照片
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
	 * 收集注册信息，注册
	 */
	private void register(String telNo, final String avatarUrl, final String nickName, String sex,
	                      String openId) {
		String url = "https://api.app.example/v1/user/appuser/register";
		// The common parameters come from the application's global object and the map is then
		// filled with the registration fields.
		Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
		params.put("telNo", telNo);
		// Registration always sends a session id of "0"; the real session id comes back in the
		// response.
		params.put("sessionId", "0");
		params.put("photo", avatarUrl);
		params.put("nickName", nickName);
		params.put("sex", sex);
		params.put("thirdToken", openId);
		LogUtils.d(TAG, url);
		VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.e(TAG, response);
				// The progress dialog closes before parsing, so a malformed response only prints a
				// stack trace and leaves the form open.
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
                	int status = jsonObject.optInt("status");
					// Status 1 means success; the session id and user id are read from data.item
					// and any missing key lands in the JSONException handler before the user is
					// saved.
					if (status == 1) {
                		JSONObject data = jsonObject.getJSONObject("data");
						JSONObject item = data.getJSONObject("item");
						mNickName = nickName;

						UserInfoPreference preference = new UserInfoPreference(MyProfileActivity.this);
						// The saved sex is read again from the radio button with the same rule as
						// the request, female "0" and otherwise "1".
						preference.saveInfo(mNickName, mTelNo,
                				item.getString("sessionId"), mAvatarUrl,
		                        item.getInt("userId"), mRbFemale.isChecked() ? "0" : "1", "", "", "", "", "");
						preference.saveNickName(mNickName);
						preference.apply();

						Intent intent = new Intent();
						intent.setClass(MyProfileActivity.this, MainActivity.class);
						// Clearing the task with a new task drops this screen and the login
						// screens, so Back from the main screen does not return here.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
                	} else {
                		// Failure handling is delegated first, then the server's msg text is
                		// shown; a response without msg throws and the toast is skipped.
                		RequestFailedTool.OnFailedTool(MyProfileActivity.this, response);
						ToastUtil.show(MyProfileActivity.this, jsonObject.getString("msg"));
                	}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(volleyError));
				dismissProgressDialog();
				ToastUtil.show(MyProfileActivity.this, "提交失败");
			}
		});
		VolleyController.getInstance(this).addToQueue(request);

	}

	private void getPhotoFromCamera() {
		// A timestamp name keeps each capture distinct so earlier cached photos are not
		// overwritten.
		imageName = System.currentTimeMillis() + ".jpg";
		String path;
		if (Environment.getExternalStorageState().equals(Environment
				.MEDIA_MOUNTED)) {
			path = FileUtils.getExternalCacheDir(this) + File.separator;
		} else {
			path = FileUtils.getInternalCacheDir(this)
					+ File.separator;
		}
		IntentHelper.takePhoto(this, path, imageName, CAMERA_CODE);
	}

	public void getWeChatInfo () {
		String token = mLoginInfoPref.getAccessToken();
		String openId = mLoginInfoPref.getOpenId();

		String url = WXUSERINFOURL;

		final Map<String, String> params = new HashMap<>();
		// The WeChat access token and open id are both read from the login preferences saved
		// during WeChat login.
		params.put("access_token", token);
		params.put("openid", openId);

		VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String nickName = jsonObject.getString("nickname");
					try {
						// The nickname is turned back into its Latin-1 bytes and decoded as UTF-8,
						// which restores non-ASCII names if the response text was decoded as
						// Latin-1.
						byte[] nickBytes = nickName.getBytes("iso8859-1");
						String nickName_utf8 = new String(nickBytes, "utf-8");
						mNickName = nickName_utf8;
						mEtNickName.setText(mNickName);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String avatarUrl = jsonObject.getString("headimgurl");
					// 去掉末尾的尺寸标记，换成 96 尺寸的头像
					String img = avatarUrl.substring(0, avatarUrl.length() - 1);
					String userAvatarThumb = img + "96";
					if (!TextUtils.isEmpty(userAvatarThumb)) {
						mAvatarUrl = userAvatarThumb;
					} else {
						mAvatarUrl = img;
					}
					// Sex 1 selects male and sex 2 selects female. Other values leave the radio
					// group as it was.
					if (jsonObject.getInt("sex") == 1) {
						mRbMale.setChecked(true);
					} else if (jsonObject.getInt("sex") == 2) {
						mRbFemale.setChecked(true);
					}
					// The avatar view loads the third-party image at 150 by 150, using the default
					// avatar until it arrives.
					VolleyImageLoader.getInstance(MyProfileActivity.this).
							showImage(mRegisterAvatar, mAvatarUrl,
									R.drawable.default_avatar, 150, 150);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure only shows a toast, leaving the form blank for manual entry.
				ToastUtil.show(MyProfileActivity.this, getString(R.string.network_error));
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
			}
		});
		VolleyController.getInstance(this).addToQueue(request);
	}

	public void getWeiboInfo () {
		// Nothing is requested without a valid Weibo session; the uid string is parsed to a long
		// for the users API.
		if (mAccessToken != null && mAccessToken.isSessionValid()) {
			long uid = Long.parseLong(mAccessToken.getUid());
			mUsersAPI.show(uid, mListener);
		}
	}

	/**
	 * Fills the form from the Weibo profile, in the same way the WeChat callback fills it from its
	 * JSON.
	 */
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			if(!TextUtils.isEmpty(response)) {
				LogUtil.i(TAG, response);
				// 调用 User #parse 将JSON串解析成User对象
				User user = User.parse(response);
				if (user != null) {
					mNickName = user.screen_name;
					mEtNickName.setText(mNickName);
					// Gender "m" selects male and every other value selects female.
					if (user.gender.equals("m")) {
						mRbMale.setChecked(true);
					} else {
						mRbFemale.setChecked(true);
					}
					// The high-resolution avatar address is used, and a later photo upload can
					// still replace it.
					mAvatarUrl = user.avatar_hd;
					VolleyImageLoader.getInstance(MyProfileActivity.this).
							showImage(mRegisterAvatar, mAvatarUrl,
									R.drawable.default_avatar, 150, 150);
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// Weibo errors are logged only, so the form stays empty and the user fills it in by
			// hand.
			LogUtil.e(TAG, e.getMessage());
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
		}
	};
}
