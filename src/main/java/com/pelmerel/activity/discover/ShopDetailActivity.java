/*
 * Shows one shop goods item and lets the user pick a format and quantity before going to order
 * confirmation. The header, prices and images are first filled from a serialized "Goods" extra;
 * when a non-zero goodsId is given, a "/ec/goods/goods" request is sent and its answer arrives
 * through UpdateData, which fills the HTML description and builds the format labels in a bottom
 * purchase dialog. Format, quantity and stock live in mFormatList, mCurrentFormat and the quantity
 * and stock TextViews, which the label listener, the plus and minus buttons and the buy button all
 * read and write. The buy button turns that state into a single-entry order list and starts
 * CommitOrderActivity. initView must run before initData, because initData writes into dialog
 * views that createDialog looks up.
 */
package com.pelmerel.activity.discover;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.utils.LogUtils;
import com.pelmerel.views.CircleImageView;
import com.studio.jframework.widget.InnerGridView;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.studio.jframework.widget.flowlayout.FlowLayout;
import com.pelmerel.R;
import com.pelmerel.activity.locallife.ReportMerchantActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.EcShopList;
import com.pelmerel.beans.GoodsDetailBean;
import com.pelmerel.beans.ShopEcOrder;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.AuthLogin;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.views.InnerWebView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopDetailActivity extends BaseActivity implements PerferHelper.UIInterface, View.OnClickListener {

	private TextView mTitle, mMenuRight, mTotalCommentCount, mGoodsOption, mPrice2, mPrice1, mGoodsNameTextView, mGoodsLocation, mShopTel, mShopBuyNow, mUserName, mCommentContent, mSeeMoreComments;
	private RatingBar mTotalRating, mUserRating;
	private InnerWebView mWebViewDesc;
	/**
	 * Filled from the goods response; until then both dial buttons only show a no-phone toast.
	 */
	private String mTelNo = null;
	private ImageView mGoodsImage;
	private CircleImageView mAvatar;
	private InnerGridView mUserImgs;

	private Dialog mPurchaseDialog;
	private ImageView mDialogImage, mDialogCancel, mDialogClose, mDialogMinus, mDialogPlus;
	private TextView mGoodsTitle, mDialogPrice1, mDialogPrice2, mDialogTel, mDialogBuyNow, mStore, mGoodsQuantity;
	private FlowLayout mDialogLabel;

	private QiniuUtils mPicUtils;
	private int mGoodsId;

	/**
	 * Stays null until a successful response arrives, which is why the option and buy-now buttons
	 * check it before showing the dialog.
	 */
	private List<GoodsDetailBean.Format> mFormatList;
	private List<ShopEcOrder> mOrderList = null;
	private List<ShopEcOrder> mCurOrderList = new ArrayList<ShopEcOrder>();
	/**
	 * Set to the first format when the response is parsed, then to whichever label was last
	 * tapped; the plus button and the order builder read its count, price, name and id.
	 */
	private GoodsDetailBean.Format mCurrentFormat;

	/**
	 * Taken from the response's agentId and passed on as "agentId" when ordering.
	 */
	private int mShopId;
	private String mGoodsName;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopdetail);
		initView();
		initData();
		bindEvent();

		// Registration lets PerferHelper hand network results to UpdateData; it is undone in
		// onDestroy.
		PerferHelper.RegisterUi(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PerferHelper.unRegisterUi(this);
	}


	/***************************************************************************************
	 * 初始化页面所需数据
	 ****************************************************************************************/

	public void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title_zzx);
		mMenuRight = (TextView) findViewById(R.id.tv_right);
		mMenuRight.setVisibility(View.VISIBLE);
		mMenuRight.setText("");
	    // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
	    // minimum size first; the text is cleared so only the icon shows.
	    Drawable menuLeft = getResources().getDrawable(R.drawable.report_merchant);
		menuLeft.setBounds(0, 0, menuLeft.getMinimumWidth(), menuLeft.getMinimumHeight());
		mMenuRight.setCompoundDrawables(menuLeft, null, null, null);

		mTotalCommentCount = (TextView) findViewById(R.id.total_comment_counts);
		mTotalRating = (RatingBar) findViewById(R.id.total_rating);
		mWebViewDesc = (InnerWebView) findViewById(R.id.goods_webview_desc);
		mGoodsOption = (TextView) findViewById(R.id.goods_choose_option);
		mPrice2 = (TextView) findViewById(R.id.price2);
		mPrice1 = (TextView) findViewById(R.id.price1);
		mGoodsNameTextView = (TextView) findViewById(R.id.goods_name);
		mGoodsLocation = (TextView) findViewById(R.id.goods_location);
		mGoodsImage = (ImageView) findViewById(R.id.goods_image);
		mShopTel = (TextView) findViewById(R.id.shop_tel_id);
		mShopBuyNow = (TextView) findViewById(R.id.shop_buy_now);
		mAvatar = (CircleImageView) findViewById(R.id.record_avatar);
		mUserName = (TextView) findViewById(R.id.record_creator);
		mUserRating = (RatingBar) findViewById(R.id.rating);
		mCommentContent = (TextView) findViewById(R.id.record_content);
		mUserImgs = (InnerGridView) findViewById(R.id.record_image_group);
		mSeeMoreComments = (TextView) findViewById(R.id.more_comments);
		// The dialog is built here so its views exist before initData and UpdateData write prices,
		// images and stock into them.
		createDialog();
	}

	public void initData() {
		mPicUtils = QiniuUtils.getInstance(this);
		// 0 is the default when the extra is missing, and in that case no detail request is made.
		mGoodsId = getIntent().getIntExtra("goodsId", 0);

		if (mGoodsId != 0) {
			getGoodsInfo();
		}

		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle.getSerializable("Goods") != null) {
				EcShopList.EcShopBean goods = (EcShopList.EcShopBean) bundle.getSerializable("Goods");
				mTitle.setText(goods.name);
				mGoodsName = goods.name;
				if (!TextUtils.isEmpty(goods.image)) {
					// The main image is requested scaled to half the screen width; the dialog
					// thumbnail below uses a fifth.
					VolleyImageLoader.getInstance(this).showImage(
							mGoodsImage,
							QiniuUtils.getInstance(this).getScaleByWidth(goods.image,
									QiniuUtils.getInstance(this).getScreenWidth() / 2),
												R.drawable.default_banner);
				}
				mPrice1.setText(goods.discountPrice);
				mPrice2.setText("¥" + goods.price);
				// Strike-through is added to the paint's other flags, crossing out the original
				// price.
				mPrice2.getPaint().setFlags(mPrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				mGoodsNameTextView.setText(goods.name);
				mGoodsLocation.setText(goods.areaInfo);

				VolleyImageLoader.getInstance(this).showImage(
						mDialogImage,
						QiniuUtils.getInstance(this).getScaleByWidth(goods.image,
								QiniuUtils.getInstance(this).getScreenWidth() / 5),
								R.drawable.default_list);
				mGoodsTitle.setText(goods.name);
				mDialogPrice1.setText(goods.discountPrice);
				mDialogPrice2.setText("¥" + goods.price);
				mDialogPrice2.getPaint().setFlags(mDialogPrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				// Quantity and stock both start at sallCount; a successful response later resets
				// stock to the first format's count and quantity to "1".
				mGoodsQuantity.setText(String.valueOf(goods.sallCount));
				mStore.setText(String.valueOf(goods.sallCount));
			}

		}
	}

	// 创建购买商品的Dialog
	public void createDialog() {
		mPurchaseDialog = DialogCreator.createNormalDialog(this, R.layout.dialog_shop_buy, DialogCreator.Position.BOTTOM);
		mDialogImage = (ImageView) mPurchaseDialog.findViewById(R.id.dialog_shop_item_img);
		mGoodsTitle = (TextView) mPurchaseDialog.findViewById(R.id.dialog_shop_item_title);
		mDialogPrice1 = (TextView) mPurchaseDialog.findViewById(R.id.dialog_price1);
		mDialogPrice2 = (TextView) mPurchaseDialog.findViewById(R.id.dialog_price2);
		mDialogLabel = (FlowLayout) mPurchaseDialog.findViewById(R.id.dialog_label_group);
		mStore = (TextView) mPurchaseDialog.findViewById(R.id.dialog_store);
		mDialogMinus = (ImageView) mPurchaseDialog.findViewById(R.id.dialog_minus);
		mGoodsQuantity = (TextView) mPurchaseDialog.findViewById(R.id.dialog_quantity);
		mDialogPlus = (ImageView) mPurchaseDialog.findViewById(R.id.dialog_plus);
		mDialogTel = (TextView) mPurchaseDialog.findViewById(R.id.dialog_shop_tel_id);
		mDialogBuyNow = (TextView) mPurchaseDialog.findViewById(R.id.dialog_shop_buy_now);
		mDialogCancel = (ImageView) mPurchaseDialog.findViewById(R.id.dialog_shop_item_cancel);
	}

	public void bindEvent() {
		findViewById(R.id.iv_back_zzx).setOnClickListener(this); // 返回键
		mMenuRight.setOnClickListener(this);
		mGoodsOption.setOnClickListener(this);
		mShopTel.setOnClickListener(this);
		mShopBuyNow.setOnClickListener(this);
		mDialogTel.setOnClickListener(this);
		mDialogBuyNow.setOnClickListener(this);
		mDialogCancel.setOnClickListener(this);
		mDialogMinus.setOnClickListener(this);
		mDialogPlus.setOnClickListener(this);
	}

	@Override
	public void UpdateData(String data_type, String html_data) {
		// Only the goods-detail path is handled; other data types are ignored.
		if (data_type.equals("/ec/goods/goods")) {
			LogUtils.d(data_type, html_data);
			GoodsDetailBean data = GsonUtils.json2Bean(html_data, GoodsDetailBean.class);
			// A response that fails to parse, or has no data, is dropped without a message; status
			// 1 is success, anything else goes to the shared failure handler.
			if (data != null && data.data != null) {
				if (data.status == 1) {
					GoodsDetailBean.DataBean result = data.data;
					mTelNo = result.goods.telNo;
					mShopId = result.goods.agentId;
					// The remark HTML is wrapped with CSS that caps images and block elements at
					// full width, so wide content fits the embedded web view.
					mWebViewDesc.loadDataWithBaseURL(null, "<html><style>img{max-width:100% !important;height:auto !important;}" +
				"div,section,p{max-width:100% !important;}</style><body>" + result.goods.remark + "</body></html>", "text/html", "UTF-8", null);
					mFormatList = result.goods.format;
					// With at least one format, the first becomes current and the dialog shows its
					// price and stock.
					if (mFormatList.size() > 0) {
						mCurrentFormat = mFormatList.get(0);
						mDialogPrice1.setText(mCurrentFormat.price);
						mGoodsTitle.setText(mGoodsName);
						mStore.setText(String.valueOf(mCurrentFormat.count));
						// Old labels are removed so a repeated response does not duplicate them;
						// child index i then matches format index i, which setDialogLabelStatus
						// depends on.
						mDialogLabel.removeAllViews();
						LayoutInflater inflater = LayoutInflater.from(this);
						for (int i=0; i<mFormatList.size(); i++) {
							TextView item = (TextView) inflater.inflate(R.layout.item_label_view, mDialogLabel, false);
							item.setText(mFormatList.get(i).name);
							mDialogLabel.addView(item);
							// Each listener keeps its label's index to look the format up on tap.
							item.setOnClickListener(new OnLabelClickListener(i));
							// Only the first label is styled as selected here, and the quantity
							// starts at 1.
							if (i == 0) {
								item.setBackgroundResource(R.drawable.specifications_btn_per);
								item.setTextColor(0xffffa810);
								mGoodsQuantity.setText("1");
							}
						}

					}
				} else {
					RequestFailedTool.OnFailedTool(this, html_data);
				}
			}
		}
	}

	// 设置商品规格按钮的选择情况
		private void setDialogLabelStatus(int position) {
			if (mFormatList.get(position).isCheck()) {
				for (GoodsDetailBean.Format bean : mFormatList) {
					bean.setIsCheck(false);
				}
			} else {
				for (int i=0; i<mFormatList.size(); i++) {
					if (i == position) {
						mFormatList.get(position).setIsCheck(true);
					} else {
						mFormatList.get(i).setIsCheck(false);
						mDialogLabel.getChildAt(i).setBackgroundResource(R.drawable.specifications_btn_nor);
						((TextView)mDialogLabel.getChildAt(i)).setTextColor(0xff2b2b2b);
					}
				}
			}
		}

	/***************************************************************************************
	 * 实现接口
	 ****************************************************************************************/

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.iv_back_zzx: {
				finish();
				break;
			}

			case R.id.goods_choose_option: {
				// Both this and the buy-now button open the dialog only once formats have loaded,
				// each with its own toast.
				if (mFormatList != null && mFormatList.size() > 0) {
					mPurchaseDialog.show();
				} else {
					ToastUtil.show(this, "该商品没有规格可选");
				}
				break;
			}

			case R.id.shop_tel_id:
			case R.id.dialog_shop_tel_id: {
				if(!TextUtils.isEmpty(mTelNo)) {
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call.
					Uri uri = Uri.parse("tel:" + mTelNo);
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(it);
				} else {
					ToastUtil.show(this, "商家暂无电话");
				}
				break;
			}

			case R.id.shop_buy_now: {
				if (mFormatList != null && mFormatList.size() > 0) {
					mPurchaseDialog.show();
				} else {
					ToastUtil.show(this, "商家暂且无规格商品出售");
				}
				break;
			}

		case R.id.tv_right: { // 举报商家
			// Reporting needs a logged-in user; the goods id is sent as a string with type 2.
			if (AuthLogin.getInstance().isLogin(ShopDetailActivity.this)) {
				Intent intent = new Intent(this, ReportMerchantActivity.class);
				intent.putExtra("idGoods", "" + mGoodsId);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
			break;
		}

		case R.id.dialog_shop_item_cancel: { // 关闭Dialog
			if (mPurchaseDialog != null) {
				mPurchaseDialog.dismiss();
			}
			break;
		}

		case R.id.dialog_minus: { // 减少商品数量
			// The quantity lives only in the TextView text, so it is parsed on each tap; minus
			// stops at 1.
			if (Integer.parseInt(mGoodsQuantity.getText().toString()) > 1) {
				mGoodsQuantity.setText("" + (Integer.parseInt(mGoodsQuantity.getText().toString()) - 1));
			}
			break;
		}

		case R.id.dialog_plus: { // 增加商品数量
			// Increments stop once the quantity reaches the current format's count. With a count of
			// 3, taps go 1, 2, 3 and then stop.
			if (Integer.parseInt(mGoodsQuantity.getText().toString()) < mCurrentFormat.count) {
				mGoodsQuantity.setText("" + (Integer.parseInt(mGoodsQuantity.getText().toString()) + 1));
			}
			break;
		}

		case R.id.dialog_shop_buy_now: { // 立即购买
			// Stock is checked by comparing the shown stock text with "0".
			if (mStore.getText().toString().equals("0")) {
				ToastUtil.show(this, "抱歉，该商品已没有库存，请选择其他规格");
			} else {
				if (AuthLogin.getInstance().isLogin(ShopDetailActivity.this)) {
					mCurOrderList.clear();
					// Rebuilds the order list from the current format and the shown quantity.
					getCurOrderList(mCurrentFormat.idEcGoodsFormat);
					// An empty goods string means some order entry has quantity 0.
					if (getCurGoodsList().equals("") || mCurOrderList == null) {
						ToastUtil.show(this, "请选择商品");
					} else {
						Intent intent = new Intent();
						intent.putExtra("goodsname", mGoodsName);
						intent.putExtra("agentId", mShopId);
						intent.putExtra("goodslist", getCurGoodsList());
						// The list is passed as a Serializable extra for the order screen.
						intent.putExtra("list", (Serializable)mCurOrderList);
						intent.setClass(this, CommitOrderActivity.class);
						startActivity(intent);
						mPurchaseDialog.dismiss();
					}
				}
			}

			break;
		}


		}
	}

		/**
		 * Builds a one-entry list whose name is the goods name with the format name in
		 * parentheses, e.g. "Tea(Large)", priced at the current format's price.
		 */
		private void getCurOrderList(int id) {
			mCurOrderList = new ArrayList<ShopEcOrder>();
			ShopEcOrder order = new ShopEcOrder();
			order.name = mGoodsName+ "(" + mCurrentFormat.name + ")";
			order.idEcGoodsFormat = id;
			order.price = mCurrentFormat.price;
			order.count = Integer.valueOf(mGoodsQuantity.getText().toString());
			mCurOrderList.add(order);
		}

		// 拼接 "规格id,数量;" 列表，数量为0时返回空串
		private String getCurGoodsList() {
			String goodsList = "";
			if (mCurOrderList != null) {
				for (ShopEcOrder bean : mCurOrderList) {
					if (bean.count == 0) {
						return "";
					}
				}
				for (ShopEcOrder bean : mCurOrderList) {
					goodsList += bean.idEcGoodsFormat + "," +bean.count + ";";

				}
			}
			return goodsList;
		}

	// 获取数据
	private void getGoodsInfo() {

		// The shared common parameters are extended with idGoods before the request.
		Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
		params.put("idGoods", String.valueOf(mGoodsId));
		DataHelper.requestData(this, "/ec/goods/goods", params);


	}

	/**
	 * Handles taps on one format label, whose index is fixed when the label is built.
	 */
	private class OnLabelClickListener implements View.OnClickListener {
		private int mPosition;
		public OnLabelClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View view) {
			// Check flags are updated first, so the early return below still leaves them changed.
			setDialogLabelStatus(mPosition);
			GoodsDetailBean.Format fmt = mFormatList.get(mPosition);
			// Tapping the current format changes nothing on screen: with A current, a first tap on
			// A checks it and returns here.
			if(fmt == mCurrentFormat) {
				return;
			}
			mCurrentFormat = fmt;
			mDialogPrice1.setText(mCurrentFormat.price);
			// After a switch the tapped format is always checked, so this takes the selected
			// styling; with B tapped after A, B turns orange.
			if (mCurrentFormat.isCheck()) {
				 view.setBackgroundResource(R.drawable.specifications_btn_per);
				 ((TextView)view).setTextColor(0xffffa810);
			} else {
				 view.setBackgroundResource(R.drawable.specifications_btn_nor);
				 ((TextView)view).setTextColor(0xff2b2b2b);
			}
			// Switching formats shows the new stock and resets the quantity to 1, so the plus
			// limit follows the new count.
			mStore.setText(String.valueOf(mCurrentFormat.count));
			mGoodsQuantity.setText("1");
		}
	}
}
