/*
 * Emptiness checks and resource string lookup through the application instance.
 */
package com.selmeria.dqp.utils;

import com.selmeria.dqp.app.DqpApplication;

public class ValueUtil {

	/**
	 * null 与空字符串为 false
	 */
	public static boolean isNotEmpty(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof String) {
			return ((String) obj).length() > 0;
		}
		// Any non-null object other than a String counts as not empty, even an empty list.
		return true;
	}

	public static boolean isStrEmpty(String str) {
		return StringUtils.isEmpty(str);
	}

	public static boolean isStrNotEmpty(String str) {
		return !isStrEmpty(str);
	}

	public static String getString(int resId) {
		return DqpApplication.getInstance().getString(resId);
	}
}
