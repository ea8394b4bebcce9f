/*
 * Fetches the areas under the current city with one POST request and hands the parsed list to a
 * CityQuYuListener. getCityQuYu starts from the common parameters, adds the stored or default city
 * code and isList=1, queues the request through VolleyController and returns at once. The result
 * arrives later through resultQuYuList as either the list or null. With no listener, the response
 * is still fetched but dropped.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.CityListBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.network.BaseHelper;

import java.util.List;
import java.util.Map;

public class GetCityQuYuUtil {
    private CityQuYuListener mListener;
    private Context context;

    /**
     * With this constructor no listener is set, so getCityQuYu sends the request but no one
     * receives the result.
     */
    public GetCityQuYuUtil(Context context){
        this.context = context;
    }
    public GetCityQuYuUtil(Context context, CityQuYuListener mListener){
        this(context);
       this.mListener = mListener;
    }

    public void getCityQuYu(){
        String url = "http://api.service.example/v1/lbs/shop/queryAreaByParentCode";
        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
        params.put("cityCode", GetLocationCoordinateUtil.getCityCode(context));
        params.put("isList","1");

        LogUtils.d("GetCityQuYuUtil", url + BaseHelper.getParams(params));
        VolleyStringRequest post =
                new VolleyStringRequest(Request.Method.POST,
                url,
                params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("GetCityQuYuUtil", response);
                        if (mListener != null) {
                            CityListBean bean = GsonUtils.json2Bean(response,
                                    CityListBean.class);
                            // Null is passed when the body does not parse or lacks data.list. It
                            // is also passed when status is not 1, even if a list is present.
                            if (bean != null && bean.data != null
                                    && bean.data.list != null) {
                                if (1 == bean.status) {
                                    Log.e("cityList", response);
                                    mListener.resultQuYuList(bean.data.list);
                                } else {
                                    mListener.resultQuYuList(null);
                                }
                            } else {
                                mListener.resultQuYuList(null);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error is logged and reported as a null list, just
                        // like a bad response.
                        LogUtils.e("GetCityQuYuUtil", VolleyErrorHelper.getMessage(error));
                        if (mListener != null) {
                            mListener.resultQuYuList(null);
                        }
                    }
                });
        VolleyController.getInstance(context).addToQueue(post);
    }

    public interface CityQuYuListener {
        void resultQuYuList(List<CityListBean.CityBean> cityBeanList);
    }
}
