/*
 * Binds each PersonalItemBean of the personal center to a row with its name, icon and a message
 * count badge. It builds on CommonAdapter: setItemLayout supplies the row layout, and
 * inflateContent fills that row for each item.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.PersonalItemBean;

import java.util.List;

/**
 * 个人中心的功能列表：图标、名称，有未读数时显示数字
 */
public class PersonalAdapter extends CommonAdapter<PersonalItemBean> {

    public PersonalAdapter(Context context, List<PersonalItemBean> data) {
        super(context, data);
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, PersonalItemBean item) {
        ((TextView) holder.getView(R.id.item_name)).setText(item.getItemName());
        ((ImageView) holder.getView(R.id.item_icon)).setImageResource(item.getResourceId());
        TextView num = (TextView) holder.getView(R.id.item_num);
        // A null or empty count and the string "0" both hide the badge, and any other string, such
        // as "3", is shown as it is; visibility is set in both branches so the badge always
        // follows the current item.
        if (TextUtils.isEmpty(item.getMsgNum()) || "0".equals(item.getMsgNum())) {
            num.setVisibility(View.GONE);
        } else {
            num.setVisibility(View.VISIBLE);
            num.setText(item.getMsgNum());
        }
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.personnal_listview_item;
    }
}
