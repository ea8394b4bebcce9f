/*
 * Withdrawal log entry that turns the raw type and payment flags into display labels.
 */
package com.raltedex.model;

/**
 * 提现记录：type 0提到余额，1提到银行卡
 */
public class DistributionWithdrawLogModel
{
	private String create_time;
	private String money;
	private int type;
	private int is_paid;

	public String getCreate_time()
	{
		return create_time;
	}

	public String getMoney()
	{
		return money;
	}

	public String getTypeFormat()
	{
		return type == 0 ? "提现到余额" : "提现到银行卡";
	}

	public String getIs_paidFormat()
	{
		// Only 1 counts as paid; any other value, including 0, reads as unpaid.
		return is_paid == 1 ? "已支付" : "未支付";
	}
}
