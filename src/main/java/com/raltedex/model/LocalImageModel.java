/*
 * Read-only entry for an image grid: a file path or the add slot.
 */
package com.raltedex.model;

/**
 * 选择的本地图片，addImage为添加图片的格子
 */
public class LocalImageModel
{
	private String path;
	private boolean addImage;

	public String getPath()
	{
		return path;
	}

	public boolean isAddImage()
	{
		return addImage;
	}
}
