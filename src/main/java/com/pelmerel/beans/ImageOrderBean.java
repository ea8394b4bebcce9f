/*
 * Holds one image as a file path and as a Bitmap, plus an isShow flag that starts false. Plain
 * getters and setters expose all three, and unlike the response beans it does not extend BaseBean.
 */
package com.pelmerel.beans;

import android.graphics.Bitmap;

public class ImageOrderBean {
    public String imgPath;
    public Bitmap bmp;
    public boolean isShow = false;

    public ImageOrderBean() {

    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }
}
