package com.zennotec.qdwireless.qdt;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import com.zennotec.qdwireless.R;

/**
 * One highway notice: a progress bar until setData gets the detail reply ({title, time, content}
 * with content in HTML).
 */
public class HighWayInfoFragment extends Fragment {
	ProgressBar pb;
	TextView tv_title, tv_content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.qdt_high_way_info_fragment, container, false);
		pb = (ProgressBar) rootView.findViewById(R.id.pb);
		tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		tv_content = (TextView) rootView.findViewById(R.id.tv_content);
		return rootView;
	}

	public void setData(String data) {
		pb.setVisibility(View.GONE);
		try {
			JSONObject json = new JSONObject(data);
			tv_title.setText(json.getString("title") + "\n" + json.optString("time"));
			tv_content.setText(Html.fromHtml(json.getString("content")));
		} catch (Exception e) {
			e.printStackTrace();
			tv_content.setText("暂无信息");
		}
	}
}
