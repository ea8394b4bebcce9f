/*
 * Static request builders shared by several pages: each fills a RequestModel with a controller, an
 * action and parameters, then sends it through InterfaceServerTest with the caller's callback.
 */
package com.raltedex.common;

import com.raltedex.http.InterfaceServerTest;
import com.raltedex.http.SDRequestCallBack;
import com.raltedex.model.RequestModel;

/**
 * 几个页面共用的接口
 */
public class CommonInterface
{
	/**
	 * 发送短信验证码
	 *
	 * @param type 0解绑手机，1注册
	 */
	public static void requestValidateCode(String mobile, int type, SDRequestCallBack<?> listener)
	{
		RequestModel model = new RequestModel();
		model.putCtl("sms");
		model.putAct("send_sms_code");
		model.put("mobile", mobile);
		model.put("type", type);
		InterfaceServerTest.getInstance().requestInterface(model, listener);
	}

	/** 用验证码解绑手机 */
	public static void requestUnBindMobile(String mobile, String code, SDRequestCallBack<?> listener)
	{
		RequestModel model = new RequestModel();
		model.putCtl("uc_account");
		model.putAct("unbind_mobile");
		// Unlike the code request, this one calls putUser before adding the mobile and the code.
		model.putUser();
		model.put("mobile", mobile);
		model.put("sms_verify", code);
		InterfaceServerTest.getInstance().requestInterface(model, listener);
	}
}
