/*
 * Fragment that shows the latest highway notice as HTML, with a progress bar until setData is
 * called. Its list button opens HighWayHistoryAct with the history string that setData stored.
 */
package com.zennotec.qdwireless.qdt;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

public class HighWayFragment extends Fragment implements View.OnClickListener {

	ProgressBar pb;
	ImageView btn_list;
	View rootView = null;
	TextView tv_content;

	String history = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.qdt_high_way_fragment, container,
				false);
		pb = (ProgressBar) rootView.findViewById(R.id.pb);
		btn_list = (ImageView) rootView.findViewById(R.id.btn_list);
		btn_list.setOnClickListener(this);
		tv_content = (TextView) rootView.findViewById(R.id.tv_content);
		return rootView;
	}

	/**
	 * content中包含主标题，主要内容
	 * 
	 * @param content
	 * @param history
	 */
	public void setData(String content, String history) {

		this.history = history;

		System.out.println("HighWayInfoFragment-->setData");
		// The progress bar is hidden once data arrives.
		pb.setVisibility(View.GONE);
		tv_content.setText(Html.fromHtml(content));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_list:
			Intent i = new Intent(getActivity(), HighWayHistoryAct.class);
			i.putExtra("data", history);
			startActivity(i);
			break;
		}
	}
}
