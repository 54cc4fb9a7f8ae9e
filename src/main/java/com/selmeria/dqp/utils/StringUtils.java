/*
 * Static helpers that format numbers, dates and text for display, cut long strings, and test
 * strings for emptiness. The two shared DecimalFormat instances are only used through synchronized
 * methods, and the current-time helpers build a new SimpleDateFormat on each call.
 */
package com.selmeria.dqp.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

	private static SimpleDateFormat dateFormat  =  new  SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
	/**
	 * Always four decimals, integer part optional: 116.4 gives "116.4000", 0.5 gives ".5000".
	 */
	private static DecimalFormat latLonFormat = new DecimalFormat("###.0000");
	/**
	 * At most one decimal, with a zero fraction dropped: 12.34f gives "12.3", 5.0f gives "5".
	 */
	private static DecimalFormat accuracyFormat = new DecimalFormat("#.#");

	public static synchronized String formatAccuracy(float acc){
		return accuracyFormat.format(acc);
	}
    public static String formatComment(String comment){
    	// Newlines become spaces before trimming, so "a\nb\n" becomes "a b".
    	return comment.replace('\n', ' ').trim();
    }
    public static String formatContent(String content){
    	return content.replaceAll("\n", "<br/>");
    }

    public static String formatDate(Date date){
    	return dateFormat.format(date);
    }
	public static synchronized String formateLatLon(double l){
		return latLonFormat.format(l);
	}

	public static String getDateStrOfNow(){
		Date d = new Date();
		return d.toGMTString();
	}

	public static String getMiniTimeStrByNow() {
		Date today=new Date();
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
		String nowTime=sf.format(today);
		return nowTime;
	}

	public static String getTimeStrByNow() {
		Date today=new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowTime=sf.format(today);
		return nowTime;
	}

	public static boolean isEmpty(String str) {
		// Only null and "" count as empty; " " does not.
		if (str == null || str.equals(""))
			return true;
		else
			return false;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static String trip(String longStr,int n){
		// The result can be n+3 characters long: trip("abcdef", 3) gives "abc...".
		if(longStr.length()>n){
			return longStr.substring(0, n)+"...";
		}else{
			return longStr;
		}
	}
}
