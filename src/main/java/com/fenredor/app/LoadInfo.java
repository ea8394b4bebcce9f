/*
 * Mutable holder whose public fields the constructor sets; complete is an int while fileSize is a
 * long.
 */
package com.fenredor.app;

/**
 * 一次下载的概况：文件大小、已完成大小和下载地址
 */
public class LoadInfo {
	public long fileSize;
	public int complete;
	public String urlstring;

	public LoadInfo(long fileSize, int complete, String urlstring) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.urlstring = urlstring;
	}
}
