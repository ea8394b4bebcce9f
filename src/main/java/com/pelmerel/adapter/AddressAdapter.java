/*
 * Shows delivery addresses in a list, one row per AddressBean.Address, with name, phone, a joined
 * location and a label on the default address. Row views are fetched by id from the CommonAdapter
 * ViewHolder. Tapping a row opens EditAddressActivity with a status extra of "1" and the whole
 * address object serialized under addressBean, so the editor receives the entry to change.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.activity.discover.EditAddressActivity;
import com.pelmerel.beans.AddressBean;

import java.util.List;

/**
 * 收货地址
 */
public class AddressAdapter extends CommonAdapter<AddressBean.Address> {
    public static final String TAG = AddressAdapter.class.getSimpleName();

    private Context mContext;
    public AddressAdapter(Context context, List<AddressBean.Address> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, final int position, final AddressBean.Address address) {
        if (holder != null) {
            TextView name = (TextView) holder.getView(R.id.name);
            // Null fields are shown as empty text, so a recycled row never keeps an earlier
            // entry's name or phone.
            name.setText(address.name == null ? "" : address.name);
            TextView phone = (TextView) holder.getView(R.id.phone);
            phone.setText(address.telNo == null ? "" : address.telNo);

            TextView address_location = (TextView) holder.getView(R.id.address_location);
            // The location is shown only when all four parts are present, and they are joined with
            // no separator: parts "P", "C", "D" and "12 Road" become "PCD12 Road". If any part is
            // null, the text is cleared.
            if (address.province != null && address.city != null && address.county != null && address.address != null) {
                String location = address.province + address.city + address.county + address.address;
                address_location.setText(location);
            } else {
                address_location.setText("");
            }

            TextView default_textview = (TextView) holder.getView(R.id.address_default);

            // Only the exact string "1" marks the default entry. Any other value, null included,
            // hides the label with GONE so that it takes no space.
            if ("1".equals(getData().get(position).isDefault) ) {
                default_textview.setVisibility(View.VISIBLE);
                default_textview.setText("默认");
                default_textview.setTextColor(Color.RED);
            } else {
                default_textview.setVisibility(View.GONE);
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, EditAddressActivity.class);
                    intent.putExtra("status", "1");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("addressBean",  address);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_persoanl_receive_address;
    }
}
