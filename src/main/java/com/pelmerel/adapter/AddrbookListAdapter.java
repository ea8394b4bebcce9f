/*
 * Binds a list of AddrBook contacts to rows that show a name and the contact's first phone number,
 * reusing each row's views through a ViewHolder kept in the view tag. Tapping a row's
 * book_address_id area calls setTel with that row's position on the context, so the context passed
 * in must be an AddrBookActivity.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.addressbook.AddrBook;
import com.pelmerel.addressbook.AddrBookActivity;

import java.util.List;

public class AddrbookListAdapter extends BaseAdapter{
	
	private Context cxt;
	private List<AddrBook> List = null;
	private LayoutInflater mInflater;
	
	public AddrbookListAdapter(Context cxt, List<AddrBook> List)
	{
		this.cxt = cxt;
		mInflater = LayoutInflater.from(cxt);
		this.List = List;
	}

	@Override
	public int getCount() {
		// List is dereferenced without a check, so the constructor must receive a non-null list.
		return List.size();
	}

	@Override
	public Object getItem(int pos) {
		return List.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are plain positions, so they shift when rows are inserted or removed.
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Views are looked up only for a freshly inflated row; a recycled row reuses the holder
		// stored in its tag.
		if(convertView == null)
		{
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(cxt).inflate(R.layout.addr_list_item, null);
			mHolder.Name = (TextView) convertView.findViewById(R.id.bm_addr_name);
			mHolder.Tel = (TextView) convertView.findViewById(R.id.bm_addr_tel);
			mHolder.select = (CheckBox) convertView.findViewById(R.id.item_select);
			mHolder.book_address_id = (LinearLayout) convertView.findViewById(R.id.book_address_id);
			convertView.setTag(mHolder);
		}else
			mHolder = (ViewHolder) convertView.getTag();
		
		if(List != null)
		{
			if(List.size() != 0)
			{
				mHolder.Name.setText(List.get(position).getName());
				// Only the first number of a contact is shown. A contact with no numbers shows
				// an empty Tel view.
				List<String> mTel = List.get(position).getTels();
				mHolder.Tel.setText("");
				if(mTel != null)
					if(mTel.size() > 0)
						mHolder.Tel.setText(String.valueOf(mTel.get(0)));
			
				// The listener is replaced on every bind, so a recycled row reports its current
				// position and not the one it was first drawn for.
				mHolder.book_address_id.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						((AddrBookActivity) cxt).setTel(position);
					}
				});
			}
		}
		return convertView;
	}
	 
	private final class ViewHolder{
		private TextView Name;
		private TextView Tel;
		private CheckBox select;
		private LinearLayout book_address_id;
	}
}
