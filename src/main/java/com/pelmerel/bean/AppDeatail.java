/*
 * App detail data that extends AppComm with a version, a size in bytes, download and activation
 * URLs, a package name and a list of typed content items.
 */
package com.pelmerel.bean;

import java.util.List;

@SuppressWarnings("serial")
public class AppDeatail extends AppComm {
    public String appDetailsId;// 详情id/最大版本id
    public String version;// 版本
    public int size;// 字节
    public String downloadUrl;// 下载地址
    public String packageName;// 包名
    public List<AppDetailItem> contentList;// 内容列表
    public String activationUrl; //公网激活url地址

    public class AppDetailItem {
        public String contentType;// 文本，图片
        public String content;
    }
}
