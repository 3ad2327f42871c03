package com.zennotec.qdwireless.qdt;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.qdt.entity.JSONParser;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The flights FlightAct found: "title" on top, and one row per flight of the "data" reply (a JSON
 * array of flights: num, hkgs, mdz, yjqf, sjqf, yjdd, zt ...); an empty or broken reply shows a
 * notice.
 */
public class FlightResultAct extends WActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qdt_flight_result_layout);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setEmptyView(findViewById(R.id.tv_empty));
		List<HashMap<String, String>> flights = null;
		try {
			flights = new JSONParser().convertJsonArrayToList(new JSONArray(getIntent()
					.getStringExtra("data")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (flights == null)
			flights = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> f : flights) {
			f.put("line1", f.get("num") + "  " + f.get("hkgs") + "  " + f.get("zt"));
			f.put("line2", f.get("mdz") + "  计划" + f.get("yjqf") + "  实际" + f.get("sjqf")
					+ "  到达" + f.get("yjdd"));
		}
		lv.setAdapter(new SimpleAdapter(this, flights, android.R.layout.simple_list_item_2,
				new String[] { "line1", "line2" }, new int[] { android.R.id.text1,
						android.R.id.text2 }));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
