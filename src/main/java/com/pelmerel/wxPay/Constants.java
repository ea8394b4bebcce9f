/*
 * WeChat parameters as string constants. AppRegister registers with APP_ID.
 */
package com.pelmerel.wxPay;

/**
 * @description 微信支付相关参数常量
 * 
 */
public class Constants {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";
	
	
	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
}
