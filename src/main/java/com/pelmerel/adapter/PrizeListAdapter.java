/*
 * Backs a list of won prizes. Each row shows the prize image, its name, the win time after a fixed
 * label, and an optional state label. The stored prizeImage value is first turned into a full URL
 * by QiniuUtils. It is then loaded with the options built once in the constructor.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.PrizeListBean;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;

import java.util.List;

/**
 * 功能描述：奖品列表适配器
 */
public class PrizeListAdapter extends CommonAdapter<PrizeListBean.Prize> {

    private DisplayImageOptions options;

    public PrizeListAdapter(Context context, List<PrizeListBean.Prize> data) {
        super(context, data);
        // The default list drawable stands in while loading, for an empty URL and on failure.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_list)
                .showImageForEmptyUri(R.drawable.default_list).showImageOnFail(R.drawable.default_list)
                .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false).build();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_prize_list;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, PrizeListBean.Prize prize) {
        // prizeImage is not passed to the loader as is; QiniuUtils builds the address that is
        // fetched.
        String imgUrl = QiniuUtils.getInstance(mContext).getImageUrlDefault(prize.prizeImage);
        ImageLoaderUtil.getInstance(mContext).displayImage(imgUrl, (ImageView) holder.getView(R.id.iv_prize), options);
        ((TextView) holder.getView(R.id.tv_name_prize)).setText(prize.prizeName);
        ((TextView) holder.getView(R.id.tv_win_time)).setText("中奖时间：" + prize.dateCreated);
        // When isExchange is null or empty, the state view is hidden rather than blanked.
        // Otherwise it is made visible again. Both branches are needed because a recycled row may
        // still carry the other state from its last item.
        TextView tvState = ((TextView) holder.getView(R.id.tv_state_prize));
        if (!TextUtils.isEmpty(prize.isExchange)) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(prize.isExchange);
        }else {
            tvState.setVisibility(View.GONE);
        }
    }
}
