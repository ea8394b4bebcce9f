package com.pelmerel.network;

import android.content.Context;

import com.studio.jframework.network.volley.VolleyBaseRequest;
import com.pelmerel.common.PerferHelper;

import java.util.Map;

/**
 * Passes VolleyBaseRequest results to an optional PerferHelper. Without one, succeed and failed do
 * nothing.
 */
public class zzxRequest extends VolleyBaseRequest {

    private PerferHelper mListner = null;

    /**
     * 构造方法
     * @param context 上下文
     * @param params 请求参数
     * @param url url
     */
    public zzxRequest(Context context, Map<String, String> params, String url) {
        super(context, params, url);
    }

    /**
     * 构造方法
     * @param context 上下文
     * @param params 请求参数
     * @param url url
     * @param retryCount 重试次数
     * @param listner 结果回调
     */
    public zzxRequest(Context context, Map<String, String> params, String url, int retryCount, PerferHelper listner) {
        super(context, params, url, retryCount);
        mListner = listner;
    }

    /**
     * 构造方法
     * @param context 上下文
     * @param params 请求参数
     * @param url url
     * @param listner 结果回调
     */
    public zzxRequest(Context context, Map<String, String> params, String url, PerferHelper listner) {
        // Chains to the three-argument constructor, so no retry count reaches the base class. The
        // listener is set after the super call.
        this(context, params, url);
        mListner = listner;
    }

    /**
     * The null check allows the constructor that takes no listener.
     */
    @Override
    public void succeed(String response) {
        if (mListner != null) {
            mListner.succeed(response);
        }
    }

    @Override
    public void failed(String response) {
        if (mListner != null) {
            mListner.failed(response);
        }
    }
}
