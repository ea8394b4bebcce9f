/*
 * Fetches the news type list with one POST request carrying only the common parameters and
 * delivers the parsed list to a NewsTypeListener. getNewsTypeList queues the request through
 * VolleyController and returns immediately; resultNewsTyptList is called later with the list or
 * with null. With a null listener the response is fetched and ignored.
 */
package com.pelmerel.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.NewsTypeListBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.network.BaseHelper;

import java.util.List;
import java.util.Map;

public class GetNewsTyptListUtil {

    private Context context;
    private NewsTypeListener mListener;

    /**
     * Both values are kept for the life of this object; the context is used again to get the
     * VolleyController queue.
     */
    public GetNewsTyptListUtil(final Context context, final NewsTypeListener mListener) {
        this.context = context;
        this.mListener = mListener;
    }

    public void getNewsTypeList() {
        String url = "http://api.service.example/v1/common/news/typeList";
        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();

        LogUtils.d("GetNewsTyptListUtil", url + BaseHelper.getParams(params));
        VolleyStringRequest post = new VolleyStringRequest(Request.Method.POST,
                url,
                params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("GetNewsTyptListUtil", response);
                        if (mListener != null) {
                            NewsTypeListBean bean = GsonUtils.json2Bean(response,
                                    NewsTypeListBean.class);
                            // Three failure paths give null: a body that does not parse, one
                            // without data.list, and a status other than 1. Only status 1 with a
                            // non-null list reaches the caller as data.
                            if (bean != null && bean.data != null
                                    && bean.data.list != null) {
                                if (1 == bean.status) {
                                    mListener.resultNewsTyptList(bean.data.list);
                                } else {
                                    mListener.resultNewsTyptList(null);
                                }
                            } else {
                                mListener.resultNewsTyptList(null);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are logged at debug level and reported to the listener as null.
                        LogUtils.d("GetNewsTyptListUtil", VolleyErrorHelper.getMessage(error));
                        if (mListener != null) {
                            mListener.resultNewsTyptList(null);
                        }
                    }
                });
        VolleyController.getInstance(context).addToQueue(post);
    }


    /**
     * Null means failure. An empty list means status 1 with no types.
     */
    public interface NewsTypeListener {
        void resultNewsTyptList(List<NewsTypeListBean.NewsType> typeList);
    }
}
