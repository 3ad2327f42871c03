package com.zennotec.qdwireless.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.model.UserModel;
import com.umeng.analytics.MobclickAgent;
import com.wq.wq_lib.FileManager;
import com.wq.wqutil_lib.SampleHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserActionUtils {

	protected static UserActionUtils instance;

	public static synchronized UserActionUtils getInstance(Context context) {
		if (instance == null) {
			instance = new UserActionUtils(context);
		}
		return instance;
	}

	private int MAX_CACHE_SIZE = 5; //5条缓存存一次
	private int MAX_FILE_SIZE = 1024 * 5; //5K传一次
	private String dirPath = "zhqd";
	private String logFileName = "zhqd_user_action_log.txt";
	private String zipFileName = "zhqd_user_action_log.zip";

	private Handler mHandler = null;

	private boolean isSending = false;

	private ArrayList<String> cacheList = new ArrayList<String>();

	private Context context = null;

	public UserActionUtils(Context context) {

		mHandler = new Handler();
		this.context = context;

	}

	public void addCache(String s) {
		try {
			JSONObject j = new JSONObject();
			j.put("url", s);
			j.put("time", TimeUtils.getCurrentTimeInString());
			s = j.toString();

		} catch (Exception e) {
			MobclickAgent.reportError(context, e);

		}
		cacheList.add(s);

		if (mHandler == null) {
			return;
		}

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				writeFile();
				sendFile();
			}
		});

	}

	// 将cacheList存入文件中
	public void writeFile() {
		if (cacheList.size() < MAX_CACHE_SIZE) {
			return;
		}

		String content = "";

		for (Iterator<String> it = cacheList.iterator(); it.hasNext();) {
			String s = it.next();
			content += s + "\n";
		}

		cacheList.clear(); // 清空list

		final String logContent = content;

		// 存入file
		new Thread() {
			public void run() {
				super.run();
				if (getLogFilePath() == null) {
					return;
				}

				// 判断此目录是否存在
				String filePath = getLogFilePath() + "/" + dirPath;
				File filePathFile = new File(filePath);
				if (!filePathFile.exists()) {
					filePathFile.mkdirs();
				}

				FileManager.saveToFlie(filePath + "/" + logFileName, logContent, true);

			};
		}.start();

	}

	public void sendFile() {
		// 如果file不满足大小 则不发送
		if (getLogFilePath() == null) {
			return;
		}
		String logFilePath = getLogFilePath() + "/" + dirPath + "/" + logFileName;
		final File f = new File(logFilePath);
		if (!f.exists()) {
			return;
		}

		if (f.length() <= MAX_FILE_SIZE) {
			return;
		}

		if (isSending == true) {
			return;
		}

		isSending = true;
		final long zippedLength = f.length();
		// 压缩成zip文件
		try {
			ZipUtils.zip(logFilePath, getLogFilePath() + File.separator + dirPath + File.separator + zipFileName);
		} catch (Exception e) {
			isSending = false;
			return;
		}

		final File zipfile = new File(getLogFilePath() + File.separator + dirPath + File.separator + zipFileName);
		if (!zipfile.exists()) {
			return;
		}

		// 上传
		RequestParams params = new RequestParams();
		params.put("token", UserModel.sharedInstance(context).getToken());

		try {
			params.put("Filedata", zipfile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		SampleHttpClient.post("http://upload.example/api/common/uploadLog", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String ret = new String(responseBody);

				try {
					JSONObject object = new JSONObject(ret);

					int errCode = object.getInt("errcode");
					if (errCode == 0) {
						dropHead(f, zippedLength);
						zipfile.delete();
					}

				} catch (Exception e) {
					MobclickAgent.reportError(context, e);

				}

				isSending = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				isSending = false;
			}
		});
	}

	protected String getLogFilePath() {
		File logFileDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			logFileDir = Environment.getExternalStorageDirectory();
		}
		return logFileDir == null ? null : logFileDir.toString();

	}

	// 只删除已上传的部分，上传期间新写入的日志保留
	private void dropHead(File file, long offset) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		byte[] rest = new byte[(int) Math.max(0, raf.length() - offset)];
		try {
			raf.seek(offset);
			raf.readFully(rest);
		} finally {
			raf.close();
		}
		FileOutputStream out = new FileOutputStream(file, false);
		try {
			out.write(rest);
		} finally {
			out.close();
		}
	}

}
