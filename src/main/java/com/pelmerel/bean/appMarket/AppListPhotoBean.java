/*
 * Holds a list of photo records under data, each with an id, a path, a URL and a point type.
 */
package com.pelmerel.bean.appMarket;

import com.pelmerel.bean.BaseBean;

import java.util.List;

public class AppListPhotoBean extends BaseBean{

    public PhotoList data;

    public class PhotoList{
        public List<Photo> list;
    }

    public class Photo{
        public int id;
        public String paramsId;
        public String photoPath;
        public String photoUrl;
        public String pointType;
    }

}
