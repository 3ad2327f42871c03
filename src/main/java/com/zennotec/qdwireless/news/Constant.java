/*
 * Holds the server endpoints that the news screens post to and read from, built by string
 * concatenation onto one base address. NEWS_LIST ends with an open type= parameter, and each
 * NEWS_* channel constant appends one channel code to it. CHANNEL_TITLES and CHANNEL_URLS are
 * parallel arrays: index i of one matches index i of the other, so both must keep the same length
 * and order.
 */
package com.zennotec.qdwireless.news;

public class Constant {
	public static final String SERVER_ADDRESS = "http://app.portal.example/shoujikehuduan/";
	public static final String COMMENT_URL = SERVER_ADDRESS + "feedback_iphone_list190.php";
	public static final String POST_COMMENT = SERVER_ADDRESS + "interface_feedback.php";
	/**
	 * Ends in type= so that callers append a channel code; the query already fixes the page size
	 * at 20.
	 */
	public static final String NEWS_LIST = SERVER_ADDRESS + "mdi_newslist202.php?v=2.0&num=20&type=";
	public static final String LOGIN_URL = SERVER_ADDRESS + "interface_login.php";
	/**
	 * Uses the same script as POST_COMMENT, with dopost=remove selecting deletion; CommentListAct
	 * posts the comment id, news id and token here.
	 */
	public static final String COMMENT_DEL_URL = SERVER_ADDRESS + "interface_feedback.php?dopost=remove";
	public static final String[] CHANNEL_TITLES = { "本地", "焦点", "文娱", "房产", "旅游", "汽车", "家居", "健康", "电商", "消费", "婚嫁", "教育", "理财" };
	/**
	 * Each entry is NEWS_LIST plus the code of the matching NEWS_* constant, written out in full,
	 * so a change to SERVER_ADDRESS does not reach these.
	 */
	public static final String[] CHANNEL_URLS = { "http://app.portal.example/shoujikehuduan/mdi_newslist202.php?v=2.0&num=20&type=bd" // 本地
			, "http://app.portal.example/shoujikehuduan/mdi_newslist202.php?v=2.0&num=20&type=jdxw" // 焦点
			, "http://app.portal.example/shoujikehuduan/mdi_newslist202.php?v=2.0&num=20&type=yl" // 文娱
			, "http://app.portal.example/shoujikehuduan/mdi_newslist202.php?v=2.0&num=20&type=qdfc" // 房产
			, "http://app.portal.example/shoujikehuduan/mdi_newslist202.php?v=2.0&num=20&type=qdly" // 旅游
			, "http://app.portal.example/shoujikehuduan/mdi_newslist202.php?v=2.0&num=20&type=qdqc" // 汽车
			, "http://app.portal.example/shoujikehuduan/mdi_newslist202.php?v=2.0&num=20&type=qdjj" // 家居
			, "http://app.portal.example/shoujikehuduan/mdi_newslist202.php?v=2.0&num=20&type=jk" // 健康
			, "http://app.portal.example/shoujikehuduan/mdi_newslist202.php?v=2.0&num=20&type=ds" // 电商
			, "http://app.portal.example/shoujikehuduan/mdi_newslist202.php?v=2.0&num=20&type=xf" // 消费
			, "http://app.portal.example/shoujikehuduan/mdi_newslist202.php?v=2.0&num=20&type=hj" // 婚嫁
			, "http://app.portal.example/shoujikehuduan/mdi_newslist202.php?v=2.0&num=20&type=jy" // 教育
			, "http://app.portal.example/shoujikehuduan/mdi_newslist202.php?v=2.0&num=20&type=cj" // 理财
	};
	public static final String NEWS_BD = NEWS_LIST + "bd";
	public static final String NEWS_JD = NEWS_LIST + "jdxw";
	public static final String NEWS_WY = NEWS_LIST + "yl";
	public static final String NEWS_FC = NEWS_LIST + "qdfc";
	public static final String NEWS_LY = NEWS_LIST + "qdly";
	public static final String NEWS_QC = NEWS_LIST + "qdqc";
	public static final String NEWS_JJ = NEWS_LIST + "qdjj";
	public static final String NEWS_JK = NEWS_LIST + "jk";
	public static final String NEWS_DS = NEWS_LIST + "ds";
	public static final String NEWS_XF = NEWS_LIST + "xf";
	public static final String NEWS_HJ = NEWS_LIST + "hj";
	public static final String NEWS_JY = NEWS_LIST + "jy";
	public static final String NEWS_LC = NEWS_LIST + "cj";
	public static final String NEWS_RT = NEWS_LIST + "club";
	public static final String NEWS_TY = NEWS_LIST + "ty";
	/**
	 * Follows the same pattern as NEWS_LIST on another script; callers append a type code.
	 */
	public static final String NEWS_CITY_LIST = SERVER_ADDRESS + "mdi_newslist300.php?v=2.0&num=20&type=";

	/**
	 * Not built on SERVER_ADDRESS; callers append an article id after aid=.
	 */
	public static final String NEWS_DETIAL = "http://app.portal.example/plus/view.php?v=1.7&aid=";
	/**
	 * Callers append the vote id after id=.
	 */
	public static final String TOU_PIAO = SERVER_ADDRESS + "interface_vote.php?t=wap&id=";
	/**
	 * Callers append a minid value to the query.
	 */
	public static final String NEWS_TJ_PICS = SERVER_ADDRESS + "mdi_piclist2.php?num=1&type=jdxw&minid=";
}
