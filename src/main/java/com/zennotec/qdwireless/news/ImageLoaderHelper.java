package com.zennotec.qdwireless.news;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zennotec.qdwireless.R;

public class ImageLoaderHelper {

	public static DisplayImageOptions getDefaultDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_loading)
				.showImageForEmptyUri(R.drawable.ic_loading)
				.showImageOnFail(R.drawable.ic_loading)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}
}
