/*
 * Splits a task list into per-app groups, separating apps downloadable today from apps available
 * only later. siftAppId sorts taskCenterList in place, picks a day bucket per appId, marks each
 * task, then cuts runs of equal appId into lists stored in two static maps keyed 0, 1, 2 and so
 * on. The id lists and maps are static, so every instance shares them and each call replaces the
 * previous result.
 */
package com.pelmerel.bean.appMarket;

import android.text.TextUtils;

import com.pelmerel.bean.BaseBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskCenterListBean extends BaseBean{

    public TaskCenterList data;

    /**
     * Working lists rebuilt on each siftAppId call; an appId can sit in both, and then today wins
     * when tasks are marked.
     */
    static ArrayList<String> todayIds=new ArrayList<String>();//当日app的id列表
    static ArrayList<String> afterIds=new ArrayList<String>();
    public static Map<Integer, List<Task>> adapterTodayData=new HashMap<>();//存放当日app的Map,键是app分组的序号，以此区分不同的app
    public static Map<Integer, List<Task>> adapterAfterData=new HashMap<Integer, List<Task>>();

    /**
     * Orders by appId, then spaceDay, both compared as strings, so spaceDay "10" sorts before "9";
     * a null appId or spaceDay throws NullPointerException.
     */
    class Sort implements Comparator<Task> {
        public int compare(Task be, Task af) {
            int result = be.appId.compareTo(af.appId);
            if(result!=0){
                return result;
            }
            return be.spaceDay.compareTo(af.spaceDay);
        }
    }

    public class TaskCenterList{
        public ArrayList<Task> taskCenterList;

        private void sort() {
            Collections.sort(taskCenterList, new Sort());
        }

        public void siftAppId(){
            sort();  //先根据appId号排序
            todayIds.clear();//清除上次的缓存
            afterIds.clear();
            adapterTodayData.clear();
            adapterAfterData.clear();
            // The comparison below matches only when expirationTime uses this same yyyy-MM-dd
            // form.
            String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());//当前日期
            //找出当日app的id
            for(int i=0;i<taskCenterList.size();i++){//在当天区和明天区都显示的app，必须放在当天，不能放在明天。
                Task task = taskCenterList.get(i);
                if(TextUtils.isEmpty(task.expirationTime)){
                    todayIds.add(task.appId);
                }
                else if(task.taskStatus.equals("1")){
                    if(task.expirationTime.equals(currentTime)){//当天就有
                        todayIds.add(task.appId);
                    }
                    afterIds.add(task.appId);
                }
            }

            //遍历所有数据，将相应的App标记为当日可下载app
            //遍历所有数据，将相应的App标记为以后才可下载app
            for(int i=0;i<taskCenterList.size();i++){
                Task task = taskCenterList.get(i);
                if(todayIds.contains(task.appId)){
                    // Tasks whose appId is in neither list keep their existing myStatus.
                    task.myStatus=1;
                }else if(afterIds.contains(task.appId)){
                    task.myStatus=2;
                }
            }
            //将相同的app放到一个list里面，存在Map里面
            int k = 0,n=0;
            ArrayList<Task> list = new ArrayList<Task>();
            for(int i=0;i<taskCenterList.size();i++){//找到同一appId的下载，找到一组就放进一个集合中去
                list.add(taskCenterList.get(i));
                // Grouping relies on the earlier sort placing equal appIds next to each other, and
                // each run is filed by its last task's myStatus; runs with any other status are
                // dropped. E.g. sorted A,A,B with A today and B later gives today {0:[A,A]} and
                // later {0:[B]}.
                if(i==taskCenterList.size()-1){//如果是最后一个数据了
                    if(taskCenterList.get(i).myStatus==1){
                        adapterTodayData.put(k, list);
                        k++;
                    }else if(taskCenterList.get(i).myStatus==2){
                        adapterAfterData.put(n, list);
                        n++;
                    }
                    list = new ArrayList<Task>();
                }else if(!TextUtils.equals(taskCenterList.get(i).appId, taskCenterList.get(i+1).appId)){
                    if(taskCenterList.get(i).myStatus==1){
                        adapterTodayData.put(k, list);
                        k++;
                    }else if(taskCenterList.get(i).myStatus==2){
                        adapterAfterData.put(n, list);
                        n++;
                    }
                    list = new ArrayList<Task>();
                }
            }
        }
    }

    public class Task{
        public String taskStatus;//taskStatus 1表示有效
        public String appId;
        public String packageName;
        public String appName;
        public String spaceDay;
        public String size;
        public String logo;
        public String description;
        public String giveIntegral;
        public String  downloadUrl;
        public String expirationTime;
        public int myStatus;//1表示当日可下载的app，2表示以后才可下载的app
    }
}
