/*
 * Holds the relative server paths and page paths the app uses, plus result tags and third-party
 * sharing keys. Callers turn a path into a full address with StringUtils.urlBuilder, as
 * AboutActivity does with QUERYVERSION_INTERFACE. Every path is stored without a leading slash.
 * Each value is a compile-time constant, so nothing here changes at run time.
 */
package com.ab.common;

/**
 * 全局常量类
 *
 */
public class Constants {
	
	
	
	// h5参数----------------------------------------------------------------------------------------

	public static final String LOGIN_INTERFACE = "lcbaccountnaturallocal/login_interface";
	/**
	 * Paths ending in _view and _interface are server routes. The entries from ACTIVITY_CENTER to
	 * HELP that start with pages/ point straight at .jsp pages.
	 */
	public static final String INVITE = "lcbaccountnaturallocal/invite_view";// 邀请
	public static final String SMS_INTERFACE = "lcbsms/sms_interface";// 短信
	public static final String REGISTERU_INTERFACE = "lcbaccountnaturallocal/registerU_interface";// 注册
	
	public static final String ADDFEEDBACK_INTERFACE = "lcbfeedback/addFeedback_interface";// 意见反馈
	public static final String CHANGEPWDU_INTERFACE = "lcbaccountnaturallocal/changePwdU_interface";// 修改密码
	public static final String FINDBACKPWDU_INTERFACE = "lcbaccountnaturallocal/findBackPwdU_interface";// 忘记密码
	/**
	 * AboutActivity's update check posts its ostype parameter here and reads verSeq and fileurl
	 * from the reply.
	 */
	public static final String QUERYVERSION_INTERFACE = "lcbapp/queryVersion_interface";// 检查版本更新
	public static final String FINANCIALSMS_INTERFACE = "lcbaccountnaturallocal/financialSms_interface";// 个人认证的短信验证码
	public static final String REGISTERE_INTERFACE = "lcbaccountenterprise/registerE_interface";// 企业注册
	
	/**
	 * Three of these entries are page files with a .jsp extension rather than route names, so
	 * whatever builds the URL gets the file path exactly as written.
	 */
	public static final String ACTIVITY_CENTER = "pages/lcbcoupon/activity_center.jsp";// 活动中心
	public static final String COUPON_LIST = "lcbcoupon/coupon_view";// 理财红包
	public static final String ORDER = "pages/lcborder/order.jsp";// 交易订单
	public static final String POINTS_DETAIL = "pages/lcbpoints/pointsDetail.jsp";// 我的积分
	public static final String ORDER_VIEW = "dzsworder/order_view";// 电站商品特权 (电站商品信息)
	public static final String POINT_EXCHANGE ="lcbuseraction/ttmPointOrder_interface";// 积分兑换
	public static final String POINT_DETAIL_INTERFACE = "lcbuseraction/pointDetail_interface";// 我的账户里面的积分明细接口
	
	public static final String MYSHOP_DETAIL_WEBVIEW_INTERFACE = "lcbshopinfo/shop_view";// 基本信息
	public static final String MYLIKE_WEBVIEW_INTERFACE = "lcbfavorites/favlist_view";// 我的收藏
	public static final String HELP = "pages/help/help.jsp";// 平台帮助
	
	
	
	
	
	/**
	 * "0" marks a call that returned no data, unlike TAG_FAILURE's "-1".
	 */
	public static final  String   TAG_NOTHING  = "0";//调取接口，无数据返回
	/**
	 * This constant is protected, unlike its sibling, so only classes in com.ab.common or
	 * subclasses of Constants can read it.
	 */
	protected static final  String   TAG_FAILURE  = "-1";
	
	/**
	 * 接口地址
	 */

	
	public static final String SHAKE_GAME_START = "lcbactivityyyy/yyychk_interface";// 摇一摇游戏开始
	public static final String SHAKE_GAME_USE_GOLD = "lcbactivityyyy/yyylj_interface";  // 使用黄金
	// 微信APP_ID 
	public static final String WX_APPID = "YOUR_WX_APPID";
	// 微信APPSECRET
	public static final String WX_APPSECRET = "YOUR_WX_APPSECRET";
	// QQ APPID
	public static final String QQ_APPID = "YOUR_QQ_APPID";
	// QQ APPKAY
	public static final String QQ_APPKAY = "YOUR_QQ_APPKEY";
	/**
	 * Unlike the endpoint constants above, this is a dotted identifier, not a path.
	 */
	public static final String DESCRIPTOR = "com.ab.lcb.share";
}
