/*
 * Binds merchant comment rows with the author avatar, nickname, creation time, optional text, a
 * star rating and an optional picture grid. inflateContent loads the avatar through
 * ImageLoaderUtil with the options built in the constructor. It hides the text and grid views when
 * their fields are empty, and gives the grid a nested adapter over the semicolon-separated picUrl.
 * Tapping a picture opens PhotoReviewActivity with the whole picture list and the tapped index.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.widget.InnerGridView;
import com.pelmerel.R;
import com.pelmerel.activity.circle.PhotoReviewActivity;
import com.pelmerel.beans.CommentListBean;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.ReplaceSymbolUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentMerchantAdapter extends CommonAdapter<CommentListBean.Comment> {

    private DisplayImageOptions options;
    private boolean isShowAll;


    public CommentMerchantAdapter(Context context, List<CommentListBean.Comment> data) {
        super(context, data);
        // Avatar display options, built once and shared by all rows: default_avatar stands in
        // while loading, for an empty URI and on failure, and loaded images are cached in memory
        // and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_avatar) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_avatar) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .resetViewBeforeLoading(false)  // default
                .build();
    }


    public CommentMerchantAdapter(Context context, List<CommentListBean.Comment> data, boolean isShowAll) {
        this(context, data);
        this.isShowAll = isShowAll;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void inflateContent(ViewHolder inflater, int position, final CommentListBean.Comment comment) {
        String headUrl = QiniuUtils.getInstance(mContext).getImageUrlByRatio(comment.photoUrl, 1, 1, 100, 100);
        ImageLoaderUtil.getInstance(mContext).displayImage(headUrl, (ImageView)inflater.getView(R.id.iv_header_user),options);
        ((TextView) inflater.getView(R.id.tv_nickName)).setText(comment.nickName);
        ((TextView) inflater.getView(R.id.tv_commentTime)).setText(comment.dateCreated);
        InnerGridView innerGridView = (InnerGridView) inflater.getView(R.id.gridview_comment);

        TextView textComment = (TextView) inflater.getView(R.id.tv_comment_content);
        // Empty text hides the view with GONE, so a recycled row neither shows stale text nor
        // leaves a blank gap.
        if(!TextUtils.isEmpty(comment.comment)){
            textComment.setVisibility(View.VISIBLE);
            textComment.setText(ReplaceSymbolUtil.reverseReplaceHuanHang(comment.comment));
        }else {
            textComment.setVisibility(View.GONE);
        }
        // A non-numeric stars value makes parseFloat throw. The catch lets the row finish binding,
        // and the rating bar then stays cleared at zero.
        try {
            ((RatingBar) inflater.getView(R.id.ratbar_stars)).setRating(0);
            if (!TextUtils.isEmpty(comment.stars + "") && !"null".equals(comment.stars) && !"NULL".equals(comment.stars)) {
                ((RatingBar) inflater.getView(R.id.ratbar_stars)).setRating((Float.parseFloat(comment.stars + "")));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Every branch sets the grid's visibility, because the row view may be reused from a
        // comment that had pictures.
        if (!TextUtils.isEmpty(comment.picUrl)) {
            String[] picArray = comment.picUrl.split(";");
            // A picUrl of ";" splits to an empty array, since trailing empty strings are dropped,
            // and ends in the GONE branch; "a.jpg;b.jpg" shows two cells.
            if (picArray.length > 0) {
                innerGridView.setVisibility(View.VISIBLE);
                List<String> picList = new ArrayList<>();
                for (String str : picArray)
                    picList.add(str);
                // A new nested adapter per bind holds only this comment's pictures; the list must
                // be an ArrayList because the click handler below casts getData() to one.
                MyGridAdapter adapter = new MyGridAdapter(mContext, picList);
                innerGridView.setAdapter(adapter);
            }else {
                innerGridView.setVisibility(View.GONE);

            }
        }else {
            innerGridView.setVisibility(View.GONE);
        }

    }


    @Override
    public int setItemLayout(int viewType) {
        return R.layout.item_comment_merchant;
    }


    public boolean isShowAll() {
        return isShowAll;
    }


    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }


    private class MyGridAdapter extends CommonAdapter<String> {
        /**
         * Picture cell options: default_list stands in while loading, for an empty URI and on
         * failure; results are cached in memory and on disk.
         */
        private DisplayImageOptions optionsPic = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_list) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_list) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_list) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .resetViewBeforeLoading(false)  // default
                .build();

        public MyGridAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public void inflateContent(ViewHolder inflater, final int position, final String s) {
            // QiniuUtils turns each stored picture name into the full URL before loading.
            String picPath = QiniuUtils.getInstance(mContext).getImageUrlDefault(s);
            ImageLoaderUtil.getInstance(mContext).displayImage(picPath, (ImageView)inflater.getView(R.id.item_comment_img2),optionsPic);
            // position is captured per cell, so each listener opens the viewer at the tapped
            // picture; with three pictures, tapping the second sends Position 1 along with all
            // three names.
            inflater.getView(R.id.item_comment_img2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PhotoReviewActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast holds because inflateContent builds the list as an ArrayList, which
                    // putStringArrayList requires.
                    bundle.putStringArrayList("Imgs", (ArrayList<String>) getData());
                    bundle.putInt("Position", position);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }


        @Override
        public int setItemLayout(int viewType) {
            return R.layout.item_comment_merchant2;
        }
    }
}
