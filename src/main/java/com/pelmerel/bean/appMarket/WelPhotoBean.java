/*
 * Holds the startPhoto list under data; each photo has a URL, path, type, point type, order and
 * creation time, with paramsId as an int.
 */
package com.pelmerel.bean.appMarket;

import com.pelmerel.bean.BaseBean;

import java.util.List;

public class WelPhotoBean extends BaseBean {
    public PhotoList data;

    public class PhotoList{
        public List<Photo> startPhoto;
    }

    public class Photo{
        public String createTime;
        public int orders;
        public String photoUrl;
        public String pointType;
        public String photoPath;
        public String type;
        public int id;
        public int paramsId;
    }

}
