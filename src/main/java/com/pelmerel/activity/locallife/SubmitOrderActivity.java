/*
 * Builds an order confirmation screen from one of two sources and submits it. The source is either
 * the cart that OrderDishesActivity keeps in its static listCart, or a single group-purchase item
 * passed in intent extras. The "Tag" extra picks both how the rows are built and which server path
 * receives the order. Replies reach UpdateData after PerferHelper registration in onResume. A
 * successful reply opens PaymentActivity with the locally rounded total and closes this screen. An
 * EventBus "pay_finished" string also closes it.
 */
package com.pelmerel.activity.locallife;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.widget.listview.InnerListView;
import com.pelmerel.R;
import com.pelmerel.adapter.SubmitOrderAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.FoodListBean;
import com.pelmerel.beans.ResponseOrderBean;
import com.pelmerel.beans.SubmitOrderBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.ReplaceSymbolUtil;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener, PerferHelper.UIInterface {

	private TextView tvsubmitorder;
	private TextView tvtotalsubmit;
	private TextView tvTitile;
	private ImageView ivBack;
	
	private EditText ettomerchant;
	
	private InnerListView lvordersubmit;
	
	private SubmitOrderAdapter adapter;
	/**
	 * Rows filled once by initData. The adapter shows them and getGoodsList turns them into the
	 * request body.
	 */
	private List<SubmitOrderBean> mDatas = new ArrayList<SubmitOrderBean>();
	/**
	 * Raw sum reported by the adapter. mTotalPrices holds the same sum rounded to two decimals,
	 * which is shown on screen and sent to payment.
	 */
	private double totalPrices = 0;
	private double mTotalPrices =0;
	
	/**
	 * Either the cart activity's class name or GroupPurchaseActivity.ACTION. Any other value
	 * leaves the list empty and makes the submit button do nothing.
	 */
	private String tag;
	private int shopId,id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		
		initView();
		// Must run after initView, because initData calls adapter.setData and writes to
		// tvtotalsubmit.
		initData();
		//注册EventBus
		EventBus.getDefault().register(this);
	}

	/**
	 * 初始化相关控件
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
		ivBack.setOnClickListener(this);
		
		tvTitile = (TextView) findViewById(R.id.tv_title_zzx_white);
		tvTitile.setText("提交订单");
		
		tvsubmitorder = (TextView) findViewById(R.id.tv_submit_order);
		tvsubmitorder.setOnClickListener(this);
		
		ettomerchant = (EditText) findViewById(R.id.et_to_merchant);
		
		tvtotalsubmit = (TextView) findViewById(R.id.tv_total_submit);
		
		lvordersubmit = (InnerListView) findViewById(R.id.lv_order_submit);
		//适配器
		adapter = new SubmitOrderAdapter(this, mDatas);
		lvordersubmit.setAdapter(adapter);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		tag = intent.getStringExtra("Tag");
		shopId = intent.getIntExtra("shopId", 0);
		if("com.pelmerel.activity.locallife.OrderDishesActivity".equals(tag)) {
			List<FoodListBean.FoodCard> data = OrderDishesActivity.listCart;
			if (data != null) {
				for (FoodListBean.FoodCard card : data) {
					SubmitOrderBean bean = new SubmitOrderBean();
					bean.setId(card.idLbsFoodInfo);
					bean.setName(card.foodName);
					bean.setCount(card.getCount());
					// A non-empty discount price wins. For example, price "20" with discountPrice
					// "15" lists the row at 15.
					if(TextUtils.isEmpty(card.discountPrice)) {
						bean.setPrice(card.price);
					} else {
						bean.setPrice(card.discountPrice);
					}
					mDatas.add(bean);
				}
			}
		} else if (GroupPurchaseActivity.ACTION.equals(tag)){
			// The group purchase is always a single row of count 1. A missing "Id" extra becomes
			// 0.
			id = intent.getIntExtra("Id", 0);
			SubmitOrderBean bean = new SubmitOrderBean();
			bean.setId(id);
			bean.setName(intent.getStringExtra("name"));
			bean.setPrice(intent.getStringExtra("price"));
			bean.setCount(1);
			mDatas.add(bean);
		}
		adapter.setData(mDatas);
		totalPrices = adapter.getTotalMoney();
		// HALF_UP at scale 2 turns a sum such as 12.346 into 12.35. The rounding works on the
		// double's exact binary value.
		mTotalPrices = new BigDecimal(totalPrices).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		tvtotalsubmit.setText("¥"+mTotalPrices);
	}
	
	/**
	 * 订阅消息监听
	 */
	public void onEventMainThread(String action) {
		if (action.equals("pay_finished")) {
			finish();
		}
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		PerferHelper.RegisterUi(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PerferHelper.unRegisterUi(this);
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 提交团购订单
	 */
	private void submitGroupOrder() {
		String content = ettomerchant.getText().toString().trim();
		// The limit is counted after trimming. A longer remark only shows a toast and sends
		// nothing.
		if(content.length() > 100) {
			ToastUtil.show(SubmitOrderActivity.this, "您给店家捎的话太多了，试试删除一些");
		}else {
			Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
			map.put("goodsList", getGoodsList());
			// Line breaks in the remark are replaced and the text is transcoded before it is
			// placed in the form map.
			map.put("remark", ReplaceSymbolUtil.transcodeToUTF8(ReplaceSymbolUtil.replaceHuanHang(content)));
			map.put("shopId", shopId+"");
			DataHelper.requestData(this, "/lbs/orders/saveGroupOrder", map);
			// The button stays disabled until UpdateData sees this path or "module_request_fail",
			// which blocks repeated taps while a request is in flight.
			tvsubmitorder.setEnabled(false);
		}
	}
	/**
	 * 提交餐饮订单
	 */
	private void submitFoodOrder() {
		String content = ettomerchant.getText().toString().trim();
		if(content.length() > 100) {
			ToastUtil.show(SubmitOrderActivity.this, "您给店家捎的话太多了，试试删除一些");
		}else {
			FenreDorApplication.getInstance();
			Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
			map.put("goodsList", getGoodsList());
			map.put("remark", ReplaceSymbolUtil.transcodeToUTF8(ReplaceSymbolUtil.replaceHuanHang(content)));
			map.put("shopId", shopId+"");
			DataHelper.requestData(this, "/lbs/orders/saveLbsOrder", map);
			tvsubmitorder.setEnabled(false);
		}
	}
	/**
	 * 商品id,数量;id,数量;id,数量
	 */
	private String getGoodsList() {
		// For rows (id 5, count 2) and (id 9, count 1) the result is "5,2;9,1;" with a trailing
		// semicolon. An empty list yields "".
		String goodsList = "";
		for (SubmitOrderBean bean : mDatas) {
			String strId = bean.getId()+","+bean.getCount();
			goodsList = goodsList + strId + ";";
		}
		return goodsList;
	}
	
	@Override
	public void UpdateData(String method, String data) {
		if(method.equals("/lbs/orders/saveGroupOrder")) {
			tvsubmitorder.setEnabled(true);
			ResponseOrderBean bean = GsonUtils.json2Bean(data, ResponseOrderBean.class);
			// If the reply cannot be parsed or has no data, nothing is shown apart from
			// re-enabling the button.
			if(bean != null && bean.data != null) {
				if(1 == bean.status) {
					ToastUtil.show(SubmitOrderActivity.this, "订单提交成功");
					goToPayment(bean.data);
				}else {
					// A group failure passes the raw reply to RequestFailedTool and shows a
					// generic toast. The food branch below shows the server's msg instead.
					RequestFailedTool.OnFailedTool(this, data);
					ToastUtil.show(SubmitOrderActivity.this, "订单提交失败");
				}
			}
		} else if (method.equals("/lbs/orders/saveLbsOrder")) {
			tvsubmitorder.setEnabled(true);
			ResponseOrderBean bean = GsonUtils.json2Bean(data, ResponseOrderBean.class);
			if(bean != null && bean.data != null) {
				if(1 == bean.status) {
					ToastUtil.show(SubmitOrderActivity.this, "订单提交成功");
					goToPayment(bean.data);
				}else {
					ToastUtil.show(SubmitOrderActivity.this, bean.msg);
				}
			}
		} else if (method.equals("module_request_fail")) {
			tvsubmitorder.setEnabled(true);
		}
	}
	
	/**
	 * 拉起本机支付方式
	 * @param bean
	 */
	private void goToPayment(ResponseOrderBean.ResponseBean bean) {
		Intent intent = new Intent(SubmitOrderActivity.this, PaymentActivity.class);
		// The amount is the client-side rounded total, not a figure returned by the server.
		intent.putExtra("money", mTotalPrices);
		intent.putExtra("ResponseBean", bean);
		startActivity(intent);
		// Finishing here means that going back from payment skips this screen.
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_submit_order:
				//提交菜品订单
				if ("com.pelmerel.activity.locallife.OrderDishesActivity".equals(tag)) {
					submitFoodOrder();	
				} else if(GroupPurchaseActivity.ACTION.equals(tag)){
					//提交团购订单
					submitGroupOrder();
				}
				break;
			case R.id.iv_back_zzx_white:
				finish();
				break;
			default:
				break;
		}
	}

}
