/*
 * Builds a settlement screen pager that shows an order list with a back button. initView inflates
 * the layout, wires the back click and creates the OrderListAdapter. onResume then calls initData,
 * which fills the adapter with sample order lines. initView must run before initData, because
 * initData uses the adapter that initView creates.
 */
package com.pelmerel.bean.userCenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelmerel.R;
import com.pelmerel.adapter.OrderListAdapter;
import com.pelmerel.core.BasePager;
import com.fenredor.activity.HostActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算情况界面 
 */
public class LightPayPager extends BasePager implements View.OnClickListener{
	
	private OrderListAdapter mAdapater;
	private ListView mOrderListView;
	private ImageView back;

	public LightPayPager(Context context) {
		super(context);
	}

	@Override
	public void initData(){
		// 填充示例订单数据
		List<String> list = new ArrayList<String>();
		// Builds five labels numbered 1 to 5; the first is 我的1菜单 ￥12 1份.
		for(int i=0;i<5;i++){
			list.add("我的"+(i+1)+"菜单 ￥12 1份");
		}
		// This throws NullPointerException if initView has not run yet, because mAdapater is only
		// assigned there.
		mAdapater.setData(list);
	}
	
	@Override
	public View initView() {
		view = View.inflate(context, R.layout.layout_lightpay, null);
		
		back = (ImageView) view.findViewById(R.id.back);
		back.setOnClickListener(this);
		
		mOrderListView = (ListView) view.findViewById(R.id.orderlist);
		
		mAdapater = new OrderListAdapter(context);
		mOrderListView.setAdapter(mAdapater);
		
		return view;
	}

	@Override
	public void onDestroy() {
		
	}
	@Override
	public void onResume(){
		// The base resume runs first, then the list is refilled on every resume.
		super.onResume();
		initData();
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
		// The cast assumes the pager's context is a HostActivity; any other context throws
		// ClassCastException.
		case R.id.back:
			((HostActivity)context).goBack();
			break;

		default:
			break;
		}
	}
}
