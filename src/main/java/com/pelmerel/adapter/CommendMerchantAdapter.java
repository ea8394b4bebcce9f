/*
 * Binds merchant comment rows, each showing the comment text with line-break markers restored, the
 * author's nickname, the creation time, a star rating and a grid of picture cells. inflateContent
 * fills one recycled row per comment and builds a nested grid adapter from the semicolon-separated
 * picUrl field. The nested adapter gives every picture cell the same bundled drawable.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.CommentListBean;
import com.pelmerel.utils.ReplaceSymbolUtil;

import java.util.ArrayList;
import java.util.List;

public class CommendMerchantAdapter extends CommonAdapter<CommentListBean.Comment> {

    private boolean isShowAll;


    public CommendMerchantAdapter(Context context, List<CommentListBean.Comment> data) {
        super(context, data);
    }


    public CommendMerchantAdapter(Context context, List<CommentListBean.Comment> data, boolean isShowAll) {
        super(context, data);
        this.isShowAll = isShowAll;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void inflateContent(ViewHolder inflater, int position, final CommentListBean.Comment comment) {
        ((TextView) inflater.getView(R.id.tv_comment_content)).setText(ReplaceSymbolUtil.reverseReplaceHuanHang(comment.comment));
        ((TextView) inflater.getView(R.id.tv_nickName)).setText(comment.nickName);
        ((TextView) inflater.getView(R.id.tv_commentTime)).setText(comment.dateCreated);
        ((RatingBar) inflater.getView(R.id.ratbar_stars)).setRating(0);
        // Appending "" turns stars into text, so a null reference becomes "null", which the next
        // two checks exclude. The rating was reset to zero just above, so a recycled row never
        // keeps the stars of the comment it showed before.
        if (!TextUtils.isEmpty(comment.stars + "") && !"null".equals(comment.stars) && !"NULL".equals(comment.stars)) {
            ((RatingBar) inflater.getView(R.id.ratbar_stars)).setRating((Float.parseFloat(comment.stars + "")));
        }
        ((GridView) inflater.getView(R.id.gridview_comment)).setAdapter(null);
        // The grid adapter was cleared just above, so a comment without pictures does not show the
        // cells of the comment previously bound to this view.
        if (!TextUtils.isEmpty(comment.picUrl)) {
            String[] picArray = comment.picUrl.split(";");
            // Split can give zero entries even for non-empty text: ";" yields an empty array
            // because trailing empty strings are dropped, so no grid adapter is set. "a.jpg;b.jpg"
            // yields two cells.
            if (picArray.length > 0) {
                List<String> picList = new ArrayList<>();
                for (String str : picArray)
                    picList.add(str);
                MyGridAdapter adapter = new MyGridAdapter(mContext, picList);
                ((GridView) inflater.getView(R.id.gridview_comment)).setAdapter(adapter);
            }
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


    /**
     * Grid adapter for one comment's picture list; it holds the URL strings as items and draws
     * each cell with a fixed image.
     */
    private class MyGridAdapter extends CommonAdapter<String> {

        public MyGridAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public void inflateContent(ViewHolder inflater, int position, String s) {
            ((ImageView)inflater.getView(R.id.item_comment_img2)).setImageResource(R.drawable.ic_launcher);
        }


        @Override
        public int setItemLayout(int viewType) {
            return R.layout.item_comment_merchant2;
        }
    }
}
