/*
 * Single advertisement holding only its image string, which is loaded into an ImageView.
 */
package com.raltedex.dc.model;

/**
 * 广告
 */
public class IndexActAdvsModel
{
	private String img;

	public String getImg()
	{
		return img;
	}
}
