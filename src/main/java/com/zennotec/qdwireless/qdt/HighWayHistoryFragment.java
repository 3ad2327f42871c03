package com.zennotec.qdwireless.qdt;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.qdt.entity.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The earlier highway notices (the list reply's "history": [{id, title, time}]); a tap opens the
 * notice in HighWayDetail.
 */
public class HighWayHistoryFragment extends Fragment implements AdapterView.OnItemClickListener {
	ListView lv;
	List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		lv = (ListView) inflater.inflate(R.layout.qdt_high_way_history_fragment, container, false);
		lv.setOnItemClickListener(this);
		return lv;
	}

	public void setData(String data) {
		items.clear();
		try {
			List<HashMap<String, String>> res = new JSONParser()
					.convertJsonArrayToList(new JSONArray(data));
			if (res != null)
				items.addAll(res);
		} catch (Exception e) {
			e.printStackTrace();
		}
		lv.setAdapter(new SimpleAdapter(getActivity(), items,
				android.R.layout.simple_list_item_2, new String[] { "title", "time" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(getActivity(), HighWayDetail.class);
		i.putExtra("id", items.get(position).get("id"));
		startActivity(i);
	}
}
