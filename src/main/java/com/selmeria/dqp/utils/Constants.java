/*
 * Holds the server endpoint URLs, most built by appending a page name to the shared PATH base,
 * plus a few absolute URLs outside it and broadcast action strings used to tell screens about
 * state changes. Every value is a compile-time constant, so changing PATH changes every endpoint
 * derived from it.
 */
package com.selmeria.dqp.utils;

public class Constants {
	
	
	/**
	 * Base for most PATH_ constants below; PATH_UPLOAD_IMAGE repeats its host but not the appIOS
	 * segment, so it has to be edited separately.
	 */
	public static final String PATH = "http://203.0.113.1:8080/NOS/appIOS";
	
	public static final String PATH_LOGIN = PATH+"/login.htm";       //登陆 
	public static final String PATH_INDEX = PATH+"/updateLastLogin.htm";   //首页的XX版本更新情况，和在钱包存在期限  等信息
	public static final String COMMON_UP = "commonInfo";//饭站更新信息存放键
	
	
	public static final String PATH_ADDBROAD = PATH+"/bindingBroadbandVt.htm";   //绑定宽带  （所有人）
	public static final String PATH_DELBROAD = PATH+"/deleteBindBroadband.htm";   //取消绑定宽带   （所有人）
	public static final String PATH_BROADAUTH = PATH+"/authority.htm";             //查询是否是委托人
	
	public static final String PATH_USE = PATH+"/myNOS.htm";            //最近，  使用中
	public static final String PATH_HISTORY = PATH+"/myExpireNOS.htm";   //已经用完
	public static final String PATH_ORDERBROAD = PATH+"/myReserve2.htm";  //新版 查所有   预约中
	public static final String PATH_OPENLASTTIME = PATH+"/myOpens2.htm";   //显示时间
	/**
	 * Resolves to the same page as PATH_OPENLASTTIME.
	 */
	public static final String PATH_ORDERLAST = PATH+"/myOpens2.htm";
	public static final String PATH_BROADBOADLIST = PATH+"/myBroadbandInfos.htm";         //我的宽带列表 
	public static final String PATH_UNLOGINBROADBOADLIST = PATH+"/myBroadbandInfos2.htm";         //未登陆的我的宽带列表 
	public static final String PATH_ORDERNOS = PATH+"/openNOS.htm";         //用户
	/**
	 * Same URL as PATH_ORDERNOS.
	 */
	public static final String PATH_OPENNOS = PATH+"/openNOS.htm";
	 /**
	  * Intent action strings rather than URLs; sender and receiver must use the same constant for
	  * a broadcast to match.
	  */
	 public final static String MSG_CANCLE = "COM.CANCLE.OK";               //取消预约成功的广播接受者的action
	  public static final String MSG_ADDBROAD = "COM.ADD.OK";                //添加宽带成功的广播 用于刷新list
	  public static final String MSG_UPDATEINFO="COM.UPDATE.OK";             //更新成功的广播，用于更新页面信息
	  public static final String UNLOGIN_MSG = "COM.UNLOGIN.OK";             //未登录广播。。用于更新页面的饭站数量
	  
	public static final String PATH_NEWOPENNOS = PATH+"/openNOSApp.htm";   //新版打开饭站
	public static final String PATH_UNLOGINOPENNOS = PATH+"/openDqp.htm";   //游客打开饭站
	
	
	public static final String PATH_OTHER = PATH+"/selectOpenTime.htm";       //亲友
	public static final String PATH_REFERENCES = PATH+"/otherOpenNOS.htm";
	
	 /**
	  * Absolute and not derived from PATH, like PATH_TIEBA and PATH_USERINFO.
	  */
	 public static final String PATH_AUTOGETWIFI = "http://netreport.isp.example/speed/QueryUserBandwidthInfoAction.do";  //获取最近的WiFi热点
	 public static final String PATH_TIEBA = "http://tieba.baidu.com/f?kw=氮气瓶&ie=utf-8";     //WIFI贴吧
	
	 public static final String PATH_AGENT = PATH+"/sendMessage.htm";       //委托人功能
	 public static final String PATH_CANCLEORDERNOS = PATH+"/cancelReservation.htm";
	 public static final String PATH_USERINFO = "http://isp.example/NOS/support.html";      //详细政策
	 
	 public static final String PATH_USEDCOUNT = PATH+"/userDqpCount.htm";       //使用过WiFi热点的个数   以及上面的营销活动
	 	
	 public static final String PATH_GETSHAREURL = PATH+"/getAskForURI.htm";  //请求分享的url
	 public static final String PATH_SHAREOK = PATH+"/shared.htm";            //分享成功返饭
	 public static final String PATH_ISFRISTSHARE = PATH+"/sharedEnable.htm";   //查询是否是首次分享
	 
	 public static final String PATH_QUERYUSERINFO = PATH+"/findUserInfo.htm";   //获取个人信息  页面
	 public static final String PATH_UPDATEUSERINFO = PATH+"/updateUserInfo.htm";    //更新个人信息
	 
	 public static final String PATH_SETTOP = PATH+"/updateMyBroadbandInfo.htm";     //设置默认宽带号码
	 
	 public static final String PATH_MESSAGE_COUNT = PATH+"/findNotReadMessageCount.htm";   //获取未读留言数量
	 public static final String PATH_MESSAGE = PATH+"/findMessage.htm";            //留言界面
	 public static final String PATH_MESSAGEREAD = PATH+"/updateMessage.htm";   //更新阅读留言状态
	 
	 public static final String PATH_GETPHONEID = PATH+"/findPhoneId.htm";  //查询手机号是否被使用
	 public static final String PATH_GETCODE = PATH+"/sendIdentifyCode.htm"; //获取验证码
	 
	 public static final String PATH_UPLOAD_IMAGE = "http://203.0.113.1:8080/NOS/fileUpload.htm"; //上传图像的路径
	 
	 /**
	  * Points at a different page from PATH_HISTORY.
	  */
	 public static final String PATH_HISTORY1 = PATH+"/myOpens4.htm";  //我的历史
	 public static final String PATH_GETWEEKNUM = PATH+"/userAskForWeekQuantity.htm";  //获取周星期均赠送数量
}
