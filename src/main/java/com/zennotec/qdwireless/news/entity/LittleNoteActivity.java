package com.zennotec.qdwireless.news.entity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

/**
 * A note to a forum member (the "data" extra's "to": "发纸条:" and the name). The tree holds no
 * note-sending code nor its address, so the screen shows whom the note is for and goes back.
 */
public class LittleNoteActivity extends ThemeAct implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zennotec_little_note_act_layout);
		ContentValues value = getIntent().getParcelableExtra("data");
		((TextView) findViewById(R.id.tv_act_title)).setText(value.getAsString("to"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
