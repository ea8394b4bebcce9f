/*
 * Lets the user order dishes from one shop: categories on the left, dishes on the right, and a
 * cart with total count and price at the bottom. One request loads the dishes, and UpdateData
 * receives the reply and builds the category list from them. Every count change goes through
 * updateCart, whether it comes from the dish list, the cart or the detail dialog, and updateCart
 * refreshes everything from foodAdapter's state. On submit, the bought dishes are left in the
 * static listCart for SubmitOrderActivity. The screen closes when a "pay_finished" string event is
 * posted.
 */
package com.pelmerel.activity.locallife;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.adapter.FoodOrderDishesAdapter;
import com.pelmerel.adapter.MenuTypeAdapter;
import com.pelmerel.adapter.ShoppingCartAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.FoodListBean;
import com.pelmerel.beans.MenuListBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.AuthLogin;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 点菜：左边菜品分类，右边菜品列表，底部购物车（份数、总价、选好了）
 * 选好的菜放在listCart中，由SubmitOrderActivity读取
 */
public class OrderDishesActivity extends BaseActivity implements View.OnClickListener, PerferHelper.UIInterface,
		AdapterView.OnItemClickListener, FoodOrderDishesAdapter.MyOnClickListener,
		ShoppingCartAdapter.ShoppingCartOnClickListener {

	/**
	 * 购物车：已点的菜，提交订单页读取
	 */
	public static List<FoodListBean.FoodCard> listCart;

	/**
	 * Matched against requestCode in onActivityResult to recognise the dish detail dialog's reply.
	 */
	private final int GOTO_FOOD_DETAIL = 1; // 前往菜品详情弹窗的请求码

	/**
	 * Shop id from the launching intent, 0 if absent. It is sent with the dish request and passed
	 * on to the order screen.
	 */
	private int shopId;
	private ListView lvMenu, lvFood, lvCart;
	private TextView tvCount, tvTotal;
	private MenuTypeAdapter menuAdapter;
	private FoodOrderDishesAdapter foodAdapter;
	private ShoppingCartAdapter cartAdapter;
	/**
	 * Handed to menuAdapter when it is created. updateCart and onItemClick look up categories by
	 * position in this list.
	 */
	private List<MenuListBean.MenuBean> menuList = new ArrayList<MenuListBean.MenuBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_dishes);
		shopId = getIntent().getIntExtra("shopId", 0);

		ImageView ivBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
		ivBack.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_zzx_white)).setText("点菜");
		lvMenu = (ListView) findViewById(R.id.lv_menu_dishes);
		lvFood = (ListView) findViewById(R.id.lv_food_dishes);
		lvCart = (ListView) findViewById(R.id.lv_cart_dishes);
		tvCount = (TextView) findViewById(R.id.tv_count_dishes);
		tvTotal = (TextView) findViewById(R.id.tv_total_dishes);
		findViewById(R.id.tv_cart_dishes).setOnClickListener(this);
		findViewById(R.id.tv_submit_dishes).setOnClickListener(this);

		menuAdapter = new MenuTypeAdapter(this, menuList);
		lvMenu.setAdapter(menuAdapter);
		lvMenu.setOnItemClickListener(this);
		// The dish and cart adapters start empty, and both call back into this activity for add,
		// reduce and detail taps.
		foodAdapter = new FoodOrderDishesAdapter(this, new ArrayList<FoodListBean.FoodCard>(), this);
		lvFood.setAdapter(foodAdapter);
		cartAdapter = new ShoppingCartAdapter(this, new ArrayList<FoodListBean.FoodCard>(), this);
		lvCart.setAdapter(cartAdapter);

		// Registered before loading so that a "pay_finished" event reaches onEventMainThread. It
		// is unregistered in onDestroy.
		EventBus.getDefault().register(this);
		getFoodList();
	}

	/**
	 * 商家的菜品，按分类排好
	 */
	private void getFoodList() {
		showProgressDialog("加载中...", true);
		Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
		// Only page 1, of size 100, is ever requested, so at most 100 dishes are listed.
		params.put("shopId", shopId + "");
		params.put("pageIndex", "1");
		params.put("pageSize", "100");
		DataHelper.requestData(this, "/lbs/shop/shopFoodList", params);
	}

	@Override
	public void UpdateData(String method, String data) {
		// Replies for other methods are ignored, except the shared failure signal, which only
		// closes the progress dialog.
		if (method.equals("/lbs/shop/shopFoodList")) {
			dismissProgressDialog();
			FoodListBean bean = GsonUtils.json2Bean(data, FoodListBean.class);
			// Status 1 is success. A success without data or a list shows nothing. A null bean or
			// any other status goes to RequestFailedTool.
			if (bean != null && 1 == bean.status) {
				if (bean.data != null && bean.data.list != null) {
					processFood(bean.data.list);
				}
			} else {
				RequestFailedTool.OnFailedTool(this, data);
			}
		} else if (method.equals("module_request_fail")) {
			dismissProgressDialog();
		}
	}

	/**
	 * 菜品放入右边列表，分类按菜品中首次出现的顺序放入左边列表
	 */
	private void processFood(List<FoodListBean.FoodCard> list) {
		// Categories are deduplicated by id in the order they first appear. Dishes with category
		// ids 3, 5, 3, 7 give categories 3, 5, 7, each named after the first dish seen with that
		// id.
		List<MenuListBean.MenuBean> menus = new ArrayList<MenuListBean.MenuBean>();
		List<Integer> typeIds = new ArrayList<Integer>();
		for (FoodListBean.FoodCard card : list) {
			if (!typeIds.contains(card.idClassInfoDefine)) {
				typeIds.add(card.idClassInfoDefine);
				MenuListBean.MenuBean menu = new MenuListBean.MenuBean();
				menu.idClassInfoDefine = card.idClassInfoDefine;
				menu.classInfoName = card.classInfoName;
				menus.add(menu);
			}
		}
		foodAdapter.addData(list);
		menuAdapter.addData(menus);
		// Marks the first category as selected.
		menuAdapter.setViewBackGround(0);
		updateCart();
	}

	/**
	 * 份数变化后刷新菜品、分类角标、购物车、总份数和总价
	 */
	private void updateCart() {
		foodAdapter.notifyDataSetChanged();
		// Each category's badge shows the total count ordered from that category.
		for (MenuListBean.MenuBean menu : menuList) {
			menuAdapter.setTypeSum(menu.idClassInfoDefine, foodAdapter.getTotalNumber(menu.idClassInfoDefine));
		}
		List<FoodListBean.FoodCard> buyList = foodAdapter.getBuyList();
		cartAdapter.setDatas(buyList);
		cartAdapter.notifyDataSetChanged();
		// The cart collapses when it becomes empty but never opens by itself; only the cart button
		// opens it.
		if (buyList.isEmpty()) {
			lvCart.setVisibility(View.GONE);
		}
		tvCount.setText(foodAdapter.getFoodSum() + "份");
		// The total uses two decimals, so 25.5 shows as "¥25.50".
		tvTotal.setText("¥" + String.format("%.2f", foodAdapter.getTotalPrices()));
	}

	@Override
	public void addListener(FoodListBean.FoodCard foodCard) {
		foodCard.setCount(foodCard.getCount() + 1);
		updateCart();
	}

	@Override
	public void reduceListener(FoodListBean.FoodCard foodCard) {
		// Counts never go below zero; reducing at zero still refreshes the views.
		if (foodCard.getCount() > 0) {
			foodCard.setCount(foodCard.getCount() - 1);
		}
		updateCart();
	}

	@Override
	public void lookDetailListener(FoodListBean.FoodCard foodCard) {
		Intent intent = new Intent(this, DialogFoodActivity.class);
		intent.putExtra("FoodCard", foodCard);
		startActivityForResult(intent, GOTO_FOOD_DETAIL);
	}

	/**
	 * Cart buttons reuse the dish list handlers, so both lists change the same FoodCard and stay
	 * in step.
	 */
	@Override
	public void addListenerCart(FoodListBean.FoodCard food) {
		addListener(food);
	}

	@Override
	public void reduceListenerCart(FoodListBean.FoodCard food) {
		reduceListener(food);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 菜品详情弹窗以1002返回，带回该菜和选好的份数
		if (requestCode == GOTO_FOOD_DETAIL && resultCode == 1002 && data != null) {
			// The card comes back through the intent rather than as the listed object, so it is
			// matched by idLbsFoodInfo. Its count is set from "food_count", which is 0 if missing.
			FoodListBean.FoodCard back = (FoodListBean.FoodCard) data.getSerializableExtra("FoodCard");
			for (FoodListBean.FoodCard card : foodAdapter.getDatas()) {
				if (back != null && card.idLbsFoodInfo == back.idLbsFoodInfo) {
					card.setCount(data.getIntExtra("food_count", 0));
				}
			}
			updateCart();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点分类，菜品列表滚到该分类的第一道菜
		menuAdapter.setViewBackGround(position);
		// Scrolls the dish list to the position foodAdapter reports for the category's first dish.
		lvFood.setSelection(foodAdapter.getFirstCoordinate(menuList.get(position).idClassInfoDefine));
	}

	/**
	 * 支付完成后关闭点菜页
	 */
	public void onEventMainThread(String action) {
		// Any other string event is ignored.
		if (action.equals("pay_finished")) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers on every resume, but unregisters only in onDestroy.
		PerferHelper.RegisterUi(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PerferHelper.unRegisterUi(this);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back_zzx_white:
				finish();
				break;
			case R.id.tv_cart_dishes: // 展开/收起购物车
				// The cart opens only when it has items; a second tap closes it.
				if (lvCart.getVisibility() == View.VISIBLE || cartAdapter.getCount() == 0) {
					lvCart.setVisibility(View.GONE);
				} else {
					lvCart.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_submit_dishes: // 选好了
				// A user who is not logged in is sent to login, and the counts stay as they are.
				// With nothing ordered, a toast is shown instead.
				if (!AuthLogin.getInstance().isLogin()) {
					startActivity(new Intent(this, LoginActivity.class));
				} else if (foodAdapter.getFoodSum() <= 0) {
					ToastUtil.show(this, "请先选择菜品");
				} else {
					// Leaves a snapshot of the bought dishes in the static field for the order
					// screen. "Tag" tells that screen which class started it.
					listCart = foodAdapter.getBuyList();
					Intent intent = new Intent(this, SubmitOrderActivity.class);
					intent.putExtra("Tag", "com.pelmerel.activity.locallife.OrderDishesActivity");
					intent.putExtra("shopId", shopId);
					startActivity(intent);
				}
				break;
		}
	}
}
