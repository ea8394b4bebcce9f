/*
 * Binds each CzbpModel to an item_czbp_new row that shows the name, image, trimmed description,
 * sold count and both formatted prices, with the original price struck through. The
 * SDSimpleAdapter base inflates the layout returned by getLayoutId and calls bindData for each
 * row. Clicking a row opens GroupPurchaseActivity for that row's item id.
 */
package com.raltedex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerel.application.FenreDorApplication;
import com.raltedex.library.adapter.SDSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.model.CzbpModel;
import com.pelmerel.R;
import com.pelmerel.activity.locallife.GroupPurchaseActivity;

import java.util.List;

/**
 * 超值爆品
 */
public class CzbpAdapter extends SDSimpleAdapter<CzbpModel> {

    private boolean mShowDistance;

    /**
     * Delegates to the three-argument constructor with showDistance set to true.
     */
    public CzbpAdapter(List<CzbpModel> listModel, Activity activity) {
        this(listModel, activity, true);
    }

    public CzbpAdapter(List<CzbpModel> listModel, Activity activity, boolean showDistance) {
        super(listModel, activity);
        mShowDistance = showDistance;
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_czbp_new;
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent, final CzbpModel model) {
        ImageView img = (ImageView) get(R.id.iv_image, convertView);
        TextView name = (TextView) get(R.id.tv_name, convertView);
        TextView description = (TextView) get(R.id.tv_brief, convertView);
        TextView current_price = (TextView) get(R.id.tv_current_price, convertView);
        TextView original_price = (TextView) get(R.id.tv_original_price, convertView);
        TextView tv_buy_count = (TextView) get(R.id.tv_buy_count, convertView);
        TextView tv_buy_count_label = (TextView) get(R.id.tv_buy_count_label, convertView);

        SDViewBinder.setTextView(name, model.getName());
        SDViewBinder.setImageView(model.getImg(), img);
        // trim() is called directly on the description, so the model must supply a non-null string
        // here.
        SDViewBinder.setTextView(description, model.getDescription().trim());
        // Strike-through is added to the paint's other flags. Setting it on every bind keeps
        // recycled rows consistent.
        original_price.getPaint().setFlags(original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
        SDViewBinder.setTextView(tv_buy_count, String.valueOf(model.getBuy_count()));
        SDViewBinder.setTextView(current_price, model.getCurrent_price_format());
        SDViewBinder.setTextView(original_price, model.getOrigin_price_format());
        // The label is a fixed string set on every bind; it does not come from the model.
        tv_buy_count_label.setText("已售");
        // A new listener replaces the previous one on each bind. It captures the final model
        // parameter, so a reused row opens the item it currently shows, not one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from the application context but started from the adapter's
                // activity. The same model id is sent under both extra keys.
                Intent intent = new Intent(FenreDorApplication.getInstance(), GroupPurchaseActivity.class);
                intent.putExtra("extra_goods_id", model.getId());
                intent.putExtra("idLbsGroupBuyInfo", model.getId());
                mActivity.startActivity(intent);
            }
        });
    }

}
