/*
 * Shows the user's delivery addresses, one row per AddressBean.Address with name, phone, full
 * address and a check mark on the default one. While it binds the default row, the adapter also
 * writes that address's phone, text and name into a UserInfoPreference created once in the
 * constructor.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.AddressBean;
import com.pelmerel.utils.UserInfoPreference;

import java.util.List;

/**
 * Description : 收货地址管理适配器
 */

public class EcommerceAddressManagerAdapter extends CommonAdapter<AddressBean.Address> {

    private UserInfoPreference mUserInfoPreference;

    public EcommerceAddressManagerAdapter(Context context, List<AddressBean.Address> data) {
        super(context, data);
        mUserInfoPreference = new UserInfoPreference(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //获取地址数据的时候,将默认地址的信息保存到UserInfoPreference,方便查询
    @Override
    public void inflateContent(ViewHolder holder, int position, AddressBean.Address address) {
        ((TextView) holder.getView(R.id.receiver_name)).setText(address.name);
        ((TextView) holder.getView(R.id.receiver_phone)).setText(address.telNo);
        String addressdetail = "";
        // The full address is province, city, county and street joined with no separator, and only
        // when all four are non-null, e.g. parts A, B, C and D give "ABCD"; otherwise
        // addressdetail stays empty.
        if (null != address.province && null != address.city && null != address.county && null != address.address) {
            addressdetail = address.province + address.city + address.county + address.address;
            ((TextView) holder.getView(R.id.receiver_address)).setText(addressdetail);
        }
        // isDefault is compared as the string "1", so any other value, null included, shows the
        // unchecked icon. The three values are saved again each time a default row is bound,
        // including when it scrolls back into view.
        if ("1".equals(address.isDefault)) {
            ((ImageView) holder.getView(R.id.receiver_address_check)).setImageResource(R.drawable.address_check_on);
            mUserInfoPreference.saveReceiveDefAddressTelNo(address.telNo);
            mUserInfoPreference.saveReceiveDefAddress(addressdetail);
            mUserInfoPreference.saveReceiveDefAddressName(address.name);
        } else {
            ((ImageView) holder.getView(R.id.receiver_address_check)).setImageResource(R.drawable.address_check);
        }
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.activity_ecommerce_address_listview_item;
    }
}
