/*
 * Lists area names for a filter and paints one selected row gray and the rest white. listBool
 * holds one flag per row, all set false in the constructor. setViewBackGround marks only the given
 * index and redraws the list.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.widget.TextView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.CityListBean;

import java.util.ArrayList;
import java.util.List;

public class LocalLifeAreaFilterAdapter extends CommonAdapter<CityListBean.CityBean> {
    private List<CityListBean.CityBean> list;
    private List<Boolean> listBool = new ArrayList<Boolean>();

    public LocalLifeAreaFilterAdapter(Context context,
                                      List<CityListBean.CityBean> data) {
        super(context, data);
        // The flags are sized from data at construction, so rows added to data later have no flag,
        // and binding them makes listBool.get throw IndexOutOfBoundsException.
        for (int i = 0; i < data.size(); i++) {
            listBool.add(false);
        }


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.locallife_filter_item;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, CityListBean.CityBean cityBean) {
        ((TextView) holder.getView(R.id.item_array)).setText(cityBean.areaName);
        if (listBool.get(position)) {
            holder.getView(R.id.item_array).setBackgroundResource(R.color.gray);  //设置整行选择背景
        } else {
            holder.getView(R.id.item_array).setBackgroundResource(R.color.white);
        }
    }

    /**
     * An index outside the list, such as -1, leaves every flag false and so clears the highlight.
     */
    public void setViewBackGround(int index) {
        for (int i = 0; i < listBool.size(); i++) {
            if (i == index) {
                listBool.set(i, true);
            } else {
                listBool.set(i, false);
            }
        }
        notifyDataSetChanged();
    }
}
