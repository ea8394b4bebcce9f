/*
 * Lets a user report a shop or a goods item as false by picking one reason from a list and writing
 * a note of up to 100 characters. The launching intent's "type" extra picks the reason set and
 * which id extra initData reads. commitEvent checks the form and posts it to a shop or a goods
 * endpoint. The reply arrives in UpdateData because the screen registers with PerferHelper in
 * onResume, and a success closes the screen. Leaving with text in the note first asks for
 * confirmation in a dialog.
 */
package com.pelmerel.activity.locallife;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.studio.jframework.widget.dialog.DialogCreator;
import com.pelmerel.R;
import com.pelmerel.adapter.ReportAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.BaseBean;
import com.pelmerel.beans.ReportBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.network.NetWorkInfo;
import com.pelmerel.utils.ReplaceSymbolUtil;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportMerchantActivity extends BaseActivity implements View.OnClickListener, PerferHelper.UIInterface{

    private Button btnCommit;

    private ImageView ivBack;

    private TextView tvTitle;

    private TextView tvRight;

    private TextView mBackText;

    private Button mBackCancel;

    private Button mBackConfirm;

    /**
     * Confirmation dialog that onBackPressed shows when the note is not empty; its cancel button
     * only dismisses it, and its confirm button also finishes the activity.
     */
    private Dialog mBackDialog;

    private TextView discount_fake;

    private TextView address_fake;

    private TextView message_fake;

    private EditText advice_content;

    private String content;

    /**
     * Holds the three fixed reason TextViews in index order 0 to 2, matching the indexes onClick
     * passes to setReportContent.
     */
    private List<TextView> listTextViews;

    private ListView lvCotent;

    /**
     * Reason labels for type 1, and the first one starts checked; the checked label's text is what
     * commitEvent sends as the tag parameter.
     */
    private String [] contentArray = {"折扣信息虚假", "商铺地址虚假", "商铺信息虚假"};
    /**
     * Reason labels for type 2, used the same way as contentArray.
     */
    private String [] shopContentArray = {"折扣信息虚假", "联系电话虚假", "商品信息虚假"};

    private List<ReportBean> reportBeanList;

    private ReportAdapter reportAdapter;

    /**
     * Set to the text of the last tapped fixed reason view; commitEvent takes its tag from the
     * adapter's checked bean instead.
     */
    private String tag;

    //类型: 1=商铺，2=商品
    private int shopType;

    /**
     * Id of the reported shop for type 1 or goods item for type 2, sent as shopId or idGoods; it
     * stays empty when the type is neither.
     */
    private String idLbsShopInfo = "";


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_merchant);
        initViews();
        initData();
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        tvTitle.setText("举报");
        tvRight = (TextView) findViewById(R.id.action_more);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("提交");
        tvRight.setTextColor(getResources().getColor(R.color.color_text_submit));
        tvRight.setOnClickListener(this);

        listTextViews = new ArrayList<TextView>();
        discount_fake = (TextView) findViewById(R.id.discount_fake);
        address_fake = (TextView) findViewById(R.id.address_fake);
        message_fake = (TextView) findViewById(R.id.message_fake);
        advice_content = (EditText) findViewById(R.id.advice_content);
        listTextViews.add(discount_fake);
        listTextViews.add(address_fake);
        listTextViews.add(message_fake);
        btnCommit = (Button) findViewById(R.id.btn_commit_report);
        lvCotent = (ListView) findViewById(R.id.lv_conent_report);
        // The dialog is built once here and reused, and its two buttons are wired to this
        // activity's onClick below.
        mBackDialog = DialogCreator.createNormalDialog(this , R.layout.dialog_not_finish_confirm , DialogCreator.Position.CENTER);
        mBackText = (TextView) mBackDialog.findViewById(R.id.title_text);
        mBackText.setText("你的信息还没提交，是否退出?");
        mBackCancel = (Button) mBackDialog.findViewById(R.id.not_complete_cancel);

        mBackConfirm = (Button) mBackDialog.findViewById(R.id.not_complete_confirm);

        discount_fake.setOnClickListener(this);
        address_fake.setOnClickListener(this);
        message_fake.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        mBackCancel.setOnClickListener(this);
        mBackConfirm.setOnClickListener(this);
    }

    
    private void initData() {

        // A missing "type" extra gives 0, which matches neither branch, so the reason list stays
        // empty and commitEvent stops at the choose-a-reason toast.
        shopType = this.getIntent().getIntExtra("type", 0);
        reportBeanList = new ArrayList<ReportBean>();
        if(shopType == 1){
            idLbsShopInfo = this.getIntent().getStringExtra("idLbsShopInfo");
            for(int i = 0; i < contentArray.length; i++){
                ReportBean reportBean = new ReportBean();
                reportBean.setContent(contentArray[i]);
                // The first reason is pre-checked, so the form starts with a selection.
                if(i == 0){
                    reportBean.setIsCheck(true);
                }else{
                    reportBean.setIsCheck(false);
                }
                reportBeanList.add(reportBean);
            }
        }else if(shopType == 2){
            // Goods ids share the idLbsShopInfo field, and commitEvent sends it under idGoods for
            // this type.
            idLbsShopInfo = this.getIntent().getStringExtra("idGoods");
            for(int i = 0; i < shopContentArray.length; i++){
                ReportBean reportBean = new ReportBean();
                reportBean.setContent(shopContentArray[i]);
                if(i == 0){
                    reportBean.setIsCheck(true);
                }else{
                    reportBean.setIsCheck(false);
                }
                reportBeanList.add(reportBean);
            }
        }

        // The adapter gets this same list, and commitEvent later reads the check state back
        // through reportAdapter.getData().
        reportAdapter = new ReportAdapter(ReportMerchantActivity.this, reportBeanList);
        lvCotent.setAdapter(reportAdapter);

        
    }

    /**
     * Toggles the view at index and clears every other one, so at most one fixed reason view is
     * selected; tapping the selected view again leaves none selected, and an index outside 0 to 2
     * clears them all.
     */
    public void setReportContent(int index){

        for (int i = 0; i < listTextViews.size(); i++) {
            if(i == index){
                if(listTextViews.get(index).isSelected()){
                    listTextViews.get(index).setSelected(false);
                }else{
                    listTextViews.get(index).setSelected(true);
                }
            }else{
                listTextViews.get(i).setSelected(false);
            }
        }
    }

    /**
     * True when any of the fixed reason views is currently selected.
     */
    public boolean isSelect(){

        for (int i = 0; i < listTextViews.size(); i++) {
            if(listTextViews.get(i).isSelected()){
                return true;
            }
        }
        return false;
    }

    /**
     * Looks at the adapter's beans, not listTextViews, for at least one checked reason; an empty
     * list gives false.
     */
    private boolean isSelectContent(){
        for(ReportBean bean : reportAdapter.getData()){
            if(bean.isCheck()){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first checked bean in list order, or null when none is checked.
     */
    private ReportBean getSelectBean(){

        for(ReportBean bean : reportAdapter.getData()){
            if(bean.isCheck()){
                return bean;
            }
        }
        return null;
    }

    private void commitEvent(){
        // The keyboard is hidden before any check, so it closes even when a check stops the
        // submit.
        hideSoftInput(this, advice_content.getWindowToken());

        if(!isSelectContent()){
            ToastUtil.show(this, "请选择举报内容");
            return;
        }

        // The note is trimmed before both checks, so a note of only spaces counts as empty; the
        // limit counts characters, so 100 passes and 101 is rejected.
        content = advice_content.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtil.show(this, "内容不能为空");
            return;
        }else if(content.length() > 100){
            ToastUtil.show(this, "内容补充说明不能超过100字");
            return;
        }
        
        content = ReplaceSymbolUtil.replaceHuanHang(content);
        // With no network only a toast is shown and nothing is sent, so the form stays as it is.
        if(!NetWorkInfo.isNetworkConnected(this)){
            ToastUtil.show(this , "当前无网络，请检查网络设置");
        }else{
            //显示“正在操作”
            showProgressDialog("正在操作...", true);

            // The common parameter map is extended with comment, tag and one id key, and the note
            // goes through replaceHuanHang and transcodeToUTF8 before sending.
            Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
            map.put("comment", ReplaceSymbolUtil.transcodeToUTF8(ReplaceSymbolUtil.replaceHuanHang(content)));
            
            if(getSelectBean() != null){
                map.put("tag", ReplaceSymbolUtil.transcodeToUTF8(getSelectBean().getContent()));
            }
            // The type picks both the id key and the endpoint path.
            if(shopType == 1){
                map.put("shopId", idLbsShopInfo);
                DataHelper.requestData(this, "/lbs/shop/saveReport", map);
            }else if(shopType == 2){
                map.put("idGoods", idLbsShopInfo);
                DataHelper.requestData(this, "/ec/goods/saveReport", map);
            }
            
            

        }
    }

    @Override
    public void UpdateData(String method , String data){
        dismissProgressDialog();
        BaseBean baseBean = GsonUtils.json2Bean(data , BaseBean.class);
        if(baseBean != null){
            if(1 == baseBean.status){
                ToastUtil.show(this, "举报成功");
                finish();
            }else{
                RequestFailedTool.OnFailedTool(ReportMerchantActivity.this, data);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering here lets PerferHelper deliver replies to UpdateData, and onDestroy undoes
        // it.
        PerferHelper.RegisterUi(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PerferHelper.unRegisterUi(this);
    }

    /**
     * Disables btnCommit and tvRight for 1500 ms after a tap so repeated taps within that window are ignored.
     */
    public void setButtonClickTime(){
        // Both controls are disabled even when commitEvent then rejects the form, and they come
        // back only when the delayed runnable fires.
        btnCommit.setEnabled(false);
        tvRight.setEnabled(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnCommit.setEnabled(true);
                tvRight.setEnabled(true);
            }
        }, 1500);
    }

    @Override
    public void onClick(View view){
        // Each fixed reason view selects its index and records its text in tag; both submit
        // controls take the same path, first throttled by setButtonClickTime and then running
        // commitEvent.
        switch (view.getId()) {
            case R.id.discount_fake:
                setReportContent(0);
                tag = discount_fake.getText().toString().trim();
                break;
            case R.id.address_fake:
                setReportContent(1);
                tag = address_fake.getText().toString().trim();
                break;
            case R.id.message_fake:
                setReportContent(2);
                tag = message_fake.getText().toString().trim();
                break;
            case R.id.btn_commit_report:
                setButtonClickTime();
                commitEvent();
                break;
            case R.id.action_more:
                setButtonClickTime();
                commitEvent();
                break;
            case R.id.iv_back_zzx_white:
                onBackPressed();
                break;
            case R.id.not_complete_cancel:
                mBackDialog.dismiss();
                break;
            case R.id.not_complete_confirm:
                mBackDialog.dismiss();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed(){
        // Any typed text, even spaces, shows the confirmation dialog instead of leaving at once; a
        // reason selection alone never does.
        if(advice_content.getText().toString().length() > 0){
            mBackDialog.show();
        }else{
            super.onBackPressed();
        }

    }

}
