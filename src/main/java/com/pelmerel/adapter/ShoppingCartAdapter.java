/*
 * Holds the cart's dishes for a list and renders each one with its name, prices, count, and minus
 * and plus buttons. The buttons change no data here; they hand the row's FoodCard to the
 * ShoppingCartOnClickListener passed in. The datas list is held by reference, so addData and
 * removeData change the caller's list too, while setDatas swaps it without a redraw.
 * getFirstCoordinate and getShowCount scan by category id for the first row and the row count of a
 * category.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.beans.FoodListBean.FoodCard;

import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {

    private Context context;

    private List<FoodCard> datas;

    private ShoppingCartOnClickListener mListener;

    public ShoppingCartAdapter(Context context, List<FoodCard> datas, ShoppingCartOnClickListener mListener) {
        this.datas = datas;
        this.context = context;
        this.mListener = mListener;
    }

    public List<FoodCard> getDatas() {
        return datas;
    }

    public void setDatas(List<FoodCard> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem, addData and the scan methods still need a
        // non-null list.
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

    public void addData(List<FoodCard> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row is inflated once and its child views are cached in a ViewHolder stored as the
        // tag. Recycled rows reuse that tag instead of looking the views up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_shopping_cart, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_cart);
            holder.tvDiscountPrice = (TextView) convertView.findViewById(R.id.tv_discount_price_cart);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_cart);
            holder.tvFoodNumber = (TextView) convertView.findViewById(R.id.tv_food_number_cart);
            holder.btnReduce = (ImageButton) convertView.findViewById(R.id.btn_reduce_cart);
            holder.btnAdd = (ImageButton) convertView.findViewById(R.id.btn_add_cart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final FoodCard bean = datas.get(position);
        if (bean != null) {
            holder.tvName.setText(bean.foodName);
            // With no discount price, the regular price shows in the discount slot and the
            // original-price view is made invisible, keeping its space. The strike-through flag
            // set in the other branch is never cleared, and a recycled row without a discount
            // hides that view rather than showing it plain.
            if (TextUtils.isEmpty(bean.discountPrice)) {
                holder.tvPrice.setVisibility(View.INVISIBLE);
                holder.tvDiscountPrice.setText("¥" + bean.price);
            } else {
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.tvDiscountPrice.setText("¥" + bean.discountPrice);
                holder.tvPrice.setText("¥" + bean.price);
                holder.tvPrice.getPaint().setFlags(holder.tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            holder.tvFoodNumber.setText("" + bean.getCount());
        }

        // Both listeners are reset on every bind so they act on this row's bean. If the bean is
        // null, the listener receives null.
        holder.btnReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mListener.reduceListenerCart(bean);
            }
        });

        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mListener.addListenerCart(bean);
            }
        });

        return convertView;
    }

    /**
     * 根据分类ID获取分类在购物车中项位置，集合 datas中不存在返回 -1
     *
     * @param type 菜品分类ID
     */
    public int getFirstCoordinate(int type) {
        // Returns the first index whose idClassInfoDefine matches. For example, categories [3, 3,
        // 5] give 2 for type 5 and -1 for type 7.
        for (int i = 0; i < datas.size(); i++) {
            if (type == datas.get(i).idClassInfoDefine) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 功能描述：求指定菜品类别显示的个数
     */
    public int getShowCount(int type) {
        // Counts every matching row; with categories [3, 3, 5], type 3 gives 2.
        int temp = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (type == datas.get(i).idClassInfoDefine) {
                temp++;
            }
        }
        return temp;
    }

    /**
     * 详情页删除数据
     */
    public void removeData(FoodCard food) {
        // Removal matches the element by equals. When the list is null or empty, nothing happens
        // and no redraw is requested.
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
        public ImageButton btnReduce;
        public ImageButton btnAdd;
    }

    public interface ShoppingCartOnClickListener {
        public void reduceListenerCart(FoodCard food);

        public void addListenerCart(FoodCard food);
    }
}
