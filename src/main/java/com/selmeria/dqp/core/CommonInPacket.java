package com.selmeria.dqp.core;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * 返回字段通用协议
 * 
 */
public class CommonInPacket<T> extends InPacket {

	/**
	 * 构造
	 * 
	 * @param responseContent 服务器返回的数据
	 */
	public CommonInPacket(String responseContent) {
		super(responseContent);
	}

	@Override
	public Object parseData() {
		return null;
	}

	/**
	 * Same as the three-argument form, with a single-model return type and no list type. The
	 * result is null when the content is not valid JSON.
	 */
	@SuppressWarnings("unchecked")
	public T parseData(Class<?> clzz) {
		return (T) parseData(clzz, InPacket.RETURN_SINGLE_MODEL, null);
	}

	/**
	 * 解析服务器返回的数据
	 * 
	 * 无论 returnType 为何值，都按 clzz 将返回内容转化为对象
	 * 
	 * @param clzz 类（可以是单一对象或者ArrayList<XXvo>）
	 * @param returnType 返回类型（未使用）
	 * @param listType 列表类型（未使用）
	 * @return 结果，解析失败时为空
	 */
	public Object parseData(Class<?> clzz, int returnType, Type listType) {
		// Stays null when Gson rejects the content, so malformed JSON gives the caller null
		// instead of an exception.
		Object object = null;
		try {
			Gson gson = new Gson();
			// 将Json转化为特定的Object
			object = gson.fromJson(mResponseContent, clzz);
			// 业务结果：rs 为 "0" 时成功
			JsonObject json = gson.fromJson(mResponseContent, JsonObject.class);
			mState = json != null && new JsonPrimitive("0").equals(json.get("rs"));
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return object;

	}

	/**
	 * 是否业务返回成功
	 * @return boolean true为成功 false为失败
	 */
	public boolean isRetunrSuccess() {
		// parseData sets mState from the response's rs.
		return mState;
	}

}
