/*
 * Event tags that are sent as ordinals.
 */
package com.raltedex.event;

/**
 * 事件的tag，发送时用ordinal()
 */
public enum EnumEventTag
{
	LOCATION_CHANGE_DC,
	USER_DELIVERY_ADDRESS_CHANGE_DC,
	MAKEODER_SUCCESS_DC,
	ORDER_TIME_OUT_DC,
	PAY_ORDER_TAKEAWAY_SUCCESS_DC,
	PAY_ORDER_RESERVATION_SUCCESS_DC,
	COMMENT_SUCCESS;

	/**
	 * The order of the constants fixes each int value, and indexes outside 0 to 6 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static EnumEventTag valueOf(int tagInt)
	{
		return values()[tagInt];
	}
}
