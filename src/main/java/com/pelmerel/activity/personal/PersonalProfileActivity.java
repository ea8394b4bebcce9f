/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, area, signature, phone
 * and the default receiving address. onCreate binds the views and asks the server for the profile.
 * Each onResume registers with PerferHelper and repaints from the locally stored
 * UserInfoPreference. Server replies come back through UpdateData, keyed by request path. Each
 * edit returns a value from a sub-screen or dialog; the value is shown, sent through
 * uploadUserInfoToServer and saved to the preference. A new avatar goes from album or camera to a
 * crop screen, then to an image upload whose completion callback stores the new URL.
 */
package com.pelmerel.activity.personal;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.pelmerel.R;
import com.pelmerel.activity.discover.ReceiveAddressActivity;
import com.pelmerel.beans.BaseBean;
import com.pelmerel.beans.UserInfoBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.global.GlobalObject;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.LocationManagerUtil;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.UploadImg;
import com.pelmerel.utils.UserInfoPreference;
import com.pelmerel.views.CircleImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own click listener for the page and for every dialog button, its own
 * PerferHelper data callback, upload completion handler and AMap location listener, so all results
 * arrive on methods of this one instance.
 */
public class PersonalProfileActivity extends BaseActivity implements
		View.OnClickListener, PerferHelper.UIInterface, UpCompletionHandler,AMapLocationListener {

	private LinearLayout mHeadLayout;// 头像
	private LinearLayout mNickNameLayout;// 昵称
	private LinearLayout mGenderLayout;// 性别
	private LinearLayout mAreaLayout;// 所在地区
	private LinearLayout mSignatureLayout;// 个性签名
	private LinearLayout mChangePasswordLayout;// 修改密码
	private ImageView title_back;
	private TextView mTitleTextView;
	private TextView mLogoutTextView;
	private CircleImageView mHeadImageView;
	private TextView mNickNameTextView;
	private TextView mGenderTextView;
	private TextView mAreaTextView;
	private TextView mSignatureTextView;
	private TextView mPhoneTextView;
	/** 修改性别dialog */
	private Dialog mGenderDialog;
	private TextView mGenderMan;
	private TextView mGenderFemale;
	private Dialog mLogoutDialog;
	private TextView mTitle;
	private Button mLogoutCancel;
	private Button mLogoutConfirm;
	/**
	 * Read only inside MyLocationListener, which unregisters itself through it when a fix arrives.
	 */
	private LocationManagerUtil lm;
	private MyLocationListener myLocationListener;
	/**
	 * Written by both location callbacks with the city name they received, before that name is
	 * checked for emptiness.
	 */
	private String cityName;
	// 修改头像dialog
	private Dialog mHeadDialog;
	private TextView mAlbum;
	private TextView mCapture;
	private TextView mCancel;
	/**
	 * Names the folder placed under the storage root in getImageCachePath.
	 */
	private final String m_appName = "pelmerel";// App名称

	/**
	 * Created in initDatas and passed to the MediaStore insert in openCamera; that insert returns
	 * the row Uri the camera writes into.
	 */
	private ContentValues values = null;// 用来保存拍照后的图片
	private Uri photoUri;// 待裁剪原图的地址Uri
	/**
	 * Set only in openCamera and read back when the camera returns, because a capture started with
	 * EXTRA_OUTPUT writes to this Uri and its result intent need not carry the picture.
	 */
	private Uri imageUri;// 拍照后图片保存的地址Uri
	/**
	 * Request codes matched in onActivityResult; each must differ from the others because that
	 * method picks its branch by code and RESULT_OK alone.
	 */
	private final int REQUEST_CHANGE_NICK = 101;
	private final int REQUEST_CHANGE_SIGN = 102;
	private final int REQUEST_OPEN_ALBUM = 103;
	private final int REQUEST_OPEN_CAMERA = 104;
	private final int REQUEST_CROP_PICTURE = 105;
	private final int REQUEST_RECEIVE_ADDRESS = 106;

	/**
	 * Created in initDatas, so it stays null until the first onResume; every method that reads it
	 * runs after that.
	 */
	private UserInfoPreference mUserInfoPreference;
	private DisplayImageOptions options;

	private LinearLayout mManagerReceiveAddressLayout;
	private LinearLayout mReceiveAddressLayout;
	private TextView mAddressLayoutText;
	private TextView mReceiveGoodsName;// 收货人姓名
	private TextView mReceiveGoodsPhone;// 收货人电话
	private TextView mReceiveGoodsAddress;// 收货人地址
	/**
	 * Obtained when the area row is tapped; this activity is passed in as the listener, so results
	 * reach onLocationChanged(AMapLocation).
	 */
	private LocationManagerProxy mLocationManagerProxy;
	private LinearLayout mReceiveLayout;// 收货人信息容器view
	private File mFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_profile);
		initViews();
		getUserInfoFromServer();

	}

	/**
	 * Binds the title bar and the profile rows. Each clickable row gets this activity as its
	 * listener, so onClick tells them apart by view id.
	 */
	private void initViews() {
		View title_bar = findViewById(R.id.personal_profile_title);
		title_back = (ImageView) title_bar.findViewById(R.id.iv_back_zzx);
		mTitleTextView = (TextView) title_bar.findViewById(R.id.tv_title_zzx);
		mTitleTextView.setText("我的资料");
		mTitleTextView.setTextColor(0xFF242424);
		title_back.setOnClickListener(this);
		mHeadLayout = (LinearLayout) findViewById(R.id.personalprofile_head);
		mNickNameLayout = (LinearLayout) findViewById(R.id.personalprofile_nickname);
		mGenderLayout = (LinearLayout) findViewById(R.id.personalprofile_gender);
		mAreaLayout = (LinearLayout) findViewById(R.id.personalprofile_area);
		mSignatureLayout = (LinearLayout) findViewById(R.id.personalprofile_signature);
		mChangePasswordLayout = (LinearLayout) findViewById(R.id.personalprofile_change_password);
		mManagerReceiveAddressLayout = (LinearLayout) findViewById(R.id.personalprofile_receive_gooods_manager);
		mReceiveAddressLayout = (LinearLayout) findViewById(R.id.personalprofile_receive_gooods);
		mReceiveLayout = (LinearLayout) findViewById(R.id.personal_profile_receive_layout);
		mHeadImageView = (CircleImageView) findViewById(R.id.personal_head);
		mNickNameTextView = (TextView) findViewById(R.id.personal_nick);
		mGenderTextView = (TextView) findViewById(R.id.personal_gender);
		mAreaTextView = (TextView) findViewById(R.id.personal_area);
		mSignatureTextView = (TextView) findViewById(R.id.personal_signature);
		mPhoneTextView = (TextView) findViewById(R.id.personal_phone);
		mLogoutTextView = (TextView) findViewById(R.id.personal_logout);
		mReceiveGoodsName = (TextView) findViewById(R.id.personal_receive_goods_name);
		mReceiveGoodsPhone = (TextView) findViewById(R.id.personal_receive_goods_phone);
		mReceiveGoodsAddress = (TextView) findViewById(R.id.personal_receive_address);
		mAddressLayoutText = (TextView) findViewById(R.id.personalprofile_receive_gooods_manager_text);
		mHeadLayout.setOnClickListener(this);
		mNickNameLayout.setOnClickListener(this);
		mGenderLayout.setOnClickListener(this);
		mAreaLayout.setOnClickListener(this);
		mSignatureLayout.setOnClickListener(this);
		mChangePasswordLayout.setOnClickListener(this);
		mLogoutTextView.setOnClickListener(this);
		mManagerReceiveAddressLayout.setOnClickListener(this);
	}

	/**
	 * Rebuilds the ContentValues, the preference wrapper and the avatar display options on every
	 * call, then repaints from local data. The default avatar is shown while loading, for an empty
	 * URL and on failure.
	 */
	private void initDatas() {
		values = new ContentValues();
		mUserInfoPreference = new UserInfoPreference(this);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar).cacheInMemory(true)
				.cacheOnDisk(true).resetViewBeforeLoading(false).build();
		initPersonalProfileDatas();
	}

	/**
	 * Fills the views from the locally saved profile, not from the server. A sex value of "0"
	 * shows 女, "1" shows 男 and any other value leaves the label blank. With no saved address, the
	 * area shows city and county from GetLocationCoordinateUtil joined by one space.
	 */
	private void initPersonalProfileDatas() {
		ImageLoaderUtil.getInstance(this).displayImage(
				mUserInfoPreference.getPhotoUrl(), mHeadImageView, options);
		mNickNameTextView.setText(mUserInfoPreference.getNick());
		if ("0".equals(mUserInfoPreference.getSex())) {// 0代表女
			mGenderTextView.setText("女");
		} else if ("1".equals(mUserInfoPreference.getSex())) {// 1代表男
			mGenderTextView.setText("男");
		} else {
			mGenderTextView.setText("");
		}
		if(mUserInfoPreference.getAddress()!=null){
			mAreaTextView.setText(mUserInfoPreference.getAddress());
		}else{
			mAreaTextView.setText(GetLocationCoordinateUtil.getCityName(PersonalProfileActivity.this) + " "
					+ GetLocationCoordinateUtil.getCountyName(PersonalProfileActivity.this));
		}
		// An empty or null signature shows the 未填写 placeholder instead of a blank line.
		mSignatureTextView.setText(TextUtils.isEmpty(mUserInfoPreference
				.getSign()) ? "未填写" : mUserInfoPreference.getSign());
		mPhoneTextView.setText(mUserInfoPreference.getMobile());
		initAddress();
	}

	/**
	 * The receiver block is shown only when name, address and phone are all non-empty. If only one
	 * is missing, for example an empty phone, the whole block is hidden.
	 */
	private void initAddress() {
		String name = mUserInfoPreference.getReceiveDefAddressName();
		String address = mUserInfoPreference.getReceiveDefAddress();
		String phone = mUserInfoPreference.getReceiveDefAddressTelNo();
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(address)
				&& !TextUtils.isEmpty(phone)) {
			mReceiveLayout.setVisibility(View.VISIBLE);
			mReceiveGoodsName.setText(name);
			mReceiveGoodsPhone.setText(phone);
			mReceiveGoodsAddress.setText(address);
		} else {
			mReceiveLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so values saved there are the ones initDatas
		// repaints right after a sub-screen closes.
		PerferHelper.RegisterUi(this);
		initDatas();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PerferHelper.unRegisterUi(this);
	}

	/**
	 * One handler serves the page rows and the buttons of the gender, head and logout dialogs, so
	 * their view ids must stay distinct.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_zzx:// 返回按钮
			finish();
			break;
		case R.id.personalprofile_head: // 个人头像
			showHeadDialog();
			break;
		case R.id.personalprofile_nickname: // 个人昵称
			Intent mIntent = new Intent(PersonalProfileActivity.this,
					PersonalNickActivity.class);
			mIntent.putExtra("name", mUserInfoPreference.getNick());
			startActivityForResult(mIntent, REQUEST_CHANGE_NICK);
			break;
		case R.id.personalprofile_gender: // 个人性别
			showGenderDialog();
			break;
		case R.id.personalprofile_area: // 个人所在地区
			// Starts an AMap location request with the provider string, time value and distance
			// shown. The result arrives in onLocationChanged(AMapLocation).
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			mLocationManagerProxy.requestLocationData(
					"lbs", -1L, 15.0F, this);
			mLocationManagerProxy.setGpsEnable(true);
			break;
		case R.id.personalprofile_signature: // 个性签名
			Intent mIntentSign = new Intent(PersonalProfileActivity.this,
					PersonalSignActivity.class);
			startActivityForResult(mIntentSign, REQUEST_CHANGE_SIGN);
			break;
		case R.id.personalprofile_receive_gooods_manager:// 点击收货信息界面
			Intent intent = new Intent(PersonalProfileActivity.this,
					ReceiveAddressActivity.class);
			startActivityForResult(intent, REQUEST_RECEIVE_ADDRESS);
			break;
		case R.id.personalprofile_change_password:// 点击修改密码
			Intent intentChange = new Intent(PersonalProfileActivity.this,
					PersonalChangePasswordActivity.class);
			startActivity(intentChange);
			break;
		case R.id.personal_logout: // 退出登录
			showLogoutDialog();
			break;
		case R.id.cancel: // 取消退出登录
			hideLogoutDialog();
			break;
		case R.id.confirm:// 确认退出登录
			Logout();
			break;
		// A gender choice updates the dialog icons, the label, the server and the preference in
		// that order, then closes the dialog. The codes "1" for 男 and "0" for 女 match the ones
		// initPersonalProfileDatas and updateUserInfo read.
		case R.id.gender_man: // 男
			setGenderDrawable(1);
			mGenderTextView.setText("男");
			uploadUserInfoToServer("sex", "1");
			mUserInfoPreference.saveSex("1");
			mUserInfoPreference.apply();
			hideGenderDialog();
			break;
		case R.id.gender_female: // 女
			setGenderDrawable(0);
			mGenderTextView.setText("女");
			uploadUserInfoToServer("sex", "0");
			mUserInfoPreference.saveSex("0");
			mUserInfoPreference.apply();
			hideGenderDialog();
			break;
		case R.id.personal_capture:// 拍照
			hideHeadDialog();
			openCamera();
			break;
		case R.id.personal_album:// 打开相册
			hideHeadDialog();
			openAlbum();
			break;
		case R.id.personal_cancel:// 取消
			hideHeadDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK&&requestCode==REQUEST_CHANGE_NICK){
			if(data==null){
				return;
			}
			String nickName=data.getStringExtra("nickname");
			mNickNameTextView.setText(nickName);
			uploadUserInfoToServer("nickName", nickName);
			mUserInfoPreference.saveNickName(nickName);
			mUserInfoPreference.apply();
		}else if (resultCode==RESULT_OK&&requestCode==REQUEST_CHANGE_SIGN) {
			if(data==null){
				return;
			}
			String sign=data.getStringExtra("sign");
			mSignatureTextView.setText(TextUtils.isEmpty(sign) ? "未填写" : sign);
			// The label gets the placeholder, but the server and the preference receive the raw
			// value, which may be empty.
			uploadUserInfoToServer("signature", sign);
			mUserInfoPreference.saveSign(sign);
			mUserInfoPreference.apply();
		}else if(resultCode==RESULT_OK&&requestCode==REQUEST_OPEN_ALBUM){// 选择照片
			if(data==null){
				return;
			}
			// The album hands back the chosen image Uri; cropping it leads to the
			// REQUEST_CROP_PICTURE branch and then setHeadPicture.
			startPhotoZoom(data.getData());// 开始对图片进行裁剪处理
		}else if (resultCode==RESULT_OK&&requestCode==REQUEST_OPEN_CAMERA) {// 照相机程序返回的,再次保存被裁剪的图片
			startPhotoZoom(imageUri);
		}else if (resultCode==RESULT_OK&&requestCode==REQUEST_CROP_PICTURE) {
			if(data==null){
				return ;
			}
			setHeadPicture(data);
		}else if(resultCode==RESULT_OK&&requestCode==REQUEST_RECEIVE_ADDRESS){//收货地点改变了
			// Repaints only the receiver block, from values in the preference.
			initAddress();
		}
		
	}

	/** 调用系统修改性别dialog */
	private void showGenderDialog() {
		// Builds a new dialog on each call and binds mGenderMan and mGenderFemale before
		// setGenderDrawable, which writes to both. The current gender is read from the label text:
		// 男 gives 1, 女 gives 0, anything else gives 2.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_personal_gender, null);
		mGenderMan = (TextView) view.findViewById(R.id.gender_man);
		mGenderFemale = (TextView) view.findViewById(R.id.gender_female);
		mGenderMan.setOnClickListener(this);
		mGenderFemale.setOnClickListener(this);
		mGenderDialog = DialogCreator.createNormalDialog(this, view,
				DialogCreator.Position.CENTER);
		if ("男".equals(mGenderTextView.getText())) {
			setGenderDrawable(1);
		} else if ("女".equals(mGenderTextView.getText())) {
			setGenderDrawable(0);
		} else {
			setGenderDrawable(2);
		}
		mGenderDialog.show();
	}

	private void hideGenderDialog() {
		if (mGenderDialog != null) {
			mGenderDialog.dismiss();
		}
	}

	/** 修改性别dialog初始化或点击后改变性别设置 */
	private void setGenderDrawable(int status) {
		/** 男 */
		if (status == 1) {
			// setCompoundDrawables draws nothing until bounds are set, so each drawable gets
			// bounds of its minimum size first. The chosen gender shows its plain icon and the
			// other option its _per icon; status 2, for no gender, shows _per on both.
			Drawable drawableTop = getResources().getDrawable(
					R.drawable.male_icon);
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(),
					drawableTop.getMinimumHeight());
			mGenderMan.setCompoundDrawables(null, null, drawableTop, null);
			drawableTop = getResources().getDrawable(R.drawable.female_icon_per);
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(),
					drawableTop.getMinimumHeight());
			mGenderFemale
					.setCompoundDrawables(null, null, drawableTop, null);
			/** 女 */
		}else if(status==0){
			Drawable drawableTop = getResources().getDrawable(
					R.drawable.male_icon_per);
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(),
					drawableTop.getMinimumHeight());
			mGenderMan.setCompoundDrawables(null, null, drawableTop, null);
			drawableTop = getResources().getDrawable(R.drawable.female_icon);
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(),
					drawableTop.getMinimumHeight());
			mGenderFemale
					.setCompoundDrawables(null, null, drawableTop, null);
		} else{
			/** 性别未填写 */
			Drawable drawableTop = getResources().getDrawable(
					R.drawable.male_icon_per);
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(),
					drawableTop.getMinimumHeight());
			mGenderMan.setCompoundDrawables(null, null, drawableTop, null);
			drawableTop = getResources().getDrawable(R.drawable.female_icon_per);
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(),
					drawableTop.getMinimumHeight());
			mGenderFemale
					.setCompoundDrawables(null, null, drawableTop, null);
		}
	}

	/** 调用系统退出登录dialog */
	private void showLogoutDialog() {
		// Unlike the gender and head dialogs, this one is built once and reused. Its buttons carry
		// the ids cancel and confirm, which onClick handles.
		if (mLogoutDialog == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.dialog_log_out_confirm, null);
			mTitle = (TextView) view.findViewById(R.id.title_text);
			mLogoutCancel = (Button) view.findViewById(R.id.cancel);
			mLogoutConfirm = (Button) view.findViewById(R.id.confirm);
			mTitle.setText("您确定要退出登录吗?");
			mLogoutCancel.setOnClickListener(this);
			mLogoutConfirm.setOnClickListener(this);
			mLogoutDialog = DialogCreator.createNormalDialog(this, view,
					DialogCreator.Position.CENTER);
		}
		mLogoutDialog.show();
	}

	private void hideLogoutDialog() {
		if (mLogoutDialog != null) {
			mLogoutDialog.dismiss();
		}
	}

	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		if (info == null || !info.isOK() || key == null) {
			dismissProgressDialog();
			ToastUtil.show(this, "上传失败");
			return;
		}
		uploadUserInfoToServer("photoUrl", "http://images.spotnet.example/" + key);
		mUserInfoPreference.savePhoto("http://images.spotnet.example/" + key);
		mUserInfoPreference.apply();
		VolleyImageLoader.getInstance(this).showImage(mHeadImageView,
				"http://images.spotnet.example/" + key, R.drawable.default_avatar,
				150, 150);
		dismissProgressDialog();
	}
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null&&aMapLocation.getAMapException().getErrorCode() == 0) {
			Double currentLat = aMapLocation.getLatitude();// 纬度
			Double currentLng = aMapLocation.getLongitude();// 经度
			cityName = aMapLocation.getCity();
			if (currentLat == Double.MIN_VALUE || currentLng == Double.MIN_VALUE // 如果未获取到城市或者未获取到精度纬度
					|| TextUtils.isEmpty(cityName)) {
				ToastUtil.show(this,
						"定位失败,默认" + GetLocationCoordinateUtil.getCityName(this));
				mAreaTextView
						.setText(GetLocationCoordinateUtil.getCityName(this));
			} else {
				ToastUtil.show(this, "定位成功");
				mAreaTextView.setText(cityName);
			}
			uploadUserInfoToServer("address", mAreaTextView.getText().toString());
			mUserInfoPreference.saveAddress(mAreaTextView.getText().toString());
			mUserInfoPreference.apply();
		} else {
			// 定位失败作为默认值
			Log.e("AmapErr","Location ERR:" + (aMapLocation == null ? "null"
					: aMapLocation.getAMapException().getErrorCode()));
			ToastUtil.show(this,
					"定位失败,默认" + GetLocationCoordinateUtil.getCityName(this));
		}
	}
	
	/**
	 * Required by the listener interface; only the AMapLocation overload above acts on a result.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Rebuilds a bottom dialog on every call. Its three options go through onClick, which closes
	 * the dialog before it opens the camera or the album.
	 */
	private void showHeadDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_personal_head, null);
		mAlbum = (TextView) view.findViewById(R.id.personal_album);
		mCapture = (TextView) view.findViewById(R.id.personal_capture);
		mCancel = (TextView) view.findViewById(R.id.personal_cancel);
		mAlbum.setOnClickListener(this);
		mCapture.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mHeadDialog = DialogCreator.createNormalDialog(this, view,
				DialogCreator.Position.BOTTOM);
		mHeadDialog.show();
	}

	private void hideHeadDialog() {
		if (mHeadDialog != null) {
			mHeadDialog.dismiss();
		}
	}

	/**
	 * 打开相册
	 */
	private void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, REQUEST_OPEN_ALBUM); // 跳转到系统相册程序
	}

	/**
	 * 启动相机程序
	 */
	private void openCamera() {
		// Starts the camera only when external storage is mounted. A new MediaStore row is
		// inserted first and its Uri passed as EXTRA_OUTPUT, so the photo lands there and can be
		// cropped from imageUri later. Any exception ends the method without starting the camera.
		try {
			System.gc();
			String state = Environment.getExternalStorageState(); // 判断SD卡存在状态
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				imageUri = PersonalProfileActivity.this.getContentResolver()
						.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra("return-data", false);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, REQUEST_OPEN_CAMERA); // 跳转到相机程序
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 得到图片缓存目录
	 * 
	 * @return
	 */
	private String getImageCachePath() {
		String strRootPath;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			strRootPath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + m_appName;
		} else {
			strRootPath = getCacheDir().getAbsolutePath() + File.separator
					+ m_appName;
		}

		// The result has the form "<root>/pelmerel/img". The root is external storage when it
		// is mounted, otherwise the app cache directory. The directory is created if it is absent.
		strRootPath += File.separator + "img"; // 图片目录

		File fileDir = new File(strRootPath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		return strRootPath;
	}

	/**
	 * 裁剪图片方法实现
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a 1:1 crop scaled to 300 by 300. With return-data true the
		// bitmap comes back inline, and setHeadPicture reads it from the data extra.
		photoUri = uri; // 保存原图信息
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP_PICTURE);
	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setHeadPicture(Intent picdata) {
		// Nothing happens when the extras or the bitmap are missing. The avatar shows the cropped
		// bitmap at once while the upload runs; the server URL is recorded only later, in
		// complete.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				uploadHeadPicture(photo);
				mHeadImageView.setImageBitmap(photo);
			}
		}
	}
	
	/**
	 * 上传头像
	 * @param photo
	 */
	private void uploadHeadPicture(Bitmap photo) {
		// startImgTask receives this activity as the UpCompletionHandler, so complete runs when
		// the upload ends. The progress dialog opened here is dismissed there on both the failure
		// and success paths.
		new UploadImg(this, photo).startImgTask("android_head_pic", this);
		showProgressDialog("上传中，请稍候...", true);
	}

	/**
	 * 从服务器获取个人资料信息
	 */
	private void getUserInfoFromServer() {
		// UpdateData matches the reply by this path string, so the two literals must stay
		// identical.
		Map<String, String> map = GlobalObject.getInstance(this)
				.getCommomParams();
		DataHelper.requestData(this, "/user/appuser/getUserInfo", map);
	}

	/**
	 * 上传修改信息到服务器
	 * 
	 * @param modifyInfoValue
	 *            --要修改的属性名（字符串类型），如修改用户的昵称即nickName，修改用户城市即address，其它依类推
	 * @param value
	 *            --要修改字段的值
	 */
	private void uploadUserInfoToServer(String modifyInfoValue, String value) {
		// Each call sends one field: modifyInfo names it and modifyValue carries the new value.
		// For example, ("sex", "1") adds modifyInfo=sex and modifyValue=1 to the common
		// parameters. A reply with status 1 only shows a toast; callers save local state whatever
		// the outcome.
		Map<String, String> map = GlobalObject.getInstance(this)
				.getCommomParams();
		map.put("modifyInfo", modifyInfoValue);
		map.put("modifyValue", value);
		DataHelper.requestData(this, "/user/appuser/updateUserInfo", map);
	}

	/**
	 * 更新个人资料
	 * 
	 * @param bean
	 *            --个人资料JOSN数据转换的实体类
	 */
	private void updateUserInfo(UserInfoBean bean) {
		// Puts server values straight into the views without saving them to the preference, so the
		// next onResume repaints from local data. Sex codes and the area fallback match
		// initPersonalProfileDatas, but the signature is shown as given, with no 未填写 placeholder.
		if (bean.data.appUser != null) {
			ImageLoaderUtil.getInstance(this).displayImage(
					bean.data.appUser.photoUrl, mHeadImageView, options);
			mNickNameTextView.setText(bean.data.appUser.nickName);
			if ("0".equals(bean.data.appUser.sex)) {// 0代表女
				mGenderTextView.setText("女");
			} else if ("1".equals(bean.data.appUser.sex)) {// 1代表男
				mGenderTextView.setText("男");
			} else {
				mGenderTextView.setText("");
			}
			if(bean.data.appUser.address != null){
				mAreaTextView.setText(bean.data.appUser.address);
			}else{
				mAreaTextView.setText(GetLocationCoordinateUtil.getCityName(PersonalProfileActivity.this) + " "
						+ GetLocationCoordinateUtil.getCountyName(PersonalProfileActivity.this));
			}
			mSignatureTextView.setText(bean.data.appUser.signature);
			mPhoneTextView.setText(bean.data.appUser.telNo);
		}
	}

	@Override
	public void UpdateData(String url, String httpString) {
		if (url.equals("/user/appuser/getUserInfo")) {
			if (httpString != null) {
				UserInfoBean bean = GsonUtils.json2Bean(httpString,
						UserInfoBean.class);
				if (bean != null && bean.data != null) {
					if (bean.status == 1) {
						updateUserInfo(bean);
					} else {
						RequestFailedTool.OnFailedTool(this, httpString);
					}
				}
			}
		} else if (url.equals("/user/appuser/updateUserInfo")) {
			if (httpString != null) {
				BaseBean bean = GsonUtils.json2Bean(httpString, BaseBean.class);
				if (bean != null) {
					if (bean.status == 1) {
						ToastUtil.show(this, "修改个人资料成功");
					}
				}
			}
		}else if(url.equals("/user/appuser/loginOut")){
			if (httpString != null) {
				BaseBean bean = GsonUtils.json2Bean(httpString, BaseBean.class);
				if (bean != null) {
					if (bean.status == 1) {
						ToastUtil.show(this, "退出登录成功");
						// Keeps the mobile number across logout: it is read first, the preference
						// is cleared, then the number is saved back. The screen then closes and a
						// signal_refresh event is posted on the default EventBus.
						UserInfoPreference userInfoPreference = new UserInfoPreference(this);
						String mobile = userInfoPreference.getMobile();
						mUserInfoPreference.clear();
						userInfoPreference.saveMobile(mobile).apply();
						finish();
						EventBus.getDefault().post("signal_refresh");
					} else {
						// On a failed logout only the dialog closes, and local profile data is
						// left untouched.
						hideLogoutDialog();
					}
				}
			}
		}
	}

	/**
	 * Sends the stored session id with the common parameters. The reply is handled in the loginOut
	 * branch of UpdateData.
	 */
	private void Logout() {
		Map<String, String> map = GlobalObject.getInstance(this)
				.getCommomParams();
		map.put("sessionId", mUserInfoPreference.getSessionId());
		DataHelper.requestData(this, "/user/appuser/loginOut", map);
	}

	/**
	 * Baidu location callback that unregisters itself through lm on the first fix. It then applies
	 * the same city-or-fallback rule as onLocationChanged. A null location only toasts and leaves
	 * the label as it was.
	 */
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			lm.unRegisterLocationListener(myLocationListener);
			if (location == null) {
				ToastUtil.show(PersonalProfileActivity.this, "定位失败,默认"
						+ GetLocationCoordinateUtil
								.getCityName(PersonalProfileActivity.this));
			} else {
				Double currentLat = location.getLatitude();// 纬度
				Double currentLng = location.getLongitude();// 经度
				cityName = location.getCity();
				if (currentLat == Double.MIN_VALUE
						|| currentLng == Double.MIN_VALUE
						|| TextUtils.isEmpty(cityName)) {
					ToastUtil.show(PersonalProfileActivity.this, "定位失败,默认"
							+ GetLocationCoordinateUtil
									.getCityName(PersonalProfileActivity.this));
					mAreaTextView
							.setText(GetLocationCoordinateUtil
									.getCityName(PersonalProfileActivity.this));
				} else {
					ToastUtil.show(PersonalProfileActivity.this, "定位成功");
					mAreaTextView.setText(cityName);
				}
				uploadUserInfoToServer("address", mAreaTextView.getText()
						.toString());
				mUserInfoPreference.saveAddress(mAreaTextView.getText()
						.toString());
			}
		}
	}
}
