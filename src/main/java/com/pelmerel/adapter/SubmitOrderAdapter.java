/*
 * Lists the dishes of an order being submitted, one row per SubmitOrderBean. Each row shows the
 * name, the price after ¥ and the count after x. getTotalMoney sums the order.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.SubmitOrderBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 功能描述：提交订单菜品列表适配器
 */
public class SubmitOrderAdapter extends CommonAdapter<SubmitOrderBean> {

    public SubmitOrderAdapter(Context context, List<SubmitOrderBean> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_submit_order;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, SubmitOrderBean submitOrderBean) {
        ((TextView) holder.getView(R.id.tv_name_submitorder)).setText(submitOrderBean.getName());
        ((TextView) holder.getView(R.id.tv_price_submitorder)).setText("¥" + submitOrderBean.getPrice());
        ((TextView) holder.getView(R.id.tv_number_submitorder)).setText("x" + submitOrderBean.getCount());
    }

    /**
     * 菜品列表 保存的菜品总额
     */
    public double getTotalMoney() {
        // Each price is parsed, made a BigDecimal and multiplied by its count before adding, so
        // the sum is done in decimal and only the result goes back to double. For example, "12.5"
        // x 2 plus "3" x 1 gives 28.0. Null or empty prices are skipped; any other non-numeric
        // price throws NumberFormatException.
        BigDecimal totalMoney = BigDecimal.ZERO;
        for (SubmitOrderBean bean : getData()) {
            if (!TextUtils.isEmpty(bean.getPrice())) {
                BigDecimal price = BigDecimal.valueOf(Double.parseDouble(bean.getPrice()));
                totalMoney = totalMoney.add(price.multiply(BigDecimal.valueOf(bean.getCount())));
            }
        }
        return totalMoney.doubleValue();
    }

}
