/*
 * A Serializable news card with title, source, image, type and url fields, used as the list
 * element type of HomeNewsListBean.
 */
package com.pelmerel.beans;

import java.io.Serializable;

public class NewsBean implements Serializable {
    public String ctype;
    public String dateCreated;
    public int idComNews;
    public String image;
    public String source;
    public String title;
    public String url;
    public String urlType;
}
