/*
 * Builds Alipay order strings and signs them. getOrderInfo joins the partner, seller, order and
 * notify fields as quoted key-value pairs, and sign makes a Base64 SHA1WithRSA signature with the
 * PKCS8 private key. getSignType supplies the matching sign_type pair.
 */
package com.pelmerel.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝：拼订单信息串，用商户私钥签名(RSA)，交给PayTask发起支付
 */
public class AlipayHelper {

	// 商户PID
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	// 商户收款账号
	public static final String SELLER = "YOUR_ALIPAY_SELLER";
	// 商户私钥，PKCS8格式，Base64
	public static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE";

	/**
	 * 订单信息
	 *
	 * @param subject     商品名称
	 * @param body        商品详情
	 * @param price       金额（元）
	 * @param callbackUrl 服务端接收支付结果的地址
	 * @param orderNum    商户订单号
	 */
	public static String getOrderInfo(String subject, String body, String price, String callbackUrl, String orderNum) {
		// Each pair has the form key="value" and pairs are joined by &; the caller's values come
		// first and the fixed service fields follow in a set order.
		String orderInfo = "partner=\"" + PARTNER + "\"";
		orderInfo += "&seller_id=\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=\"" + orderNum + "\"";
		orderInfo += "&subject=\"" + subject + "\"";
		orderInfo += "&body=\"" + body + "\"";
		orderInfo += "&total_fee=\"" + price + "\"";
		orderInfo += "&notify_url=\"" + callbackUrl + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		// 30分钟内未付款自动关闭交易
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}

	/**
	 * SHA1WithRSA签名，Base64；私钥不可用时为空串
	 */
	public static String sign(String content) {
		try {
			// The key constant is Base64-decoded into PKCS8 bytes; any decode, key or signing
			// error is caught and returns an empty string, so an empty result means no signature
			// was made.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line, with no newlines inserted.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
