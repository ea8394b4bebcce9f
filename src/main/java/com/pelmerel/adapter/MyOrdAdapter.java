/*
 * Binds each order to a list row. The row shows a thumbnail built from the order image, the
 * amount, the order name, a type icon chosen by the type code and the status name. One image
 * helper instance is fetched in the constructor and kept in a field.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.pelmerel.R;
import com.pelmerel.beans.MyOrdBean;
import com.pelmerel.utils.QiniuUtils;

import java.util.List;

public class MyOrdAdapter extends CommonAdapter<MyOrdBean.MyOrd>{

    public QiniuUtils mPicUtils;

    public MyOrdAdapter(Context context, List<MyOrdBean.MyOrd> data) {
        super(context, data);
        mPicUtils = QiniuUtils.getInstance(mContext);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the list positions.
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, MyOrdBean.MyOrd myOrd) {

        // 页面信息，设置订单图片
        ImageView ordImage = holder.getView(R.id.ord_image);
        // Asks the image helper for an adjusted url of the order image. The loader then gets
        // default_list as its fallback drawable.
        String imageUrl = QiniuUtils.getInstance(mContext).getImageUrlByRatio(myOrd.image, 0, 5, 0, 0);
        VolleyImageLoader.getInstance(mContext).showImage(ordImage,
                imageUrl, R.drawable.default_list, 200, 150);

        // 设置订单描述
        TextView ordDes = holder.getView(R.id.ord_desc);
        // The amount is shown as stored, wrapped in fixed prefix and suffix text, e.g. tradeMoney
        // 12.5 gives "金额：12.5 元".
        ordDes.setText("金额：" + myOrd.tradeMoney + " 元");

        // 设置订单名称
        holder.setTextByString(R.id.ord_name, myOrd.ordersName);

        // 设置订单类型
        ImageView ordMark = holder.getView(R.id.ord_mark);

        // A switch on a String throws NullPointerException when type is null. Types other than 1,
        // 2, 3, 4 and 7 clear the icon, so a recycled row shows none.
        switch (myOrd.type) {
            case "1":
                ordMark.setImageResource(R.drawable.group_shopping_icon);
                break;
            case "2":
                ordMark.setImageResource(R.drawable.elc_shopping_icon);
                break;
            case "3":
                ordMark.setImageResource(R.drawable.order_dishes_icon);
                break;
            case "4":
                ordMark.setImageResource(R.drawable.chongzhi_icon);
                break;
            case "7":
                ordMark.setImageResource(R.drawable.dodge_shopping_icon);
                break;
            default:
                ordMark.setImageDrawable(null);
                break;
        }

        // 订单状态
        TextView ordStatus = holder.getView(R.id.ord_status);
        // statusName is displayed directly, and the adapter keeps no mapping of status codes.
        ordStatus.setText(myOrd.statusName);
    }

    @Override
    public int setItemLayout(int type) {
        // One layout serves every row.
        return R.layout.item_lv_ord;
    }
}
