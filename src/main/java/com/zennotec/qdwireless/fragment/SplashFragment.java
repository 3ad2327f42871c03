/*
 * Shows a splash screen that steps through cached ad images that are currently running, then opens
 * the main tabs screen or a shortcut target. When attached, it reads a locally cached JSON ad list
 * into adList. Once the view exists, a network request refreshes that cache and downloads missing
 * images, but it never changes the current adList, so new ads only appear on a later launch. A
 * Handler drives the flow: CHANGE shows the next image, FINISH leaves the screen, and CANCEL stops
 * both timers.
 */
package com.zennotec.qdwireless.fragment;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.MainTabsActivity;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.util.Constants;
import com.wq.wq_lib.FileManager;
import com.zennotec.qdwireless.qdc.entity.JSONParser;
import com.wq.wqutil_lib.SampleHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashFragment extends Fragment implements ViewSwitcher.ViewFactory, View.OnClickListener {
	private ImageView iv_bg;
	private ImageSwitcher adSwitcher;
	/**
	 * Message codes read by handler; CHANGE and CANCEL are also sent from the view callbacks.
	 */
	private final int CHANGE = 0;
	private final int FINISH = -1;
	private final int CANCEL = -2;

	private List<ContentValues> adList = new ArrayList<>();
	private final int CHANGE_DELAY = 3000;
	/**
	 * Counts the ads shown so far, so index - 1 is the ad now on screen; the ad click listener in
	 * makeView relies on this.
	 */
	private int index = 0;

	public SplashFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cached ad list is stored under the hash of the request URL
		String data = FileManager.readFileFromPrivateDir(activity,
				"http://news.example/api/coverimg.php?screen=40&device=android".hashCode() + ".json");
		// An empty cache string skips parsing, which leaves adList empty and makes showNext fall
		// back to the welcome image.
		if (data.length() > 0) {
			handleJSONData(data);
		}
	}

	/**
	 * Rebuilds adList from a JSON array, comparing times in epoch seconds. For example, begin 100,
	 * end 200 and now 150 keeps the ad if its image file exists; at now 200 it is dropped because
	 * end_time must be strictly greater. A bad entry throws and stops the loop, keeping only the
	 * ads added before it.
	 */
	protected void handleJSONData(String obj) {
		try {
			JSONArray jarray = new JSONArray(obj);
			adList.clear();
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject json = jarray.getJSONObject(i);
				// The file name is the URL's hashCode plus .jpg, the same scheme as in showNext,
				// loadImage and saveImageToSD, so all four must change together.
				String fileName = Constants.CachePath + json.getString("url").hashCode() + ".jpg";
				// Only ads that are currently running and whose image is already cached
				if (json.getLong("begin_time") < System.currentTimeMillis() / 1000 &&
						json.getLong("end_time") > System.currentTimeMillis() / 1000 && new File(fileName).exists()) {
					adList.add(JSONParser.convertJsonToContentValue(json));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_splash, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		iv_bg = (ImageView)getView().findViewById(R.id.iv);
		adSwitcher = (ImageSwitcher) getView().findViewById(R.id.iv_sw);
		adSwitcher.setFactory(this);
		// The refresh starts before the first image shows, but its result goes only to the file
		// cache and the image directory.
		reLoadADData();
		showNext();
		iv_bg.setOnClickListener(this);

	}

	/**
	 * The first image fades in and later ones slide in. With two ads, they show at 0 s and 3 s,
	 * then index 2 reaches the list size and FINISH fires at 9 s. With no ads, the welcome image
	 * shows and FINISH fires after 3 s.
	 */
	private void showNext() {
		if (index == 0)
			adSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.biz_ad_fade_in_fast));
		else
			adSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.base_slide_right_in));
		if (index < adList.size()) {
			String fileName = Constants.CachePath
					+ adList.get(index).getAsString("url").hashCode() + ".jpg";
			Message msg = handler.obtainMessage(CHANGE, fileName);
			adSwitcher.setImageURI(Uri.fromFile(new File(fileName)));
			handler.sendMessageDelayed(msg, CHANGE_DELAY);
			index++;
			iv_bg.setVisibility(View.VISIBLE);
		} else {
			// The welcome image is set only if no ad was ever shown; after the last ad, that ad
			// stays on screen until FINISH.
			if(index==0)
				adSwitcher.setImageResource(R.drawable.welcome);
			handler.sendEmptyMessageDelayed(FINISH, CHANGE_DELAY);
		}

	}

	@Override
	public void onDestroyView() {
		// Drops pending CHANGE and FINISH messages so the handler cannot touch views or start
		// activities after the view is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	private void loadImages(List<ContentValues> res) {
		for (ContentValues values : res) {
			loadImage(values.getAsString("url"));
		}
	}


	/**
	 * Downloads only URLs with no cached file and writes the bitmap when loading completes; the
	 * other listener callbacks do nothing.
	 */
	private void loadImage(String url) {

		
		String fileName = Constants.CachePath + url.hashCode() + ".jpg";
		if(!new File(fileName).exists()){
			ImageLoader.getInstance().loadImage(url, new MyImageLoaderListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					saveImageToSD(imageUri, bitmap);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the background skips the rest of the slideshow at once; the handler then clears
		// any pending timers.
		handler.sendEmptyMessage(FINISH);
	}

	@Override
	public View makeView() {
		ImageView iv = new ImageView(getActivity());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(lp);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setClickable(true);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When index is 0, the welcome image is on screen and taps do nothing.
				if (index >= 1) {
					String adUrl = adList.get(index - 1).getAsString("adurl");
					if (!TextUtils.isEmpty(adUrl)) {
						// Stops both timers so the splash screen stays put behind the web screen
						// instead of finishing.
						handler.sendEmptyMessage(CANCEL);
						Intent intent = new Intent(getActivity(), CustomerWebAct.class);
						intent.putExtra("dataUri", adUrl);
						// android.app.TaskStackBuilder exists only from Jelly Bean on, so older
						// devices start the activity directly.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							startActivity(intent);
						} else {
							TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getActivity());
							// Adds the declared parent activities so Back from the web screen goes
							// through them.
							taskStackBuilder.addParentStack(CustomerWebAct.class);
							taskStackBuilder.addNextIntent(intent);
							taskStackBuilder.startActivities();
						}
					}
				}
			}

		});
		return iv;
	}

	/**
	 * Creates the cache directory if needed and writes a JPEG at quality 100 under the hashed
	 * name; any exception returns false.
	 */
	private boolean saveImageToSD(String url, Bitmap bitmap) {
		try {
			File dirFile = new File(Constants.CachePath);

			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			String fileName = Constants.CachePath + url.hashCode() + ".jpg";
			OutputStream outStream = new FileOutputStream(new File(fileName));
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			} finally {
				outStream.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes on a separate thread under the same hashed name that onAttach reads.
	 */
	protected void cacheData(final String data) {
		new Thread() {
			@Override
			public void run() {
				FileManager.saveFileToPrivateDir(getActivity(),
						"http://news.example/api/coverimg.php?screen=40&device=android".hashCode() + ".json", data);
			}
		}.start();
	}

	private void reLoadADData() {
		SampleHttpClient.get("http://news.example/api/coverimg.php?screen=40&device=android", null, new
				AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						String obj = new String(bytes);
						try {
							JSONArray jarray = new JSONArray(obj);
							JSONParser parser = new JSONParser();
							List<ContentValues> res = parser.convertJSONArrayToList(jarray);
							// An empty ad list overwrites the cache with an empty string, so the
							// next launch shows only the welcome image.
							if (res == null || res.size() == 0) {
								FileManager.saveFileToPrivateDir(getActivity(),
										"http://news.example/api/coverimg.php?screen=40&device=android".hashCode() + ".json", "");
								return;
							} else {
								// Images are requested before the JSON is cached, so both are
								// ready by the next launch.
								loadImages(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						// Only text that parses as a JSON array is written to the cache.
						cacheData(obj);
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

					}
				});

	}

	// Advances the ad slideshow, leaves the splash screen or stops the timers
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// CHANGE and FINISH both clear pending CHANGE and FINISH messages first, so only one
			// timer is live at a time.
			switch (msg.what) {
				case CHANGE:
					removeMessages(CHANGE);
					removeMessages(FINISH);
					showNext();
					break;
				case FINISH:
					removeMessages(CHANGE);
					removeMessages(FINISH);
					// A shortcut launch forwards all arguments to the class named in
					// TARGET_COMPONENT_NAME. If that lookup or start throws, the main tabs screen
					// opens instead.
					if (getArguments() != null &&
							getArguments().containsKey("IS_FROM_SHORT_CUT") && getArguments().getBoolean("IS_FROM_SHORT_CUT")) {
						try {
							// The argument must name an activity class; a missing or unknown name
							// throws and falls through to the catch.
							Class clazz = Class.forName(getArguments().getString("TARGET_COMPONENT_NAME"));
							Intent intent = new Intent(getActivity(), clazz);
							// Every argument, including the shortcut flags, is forwarded to the
							// target.
							intent.putExtras(getArguments());
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								startActivity(intent);
							} else {
								TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getActivity());
								taskStackBuilder.addParentStack(clazz);
								taskStackBuilder.addNextIntent(intent);
								taskStackBuilder.startActivities();
							}
							// Finishing here keeps Back from returning to the splash screen.
							getActivity().finish();
						} catch (Exception e) {
							e.printStackTrace();
							startActivity(new Intent(getActivity(), MainTabsActivity.class));
							getActivity().finish();
						}
					} else {
						startActivity(new Intent(getActivity(), MainTabsActivity.class));
						getActivity().finish();
					}

					break;
				case CANCEL:
					removeMessages(CHANGE);
					removeMessages(FINISH);
					break;
			}
		}
	};

	/**
	 * Empty implementations of every ImageLoadingListener callback let loadImage override only
	 * onLoadingComplete.
	 */
	abstract class MyImageLoaderListener implements ImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	}
}
