/*
 * Holds a comment total and a list of comment entries, each with text, an integer author id,
 * nickname, photo URL, creation date and stars.
 */
package com.pelmerel.bean.localLife.food;

import com.pelmerel.bean.BaseBean;

import java.util.List;

public class CommendListBean extends BaseBean {

    public int commontCount;


    public List<Commend> data;

    public class Commend{
        public String comment ;
        public int createdUser ;
        public String dateCreated;
        public String nickName ;
        public String photoUrl ;
        public String stars ;
    }
}
