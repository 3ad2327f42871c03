/*
 * Static configuration: three boolean switches and, for each channel grid, a names array paired by
 * index with drawable resources, plus intent keys for the fav grid.
 */
package com.zennotec.qdwireless.clutterThings;

import com.zennotec.qdwireless.R;

/**
 * <p>Description: 静态变量</p>
 *
 */
public class Constants {
	/**调试开关开*/
	public final static boolean isSimulator = false;
	/**
	 * Compile-time constants, so any test of them is decided at build time.
	 */
	public final static boolean isDebug = true;
	public final static boolean isCrashHandler = true;
	
	/**
	 * 常量
	 */
	//常用栏目Grid日志名称
	public final static String[] favGridNames = {"新闻","热帖"};
    //常用栏目Grid显示图片
	public final static int[] favGridImages={R.drawable.channel_xin_wen,R.drawable.channel_re_tie};
	//常用栏目Grid启动Intent
	public final static String[] favGridIntents = {"zennotec","qdclub"};

	// 交通栏目Grid日志名称
	public final static String[] transGridNames = {"路况", "公交", "地铁", "违章", "单行线", "免费停车", "高速路况", "长途车票", "航班起降", "景点门票", "潮汐"};
	// 交通栏目Grid显示图片
	public final static int[] transGridImages = {R.drawable.channel_lu_kuang, R.drawable.channel_gong_jiao, R.drawable.channel_di_tie,
			R.drawable.channel_wei_zhang, R.drawable.channel_danxingxian, R.drawable.channel_parking, R.drawable.channel_gao_su,
			R.drawable.channel_chang_tu_che, R.drawable.channel_hang_ban, R.drawable.channel_jingdian_menpiao, R.drawable.channel_chao_xi};

	// 便民栏目Grid日志名称
	public final static String[] convinenceGridNames = {
			"生活缴费",
			"美食卡",
			"优惠券",
			"挂号",
			"社保",
			"公积金",
			"招生划片",
			"教育培训",
			"校园厨房",
			"买房租房",
			"家政",
			"交友",
			"常用电话",
			"青啤查询",
			"移动专区"
			};
	// 便民栏目Grid显示图片
	public final static int[] convinenceGridImages = {
			R.drawable.channel_shui_qi_fei,
			R.drawable.channel_meishika,
			R.drawable.channel_you_hui_quan,
			R.drawable.channel_gua_hao,
			R.drawable.channel_she_bao,
			R.drawable.channel_gong_ji_jin,
			R.drawable.channel_you_er_yuan,
			R.drawable.channel_jiaoyu,
			R.drawable.channel_chufang,
			R.drawable.channel_xinfang,
			R.drawable.channel_jiazheng,
			R.drawable.channel_jiaoyou,
			R.drawable.channel_changyongdianhua,
			R.drawable.channel_qingpi,
			R.drawable.channel_yidongzhuanqu};

	//   消费栏目Grid日志名称
	public final static String[] consumptionGridNames = {"缴电费", "水气费", "缴话费", "青啤查询", "美食卡", "优惠券", "新房", "二手房", "租房", "景点门票"};
	//   消费栏目Grid显示图片
	public final static int[] consumptionGridImages = {R.drawable.channel_dian_fei, R.drawable.channel_shui_qi_fei, R.drawable.channel_hua_fei,
			R.drawable.channel_qingpi, R.drawable.channel_meishika, R.drawable.channel_you_hui_quan, R.drawable.channel_xinfang, R.drawable.channel_ershoufang,
			R.drawable.channel_zufang, R.drawable.channel_jingdian_menpiao};

	/**
	 * In every grid, names and images have equal lengths (eight here, 11 transport, 15
	 * convenience, 10 consumption, two fav), so a new entry goes into both arrays at the same
	 * position. Three consumption names equal titles ChangtuWebViewActivity compares
	 * statisticalTitle against.
	 */
	public final static String[] yidongGridNames = {
			"和包","和聚宝","MM商场","和游戏","咪咕音乐","和阅读","和视频","和动漫"
			};
	/**
	 * One yidong drawable per name above, in the same order.
	 */
	public final static int[] yidongGridImages = {
			R.drawable.yidong_hebao,
			R.drawable.yidong_jubao,
			R.drawable.yidong_mm,
			R.drawable.yidong_youxi,
			R.drawable.yidong_yinyue,
			R.drawable.yidong_yuedu,
			R.drawable.yidong_shipin,
			R.drawable.yidong_dongman
			};
}
