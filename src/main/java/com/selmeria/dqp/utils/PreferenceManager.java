/*
 * Reads and writes strings in private SharedPreferences files named by the caller, always through
 * the application instance; a missing key reads as an empty string.
 */
package com.selmeria.dqp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selmeria.dqp.app.DqpApplication;

/**
 * 应用的 SharedPreferences 读写
 */
public class PreferenceManager {

	private static SharedPreferences getPreferences(String file) {
		return DqpApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static String getString(String file, String key) {
		return getPreferences(file).getString(key, "");
	}

	public static void saveString(String file, String key, String value) {
		// commit writes to disk before returning.
		getPreferences(file).edit().putString(key, value).commit();
	}
}
