/*
 * Network helpers: the Wi-Fi adapter's MAC address as WifiManager reports it, and whether the
 * active connection is a connected Wi-Fi one.
 */
package com.selmeria.dqp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class PhoneUtil {

	/**
	 * Wi-Fi 网卡的 MAC 地址
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getMacAddress();
	}

	/**
	 * 当前网络是否为已连接的 wifi
	 */
	public static boolean iswifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as false; a connected mobile network also
		// gives false.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
