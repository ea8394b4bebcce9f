/*
 * A plain BaseAdapter for menu category rows, with its own ViewHolder cached in each convert
 * view's tag. A row with a count above zero appends "-" to the name and shows the count. The
 * selected row gets a white background, checked icon and submit text color, and other rows a light
 * gray background and default icon. listBool keeps one selection flag per category and must stay
 * as long as datas, which addData maintains.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.beans.MenuListBean;

import java.util.ArrayList;
import java.util.List;

public class MenuTypeAdapter extends BaseAdapter {

    private Context context;
    private List<MenuListBean.MenuBean> datas;
    private List<Boolean> listBool = new ArrayList<Boolean>();
    /**
     * -1 means no row has been selected yet. The first setViewBackGround call with any index,
     * including -1, therefore does nothing.
     */
    private int tempIndex = -1;

    public MenuTypeAdapter(Context context, List<MenuListBean.MenuBean> datas) {
        this.context = context;
        this.datas = datas;
        for (int i = 0; i < datas.size(); i++) {
            listBool.add(false);
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must read datas elsewhere.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setViewBackGround(int index) {
        // A repeated index is skipped. For example, calling setViewBackGround(2) twice redraws
        // once. An index out of range clears every flag.
        if (tempIndex != index) {
            tempIndex = index;
            for (int i = 0; i < listBool.size(); i++) {
                if (i == index) {
                    listBool.set(i, true);
                } else {
                    listBool.set(i, false);
                }
            }
            notifyDataSetChanged();
            Log.e("notifyDataSetChanged===", tempIndex + "");
        }
    }

    public void addData(List<MenuListBean.MenuBean> data) {
        datas.addAll(data);
        // 新增的分类默认未选中
        for (int i = 0; i < data.size(); i++) {
            listBool.add(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Every category whose idClassInfoDefine equals typeId is updated, so duplicate ids all get
     * num. The list redraws even when nothing matched.
     */
    public void setTypeSum(int typeId, int num) {
        for (MenuListBean.MenuBean menuBean : datas) {
            if (typeId == menuBean.idClassInfoDefine) {
                menuBean.setNumber(num);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up once per convert view, then reused through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_menu_type, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_menu_type);
            holder.tvFoodNumber = (TextView) convertView.findViewById(R.id.tv_food_number_menu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int foodNum = datas.get(position).getNumber();
        // For example, a count of 3 shows the name followed by "-" and a visible "3". A count of 0
        // or below shows the bare name and hides the count.
        if (foodNum > 0) {
            holder.tvFoodNumber.setVisibility(View.VISIBLE);
            holder.tv.setText(datas.get(position).classInfoName + "-");
            holder.tvFoodNumber.setText(foodNum + "");
        } else {
            holder.tv.setText(datas.get(position).classInfoName);
            holder.tvFoodNumber.setVisibility(View.GONE);
        }
        // Both branches set background, icon and text color, so a recycled row never keeps the
        // look of its earlier selection state.
        if (listBool.get(position)) {
            convertView.setBackgroundColor(Color.rgb(255, 255, 255));
            holder.tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.food_type_checked, 0, 0, 0);
            holder.tv.setTextColor(context.getResources().getColor(R.color.color_text_submit));
        } else {
            convertView.setBackgroundColor(Color.rgb(248, 248, 248));
            holder.tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.food_type_default, 0, 0, 0);
            holder.tv.setTextColor(context.getResources().getColor(R.color.color_near_text));

        }

        return convertView;
    }

    /**
     * Holds the name view and the count view of one row.
     */
    public class ViewHolder {
        public TextView tv, tvFoodNumber;
    }
}
