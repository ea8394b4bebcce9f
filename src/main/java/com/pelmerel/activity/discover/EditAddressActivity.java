/*
 * Lets the user add, edit or delete a delivery address, or make it the default one. The "status"
 * extra picks the mode: "1" edits an address passed in as the serializable "addressBean", and "3"
 * starts a new address with the located province filled in. Province, city and county are picked
 * from cascading popup lists loaded through CityDBUtil and kept in fields. Each action posts to
 * the same updateMyAddress endpoint with a transType. The reply reaches UpdateData through the
 * PerferHelper registration, and its transType decides the toast, the preference updates and when
 * the screen finishes.
 */
package com.pelmerel.activity.discover;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.studio.jframework.widget.dialog.DialogCreator;
import com.pelmerel.R;
import com.pelmerel.adapter.DistrictAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AddressBean;
import com.pelmerel.beans.MyResult;
import com.pelmerel.bean.localLife.city.SortModel;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.db.CityDBUtil;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.ReplaceSymbolUtil;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.UserInfoPreference;
import com.pelmerel.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * As a PerferHelper.UIInterface, the activity gets network replies in UpdateData only between
 * RegisterUi in bindEvent and unRegisterUi in onDestroy.
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener, PerferHelper.UIInterface {

	public static final String TAG = EditAddressActivity.class.getSimpleName();
	private TextView mTitle,mAdd;
	private EditText mEtAddress, mEtPhone, mEtReceiver;
	private Button mAddressCancel, mAddressConfirm;
	private ImageView mBack;
	private TextView mAddressDelete;
	private Dialog mAddressDialog; // 删除地址弹出框
	private TextView mAddressText; // 提示文本
	/**
	 * Set only in edit mode ("1"); for a new address it stays null until setValue builds one.
	 */
	private AddressBean.Address mCurAddress = null;
	private PopupWindow pop;// 地址选择弹出框
	private View popView;
	private ListView popListView;

	/**
	 * The province list is loaded once, on the first province tap. The city and county lists are
	 * replaced whenever a higher level changes, and while they are empty the city and county
	 * pickers are blocked.
	 */
	private List<SortModel> provinceList = new ArrayList<SortModel>();
	private List<SortModel> cityList = new ArrayList<SortModel>();
	private List<SortModel> countyList = new ArrayList<SortModel>();
	private TextView tvProvince, tvCity, tvTown;
	private TextView mAddressSetDefault;
	private UserInfoPreference mUserInfoPreference;
	
	/**
	 * 地址状态
	 */
	private String mAddrStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_address);
		// The status must be read before initViews, because it decides whether the delete and
		// set-default views are shown.
		mAddrStatus = getIntent().getStringExtra("status");

		if ("1".equals(mAddrStatus)) {
			mCurAddress =  (AddressBean.Address) getIntent().getExtras().getSerializable("addressBean");
		}
		
		
		// The order matters: initData writes into the views found by initViews, and
		// initSelectFrame reads the text that initData has just set.
		initViews();
		initData();
		bindEvent();
	}

	private void initViews() {
		mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
		mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
		mAdd = (TextView) findViewById(R.id.action_more);

		mEtAddress = (EditText) findViewById(R.id.et_address);

		tvProvince = (TextView) findViewById(R.id.tv_province_address);
		tvCity = (TextView) findViewById(R.id.tv_city_address);
		tvTown = (TextView) findViewById(R.id.tv_town_address);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtReceiver = (EditText) findViewById(R.id.et_receiver);
		mAddressDelete = (TextView)findViewById(R.id.address_delete);
		mAddressSetDefault = (TextView) findViewById(R.id.address_set_default);
		
		// Delete and set-default are only offered when editing an existing address.
		if("1".equals(mAddrStatus)){
			mAddressDelete.setVisibility(View.VISIBLE);
			mAddressSetDefault.setVisibility(View.VISIBLE);
		}
		
		// The delete confirmation dialog is built once and reused; its two buttons are routed
		// through onClick.
		mAddressDialog = DialogCreator.createNormalDialog(this, R.layout.dialog_not_finish_confirm, DialogCreator.Position.CENTER);
		mAddressText = (TextView)mAddressDialog.findViewById(R.id.title_text);
		mAddressText.setText("确认删除该收货地址吗?");
		mAddressCancel = (Button)mAddressDialog.findViewById(R.id.not_complete_cancel);
		mAddressConfirm = (Button)mAddressDialog.findViewById(R.id.not_complete_confirm);
		
		tvProvince.setOnClickListener(this);
		tvCity.setOnClickListener(this);
		tvTown.setOnClickListener(this);
		mAddressDelete.setOnClickListener(this);
		mAddressSetDefault.setOnClickListener(this);
		mAddressCancel.setOnClickListener(this);
		mAddressConfirm.setOnClickListener(this);
		
	}

	private void initData() {
		// 标题
		mTitle.setText("收货地址");

		mAdd.setVisibility(View.VISIBLE);
		mAdd.setText("保存");

		mUserInfoPreference = new UserInfoPreference(EditAddressActivity.this);

		// For a new address the province comes from the location helper, and initSelectFrame then
		// fills in the city and county below it.
		if ("3".equals(mAddrStatus)) {
			tvProvince.setText(GetLocationCoordinateUtil.getProvinceName(EditAddressActivity.this));
		}

		if (mCurAddress != null && "1".equals(mAddrStatus)) {
			mEtPhone.setText(mCurAddress.telNo == null ? "" : mCurAddress.telNo);
			mEtReceiver.setText(mCurAddress.name == null ? "" : mCurAddress.name);
			mEtAddress.setText(mCurAddress.address == null ? "" : mCurAddress.address);
			tvProvince.setText(mCurAddress.province == null ? "" : mCurAddress.province);
			tvCity.setText(mCurAddress.city == null ? "" : mCurAddress.city);
			tvTown.setText(mCurAddress.county == null ? "" : mCurAddress.county);
		}

		initSelectFrame();

	}

	/**
	 * 根据当前省份初始化城市和区县列表
	 */
	private void initSelectFrame() {
		// In add mode the first city of the province and that city's first county are preselected.
		// For example, cities [A, B] give tvCity = A, and the counties are loaded with A's area
		// code and the first one is shown.
		if ("3".equals(mAddrStatus)) {
			String province = tvProvince.getText().toString();
			if(!TextUtils.isEmpty(province)){
				//城市
				cityList = CityDBUtil.getCityListByProvince(this, province);
				if(cityList != null && cityList.size() > 0){
					tvCity.setText(cityList.get(0).getName());
					//countyList
					countyList = CityDBUtil.getCityList(this, "3", cityList.get(0).getArea_code());
					if(countyList != null && countyList.size() > 0){
						tvTown.setText(countyList.get(0).getName());
					}
				}
			}
		} else if ("1".equals(mAddrStatus)) {
			String province = tvProvince.getText().toString();
			if(!TextUtils.isEmpty(province)){
				cityList = CityDBUtil.getCityListByProvince(this, province);
				if(cityList != null && cityList.size() > 0){
					 
					//countyList
					String cityName = tvCity.getText().toString().trim();
					String cityCode = "";
					// The loop does not break, so the last city whose name matches wins. If none
					// matches, cityCode stays "" and the county lookup runs with that code.
					for (SortModel model : cityList) {
						if(!TextUtils.isEmpty(cityName) && cityName.equals(model.getName())){
							cityCode = model.getArea_code();
						}
					}
					countyList = CityDBUtil.getCityList(this, "3", cityCode);
				}
			}
		} 
	}

	private void bindEvent() {
		mBack.setOnClickListener(this);
		mAdd.setOnClickListener(this);
		// This registration is what routes replies to UpdateData; onDestroy undoes it.
		PerferHelper.RegisterUi(this);
	}
	
	/**
	 * 显示省市县的列表
	 * 
	 * @param textView
	 * @param datas
	 * @param level 处于第几级别的列表
	 */
	public void showDistrictChoose(final TextView textView,final List<SortModel> datas, final int level) {
		// A null or empty list opens no popup, so the tap does nothing.
		if(datas == null || datas.size() < 1){
			return ;
		}
		
		// Each call builds a new popup and overwrites pop, so dismisspop only closes the latest
		// one.
		popView = View.inflate(EditAddressActivity.this, R.layout.pop_location_district, null);
		pop = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Setting a background drawable together with outside-touchable lets a tap outside the
		// popup dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		popListView = (ListView) popView.findViewById(R.id.lv_district);
		final DistrictAdapter mAdapter = new DistrictAdapter(EditAddressActivity.this, datas);
		popListView.setAdapter(mAdapter);
		// 添加选择后的事件
		popListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						String name = datas.get(arg2).getName();
						String areaCode = datas.get(arg2).getArea_code();
						// Picking a province (level 1) reloads the cities by its area code and
						// resets city and county to their first entries. Picking a city (level 2)
						// reloads only the counties. Level 3 only sets the text.
						if(1 == level){
							cityList = CityDBUtil.getCityList(EditAddressActivity.this, "2", areaCode);
							if(cityList != null && cityList.size() > 0){
								tvCity.setText(cityList.get(0).getName());
								countyList = CityDBUtil.getCityList(EditAddressActivity.this, "3", cityList.get(0).getArea_code());
								if(countyList != null && countyList.size() > 0){
									tvTown.setText(countyList.get(0).getName());
								}
							}
						}else if(2 == level){
							countyList = CityDBUtil.getCityList(EditAddressActivity.this, "3", areaCode);
							if(countyList != null && countyList.size() > 0){
								tvTown.setText(countyList.get(0).getName());
							}
						}
						// The chosen name is written after the cascade, so the tapped view shows
						// the selection itself and not a default entry.
						textView.setText(name);
						dismisspop();
					}
				});
		pop.showAsDropDown(textView, 0, 0);
	}
	
	/**
	 * 关闭省市县选择的弹出框
	 */
	public void dismisspop() {
		if (pop != null) {
			pop.dismiss();
			pop = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_province_address:// 选择省份
			// The province list is filled lazily on the first tap and reused after that.
			if(provinceList.size() < 1){
				provinceList = CityDBUtil.getProvinceList(EditAddressActivity.this);
			}
			showDistrictChoose(tvProvince,provinceList, 1);
			break;

		case R.id.tv_city_address:
			if(cityList.size() < 1){
				ToastUtil.show(EditAddressActivity.this, "请先选择省份");
			}else{
				showDistrictChoose(tvCity,cityList, 2);
			}
			break;

		case R.id.tv_town_address:// 选择城镇
			if(countyList.size() < 1){
				ToastUtil.show(EditAddressActivity.this, "请先选择省份和城市");
			}else{
				showDistrictChoose(tvTown,countyList, 3);
			}
			break;

		case R.id.address_delete:
			mAddressDialog.show();
			break;
		case R.id.address_set_default:
			// Both set-default and save send nothing until every field passes isContentEmpty.
			if (!isContentEmpty()) {
				defautAddressListItem();
			}
			break;
		case R.id.action_more:
			if (!isContentEmpty()) {
				saveAddress();
			}
			break;

		case R.id.iv_back_zzx_white:
			onBackPressed();
			break;
		case R.id.not_complete_cancel:
			hideAddressDialog();
			break;
		
		
		// The dialog is closed before the delete request is sent.
		case R.id.not_complete_confirm:
			hideAddressDialog();
			delAddressListItem();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PerferHelper.unRegisterUi(this);
	}
	
	@Override
	public void UpdateData(String method, String data) {
		// The progress dialog is dismissed for any reply, even one for another method.
		dismissProgressDialog();
		if (method.equals("/user/appuser/updateMyAddress")) {
			MyResult  result = GsonUtils.json2Bean(data, MyResult.class);
			// If any level of the parsed result is missing, nothing happens and the activity stays
			// open.
			if(result != null && result.data != null && result.data.item != null && result.data.item.transType != null){
				if(result.data.item.transType.equals("1")){
					finish();
					ToastUtil.show(EditAddressActivity.this, "编辑地址成功");
				}else if(result.data.item.transType.equals("3")){
					finish();
					ToastUtil.show(EditAddressActivity.this, "增加地址成功");
				}else if(result.data.item.transType.equals("4")){
					// Set-default stores the receiver, the phone and the full address in
					// preferences. The full address is province, city, county and street joined
					// with no separator. apply() is called before finish.
					mUserInfoPreference.saveReceiveDefAddressName(mEtReceiver.getText().toString());
					mUserInfoPreference.saveReceiveDefAddressTelNo(mEtPhone.getText().toString());
					String address = tvProvince.getText().toString() + tvCity.getText().toString() 
							+ tvTown.getText().toString() + mEtAddress.getText().toString();
					mUserInfoPreference.saveReceiveDefAddress(address);
					mUserInfoPreference.apply();
					
					finish();
					ToastUtil.show(EditAddressActivity.this, "设置成功");
				}else if(result.data.item.transType.equals("2")){
					// Deleting the address that was the default also clears the stored default.
					// This relies on mCurAddress having been loaded in edit mode.
					if ("1".equals(mCurAddress.isDefault)) {
						mUserInfoPreference.saveReceiveDefAddressName("");
						mUserInfoPreference.saveReceiveDefAddressTelNo("");
						mUserInfoPreference.saveReceiveDefAddress("");
						mUserInfoPreference.apply();
					}
					finish();
					ToastUtil.show(EditAddressActivity.this, "删除地址成功");
				}
				
			}
		}
	}
	
	private void setValue() {
		// A new address starts as non-default with id 0.
		if (mCurAddress == null) {
			mCurAddress = new AddressBean().getAddress();
			mCurAddress.isDefault = "0";
			mCurAddress.idComAppUserAddress = 0;
		}

		// Every text field except the phone number goes through transcodeToUTF8; the phone is sent
		// as typed.
		mCurAddress.province = ReplaceSymbolUtil.transcodeToUTF8(String.valueOf(tvProvince.getText().toString()));
		mCurAddress.city = ReplaceSymbolUtil.transcodeToUTF8(String.valueOf(tvCity.getText().toString()));
		mCurAddress.county = ReplaceSymbolUtil.transcodeToUTF8(String.valueOf(tvTown.getText().toString()));
		mCurAddress.address = ReplaceSymbolUtil.transcodeToUTF8(String.valueOf(mEtAddress.getText().toString()));
		mCurAddress.name = ReplaceSymbolUtil.transcodeToUTF8(String.valueOf(mEtReceiver.getText().toString()));
		mCurAddress.telNo = String.valueOf(mEtPhone.getText().toString());
	}

	// 保存编辑收货地址
	private void saveAddress() {
		// UpdateData dismisses this progress dialog once the reply arrives.
		showProgressDialog("正在操作，请稍候...", true);
		setValue();

		AddressBean.Address address = mCurAddress;
		// The request starts from the shared common parameters and adds the address fields.
		// Because setValue has just run, address is non-null and transType is "1" or "3".
		Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
		if (address != null) {
			
			map.put("idComAppUserAddress", String.valueOf(address.idComAppUserAddress));
			map.put("transType", mAddrStatus);
			map.put("province", address.province);
			map.put("city", address.city);
			map.put("county", address.county);
			map.put("address", address.address);
			map.put("name", address.name);
			map.put("telNo", address.telNo);
			map.put("isDefault", String.valueOf(address.isDefault));
		}
		
		DataHelper.requestData(this, "/user/appuser/updateMyAddress", map);
	}
	
	// 设置默认地址
		public void defautAddressListItem() {
			// Set-default sends the raw field text without transcoding, with transType "4" and
			// isDefault "1". If mCurAddress is null, only the common parameters are sent.
			Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
			if(mCurAddress != null){
				map.put("idComAppUserAddress", String.valueOf(mCurAddress.idComAppUserAddress));
				map.put("transType", "4");
				map.put("province", String.valueOf(tvProvince.getText()));
				map.put("city", String.valueOf(tvCity.getText()));
				map.put("county", String.valueOf(tvTown.getText()));
				map.put("address", String.valueOf(mEtAddress.getText()));
				map.put("name", String.valueOf(mEtReceiver.getText()));
				map.put("telNo", String.valueOf(mEtPhone.getText()));
				map.put("isDefault", "1");
			}
			
			DataHelper.requestData(this, "/user/appuser/updateMyAddress", map);
		}
	
	
	public void delAddressListItem() {
		// Delete sends transType "2" and the address's current isDefault, which UpdateData uses
		// through mCurAddress to decide whether to clear the stored default.
		Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
		if(mCurAddress != null){
			map.put("idComAppUserAddress", String.valueOf(mCurAddress.idComAppUserAddress));
			map.put("transType", "2");
			map.put("province", String.valueOf(tvProvince.getText()));
			map.put("city", String.valueOf(tvCity.getText()));
			map.put("county", String.valueOf(tvTown.getText()));
			map.put("address", String.valueOf(mEtAddress.getText()));
			map.put("name", String.valueOf(mEtReceiver.getText()));
			map.put("telNo", String.valueOf(mEtPhone.getText()));
			map.put("isDefault", String.valueOf(mCurAddress.isDefault));
		}
		
		DataHelper.requestData(this, "/user/appuser/updateMyAddress", map);
	}

	/**
	 * Returns true when any field is missing or invalid. The checks run in order and only the
	 * first failure is toasted. The phone must pass Utils.isMobileNO and be at least 11 characters
	 * long.
	 */
	private boolean isContentEmpty() {
		boolean isEmpty = false;
		
		if(TextUtils.isEmpty(mEtReceiver.getText().toString())){
			ToastUtil.show(EditAddressActivity.this, "请输入收件人");
			isEmpty = true;
		}else if(TextUtils.isEmpty(mEtPhone.getText().toString())){
			ToastUtil.show(EditAddressActivity.this, "请输入手机号");
			isEmpty = true;
		}else if(!Utils.isMobileNO(mEtPhone.getText().toString())){
			ToastUtil.show(EditAddressActivity.this, "请正确输入手机号码");
			isEmpty = true;
		}else if(mEtPhone.getText().toString().length() < 11){
			ToastUtil.show(EditAddressActivity.this, "请输入11位手机号");
			isEmpty = true;
		}else if(TextUtils.isEmpty(tvProvince.getText().toString())){
			ToastUtil.show(EditAddressActivity.this, "请输入省份");
			isEmpty = true;
		}else if(TextUtils.isEmpty(tvCity.getText().toString())){
			ToastUtil.show(EditAddressActivity.this, "请输入城市");
			isEmpty = true;
		}else if(TextUtils.isEmpty(tvTown.getText().toString())){
			ToastUtil.show(EditAddressActivity.this, "请输入地区");
			isEmpty = true;
		}else if(TextUtils.isEmpty(mEtAddress.getText().toString())){
			ToastUtil.show(EditAddressActivity.this, "请输入街道地址");
			isEmpty = true;
		}else if(mEtAddress.getText().length() > 0 && mEtAddress.getText().length() < 6){
			ToastUtil.show(EditAddressActivity.this, "街道地址至少需要6个字");
			isEmpty = true;
		}
		
		return isEmpty;
	}
	
	/**
	 * Guards against a missing dialog before dismissing it.
	 */
	private void hideAddressDialog(){
		if(mAddressDialog != null){
			mAddressDialog.dismiss();
		}
	}
	
}
