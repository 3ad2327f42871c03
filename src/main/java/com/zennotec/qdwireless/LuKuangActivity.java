/*
 * Shows traffic views in six tabs, one LuKuangFragment per position from 0 to 5. Each tab title is
 * taken from titles. When a fragment reports a camera as ContentValues, the activity draws a 64x64
 * labelled icon. It then asks ShortCutHelper for a home-screen shortcut that starts at
 * SplashActivity and targets LuKuangDetialActivity with the camera id. Back and Up both finish
 * with result code 1.
 */
package com.zennotec.qdwireless;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.baidu.mobstat.StatService;
import com.zennotec.qdwireless.common.SplashActivity;
import com.zennotec.qdwireless.fragment.FragmentInteractionListener;
import com.zennotec.qdwireless.fragment.LuKuangFragment;
import com.zennotec.qdwireless.util.LabelBitmap;
import com.zennotec.qdwireless.util.ShortCutHelper;
import com.wq.wq_lib.S;

public class LuKuangActivity extends BaseActivity implements FragmentInteractionListener {

	public static final String TAG = LuKuangActivity.class.getName();
	protected ViewPager viewPager;
	protected TabLayout tabLayout;
	protected Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lu_kuang);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A zero elevation keeps the action bar flat against the tab strip below it.
		getSupportActionBar().setElevation(0);

		tabLayout = (TabLayout) findViewById(R.id.tablayout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		// Pages within four positions of the current one stay alive, so out of six pages only the
		// far end is ever dropped, for example page 5 while page 0 is shown.
		viewPager.setOffscreenPageLimit(4);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_lu_kuang, menu);
		return true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onRestoreInstanceState(savedInstanceState, persistentState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isConsumed = false;
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home){
			// The result code 1 equals Activity.RESULT_FIRST_USER, and Back returns the same code.
			setResult(1);
			finish();
			isConsumed = true;
		} else {
			return super.onOptionsItemSelected(item);
		}

		return isConsumed;
	}

	public int resultCode = RESULT_CANCELED;
	@Override
	public void onBackPressed() {
		setResult(1);
		finish();
	}

	class MyAdapter extends FragmentPagerAdapter{

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Position indexes this array directly, so its length must stay at least getCount().
		 */
		String[] titles = {"快速路", "市南区", "市北区", "李沧区", "黄岛区", "开发区"};

		@Override
		public Fragment getItem(int position) {
			S.i("");
			// The position alone selects the area, so the fragment's index must line up with
			// titles.
			return LuKuangFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			// Hard-coded to match the six titles; changing either one alone misaligns tabs with
			// titles or indexes past the array.
			return 6;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return  titles[position];
		}
	}

	/**
	 * The tag is ignored; every interaction is treated as a shortcut request, and data must be
	 * ContentValues holding "shortname" and "cam_id".
	 */
	@Override
	public void onFragmentInteraction(String tag, Object data) {
		ContentValues attr = (ContentValues) data;
		S.i(attr.toString());

		// The icon is the lukuang drawable on a 64x64 canvas, with a blue "快捷" corner label on the
		// left.
		LabelBitmap lbmp = new LabelBitmap.Builder(this, 64, 64)
				.setGravity(LabelBitmap.Grivaty.LEFT)
				.setShowLabel(true)
				.setRadio(0)
				.setLabelText("快捷")
				.setLabelTextColor(Color.WHITE)//设置角标文字颜色
				.setLabelBgColor(Color.BLUE)//设置角标背景
				.setLabelHeight(10)//设置角标高度
				.setDistance(10)
				.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.lukuang))
				.build();
		// If drawing fails, the bitmap stays null and the shortcut is still built, with the
		// launcher icon resource also supplied.
		Bitmap short_cut_bmp = null;
		try {
			short_cut_bmp = lbmp.create();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ShortCutHelper shortCutHelper = new ShortCutHelper.Builder(this, SplashActivity.class.getName(), LuKuangDetialActivity.class.getName())
				.setImgResId(R.drawable.ic_launcher)
				.setImageBitmap(short_cut_bmp)
				.setTitle(attr.getAsString("shortname"))
				.setUrl(attr.getAsString("cam_id"))
				.create();
		shortCutHelper.createShortCut();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "路况页面");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "路况页面");
	}
}
