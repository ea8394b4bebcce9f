// Stand-in for com.studio.jframework.network.volley.VolleyBaseRequest of the jframework library (no
// registry serves it): POSTs form parameters through VolleyController's queue and reports the reply
// to succeed, or a message for the error to failed.
package com.studio.jframework.network.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public abstract class VolleyBaseRequest {
    private static final int TIMEOUT_MS = 10000;

    private final Context mContext;
    private final Map<String, String> mParams;
    private final String mUrl;
    private final int mRetryCount;

    public VolleyBaseRequest(Context context, Map<String, String> params, String url) {
        this(context, params, url, DefaultRetryPolicy.DEFAULT_MAX_RETRIES);
    }

    public VolleyBaseRequest(Context context, Map<String, String> params, String url, int retryCount) {
        mContext = context;
        mParams = params;
        mUrl = url;
        mRetryCount = retryCount;
    }

    /**
     * Sends the parameters (those given to the constructor when null) to the url.
     */
    public void sendRequest(Map<String, String> params) {
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, mUrl,
                params != null ? params : mParams,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        succeed(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        failed(VolleyErrorHelper.getMessage(error));
                    }
                });
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, mRetryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyController.getInstance(mContext).addToQueue(request);
    }

    /** The reply body of a request that got an answer. */
    public abstract void succeed(String response);

    /** A message telling why the request failed (see VolleyErrorHelper). */
    public abstract void failed(String response);
}
