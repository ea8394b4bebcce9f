/*
 * Models a message list response: data holds Userlist entries. Each entry has from and to user ids
 * as ints, content and sendContent, reply and about-me ids, a nickname and photo, and String
 * status flags.
 */
package com.pelmerel.beans;

import java.util.List;

public class MessageBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public List<Userlist> list;
    }

    public class Userlist {
        public String content;
        public String dateCreated;
        public int fromUserId;
        public String idClaAboutMe;
        public int idClaContent;
        public String idClaContentReply;
        public String image;
        public String isDel;
        public String nickName;
        public String photoUrl;
        public String sendContent;
        public String sendType;
        public String status;
        public int toUserId;
    }
}
