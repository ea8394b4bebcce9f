/*
 * Binds each points record to a row showing its creation date as month and day, and a line naming
 * the item and the points gained.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.widget.TextView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.MyPointsBean;
import com.pelmerel.utils.Utils;

import java.util.List;

/**
 * 我的积分记录
 */
public class MyPointsAdapter extends CommonAdapter<MyPointsBean.MyPointItem> {

    public MyPointsAdapter(Context context, List<MyPointsBean.MyPointItem> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, MyPointsBean.MyPointItem myPointItem) {

        TextView timeText = holder.getView(R.id.my_points_time);
        // The MM.dd pattern keeps only month and day, e.g. 03.07.
        timeText.setText(Utils.getDateToString("MM.dd", myPointItem.dateCreated));

        TextView descriontionText = holder.getView(R.id.my_points_description);
        // points is joined to "分" before String.valueOf, so the whole line is plain concatenation,
        // e.g. itemName X and points 5 give "X，获取积分5分".
        descriontionText.setText(myPointItem.itemName + "，获取积分" + String.valueOf(myPointItem.points + "分"));

    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.activity_my_points_listview_item;
    }
}
