package com.zennotec.qdwireless.news.entity;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A reply to a forum topic (the "data" extra: subject, board_id, topic_id), with the picture
 * {@link UploadActivity} uploaded shown under the text, posted to the club's post.php under the
 * stored log-in.
 */
public class ReplySubjectActivity extends UploadActivity {

	@Override
	protected boolean check() {
		if (et_message.length() < 1) {
			Toast.makeText(this, "请输入回复内容", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	protected View setView() {
		return new View(this);
	}

	@Override
	protected void postMessage() {
		String body = et_message.getText().toString();
		if (imageUrl != null) {
			body += "<br><img src=\"" + imageUrl + "\">";
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("a_name2", userName));
		params.add(new BasicNameValuePair("passwd2", psw));
		params.add(new BasicNameValuePair("do", "reply"));
		params.add(new BasicNameValuePair("board_id", intentValue.getAsString("board_id")));
		params.add(new BasicNameValuePair("topic_id", intentValue.getAsString("topic_id")));
		params.add(new BasicNameValuePair("body", body));
		ServerRequest.sendPostRequestWithParams(this, SEND_MESSAGE, dataHandler,
				"http://club.news-portal.example/post.php", params, "UTF-8");
	}
}
