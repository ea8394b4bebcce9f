// Stand-in for com.studio.jframework.network.volley.VolleyStringRequest of the jframework library
// (no registry serves it): a Volley StringRequest that sends a map of form parameters.
package com.studio.jframework.network.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class VolleyStringRequest extends StringRequest {
    private final Map<String, String> mParams;

    public VolleyStringRequest(int method, String url, Map<String, String> params,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mParams = params;
    }

    /**
     * Without a method the request is a POST of the parameters.
     */
    public VolleyStringRequest(String url, Map<String, String> params,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Request.Method.POST, url, params, listener, errorListener);
    }

    /**
     * The body of a POST or PUT: the parameters, form-urlencoded in UTF-8.
     */
    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    /**
     * A reply that names no charset is read as UTF-8.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
