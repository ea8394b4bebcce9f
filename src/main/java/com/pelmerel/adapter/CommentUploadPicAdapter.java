/*
 * Shows the pictures chosen for a comment and uploads each one as soon as its cell is first bound.
 * Items with type 1 are pictures: inflateContent draws a small rotated thumbnail, creates and
 * starts an UploadPicTask once per item, and tags the ImageView so the task's callbacks update
 * only the row still showing that item. Other items render as the add-photo button. Removing a
 * picture cancels its upload, or asks the listener to delete it if it is already stored, and then
 * drops it from mData.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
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

public class CommentUploadPicAdapter extends CommonAdapter<UploadImg> {

    public static final String TAG = UploadPicAdapter.class.getSimpleName();
    public static final String saveImageUrl = "https://api.sample-service.example/v1/lbs/image/save";
    public static final String delImageUrl = "https://api.sample-service.example/v1/lbs/image/del";
    /**
     * Receives the server id of an uploaded picture the user removes; only the three-argument
     * constructor sets it.
     */
    private CommentAdapterListener mListener;


    public interface CommentAdapterListener {
        void deletePic(int imgId);
    }

    public CommentUploadPicAdapter(Context context, List<UploadImg> data) {
        super(context, data);
        mContext = context;
    }


    public CommentUploadPicAdapter(Context context, List<UploadImg> data, CommentAdapterListener mListener) {
        this(context, data);
        this.mListener = mListener;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public void inflateContent(ViewHolder inflater, final int position, final UploadImg uploadImg) {

        final ImageView imageView = (ImageView) inflater.getView(R.id.item_image);
        // The tag records which item this recycled view shows now; the upload callbacks compare
        // against it, so a late progress or result does not paint a row that now belongs to
        // another item.
        imageView.setTag(uploadImg);
        final ProgressBar progressBar = (ProgressBar) inflater.getView(R.id.pic_progress);
        final Button delButton = (Button) inflater.getView(R.id.item_remove);
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploaded items with a server id are deleted through the listener, and unfinished
                // ones have their task cancelled. The task exists because binding a type 1 item
                // creates it, and the button is visible only for type 1 items.
                if (uploadImg != null && uploadImg.isUploaded()) {
                    if (uploadImg.getUploadId() != 0) {
                        mListener.deletePic(uploadImg.getUploadId());
                    }
                } else {
                    if (uploadImg != null) {
                        uploadImg.getTask().cancel();
                    }
                }
                // The item leaves the list in both cases, and the grid is redrawn.
                mData.remove(uploadImg);
                notifyDataSetChanged();
            }
        });


        // type 1 marks a picture; any other value is the add-photo cell.
        if (uploadImg.type == 1) {
            progressBar.setVisibility(View.VISIBLE);
            delButton.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(0);

            /**
             * 设置图片上传的相关属性
             */
            Uri uri = uploadImg.getUri();
            String path = UriUtils.getRealPathFromURI(mContext, uri);

            // The thumbnail is decoded at reduced size from the file path and then turned by the
            // degree read from the file; the unrotated bitmap is recycled once the rotated copy
            // replaces it.
            int degree = BitmapUtils.readPictureDegree(path);
            LogUtils.d(TAG, "degree" + degree);
            Bitmap temp = BitmapUtils.decodeSampledBitmapFromPath(path, 100, 100);

            if (degree != 0) {
                Bitmap bitmap = BitmapUtils.rotateImageView(degree, temp);
                temp.recycle();
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageBitmap(temp);
            }

            // The task is created only when none exists, so rebinding the same item, for example
            // while scrolling, never restarts its upload; an item whose upload has finished just
            // hides its progress bar.
            if (uploadImg.getTask() == null) {
                uploadImg.setTask(new UploadPicTask(mContext, 100, uploadImg.getUri(), "android_circle_pic_",
                        saveImageUrl, new UploadPicTask.OnPicUploadedListener() {
                    @Override
                    public void onComplete(int imgId, String nameInServer) {
                        // An imgId of 0 counts as failure and puts a warning icon on the delete
                        // button. Any other id is stored with the server name, which sends a later
                        // delete through the listener.
                        if (imgId != 0) {
                            LogUtils.d(">>>>", imgId + "");
                            if (imageView.getTag() == uploadImg) {
                                progressBar.setVisibility(View.GONE);
                            }
                            uploadImg.setIsUploaded(true);
                            uploadImg.setUploadId(imgId);
                            uploadImg.setNameInServer(nameInServer);

                        } else if (imageView.getTag() == uploadImg) {
                            delButton.setBackgroundResource(R.drawable.ic_warnning);
                        }
                    }

                    @Override
                    public void onProgress(int percentage) {
                        if (imageView.getTag() == uploadImg) {
                            progressBar.setProgress(percentage);
                        }
                    }

                    // A cancelled task removes its item from the list; the delete click that
                    // cancels it also removes the item and redraws the grid.
                    @Override
                    public void onCancel() {
                        mData.remove(uploadImg);
                    }
                }));
                uploadImg.getTask().upload();
            } else if (uploadImg.isUploaded()) {
                progressBar.setVisibility(View.GONE);
            }

        } else {

            /**
             * 显示添加照片的按钮属性
             */
            imageView.setImageBitmap(null);
            // The bitmap is cleared and the plus background set so nothing remains from a picture
            // row this view showed before; INVISIBLE keeps the cell's size.
            imageView.setBackgroundResource(R.drawable.button_plus_selector);
            progressBar.setVisibility(View.INVISIBLE);
            delButton.setVisibility(View.INVISIBLE);

        }


    }


    @Override
    public int setItemLayout(int viewType) {
        return R.layout.item_lv_pic;
    }


    /**
     * 删除照片
     */
    private void deletePicId(int id) {

        // Posts the image id to delImageUrl with the common parameters and only logs the response;
        // the list is not changed.
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        map.put("idClaContentImage", String.valueOf(id));
        Log.e("idClaContentImage", delImageUrl + map.toString());
        VolleyStringRequest stringRequest = new VolleyStringRequest(delImageUrl, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("depic", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        VolleyController.getInstance(mContext).addToQueue(stringRequest);
    }


}
