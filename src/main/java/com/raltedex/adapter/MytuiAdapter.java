/*
 * Binds TuiInfoModel refund records to item_drawback_money rows that show the name, order number,
 * creation time, unit price, quantity, total price, an icon and a refund status text.
 */
package com.raltedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltedex.library.adapter.SDSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.ViewHolder;
import com.raltedex.model.TuiInfoModel;
import com.pelmerel.R;

import java.util.List;

/**
 * 退款列表
 */
public class MytuiAdapter extends SDSimpleAdapter<TuiInfoModel> {

    private int mImageViewWidth = 150;

    public MytuiAdapter(List<TuiInfoModel> listModel, Activity activity) {
        super(listModel, activity);
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_drawback_money;
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent, TuiInfoModel model) {
        TextView name = ViewHolder.get(R.id.tv_name, convertView);
        TextView order_sn = ViewHolder.get(R.id.tv_order_sn, convertView);
        TextView create_time = ViewHolder.get(R.id.tv_create_time, convertView);

        TextView unit_price = ViewHolder.get(R.id.tv_unit_price, convertView);
        TextView total_price = ViewHolder.get(R.id.tv_total_price, convertView);
        TextView num = ViewHolder.get(R.id.tv_num, convertView);

        TextView refund_status = ViewHolder.get(R.id.tv_status, convertView);

        ImageView icon = get(R.id.iv_image, convertView);


        SDViewBinder.setTextView(name, model.getName());
        SDViewBinder.setTextView(order_sn, model.getOrder_sn());
        SDViewBinder.setTextView(create_time, model.getCreate_time());
        // Price and quantity lines get fixed text prefixes here, with a currency sign before both
        // prices. The model values are appended as they are, with no formatting.
        SDViewBinder.setTextView(unit_price, "价格：￥" + model.getUnit_price());
        SDViewBinder.setTextView(num, "数量：" + model.getNum());
        SDViewBinder.setTextView(total_price, "总价：￥" + model.getTotal_price());
        SDViewBinder.setImageView(model.getIcon(), icon);

        // Status codes 1, 2 and 3 each set their own fixed text, and the checks are separate ifs
        // rather than a chain. Any other code leaves the status view's text untouched by this
        // method, so it keeps whatever the view last held.
        if (model.getRefund_status() == 1) {
            SDViewBinder.setTextView(refund_status, "退款申请中");
        }
        if (model.getRefund_status() == 2) {
            SDViewBinder.setTextView(refund_status, "已退款");
        }
        if (model.getRefund_status() == 3) {
            SDViewBinder.setTextView(refund_status, "退款驳回");
        }

    }

}
