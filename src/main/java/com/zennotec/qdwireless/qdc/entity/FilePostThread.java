/*
 * Uploads one local file plus string fields as a multipart HTTP POST on a background thread, and
 * reports back through a Handler using the caller's request code. On HTTP 200 the body, decoded as
 * UTF-8, arrives in msg.obj. On any other status or any exception, an empty message with the same
 * code is sent, so a receiver tells success from failure by whether obj is null. The client's
 * connection manager is shut down in every case.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

/**
 * 以表单方式上传文件及附带参数，结果通过 Handler 返回
 */
public class FilePostThread extends Thread {

	private String postUrl;
	private String filePath;
	private HashMap<String, String> params;
	private Handler handler;

	/**
	 * Echoed back as Message.what, so one Handler can route replies from several requests.
	 */
	private int requestCode;

	public FilePostThread(int requestCode, Handler handler, String postUrl, String filePath,
			HashMap<String, String> params) {
		super();

		this.requestCode = requestCode;
		this.handler = handler;
		this.postUrl = postUrl;
		this.filePath = filePath;
		this.params = params;
	}

	public void run() {

		HttpClient httpclient = new DefaultHttpClient();
		try {
			// 设置通信协议版本

			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(postUrl);
			File file = new File(filePath);

			MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
			ContentBody cbFile = new FileBody(file);
			// params must not be null; a null map throws here and is reported as an empty failure
			// message. Each value is sent as UTF-8 text.
			Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String,String> entry = iterator.next();
				mpEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
			}
			// The file part always goes under the field name Filedata, after all string fields.
			mpEntity.addPart("Filedata", cbFile);

			httppost.setEntity(mpEntity);

			HttpResponse response = httpclient.execute(httppost);

			if (response.getStatusLine().getStatusCode() == 200) {
				Message msg = new Message();
				msg.obj = EntityUtils.toString(response.getEntity(), "UTF-8");
				msg.what = requestCode;
				if (null != handler) {
					handler.sendMessage(msg);
				} 
			} else {
				if (null != handler) {
					handler.sendEmptyMessage(requestCode);
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			if (null != handler) {
				handler.sendEmptyMessage(requestCode);
			}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}

}
