/*
 * Carries today's task situation: the task count and points earned, both kept as strings.
 */
package com.pelmerel.bean.appMarket;

import com.pelmerel.bean.BaseBean;

public class TodayTaskSituationBean extends BaseBean {
    public Status data;
    public class Status{
        public Situation situation;
    }
    public class Situation{//任务情况
        public String todayTaskNum;//当天任务数量
        public String todayTaskIntegral;//获取积分
    }
}
