/*
 * Wraps the social sharing SDK in a fragment. The fragment registers QQ, QZone, WeChat, WeChat
 * Moments, email and SMS handlers, then posts share content to a chosen platform. Setup runs
 * either in onAttach or through initShare. Both fetch the service under the "com.umeng.share"
 * descriptor, turn off its toasts and register the same handlers, so one of them must run before
 * any share call uses mController. Each shareTo method builds a platform-specific content object,
 * picks a network image when imageUrl is non-empty and otherwise a resource id, and posts it.
 * onActivityResult forwards results to the SSO handler registered for the request code so sign-in
 * flows can finish.
 */
package com.dalbetix;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class SocialHelperFragment extends Fragment
{

	/**
	 * 微信和QQ相关常量
	 */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String WX_SECRET_ID = "YOUR_WX_APP_SECRET";

	public static final String QQ_APPP_ID = "YOUR_QQ_APP_ID";
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

	/**
	 * 分享平台类型
	 */
	public static final int WEI_XIN	   	   		= 0;
	public static final int WEI_XIN_CIRECLE   		= 1;
	public static final int QQ					   	= 2;
	public static final int QZONE				   	= 3;
	public static final int TECENT_WEIBO 	   		= 4;
	public static final int SINA				   	= 5;
	public static final int EMAIL                  = 6;
	public static final int SMS                    = 7;

	/**
	 * 本地图片默认值
	 */
	public static final int LOCAL_IMAGE_DEFAULT    = -1;


	/**
	 * Service that receives the content object and posts it. It is set in onAttach or initShare
	 * and is used by every share method.
	 */
	private UMSocialService mController ;

	/**
	 * Host activity stored by initShare. It lets the helper work through initShare alone, when
	 * getActivity() would return null.
	 */
	private Activity activity=null;
	public SocialHelperFragment() {
		super();
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Looked up by descriptor; initShare uses the same descriptor.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController.getConfig().closeToast();
		// Handlers are registered with the activity passed in, not getCActivity(), because the
		// field may still be null during attachment.
		addQQQZonePlatform(activity);
		addWXPlatform(activity);
		addEmail();
		addSMS();
	}

	/**
	 * Alternative to attachment: stores the activity for getCActivity, then repeats the onAttach
	 * setup.
	 */
	public void initShare(Activity activity){
		this.activity=activity;
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController.getConfig().closeToast();
		addQQQZonePlatform(activity);
		addWXPlatform(activity);
		addEmail();
		addSMS();
	}

	/**
	 * Prefers the activity given to initShare and falls back to the attached activity.
	 */
	private Activity getCActivity(){
		if(activity==null){
			return getActivity();
		}
		return activity;
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform(Activity activity) {
		// Two WeChat handlers share the same credentials. The second, marked setToCircle(true),
		// serves Moments posts.
		UMWXHandler wxHandler = new UMWXHandler(activity, WX_APP_ID,
				WX_SECRET_ID);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈

		UMWXHandler wxCircleHandler = new UMWXHandler(activity, WX_APP_ID,
				WX_SECRET_ID);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

	}

	/**
	 * QQ and QZone use the same app id and key, each through its own SSO handler.
	 */
	private void addQQQZonePlatform(Activity activity) {
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, QQ_APPP_ID,
				QQ_APP_KEY);

		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,
				QQ_APPP_ID, QQ_APP_KEY);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 添加短信平台
	 * */
	private void addSMS() {
		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	/**
	 * 添加邮件平台
	 * */
	private void addEmail() {
		// 添加email
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
	}


	/***********************************分享微信或者朋友圈*****************************************/
	public void shareToWX(String title,String content,String shareUrl, String imageUrl,int shareIcon,
						  SocializeListeners.SnsPostListener snsPostListener) {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// Null or empty content falls back to the URL, so content null sends shareUrl itself as
		// the text. Every platform method except SMS and mail applies this rule.
		weixinContent.setShareContent((content==null||content.isEmpty())?shareUrl:content);

		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(shareUrl);
		// TextUtils.isEmpty treats null and "" alike, so both cases use the shareIcon resource
		// instead of a network image.
		if(!TextUtils.isEmpty(imageUrl)){
			weixinContent.setShareMedia(new UMImage(getCActivity(),imageUrl));
		}else {
			weixinContent.setShareMedia(new UMImage(getCActivity(),shareIcon));
		}

		shareToSocialPlatform(weixinContent, SHARE_MEDIA.WEIXIN, snsPostListener);
	}

	public void shareToWXCircle(String title,String content,String shareUrl, String imageUrl,int shareIcon,
				SocializeListeners.SnsPostListener snsPostListener){
		// Same steps as shareToWX, but posted to WEIXIN_CIRCLE, whose handler was registered with
		// setToCircle(true).
		CircleShareContent circleContent = new CircleShareContent();
		circleContent
				.setShareContent((content==null||content.isEmpty()) ? shareUrl : content);
		circleContent.setTitle(title);
		if(!TextUtils.isEmpty(imageUrl)){
			circleContent.setShareMedia(new UMImage(getCActivity(),imageUrl));
		}else {
			circleContent.setShareMedia(new UMImage(getCActivity(),shareIcon));
		}
		circleContent.setTargetUrl(shareUrl);
		shareToSocialPlatform(circleContent, SHARE_MEDIA.WEIXIN_CIRCLE,
				snsPostListener);
	}
	/******************************* 分享微信或者朋友圈end ***************************************/

	/********************************* 分享QQ或者QQ空间 ***********************************/

	public void shareToQQ(String title,String content,String shareUrl, String imageUrl,int shareIcon,
						  SocializeListeners.SnsPostListener snsPostListener){
		QQShareContent qqContent = new QQShareContent();
		qqContent.setShareContent((content==null||content.isEmpty())?shareUrl:content);
		qqContent.setTitle(title);
		if(!TextUtils.isEmpty(imageUrl)){
			qqContent.setShareMedia(new UMImage(getCActivity(),imageUrl));
		}else {
			qqContent.setShareMedia(new UMImage(getCActivity(),shareIcon));
		}
		qqContent.setTargetUrl(shareUrl);
		shareToSocialPlatform(qqContent, SHARE_MEDIA.QQ, snsPostListener);
	}

	public void shareToQZone(String title,String content,String shareUrl, String imageUrl,int shareIcon,
							 SocializeListeners.SnsPostListener snsPostListener){
		// QZone content is built the same way as QQ content and posted with SHARE_MEDIA.QZONE.
		QZoneShareContent qzoneContent = new QZoneShareContent();
		qzoneContent.setShareContent((content==null||content.isEmpty())?shareUrl:content);

		qzoneContent.setTargetUrl(shareUrl);
		qzoneContent.setTitle(title);
		if(!TextUtils.isEmpty(imageUrl)){
			qzoneContent.setShareMedia(new UMImage(getCActivity(),imageUrl));
		}else {
			qzoneContent.setShareMedia(new UMImage(getCActivity(),shareIcon));
		}
		shareToSocialPlatform(qzoneContent, SHARE_MEDIA.QZONE, snsPostListener);
	}

	/**************************************分享QQ或者QQ空间end **************************/

	/**************************************分享腾讯微博  **************************/
	public void shareToTencentWB(String title,String content,String url,String imageUrl,int shareIcon,
								  SocializeListeners.SnsPostListener snsPostListener){
		TencentWbShareContent tencentContent = new TencentWbShareContent();
		tencentContent.setShareContent((content==null||content.isEmpty())?url:content);
		tencentContent.setTargetUrl(url);
		tencentContent.setTitle(title);
		if(!TextUtils.isEmpty(imageUrl)){
			tencentContent.setShareMedia(new UMImage(getCActivity(),imageUrl));
		}else {
			tencentContent.setShareMedia(new UMImage(getCActivity(),shareIcon));
		}

		shareToSocialPlatform(tencentContent, SHARE_MEDIA.TENCENT,
				snsPostListener);
	}


	public void shareToSina(String title,String content,String url,String imageUrl,int shareIcon,
							 SocializeListeners.SnsPostListener snsPostListener){
		// Sina attaches its picture with setShareImage rather than setShareMedia.
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setTitle(title);
		sinaContent.setTargetUrl(url);
		sinaContent.setShareContent((content==null||content.isEmpty())?url:content);

		if(!TextUtils.isEmpty(imageUrl)){
			sinaContent.setShareImage(new UMImage(getCActivity(),imageUrl));
		}else {
			sinaContent.setShareImage(new UMImage(getCActivity(),shareIcon));
		}
		shareToSocialPlatform(sinaContent, SHARE_MEDIA.SINA, snsPostListener);
	}

	public void shareToSMS(String content,int shareIcon,
						SocializeListeners.SnsPostListener snsPostListener){
		SmsShareContent smsContent = new SmsShareContent();
		smsContent.setShareContent(content);
		UMImage localImage=new UMImage(getCActivity(),shareIcon);
		// An image is attached only when shareIcon differs from LOCAL_IMAGE_DEFAULT (-1). Passing
		// -1 sends text only.
		if(LOCAL_IMAGE_DEFAULT!=shareIcon) {
			smsContent.setShareImage(localImage);
		}
		mController.setShareMedia(smsContent);

		// Posted directly instead of through shareToSocialPlatform, so any exception from
		// postShare reaches the caller.
		mController.postShare(getCActivity(), SHARE_MEDIA.SMS, null);
	}

	public void shareToMail(String title,String content,int shareIcon,
							SocializeListeners.SnsPostListener snsPostListener){
		UMImage localImage=new UMImage(getCActivity(),shareIcon);

		MailShareContent mContent = new MailShareContent();
		// Same -1 rule as SMS: the mail gets a picture only for a real resource id.
		if(LOCAL_IMAGE_DEFAULT!=shareIcon) {
			mContent.setShareImage(localImage);
		}
		mContent.setTitle(title);
		mContent.setShareContent(content);
		mController.setShareMedia(mContent);
		mController.postShare(getCActivity(), SHARE_MEDIA.EMAIL, null);
	}

	/**
	 * 分享到社交平台
	 * @param shareMedia
	 * @param platform
	 * @param snsPostListener
	 */
	private void shareToSocialPlatform(BaseShareContent shareMedia,
									   SHARE_MEDIA platform, SocializeListeners.SnsPostListener snsPostListener) {
		// Any exception from setting or posting is printed and swallowed, not thrown to the
		// caller.
		try {
			mController.setShareMedia(shareMedia);
			mController.postShare(getCActivity(), platform, snsPostListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finds the SSO handler registered for this request code. Results for other requests find
		// null and are ignored.
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
