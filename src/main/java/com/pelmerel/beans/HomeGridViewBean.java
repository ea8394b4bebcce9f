/*
 * Holds one home grid entry; the id is set only in the constructor and read through getId, while
 * the image id and text are public fields that can be changed.
 */
package com.pelmerel.beans;

/**
 * 首页九宫格的一项：编号、图标资源和文字
 */
public class HomeGridViewBean {
    private int id;
    public int imgId;
    public String content;

    public HomeGridViewBean(int id, int imgId, String content) {
        this.id = id;
        this.imgId = imgId;
        this.content = content;
    }

    public int getId() {
        return id;
    }
}
