/*
 * Lists city names from a string-array resource and hands the tapped one back to the calling
 * activity as the "value" extra with RESULT_OK, then closes.
 */
package com.zennotec.qdwireless.qdt.entity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennotec.qdwireless.R;

public class CityPickerAct extends WListActivity {

	int tag=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in the field so onListItemClick reads the same array the list shows; a missing
		// extra gives 0, which selects city_for.
		tag=getIntent().getIntExtra("tag", 0);
		if(tag==2||tag==3)
			setListAdapter(new ArrayAdapter<String>(this,R.layout.qdt_spinner_dropdown_item,
					android.R.id.text1,getResources().getStringArray(R.array.cityin)));
		else
			setListAdapter(new ArrayAdapter<String>(this,R.layout.qdt_spinner_dropdown_item,
					android.R.id.text1,getResources().getStringArray(R.array.city_for)));
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i=new Intent();
		
		// The position indexes the same array the adapter was built from, so it maps straight to
		// the tapped row.
		if(tag==2||tag==3)
			i.putExtra("value", getResources().getStringArray(R.array.cityin)[position]);
		else
			i.putExtra("value", getResources().getStringArray(R.array.city_for)[position]);
		setResult(RESULT_OK, i);
		finish();
	}
}
