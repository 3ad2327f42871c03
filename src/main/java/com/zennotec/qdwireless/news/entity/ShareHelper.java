package com.zennotec.qdwireless.news.entity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * The share board of the older screens: a list of platforms; the one picked gets the title,
 * content, image (a drawable id, or a URL; "-" means none) and link through Umeng Social.
 */
public class ShareHelper {
	private static final String[] names = { "微信", "朋友圈", "QQ好友", "新浪微博" };
	private static final SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN,
			SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA };
	private final FragmentActivity activity;
	private final UMSocialService service = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	public ShareHelper(FragmentActivity activity) {
		this.activity = activity;
	}

	public void showShareBoard(String title, String content, int imageRes, String url) {
		showBoard(title, content, new UMImage(activity, imageRes), url);
	}

	public void showShareBoard(String title, String content, String imageUrl, String url) {
		showBoard(title, content, imageUrl == null || "-".equals(imageUrl) ? null
				: new UMImage(activity, imageUrl), url);
	}

	private void showBoard(final String title, final String content, final UMImage image,
			final String url) {
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BaseShareContent share = which == 0 ? new WeiXinShareContent()
								: which == 1 ? new CircleShareContent()
										: which == 2 ? new QQShareContent()
												: new SinaShareContent();
						share.setTitle(title);
						share.setShareContent(content);
						share.setTargetUrl(url);
						if (image != null)
							share.setShareImage(image);
						service.setShareMedia(share);
						service.postShare(activity, platforms[which], null);
					}
				}).show();
	}

	/** The platforms' sign-in results come back here; the stand-in SDK has none to pass on. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
