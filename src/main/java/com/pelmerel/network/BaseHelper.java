/*
 * Static helpers for server calls: one prefixes a path with Constant.BASE_URL, the other renders a
 * parameter map as a query string.
 */
package com.pelmerel.network;

import com.pelmerel.common.Constant;

import java.util.Map;

/**
 * 服务端接口地址与参数的公共处理
 */
public class BaseHelper {

    /**
     * 接口路径(如 "/lbs/shop/shopInfo")拼成完整地址
     */
    protected static String makeBaseUrl(String module_method) {
        return Constant.BASE_URL + module_method;
    }

    /**
     * 参数拼成 "?k1=v1&k2=v2"，用于日志中查看完整请求
     */
    public static String getParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The first entry gets a ? and later ones get &. For {a=1, b=2}, in iteration order,
            // the result is ?a=1&b=2; an empty map gives an empty string.
            sb.append(sb.length() == 0 ? "?" : "&")
                    .append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }
}
