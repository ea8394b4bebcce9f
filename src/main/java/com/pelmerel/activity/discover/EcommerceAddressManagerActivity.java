/*
 * Shows the user's delivery addresses in a paged, pull-to-refresh list and makes a tapped address
 * the default. Each onResume registers for PerferHelper callbacks and reloads page 1 through
 * getAddressDatas. Responses come back in UpdateData, keyed by API path. A list response merges
 * the page into mDatas. A successful default-address update stores the chosen address in
 * UserInfoPreference, returns its id as the result and finishes. mPageIndex and isLoadMore carry
 * paging state between requests, and mCurAddress links a click to the later update response.
 */
package com.pelmerel.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.widget.listview.LoadMoreListView;
import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.adapter.EcommerceAddressManagerAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AddressBean;
import com.pelmerel.beans.MyResult;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.UserInfoPreference;

import java.util.List;
import java.util.Map;

public class EcommerceAddressManagerActivity extends BaseActivity implements
		View.OnClickListener, PerferHelper.UIInterface, LoadMoreListView.OnLoadMoreListener,
		SwipeRefreshLayout.OnRefreshListener, UltimateListView.OnItemClickListener {

	private ImageView mMenuBack;
	private TextView mMenuTitle;
	private TextView mMenuRight;
	/**
	 * Holds the same list object as g_GlobalObject.mAddressList, so the clear and addAll calls in
	 * UpdateData change that global list too.
	 */
	private List<AddressBean.Address> mDatas = null;
	private EcommerceAddressManagerAdapter mAdapter;
	private UltimateListView mAddressListView;
	
	/**
	 * Set only when a page of 10 or more items arrives. loadMore clears it before requesting, so a
	 * repeated scroll callback sends no second request for the same page.
	 */
	private boolean isLoadMore = false;
	/**
	 * Next page to request. It is reset to 1 by initDatas and onRefresh and incremented after each
	 * successful list response, so once page 1 loads it holds 2.
	 */
	private int mPageIndex = 1;
	/**
	 * Address picked in the list, read by UpdateData when the default-address update succeeds.
	 */
	private AddressBean.Address mCurAddress = null;
	private UserInfoPreference mUserInfoPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecommerce_address_manager);
		initViews();
	}

	private void initViews() {
		View view = findViewById(R.id.ecommerce_title);
		mMenuBack = (ImageView) view.findViewById(R.id.iv_back_zzx);
		mMenuTitle = (TextView) view.findViewById(R.id.tv_title_zzx);
		mMenuRight = (TextView) view.findViewById(R.id.tv_right);

		mMenuTitle.setText("收货地址");
		mMenuTitle.setTextColor(0xff242424);
		mMenuRight.setText("添加");
		mMenuRight.setTextColor(0xff05bef4);
		mMenuRight.setVisibility(View.VISIBLE);
		mAddressListView = (UltimateListView) findViewById(R.id.ecommerce_address_list);
		mDatas = FenreDorApplication.g_GlobalObject.mAddressList;
        mAdapter = new EcommerceAddressManagerAdapter(this, mDatas);
        mAddressListView.setAdapter(mAdapter);
		mMenuBack.setOnClickListener(this);
		mMenuRight.setOnClickListener(this);
		mAddressListView.setOnLoadMoreListener(this);
		mAddressListView.setRefreshListener(this);
		mAddressListView.setOnItemClickListener(this);
	}
	
	private void initDatas() {
		mUserInfoPreference = new UserInfoPreference(this);
		mPageIndex = 1;
		getAddressDatas(mPageIndex, 10);
	}

	/**
	 * pageIndex 页码
	 * pageSize 页面显示条数
	 */
	private void getAddressDatas(int pageIndex, int pageSize)
	{
		showProgressDialog("正在操作，请稍候...", true);
		Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
		map.put("pageIndex", String.valueOf(pageIndex));
		map.put("pageSize", String.valueOf(pageSize));
		DataHelper.requestData(this, "/user/appuser/getMyAddressList", map);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PerferHelper.RegisterUi(this);
		// Reloads on every resume, so an address added in EditAddressActivity appears when the
		// user returns.
		initDatas();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PerferHelper.unRegisterUi(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_zzx:
			finish();
			break;
		case R.id.tv_right:
			Intent toAddAddress = new Intent();
			toAddAddress.putExtra("pos", 0);
			toAddAddress.putExtra("status", String.valueOf(3));
			toAddAddress.setClass(this, EditAddressActivity.class);
			startActivity(toAddAddress);
			break;

		default:
			break;
		}

	}

	@Override
	public void UpdateData(String api, String result) {
		dismissProgressDialog();
		mAddressListView.removeEmptyView();
		if (api.equals("/user/appuser/getMyAddressList"))
		{
			AddressBean entity = GsonUtils.json2Bean(result, AddressBean.class);
			mAddressListView.setRefreshing(false);
			if (entity != null 
					&& entity.data != null
					&& entity.status == 1)
			{
				if (null != mDatas ) {
					// Page 1 replaces the contents, so a refresh or resume starts from an empty
					// list while later pages append.
					if (mPageIndex == 1) {
						mDatas.clear();
					}
					mPageIndex++;
					// A full page means more may follow; for example, a 7-item page stops further
					// loadMore requests. The 10 matches the pageSize every caller passes.
					if (entity.data.list.size() >= 10) {
						isLoadMore = true;
					} else { 
						isLoadMore = false;
					}

					if (null == mAdapter) {
						mAdapter = new EcommerceAddressManagerAdapter(this, entity.data.list);
						mAddressListView.setAdapter(mAdapter);
					} else {
						// Appends the new page, then hands the merged list back to the adapter.
						mDatas.addAll(entity.data.list);
						mAdapter.setData(mDatas);
					}
				}
				if (mDatas.size() == 0) {
				}
				mAdapter.notifyDataSetChanged();
			} else {
				// Only status 0 is reported through RequestFailedTool; a null entity or any other
				// status leaves the list unchanged.
				if (entity != null && entity.status == 0) {
					RequestFailedTool.OnFailedTool(this, result);
				}
			}
		} else if (api.equals("/user/appuser/updateMyAddress")) {
			MyResult entity = GsonUtils.json2Bean(result, MyResult.class);
			// Success is recognised by the echoed transType "4", the value defaultAddressListItem
			// sends.
			if (entity != null 
					&& entity.data != null 
					&& entity.data.item != null
					&& entity.data.item.transType != null
					&& entity.data.item.transType.equals("4")) {
				if (mCurAddress != null) {
					// Concatenates province, city, county and street into one string with no
					// separators.
					String address = mCurAddress.province + mCurAddress.city + mCurAddress.county + mCurAddress.address;
					mUserInfoPreference.saveReceiveDefAddress(address);
					mUserInfoPreference.saveReceiveDefAddressName(mCurAddress.name);
					mUserInfoPreference.saveReceiveDefAddressTelNo(mCurAddress.telNo);
					mUserInfoPreference.apply();
					Intent intent = new Intent();  
					// The address id is sent back as a string with RESULT_OK; finish runs even
					// when mCurAddress is null, just without a result.
					intent.putExtra("address", "" + mCurAddress.idComAppUserAddress);
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		}
	}

	public void updateViewsByAdapter(int pos) {
		mCurAddress = mDatas.get(pos);
		defaultAddressListItem(pos);
	}

	@Override
	public void loadMore() {
		if (isLoadMore) {
			isLoadMore = false;
			getAddressDatas(mPageIndex, 10);
		}
	}

	public void defaultAddressListItem(int pos)
	{
		if (mCurAddress == null) {
			mCurAddress = new AddressBean().getAddress();
		}
		// The tapped entry always replaces mCurAddress, whatever the null check above assigned.
		mCurAddress = mDatas.get(pos);
		// Resends every field of the address together with transType "4" and isDefault "1"; if the
		// entry is null, only the common params are posted.
		Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
		if (mCurAddress != null) {
			map.put("idComAppUserAddress", String.valueOf(mCurAddress.idComAppUserAddress));
			map.put("transType", "4");
			map.put("province", String.valueOf(mCurAddress.province));
			map.put("city", String.valueOf(mCurAddress.city));
			map.put("county", String.valueOf(mCurAddress.county));
			map.put("address", String.valueOf(mCurAddress.address));
			map.put("name", String.valueOf(mCurAddress.name));
			map.put("telNo", String.valueOf(mCurAddress.telNo));
			map.put("isDefault", "1");
		}
		DataHelper.requestData(this, "/user/appuser/updateMyAddress", map);
	}

	@Override
	public void onRefresh() {
		// Restarts paging, so the page-1 branch in UpdateData clears the list before adding the
		// fresh results.
		mPageIndex = 1;
		getAddressDatas(1, 10);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap sends the default-address update at once, without any confirmation step.
		updateViewsByAdapter(position);
	}
}
