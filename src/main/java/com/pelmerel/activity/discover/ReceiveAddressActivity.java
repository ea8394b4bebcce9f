/*
 * Lists the user's shipping addresses in pages of 10, with pull-to-refresh, load-more and retry.
 * Each of these calls getMyAddressList, and UpdateData merges the reply into mAddressList, which
 * is shared with AddressAdapter. mPageIndex and isLoadMore keep track of paging. Each resume
 * rebuilds the adapter and reloads from page 1. The public item methods delete an address, set it
 * as the default, or open EditAddressActivity, and the first two send updateMyAddress requests
 * that reuse the address's stored fields. Back returns RESULT_OK with the launch intent.
 */
package com.pelmerel.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.widget.listview.LoadMoreListView;
import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.adapter.AddressAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AddressBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.UserInfoPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReceiveAddressActivity extends BaseActivity implements View.OnClickListener, PerferHelper.UIInterface,
                            LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener{
    public static final String TAG = ReceiveAddressActivity.class.getSimpleName();
    private Context mContext;
    // 头部title
    private ImageView mBack;
    private TextView mTitle;
    private TextView mAdd;

    // 列表
    private UltimateListView mListView;
    private AddressAdapter mAdapter;
    private List<AddressBean.Address> mAddressList = new ArrayList<AddressBean.Address>();

    //当前点击的位置
    private int mCurPosition = 0;
    private AddressBean.Address mCurAddress = null;
    private UserInfoPreference mUserInfoPreference;
    /**
     * Set only when the last reply held a full page of 10 or more items; loadMore clears it before
     * requesting, so repeated scroll triggers send one request per page.
     */
    private boolean isLoadMore = false;
    /**
     * The page to request next. It is reset to 1 by resume, refresh and retry, and increased after
     * each successful reply.
     */
    private int mPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_address);
        initViews();
        bindEvent();
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PerferHelper.RegisterUi(this);
        // The list is reloaded from page 1 on every resume, including the return from
        // EditAddressActivity, and the adapter is recreated each time.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PerferHelper.unRegisterUi(this);
    }

    private void initViews() {
        mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
        mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        mAdd = (TextView) findViewById(R.id.action_more);
        mListView = (UltimateListView) findViewById(R.id.address_list);
    }

    private void initData() {
        mUserInfoPreference = new UserInfoPreference(this);
        // 连接地址列表适配器
        mAdapter = new AddressAdapter(this, mAddressList);
        mListView.setAdapter(mAdapter);

        mTitle.setText("收货地址");
        mAdd.setVisibility(View.VISIBLE);
        mAdd.setText("添加");

        mPageIndex = 1;
        getMyAddressList(mPageIndex, 10);
    }

    private void bindEvent() {
        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setRefreshListener(this);
        // Retry restarts from the first page, the same as a refresh.
        mListView.setOnRetryClickListener(new UltimateListView.OnRetryClickListener() {

            @Override
            public void onClick(View v) {
                mPageIndex = 1;
                getMyAddressList(1, 10);

            }
        });
    }

    @Override
    public void UpdateData(String url, String results) {
        // Any reply to the list path first clears the empty view and stops the refresh spinner,
        // even one that fails to parse, so the UI never stays stuck refreshing.
        if (url.equals("/user/appuser/getMyAddressList")) {
            mListView.removeEmptyView();
            mListView.setRefreshing(false);
            AddressBean addresListbean = GsonUtils.json2Bean(results, AddressBean.class);
            if (addresListbean != null && addresListbean.data != null && addresListbean.status == 1) {
                if (mAddressList != null) {
                    // Page 1 replaces the list, while later pages append to it; for this reason
                    // mPageIndex must be reset to 1 before each refresh request.
                    if (mPageIndex == 1) {
                        mAddressList.clear();
                    }
                    // For example, a first reply with 10 items moves mPageIndex to 2 and enables
                    // load-more; a reply with 4 items disables it, so no third page is requested.
                    mPageIndex ++;
                    if(addresListbean.data.list != null && addresListbean.data.list.size() >= 10) {
                        this.isLoadMore = true;
                    } else {
                        this.isLoadMore = false;
                    }

                    // initData always creates mAdapter before requesting, so the else branch is
                    // the one taken in practice, and it appends the new items to mAddressList.
                    if (mAdapter == null) {
                        mAdapter = new AddressAdapter(mContext, addresListbean.data.list);
                        mListView.setAdapter(mAdapter);
                    } else {
                        if (addresListbean.data.list != null) {
                            mAddressList.addAll(addresListbean.data.list);
                        }
                        mAdapter.setData(mAddressList);
                    }
                }
                // The empty image appears only when the merged list holds nothing after this
                // reply.
                if (mAddressList.size() == 0) {
                        mListView.showEmptyImage(R.drawable.empty_view_icon, "暂未添加收货地址，先去添加吧");
                }
                // The adapter's data is stored on the application-wide object after every
                // successful reply.
                FenreDorApplication.g_GlobalObject.mAddressList = mAdapter.getData();
            }
        }
    }

    public void onBackPressed() {
        // Back always reports RESULT_OK and returns the intent this screen was started with,
        // unchanged.
        this.setResult(RESULT_OK, this.getIntent());
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_more: {
                Intent toAddAddress = new Intent();
                // Adding passes position 0 together with status "3"; the editor tells add from
                // edit by the status, not by the position.
                toAddAddress.putExtra("pos", 0);
                // 1 修改地址，3 代表添加地址
                toAddAddress.putExtra("status", String.valueOf(3));
                toAddAddress.setClass(this, EditAddressActivity.class);
                this.startActivity(toAddAddress);
                break;
            }
            case R.id.iv_back_zzx_white:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    /**
     * Every list request shares the common parameters plus page index and page size; the reply
     * arrives in UpdateData.
     */
    private void getMyAddressList(int page, int pageSize) {
        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
        params.put("pageIndex", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        DataHelper.requestData(this, "/user/appuser/getMyAddressList", params);
    }

    /**
     * Sends a delete for the address at the given position, copying its stored fields into the
     * request. The position must be a valid index into mAddressList. UpdateData in this class acts
     * only on the list path, so this request's reply is not handled here.
     */
    public void delAddressListItem(int position) {
        AddressBean.Address address = mAddressList.get(position);
        mCurPosition = position;
        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
        if (address != null) {
            // 地址主键
            params.put("idComAppUserAddress", String.valueOf(address.idComAppUserAddress));
            // 2 - 删除
            params.put("transType", "2");
            params.put("province", String.valueOf(address.province));
            params.put("city", String.valueOf(address.city));
            params.put("county", String.valueOf(address.county));
            // 地址
            params.put("address", String.valueOf(address.address));
            // 联系人
            params.put("name", String.valueOf(address.name));

            // 联系手机号
            params.put("telNo", String.valueOf(address.telNo));
            // 默认地址
            params.put("isDefault", String.valueOf(address.isDefault));

        }
        DataHelper.requestData(this, "/user/appuser/updateMyAddress", params);

    }

    /**
     * Opens the editor in edit mode (status "1") for the address at this position.
     */
    public void updataAddressListItem(int position) {
        Intent toAddAddress = new Intent();
        toAddAddress.putExtra("pos", position);
        // 1 修改地址，3 代表添加地址
        toAddAddress.putExtra("status", String.valueOf(1));
        toAddAddress.setClass(this, EditAddressActivity.class);
        this.startActivity(toAddAddress);
    }

    /**
     * Sends the address's own fields with isDefault forced to "1", whatever its current value, and
     * records the address in mCurAddress.
     */
    public void defautAddressListItem(int position) {
        AddressBean.Address address = mAddressList.get(position);
        // 当前地址
        mCurAddress = address;
        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
        if (address != null) {
            // 地址主键
            params.put("idComAppUserAddress", String.valueOf(address.idComAppUserAddress));
            // 4 - 设置默认地址
            params.put("transType", "4");
            params.put("province", String.valueOf(address.province));
            params.put("city", String.valueOf(address.city));
            params.put("county", String.valueOf(address.county));
            // 地址
            params.put("address", String.valueOf(address.address));
            // 联系人
            params.put("name", String.valueOf(address.name));
            // 联系手机号
            params.put("telNo", String.valueOf(address.telNo));
            // 默认地址,0: 否，1：是
            params.put("isDefault", "1");
        }
        DataHelper.requestData(this, "/user/appuser/updateMyAddress", params);
    }

    @Override
    public void loadMore() {
        // Ignored unless the last page was full. The flag is cleared before the request, so a
        // second trigger before the reply arrives sends nothing.
        if (this.isLoadMore) {
            this.isLoadMore = false;
            getMyAddressList(mPageIndex, 10);
            Log.e("loadMore",mPageIndex+"");
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so that UpdateData clears the old list when the page-1 reply arrives.
        mPageIndex = 1;
        getMyAddressList(1, 10);
    }
}
