/*
 * Passes an info message to Android's Log under the given tag.
 */
package com.selmeria.dqp.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class Ln {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
