/*
 * Holds the user's point total as a string beside the inherited status.
 */
package com.pelmerel.bean;

public class UserPoints extends BaseBean {

    public UserPoint data;

    public class UserPoint{
        public String userPoints;
    }

}
