package com.zennotec.qdwireless.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zennotec.qdwireless.fragment.ForumFragment;

/**
 * Shows the forum page given as the "url" extra.
 */
public class CustomWebActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
					ForumFragment.newInstance(getIntent().getStringExtra("url"), "customweb", true)).commit();
	}
}
