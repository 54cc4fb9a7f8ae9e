/*
 * Process-wide mutable login state held in public static Strings; every class reads the same
 * values, which stay null until assigned.
 */
package com.selmeria.dqp.model.user;

public class User {
    /**
     * 登录账号ID
     */
    public static String LOGIN_ID;
    /**
     * 登录用户ID
     */
    public static String PHONT_ID;
    /**
     * 登录用户名
     */
    public static String LOGIN_NAME;
    /**
     * 登录手机号
     */
    public static String LOGIN_PHONE;
    /**
     * 验证码
     */
    public static String LOGIN_CODE;
    /**
     * 用户头像
     */
    public static String USER_IMG;
}
