// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). There is no Alipay on this device, so
// every payment ends unpaid: pay() answers the "cancelled by the user" result (resultStatus 6001).
// Only a test may ask for another answer, through answerInTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	static final String UNPAID = "resultStatus={6001};memo={支付未完成};result={}";

	private static String testAnswer;

	public PayTask(Activity activity) {
	}

	/** Test hook, for test code only: the answer of the next pay() calls; null restores unpaid. */
	public static void answerInTest(String result) {
		testAnswer = result;
	}

	public String pay(String orderInfo) {
		String answer = testAnswer;
		return answer != null ? answer : UNPAID;
	}
}
