/*
 * Turns a password into a login hash: it prefixes a fixed tag, reverses the string, appends the
 * key and User.LOGIN_CODE, then hashes through DesTools.md5Digest; empty input yields an empty
 * string.
 */
package com.selmeria.dqp.utils;

import com.selmeria.dqp.model.user.User;

public class DesUtil {

	private static final String key = "YOUR_KEY";
	private static String app = "android";
	
	public static String topass(String pass) throws Exception {
		String res = "";
		if(StringUtils.isNotEmpty(pass))
		{ 
			res = new StringBuffer(app+pass).reverse().toString();
			res = DesTools.md5Digest(res+key+User.LOGIN_CODE);
		}
		
		return res;
	}
	
}
