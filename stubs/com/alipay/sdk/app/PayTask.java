// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). There is no Alipay on this device, so
// every payment ends unpaid: pay() answers the "cancelled by the user" result (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
