/*
 * Holds the menu category type: each category has a public id and name, plus an ordered count that
 * starts at 0 and is kept behind a getter and a setter.
 */
package com.pelmerel.beans;

/**
 * 点菜页左侧的菜品分类
 */
public class MenuListBean {

    public static class MenuBean {
        public int idClassInfoDefine;
        public String classInfoName;
        /**
         * 该分类下已点的份数
         */
        private int number;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
