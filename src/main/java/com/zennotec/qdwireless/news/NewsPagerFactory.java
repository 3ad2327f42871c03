/*
 * Builds a news article page as HTML from asset templates and saves it to a private file. init
 * loads each template into a static field on a background thread; makeHtml reads those fields, so
 * init must have run and finished first. makeHtml fills the placeholders one after another,
 * expands optional sections from JSON strings held in the row, and inlines media into the body.
 * storeHtml then writes the result and returns its path.
 */
package com.zennotec.qdwireless.news;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.wq.wq_lib.FileManager;
import com.wq.wq_lib.S;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPagerFactory {


	/**
	 * The full page template; makeHtml copies it and fills its {{...}} placeholders.
	 */
	private static String htmlTemplete;// 文章模版

	private static String imageStr;// 文章模版-图片

	private static String videoStr;// 文章模版-视频

	private static String baoliao;// 文章模版-爆料

	private static String comment_section;// 文章模版-评论区

	private static String comment;// 文章模版-评论模版

	private static String about_news_section;// 文章模版-相关区

	private static String about_news;// 文章模版-相关模版

	private static String top_ad;// 文章模版-上方广告模版

	private static String bottom_ad;// 文章模版-下方广告模版

	/**
	 * Inserted into every page at {{font_setting}}, and the size code below at {{font_size}}.
	 */
	private static String currentFontSetting="font-size:16px";// 当前字体设置

	private static String currentFontSize="m";// 当前字体大小单位

	public static void init(final Context context) {
		// The reads run off the calling thread, so each field stays null until the thread reaches
		// its assignment.
		new Thread() {
			public void run() {
				imageStr = FileManager.readFileFromAssets(context,
						"news_image_template");
				videoStr = FileManager.readFileFromAssets(context,
						"news_video_template");
				baoliao = FileManager.readFileFromAssets(context,
						"news_baoliao_template");
				comment_section = FileManager.readFileFromAssets(context,
						"news_comment_section_template");
				comment = FileManager.readFileFromAssets(context,
						"news_comment_template");
				about_news_section = FileManager.readFileFromAssets(context,
						"news_about_news_section_template");
				about_news = FileManager.readFileFromAssets(context,
						"news_about_news_template");
				top_ad=FileManager.readFileFromAssets(context, "news_top_ad_template");
				bottom_ad=FileManager.readFileFromAssets(context, "news_bottom_ad_template");
				htmlTemplete = FileManager.readFileFromAssets(context,
						"news_page_resource" + File.separator
								+ "news_template.html");
			};
		}.start();
	}
	public static String makeHtml(Context context,String theme, ContentValues contentValues,
			List<ContentValues> images, String newsId) {
		// String.replace swaps every occurrence, so a placeholder used twice in the template is
		// filled in both places.
		String html = htmlTemplete;
		html = html.replace("{{title}}", contentValues.getAsString("title"));
		html = html.replace("{{time}}", contentValues.getAsString("time"));
		html = html.replace("{{from}}", contentValues.getAsString("from"));
		html=html.replace("{{font_size}}", currentFontSize);
		html=html.replace("{{font_setting}}", currentFontSetting);
		html=html.replace("{{theme}}", theme==null?"day":theme);
		// contex holds a JSON array of related items with title and id, and each item fills one
		// about_news copy after the section header; a parse error at any item drops the whole
		// related section.
		if (contentValues.containsKey("contex")) {
			StringBuffer sb = new StringBuffer();
			sb.append(about_news_section);
			try {
				JSONArray contexArray = new JSONArray(
						contentValues.getAsString("contex"));
				for (int i = 0; i < contexArray.length(); i++) {
					sb.append(about_news.replace("{{news.title}}",
							contexArray.getJSONObject(i).getString("title")).replace(
							"{{news.id}}", contexArray.getJSONObject(i).getString("id")));
				}
				html = html.replace("{{about_news}}", sb.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				html = html.replace("{{about_news}}", "");
			}
		} else {
			html = html.replace("{{about_news}}", "");
		}
		// The ads follow the same rule: a present, valid JSON string fills the ad template, while
		// an absent or bad string removes the placeholder.
		if(contentValues.containsKey("bottom_ad")){
			String bottom_add_str= contentValues.getAsString("bottom_ad");
			try {
				JSONObject bottom_ad_js=new JSONObject(bottom_add_str);
				html = html.replace("{{bottom_ad}}", bottom_ad.replace("{{bottom_ad.url}}",
						bottom_ad_js.getString("url")).replace("{{bottom_ad.text}}", bottom_ad_js.getString("text"))
						.replace("{{bottom_ad.image}}", bottom_ad_js.getString("image")));
			} catch (JSONException e) {
				e.printStackTrace();
				html = html.replace("{{bottom_ad}}", "");
			}
		}else {
			html = html.replace("{{bottom_ad}}", "");
		}
		if(contentValues.containsKey("top_ad")){
			String top_add_str= contentValues.getAsString("top_ad");
			S.i(top_add_str);
			try {
				JSONObject top_ad_js=new JSONObject(top_add_str);
				html = html.replace("{{top_ad}}", top_ad.replace("{{top_ad.url}}",
						top_ad_js.getString("url"))
						.replace("{{top_ad.image}}", top_ad_js.getString("image")));
			} catch (JSONException e) {
				e.printStackTrace();
				html = html.replace("{{top_ad}}", "");
			}
		}else {
			html = html.replace("{{top_ad}}", "");
		}


		// Author and content are HTML-escaped before insertion, and any exception, not only a JSON
		// error, blanks the comment area.
		if(contentValues.containsKey("comments")){
			try {
				JSONArray comments=new JSONArray(contentValues.getAsString("comments"));
				StringBuilder sb=new StringBuilder().append(comment_section);
				for(int i=0;i<comments.length();i++){
					JSONObject comment_item=comments.getJSONObject(i);
					sb.append(comment.replace("{{co.author}}",TextUtils.htmlEncode(comment_item.getString("author")))
							.replace("{{co.content}}",TextUtils.htmlEncode(comment_item.getString("content"))));
				}
				html=html.replace("{{pinglun}}",sb.toString());
			}catch (Exception e){
				e.printStackTrace();
				html=html.replace("{{pinglun}}","");
			}

		}else{
			html=html.replace("{{pinglun}}","");
		}


		String contentHtml = contentValues.getAsString("content");
		// Each image i replaces the marker <!-- IMAGE[i] --> in the body. An empty video picks the
		// image template with %@ set to the link; otherwise the video template gets %@ as the link
		// and %& as the video. For example, image 0 with link a.jpg and video "" puts the image
		// template holding a.jpg where <!-- IMAGE[0] --> was. Each image needs a non-null video
		// value, because equals is called on it.
		for (int i = 0; i < images.size() && contentHtml != null; i++) {
			ContentValues image = images.get(i);
			String link = image.getAsString("link");
			String video = image.getAsString("video");
			String image_str = null;
			if (video.equals("")) {
				image_str = imageStr.replace("%@", link);
			} else {
				image_str = videoStr.replace("%@", link).replace("%&", video);
			}
			contentHtml = contentHtml.replace("<!-- IMAGE[" + i + "] -->",
					image_str);
		}
		html = html.replace("{{content}}", contentHtml == null ? "" : contentHtml);
		// A null news id leaves a single space in {{vote}}.
		html = html.replace("{{vote}}", newsId == null ? " " : newsId);
		return storeHtml(context,html);
	}

	/**
	 * Every call writes the same news.html, so the returned path points at the most recently built
	 * page.
	 */
	private static String storeHtml(Context context ,String html) {
		FileManager.saveFileToPrivateDir(context, "news.html", html);
		return context.getFilesDir() + File.separator + "news.html";
	}
}
