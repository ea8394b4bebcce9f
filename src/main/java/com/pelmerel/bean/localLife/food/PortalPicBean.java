/*
 * Holds a list of picture entries, each with an ad image, shop id and flag, image id, approval
 * flag and distance as strings.
 */
package com.pelmerel.bean.localLife.food;

import com.pelmerel.bean.BaseBean;

import java.util.List;

public class PortalPicBean extends BaseBean {

    public List<PortalPic> data;

    public class PortalPic {

        public String adImage;
        public String shopId;
        public String isShop;

        public String imageId;
        public String isApprove;
        public String distance;

        /**
         * Only adImage has accessors; the other fields are read and written directly.
         */
        public String getAdImage() {
            return adImage;
        }

        public void setAdImage(String adImage) {
            this.adImage = adImage;
        }
    }
}
