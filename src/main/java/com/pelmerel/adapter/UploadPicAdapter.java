/*
 * Binds a list of picked images, starts one upload per image the first time its cell is bound, and
 * lets the user remove an image. For each item of type 1, the first binding decodes a small
 * thumbnail turned to the photo's stored orientation, creates an UploadPicTask and starts it. The
 * task's callbacks update the item's upload state and the cell's progress bar. Later bindings only
 * redraw the thumbnail. Removing an uploaded image asks the server to delete it by id, while
 * removing one still uploading cancels its task.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.BitmapUtils;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.UriUtils;
import com.pelmerel.R;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.utils.UploadImg;
import com.pelmerel.utils.UploadPicTask;

import java.util.List;
import java.util.Map;

public class UploadPicAdapter extends CommonAdapter<UploadImg> {
	public static final String TAG = UploadPicAdapter.class.getSimpleName();
	
	/**
	 * The context is kept for resolving image URIs, starting uploads and reaching the request
	 * queue.
	 */
	public UploadPicAdapter(Context context, List<UploadImg> data) {
		super(context, data);
		mContext = context;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so once items are removed an id names a slot rather than a
		// specific image.
		return position;
	}

	@Override
	public void inflateContent(ViewHolder holder, final int position,
			final UploadImg uploadImg) {
		final ImageView imageView = holder.getView(R.id.item_image);
		final ProgressBar progressBar = holder.getView(R.id.pic_progress);
		// Cells are reused, so the bar is tagged with the item it currently shows. Upload
		// callbacks compare this tag by identity and leave the bar alone when the cell has since
		// been rebound to another image.
		progressBar.setTag(uploadImg);
		final Button delButton = holder.getView(R.id.item_remove);
		delButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//已上传则删除服务器上的图片，否则取消上传任务
				if( uploadImg != null && uploadImg.isUploaded() ){
					// An uploaded image whose id is 0 has no server record to delete, so it is
					// only dropped from the list.
					if( uploadImg.getUploadId() != 0 )
						deletePicId( uploadImg.getUploadId() );
				}
				else{
					if( uploadImg != null )
						uploadImg.getTask().cancel();
				}
				// Removal is by object, so the right item goes even if positions have shifted
				// since this cell was bound.
				mData.remove(uploadImg);
				notifyDataSetChanged();
			}
		});
		
		// Type 1 marks a real picked image. Any other type is the add-picture placeholder cell,
		// with no image, progress bar or remove button.
		if( uploadImg.type == 1 ){
			progressBar.setVisibility(View.VISIBLE);
			delButton.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(0);
			// A null task means this item has never been bound, so the upload starts here once per
			// item, and rebinding the cell never starts a second one.
			if( uploadImg.getTask() == null ){

				Uri uri = uploadImg.getUri();
				String path = UriUtils.getRealPathFromURI(mContext, uri);
				int degree = BitmapUtils.readPictureDegree(path);
				LogUtils.d(TAG, "degree"+degree);
				// Decoded with sampling toward 100 by 100 to keep memory small. If the photo's
				// stored orientation is, say, 90 degrees, a rotated copy is shown and the
				// unrotated bitmap is recycled.
				Bitmap temp = BitmapUtils.decodeSampledBitmapFromPath(path, 100, 100);
				if( degree != 0 ){
					Bitmap bitmap = BitmapUtils.rotateImageView(degree, temp);
					temp.recycle();
					imageView.setImageBitmap(bitmap);
				}
				else{
					imageView.setImageBitmap(temp);
				}
				uploadImg.setTask( new UploadPicTask(mContext, 100
						, uploadImg.getUri(), "android_circle_pic_"
						,new UploadPicTask.OnPicUploadedListener() {
							
							@Override
							public void onProgress(int progress) {
								if( progressBar.getTag() == uploadImg )
									progressBar.setProgress(progress);
							}
							
							@Override
							public void onComplete( int imgId , String nameInServer) {
								// An id of 0 signals a failed upload: the image stays in the list,
								// is not marked uploaded, and its remove button shows a warning
								// icon.
								if( imgId != 0 ){
									LogUtils.d(TAG, ""+imgId);
									if( progressBar.getTag() == uploadImg )
										progressBar.setVisibility(View.GONE);
									uploadImg.setIsUploaded(true);
									uploadImg.setUploadId( imgId );
									uploadImg.setNameInServer(nameInServer);
								}
								else{
									if( progressBar.getTag() == uploadImg )
										delButton.setBackgroundResource(R.drawable.ic_warnning);
								}
							}

							@Override
							public void onCancel() {
								// A cancelled task drops its image from the backing list.
								mData.remove(uploadImg);
							}
						}));
				
				uploadImg.getTask().upload();
			}
			else{
				// The task already exists, so only the thumbnail is redrawn, and the bar is hidden
				// once the upload has finished.
				showThumbnail(imageView, uploadImg.getUri());
				if( uploadImg.isUploaded() ){
					progressBar.setVisibility(View.GONE);
				}
			}
		}
		else{
			imageView.setImageBitmap(null);
			imageView.setBackgroundResource(R.drawable.button_plus_selector);
			progressBar.setVisibility(View.INVISIBLE);
			delButton.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public int setItemLayout(int viewType){
		return R.layout.item_lv_pic;
	}

	/**
	 * Uses the same decode and rotation as the first binding. After a rotation temp points to the
	 * rotated bitmap, so one setImageBitmap call covers both cases.
	 */
	private void showThumbnail( ImageView imageView, Uri uri ){
		String path = UriUtils.getRealPathFromURI(mContext, uri);
		int degree = BitmapUtils.readPictureDegree(path);
		Bitmap temp = BitmapUtils.decodeSampledBitmapFromPath(path, 100, 100);
		if( degree != 0 ){
			Bitmap bitmap = BitmapUtils.rotateImageView(degree, temp);
			temp.recycle();
			temp = bitmap;
		}
		imageView.setImageBitmap(temp);
	}
	
	private void deletePicId( int id ){
		String url = "http://api.appserver.example/v1/cla/citycircle/deletePic";
		// The picture id is added to the common request parameters under idClaContentPicture
		// before the request is queued.
		Map<String, String > map = FenreDorApplication.g_GlobalObject.getCommomParams();
		map.put("idClaContentPicture", String.valueOf(id));
		VolleyStringRequest request = new VolleyStringRequest(
				url, map, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.d("del pic",response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
		
				});
		VolleyController.getInstance(mContext).addToQueue(request);
	}
}
