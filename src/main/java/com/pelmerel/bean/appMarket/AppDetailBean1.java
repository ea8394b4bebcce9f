package com.pelmerel.bean.appMarket;

import com.pelmerel.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class AppDetailBean1 extends BaseBean{

    public App data;

    /**
     * Payload holding the app detail and the integral rules awarded for it.
     */
    public class App{
        public AppDetail appDetails;
        public ArrayList<IntegralRule> integralRule;

        /**
         * Returns the total of giveIntegral over all rules as a string, and "0" when there is no
         * rule list. Each value must parse as an int or NumberFormatException is thrown. For
         * example, rules "10" and "5" give "15".
         */
        public String getSumIntegral(){
            int sum = 0;
            if(integralRule!=null){
                for (IntegralRule integralRule:integralRule){
                    sum += Integer.parseInt(integralRule.giveIntegral);
                }
            }
            return String.valueOf(sum);
        }
    }

    public class AppDetail{
        public String appDetailsId;
        public String appId;
        public String logo;
        public String description;
        public String appName;
        public String size;
        public String downloads;
        public String version;
        public String content;
        public String showPic1;
        public String showPic2;
        public String showPic3;
        public String showPic4;
        public String showPic5;
        public List<AppDetailItem> list;
        public String downloadUrl;
        public String packageName;
        public String developer;
    }

    public class IntegralRule{
        public String description;
        public String giveIntegral;
        public String spaceDay;
    }


    public class AppDetailItem{
        public String detailDes;
        public String picUrl;
    }


}
