/*
 * Reply list response for city circle posts; each Review links to its post by idClaContent and to
 * the user it answers through parentUserId, parentId and parentNickName.
 */
package com.pelmerel.beans;

import java.util.List;

public class CityCircleComment extends BaseBean {

    public DataBean data;

    public class DataBean {
        public List<Review> list;

    }

    public class Review {

        public int idClaContent;

        public int idClaContentReply;

        public int userId;

        public String nickName;

        public String photoUrl;

        public int parentUserId;

        public int parentId;

        public String parentNickName;

        public String replyContent;

        public String dateCreated;

        public int zanCounts;

        /**
         * isZan is an int flag here, as in CircleItem.
         */
        public int isZan;

        /**
         * Builds a debug string of every field except isZan.
         */
        @Override
        public String toString() {
            return "Review{" +
                    "idClaContent=" + idClaContent +
                    ", idClaContentReply=" + idClaContentReply +
                    ", userId=" + userId +
                    ", nickName='" + nickName + '\'' +
                    ", photoUrl='" + photoUrl + '\'' +
                    ", parentUserId=" + parentUserId +
                    ", parentId=" + parentId +
                    ", parentNickName='" + parentNickName + '\'' +
                    ", replyContent='" + replyContent + '\'' +
                    ", dateCreated='" + dateCreated + '\'' +
                    ", zanCounts=" + zanCounts +
                    '}';
        }
    }
}
