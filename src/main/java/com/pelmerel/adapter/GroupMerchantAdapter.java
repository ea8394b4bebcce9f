/*
 * Lists group-buy deals. Each row loads the deal image through the image loader, shows the name,
 * the discount price and a struck-through original price, and passes row clicks to an optional
 * GroupOnClickListener. The constructors chain from four arguments down to two, so every path
 * builds options. isShowAll is only stored and read through its getter and setter.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.GroupListBean;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;

import java.util.List;

/**
 * 乘乘团的Adapter
 */
public class GroupMerchantAdapter extends CommonAdapter<GroupListBean.GroupBean> {
    /**
     * 是否显示全部界面
     */
    private boolean isShowAll;
    private GroupOnClickListener mListener;
    /**
     * Built by the two-argument constructor, which the other constructors call.
     */
    private DisplayImageOptions options;

    public GroupMerchantAdapter(Context context, List<GroupListBean.GroupBean> data) {
        super(context, data);
        // One placeholder covers loading, an empty URI and failure. Images are cached in memory
        // and on disk, and the view is not reset before a new load starts.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_list).showImageForEmptyUri
                (R.drawable.default_list).showImageOnFail(R.drawable.default_list).cacheInMemory
                (true).cacheOnDisk(true).resetViewBeforeLoading(false).build();
    }

    /**
     * Calls the two-argument constructor, so options is built here too.
     */
    public GroupMerchantAdapter(Context context, List<GroupListBean.GroupBean> data, boolean isShowAll) {
        this(context, data);
        this.isShowAll = isShowAll;
    }

    public GroupMerchantAdapter(Context context, List<GroupListBean.GroupBean> data, boolean isShowAll,
                                GroupOnClickListener mListener) {
        this(context, data, isShowAll);
        this.mListener = mListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_food_merchant;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, final GroupListBean.GroupBean groupBean) {

        ImageLoaderUtil.getInstance(mContext).displayImage(QiniuUtils.getInstance(mContext).getImageUrlDefault(groupBean.images), (ImageView)
                holder.getView(R.id.foodPic), options);

        ((TextView) holder.getView(R.id.tv_name_food)).setText(groupBean.name);// 商品名称
        ((TextView) holder.getView(R.id.tv_price_food)).setText("¥" + groupBean.discountPrice);// 现价
        TextView originalPrice = (TextView) holder.getView(R.id.tv_original_price_food);
        originalPrice.setText("¥" + groupBean.price);// 原价
        // OR-ing the flag keeps the paint's existing flags and adds strikethrough. Every row shows
        // an original price, so a recycled row never needs the flag cleared.
        originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The listener is replaced on each bind so that it captures this row's bean and not the
        // one a recycled view showed before.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With no listener given, a row click does nothing.
                if (mListener != null) {
                    mListener.groupOnClick(groupBean);
                }
            }
        });
    }

    /**
     * Receives the bean of the tapped row.
     */
    public interface GroupOnClickListener {
        void groupOnClick(GroupListBean.GroupBean bean);
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

}
