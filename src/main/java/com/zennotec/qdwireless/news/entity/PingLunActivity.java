/*
 * Shows the comment threads of one news item, whose id comes from the launching intent, and lets
 * the user post a reply that may quote an existing thread. refreshLvData and loadMore send POST
 * requests for up to 20 threads each, and btn_send posts a reply; every response comes back to the
 * shared handler as a Message whose what is one of the three request codes and whose obj is the
 * response body. The handler rebuilds or extends lvData and notifies MyAdapter, which draws each
 * thread as a main comment plus nested quoted floors. Two bottom bars swap so that only one is
 * visible at a time: an icon bar and a text input bar.
 */
package com.zennotec.qdwireless.news.entity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.UserModel;
import com.wq.wq_lib.S;
import com.zennotec.qdwireless.qdt.entity.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PingLunActivity extends ThemeAct implements View.OnClickListener,View.OnFocusChangeListener,AdapterView.OnItemClickListener {

	RefreshListView lv;
	/**
	 * Bar holding the comment icon; fenxiang_item2 below holds et_message and btn_send, and every
	 * handler that shows one of them hides the other.
	 */
	View fenxiang_item1;
	View fenxiang_item2;
	ImageView iv_fenxiang;
	ImageView iv_pinglun;
	CheckBox cb_shoucang;
	EditText et_message;
	Button btn_send;
	MyAdapter adapter;
	/**
	 * Request codes passed to ServerRequest and echoed back as msg.what, so handleMessage can tell
	 * the three responses apart.
	 */
	final int SEND_MESSAGE = 0;
	final int REFRESH_LV_DATA = 1;
	final int LOAD_MORE = 2;
	ProgressDialog pd;
	/**
	 * Each element is one thread: earlier entries are the quoted comments in order and the last
	 * entry is the comment the row shows; the adapter, loadMore and onItemClick all read this
	 * shape.
	 */
	List<ArrayList<ContentValues>> lvData = new ArrayList<ArrayList<ContentValues>>();
	String id = null;
	/**
	 * Nested quote markup built in onItemClick and prefixed to the next reply; null means a plain
	 * comment.
	 */
	String quote = null;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case LOAD_MORE:
				try {
					// A failed request arrives as an empty message with null obj, so parsing
					// throws here and the catch leaves lvData unchanged.
					JSONArray jsonArray = new JSONArray((String) msg.obj);
					JSONParser jsonParser = new JSONParser();
					for (int i = 0; i < jsonArray.length(); i++) {
						@SuppressWarnings("unchecked")
						ArrayList<ContentValues> listValue = (ArrayList<ContentValues>) jsonParser
								.convertJSONArrayToList(jsonArray.getJSONArray(i));
						if (listValue != null) {
							lvData.add(listValue);
						}
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_LV_DATA:
				S.i("*****"+(String)msg.obj);
				// Called before parsing so the pull-to-refresh header is reset even when the body
				// cannot be parsed.
				lv.onRefreshComplete();
				try {
					// A refresh replaces all threads, while LOAD_MORE above only appends.
					lvData.clear();
					JSONArray jsonArray = new JSONArray((String) msg.obj);
					JSONParser jsonParser = new JSONParser();
					for (int i = 0; i < jsonArray.length(); i++) {
						@SuppressWarnings("unchecked")
						ArrayList<ContentValues> listValue = (ArrayList<ContentValues>) jsonParser
								.convertJSONArrayToList(jsonArray.getJSONArray(i));
						if (listValue != null) {
							lvData.add(listValue);
						}
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SEND_MESSAGE:
				// Dismissed first so the dialog closes on success, on a server failure and on an
				// unparsable response.
				pd.dismiss();
				try {
					JSONObject json = new JSONObject((String)msg.obj);
					if(json.getString("result").equals("success")){
						int money = json.getInt("money");
						// The server's new coin total is stored only when it is positive.
						if(money > 0){//有金币
							SharedPreferences sp = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit(); 
							editor.putInt("money", money);
							editor.commit();
							Toast.makeText(PingLunActivity.this, "金币+1", Toast.LENGTH_LONG).show();
							//发送任务
							new MissionHelper(PingLunActivity.this).sendMission("mis_2");
						}
						// After a successful post the input and any pending quote are cleared, so
						// the next reply does not reuse the old quote.
						et_message.setText("");
						quote = null;
						hide();
						refreshLvData();					
					}else{
						Toast.makeText(PingLunActivity.this, "回复失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PingLunActivity.this, "回复失败", Toast.LENGTH_LONG).show();
				}					
				break;				
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zennotec_comment_act_layout);
		
		pd = new ProgressDialog(this);
		pd.setMessage("加载");
		
		lv = (RefreshListView) findViewById(R.id.refreshListView);
		fenxiang_item1 = findViewById(R.id.rl_item1);
		fenxiang_item2 = findViewById(R.id.rl_item2);
		
		iv_fenxiang = (ImageView) fenxiang_item1.findViewById(R.id.iv_fenxiang);
		iv_fenxiang.setOnClickListener(this);
		iv_fenxiang.setVisibility(View.GONE);
		
		iv_pinglun = (ImageView) fenxiang_item1.findViewById(R.id.iv_pinglun);
		iv_pinglun.setOnClickListener(this);
		
		cb_shoucang = (CheckBox) fenxiang_item1.findViewById(R.id.cb_shoucang);
		cb_shoucang.setVisibility(View.GONE);
		
		et_message = (EditText) fenxiang_item2.findViewById(R.id.et_message);
		et_message.setOnFocusChangeListener(this);
		
		btn_send = (Button) fenxiang_item2.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		
		lv.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void scrollToEnd(){
				loadMore();
			}

			@Override
			public void onRefresh() {
				refreshLvData();
			}
		});

		id = getIntent().getStringExtra("id");
		// Requires id to be set first, because every request sends it as Com_news_id.
		refreshLvData();
	}
	private void loadMore(){
		// Paging key is the Com_id of the displayed comment of the last thread in the list.
		ArrayList<ContentValues> listValue = lvData.get(lvData.size() - 1);
		String Com_id_tem = listValue.get(listValue.size() - 1).getAsString("Com_id");
		// scrollToEnd can fire many times at the same position; the Com_id field remembers the
		// last requested key, so a repeated key sends nothing.
		if (Com_id_tem.equals(Com_id)) {
			return;
		}

		Com_id = Com_id_tem;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Com_news_id", id));
		params.add(new BasicNameValuePair("Com_num", "20"));
		params.add(new BasicNameValuePair("Com_minid", Com_id));
		ServerRequest
				.sendPostRequestWithParams(
						PingLunActivity.this,
						LOAD_MORE,
						handler,
						"http://app.mobile-news.example/shoujikehuduan/feedback_iphone_list190.php",
						params, null);
		
	}
	private void refreshLvData() {
		S.i("id:"+id);
		lv.refresh();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Com_news_id", id));
		params.add(new BasicNameValuePair("Com_num", "20"));
		// An empty Com_minid asks for the newest page instead of the page after a given comment.
		params.add(new BasicNameValuePair("Com_minid", ""));
		ServerRequest
				.sendPostRequestWithParams(
						PingLunActivity.this,
						REFRESH_LV_DATA,
						handler,
						"http://app.mobile-news.example/shoujikehuduan/feedback_iphone_list190.php",
						params, null);
	}
	/**
	 * The back key closes the screen with a slide-right animation and still passes the event to
	 * the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_send:
			// An empty input shows a toast and sends nothing, so the progress dialog is never
			// opened.
			if(et_message.getText().length() < 1){
				Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show();
				return;
			}
			pd.show();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Com_news_id", id));
			// The reply text is the quote markup, if any, followed by the typed text.
			params.add(new BasicNameValuePair("Com_text",quote != null ? quote+et_message.getText().toString() : et_message.getText().toString()));
			params.add(new BasicNameValuePair("Com_comment_id", ""));
			String token = UserModel.sharedInstance(this).getToken();
			// A missing token is sent as an empty string so the parameter is always present.
			token = token == null ? "" : token;
			params.add(new BasicNameValuePair("token", token));
			ServerRequest.sendPostRequestWithParams(this, SEND_MESSAGE, handler,
					"http://app.mobile-news.example/shoujikehuduan/interface_feedback.php", params, null);
			// The bars are switched back right away, before the response arrives.
			fenxiang_item1.setVisibility(View.VISIBLE);
			fenxiang_item2.setVisibility(View.GONE);
			break;
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.iv_pinglun:
			fenxiang_item1.setVisibility(View.GONE);
			fenxiang_item2.setVisibility(View.VISIBLE);
			et_message.requestFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
			// Focusing et_message also triggers onFocusChange, which keeps the input bar visible.
			inputMethodManager.showSoftInput(et_message,InputMethodManager.SHOW_FORCED);
			break;
		}
		
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Keeps the bars in step with focus: the input bar shows only while et_message has focus.
		switch(v.getId()){
		case R.id.et_message:	
			if(!hasFocus){
				fenxiang_item2.setVisibility(View.GONE);
				fenxiang_item1.setVisibility(View.VISIBLE);
			}else{
				fenxiang_item2.setVisibility(View.VISIBLE);
				fenxiang_item1.setVisibility(View.GONE);
			}
			break;
		}
		
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a row while the input bar is open only closes it; with the icon bar showing, the
		// tap starts a quoted reply.
		if(fenxiang_item2.getVisibility() == View.VISIBLE){//点击任一评论内容时
			fenxiang_item1.setVisibility(View.VISIBLE);
			fenxiang_item2.setVisibility(View.GONE);
		}else{
			fenxiang_item1.setVisibility(View.GONE);
			fenxiang_item2.setVisibility(View.VISIBLE);
			
			et_message.requestFocus();
			// The tag is the thread list that getView stored on this row.
			ArrayList<ContentValues> data = (ArrayList<ContentValues>) view.getTag();
			quote = null;
			// Each pass wraps the previous quote inside a new one, so for thread [A, B] the result
			// is [quote user=B …][quote user=A …]textA[/quote]textB[/quote], and the last entry
			// ends up outermost.
			for (ContentValues value : data) {
				StringBuffer sb = new StringBuffer();
				sb.append("[quote user=");
				sb.append(value.getAsString("Com_user"));
				sb.append(" time=");
				sb.append(value.getAsString("Com_news_time"));
				sb.append(" id=");
				sb.append(value.getAsString("Com_id"));
				sb.append("]");
				if (quote != null) {
					sb.append(quote);
				}
				sb.append(value.getAsString("Com_text"));
				sb.append("[/quote]");
				quote = sb.toString();
			}
			
		}
		hide();
	}
	/**
	 * toggleSoftInput flips the keyboard state rather than forcing it closed, and it runs only
	 * while the input method reports active.
	 */
	private void hide() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Binds one lvData thread per row; getItem and getItemId return the position itself.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(PingLunActivity.this);

		@Override
		public int getCount() {
			return lvData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.zennotec_comment_list_item, null);
			}
			LinearLayout container_rl = (LinearLayout)convertView.findViewById(R.id.container_rl);
			TextView tv_user = (TextView) convertView.findViewById(R.id.commentId);
			TextView tv_time = (TextView) convertView.findViewById(R.id.commentTime);
			TextView tv_content = (TextView) convertView.findViewById(R.id.commentInfo);
			// Rows are recycled, so floors added to a reused view for an earlier thread must be
			// removed before building new ones.
			container_rl.removeAllViews();
			
			ArrayList<ContentValues> arrayData = lvData.get(position);
			// The last entry is the row's own comment; the entries before it are drawn as floors
			// by build.
			ContentValues value = arrayData.get(arrayData.size() - 1);
			tv_user.setText(value.getAsString("Com_user"));
			tv_time.setText(value.getAsString("Com_news_time"));
			tv_content.setText(value.getAsString("Com_text"));
			if (arrayData.size() > 1) {
				container_rl.setVisibility(View.VISIBLE);
				build(container_rl, arrayData);
			}else{
				container_rl.setVisibility(View.GONE);
			}
			convertView.setTag(arrayData);
			return convertView;
		}
		
		/**
		 * Draws every entry except the last: up to six are nested, each inside the previous
		 * floor's container_rl, and any further ones are appended flat.
		 */
		private final void build(LinearLayout parentView, ArrayList<ContentValues> values){
			final int size = values.size() - 1;
			LinearLayout parent = parentView;
			// i starts at the highest nested index, at most 5. For 9 entries size is 8, so floors
			// 5 to 0 are nested with index 5 outermost, then floors 6 and 7 are added flat, and
			// entry 8 is the row's own comment.
			int i = size > 5 ? 5 : (size - 1);
			for(; i >= 0; i--){
				LinearLayout louceng = buildFloor(values.get(i), i);
				parent.addView(louceng);
				parent = (LinearLayout) louceng.findViewById(R.id.container_rl);	
				parent.setPadding(4,4,4,4);
				
			}
			// Runs only when more than seven entries exist. These rows are added straight to the
			// outer container, not nested.
			for(int i1 = 6; i1 < size; i1++){
				LinearLayout row = buildFloor(values.get(i1), i1);		
				LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				// The negative top margin pulls each flat row up by 5 pixels against the one
				// above.
				pl.setMargins(0, -5, 0, 0);
				row.setLayoutParams(pl);
				parentView.addView(row);
				
			}
		}
		private final LinearLayout buildFloor(ContentValues value, int index) {

			LinearLayout louceng = (LinearLayout) inflater.inflate(R.layout.zennotec_lou_ceng_item, null);
			TextView tv_name_louceng = (TextView) louceng.findViewById(R.id.tv_name_louceng);
			TextView tv_index_louceng = (TextView) louceng.findViewById(R.id.tv_index_louceng);
			TextView tv_content_louceng = (TextView) louceng.findViewById(R.id.tv_content_louceng);

			tv_name_louceng.setText(value.getAsString("Com_user"));
			tv_content_louceng.setText(value.getAsString("Com_text"));
			// Floor labels are 1-based, so index 0 shows as 1.
			tv_index_louceng.setText(String.valueOf(index + 1));
			return louceng;

		}
	}
	/**
	 * Last Com_minid sent by loadMore. It starts at "-1" so the first real key always differs.
	 */
	private String Com_id = "-1";

}
