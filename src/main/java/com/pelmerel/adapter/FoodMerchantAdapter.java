/*
 * Lists a merchant's dishes, each row showing a picture, the title and the price with a ¥ prefix.
 * A tap on any row starts GroupPurchaseActivity with no extras, so every row opens the same
 * screen. The two-argument constructor builds the image display options, and the three-argument
 * one records the isShowAll flag, which a getter and setter expose.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.activity.locallife.GroupPurchaseActivity;
import com.pelmerel.beans.ShopDetailsBean;
import com.pelmerel.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 商家菜品Adapter
 */
public class FoodMerchantAdapter extends CommonAdapter<ShopDetailsBean.FoodBean> {

    private boolean isShowAll;
    private DisplayImageOptions options;

    public FoodMerchantAdapter(Context context, List<ShopDetailsBean.FoodBean> data) {
        super(context, data);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_list)
                .showImageForEmptyUri(R.drawable.default_list)
                .showImageOnFail(R.drawable.default_list)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(false)
                .build();
    }

    public FoodMerchantAdapter(Context context, List<ShopDetailsBean.FoodBean> data, boolean isShowAll) {
        super(context, data);
        this.isShowAll = isShowAll;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, ShopDetailsBean.FoodBean food) {

        // picUrl goes to the loader as it is, not through QiniuUtils as in the other lists, with
        // default_list shown while loading, for an empty URL and on failure.
        ImageLoaderUtil.getInstance(mContext).displayImage(food.picUrl, (ImageView) holder.getView(R.id.foodPic), options);

        ((TextView) holder.getView(R.id.tv_name_food)).setText(food.title);
        ((TextView) holder.getView(R.id.tv_price_food)).setText("¥" + food.price);
        TextView originalPrice = (TextView) holder.getView(R.id.tv_original_price_food);
        // The original-price view gets the same price text and a strike-through flag added to the
        // paint's existing flags.
        originalPrice.setText("¥" + food.price);
        originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A dish has one price and no original one, so the struck-through slot stays hidden.
        originalPrice.setVisibility(View.GONE);


        // The listener goes on the whole row view on every bind, replacing any earlier one, and
        // starts the activity from mContext.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, GroupPurchaseActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_food_merchant;
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }
}
