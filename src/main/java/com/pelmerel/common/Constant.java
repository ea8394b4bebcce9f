/*
 * Holds the app's server addresses and endpoint paths as string constants, plus download
 * notification codes and a database version. Module prefixes such as module_user or module_lbs are
 * joined with action names when the class initialises, so each endpoint is a relative path
 * beginning with a slash; for example, moduleLogin is "/user/appuser/login". WIFI_ATTESTATION is
 * an absolute address on its own host, and VERSON_PATH joins APPDOWN_BASE_URL with
 * "/apkupgrade/version_android.xml" but is not final, so it can be reassigned at run time.
 * module_request_fail is not a path but the module name that PerferHelper.failed passes to
 * listeners.
 */
package com.pelmerel.common;

public class Constant {
    /**
     * APPDOWN_BASE_URL and BASE_URL hold the same address as separate constants, so pointing one
     * at another server leaves the other unchanged.
     */
    public static final String APPDOWN_BASE_URL = "http://api.appserver.example/v1";//生产环境

    public static final String BASE_URL = "http://api.appserver.example/v1";//生产环境

    /**
     * Image host for Qiniu; unlike BASE_URL it ends with a slash.
     */
    public static final String QiNiuUrl = "http://images.appserver.example/";

	/**
	 * Port fragment that carries its own leading colon and trailing slash.
	 */
	public static final String strPort= ":8000/";

    //m
    public static final String module_ver="/common/app";
    /**
     * module_common and module_qiniu are both "/common", and module_ver and module_app_pushtoken
     * are both "/common/app"; each is a separate constant, so changing one leaves the others as
     * they are.
     */
    public static final String module_common="/common";
    public static final String module_user="/user/appuser";
    public static final String module_qiniu="/common";
    public static final String module_lbs_image="/lbs/image";
    /**
     * module_lbs prefixes the shop, review, search, wifi and group-buying paths.
     */
    public static final String module_lbs="/lbs/shop";
    public static final String module_orders="/lbs/orders";
    public static final String module_ec="/ec/goods";
    public static final String module_app_download="/app/appDownloadRecord";
    public static final String module_app_pushtoken="/common/app";
    public static final String module_cla="/cla/citycircle";
    public static final String module_point="/point/integral";
    public static final String module_dis="/dis/discovery";
    public static final String module_prize="/lty/prize";
    /**
     * A single segment, so moduleGetRecharge becomes "/recharge/getAllRechargeInfo".
     */
    public static final String module_recharge="/recharge";



    //action
    public static final String module_request_fail="module_request_fail";
    /**
     * A full literal rather than module_cla plus a suffix, so it does not follow changes to
     * module_cla.
     */
    public static final String moduleCircleHeader="/cla/citycircle/myCitycircle";



    //local
    public static final String moduleLocalitySaveImage=module_lbs_image+"/save";
    public static final String moduleLocalityDelImage=module_lbs_image+"/del";
    public static final String moduleGetSysContent=module_user+"/getSysContent";
    public static final String moduleRegister=module_user+"/register"; /*注册*/
    public static final String moduleSendRgcode=module_user+"/sendRgcode"; /*发送注册验证码*/
    public static final String moduleLogin=module_user+"/login"; /*login*/
    public static final String moduleFindPassword=module_user+"/findPassword"; /*忘记密码*/
    /**
     * module_qiniu is "/common", so this resolves to "/common/getUpToken0".
     */
    public static final String moduleGetUpToken0=module_qiniu+"/getUpToken0"; /*七牛token0*/
    public static final String moduleBingUserMobie=module_user+"/bingUserMobie"; /*绑定手机号*/
    public static final String moduleShopInfo=module_lbs+"/shopInfo"; /*门店详情*/
    public static final String moduleSaveReport=module_lbs+"/saveReport"; /*保存举报信息*/
    public static final String moduleShopReviews=module_lbs+"/shopReviews"; /*门店点评首页*/
    public static final String moduleGetMyNoticesList=module_user+"/getMyNoticsList"; /*我的消息列表*/
    public static final String moduleGetSystemNoticesList=module_user+"/mySystemNotics"; /*系统消息列表*/
    public static final String moduleGetUnreadBadge=module_user+"/userCenterBadge"; /*未读消息*/
    public static final String moduleGetTaskIntegral=module_user+"/getTaskIntegral"; /*任务积分*/
    public static final String moduleSaveReview=module_lbs+"/saveReview"; /*保存点评信息*/
    public static final String moduleShopRecommend=module_lbs+"/shopRecommend"; /*周边店首页*/
    public static final String modulePortalList=module_lbs+"/portalList"; /*wifi列表*/
    public static final String moduleFindCommonType=module_lbs+"/findCommonType"; /*美食首页*/
    public static final String moduleQueryAreaByParentCode=module_lbs+"/queryAreaByParentCode"; /*常用分区查询*/
    public static final String moduleSearchShopList=module_lbs+"/searchShopList"; /*周边店搜索接口*/
    public static final String moduleFoodList=module_lbs+"/foodList"; /*美食搜索接口*/
    public static final String moduleNearDynamicList=module_lbs+"/nearDynamicList"; /*附近动态接口*/
    public static final String moduleGetUserInfo=module_user+"/getUserInfo"; /*查询个人信息*/
    public static final String moduleLogout=module_user+"/loginOut"; /*登出*/
    public static final String moduleUpdatePassword=module_user+"/updatePassword"; /*修改密码*/
    public static final String moduleUpdateUserInfo=module_user+"/updateUserInfo"; /*编辑个人信息*/
    public static final String moduleUpdateFeedback=module_user+"/updateFeedback"; /*意见反馈*/
    public static final String moduleShopFavor=module_lbs+"/shopFavorable"; /*获取店铺优惠*/
    public static final String moduleShopGroupList=module_lbs+"/groupList";         /*团购列表*/
    /**
     * Order-creating actions share module_orders, for example "/lbs/orders/saveLbsOrder".
     */
    public static final String moduleSaveLbsOrder=module_orders+"/saveLbsOrder"; /*立即买单*/
    public static final String moduleSaveQuickPayOrder=module_orders+"/saveQuickPayOrder"; /*快速买单生成订单*/
    public static final String moduleSaveGroupOrder=module_orders+"/saveGroupOrder"; /*拼团下单*/
    public static final String moduleSaveEcOrder=module_orders+"/saveEcOrder"; /*购物下单*/
    public static final String moduleGroupInfo=module_lbs+"/group"; /*团购详情*/
    public static final String moduleGoodsReport=module_ec+"/saveReport"; /*商品举报*/
    /**
     * Order lists and order details are read under module_user, not module_orders, so this is
     * "/user/appuser/myOrderList".
     */
    public static final String moduleGetMyOrdList=module_user+"/myOrderList"; /*我的订单*/
    public static final String moduleApplyRefund=module_orders+"/updateRefundOrder"; /*申请退款*/
    /**
     * Confirming receipt uses the updateLbsOrder path under module_orders, giving
     * "/lbs/orders/updateLbsOrder".
     */
    public static final String moduleConfirmGetGoods=module_orders+"/updateLbsOrder"; /*确认收货*/
    public static final String moduleGetLbsOrdDetails=module_user+"/lbsOrderDetails"; /*团购订单详情*/
    public static final String moduleGetQuickOrder=module_user+"/quickOrderDetails"; /*快速买单详情*/
    public static final String moduleGetGroupOrdDetails=module_user+"/groupOrderDetails"; /*拼团订单详情*/
    public static final String moduleGetECOrdDetails=module_user+"/ecOrderDetails"; /*购物订单详情*/
    /**
     * News paths add "/news" to module_common, giving "/common/news/typeList".
     */
    public static final String moduleGetNewsTypeList=module_common+"/news/typeList"; /*初始化资讯类型列表*/
    public static final String moduleGetNewsList=module_common+"/news/list"; /*获取资讯列表*/
    public static final String moduleGetNewsDetail=module_common+"/news/detail"; /*获取资讯详情*/
    public static final String moduleGetAppToken=module_user+"/getAppToken";         /*获取APPTOKEN*/
    /**
     * module_common plus "/app/..." builds the same prefix as module_ver, so this is
     * "/common/app/checkAppVersion".
     */
    public static final String moduleCheckAppVersion=module_common+"/app/checkAppVersion";         /*校验版本升级*/
    public static final String moduleUploadCrash=module_common+"/app/crashLog";         /*上传crash日志*/
    public static final String moduleAppDownloadRecord=module_app_download+"/upAppStatus";         /*记录下载状态*/
    /**
     * module_app_pushtoken is "/common/app", so this is "/common/app/upPushToken".
     */
    public static final String moduleAppPushToken=module_app_pushtoken+"/upPushToken";         /*保存APPpushtoken*/
    public static final String moduleCommonGetHomeUrl=module_common+"/app/thirdUrl";         /*获取对应页面资源*/
    public static final String moduleGovInfoUrl=module_lbs+"/getGovInfoUrl";         /*获取政务信息页面地址*/
    /**
     * City-circle paths all hang off module_cla, for example "/cla/citycircle/list".
     */
    public static final String moduleGetCityCircleList=module_cla+"/list";         /*获取城市圈数据*/
    public static final String moduleAddCityCircle=module_cla+"/saveCityCircle";         /*添加城市圈信息*/
    public static final String moduleGetMyCityCircleList=module_cla+"/myList";         /*获取我的城市圈列表数据*/
    public static final String moduleSaveCircleReport=module_cla+"/saveReport";         /*城市圈举报*/
    public static final String moduleGetFriendCircle=module_cla+"/friendList";         /*城市圈好友圈*/
    public static final String moduleUploadCityCirclePic=module_cla+"/uploadPic";         /*上传城市圈信息图片*/
    public static final String moduleDeleteCityCirclePic=module_cla+"/deletePic";         /*删除城市圈资源图片*/
    public static final String moduleDeleteCityCircle=module_cla+"/deleteCityCircle";         /*删除城市圈消息*/
    public static final String moduleReplyReviewList=module_cla+"/replyReviewsList";         /*城市圈评论列表*/
    public static final String moduleSaveReplyReview=module_cla+"/saveReplyReview";         /*添加城市圈回复*/
    public static final String moduleDeleteReplyReview=module_cla+"/deleteReplyReview";         /*删除城市圈回复*/
    public static final String moduleUpdateCityCircleZan=module_cla+"/updateCityCircleZan";         /*城市圈点赞*/
    /**
     * A bare path with no module prefix; the value is just "/wechat/newOrder".
     */
    public static final String getWeChatPrepayId="/wechat/newOrder";/*获取微信预付订单号*/
//    和朋友赚积分
    public static final String modulePointsMallList = module_point+"/getIntegralList"; /*积分商城列表*/
    /**
     * Points paths use module_point, giving "/point/integral/getIntegralList".
     */
    public static final String modulePointsMallDetail = module_point+"/getIntegralDetail"; /*积分详情*/
    public static final String modulePointsstrategy = module_point+"/getIntegralGuide"; /*积分攻略*/
    public static final String modulePointsMallBanner = module_point+"/getBanner"; /*积分商城banner*/
    public static final String moduleMyPoints = module_point+"/getUserPoints"; /*我的积分*/
    public static final String moduleMyPointsRecords = module_point+"/getIntegralHisList"; /*我的积分记录*/
    public static final String moduleMyExchangeRecords = module_point+"/getIntegralExRecordList"; /*我的兑换记录*/
    public static final String moduleExchangePoints = module_point+"/updateIntegral"; /*兑换积分*/
    /**
     * Goods list and detail use module_ec, giving "/ec/goods/list" and "/ec/goods/goods".
     */
    public static final String moduleGoodsList = module_ec+"/list"; /*商品列表*/
    /**
     * Prize paths use module_prize, giving "/lty/prize/myPrizeList".
     */
    public static final String moduleGetPrizeList = module_prize+"/myPrizeList"; /*我的奖品列表*/
    public static final String moduleGetPrizeInfo = module_prize+"/prizeInfo"; /*奖品信息*/
    public static final String moduleGetPrizeExchangeRecord = module_prize+"/exchangeRecord"; /*奖品兑换记录*/
    public static final String moduleGetExchangePrize = module_prize+"/exchangePrize"; /*兑换奖品*/
    public static final String moduleGoodsDetail = module_ec+"/goods"; /*商品详情*/
    public static final String moduleGetGoodsAddress = module_user+"/getMyAddressList"; /*查询我的地址*/
    /**
     * The address update sits under module_user: "/user/appuser/updateMyAddress".
     */
    public static final String moduleUpdataGoodsAddress = module_user+"/updateMyAddress"; /*更新，设置收货地址*/
    public static final String moduleGetFriendInfo = module_user+"/getOtherUserInfo"; /*朋友信息*/
    public static final String moduleGetRecharge = module_recharge+"/getAllRechargeInfo"; /*充值列表*/
    /**
     * The recharge order is created under module_orders, not module_recharge, so it is
     * "/lbs/orders/saveRechargeOrder".
     */
    public static final String moduleRechargeOrder= module_orders+"/saveRechargeOrder"; /*充值下单*/

    //wifi认证
    public static final String WIFI_ATTESTATION = "http://showportal.appserver.example/portal/apCertificateByApp";/*wifi认证*/

    /**
     * The four values 1000 to 1003 are distinct and consecutive, one for each download stage named
     * after them.
     */
    public static final int NOTIFY_DOWN_ING = 1000;/*下载中*/
    public static final int NOTIFY_DOWN_FINSHED = 1001;/*下载完成*/
    public static final int NOTIFY_DOWN_INSTALLING = 1002;/*下载安装*/
    public static final int NOTIFY_DOWN_INSTALLED = 1003;/*下载安装成功*/
    //apk版本下载检查路径
    public static String VERSON_PATH = APPDOWN_BASE_URL+"/apkupgrade/version_android.xml";
    /**
     * It has a slash at each end and is not final, so it can be changed at run time.
     */
    public static String downloadDir = "/zhizhuxia/";

    //db version
    public static final int CITY_DB_VERSION = 1;
}
