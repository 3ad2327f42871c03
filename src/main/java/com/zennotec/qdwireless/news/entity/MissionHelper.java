/*
 * Reports a completed task to the server and applies the reply to the locally stored score and
 * coin balances. sendMission does nothing without a stored token. Otherwise it sends the request
 * with request code 3, and missionHandler parses the JSON reply and stores "scores" and "money".
 * When the reply grants score, it broadcasts two refresh actions and shows a toast with the coin
 * gain.
 */
package com.zennotec.qdwireless.news.entity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.wq.wq_lib.SPHelper;

import org.json.JSONObject;

public class MissionHelper {
	private Context context;

	public MissionHelper(Context context) {
		// The application context is kept, so the helper, its handler and its broadcasts hold no
		// reference to an activity.
		this.context = context.getApplicationContext();
	}

	/** 发送任务协议 **/
	public final void sendMission(String mis) {
		String token = SPHelper.getToken(context);
		if (token != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("http://app.news.example/shoujikehuduan/interface_missionstate.php?");
			sb.append("token=" + token);
			// The mission value goes into the query string as given, without URL encoding.
			sb.append("&mission=" + mis);
			ServerRequest.sendPostRequest(context, 3, missionHandler, sb.toString());
		}
	}

	/**
	 * 解析 sendMission 接口反馈数据 用来更新积分，金币余额
	 **/
	Handler missionHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// An empty message with no obj, as a failed request would send, is ignored.
			if (msg.obj != null) {
				parserMissonResult((String) msg.obj);
			}
		}
	};

	private final void parserMissonResult(String data) {
		try {
			JSONObject mis_json = new JSONObject(data);
			/* 获取到发送任务接口结果里面的积分与金币数据 */
			String str_scores = mis_json.getString("scores");
			int scores = 0;
			// The server can send the literal text "null", which leaves 0; that 0 is then stored
			// below, replacing the local balance.
			if (!str_scores.equals("null")) {
				scores = Integer.parseInt(str_scores);
			}
			int money = 0;
			String str_money = mis_json.getString("money");
			if (!str_money.equals("null")) {
				money = Integer.parseInt(str_money);
			}
			/* 更新存储于本地的积分与金币数据 */
			SPHelper.updateScore(context, scores);
			SPHelper.updateMoney(context, money);
			// These values are read after the balances are saved, so a reply missing "addscores"
			// or "addmoney" still updates the balances before the catch.
			int addscores = mis_json.getInt("addscores");
			int addmoney = mis_json.getInt("addmoney");
			/* 本次发送任务能够获得有效积分 */
			if (addscores > 0) {
				/*刷新金币显示区域*/
				refreshCorn();
				/*更新任务中心显示的任务完成计数数量*/
				updateMissionCount();
				/* 显示一个toast */
				new CustomToast(context).showCustomToast("+" + addmoney);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 刷新金币显示区域 */
	private void refreshCorn() {
		Intent it = new Intent();
		it.setAction("com.zennotec.qd.update_corn");
		context.sendBroadcast(it);
	}

	/* 更新任务中心显示的任务完成计数数量 */
	private void updateMissionCount() {
		Intent it = new Intent();
		it.setAction("com.zennotec.qd.update_mission");
		context.sendBroadcast(it);
	}
}
