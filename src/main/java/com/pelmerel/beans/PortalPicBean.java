/*
 * Models a portal picture list response: data holds PortalPic entries with an ad image, distance,
 * ids, and approval and shop flags, all of them Strings. Only adImage has a getter and setter;
 * code reads and writes the other fields directly.
 */
package com.pelmerel.beans;

import java.util.List;

public class PortalPicBean extends BaseBean {

    public DataBean data;

    public class DataBean {

        public List<PortalPic> list;
    }

    public class PortalPic {

        public String adImage;
        public String distance;
        public String imageId;
        public String isApprove;
        public String isShop;
        public String shopId;

        public PortalPic() {

        }

        public String getAdImage() {
            return adImage;
        }

        public void setAdImage(String adImage) {
            this.adImage = adImage;
        }

    }

}
