/*
 * Works like CityPickerAct but with the gongsi_in and gongsi_for arrays: the "tag" extra picks
 * one, the list shows it, and the tapped entry goes back to the caller as the "value" extra with
 * RESULT_OK before the activity finishes.
 */
package com.zennotec.qdwireless.qdt.entity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennotec.qdwireless.R;

public class GongsiPickerAct extends WListActivity {

	int tag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tags 2 and 3 select gongsi_in; any other value, including the default 0 when the extra
		// is absent, selects gongsi_for.
		tag = getIntent().getIntExtra("tag", 0);
		if (tag == 2 || tag == 3)
			setListAdapter(new ArrayAdapter<String>(
					this,
					R.layout.qdt_spinner_dropdown_item,
					android.R.id.text1,
					getResources().getStringArray(R.array.gongsi_in)));
		else
			setListAdapter(new ArrayAdapter<String>(
					this,
					R.layout.qdt_spinner_dropdown_item,
					android.R.id.text1,
					getResources().getStringArray(R.array.gongsi_for)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent();

		if (tag == 2 || tag == 3)
			i.putExtra("value", getResources()
					.getStringArray(R.array.gongsi_in)[position]);
		else
			i.putExtra("value", getResources().getStringArray(
					R.array.gongsi_for)[position]);
		setResult(RESULT_OK, i);
		finish();
	}
}
