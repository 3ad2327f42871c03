/*
 * Shows paged search results from a remote search service. Every request is built from a fixed
 * base URL plus all entries of the "data" ContentValues extra. The reply arrives through the
 * inherited handler in parserMsg. Request code 0 asks for the first page and replaces the list;
 * code 1 asks for the next page and appends to it. The header search box rewrites the "query"
 * entry and restarts at page 1. Tapping a row opens NewsDetialAct with board and topic ids taken
 * from the result id.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索结果列表
 */
public class SearchResultAct extends BBSSimpleListActivity {

	EditText et_search;
	/**
	 * Holds every parameter sent with each request; the header changes only its "query" entry.
	 */
	ContentValues searchValue = null;
	/**
	 * Page number starting at 1; onRefresh resets it and scrollToEnd increments it.
	 */
	int pageIndex = 1;
	/**
	 * List size at the last next-page request; -1 when none is pending or a reload started.
	 */
	int requestedSize = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Read before super.onCreate, because addHeader and dataItemView dereference searchValue
		// and would throw if it were still null when they run.
		searchValue = getIntent().getParcelableExtra("data");

		super.onCreate(savedInstanceState);
		rlv.onRefreshComplete();
		// Pull-to-refresh is turned off; a reload happens only through the header's search
		// actions.
		rlv.setRefreshable(false);
		rlv.setFooterDividersEnabled(true);

		// Request code 0 makes parserMsg clear the list before filling it.
		getPageData(pageIndex, 0);
	}

	/**
	 * The requestCode is passed to ServerRequest along with the handler; parserMsg treats a
	 * message whose what is 0 as a first-page reload.
	 */
	private void getPageData(int page, int requestCode) {

		StringBuffer sb = new StringBuffer();
		sb.append("http://search.newsportal.example/test_api/");
		sb.append("?page=" + page);
		sb.append("&site=2");
		sb.append("&range=1");
		sb.append("&sort=1");
		sb.append("&format=1");
		// Each entry, query included, becomes a key=value pair with the value percent-encoded;
		// ServerRequest later turns spaces into %20 and leaves other characters as they are.
		Iterator<Map.Entry<String, Object>> it = searchValue.valueSet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> en = it.next();
			sb.append("&" + en.getKey() + "=" + Uri.encode(String.valueOf(en.getValue())));
		}
		String url = sb.toString();

		// Only a weak reference to the handler is passed, so a pending request does not keep this
		// activity alive.
		ServerRequest.sendGetRequest(SearchResultAct.this, requestCode,
				new WeakReference<>(handler), url, null);
	}

	@Override
	protected void addHeader() {

		View header = LayoutInflater.from(this).inflate(
				R.layout.qdclub_search_header, null);
		et_search = (EditText) header.findViewById(R.id.et_search);
		et_search.setText(searchValue.getAsString("query"));
		et_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if ((actionId == EditorInfo.IME_ACTION_PREVIOUS)
								|| (actionId == EditorInfo.IME_ACTION_NEXT)
								|| (actionId == EditorInfo.IME_ACTION_SEARCH)
								|| (actionId == EditorInfo.IME_ACTION_DONE)
								|| (actionId == EditorInfo.IME_ACTION_GO)
								|| (actionId == EditorInfo.TYPE_CLASS_TEXT)
								|| (actionId == EditorInfo.TYPE_CLASS_NUMBER)
								|| (actionId == EditorInfo.TYPE_CLASS_PHONE)
								|| (actionId == EditorInfo.IME_NULL)) {

							// Only the key-down half triggers the search, so one Enter press runs
							// it once rather than on both down and up.
							if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
								// The new text is stored before onRefresh, so the page-1 request
								// and the highlighting in dataItemView both use it.
								searchValue.put("query",
										et_search.getText().toString());
								onRefresh();
								return true;
							}

						}
						return false;
					}
				});
		ImageView iv_search = (ImageView) header.findViewById(R.id.iv_search);
		ImageView iv_clear = (ImageView) header.findViewById(R.id.iv_clear);

		iv_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears only the field; searchValue keeps the old query until a search is run.
				et_search.setText("");
			}
		});

		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchValue.put("query", et_search.getText().toString());
				onRefresh();
			}
		});

		// The header is added as not selectable, so taps on it do not reach onItemClick.
		rlv.addHeaderView(header, null, false);
	}

	@Override
	protected void parserMsg(Message msg) {
		String obj = (String) msg.obj;
		try {
			JSONObject json = new JSONObject(obj);
			List<ContentValues> res = JSONParser.convertJSONArrayToList(json
					.getJSONArray("items"));
			// A reload clears lvData even when the items array is empty.
			if (msg.what == 0) {
				// 刷新数据
				lvData.clear();
			}
			if (res != null) {
				lvData.addAll(res);
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			if (msg.what == 1) {
				pageIndex--;
				requestedSize = -1;
			}
		}
	}

	@Override
	protected String getActTitle() {
		return "搜索结果";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The tag is the row's ContentValues, set in dataItemView.
		ContentValues value = (ContentValues) view.getTag();
		// The id has the form board_topic; for example "12_345" gives board_id "12" and topic_id
		// "345".
		String[] b_i = value.getAsString("id").split("_");

		value.put("board_id", b_i[0]);
		value.put("topic_id", b_i[1]);
		Intent intent = new Intent(SearchResultAct.this, NewsDetialAct.class);
		intent.putExtra("data", value);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		requestedSize = -1;
		getPageData(pageIndex, 0);
	}

	@Override
	public void scrollToEnd() {

		// The next page is requested only when the list size is a nonzero multiple of 20. For
		// example, 40 rows ask for page 3, while 37 rows mean the last page came back short, so no
		// request is made. A size already requested is not requested again. pageIndex is
		// incremented before the request is sent.
		if (lvData.size() > 0 && lvData.size() % 20 == 0
				&& lvData.size() != requestedSize) {
			requestedSize = lvData.size();
			getPageData(++pageIndex, 1);
		}
	}

	@Override
	protected int getLvItemLayout() {

		return R.layout.qdclub_search_result_item;
	}

	@Override
	protected void dataItemView(View convertView, ContentValues value) {

		TextView tv_bankuai = (TextView) convertView
				.findViewById(R.id.tv_bankuai);
		TextView tv_author = (TextView) convertView
				.findViewById(R.id.tv_author);
		TextView tv = (TextView) convertView.findViewById(R.id.tv);

		// The server marks hits with em tags; they are stripped so the highlight can be applied as
		// a span.
		String title = value.getAsString("title").replace("<em>", "")
				.replace("</em>", "");
		// 标题中高亮显示搜索词
		int searchWordIndexStart = title.indexOf(searchValue.getAsString("query"));
		boolean found = searchWordIndexStart >= 0;
		searchWordIndexStart = found ? searchWordIndexStart : 0;
		int searchWordIndexEnd = !found ? searchWordIndexStart : searchWordIndexStart
				+ searchValue.getAsString("query").length();
		Spannable WordtoSpan = new SpannableString(title);
		WordtoSpan.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.qdclub_qdclub_act_title_bg_color)), searchWordIndexStart,
				searchWordIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(WordtoSpan);
		tv_bankuai.setText(value.getAsString("nodename"));
		tv_author.setText("作者：" + value.getAsString("author"));
		// Stored so onItemClick can recover this row's data.
		convertView.setTag(value);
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
