/*
 * Loads the dishes of the shop named by the "idFdShopInfo" extra and shows them in a list.
 * onCreate binds the views and then issues one POST request. FoodListCallback parses the reply
 * into a FoodListBean and passes it to handleFoodList. handleFoodList creates the adapter on the
 * first reply and updates it on later ones. pageIndex is sent with each request and advanced after
 * every non-empty reply.
 */
package com.pelmerel.pager.localLife.food;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.pelmerel.R;
import com.pelmerel.adapter.FoodListAdapter;
import com.pelmerel.bean.localLife.food.FoodListBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.core.BasePager;
import com.pelmerel.util.RequestCallback;
import com.pelmerel.util.LoadingDialog;
import com.fenredor.activity.PortalActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDishesActivity extends Activity implements OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	private ListView listView;
	private ListView subListView;
	Context context;
	LoadingDialog loadingDialog;
	private String shopId;
	/**
	 * Created in initViews before loadData, because handleFoodList passes it to the adapter it
	 * creates.
	 */
	private FoodItemListener itemListener;
	FoodListAdapter adapter = null;
	private int pageIndex = 1;

	/**
	 * Nothing changes for a null bean or null data. Example: the first reply with 30 dishes moves
	 * pageIndex from 1 to 2 and creates the adapter, and a later reply goes to updateData.
	 */
	final void handleFoodList(FoodListBean value) {
		if (value != null && value.data != null) {
			if (value.data.size() >= 1) {
				pageIndex++;
			}
			if (adapter == null) {
				adapter = new FoodListAdapter(context, value.data, itemListener);
				listView.setAdapter(adapter);
			} else {
				adapter.updateData(value.data);
			}
		}
	}

	/**
	 * Uses the action "Food_queryFoodList", the shop id, the current pageIndex as a string and a
	 * page size of 30, sent as one JSON string in the body parameter "s".
	 */
	private RequestParams buildRequestParams() {
		RequestParams params = BasePager.getBaseRequestParams();
		JSONObject jbo = BasePager.getBaseJSONObject(PortalActivity.activityContext);
		try {
			jbo.put("action", "Food_queryFoodList");
			jbo.put("idFdShopInfo", shopId);
			jbo.put("postFdShopInfo", "");
			jbo.put("pageIndex", pageIndex + "");
			jbo.put("pageSize", "30");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("s", jbo.toString());
		return params;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.localbylife_food_orderdishes);
		context = this;
		initViews();
		loadData();
	}

	public void initViews() {
		// The back button is found by this numeric id, and onClick checks the same value.
		backButton = (ImageView) findViewById(2131296559);
		titleView = (TextView) findViewById(2131296560);
		titleView.setText("点菜");
		backButton.setOnClickListener(this);
		// The shop id must be read here, before loadData, since buildRequestParams sends it.
		shopId = getIntent().getStringExtra("idFdShopInfo");
		listView = (ListView) findViewById(R.id.pull_refresh_exlistview);
		subListView = (ListView) findViewById(R.id.pull_myexlist);
		loadingDialog = new LoadingDialog(context, "加载中...");
		itemListener = new FoodItemListener(this);
	}

	public void loadData() {
		requestFoodList();
	}

	/**
	 * 请求菜品列表
	 */
	public void requestFoodList() {
		RequestParams params = buildRequestParams();
		BasePager.requestData(HttpMethod.POST, "http://portal.example/app/interface/app_CityLife_api.action", params, new FoodListCallback(this, context));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131296559:
			finish();
			break;

		default:
			break;
		}
	}

	/** 菜品列表的应答交给handleFoodList */
	static class FoodListCallback extends RequestCallback {
		private final OrderDishesActivity activity;

		FoodListCallback(OrderDishesActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// The base callback runs first. The reply is then parsed into a FoodListBean and may
			// come out null, which handleFoodList ignores.
			super.onSuccess(responseInfo);
			activity.handleFoodList(GsonUtils.json2Bean(responseInfo.result, FoodListBean.class));
		}
	}
}
