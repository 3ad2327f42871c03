/*
 * Lets the user pick the article text size from five labels in a single-choice list, and saves the
 * chosen position through SPHelper under the key font. The stored value is the list index: 0 for
 * the largest label through 4 for the smallest. Picking an item sets RESULT_OK and closes the
 * screen, so the caller can apply the new size.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.zennotec.qdwireless.R;

import java.util.ArrayList;
import java.util.List;

public class FontSizeAct extends ActivityWithBackActionBar {

	ListView lv;

	List<ContentValues> lvData = new ArrayList<ContentValues>();
	SuperAdapter adapter;
	String[] fonts = { "巨大","超大", "大", "中", "小" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.qdclub_font_size_act_layout);
		lv = (ListView) findViewById(R.id.qdClubfontListView);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		initLvData();

		adapter = new SuperAdapter(FontSizeAct.this,
				R.layout.qdclub_single_check_item, lvData) {

			@Override
			public void dataView(View convertView, ContentValues value) {
				CheckedTextView ctv = (CheckedTextView) convertView
						.findViewById(R.id.text1);
				ctv.setText(value.getAsString("title"));

			}
		};
		lv.setAdapter(adapter);

		// With no saved value the default is 4, the last and smallest entry.
		int fontSize = SPHelper.getSpValue(FontSizeAct.this, null, "font", 4);
		// The saved item is checked before the listener is attached, so this programmatic click
		// neither saves nor finishes the activity.
		lv.performItemClick(null, fontSize, fontSize);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SPHelper.putSpValue(FontSizeAct.this, null, "font", position);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	private void initLvData() {
		for (int i = 0; i < fonts.length; i++) {
			ContentValues value = new ContentValues();
			value.put("title", fonts[i]);
			lvData.add(value);
		}
	}

	@Override
	protected void parserMsg(Message msg) {

	}

	@Override
	protected String getActTitle() {
		return "正文字号";
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
