/*
 * Sells phone-credit or mobile-data top-ups for a typed or picked phone number. The "rechagetype"
 * extra (1 for phone, any other value for data) chooses the banner, the placeholder labels and the
 * type sent to the server. The first three digits of the number are mapped to an operator code,
 * and that code fetches a product list from /recharge/getAllRechargeInfo. UpdateData stores the
 * list and relabels up to four option views, so option i always refers to list element i. Tapping
 * an option with an 11-digit number while logged in posts saveRechargeOrder. A successful reply
 * then opens PaymentActivity with the server's tradeMoney.
 */
package com.pelmerel.activity.locallife;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.RegularExpUtils;
import com.pelmerel.R;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.addressbook.AddrBookActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.RechargeInfo;
import com.pelmerel.beans.ResponseOrderBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.AuthLogin;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class TelRechargeActivity extends BaseActivity implements View.OnClickListener,
        PerferHelper.UIInterface {
    public static final String TAG = TelRechargeActivity.class.getSimpleName();
    /**
     * Placeholder labels, shown disabled until a product list arrives. Index i matches option view
     * i in initdata.
     */
    public  final   String[]  RechargeTel={"30元","50元","100元","300元"};
    public  final  Double[]   AmountTel={30.0,50.0,100.0,300.0};
    public  final   String[]  RechargeFlow={"50M/8元","100M/13元","200M/21元","500M/40元"};
    public  final   Double[]   AmountFlow={8.0,13.0,21.0,40.0};
    /**
     * Matched in onActivityResult to pick up the number returned by AddrBookActivity.
     */
    private final int REQUEST_CODE_GETTEL =1001;

    private TextView mTextTitle; //标题元素
    private ImageView mBackImg;//后退

    private EditText mEditRechargeAccount; //充值帐号

    private ImageView mButtonTelBook;

    /**
     * Marker 2 is the clear button, and tapping it empties the input. Marker 1 shows the ok icon
     * when the number is a valid 11-digit mobile.
     */
    private ImageView mValidMarker_2;
    private ImageView mValidMarker_1;

    private TextView mTextRecharge1;
    private TextView mTextRecharge2;
    private TextView mTextRecharge3;
    private TextView mTextRecharge4;
    private LinearLayout layout_rechage_0,layout_rechage_1,layout_rechage_2,layout_rechage_3;

    private int    mRechageType = 0; //0 为 流量充值 1为话费充值

    /**
     * Replaced by each successful list reply. RechargeCommitOrder indexes it by the tapped
     * option's position.
     */
    private List<RechargeInfo.Recharge> mRechargeList =null;

    private TextView mTextYysId; //运营商
    private ImageView mImgBananer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        initView();
        bindEvent();
        // Starting from placeholders that are disabled means no option can be tapped before a real
        // list is loaded.
        initdata(null);
    }

    private void initView() {
        String strTitel = getIntent().getStringExtra("title");
        mRechageType = getIntent().getIntExtra("rechagetype", 0);
        mTextTitle = (TextView) findViewById(R.id.tv_title_zzx);
        mTextTitle.setText(strTitel);
        mBackImg=(ImageView) findViewById(R.id.iv_back_zzx);
        mBackImg.setOnClickListener(this);

        mEditRechargeAccount =(EditText)findViewById(R.id.recharge_account);
        mButtonTelBook= (ImageView)findViewById(R.id.telbook);
        mButtonTelBook.setOnClickListener(this);
        mValidMarker_2 =(ImageView)findViewById(R.id.rechager_account_valid_marker_2);
        mValidMarker_1 =(ImageView)findViewById(R.id.rechager_account_valid_marker_1);

        mTextRecharge1 =(TextView)findViewById(R.id.recharge_id11);
        mTextRecharge2 =(TextView)findViewById(R.id.recharge_id12);
        mTextRecharge3 =(TextView)findViewById(R.id.recharge_id21);
        mTextRecharge4 =(TextView)findViewById(R.id.recharge_id22);
        layout_rechage_0=(LinearLayout)findViewById(R.id.layout_rechage_0);
        layout_rechage_1=(LinearLayout)findViewById(R.id.layout_rechage_1);
        layout_rechage_2=(LinearLayout)findViewById(R.id.layout_rechage_2);

        mTextYysId =(TextView)findViewById(R.id.tel_yys_id);
        
        mImgBananer=(ImageView)findViewById(R.id.bananer_id);
        if(mRechageType == 1){
        	mImgBananer.setBackgroundResource(R.drawable.tel_banner);
        }else{
        	mImgBananer.setBackgroundResource(R.drawable.flow_banner);
        }
    }
    private void bindEvent(){
        mTextRecharge1.setOnClickListener(this);
        mTextRecharge2.setOnClickListener(this);
        mTextRecharge3.setOnClickListener(this);
        mTextRecharge4.setOnClickListener(this);

        mValidMarker_2.setOnClickListener(this);

        LinearLayout telphone_layout=(LinearLayout)findViewById(R.id.layout_tel_id);
        telphone_layout.setOnClickListener(this);

        mEditRechargeAccount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable editable) {
				mValidMarker_1.setVisibility(View.GONE);
		        	// For data top-ups, cutting the number below three digits loses the operator,
		        	// so the options fall back to disabled placeholders.
		        	if(mRechageType != 1 && editable.length() <3 ){
		        		initdata(null);
		        	}
		        	// The list is refetched only at exactly three or eleven digits. An operator code
		        	// of 0 or less means the prefix is unknown, and no request is made.
		        	if(editable.length()==3 || editable.length()==11){
		        		  int tel=FenreDorApplication.g_GlobalObject.checkTelNo(editable.toString().substring(0,3));
		                  if(tel >0){
		                	  getAllRechargeInfo(mRechageType,tel);
		                  }
		        	}
		            // A valid mobile shows the ok and cancel icons and the operator name. Any
		            // other non-empty input shows only an enabled cancel icon.
		            if(editable.length()==11 && RegularExpUtils.isMobile(editable.toString())){
		                mValidMarker_2.setImageResource(R.drawable.cancel_ico);
		                mValidMarker_1.setImageResource(R.drawable.ok_ico);
		                mValidMarker_1.setEnabled(false);
		                mValidMarker_1.setVisibility(View.VISIBLE);
		                mTextYysId.setText(getTelYys(editable.toString()));
		            }else if(editable.length() ==0){
		            	// Resource 0 clears the image, so an empty field shows neither icon.
		            	mValidMarker_2.setImageResource(0);

		            	mValidMarker_1.setImageResource(0);
		            }else
		            {
		                mValidMarker_2.setImageResource(R.drawable.cancel_ico);
		                mValidMarker_2.setEnabled(true);
		            }
			}
		});
    }

    /**
     * 初始化数据
     * @param list
     */
    private void initdata(List<RechargeInfo.Recharge> list){

            // This order fixes the option index that onClick passes on: id11 is 0, id12 is 1, id21
            // is 2 and id22 is 3.
            TextView[]  view ={mTextRecharge1,mTextRecharge2,mTextRecharge3,mTextRecharge4};
            if(list==null){
	            for(int i=0;i<4;i++){
	                if(mRechageType == 1)
	                {
	                	view[i].setText(RechargeTel[i]);
	                	view[i].setEnabled(false);
	                }else
	                {
	                	view[i].setText(RechargeFlow[i]);
	                	view[i].setEnabled(false);
	                }
	          }
            }else{
            	
            	// The rows are hidden first and shown again only if at least one product exists.
            	// For a list of 3, views 0 to 2 get "productName/userPrice元" and are enabled,
            	// while view 3 and the jiange_id2 divider are hidden.
            	int nSize = list.size();
            	layout_rechage_0.setVisibility(View.GONE);
            	layout_rechage_1.setVisibility(View.GONE);
            	layout_rechage_2.setVisibility(View.GONE);
            	for(int i=0;i<4;i++)
            	{
            		  if(i >=nSize)
            		  {
            			  view[i].setVisibility(View.GONE);
            			  
            			  TelRechargeActivity.this.findViewById(R.id.jiange_id2).setVisibility(View.GONE);
            			  continue;
            		  }
            		  
	                if(mRechageType == 1)
	                {
	                	view[i].setVisibility(View.VISIBLE);
	                	view[i].setEnabled(true);
	                	view[i].setText(list.get(i).productName+"/"+list.get(i).userPrice+"元");
	                }else
	                {
	                	view[i].setVisibility(View.VISIBLE);
	                	view[i].setEnabled(true);
	                	view[i].setText(list.get(i).productName+"/"+list.get(i).userPrice+"元");
	                }
                      
                      layout_rechage_0.setVisibility(View.VISIBLE);
                      layout_rechage_1.setVisibility(View.VISIBLE);
                      layout_rechage_2.setVisibility(View.VISIBLE);
	          }
	          
            }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PerferHelper.unRegisterUi(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PerferHelper.RegisterUi(this);

        // Phone top-up reloads its list on every resume, using the entered number's operator when
        // known, else the device's own operator. Data top-up waits for a number to be typed.
        if(mRechageType == 1){
            String strAccount = mEditRechargeAccount.getText().toString();
            // Input shorter than three digits gives 0, which falls back to the device's own
            // operator.
            int tel = strAccount.length() >= 3 ? FenreDorApplication.g_GlobalObject.checkTelNo(strAccount.substring(0,3)) : 0;
            getAllRechargeInfo(mRechageType,tel > 0 ? tel : FenreDorApplication.g_GlobalObject.getMyTelephonyFather());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_zzx:
                finish();
                break;

            case R.id.layout_tel_id:
                hideKeyboard(v);
                break;

            case  R.id.rechager_account_valid_marker_2:
                // Clearing the text fires afterTextChanged. For data top-ups this also resets the
                // options to placeholders.
                mEditRechargeAccount.setText("");
                mTextYysId.setText("");

                mValidMarker_2.setImageResource(0);
                mValidMarker_1.setImageResource(0);
                mValidMarker_1.setVisibility(View.GONE);
                break;
            case  R.id.telbook:
                // Emptying first means the contact's number replaces the old input instead of
                // being checked against it.
                mEditRechargeAccount.setText("");
                openTelBook();
                break;
            case R.id.recharge_id11:
                RechargeCommitOrder(0);
                break;

            case R.id.recharge_id12:
                RechargeCommitOrder(1);
                break;

            case R.id.recharge_id21:

                RechargeCommitOrder(2);
                break;

            case R.id.recharge_id22:

                RechargeCommitOrder(3);
                break;
        }
    }
    //打开电话本
    private void openTelBook(){
        Intent intent = new Intent(this, AddrBookActivity.class);
        startActivityForResult(intent, REQUEST_CODE_GETTEL);
    }

    /**
     * 按所选面值提交充值订单
     * @param nVal
     */
    private void RechargeCommitOrder(int nVal){
        // An order needs three things in turn: a non-empty account, exactly 11 characters, and a
        // logged-in user. Otherwise a toast appears or LoginActivity opens. Only the length is
        // checked here, not the mobile pattern.
        if(!mEditRechargeAccount.getText().toString().isEmpty())
        {
            if(mEditRechargeAccount.getText().toString().length() == 11){
                if(AuthLogin.getInstance().isLogin()){
                   // The product id comes from the list element at the tapped option's position.
                   CommitRechargeOrder(mRechargeList.get(nVal).idComRechargeInfo,mEditRechargeAccount.getText().toString());
                }else{
                    Intent intent = new Intent();
                    intent.setClass(TelRechargeActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }else
            {
                ToastUtil.show(this,"请输入合法的账号信息");
            }

        }else{
            ToastUtil.show(this,"请输入账号信息");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode)
            {   case REQUEST_CODE_GETTEL:
                try {
                    String telNo=data.getStringExtra("tel");
                    if(telNo != null)
                    {
                        // Every non-digit is removed, so "123 456-78" becomes "12345678". Setting
                        // the text also runs the text watcher, which fetches its own list at 3 or
                        // 11 digits.
                        mEditRechargeAccount.setText(telNo.replaceAll("[^0-9]", ""));
                        mEditRechargeAccount.setSelection(mEditRechargeAccount.getText().length());
                        // A number shorter than three digits makes substring throw. The catch
                        // below absorbs that and prints the stack trace.
                        String strTel = mEditRechargeAccount.getText().toString().substring(0,3);
                        int tel=FenreDorApplication.g_GlobalObject.checkTelNo(strTel);
                        mTextYysId.setText(getTelYys(mEditRechargeAccount.getText().toString()));
                        // Only data top-ups request again here. Phone top-ups depend on the
                        // watcher and on onResume, which follows the return from the picker.
                        if(mRechageType != 1 ) {
                            if (tel > 0) {
                                getAllRechargeInfo(mRechageType, tel);
                            }
                        }
                    }

                    }catch (Exception e){
                    e.printStackTrace();
                }
            }
    }

    private String getTelYys(String telNo){
        // The code from checkTelNo is turned into an operator name by the global object. The input
        // needs at least three characters.
        String strTel=telNo.substring(0,3);
        if(strTel !=null){
            int tel=FenreDorApplication.g_GlobalObject.checkTelNo(strTel);
            return FenreDorApplication.g_GlobalObject.getTelphonyFather(tel);
        }
        return "";
    }


    public void getTelphonyFather(String telNo){


    }
    /**
     * rechageType   0 流量 1 电话
     */
    private void getAllRechargeInfo(int ctype,int operatorType){
        // An operator code of 0 sends nothing. The type is offset by 3, so data (0) sends "3" and
        // phone (1) sends "4".
        if(0 != operatorType){
            Map<String, String> map=   FenreDorApplication.g_GlobalObject.getCommomParams();
            map.put("ctype", String.valueOf((ctype+3)));
            map.put("operatorType", String.valueOf(operatorType));
            DataHelper.requestData(this, "/recharge/getAllRechargeInfo",map);
        }

    }

    /**
     *  idComRechargeInfo
     *  account         帐号：流量为手机号;电话为电话号码
     */
    private void CommitRechargeOrder(int idComRechargeInfo,String account){
        Map<String, String> map=   FenreDorApplication.g_GlobalObject.getCommomParams();
        map.put("idComRechargeInfo",String.valueOf(idComRechargeInfo));
        // The account is the number exactly as entered, already limited to 11 characters by
        // RechargeCommitOrder.
        map.put("account",account);
        DataHelper.requestData(this,"/lbs/orders/saveRechargeOrder",map);
    }

    @Override
    public void UpdateData(String method, String data) {
        if(method.equals("/recharge/getAllRechargeInfo")) {
            RechargeInfo bean = GsonUtils.json2Bean(data, RechargeInfo.class);
            // A reply that cannot be parsed, or has no data, leaves the current options in place.
            // A non-1 status is handed to RequestFailedTool.
            if(bean != null && bean.data != null) {
                if(1 == bean.status) {
                    mRechargeList =bean.data.list;

                    initdata(bean.data.list);
                }else {
                    RequestFailedTool.OnFailedTool(this, data);
                }
            }
        } else if (method.equals("/lbs/orders/saveRechargeOrder")) {
            ResponseOrderBean bean = GsonUtils.json2Bean(data, ResponseOrderBean.class);
            if(bean != null) {
                // A failed status is reported like the list request; a null reply shows a message.
                if(1 == bean.status && bean.data != null) {
                    ToastUtil.show(this, "订单提交成功");
                    goToPayment(bean.data);
                }else {
                    RequestFailedTool.OnFailedTool(this, data);
                }
            }else {
                ToastUtil.show(this, "订单提交失败");
            }
        }
    }

    /**
     * 拉起本机支付方式
     * @param bean
     */

    private void goToPayment(ResponseOrderBean.ResponseBean bean) {
        Intent intent = new Intent(this, PaymentActivity.class);
        // The amount comes from the server reply. This screen is not finished, so going back from
        // payment returns here.
        intent.putExtra("money", bean.tradeMoney);
        LogUtils.d(TAG, bean.toString());
        intent.putExtra("ResponseBean", bean);
        startActivity(intent);
    }
}
