/*
 * Callback base that turns the JSON body into an actModel of type E before onSuccess. Its empty
 * default handlers let subclasses override only what they need.
 */
package com.raltedex.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelmerel.common.GsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 接口回调：返回的JSON在onSuccess之前转成E，放在actModel里
 */
public abstract class SDRequestCallBack<E> extends RequestCallBack<String>
{
	protected E actModel;

	/** 按子类给出的类型E解析返回的JSON */
	@SuppressWarnings("unchecked")
	void parseActModel(String json)
	{
		Type type = getClass().getGenericSuperclass();
		// Only a subclass naming a concrete type, as in new
		// SDRequestCallBack<Dcbuy_indexActModel>(){...}, yields a ParameterizedType; otherwise
		// actModel is left as it was.
		if (type instanceof ParameterizedType)
		{
			actModel = GsonUtils.json2Bean(json, (Class<E>) ((ParameterizedType) type).getActualTypeArguments()[0]);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
	}
}
