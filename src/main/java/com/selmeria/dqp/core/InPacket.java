/*
 * Abstract base for a server response. The constructor stores the raw text in mResponseContent,
 * and subclasses such as CommonInPacket read it in parseData and set mState from it.
 */
package com.selmeria.dqp.core;

/**
 * 返回继承
 * 
 */
public abstract class InPacket {
	/** 服务器返回的内容 */
	protected String mResponseContent;

	/** 业务是否返回成功 */
	protected boolean mState;

	/** 错误信息 */
	protected String mErrorInfo = "";

	/** 错误代码 */
	protected String mErrorCode = "";

	/** 结果数据 */
	protected String mResultData;

	/**
	 * 构造
	 * 
	 * @param responseContent 服务器返回的数据
	 */
	public InPacket(String responseContent) {
		this.mResponseContent = responseContent;
	}

	/** 单个对象数据 */
	public static final int RETURN_SINGLE_MODEL = 1;

	/** 数组对象数据 */
	public static final int RETURN_LIST_MODEL = 2;

	public abstract Object parseData();

	/**
	 * Returns the empty string until a subclass assigns mErrorInfo.
	 */
	public String getErrorInfo() {
		return mErrorInfo;
	}

	public String getErrorCode() {
		return mErrorCode;
	}

}
