/*
 * Fills a WeChat PayReq in place from the server's prepay id, nonce, signature and timestamp,
 * taking the app and merchant ids from Constants and using a fixed package value.
 */
package com.pelmerel.wxPay;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * @description 微信支付请求：用服务端下单返回的预支付单号、随机串、签名和时间戳填好PayReq
 */
public class WxPaymentHelper {

	public static void genPayReq(PayReq req, String prepayId, String nonceStr, String sign, String timeStamp) {
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
	}
}
