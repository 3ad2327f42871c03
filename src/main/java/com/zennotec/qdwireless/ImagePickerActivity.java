/*
 * Picks images for upload in two levels: an album list, and then a thumbnail grid pushed onto the
 * back stack. The caller passes the count of images it already holds in PICKED_IAMGE. Fragments
 * report back through onFragmentInteraction. Thumbnail selections are copied into resultIntent and
 * counted in new_picked. The confirm action view shows the running total out of max and returns
 * resultIntent with RESULT_OK when tapped.
 */
package com.zennotec.qdwireless;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zennotec.qdwireless.entity.AlbumEntry;
import com.zennotec.qdwireless.entity.ImageEntry;
import com.zennotec.qdwireless.fragment.AlbumsFragment;
import com.zennotec.qdwireless.fragment.FragmentInteractionListener;
import com.zennotec.qdwireless.fragment.ThumbnailImageFragment;

import java.util.ArrayList;

public class ImagePickerActivity extends BaseActivity implements FragmentInteractionListener, View.OnClickListener {

	public static final String PICKED_IAMGE = "image_picker_picked_count";
	/**
	 * The number of images already chosen before this screen opened; it is passed into each
	 * thumbnail fragment and added to new_picked for the counter.
	 */
	protected int picked_count = 0;
	protected int new_picked = 0;
	protected TextView tv_picked_img;
	/**
	 * Used only in the counter label; this activity itself never checks a selection against it.
	 */
	protected final int max = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_picker);

		picked_count = getIntent().getIntExtra(PICKED_IAMGE, 0);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, new AlbumsFragment()).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_image_picker, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The confirm button appears only while a thumbnail grid is on the back stack, not on the
		// album list.
		menu.findItem(R.id.action_ok).setVisible(getSupportFragmentManager().getBackStackEntryCount() > 0);
		View action_view = menu.findItem(R.id.action_ok).getActionView();
		tv_picked_img = (TextView) action_view.findViewById(R.id.tv);
		// The total drives the label, for example 2 images already held plus 3 newly checked shows
		// "5/6 确定" on the enabled background; a total of 0 shows the disabled style.
		if (picked_count + new_picked > 0){
			tv_picked_img.setBackgroundResource(R.drawable.shape_pick_image_action_btn_enable);
			tv_picked_img.setTextColor(Color.WHITE);
			tv_picked_img.setText(picked_count + new_picked + "/" + max + " 确定");
		} else {
			tv_picked_img.setBackgroundResource(R.drawable.shape_pick_image_action_btn_disable);
			tv_picked_img.setTextColor(getResources().getColor(R.color.line_color));
			tv_picked_img.setText("确定");
		}
		// The click goes to the action view itself, so onClick handles confirmation instead of
		// onOptionsItemSelected.
		action_view.setOnClickListener(this);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isConsumed = false;
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home){
			// Up steps back from the thumbnails to the albums when possible, and only cancels the
			// whole picker from the album list.
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
				invalidateOptionsMenu();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}

			isConsumed = true;
		} else {
			return super.onOptionsItemSelected(item);
		}

		return isConsumed;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		invalidateOptionsMenu();
	}

	/**
	 * Holds the latest selection; it is returned from onClick with RESULT_OK.
	 */
	protected Intent resultIntent = new Intent();
	@Override
	public void onFragmentInteraction(String tag, Object data) {
		switch (tag){
			case "AlbumsFragment":
				// The chosen album opens as an added fragment on the back stack, so Up or
				// popBackStack returns to the album list.
				AlbumEntry album = (AlbumEntry)data;
				getSupportFragmentManager().beginTransaction().add(R.id.container, ThumbnailImageFragment.newInstance(album, picked_count)).addToBackStack(null).commit();
				invalidateOptionsMenu();
				break;
			case "ThumbnailImageFragment":
				// Each callback carries the full current selection, so the "data" extra and
				// new_picked are replaced, not added to. The list follows the SparseArray's
				// ascending key order.
				SparseArray<ImageEntry> check_images = (SparseArray<ImageEntry>) data;
				ArrayList<ImageEntry> result_data = new ArrayList<>();
				for(int i=0; i<check_images.size(); i++) {
					ImageEntry entry = check_images.get(check_images.keyAt(i));
					result_data.add(entry);
				}
				resultIntent.putParcelableArrayListExtra("data", result_data);
				new_picked = check_images.size();
				invalidateOptionsMenu();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "上传头像的图片选择页面");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "上传头像的图片选择页面");
	}
}
