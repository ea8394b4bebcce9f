/*
 * Holds a category tree: a container with a list of food types, each with an integer id, a name
 * and child menu entries.
 */
package com.pelmerel.bean.localLife.food;

import com.pelmerel.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Every level implements Serializable, so serializing it also serializes each inner instance's
 * enclosing object.
 */
public class FoodTypeBean extends BaseBean implements Serializable {

    public AllFood data;

    public class AllFood implements Serializable {

        public List<FoodType> P006;

        public class FoodType implements Serializable {

            public int idClassInfoDefine;
            public String classInfoName;
            public List<ChildMenu> childMenus;

            public class ChildMenu implements Serializable {

            }

        }
    }
}
