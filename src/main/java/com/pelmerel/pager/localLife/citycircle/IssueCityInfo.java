/*
 * Lets the user compose a city-circle post from up to nine photos and a text of at most 600
 * characters. Tapping a grid slot stores its index in currentIndex, then either opens a preview of
 * the filled photos or shows a panel for the camera or the gallery. onActivityResult decodes the
 * chosen image, starts a thread that writes it into AppConfig.imageDir, and fills the slot at
 * currentIndex. publish checks the input, builds a CityCircleItem from stored user data, location
 * helpers and the filled slots, and hands it to PortalActivity.cityCircleData. onCreate must run
 * before any handler, because it builds the nine PhotoSlot entries that every other method indexes
 * without null checks.
 */
package com.pelmerel.pager.localLife.citycircle;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.pelmerel.R;
import com.pelmerel.bean.CityCircleItem;
import com.pelmerel.bean.CityCircleNine;
import com.pelmerel.util.ActivityStatsTracker;
import com.pelmerel.util.ImageUtils;
import com.pelmerel.utils.DialogHintView;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.SharedPreferencesUtil;
import com.pelmerel.utils.ToastUtil;
import com.studio.jframework.utils.BitmapUtils;
import com.fenredor.config.AppConfig;
import com.fenredor.activity.PortalActivity;
import com.fenredor.activity.ShowImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for every slot, button and the text box, and onClick
 * tells them apart by view id.
 */
public class IssueCityInfo extends Activity implements OnClickListener, OnFocusChangeListener {

	/*
	操作说明: openCamera,openGallery：打开相机拍照,打开相册选择图片
	onActivityResult：获取拍照或相册传来的图片路径,对缩图进行处理
	 */
	public static String getPathFromUri(Context context, Uri uri) {//这里用了url
		// Asks the media store for the DATA column of the uri and returns that column from the
		// first row. loadInBackground runs synchronously on the calling thread here, and the
		// cursor is closed before the path is returned.
		String[] proj = {MediaStore.Images.Media.DATA};
		CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}


	private ImageView backButton;
	private RelativeLayout pickerPanel;
	public EditText contentInput;
	public ImageView photoSlot1;
	public ImageView photoSlot2;
	public ImageView photoSlot3;
	public ImageView photoSlot4;
	public ImageView photoSlot5;
	public ImageView photoSlot6;
	public ImageView photoSlot7;
	public ImageView photoSlot8;
	public ImageView photoSlot9;
	public RelativeLayout headerLayout;
	public RelativeLayout extraRowOne;
	public RelativeLayout extraRowTwo;
	public RelativeLayout submitButton;
	public TextView locationText;
	/**
	 * Each REQUEST_ value is passed to startActivityForResult and matched again in
	 * onActivityResult, so each one must stay distinct.
	 */
	private final int REQUEST_PICK = 1000;
	private final int REQUEST_CAPTURE = 1001;
	private final int REQUEST_RESERVED = 1002;
	private final int REQUEST_GALLERY = 1003;
	private final int REQUEST_MULTI_PICK = 1004;
	private final int REQUEST_PREVIEW = 1005;
	private final int REQUEST_CROP = 1006;
	private final int REQUEST_EDIT = 1007;
	/**
	 * editState starts at STATE_DRAFT. The first tap on the text box or on a slot moves it to
	 * STATE_EDIT and sets isDirty.
	 */
	private final int STATE_NONE = 0;
	private final int STATE_VIEW = 1;
	private final int STATE_EDIT = 2;
	private final int STATE_DRAFT = 3;
	public boolean isBusy = false;
	/**
	 * Slot i matches the i-th ImageView in the row-major grid built in onCreate: three slots per
	 * row, so slots 3 to 5 sit in extraRowOne and 6 to 8 in extraRowTwo.
	 */
	public PhotoSlot[] photoItems = new PhotoSlot[9];
	boolean hasPicture = false;
	/**
	 * This is the slot the next camera or gallery result fills. A slot tap sets it, and a multiple
	 * pick advances it once for each image.
	 */
	public int currentIndex = 0;

	private boolean isFirstLaunch = true;
	private boolean isSending = false;
	private long lastClickTime = 0L;
	private boolean isDirty = false;
	private int editState = STATE_DRAFT;
	private boolean fromCity = false;
	/**
	 * onCreate: inserts this media store row and passes it as the camera's output. It is read back
	 * when the capture result arrives without a data intent.
	 */
	private Uri cameraUri = null;
	private ContentValues imageValues = null;

	public CityCircleItem circleItem = null;
	/**
	 * Rebuilt on each preview from the imageUrl of every slot that holds a bitmap, in slot order.
	 */
	public java.util.List<String> imagePaths = new ArrayList<String>();


	// 根据已选图片数量显示第二、三行图片格子
	public void setExtraRowsVisibility(int activeCount) {
		// Shows the second row once more than two photos are counted and the third once more than
		// five: a count of 3 shows row two only, and a count of 6 shows both. Callers loop over
		// all nine slots, so the count from the last slot decides what is finally shown.
		if (activeCount > 2) {
			extraRowOne.setVisibility(View.VISIBLE);
		} else {
			extraRowOne.setVisibility(View.GONE);
		}
		if (activeCount > 5) {
			extraRowTwo.setVisibility(View.VISIBLE);
		} else {
			extraRowTwo.setVisibility(View.GONE);
		}
	}


	/**
	 * Uses flags 0 and needs the window token of a view that is currently attached.
	 */
	public void hideKeyboard(Context context, IBinder token) {
		((InputMethodManager)context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, 0);
	}


	public boolean publish() {
		// Returns false when the input view is null, when there is neither text nor a picture, or
		// when the trimmed text is longer than 600 characters; 601 characters, for example, shows
		// the length toast. It returns true only after the item has been handed over.
		if (contentInput != null) {
			String content = contentInput.getText().toString().trim();
			if (!this.hasPicture && content.equals("")) {
				ToastUtil.textToastBottom(this, "请发送文字内容或者图片！", ToastUtil.LENGTH_SHORT);
				return false;
			}

			content = contentInput.getText().toString().trim();
			if (content.length() > 600) {
				ToastUtil.textToastBottom(this, "当前文字内容长度超过600字！", ToastUtil.LENGTH_SHORT);
				return false;
			}
			else
			{
				// Reuses an item left from an earlier call. The exit paths reset it to null so
				// that the next post starts fresh.
				if (this.circleItem == null) {
					this.circleItem = new CityCircleItem();
				}
				circleItem.isNetworkItem = false;
				// The user id and nickname come from shared preferences through
				// PortalActivity.activityContext. The default nickname literal is used both when
				// the key is missing and when the stored value is empty.
				circleItem.createdUser = SharedPreferencesUtil.getStringData(PortalActivity.activityContext, "userId", "");
				circleItem.nickName = SharedPreferencesUtil.getStringData(PortalActivity.activityContext, "nickname", "fenredor");
				if (circleItem.nickName.equals("")) {
					circleItem.nickName = "fenredor";
				}
				String photoUrl = SharedPreferencesUtil.getStringData(PortalActivity.activityContext, "photoPath", "");
				if (!TextUtils.isEmpty(photoUrl)) {
					// Keeps what follows the last "fenredor/" (9 characters long):
					// "/sdcard/fenredor/head.png" becomes "head.png".
					int markerIndex = photoUrl.lastIndexOf("fenredor/");
					if (markerIndex >= 0) {
						photoUrl = photoUrl.substring(markerIndex + 9);
					}
				}
				circleItem.photoUrl = photoUrl;
				circleItem.content = content;
				// The location is read again at publish time, so it can differ from the header
				// text set in onCreate.
				circleItem.provice = GetLocationCoordinateUtil.getProvinceName(PortalActivity.activityContext);
				circleItem.city = GetLocationCoordinateUtil.getCityName(PortalActivity.activityContext);
				circleItem.town = GetLocationCoordinateUtil.getCountyName(PortalActivity.activityContext);
				circleItem.lng = GetLocationCoordinateUtil.getLongitudeString(PortalActivity.activityContext);
				circleItem.lat = GetLocationCoordinateUtil.getLatitudeString(PortalActivity.activityContext);

				circleItem.dateCreated = ImageUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");//获取系统时间

				// Empty slots are skipped, and the same imageUrl fills all four picture fields.
				// The list keeps slot order.
				for (int i = 0; i < photoItems.length; i++) {
					if (photoItems[i].imageUrl != null && !photoItems[i].imageUrl.equals("")) {
						CityCircleNine cityCircleNine = new CityCircleNine();
						cityCircleNine.picture = photoItems[i].imageUrl;
						cityCircleNine.smallPicture = photoItems[i].imageUrl;
						cityCircleNine.localPicture = photoItems[i].imageUrl;
						cityCircleNine.localSmallPicture = photoItems[i].imageUrl;
						circleItem.circlePicList.add(cityCircleNine);
					}
				}

				PortalActivity.cityCircleData.addCircleItem(circleItem, IssueCityInfo.this);
				return true;

			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		// The nine slot cases differ only in the index they store. currentIndex must be set before
		// togglePhotoPanel, which reads it.
		switch (v.getId()) {
			// These cases pass resource ids as menuId. Resource ids never equal a slot index from
			// 0 to 8, so only the slot cases can reach the preview branch.
			case R.id.issue_photo_button:
				openCamera();
				togglePhotoPanel(View.GONE, R.id.issue_photo_button);
				break;
			case R.id.issue_photo_gallery:
				openGallery();
				togglePhotoPanel(View.GONE, R.id.issue_photo_gallery);
				break;
			case R.id.issue_photo_cancel:
				togglePhotoPanel(View.GONE, R.id.issue_photo_cancel);
				break;
			case R.id.issue_photo_add:
				togglePhotoPanel(View.GONE, R.id.issue_photo_add);
				break;
			case R.id.issue_back_button:
				// Asks for confirmation only when there is text or hasPicture is set; otherwise it
				// drops the item and closes the screen at once.
				if (hasPicture || !contentInput.getText().toString().trim().equals("")) {
					showConfirmDialog("内容未发送，确定退出吗？");
				} else {
					circleItem = null;
					finish();

				}
				break;
			case R.id.issue_content_input:
				// Tapping the text box closes the photo panel and enables the submit button, which
				// starts disabled and grey.
				if (editState == STATE_DRAFT) {
					editState = STATE_EDIT;
					isDirty = true;
				}
				pickerPanel.setVisibility(View.GONE);
				submitButton.setVisibility(View.VISIBLE);
				submitButton.setEnabled(true);
				((TextView) findViewById(R.id.issue_submit_text)).setTextColor(Color.BLACK);

				break;
			case R.id.issue_submit_button:
					// The stats event is recorded and the screen closed only when publish
					// succeeds; on failure publish has already shown a toast.
					if (publish()) {//点击发送按钮时的判断
						ActivityStatsTracker.onEvent(this, "city_circle_release");
						discardAndExit();
					}
				break;
			case R.id.issue_photo_slot_first:
				currentIndex = 0;
				if (editState == STATE_DRAFT) {
					isDirty = true;
					editState = STATE_EDIT;
				}
				togglePhotoPanel(View.VISIBLE, 0);
				break;
			case R.id.issue_photo_slot_second:
				currentIndex = 1;
				if (editState == STATE_DRAFT) {
					isDirty = true;
					editState = STATE_EDIT;
				}
				togglePhotoPanel(View.VISIBLE, 1);
				break;
			case R.id.issue_photo_slot_third:
				currentIndex = 2;
				if (editState == STATE_DRAFT) {
					isDirty = true;
					editState = STATE_EDIT;
				}
				togglePhotoPanel(View.VISIBLE, 2);
				break;
			case R.id.issue_photo_slot_first_r2:
				currentIndex = 3;
				if (editState == STATE_DRAFT) {
					isDirty = true;
					editState = STATE_EDIT;
				}
				togglePhotoPanel(View.VISIBLE, 3);
				break;
			case R.id.issue_photo_slot_second_r2:
				currentIndex = 4;
				if (editState == STATE_DRAFT) {
					isDirty = true;
					editState = STATE_EDIT;
				}
				togglePhotoPanel(View.VISIBLE, 4);
				break;
			case R.id.issue_photo_slot_third_r2:
				currentIndex = 5;
				if (editState == STATE_DRAFT) {
					isDirty = true;
					editState = STATE_EDIT;
				}
				togglePhotoPanel(View.VISIBLE, 5);
				break;
			case R.id.issue_photo_slot_first_r3:
				currentIndex = 6;
				if (editState == STATE_DRAFT) {
					isDirty = true;
					editState = STATE_EDIT;
				}
				togglePhotoPanel(View.VISIBLE, 6);
				break;
			case R.id.issue_photo_slot_second_r3:
				currentIndex = 7;
				if (editState == STATE_DRAFT) {
					isDirty = true;
					editState = STATE_EDIT;
				}
				togglePhotoPanel(View.VISIBLE, 7);
				break;
			case R.id.issue_photo_slot_third_r3:
				currentIndex = 8;
				if (editState == STATE_DRAFT) {
					isDirty = true;
					editState = STATE_EDIT;
				}
				togglePhotoPanel(View.VISIBLE, 8);
				break;
		}
	}

	private void togglePhotoPanel(int visibility, int menuId) {
		// Does nothing when PhotoSlot.activeCount is below currentIndex. For example, with a count
		// of 2, tapping slot 5 neither previews nor opens the panel.
		if(PhotoSlot.activeCount >= currentIndex) {
			// 点击已有图片的格子时进入图片预览
			if (photoItems[currentIndex].bitmap != null && menuId == (currentIndex)) {
				// A filled slot tapped directly opens ShowImageActivity with the paths of all
				// filled slots and currentIndex. The same list key is read back under
				// REQUEST_PREVIEW.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				imagePaths.clear();
				for (int i = 0; i < photoItems.length; i++) {
					if (photoItems[i].bitmap != null) {
						imagePaths.add(photoItems[i].imageUrl);
					}
				}
				intent.putStringArrayListExtra("0X0011", (ArrayList<String>) imagePaths);
				intent.putExtra("0X0013", true);
				bundle.putInt("0X0012", currentIndex);
				intent.putExtras(bundle);
				intent.setClass(IssueCityInfo.this, ShowImageActivity.class);
				startActivityForResult(intent, REQUEST_PREVIEW);
				return;
			}
			// Showing the panel hides the keyboard and the submit button. Hiding the panel brings
			// submit back, enabled and black.
			if (visibility == View.VISIBLE) {
				hideKeyboard(this, contentInput.getWindowToken());
				pickerPanel.setVisibility(visibility);
				submitButton.setVisibility(View.GONE);
			} else {
				pickerPanel.setVisibility(visibility);
				submitButton.setVisibility(View.VISIBLE);
				submitButton.setEnabled(true);
				((TextView) findViewById(R.id.issue_submit_text)).setTextColor(Color.BLACK);
			}
		}
	}


	/**
	 * Clears the pending item so no half-built post survives, then finishes.
	 */
	final void discardAndExit() {
		this.circleItem = null;
		finish();

	}


	private void showConfirmDialog(String promptText) {
		final DialogHintView confirmDialog = new DialogHintView(this, promptText);
		confirmDialog.show();
		// The listeners are attached after show() to the dialog's own buttons. Confirm leaves the
		// screen without publishing.
		confirmDialog.btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});

		confirmDialog.btnConfirm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				confirmDialog.dismiss();
				discardAndExit();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
		// Any result other than RESULT_OK is ignored, so a cancelled picker leaves the slots
		// unchanged.
		if (resultCode == RESULT_OK) {
			if (REQUEST_CROP == requestCode || REQUEST_EDIT == requestCode) {
				return;
			} else if (requestCode == REQUEST_PICK) {
				dataIntent.getData();
			} else if (requestCode == REQUEST_CAPTURE) {
				// With EXTRA_OUTPUT set, the photo is written to cameraUri. This branch handles
				// only a null data intent and gets the file path through getPathFromUri.
				if (dataIntent == null&&cameraUri != null) {
					String dataTest = getPathFromUri(this, cameraUri);
					Bitmap bm = null;
					String deviceName=android.os.Build.BRAND;
					// Only for the one brand named in the literal is the decoded bitmap rotated by
					// the degree read from the file. Every brand gets a sampled decode bounded by
					// 720 by 720.
					if ("samsung".equals(deviceName + "")) {
						bm = BitmapUtils.rotateImageView(BitmapUtils.readPictureDegree(dataTest), BitmapUtils.decodeSampledBitmapFromPath(dataTest, 720, 720));

					}else{
						bm = BitmapUtils.decodeSampledBitmapFromPath(dataTest, 720, 720);

					}

					//测试手机型号
					LogUtils.v(android.os.Build.BRAND+"");

					if (bm != null) {
						// Named from the current milliseconds plus ".png", for example
						// "12345.png", so CameraSaveTask writes it as PNG.
						long time = System.currentTimeMillis();
						String fileName = time + ".png";

						// Compressing and writing run on a separate thread, while the slot is
						// updated at once on the UI thread with the same bitmap.
						Thread thread = new Thread(new CameraSaveTask(this, bm, fileName));
						thread.start();

						BitmapDrawable drawable = ImageUtils.toDrawable(bm);
						// path keeps the bare file name, and imageUrl keeps the location inside
						// AppConfig.imageDir; publish and the preview both use imageUrl.
						photoItems[currentIndex].path = fileName;
						photoItems[currentIndex].imageUrl = AppConfig.imageDir + "//" + fileName;
						photoItems[currentIndex].drawable = drawable;
						photoItems[currentIndex].bitmap = bm;
						photoItems[currentIndex].setPath(fileName);
						for (int i = 0; i < photoItems.length; i++) {
							setExtraRowsVisibility(photoItems[i].getFilledCount());

						}
						Log.e("IssueCityInfo", "onActivityResult cam");
					}
				}
			} else if (requestCode == REQUEST_GALLERY) {
				if (dataIntent != null) {
					Uri uri = dataIntent.getData();
					if (uri != null) {
						String[] proj = {MediaStore.Images.Media.DATA};
						// managedQuery returns a cursor whose lifecycle the activity manages, so
						// it is not closed here.
						Cursor cursor = managedQuery(uri, proj, null, null, null);
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String path = cursor.getString(column_index);
						Bitmap bitmap = null;
						String deviceName=android.os.Build.BRAND;
						if ("samsung".equals(deviceName + "")) {
							bitmap = BitmapUtils.rotateImageView(BitmapUtils.readPictureDegree(path), BitmapUtils.decodeSampledBitmapFromPath(path, 720, 720));

						}else{
							bitmap = BitmapUtils.decodeSampledBitmapFromPath(path, 720, 720);

						}
						// When decoding fails the method returns early, and the slot and the row
						// visibility stay as they were.
						if (bitmap == null) {
							return;
						}
						this.getContentResolver();
						// Keeps the text after the last "/", so "/a/DCIM/b.jpg" becomes "b.jpg". A
						// name that does not end in ".png" is saved as JPEG.
						String dataOriginal = path.substring(path.lastIndexOf("/") + 1, path.length());

						Thread thread = new Thread(new GallerySaveTask(this, bitmap, dataOriginal));
						thread.start();

						BitmapDrawable drawable = ImageUtils.toDrawable(bitmap);
						photoItems[currentIndex].path = dataOriginal;
						photoItems[currentIndex].imageUrl = AppConfig.imageDir + "//" + dataOriginal;
						photoItems[currentIndex].drawable = drawable;
						photoItems[currentIndex].bitmap = bitmap;
						photoItems[currentIndex].setPath(dataOriginal);
						for (int i = 0; i < photoItems.length; i++) {
							setExtraRowsVisibility(photoItems[i].getFilledCount());
						}
					}
				}
			} else if (REQUEST_MULTI_PICK == requestCode) {
				if (dataIntent != null) {
					// Each non-null path is decoded within 1024 by 720 without rotation and fills
					// consecutive slots from currentIndex. From index 2 with two paths, slots 2
					// and 3 are filled and currentIndex ends at 4.
					String[] bmp = dataIntent.getStringArrayExtra("path");
					for (int i = 0; i < bmp.length; i++) {
						String path = bmp[i];
						if (path != null) {
							Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromPath(path, 1024, 720);
							path = path.substring(path.lastIndexOf("/") + 1, path.length());

							Thread thread = new Thread(new MultiSaveTask(this, bitmap, path));
							thread.start();

							BitmapDrawable drawable = ImageUtils.toDrawable(bitmap);
							photoItems[currentIndex].path = path;
							photoItems[currentIndex].drawable = drawable;
							photoItems[currentIndex].bitmap = bitmap;
							photoItems[currentIndex].imageUrl = AppConfig.imageDir + "//" + path;
							photoItems[currentIndex].setPath(path);
							currentIndex++;
						}
					}
					for (int i = 0; i < photoItems.length; i++) {
						setExtraRowsVisibility(photoItems[i].getFilledCount());
					}


				}

			} else if (requestCode == REQUEST_PREVIEW) {
				// Compacts the grid after the preview. Slots whose imageUrl is still in the
				// returned list are kept in their order, the others are cleared, and the kept
				// slots are copied to the front. For A, B and C in slots 0 to 2 with A and C
				// returned, the result is A, C, empty.
				LogUtils.v("Onresult");
				if (dataIntent != null) {
					List<String> list = dataIntent.getStringArrayListExtra("0X0011");
					PhotoSlot[] nowlist = new PhotoSlot[9];
					boolean kk = false;
					int k = 0;
					for (int i = 0; i < photoItems.length; i++) {
						String imageUrl = photoItems[i].imageUrl;
						boolean flag = false;
						if (imageUrl != null || !imageUrl.equals("")) {
							for (int y = 0; y < list.size(); y++) {
								if (imageUrl.equals(list.get(y))) {
									flag = true;
									break;
								}
							}
						}
						if (!flag) {
							photoItems[i].path = null;
							photoItems[i].imageUrl = "";
							photoItems[i].drawable = null;
							photoItems[i].bitmap = null;
						} else {
							nowlist[k] = photoItems[i];
							k++;
						}
					}
					// The copy is safe in place, because each kept slot comes from an index at or
					// after the one it is copied to, and lower targets are never read again.
					for (int i = 0; i < nowlist.length; i++) {
						if (nowlist[i] != null) {
							if (!nowlist[i].imageUrl.equals("")) {
								photoItems[i].path = nowlist[i].path;
								photoItems[i].imageUrl = nowlist[i].imageUrl;
								photoItems[i].drawable = nowlist[i].drawable;
								photoItems[i].bitmap = nowlist[i].bitmap;
								kk = true;
							}
						} else {
							photoItems[i].path = null;
							photoItems[i].imageUrl = "";
							photoItems[i].drawable = null;
							photoItems[i].bitmap = null;
						}
					}
					// activeCount is reset before setPath runs for every slot, with null for the
					// empty ones.
					PhotoSlot.activeCount = 0;
					for (int i = 0; i < photoItems.length; i++) {
						if (!photoItems[i].imageUrl.equals("")) {
							photoItems[i].setPath(photoItems[i].path);
						} else {
							photoItems[i].setPath(null);
						}
						setExtraRowsVisibility(photoItems[i].getFilledCount());
					}

					// kk is true only if a photo remains. With no photo and no text, submit is
					// disabled and greyed.
					if(kk==false&&contentInput.getText().toString().trim().equals("")) {
						submitButton.setEnabled(false);
						((TextView) findViewById(R.id.issue_submit_text)).setTextColor(Color.GRAY);
					}else{
						submitButton.setEnabled(true);
						((TextView) findViewById(R.id.issue_submit_text)).setTextColor(Color.BLACK);
					}
				}
			}

		}

	}



	public void openCamera() {
		// Does nothing unless external storage is mounted. Otherwise it inserts a media store row
		// with the empty imageValues from onCreate and uses its uri as the capture target.
		System.gc();
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(intent, REQUEST_CAPTURE);
		}
	}

	public void openGallery() {
		// Picks a single image from the external media store; the result comes back under
		// REQUEST_GALLERY.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	// 读取图片并按需旋转后转为Drawable
	static Drawable loadThumbnail(String imageUrl, String imagePath) {
		// Loads the bitmap, then rotates it by the degree BitmapUtils.readPictureDegree reports
		// for imagePath before wrapping it as a Drawable.
		Bitmap bitmap = ImageUtils.loadBitmap(imageUrl, imagePath);
		bitmap = BitmapUtils.rotateImageView(BitmapUtils.readPictureDegree(imagePath), bitmap);
		return ImageUtils.toDrawable(bitmap);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cc_issue);

		// Read from the "city" extra, false when absent.
		this.fromCity = getIntent().getBooleanExtra("city", false);
		backButton = (ImageView) findViewById(R.id.issue_back_button);
		backButton.setOnClickListener(this);
		headerLayout = (RelativeLayout) findViewById(R.id.issue_header_relative);
		extraRowOne = (RelativeLayout) findViewById(R.id.issue_photo_view_second);
		extraRowOne.setVisibility(View.GONE);
		extraRowTwo = (RelativeLayout) findViewById(R.id.issue_photo_view_third);
		extraRowTwo.setVisibility(View.GONE);
		photoSlot1 = (ImageView) findViewById(R.id.issue_photo_slot_first);
		photoSlot2 = (ImageView) findViewById(R.id.issue_photo_slot_second);
		photoSlot3 = (ImageView) findViewById(R.id.issue_photo_slot_third);
		photoSlot4 = (ImageView) findViewById(R.id.issue_photo_slot_first_r2);
		photoSlot5 = (ImageView) findViewById(R.id.issue_photo_slot_second_r2);
		photoSlot6 = (ImageView) findViewById(R.id.issue_photo_slot_third_r2);
		photoSlot7 = (ImageView) findViewById(R.id.issue_photo_slot_first_r3);
		photoSlot8 = (ImageView) findViewById(R.id.issue_photo_slot_second_r3);
		photoSlot9 = (ImageView) findViewById(R.id.issue_photo_slot_third_r3);
		// The order of this array fixes each slot's index and so its position in photoItems.
		ImageView[] photoHolders =  new ImageView[]{photoSlot1, photoSlot2, photoSlot3, photoSlot4, photoSlot5, photoSlot6, photoSlot7, photoSlot8, photoSlot9};
		PhotoSlot item = null;
		System.out.print("IMageNote");
		for (int i = 0; i < photoHolders.length; i++) {
			item = new PhotoSlot();
			item.view = photoHolders[i];
			item.index = i;
			item.path = null;
			item.imageUrl = "";
			item.view.setOnClickListener(this);
			photoItems[i] = item;
			// activeCount is static and shared by every instance, so it is reset when a new screen
			// builds its slots.
			PhotoSlot.activeCount = 0;
		}


		contentInput = (EditText) findViewById(R.id.issue_content_input);
		contentInput.setOnClickListener(this);
		((TextView) findViewById(R.id.issue_photo_button)).setOnClickListener(this);
		((TextView) findViewById(R.id.issue_photo_gallery)).setOnClickListener(this);
		((TextView) findViewById(R.id.issue_photo_cancel)).setOnClickListener(this);
		pickerPanel = (RelativeLayout) findViewById(R.id.issue_panel_picker);
		pickerPanel.setVisibility(View.GONE);
		((RelativeLayout) findViewById(R.id.issue_photo_add)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.issue_submit_button)).setOnClickListener(this);
		((TextView) findViewById(R.id.issue_submit_text)).setTextColor(Color.GRAY);
		submitButton = (RelativeLayout) findViewById(R.id.issue_submit_button);
		// Submit starts disabled until the text box is tapped or the photo panel closes.
		submitButton.setEnabled(false);

		locationText = (TextView) this.findViewById(R.id.issue_header_title);
		// The header shows province, city and county joined by "·" in that order.
		locationText.setText(GetLocationCoordinateUtil.getProvinceName(this) + "·" + GetLocationCoordinateUtil.getCityName(this) + "·"+GetLocationCoordinateUtil.getCountyName(this));//注意顺序
		imageValues = new ContentValues();


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Stores the hint in the tag when focus arrives and puts it back when focus leaves. Focus
		// must be gained before it is lost, or the tag read on loss is null.
		EditText editText = (EditText) v;
		if (!hasFocus) {
			editText.setHint(editText.getTag().toString());
		} else {
			editText.setTag(editText.getHint().toString());
			editText.setHint("");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the onResume call so the stats tracker sees each visible span.
		ActivityStatsTracker.onPause(this);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityStatsTracker.onResume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// No extra state is saved, so after recreation the slots, currentIndex and cameraUri start
		// from their defaults.
		super.onSaveInstanceState(savedInstanceState);
	}


	/**
	 * Created when the instance is built, so it posts to the thread that constructs the activity.
	 */
	private Handler handler = new UiHandler(this);

	/** Tells that a photo could not be saved. */
	static class UiHandler extends Handler {
		private final IssueCityInfo activity;

		UiHandler(IssueCityInfo activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Shows the message text as a toast on the handler's thread, which lets save threads
			// report failures safely.
			ToastUtil.show(activity, (String) msg.obj);
		}
	}

	/** Saves a camera photo into the image folder (AppConfig.imageDir). */
	static class CameraSaveTask implements Runnable {
		private final IssueCityInfo activity;
		private final Bitmap bitmap;
		private final String fileName;

		CameraSaveTask(IssueCityInfo activity, Bitmap bitmap, String fileName) {
			this.activity = activity;
			this.bitmap = bitmap;
			this.fileName = fileName;
		}

		@Override
		public void run() {
			// Creates the folder if needed and writes at quality 90: PNG when the name ends in
			// ".png", JPEG otherwise. The stream is closed in finally, and an IOException posts a
			// failure toast through the activity's handler.
			File dir = new File(AppConfig.imageDir);
			dir.mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(new File(dir, fileName));
				try {
					bitmap.compress(fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				activity.handler.obtainMessage(0, "照片保存失败").sendToTarget();
			}
		}
	}

	/** A photo picked from the gallery, saved the same way. */
	static class GallerySaveTask extends CameraSaveTask {
		/**
		 * Behaves exactly like CameraSaveTask; only the type differs.
		 */
		GallerySaveTask(IssueCityInfo activity, Bitmap bitmap, String fileName) {
			super(activity, bitmap, fileName);
		}
	}

	/** Each photo of a multiple pick, saved the same way. */
	static class MultiSaveTask extends CameraSaveTask {
		/**
		 * Behaves exactly like CameraSaveTask, started once for each decoded path of a multiple
		 * pick.
		 */
		MultiSaveTask(IssueCityInfo activity, Bitmap bitmap, String fileName) {
			super(activity, bitmap, fileName);
		}
	}
}
