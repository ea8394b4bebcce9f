/*
 * Maps numeric server result codes to Chinese messages. The codes fall into groups: 400xx for
 * request parameters, signature, module and method, 401xx for app-token failures, 500xx for data
 * writes, and 600xx for user, verification-code and profile errors. getMsgInfo switches on the
 * code and falls back to "未知错误" (unknown error) for anything it does not match.
 */
package com.pelmerel.common;

public class MsgCode {
    /**
     * Built from Constant, not MsgCode, so it holds "Constant".
     */
    private final static String TAG= Constant.class.getSimpleName();

    /**
     * Each trailing comment matches the string getMsgInfo returns for that code, so a wording
     * change has to be made in both places.
     */
    public static final int MsgCode_40001 = 40001;/**参数不全**/
    public static final int MsgCode_40002 = 40002;/**参数格式错误**/
    public static final int MsgCode_40003 = 40003;/**	签名验证失败**/
    public static final int MsgCode_40004 = 40004;/**资源不存在**/
    public static final int MsgCode_40005 = 40005;/**模块错误**/
    public static final int MsgCode_40006 = 40006;/**方法错误**/
    public static final int MsgCode_40101 = 40101;/**获取app_token失败**/
    public static final int MsgCode_40102 = 40102;/**该app_token无效，请重新获取**/
    public static final int MsgCode_50001 = 50001;/**数据插入错误**/
    public static final int MsgCode_50002 = 50002;/**数据更新错误**/
    public static final int MsgCode_50003 = 50003;/**数据删除错误**/
    public static final int MsgCode_50004 = 50004;/**数据操作错误**/
    public static final int MsgCode_60001 = 60001;/**该用户不存在**/
    public static final int MsgCode_60002 = 60002;/**发送验证码失败，请重新获取**/
    public static final int MsgCode_60003 = 60003;/**	验证失败，请重新获取验证码**/
    public static final int MsgCode_60004 = 60004;/**该验证码已失效，请重新获取**/
    public static final int MsgCode_60005 = 60005;/**尚未发送验证码**/
    public static final int MsgCode_60006 = 60006;/**	已发送验证码，请勿重复获取**/
    /**
     * The numbering has gaps, such as 60007 to 60010, and any such code gets the unknown-error
     * text.
     */
    public static final int MsgCode_60011 = 60011;/**个人信息更新失败*/
    public static final int MsgCode_60012 = 60012;/**头像上传失败*/
    public static final int MsgCode_60013 = 60013;/**邮箱格式不正确*/
    public static final int MsgCode_60014 = 60014;/**token提交失败*/

    /**
     * The constants are static final ints, so they can serve as case labels; a new code needs both
     * a constant and a case here, or it returns the default.
     */
    public static String getMsgInfo(int msgCode){
        // The default covers every unmatched code: getMsgInfo(40102) returns the invalid-token
        // text, while getMsgInfo(40007) matches no case and keeps "未知错误".
        String  msgInfo="未知错误";
        switch(msgCode){
            case MsgCode_40001:
                msgInfo = "参数不全";
                break;
            case MsgCode_40002:
                msgInfo = "参数格式错误";
                break;
            case MsgCode_40003:
                msgInfo = "签名验证失败";
                break;
            case MsgCode_40004:
                msgInfo = "资源不存在";
                break;
            case MsgCode_40005:
                msgInfo = "模块错误";
                break;
            case MsgCode_40006:
                msgInfo = "方法错误";
                break;
            case MsgCode_40101:
                msgInfo = "获取app_token失败";
                break;
            case MsgCode_40102:
                msgInfo = "该app_token无效，请重新获取";
                break;
            case MsgCode_50001:
                msgInfo = "数据插入错误";
                break;
            case MsgCode_50002:
                msgInfo = "数据更新错误";
                break;
            case MsgCode_50003:
                msgInfo = "数据删除错误";
                break;
            case MsgCode_50004:
                msgInfo = "数据操作错误";
                break;
            case MsgCode_60001:
                msgInfo = "该用户不存在";
                break;
            case MsgCode_60002:
                msgInfo = "发送验证码失败，请重新获取";
                break;
            case MsgCode_60003:
                msgInfo = "验证失败，请重新获取验证码";
                break;
            case MsgCode_60004:
                msgInfo = "该验证码已失效，请重新获取";
                break;
            case MsgCode_60005:
                msgInfo = "尚未发送验证码";
                break;
            case MsgCode_60006:
                msgInfo = "已发送验证码，请勿重复获取";
                break;
            case MsgCode_60011:
                msgInfo = "个人信息更新失败";
                break;
            case MsgCode_60012:
                msgInfo = "头像上传失败";
                break;
            case MsgCode_60013:
                msgInfo = "邮箱格式不正确";
                break;
            case MsgCode_60014:
                msgInfo = "token提交失败";
                break;

        }
        return msgInfo;
    }


}
