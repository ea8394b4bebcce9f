/*
 * Binds DistributionWithdrawLogModel entries to item_distribution_withdraw_log rows, one per
 * withdrawal record, showing the amount, type, paid status and creation time.
 */
package com.raltedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltedex.library.adapter.SDSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.ViewHolder;
import com.raltedex.model.DistributionWithdrawLogModel;
import com.pelmerel.R;

import java.util.List;

public class DistributionWithdrawLogAdapter extends SDSimpleAdapter<DistributionWithdrawLogModel> {

    public DistributionWithdrawLogAdapter(List<DistributionWithdrawLogModel> listModel, Activity activity) {
        super(listModel, activity);
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_distribution_withdraw_log;
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent, DistributionWithdrawLogModel model) {
        TextView tv_money = ViewHolder.get(R.id.tv_money, convertView);
        TextView tv_withdraw_type = ViewHolder.get(R.id.tv_withdraw_type, convertView);
        TextView tv_status = ViewHolder.get(R.id.tv_status, convertView);
        TextView tv_time = ViewHolder.get(R.id.tv_time, convertView);

        // Money and creation time are shown exactly as the model returns them, with no formatting
        // here.
        SDViewBinder.setTextView(tv_money, model.getMoney());
        // Type and paid status come from the model's format getters, so any mapping from raw
        // values to display text lives in the model, not in this adapter.
        SDViewBinder.setTextView(tv_withdraw_type, model.getTypeFormat());
        SDViewBinder.setTextView(tv_status, model.getIs_paidFormat());
        SDViewBinder.setTextView(tv_time, model.getCreate_time());
    }

}
