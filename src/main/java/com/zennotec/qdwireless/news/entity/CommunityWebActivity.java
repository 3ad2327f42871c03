/*
 * Shows one forum topic, one page of posts at a time, as HTML rendered locally in a WebView.
 * getPageData requests a page and parses the JSON reply. It then fills the content.html asset
 * template and the per-post section template through makeHtml, writes the result to a private file
 * with storeHtml and loads that file by URL. Links in the page are caught in
 * shouldOverrideUrlLoading and opened as reply, note or browser screens. The "data" extra read in
 * onCreate supplies the board and topic ids used by every request, share and reply, while
 * currentPage and totalPage follow the latest reply.
 */
package com.zennotec.qdwireless.news.entity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotec.qdwireless.R;
import com.wq.wq_lib.SPHelper;
import com.zennotec.qdwireless.news.LauncherHelper;
import com.zennotec.qdwireless.qdt.entity.JSONParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityWebActivity extends ThemeAct implements View.OnClickListener{
	WebView webView;
	TextView tv_page;
	ProgressDialog pd;
	ContentValues value;
	TextView tv_act_title;
	GestureLayout mGestureLayout;
	
	/**
	 * Markup repeated once per post; makeHtml fills its placeholders, and its /reply/ and /msg/
	 * links are the ones intercepted in shouldOverrideUrlLoading.
	 */
	final String section="<section><div class=\"post-head\"><span class=\"floor\">{{post.floor}}楼</span><span class=\"blue\" style=\"margin:0 10px;\">{{post.author}}</span><span class=\"right\"><a class=\"btn\" href=\"/reply/{{post.author}}\"><img src=\"content_button_write@2x.png\" width=\"21px\" height=\"20px\"></a>&nbsp;&nbsp;&nbsp;&nbsp;<a class=\"btn\" href=\"/msg/{{post.author}}\"><img src=\"content_button_note@2x.png\" width=\"21px\" height=\"20px\"></a>&nbsp;&nbsp;&nbsp;&nbsp;</span></div><div class=\"post-content {{fontClass}}\">{{post.content}}</div><div class=\"post-oprt\"><span class=\"right grey\">{{post.create_at}}</span></div></section>";
	
	ShareHelper mShareHelper=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zennotec_community_web_act_layout);
		mGestureLayout = (GestureLayout) findViewById(R.id.gesturelayout);
		mShareHelper=new ShareHelper(CommunityWebActivity.this);
		pd=new ProgressDialog(this); 
		pd.setMessage("加载");
		// The dialog is dismissed either when the page finishes loading or when getPageData fails.
		pd.show();
		
		webView=(WebView)findViewById(R.id.webView);
		tv_page=(TextView)findViewById(R.id.tv_page);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pd.dismiss();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String scheme="file:///";
				// Returning true keeps the WebView from loading the URL, since each handled link
				// opens another activity instead.
				boolean returnVal=true; 
				if(url.startsWith(scheme+"reply/")){
					ContentValues intentValue=new ContentValues();
					intentValue.put("subject", "回复:"+URLDecoder.decode(url.substring((scheme+"reply/").length())));
					intentValue.put("board_id", value.getAsString("board_id"));
					intentValue.put("topic_id", value.getAsString("topic_id"));
					Intent intent=new Intent(CommunityWebActivity.this,ReplySubjectActivity.class);
					intent.putExtra("data", intentValue);
					LauncherHelper.startActivity(CommunityWebActivity.this, intent);
				}else if(url.startsWith(scheme+"msg/")){
					ContentValues msgValue=new ContentValues();
					msgValue.put("to", "发纸条:"+URLDecoder.decode(url.substring((scheme+"msg/").length())));
					Intent intent=new Intent(CommunityWebActivity.this,LittleNoteActivity.class);
					intent.putExtra("data", msgValue);
					LauncherHelper.startActivity(CommunityWebActivity.this, intent);
				}else if(url.startsWith("http://")){
					Intent intent=new Intent(CommunityWebActivity.this,CustomerWebBrowserActivity.class);
					ContentValues v=new ContentValues();
					v.put("url", url);
					v.put("title", "");
					intent.putExtra("data", v);
					LauncherHelper.startActivity(CommunityWebActivity.this, intent);
				}else{
					// The base WebViewClient returns false, which lets the WebView load the URL
					// itself.
					returnVal=super.shouldOverrideUrlLoading(view, url);
				}
				
				
				return returnVal;
			}
		});
		WebSettings webSettings=webView.getSettings();
		webSettings.setAppCacheEnabled(true);//设置Cache
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Must be read before getUrl runs, because the request URL takes its topic and board ids
		// from it.
		value=getIntent().getParcelableExtra("data");
		tv_act_title=(TextView)findViewById(R.id.tv_act_title);
		tv_act_title.setText(value.getAsString("act_title"));
		getPageData(getUrl(currentPage));
		mGestureLayout.setMenuListener(new GestureLayout.MenuListener() {
			@Override
			public void openMenuRight(MotionEvent e) {
			}
			@Override
			public void openMenuLeft(MotionEvent e) {
				// The left gesture closes the screen, and canOpenRight refuses the right one.
				finish();
			}
			@Override
			public boolean canOpenRight() {
				return false;
			}
			@Override
			public boolean canOpenLeft() {
				return true;
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mShareHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Reads the whole template in 1024-byte chunks and decodes it with the platform default
	 * charset; returns null if the asset cannot be read.
	 */
	private String readTemplate(){
		try {
			ByteArrayOutputStream sb=new ByteArrayOutputStream();
			InputStream is=this.getAssets().open("content.html");
			byte[] bytes=new byte[1024];
			int length=0;
			while((length=is.read(bytes))!=-1){
				sb.write(bytes,0,length);
			}
			is.close();
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds the share link by joining the board and topic ids with underscores.
	 */
	private String buildContentUrl(String board_id,String topic_id){
		StringBuffer sb=new StringBuffer();
		sb.append("http://club.news-portal.example/showAnnounce");
		sb.append("_"+board_id);
		sb.append("_"+topic_id);
		sb.append("_1_0.htm");
		return sb.toString();
	}
	
	int currentPage=1;
	int totalPage=1;
	
	/**
	 * The reply JSON must hold page, page_total and an html object with master and posts. Any
	 * exception, including a missing key or a null reply body, dismisses the dialog and shows a
	 * failure toast without changing the page.
	 */
	private void getPageData(String url){
		ServerRequest.sendPostRequest(this, 0, new Handler(){
			
			public void handleMessage(android.os.Message msg) {
				try {
					JSONObject jsonRoot=new JSONObject((String)msg.obj);
					// The server's page numbers replace the local ones, so the counter shows the
					// page that was actually returned.
					currentPage=jsonRoot.getInt("page");
					totalPage=jsonRoot.getInt("page_total");
					JSONParser jsonParser=new JSONParser();
					JSONObject jsonObject=jsonRoot.getJSONObject("html").getJSONObject("master");
					ContentValues masterValue=jsonParser.convertJsonToContentValue(jsonObject);
					JSONArray jsonArrayPosts=jsonRoot.getJSONObject("html").getJSONArray("posts");
					List<ContentValues> posts=jsonParser.convertJSONArrayToList(jsonArrayPosts);
					String temHtml=readTemplate();
					String html=makeHtml(temHtml, masterValue, posts);
					
					webView.loadUrl("file://"+storeHtml(html));
					tv_page.setText(currentPage+"/"+totalPage);
					
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
					Toast.makeText(CommunityWebActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			};
		}, url);;
	}
	
	/**
	 * Builds the topic request from the topic and board ids in value plus the 1-based page index.
	 */
	private String getUrl(int pageIndex){
		StringBuffer sb=new StringBuffer();
		sb.append("http://club.news-portal.example/imobile/topic_new.php?");
		sb.append("topic_id="+value.getAsString("topic_id"));
		sb.append("&");
		sb.append("board_id="+value.getAsString("board_id"));
		sb.append("&page="+pageIndex);
		return sb.toString();
	}
	
	/**
	 * Overwrites the same private file on every page load and returns its absolute path, or null
	 * if the write fails; the text is encoded with the platform default charset.
	 */
	private String storeHtml(String html){
		try {
		      byte[] data=html.getBytes();   
		      FileOutputStream outStream=openFileOutput("club_content.html", MODE_PRIVATE); 
		      outStream.write(data);   
		      outStream.flush();   
		      outStream.close();
		      
		      return getFilesDir()+File.separator+"club_content.html";
		      
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Title, master, state, floor, author and date are HTML-escaped, while master.main and each
	 * post's content go in as-is so their markup renders.
	 */
	private String makeHtml(String data,ContentValues masterValue,List<ContentValues> posts){
		String theme=SPHelper.getSpValue(this, "config", "theme");
		String s=data.replace("{{master.title}}", TextUtils.htmlEncode(masterValue.getAsString("title")))
				  .replace("{{master.master}}", TextUtils.htmlEncode(masterValue.getAsString("master")))
				  .replace("{{master.state}}", TextUtils.htmlEncode(masterValue.getAsString("state")))
				  .replace("{{fontClass}}", "mid-font")
				  .replace("{{master.main}}", masterValue.getAsString("main"));
		// Without a stored theme the page uses "day".
		s=s.replace("{{theme}}",theme==null?"day":theme);
		
		StringBuffer sb=new StringBuffer();
		// A null post list still produces one section, with every placeholder blank.
		if(posts==null){ 
			String s1=section.replace("{{post.floor}}", "")
					.replace("{{post.author}}", "")
					.replace("{{post.create_at}}", "")
					.replace("{{fontClass}}","mid-font")
					.replace("{{post.content}}", "");
		sb.append(s1);
		}else{
		for(int i=0;i<posts.size();i++){
			ContentValues p=posts.get(i);
			String s1=section.replace("{{post.floor}}", TextUtils.htmlEncode(p.getAsString("floor")))
							.replace("{{post.author}}", TextUtils.htmlEncode(p.getAsString("author")))
							.replace("{{post.create_at}}", TextUtils.htmlEncode(p.getAsString("create_at")))
							.replace("{{fontClass}}","mid-font")
							.replace("{{post.content}}", p.getAsString("content"));
			sb.append(s1);
			}
		}
		
		// All post sections are built first and then placed at the single {{section}} marker.
		s=s.replace("{{section}}", sb.toString());
		
		return s;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			break;
		case R.id.iv_share:
			String title=value.getAsString("subject");
			String content="";
			String targetUrl=buildContentUrl(value.getAsString("board_id"), value.getAsString("topic_id"));
			// The shared text is the subject followed by the link on a new line.
			mShareHelper.showShareBoard(title,title+"\n"+targetUrl,content,targetUrl);
			break;
		case R.id.iv_edit:
			Intent intent=new Intent(this,ReplySubjectActivity.class);
			// Passes the incoming topic values on unchanged, so the reply screen gets the same
			// board and topic ids.
			intent.putExtra("data", value);
			LauncherHelper.startActivity(this, intent);
			break;
		case R.id.iv_refresh:
			getPageData(getUrl(currentPage));
			break;
		case R.id.iv_left_page:
			// The counter changes before the request, so on page 3 of 5 this asks for page 2; the
			// reply then sets currentPage again.
			if(currentPage>1) getPageData(getUrl(--currentPage));
			else Toast.makeText(this, "已经是第一页", Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv_right_page:
			// Stops at totalPage from the last reply, so on page 5 of 5 only the toast is shown.
			if(currentPage<totalPage) getPageData(getUrl(++currentPage));
			else Toast.makeText(this, "已经是最后一页", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes the screen with the slide-out animation, and the event is still passed on to
		// the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
		}
		return super.onKeyUp(keyCode, event);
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
