/*
 * Drives a dish-ordering list on a plain BaseAdapter. Each row shows a dish with its price, sales
 * count and a minus, count and plus control. A category header appears only above the first index
 * at which a category occurs. Taps are not handled here: they go to the MyOnClickListener given at
 * construction, which changes the card's count. The adapter then reads the counts back through
 * getCount() for the cart totals.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelmerel.R;
import com.pelmerel.beans.FoodListBean;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;

import java.util.ArrayList;
import java.util.List;

public class FoodOrderDishesAdapter extends BaseAdapter {

    /**
     * datas may be null for display: getCount then reports 0 and getBuyList returns an empty list.
     */
    private List<FoodListBean.FoodCard> datas;
    private Context context;
    private MyOnClickListener mListener;

    // 完全显示-占位符,图片uri为空时显示,图片加载失败显示
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_list)
            .showImageForEmptyUri(R.drawable.default_list)
            .showImageOnFail(R.drawable.default_list)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(false)
            .build();


    /**
     * The receiver updates the card's count and refreshes the list. lookDetailListener is called
     * when a row is tapped.
     */
    public interface MyOnClickListener {

        public void addListener(FoodListBean.FoodCard foodCard);

        public void reduceListener(FoodListBean.FoodCard foodCard);

        public void lookDetailListener(FoodListBean.FoodCard foodCard);

    }

    public FoodOrderDishesAdapter(Context context, List<FoodListBean.FoodCard> datas, MyOnClickListener listener) {
        this.datas = datas;
        this.context = context;
        this.mListener = listener;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it change what the adapter shows
     * and sums.
     */
    public List<FoodListBean.FoodCard> getDatas() {
        return datas;
    }

    /**
     * Only swaps the list; rows redraw once notifyDataSetChanged is called.
     */
    public void setDatas(List<FoodListBean.FoodCard> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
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


    /**
     * Appends to the current list in place and redraws, so datas must be non-null here.
     */
    public void addData(List<FoodListBean.FoodCard> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are inflated once and then reused: on first use each child view is found and kept
        // in a ViewHolder stored as the row's tag, and later binds read it back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(context, R.layout.item_food_order_dishes, null);

            holder.foodPic = (ImageView) convertView.findViewById(R.id.foodPic);
            holder.tvTypeNameFood = (TextView) convertView.findViewById(R.id.tv_type_name_food);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvDiscountPrice = (TextView) convertView.findViewById(R.id.tv_discount_price);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvValidity = (TextView) convertView.findViewById(R.id.tv_validity);
            holder.tvSold = (TextView) convertView.findViewById(R.id.tv_sold);
            holder.tvFoodNumber = (TextView) convertView.findViewById(R.id.tv_food_number);
            holder.btnReduce = (ImageButton) convertView.findViewById(R.id.btn_reduce);
            holder.btnAdd = (ImageButton) convertView.findViewById(R.id.btn_add);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FoodListBean.FoodCard bean = datas.get(position);

        if (null != bean) {
            ImageLoaderUtil.getInstance(context).displayImage(QiniuUtils.getInstance(context).getImageUrlDefault(bean.foodPicUrl), holder.foodPic, options);

            holder.tvTitle.setText(bean.foodName);
            // A sales count of 0 makes the label INVISIBLE rather than GONE, so it keeps its space
            // and the row's layout doesn't shift.
            if (bean.sellCount != 0) {

                holder.tvSold.setVisibility(View.VISIBLE);
                holder.tvSold.setText("已售 " + bean.sellCount + "份");
            } else {
                holder.tvSold.setVisibility(View.INVISIBLE);
            }

            // With no discount, the main slot shows price and the original slot is hidden. With
            // discountPrice "8" and price "10", the main slot shows ¥8 and the other shows ¥10
            // struck through.
            if (TextUtils.isEmpty(bean.discountPrice)) {
                holder.tvPrice.setVisibility(View.INVISIBLE);
                holder.tvDiscountPrice.setText("¥" + bean.price);
            } else {
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.tvDiscountPrice.setText("¥" + bean.discountPrice);
                holder.tvPrice.setText("¥" + bean.price);
                //给TextView的文字添加中划线(字体加删除线)
                holder.tvPrice.getPaint().setFlags(holder.tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // A count of zero or less hides both the count and the minus button, so only the plus
            // button shows until the dish is added.
            if (bean.getCount() <= 0) {
                holder.tvFoodNumber.setVisibility(View.GONE);
                holder.btnReduce.setVisibility(View.GONE);

            } else {
                holder.btnReduce.setVisibility(View.VISIBLE);
                holder.tvFoodNumber.setVisibility(View.VISIBLE);
                holder.tvFoodNumber.setText("" + bean.getCount());
            }
        }
        // E.g. three dishes of class 5 at positions 2, 3 and 7 put a header such as name(3) above
        // position 2 only, because the count covers the whole list.
        if (position == getFirstCoordinate(bean.idClassInfoDefine)) {

            holder.tvTypeNameFood.setVisibility(View.VISIBLE);
            holder.tvTypeNameFood.setText(bean.classInfoName + "(" + getShowCount(bean.idClassInfoDefine) + ")");

        } else {

            holder.tvTypeNameFood.setVisibility(View.GONE);
        }

        // Listeners are attached again on every bind, so a reused row reports the card it now
        // shows.
        holder.btnReduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.reduceListener(bean);
            }
        });

        holder.btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.addListener(bean);
            }
        });


        // A tap on the row opens the dish's detail through the listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.lookDetailListener(bean);
            }
        });

        return convertView;
    }

    static public class ViewHolder {
        public ImageView foodPic;
        public TextView tvTypeNameFood;//菜品类别名称
        public TextView tvTitle;//标题
        public TextView tvSold;//销量
        public TextView tvDiscountPrice;//折扣价格
        public TextView tvPrice;//原价
        public TextView tvValidity;//有效期限
        public TextView tvFoodNumber;//加减时中间显示的数字
        public ImageButton btnReduce;
        public ImageButton btnAdd;

    }

    //获取第一次出现type的坐标
    public int getFirstCoordinate(int type) {
        // Returns the first index whose idClassInfoDefine equals type, or -1 if there is none. It
        // scans from the front each time, and getView calls it for every bound row.
        int temp = -1;
        for (int i = 0; i < datas.size(); i++) {

            if (type == datas.get(i).idClassInfoDefine) {
                temp = i;
                break;
            }
        }
        return temp;
    }

    //获取该类别的商品数量
    public int getShowCount(int type) {
        // Counts every card of the category across the whole list, not only adjacent ones.
        int temp = 0;

        for (int i = 0; i < datas.size(); i++) {

            if (type == datas.get(i).idClassInfoDefine) {
                temp++;
            }
        }
        return temp;
    }

    /**
     * 获取已选的商品列表
     */
    public List<FoodListBean.FoodCard> getBuyList() {
        // A card is selected when its count is above zero. The returned list is new but holds the
        // same card objects.
        List<FoodListBean.FoodCard> listBuy = new ArrayList<FoodListBean.FoodCard>();
        if (null != datas) {
            for (FoodListBean.FoodCard food : datas) {
                if (food.getCount() > 0) {
                    listBuy.add(food);
                }
            }
        }
        return listBuy;
    }

    /**
     * 获取已选商品数量总和
     */
    public int getFoodSum() {
        int sum = 0;
        for (FoodListBean.FoodCard bean : datas) {
            sum = sum + bean.getCount();
        }
        return sum;
    }

    /**
     * 获取价格总和
     */
    public float getTotalPrices() {
        // Each selected card adds its unit price times its count, taking discountPrice when
        // present and price otherwise; e.g. 2 dishes at discount 8 plus 1 at price 10 give 26. The
        // sum is a float, so fractional prices can carry small rounding errors.
        float money = 0f;
        for (FoodListBean.FoodCard bean : datas) {
            if (bean.getCount() > 0) {
                if (TextUtils.isEmpty(bean.discountPrice) && !TextUtils.isEmpty(bean.price)) {
                    money = money + (Float.parseFloat(bean.price) * bean.getCount());
                } else {
                    money = money + (Float.parseFloat(bean.discountPrice) * bean.getCount());
                }
            } else {
                continue;
            }
        }
        return money;
    }

    public int getTotalNumber(int idClassInfoDefine) {
        // Sums the counts of all cards in one category, and returns 0 when none match.
        int totalNum = 0;
        for (FoodListBean.FoodCard foodCard : datas) {
            if (idClassInfoDefine == foodCard.idClassInfoDefine) {
                totalNum += foodCard.getCount();
            }
        }
        return totalNum;
    }
}
