/*
 * Shows the receiving name, phone and address recorded for one redeemed prize. The record id comes
 * from the intent extra "idLtyPrizeRecord", onCreate posts it to /lty/prize/exchangeRecord, and
 * UpdateData fills the three text views from the parsed response. The screen registers with
 * PerferHelper in onResume and unregisters in onDestroy.
 */
package com.pelmerel.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.PrizeExchangeRecordBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;

import java.util.Map;

public class PrizeRecordActivity extends BaseActivity implements
		View.OnClickListener,PerferHelper.UIInterface {
	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvaddressprizerecord;
	private TextView tvphoneprizerecord;
	private TextView tvnameprizerecord;
	private int idLtyPrizeRecord;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prize_record);
		initView();
		getPrizeRecord();
	}

	private void initView() {
		ivBack=(ImageView) findViewById(R.id.iv_back_zzx_white);
		ivBack.setOnClickListener(this);
		tvTitle=(TextView) findViewById(R.id.tv_title_zzx_white);
		tvTitle.setText("兑奖记录");
		// Read in initView, before getPrizeRecord runs in onCreate, so the request always carries
		// this value; a missing extra gives 0.
		idLtyPrizeRecord = getIntent().getIntExtra("idLtyPrizeRecord", 0);
		tvaddressprizerecord = (TextView) findViewById(R.id.tv_address_prize_record);
		tvphoneprizerecord = (TextView) findViewById(R.id.tv_phone_prize_record);
		tvnameprizerecord = (TextView) findViewById(R.id.tv_name_prize_record);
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
	}
	
	private void getPrizeRecord() {
		Map<String, String> params = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();
		params.put("idLtyPrizeRecord", String.valueOf(idLtyPrizeRecord));
		DataHelper.requestData(this, "/lty/prize/exchangeRecord", params);
	}
	@Override
	public void UpdateData(String method, String postResult) {
		// Only this path is handled; any other method string reaching this callback is ignored.
		if (method.equals("/lty/prize/exchangeRecord")) {
			PrizeExchangeRecordBean bean = GsonUtils.json2Bean(postResult,
					PrizeExchangeRecordBean.class);
			// The status field is not checked: any parsed response with data.item fills the views,
			// while a null bean, data or item leaves them as laid out.
			if (bean != null && bean.data!=null && bean.data.item!=null) {
				tvaddressprizerecord.setText(bean.data.item.address);
				tvnameprizerecord.setText(bean.data.item.person);
				tvphoneprizerecord.setText(bean.data.item.telNo);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_zzx_white:
			finish();
			break;
		}
	}

}
