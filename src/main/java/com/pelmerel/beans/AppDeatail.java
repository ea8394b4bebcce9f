/*
 * Extends the shared app fields with package name, version, size, download and activation URLs, a
 * local file path and a list of content items, each pairing a content string with its type.
 */
package com.pelmerel.beans;

import java.util.List;

public class AppDeatail extends AppComm {
	// 第三方应用ID
	public String appDetailsId;

	// 第三方应用包路径
	public String packageName;

	// 第三方应用版本号
	public String version;

	// 第三方应用大小
	public int size;

	// 第三方应用下载地址
	public String downloadUrl;

	// 第三方应用激活地址
	public String activationUrl;

	// 本地路径
	public String localFile;
	
	//appDetailItem列表
	public List<AppDetailItem> contentList;

	public class AppDetailItem{
		public String content;

		public String contentType;
		
	}
}
