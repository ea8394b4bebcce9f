/*
 * Extends BaseBean to wrap one AppDeatail under data.appDetails; the string constants are key
 * names that match AppDeatail and AppComm fields.
 */
package com.pelmerel.bean;

public class AppDetailBean extends BaseBean
{
    public static final String PACKAGENAME = "packagename";
    public static final String VERSION = "version";
    public static final String SIZE = "size";
    /**
     * Differs from AppBean.DOWNLOADUrl, whose key is downloadurl, so the two download URLs use
     * separate keys.
     */
    public static final String DOWNLOADURL = "detaildownloadurl";
    public static final String APPDETAILSID = "appdetailsid";
    public static final String APPNAME = "appname";
    public static final String APPLOGO = "logo";
    public static final String APPPUSHTITLE = "pushtitle";
    public static final String APPPUSHPIC = "pushpic";
    public static final String APPID = "appid";
    public static final String ACTIVATIONURL = "activationurl";
    public App data;

    public class App
    {
        public AppDeatail appDetails;
    }
}
