package com.zennotec.qdwireless.util;

import android.os.Environment;

import com.zennotec.qdwireless.entity.DataEntity;

/**
 * Shared constants of the wq-era home: the cache folder, the signing salt, the level table and
 * the tiles of the three home grids (常用 is the first-run seed of FAVORITE_TABLE).
 */
public class Constants {
	public static final String CachePath = Environment.getExternalStorageDirectory().getPath() + "/.smart/cache/";

	public static final String SCRATE_KEY = "SCRATE_KEY_PLACEHOLDER";

	public static final int[] userPointArr = app.util.AppConfig.LEVEL_POINTS;
	public static final String[] titlesArr = app.util.AppConfig.LEVEL_NAMES;

	private static final String PKG = "com.zennotec.qdwireless.";

	public static final DataEntity[] GridViewDataSets = {
			new DataEntity(0, "channel_xin_wen", "新闻", null, PKG + "NewsActivity", null, true),
			new DataEntity(1, "channel_lu_kuang", "路况", null, PKG + "LuKuangActivity", null, true),
			new DataEntity(2, "channel_wei_zhang", "违章查询", null, PKG + "WeiZhangActivity", null, true),
			new DataEntity(3, "channel_gong_jiao", "公交", null, PKG + "common.CustomerWebAct", "http://bus.portal.example/", true)};

	public static final DataEntity[] GridViewDataSets_JiaoTong = {
			new DataEntity(0, "channel_lu_kuang", "路况", null, PKG + "LuKuangActivity", null, true),
			new DataEntity(1, "channel_wei_zhang", "违章查询", null, PKG + "WeiZhangActivity", null, true),
			new DataEntity(2, "channel_gong_jiao", "公交", null, PKG + "common.CustomerWebAct", "http://bus.portal.example/", true),
			new DataEntity(3, "channel_gao_su", "高速路况", null, PKG + "common.CustomerWebAct", "http://traffic.portal.example/gaosu/", true)};

	public static final DataEntity[] GridViewDataSets_BianMin = {
			new DataEntity(0, "channel_you_hui_quan", "优惠券", null, PKG + "BusinessListActivity", null, true),
			new DataEntity(1, "channel_shui_qi_fei", "生活缴费", null, PKG + "common.CustomerWebAct", "http://life.portal.example/jiaofei/", true),
			new DataEntity(2, "channel_gua_hao", "挂号", null, PKG + "common.CustomerWebAct", "http://life.portal.example/guahao/", true)};
}
