/*
 * Shows report reasons as a single-choice list. Each row shows its text with a checked or
 * unchecked icon on the right, taken from the item's isCheck flag. Tapping a row calls
 * setItemStatus, which rewrites the flags on every item and redraws the list, so the data's flags
 * are the selection state.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.ReportBean;

import java.util.List;

/**
 * 功能描述：举报说明适配器
 */
public class ReportAdapter extends CommonAdapter<ReportBean> {

    public ReportAdapter(Context context, List<ReportBean> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_report_merchant;
    }

    @Override
    public void inflateContent(ViewHolder holder, final int position, ReportBean reportBean) {
        ((TextView) holder.getView(R.id.tv_content_report)).setText(reportBean.getContent());
        if (reportBean.isCheck()) {
            ((TextView) holder.getView(R.id.tv_content_report)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_pitch_on, 0);
        } else {
            ((TextView) holder.getView(R.id.tv_content_report)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_uncheck, 0);
        }
        // The listener is set again on every bind, so a recycled row always selects the position
        // it now shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemStatus(position);
            }
        });
    }

    /**
     * 设置item单选
     *
     * @param position 被选中的位置
     */
    public void setItemStatus(int position) {
        // Only the given index stays checked. For example, position 2 of four items leaves items
        // 0, 1 and 3 unchecked. A position outside the list unchecks all of them.
        for (int i = 0; i < getData().size(); i++) {
            if (i == position) {
                getItem(i).setIsCheck(true);
            } else {
                getItem(i).setIsCheck(false);
            }
        }
        notifyDataSetChanged();
    }
}
