/*
 * Shows one news article in a WebView by filling an HTML template from the assets with JSON
 * fetched for the article id passed in the "data" extra. When the network is up, the vote request
 * runs first, and its reply, whether it parses or not, starts the page request; offline, only the
 * page request is made. Both replies arrive on the shared handler, and the page reply writes the
 * finished HTML to a private file that the WebView then loads. Pinching changes the font size and
 * reloads the page, a right fling or Back closes the screen, and the bottom bar switches between
 * the share/comment/favorite actions and a comment box that posts to the server.
 */
package com.zennotec.qdwireless.news;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.qdwireless.news.entity.CustomerWebBrowserActivity;
import com.zennotec.qdwireless.news.entity.DBHandler;
import com.zennotec.qdwireless.news.entity.G;
import com.zennotec.qdwireless.news.entity.ImageURLUtil;
import com.zennotec.qdwireless.news.entity.MissionHelper;
import com.zennotec.qdwireless.news.entity.NetHelper;
import com.zennotec.qdwireless.news.entity.PingLunActivity;
import com.wq.wq_lib.S;
import com.wq.wq_lib.SPHelper;
import com.zennotec.qdwireless.news.entity.ServerRequest;
import com.zennotec.qdwireless.news.entity.ShareHelper;
import com.zennotec.qdwireless.news.entity.ThemeAct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as touch listener for the WebView, checked-change listener for the favorite box and click
 * listener for the share, comment and send controls, so every callback shares the id and
 * resultValue fields below.
 */
@SuppressLint("NewApi")
public class NewsContentActivity extends ThemeAct implements View.OnTouchListener,CompoundButton.OnCheckedChangeListener,View.OnClickListener {

	/**
	 * The three "%@" markers are filled with String.replace, not String.format, so the image link
	 * lands as the show_image argument, the src and the alt text alike.
	 */
	private static final String imageStr="<div class='news-img'  onclick='show_image(\"%@\")'><img style='width:280px;outline:none;' src=\"%@\" alt=\"%@\"/></div>";
	/**
	 * Filled with String.format: the first %s is the image link shown as the background, the
	 * second is the video address handed to play_video.
	 */
	private static final String videoStr="<div class='news-img' style=\"background-image:url('%s');background-size:280px auto\"><div class=\"video_plus\" onclick=\"play_video('%s')\"></div></div>";
	
	// 爆料
	private static final String baoliao = "<section style=\"text-align: center;\"><a href=\"post://\" style=\"font-weight: bold;font-size:16px;color:#ff0000;\">新闻爆料、新闻线索征集</a></section>";
	WebView webView;
	TextView tv_cmn;
	CheckBox cb_shoucang;
	String id = null;
	/**
	 * Holds title, time, from and content from the page JSON; sharing and favorites read the title
	 * from here, so it stays null until the page reply has been parsed.
	 */
	ContentValues resultValue = new ContentValues(); // 新闻的原始数据
	/**
	 * Replaced in onCreate by the "data" extra, which supplies the keys cnm, act_title, id and
	 * img.
	 */
	ContentValues intentValue = new ContentValues();// Intent传递过来的数据

	/**
	 * Page JSON endpoint for this article, built in onCreate once id is known.
	 */
	String url = null;

	ProgressDialog pd = null;

	/**
	 * Message codes that tell the handler which request a reply belongs to.
	 */
	private static final int PAGE_DATA = 0;
	private static final int TOU_PIAO_DATA = 1;
	private static final int SEND_COMMEND = 2;

	// 投票数据
	String vote = null;

	ShareHelper mShareHelper = null;
	GestureDetector mGestureDetector = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zennotec_news_content_act_layout);
		SharedPreferences sp = getApplicationContext().getSharedPreferences("font", Context.MODE_PRIVATE);
		//默认为中字体
		currentFontSize = sp.getString("currentFontSize","m");
		setFontByLeavel(getFontLeavel(currentFontSize));
		mShareHelper = new ShareHelper(this);
		pd = new ProgressDialog(this);
		pd.setMessage("请稍候...");
		tv_cmn = (TextView) findViewById(R.id.tv_cmn);

		webView = (WebView) findViewById(R.id.wv);
		
		fenxiang_item1 = findViewById(R.id.rl_item1);
		fenxiang_item2 = findViewById(R.id.rl_item2);
		iv_fenxiang = (ImageView) fenxiang_item1.findViewById(R.id.iv_fenxiang);
		iv_fenxiang.setOnClickListener(this);
		iv_pinglun = (ImageView) fenxiang_item1.findViewById(R.id.iv_pinglun);
		iv_pinglun.setOnClickListener(this);
		cb_shoucang = (CheckBox) fenxiang_item1.findViewById(R.id.cb_shoucang);
		
		et_message = (EditText) fenxiang_item2.findViewById(R.id.et_message);
		et_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					fenxiang_item2.setVisibility(View.GONE);
					fenxiang_item1.setVisibility(View.VISIBLE);
				}else{
					fenxiang_item2.setVisibility(View.VISIBLE);
					fenxiang_item1.setVisibility(View.GONE);
				}
			}
		});
		
		btn_send = (Button) fenxiang_item2.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		
		webView.setWebViewClient(new WebViewClient() {
			@JavascriptInterface
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				if("post://".equals(url)){
					return true;
				}else if(url.startsWith("video:///")){
					Uri uri = Uri.parse(url.substring(9));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setType("video/*");
					intent.setDataAndType(uri,"video/*");
					LauncherHelper.startActivity(NewsContentActivity.this, intent);
					return true;
				}else if(url.startsWith("http://")){
					Intent intent = new Intent(NewsContentActivity.this,CustomerWebBrowserActivity.class);
					ContentValues v = new ContentValues();
					v.put("url", url);
					v.put("title", "");
					intent.putExtra("data", v);
					LauncherHelper.startActivity(NewsContentActivity.this, intent);
					return true;
				}else{
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Also runs after pinch reloads, so the dialog is dismissed even when it was never
				// shown.
				pd.dismiss();
				// 根据数据库是否存在该ID判断是否已经投票
				List<ContentValues> res = DBHandler.getInstance(NewsContentActivity.this).selectTable("toupiao", "id", id);
				// An id already in the toupiao table means this device voted, so the page script
				// is told with v(-1) on every load.
				if(res.size()>0){
					view.loadUrl("javascript:v(-1)");
				}
			}

		});
		// Exposed to page scripts as "demo"; these methods run on the WebView's bridge thread, not
		// the UI thread.
		webView.addJavascriptInterface(new Object(){
			
			@JavascriptInterface
			public void onTouPiao() {
				// Records the vote locally, so onPageFinished marks it as done on later loads of
				// this article.
				new MissionHelper(NewsContentActivity.this).sendMission("mis_6");
				// 投票
				ContentValues value = new ContentValues();
				value.put("id", id);
				value.put("message", "-");
				DBHandler.getInstance(NewsContentActivity.this).insertTableByName("toupiao", value);
			}
			
			@JavascriptInterface  
			public void pic(String url) {  
			    S.i("url-->"+url);
			    ImageLoader imageLoader = ImageLoader.getInstance();
			    // Blocks the bridge thread until the image is loaded.
			    Bitmap bmp = imageLoader.loadImageSync(url);
			    String fileName = ImageURLUtil.getName(url);
			    File imgFile = new File(G.CachePath+fileName);
			    // A file cached under the same name is reused as is; a failed write deletes the
			    // partial file but the viewer is still launched with that path.
			    if(!imgFile.exists()){
			    	FileOutputStream outStream = null;
			    	try {
			    		outStream = new FileOutputStream(imgFile);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
				        outStream.write(baos.toByteArray());
				        outStream.flush();
					} catch (Exception e) {
						e.printStackTrace();
						imgFile.delete();
					} finally {
						if(outStream!=null){
							try {
								outStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
			    }
			    Intent intent = new Intent(Intent.ACTION_VIEW);  
				Uri uri = Uri.fromFile(imgFile);
				intent.setDataAndType(uri, "image/*");
				LauncherHelper.startActivity(NewsContentActivity.this, intent);
			    S.i("pic");  
			}  
			
		},"demo");
		// JavaScript must be on for the v(), show_image and play_video calls and for the demo
		// bridge.
		WebSettings settings = webView.getSettings();
		//允许执行js代码
		settings.setJavaScriptEnabled(true);
		//禁用缓存
		settings.setAppCacheEnabled(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//启用本地存储
		settings.setDomStorageEnabled(true);
		//页面脚本不能读取其他本地文件
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		//加载远程数据
		intentValue = (ContentValues) getIntent().getParcelableExtra("data");
		
		// The comment count from the extra is shown at once and later replaced by the count in the
		// vote reply.
		tv_cmn.setText(intentValue.getAsString("cnm"));
		String act_title = intentValue.getAsString("act_title");
		if (act_title!=null&&act_title.length()>0) {
			TextView tv_act_title = (TextView) findViewById(R.id.act_title);
			tv_act_title.setText(act_title);
		}
		id = intentValue.getAsString("id");

		// Field initializers run before onCreate, so the base share link is already set when the
		// id is appended.
		shareContentUrl = shareContentUrl + id;
		
		
		url = "http://app.portal.example/plus/view.php?v=1.7&aid=" + id;

		// Online, the vote reply chains into the page request; offline, the page is requested
		// directly, without the vote data or the progress dialog.
		if (NetHelper.isNetConnected(this)) {
			getTouPiaoData();
		} else {
			getPageData(url);
		}
		// 根据ID判断是否已经收藏
		List<ContentValues> favorites = DBHandler.getInstance(this).selectTable("favorite", "id", id);
		// The initial state is set before the listener is attached, so restoring it does not
		// insert or delete a favorite.
		cb_shoucang.setChecked(favorites.size() > 0);
		cb_shoucang.setOnCheckedChangeListener(this);
		
		mGestureDetector = new GestureDetector(this,new GestureDetector.SimpleOnGestureListener(){
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				//滑动方向X轴与速度，x轴移动距离，y轴移动距离
				float distanceX = e2.getX() - e1.getX();
				float distanceY = e2.getY() - e1.getY();
				
				// For example, a swipe from x=100 to x=300 with 40 px of vertical drift and a
				// speed above 600 gives 200 > 150 and 200 > 40, so the screen closes.
				if(velocityX>600){
					if(distanceX>150&&Math.abs(distanceX)>Math.abs(distanceY)){
						finishAct();
					}
				}
				
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});
		
		webView.setOnTouchListener(this);
	}

	private void getTouPiaoData() {
		// The dialog stays up through both requests and is dismissed when the page finishes
		// loading or its reply fails to parse.
		pd.show();
		// 获取投票数量
		String tpUrl = "http://app.portal.example/shoujikehuduan/interface_vote.php?t=wap&id="
				+ id;
		ServerRequest.sendPostRequest(this, TOU_PIAO_DATA, handler, tpUrl);
	}

	private void getPageData(String url) {
		ServerRequest.sendPostRequest(this, PAGE_DATA, handler, url);
	}
	
	/**
	 * Level 0 gives the small label, 1 the medium one, and any other value the large one.
	 */
	private String getToastMessageByLeavel(int leavel){
		String s;
		switch(leavel){
			case 0:
				s = "     小   ";
				break;
			case 1:
				s = "     中   ";
				break;
			default:
				s = "     大   ";
				break;
		}
		return s;
	}
	
	private int getFontLeavel(String fontSize){
		// Maps "s" to 0 and "m" to 1; any other string, including "l", maps to 2.
		return (fontSize.equals("s")?0:(fontSize.equals("m")?1:2));
	}
	
	private void setFontByLeavel(int leavel){
		// Keeps the size code and the CSS text in step; a level outside 0 to 2 leaves both
		// unchanged.
		switch(leavel){
			case 0:
				currentFontSize = "s";
				currentFontSetting = "font-size:14px";
				break;
			case 1:
				currentFontSize = "m";
				currentFontSetting = "font-size:16px";
				break;
			case 2:
				currentFontSize = "l";
				currentFontSetting = "font-size:18px";
				break;
		}
	}

	private String currentFontSize = "m";
	
	/**
	 * The exact text written into the template; pinch zoom locates the old size by searching for
	 * this string in the page.
	 */
	private String currentFontSetting = "font-size:16px";
	
	private String makeHtml(String data,ContentValues value,List<ContentValues> images){
		data = data.replace("{{title}}", value.getAsString("title"));
		data = data.replace("{{time}}", value.getAsString("time"));
		data = data.replace("{{from}}", value.getAsString("from"));
		data = data.replace("{{font_size}}", currentFontSize);
		data = data.replace("{{font_setting}}", currentFontSetting);
		// A missing theme setting falls back to "day".
		String theme = SPHelper.getSpValue(this, "config", "theme");
		if(theme==null){
			theme = "day";
		}
		data = data.replace("{{theme}}", theme);
		String content = value.getAsString("content");
		// For index i, the marker "<!-- IMAGE[i] -->" in the content is swapped for image or video
		// markup; with two entries, IMAGE[0] and IMAGE[1] are filled and any other markers stay.
		// Null content skips the loop.
		for(int i=0;i<images.size()&&content!=null;i++){
			String tem;
			ContentValues temValue = images.get(i);
			String link = temValue.getAsString("link");
			String video = temValue.getAsString("video");
			// An empty video field means a still image; otherwise the link becomes the poster and
			// the video address the play target.
			if(video.equals("")){
				tem = imageStr.replace("%@", link);
			}else{
				tem = String.format(videoStr, link,video);
			}
			content = content.replace("<!-- IMAGE["+i+"] -->", tem);
		}
		// Null content becomes an empty string before it is put into the template.
		content = content==null?"":content;
		data = data.replace("{{content}}", content);
		// With no vote data, a single space fills the slot.
		data = data.replace("{{vote}}", vote==null?" ":vote);
		return data;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PAGE_DATA:// 接受json数据
				try {
					JSONObject json = new JSONObject((String) msg.obj);
					resultValue.put("title", json.getString("title"));
					resultValue.put("time", json.getString("time"));
					resultValue.put("from", json.getString("from"));
					resultValue.put("content", json.getString("content"));
					// Every image entry must carry both "link" and "video", or getString throws
					// and the whole page reply is dropped.
					JSONArray jarray = json.getJSONArray("image");
					List<ContentValues> images = new ArrayList<ContentValues>();
					for(int i=0;i<jarray.length();i++){
						ContentValues imgValue = new ContentValues();
						imgValue.put("link", jarray.getJSONObject(i).getString("link"));
						imgValue.put("video", jarray.getJSONObject(i).getString("video"));
						images.add(imgValue);
					}
					// A null template from readTemplate makes makeHtml throw, and the catch below
					// dismisses the dialog.
					String temHtml = readTemplate();
					html = makeHtml(temHtml,resultValue,images);
					webView.loadUrl("file://" + storeHtml(html));
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
				}
				break;
			case TOU_PIAO_DATA:
				try {
					JSONObject json = new JSONObject((String) msg.obj);
					String cnm = json.getString("cnm");
					if (json.has("vote")) {
						vote = json.getString("vote");
					}
					tv_cmn.setText(cnm);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs in finally so the article loads even when the vote reply is missing or
					// malformed.
					getPageData(url);
				}
				break;
			case SEND_COMMEND:
				pd.dismiss();
				try {
					JSONObject json = new JSONObject((String)msg.obj);
					if(json.getString("result").equals("success")){
						int money = json.getInt("money");
						// Only a positive balance is stored and rewarded; the input is cleared on
						// any successful reply.
						if(money>0){
							SharedPreferences sp = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putInt("money", money);
							editor.commit();
							Toast.makeText(NewsContentActivity.this, "金币+1", Toast.LENGTH_LONG).show();
							new MissionHelper(NewsContentActivity.this).sendMission("mis_2");
						}
						et_message.setText("");
					}else{
						Toast.makeText(NewsContentActivity.this, "回复失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	// 分享按钮
	View fenxiang_item1,fenxiang_item2;
	ImageView iv_fenxiang,iv_pinglun;
	EditText et_message;
	Button btn_send;

	// 保存html
	String html;
	
	private String storeHtml(String html){
		// Each call overwrites the same private news.html and returns its absolute path, or null
		// if writing fails.
		byte[] data = html.getBytes();
		try {
			FileOutputStream outStream = openFileOutput("news.html", MODE_PRIVATE);
	        outStream.write(data);
	        outStream.flush();
	        outStream.close();
	        return getFilesDir()+File.separator+"news.html";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private String readTemplate(){
		try {
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
	        InputStream inputStream = getAssets().open("news_template.html");
	        byte[] buffer = new byte[1024];
	        int length=-1;
	        // Copies the asset in 1 KB chunks until read returns -1.
	        while((length=inputStream.read(buffer))!=-1){
	        	sb.write(buffer,0,length);
	        }
	        inputStream.close();
	        // Converts the bytes with the platform default charset.
	        return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// 分享链接,执行时覆盖
	String shareContentUrl = "http://app.portal.example/m/shareview.php?aid=";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the share helper can finish flows it started.
		mShareHelper.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAct();
			break;
		case R.id.iv_fenxiang:
			// The title is null until the page has loaded, and the link is the share URL with the
			// id appended.
			String title = resultValue.getAsString("title");
			mShareHelper.showShareBoard(title, title + "\n" + shareContentUrl,
					intentValue.getAsString("img"), shareContentUrl);
			break;
		case R.id.btn_send:
			// An empty box only shows a toast; no request is sent and the dialog stays hidden.
			if(et_message.getText().length()<1){
				Toast.makeText(NewsContentActivity.this, "请输入内容！", Toast.LENGTH_SHORT).show();
				return;
			}
			pd.show();
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("Com_news_id",id));
			params.add(new BasicNameValuePair("Com_text",et_message.getText().toString()));
			// An empty parent id is sent, so the post is a top-level comment.
			params.add(new BasicNameValuePair("Com_comment_id", ""));
			
			String token = UserModel.sharedInstance(this).getToken();
			// A missing login token is sent as an empty string rather than left out.
			if(token==null){
				token = "";
			}
			params.add(new BasicNameValuePair("token", token));
			ServerRequest.sendPostRequestWithParams(this, SEND_COMMEND, handler, "http://app.portal.example/shoujikehuduan/interface_feedback.php", params, null);
			break;
		case R.id.iv_pinglun:
			// Shows the input bar directly, then focuses it so the keyboard opens over it.
			fenxiang_item1.setVisibility(View.GONE);
			fenxiang_item2.setVisibility(View.VISIBLE);
			et_message.requestFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(et_message, InputMethodManager.SHOW_IMPLICIT);
			break;
		// Both the count text and its icon open the full comment list for this id.
		case R.id.tv_cmn_image:
		case R.id.tv_cmn:
			Intent intents = new Intent();
			intents.putExtra("id", id);
			intents.setClass(this, PingLunActivity.class);
			LauncherHelper.startActivity(this, intents);
			break;
		}
	}

	/**
	 * 增加侧滑关闭效果
	 */
	protected void finishAct() {
		// The keyboard is hidden while the focused view still has a window token, and the slide
		// animation is set just after finish.
		hiddenKeyboard();
		finish();
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);// 动画效果
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAct();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	protected void hiddenKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard only when a focused view with a window token exists; any error is
			// printed and ignored.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ContentValues fvalue = new ContentValues();
		fvalue.put("id", id);
		fvalue.put("title", resultValue.getAsString("title"));
		// Checking inserts id and the loaded title into favorite; unchecking deletes every row
		// with this id.
		if (isChecked) {
			// 收藏
			DBHandler.getInstance(this).insertTableByName("favorite", fvalue);
		} else {
			// 取消收藏
			DBHandler.getInstance(this).deleteTableByName("favorite", "id", id);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share helper when the screen is destroyed.
		mShareHelper.unregister();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Records where the first finger went down.
	 */
	private PointF firstPoint = new PointF();  
      
    /**
     * 1 while a two-finger gesture can still change the font, 0 otherwise.
     */
    private int type = 0;  
      
    /**
     * Finger spread in pixels when the second finger touched down.
     */
    private float touchDis = 0; 
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The gesture detector sees every event first, so flings are caught alongside the pinch
		// handling.
		mGestureDetector.onTouchEvent(event);
		
        switch (event.getAction() & MotionEvent.ACTION_MASK) {  
        case MotionEvent.ACTION_DOWN:  
        	firstPoint.set(event.getX(), event.getY());
            break;  
        // The spread at this moment is the baseline that later moves are compared against.
        case MotionEvent.ACTION_POINTER_DOWN: // 多点触摸屏幕  
        	touchDis = distance(event);
        	type = 1;
            break;

		case MotionEvent.ACTION_MOVE:
			// Does nothing until a page has been generated, since there is no HTML to edit.
			if(type==1&&html!=null){
				float dis = distance(event);
				//放大
				if(dis-touchDis>50){
					// Reset at once, so one pinch changes the size by at most one step.
					type = 0;
					String oldFontSetting = currentFontSetting;
					int currentLeavel = getFontLeavel(currentFontSize);
					// For example, with touchDis 200 and dis 260 the gap is 60 > 50, so "m"
					// becomes "l" and "font-size:16px" is replaced by "font-size:18px".
					if(currentLeavel<2){
						currentLeavel++;
						setFontByLeavel(currentLeavel);
						SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("font", Context.MODE_PRIVATE).edit();
						editor.putString("currentFontSize", currentFontSize);
						editor.commit();
						// Swaps every occurrence of the old CSS text in the stored page, saves it
						// to the file and reloads it.
						html = html.replace(oldFontSetting, currentFontSetting);
						webView.loadUrl("file://"+storeHtml(html));
						Toast.makeText(NewsContentActivity.this, getToastMessageByLeavel(currentLeavel), Toast.LENGTH_SHORT).show();
					}
				}
				//缩小
				if(touchDis-dis>50){
					// As with enlarging, one pinch lowers the size by at most one step, and level
					// 0 is the floor.
					type = 0;
					String oldFontSetting = currentFontSetting;
					int currentLeavel = getFontLeavel(currentFontSize);
					if(currentLeavel>0){
						currentLeavel--;
						setFontByLeavel(currentLeavel);
						SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("font", Context.MODE_PRIVATE).edit();
						editor.putString("currentFontSize", currentFontSize);
						editor.commit();
						html = html.replace(oldFontSetting, currentFontSetting);
						webView.loadUrl("file://"+storeHtml(html));
						Toast.makeText(NewsContentActivity.this, getToastMessageByLeavel(currentLeavel), Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
        case MotionEvent.ACTION_POINTER_UP: // 多点松开  
        	// Lifting a finger ends the pinch, so a new second touch must set a new baseline.
        	type = 0;  
            break;  
        } 
        
		// Returns the activity's own touch result, which decides whether the WebView still handles
		// the event.
		return super.onTouchEvent(event);
	}  
    
    
  
    /** 
     * 计算两点之间的距离 
     */  
    private float distance(MotionEvent event) {  
        // Uses pointers 0 and 1 only; for example, dx 30 and dy 40 give 50.
        float x = event.getX(1) - event.getX(0);  
        float y = event.getY(1) - event.getY(0);  
        return FloatMath.sqrt(x * x + y * y);  
    }
	
}
