/*
 * Send-code response that adds one integer to the common status and info.
 */
package com.raltedex.model;

/**
 * 发送验证码的结果：lesstime为再次发送前的秒数
 */
public class Sms_send_sms_codeActModel extends BaseActModel
{
	private int lesstime;

	public int getLesstime()
	{
		return lesstime;
	}
}
