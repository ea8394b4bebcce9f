/*
 * Shows a toast for a failed request, taking the text from the response; an empty result shows
 * nothing.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelmerel.beans.BaseBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.MsgCode;

/**
 * 请求失败(status不为1)时的统一提示
 */
public class RequestFailedTool {

    /**
     * @param result 服务端返回的整段json，或已取出的msg文字
     *               json中有msg时提示msg，没有时按code提示MsgCode中的说明
     */
    public static void OnFailedTool(Context context, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // If parsing yields null, the raw string itself is shown. Example: a body with code 5 and
        // no msg shows MsgCode's text for 5.
        BaseBean bean = GsonUtils.json2Bean(result, BaseBean.class);
        String hint;
        if (bean == null) {
            hint = result;
        } else if (!TextUtils.isEmpty(bean.msg)) {
            hint = bean.msg;
        } else {
            hint = MsgCode.getMsgInfo(bean.code);
        }
        ToastUtil.show(context, hint);
    }
}
