package com.raltedex.utils;

public class SDFormatUtil
{
	/** 例如12.5显示为¥12.50 */
	public static String formatMoneyChina(double money)
	{
		// Uses the default locale, so the decimal sign may differ; 3 gives ¥3.00.
		return String.format("\u00A5%.2f", money);
	}
}
