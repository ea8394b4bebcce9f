/*
 * Shows the items of an order as a read-only list. Each row gives the name, the price and the
 * count. When a discount exists, the discount price appears beside a struck-through original. The
 * adapter keeps a reference to the caller's ShopEcOrder list, so addData changes that list too,
 * and setDatas swaps the list without requesting a redraw.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.beans.FoodListBean;
import com.pelmerel.beans.ShopEcOrder;

import java.util.List;

public class ShoppingEcAdapter extends BaseAdapter {

    private Context context;

    private List<ShopEcOrder> datas;

    public ShoppingEcAdapter(Context context, List<ShopEcOrder> datas) {
        this.datas = datas;
        this.context = context;
    }

    public List<ShopEcOrder> getDatas() {
        return datas;
    }

    public void setDatas(List<ShopEcOrder> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, but getItem and addData assume a non-null list.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addData(List<ShopEcOrder> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached as the view's tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_shopping_ec, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_ec);
            holder.tvDiscountPrice = (TextView) convertView.findViewById(R.id.tv_discount_price_ec);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_ec);
            holder.tvFoodNumber = (TextView) convertView.findViewById(R.id.tv_shop_number_ec);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        ShopEcOrder bean = datas.get(position);
        if (bean != null) {
            holder.tvName.setText(bean.name);
            // Without a discount price, the struck-through slot is hidden. Otherwise the discount
            // price shows beside the struck-through price.
            if (TextUtils.isEmpty(bean.discountPrice)) {
                holder.tvPrice.setVisibility(View.INVISIBLE);
                holder.tvDiscountPrice.setText("¥" + bean.price);
            } else {
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.tvDiscountPrice.setText("¥" + bean.discountPrice);
                holder.tvPrice.setText("¥" + bean.price);
                // The flag is added to the existing paint flags and never removed. A recycled row
                // that later has no discount hides this view instead.
                holder.tvPrice.getPaint().setFlags(holder.tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // Concatenating with an empty string makes setText always receive a String, whatever
            // the type of count.
            holder.tvFoodNumber.setText("" + bean.count);
        }

        return convertView;
    }

    /**
     * 详情页删除数据
     */
    public void removeData(FoodListBean.FoodCard food) {
        // When the list is null or empty, nothing happens and no redraw is requested.
        if (datas != null && datas.size() > 0) {
            datas.remove(food);
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder {
        public TextView tvName;
        public TextView tvDiscountPrice;// 优惠价格
        public TextView tvPrice;// 原价
        public TextView tvFoodNumber;
    }

}
