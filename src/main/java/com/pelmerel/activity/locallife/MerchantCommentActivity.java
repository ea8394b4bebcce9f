/*
 * Runs the screen for reviewing a merchant: a 1 to 5 star rating, up to 100 characters of text and
 * attached pictures, posted to "/lbs/shop/saveReview". Pictures live in mPicUrlList behind a type
 * 2 "add" placeholder at its head. Tapping the placeholder opens PictureFolderActivity, and the
 * chosen URIs come back through onActivityResult. Submitting first calls isAllUploadDone, which
 * rebuilds imageIds; if an upload is unfinished, a dialog asks whether to post anyway. Server
 * replies arrive in UpdateData while the screen is registered with PerferHelper between onResume
 * and onDestroy.
 */
package com.pelmerel.activity.locallife;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.studio.jframework.utils.UriUtils;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.pelmerel.R;
import com.pelmerel.activity.circle.BigImageActivity;
import com.pelmerel.activity.circle.PictureFolderActivity;
import com.pelmerel.adapter.CommentUploadPicAdapter;
import com.pelmerel.adapter.GridAdapterEvaluate;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.BaseBean;
import com.pelmerel.beans.ImageOrderBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.LocalImageHelper;
import com.pelmerel.utils.ReplaceSymbolUtil;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.UploadImg;
import com.pelmerel.utils.UserInfoPreference;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 商户评价 : 在评论点击发送按钮时，判断图片是否全部上传成功，如果没有，给予提示是否继续发布
 * */
public class MerchantCommentActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		RatingBar.OnRatingBarChangeListener, PerferHelper.UIInterface,
		CommentUploadPicAdapter.CommentAdapterListener {

	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvComment;// 点评
	private TextView tvSubmit;
	private EditText etContent;
	private RatingBar ratingBar;
	private Button btnSubmit;
	private String content;
	private String idLbsShopInfo;
	/**
	 * Default rating used when the user never touches the bar; it is sent as text, so 5.0F becomes
	 * "5.0".
	 */
	private float star = 5.0F;
	private List<ImageOrderBean> imgBeanList;
	private GridAdapterEvaluate gridAdapter;
	private GridView noScrollgridview;
	/**
	 * Comma-separated upload ids rebuilt by isAllUploadDone, with a trailing comma, e.g. "12,34,".
	 */
	private String imageIds = "";
	private Button mBackConfirm;
	private TextView mAlbum;
	private TextView mCapture;
	private TextView mCancel, mBackText;
	/**
	 * Index 0 holds the type 2 placeholder; picker results are appended after it with addLast.
	 */
	private LinkedList<UploadImg> mPicUrlList;
	private CommentUploadPicAdapter mPicAdapter;

	private Dialog mHeadDialog, mBackDialog, mNotComplete;
	private Button mNotCompleteCancel, mNotCompleteConfirm;
	private Button mBackCancel;
	private final int REQUEST_CODE_ADD_CAMEIA = 1003;
	private final int REQUEST_CODE_CAPTURE_CAMEIA = 1001;
	private Uri imageUri = null;
	/**
	 * Empty values passed to the MediaStore insert that creates the camera's output row.
	 */
	private ContentValues values = null;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_comment);
		initViews();
		initData();
	}

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
		tvTitle.setText("评价");
		tvSubmit = (TextView) findViewById(R.id.action_more);
		tvSubmit.setVisibility(View.VISIBLE);
		tvSubmit.setText("提交");
		tvSubmit.setTextColor(getResources().getColor(
				R.color.color_text_submit));
		tvSubmit.setOnClickListener(this);
		// Shop id from the launching intent, sent later as "shopId".
		idLbsShopInfo = getIntent().getStringExtra("idLbsShopInfo");
		ratingBar = (RatingBar) findViewById(R.id.rb_comment_merchant);
		ratingBar.setOnRatingBarChangeListener(this);
		tvComment = (TextView) findViewById(R.id.tv_comment_mer);
		etContent = (EditText) findViewById(R.id.et_content_evaluate);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		btnSubmit = (Button) findViewById(R.id.btn_evaluate);
		btnSubmit.setOnClickListener(this);

		// The exit-confirmation dialog is built once here and reused; its confirm and cancel
		// buttons are handled in onClick.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_log_out_confirm, null);
		mBackCancel = (Button) view.findViewById(R.id.cancel);
		mBackConfirm = (Button) view.findViewById(R.id.confirm);
		mBackText = (TextView) view.findViewById(R.id.title_text);
		mBackText.setText("您的评价还没有发布,是否退出编辑!?");
		mBackDialog = DialogCreator.createNormalDialog(this, view,
				DialogCreator.Position.CENTER);
		mBackCancel.setOnClickListener(this);
		mBackConfirm.setOnClickListener(this);

		// Dialog shown when some pictures are not yet uploaded; its confirm button posts the
		// review anyway.
		View viewNot = LayoutInflater.from(this).inflate(
				R.layout.dialog_not_finish_confirm, null);
		mNotCompleteCancel = (Button) viewNot
				.findViewById(R.id.not_complete_cancel);
		mNotCompleteConfirm = (Button) viewNot
				.findViewById(R.id.not_complete_confirm);
		mNotComplete = DialogCreator.createNormalDialog(this, viewNot,
				DialogCreator.Position.CENTER);
		mNotCompleteCancel.setOnClickListener(this);
		mNotCompleteConfirm.setOnClickListener(this);

	}

	private void initData() {
		values = new ContentValues();
		imgBeanList = new ArrayList<ImageOrderBean>();
		// Seeds imgBeanList with one hidden bean so later beans are inserted in front of it.
		createImageBean(null, null);

		mPicUrlList = new LinkedList<UploadImg>();
		UploadImg plusImg = new UploadImg();
		// 2: 添加图片的占位项
		plusImg.type = 2;
		mPicUrlList.addFirst(plusImg);
		mPicAdapter = new CommentUploadPicAdapter(this, mPicUrlList, this);
		noScrollgridview.setAdapter(mPicAdapter);
		noScrollgridview.setOnItemClickListener(this);
	}

	/**
	 * A bean is shown only when it has both a non-empty path and a bitmap. New beans go before the
	 * current last one, so the seed stays last: [seed] becomes [B, seed], then [B, C, seed].
	 */
	public void createImageBean(String path, Bitmap bmp) {
		ImageOrderBean bean = new ImageOrderBean();
		bean.setBmp(bmp);
		bean.setImgPath(path);
		if (!TextUtils.isEmpty(path) && null != bmp) {
			bean.setShow(true);
		} else {
			bean.setShow(false);
		}

		if (imgBeanList.size() > 0) {
			imgBeanList.add(imgBeanList.size() - 1, bean);
		} else {
			imgBeanList.add(bean);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// The type 2 placeholder opens the picker; any other cell opens the image viewer.
		if (mPicUrlList.get(position).type == 2) {
			// The picker is allowed 5 pictures, and the adapter count minus one is passed as
			// already used, treating one item as the placeholder; e.g. a count of 3 gives 2 used.
			LocalImageHelper.getInstance().setMaxSize(5);
			LocalImageHelper.getInstance().setCurrentSize(
					mPicAdapter.getCount() - 1);
			Intent intent = new Intent(this, PictureFolderActivity.class);
			this.startActivityForResult(intent, 2);
		} else {
			// Only type 1 entries are resolved to file paths for the viewer. Position is the raw
			// grid position, which counts the placeholder too.
			ArrayList<String> imgs = new ArrayList<String>();
			for (int i = 0; i < mPicUrlList.size(); i++) {
				if (mPicUrlList.get(i).type == 1) {
					String img = UriUtils.getRealPathFromURI(this, mPicUrlList
							.get(i).getUri());
					imgs.add(img);
				}
			}
			Intent intent = new Intent(this, BigImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("Imgs", imgs);
			bundle.putInt("Position", position);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	/**
	 * A new bottom dialog is inflated on each call; its album, capture and cancel views are
	 * handled in onClick.
	 */
	private void showHeadDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_personal_head, null);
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
		if (null != mHeadDialog) {
			mHeadDialog.dismiss();
		}
	}

	/** 通过照相机获取图片 */
	public void getImageFromCamera() {
		System.gc();
		String state = Environment.getExternalStorageState();
		// Nothing happens when external storage is not mounted.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// Inserting an empty row yields the URI the camera app writes the photo into, since
			// "return-data" is false.
			imageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 不返回图片
			openCameraIntent.putExtra("return-data", false);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent,
					REQUEST_CODE_CAPTURE_CAMEIA);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			// The flag is reset at once so a later return without a new selection does not add the
			// same pictures again.
			if (LocalImageHelper.getInstance().isResultOk()) {
				LocalImageHelper.getInstance().setResultOk(false);
				List<LocalImageHelper.LocalFile> chooseList = LocalImageHelper.getInstance()
						.getCheckedItems();
				for (int i = 0; i < chooseList.size(); i++) {
					Log.d("MerchantComment", chooseList.get(i).getOriginalUri());
					UploadImg plusImg = new UploadImg();
					// Each chosen picture is kept only as its parsed original URI, appended after
					// the placeholder.
					plusImg.setUri(Uri.parse(chooseList.get(i).getOriginalUri()));
					mPicUrlList.addLast(plusImg);
					mPicAdapter.setData(mPicUrlList);
				}
				chooseList.clear();
			}
			// Checked items are cleared even when the picker was cancelled, so the next picker
			// session starts empty.
			LocalImageHelper.getInstance().getCheckedItems().clear();
			break;
		default:
			break;
		}

	}

	// 从sdcard中去取真实路径
	public String getPathFromUri(Context mContext, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// loadInBackground is called directly, so the query runs on the calling thread; the path
		// is read from the DATA column of the first row.
		CursorLoader loader = new CursorLoader(mContext, contentUri, proj,
				null, null, null);
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String realPath = cursor.getString(column_index);
		cursor.close();
		return realPath;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// A rating of 0 is raised to 1, keeping star within 1 to 5.
		star = 0;
		if (0 == rating) {
			star = 1;
			ratingBar.setRating(star);
		} else {
			star = rating;
		}
		// Labels exist only for whole values; a rating such as 3.5 matches no branch and leaves
		// the label unchanged.
		if (5 == star) {
			tvComment.setText("优秀");
		} else if (4 == star) {
			tvComment.setText("良好");
		} else if (3 == star) {
			tvComment.setText("一般");
		} else if (2 == star) {
			tvComment.setText("较差");
		} else if (1 == star) {
			tvComment.setText("恶劣");
		}
	}

	private void saveData() {
		// The text is trimmed before the limit is checked, so surrounding spaces don't count; over
		// 100 characters, nothing is sent.
		content = etContent.getText().toString().trim();
		if (content.length() > 100) {
			ToastUtil.show(this, "评论字数不能超过100字");
			return;
		}
		
		if (!isAllUploadDone()) {
			mNotComplete.show();
		} else {
			submitCommentData();
		}
	}
	

	private void submitCommentData() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.show();
		// Called for its side effect of rebuilding imageIds. When the user chose to post anyway,
		// the loop stops at the first unfinished picture, so uploaded ids 12, then an unfinished
		// one, then 34 give "12,".
		isAllUploadDone();
		Map<String, String> params = FenreDorApplication.g_GlobalObject
				.getCommomParams();
		params.put("type", "1");
		params.put("telNo", new UserInfoPreference(this)
				.getMobile());
		params.put("shopId", idLbsShopInfo);
		// Line breaks are replaced before the text is transcoded for sending.
		params.put("comment", ReplaceSymbolUtil.transcodeToUTF8(ReplaceSymbolUtil.replaceHuanHang(content)));
		params.put("tag", "");
		params.put("stars", star + "");
		params.put("imageIds", imageIds);
		DataHelper.requestData(this, "/lbs/shop/saveReview", params);
	}

	public boolean isAllUploadDone() {
		boolean isAllDone = true;
		imageIds = "";
		// Reads the adapter's list rather than mPicUrlList, and only type 1 entries are checked.
		List<UploadImg> list = mPicAdapter.getData();
		for (UploadImg img : list) {
			if (1 == img.type) {
				int singleId = img.getUploadId();
				// An entry counts as done only with a non-zero upload id and its uploaded flag
				// set; with no type 1 entries the result is true and imageIds stays empty.
				if (0 == singleId || !img.isUploaded()) {
					isAllDone = false;
					break;
				} else {
					// 上传所有图片Id之后再发布评论
					imageIds += singleId + ",";
				}
			}
		}
		return isAllDone;
	}

	@Override
	public void UpdateData(String path, String responseInfo) {
		// Replies are told apart by request path; paths not handled here are ignored.
		if (path.equals("/lbs/shop/saveReview")) {
			if (null != mProgressDialog) {
				mProgressDialog.dismiss();
			}
			// The progress dialog is dismissed first so it closes whether the reply parses or not;
			// an unparsable reply shows nothing else.
			BaseBean bean = GsonUtils.json2Bean(responseInfo, BaseBean.class);
			if (null != bean) {
				if (1 == bean.status) {
					ToastUtil.show(this, "评价成功");
					// RESULT_OK tells the launching screen that a review was posted.
					setResult(RESULT_OK);
					finish();
				} else {
					RequestFailedTool.OnFailedTool(this, responseInfo);
				}
			}
		} else if (path.equals("/lbs/image/del")) {
			BaseBean bean = GsonUtils.json2Bean(responseInfo, BaseBean.class);
			if (null != bean && 1 == bean.status) {
				ToastUtil.show(this, "删除成功");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering makes this screen receive UpdateData callbacks; the matching unregister is
		// in onDestroy.
		PerferHelper.RegisterUi(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mProgressDialog) {
			mProgressDialog.dismiss();
		}
		PerferHelper.unRegisterUi(this);
	}

	@Override
	public void deletePic(int id) {
		Map<String, String> params = FenreDorApplication.g_GlobalObject
				.getCommomParams();
		params.put("idClaContentImage", id + "");
		DataHelper.requestData(this, "/lbs/image/del", params);
	}

	private void giveUpCompose() {

		// True as soon as any entry other than the placeholder is found.
		boolean imagePrepared = false;
		if (mPicUrlList.size() > 0) {
			for (int i = 0; i < mPicUrlList.size(); i++) {
				if (mPicUrlList.get(i).type != 2) {
					imagePrepared = true;
					break;
				}
			}
		}
		// The activity closes without asking only when the text is empty and no entry other than
		// the type 2 placeholder is in the list. Otherwise the exit confirmation is shown.
		if (etContent.getText().toString().equals("") && imagePrepared == false) {
			this.finish();
		} else {
			mBackDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same check as the toolbar back icon instead of closing at once.
		giveUpCompose();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirming the exit dialog discards the draft and closes the screen.
		case R.id.confirm:
			mBackDialog.dismiss();
			this.finish();
			break;
		case R.id.action_more:
			saveData();
			break;
		case R.id.iv_back_zzx_white:
			giveUpCompose();
			break;
		case R.id.cancel:
			mBackDialog.dismiss();
			break;
		case R.id.not_complete_cancel:
			mNotComplete.dismiss();
			break;
			// Posts even with unfinished uploads, using the ids gathered up to the first
			// unfinished picture.
			case R.id.not_complete_confirm:
			mNotComplete.dismiss();
				submitCommentData();
				break;
			// The camera is launched before the chooser dialog is hidden.
			case R.id.personal_capture:
				getImageFromCamera();
				hideHeadDialog();
				break;
			// Choosing the album only closes the dialog.
			case R.id.personal_album:
				hideHeadDialog();
				break;
			case R.id.personal_cancel:
				hideHeadDialog();
				break;
		}
	}
}
