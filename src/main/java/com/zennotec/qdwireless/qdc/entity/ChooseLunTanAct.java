/*
 * Lets the user pick a forum board and returns it as the activity result. onCreate requests the
 * board list, and parserMsg turns the reply into two parallel lists: zone groups in parents and
 * their boards in groupedChild at the same index. EXAdapter shows whichever pair of lists it was
 * last given, either the full data or the filtered lists that search builds from the header's text
 * box. Clicking a board sends its ContentValues back under the extra "data" with RESULT_OK.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择论坛的activity，选中的论坛通过result返回
 */
public class ChooseLunTanAct extends ActivityWithBackActionBar implements ExpandableListView.OnChildClickListener
{
	ProgressDialog pd;
	ExpandableListView elv;
	EXAdapter expAdapter;
	/**
	 * Index i holds the boards of the group at index i in parents; search and the adapter rely on
	 * the two lists staying aligned.
	 */
	ArrayList<List<ContentValues>> groupedChild = new ArrayList<List<ContentValues>>();
	List<ContentValues> parents = new ArrayList<ContentValues>();
	EditText et_search;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.qdclub_choose_lun_tan_act_layout);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		
		elv = (ExpandableListView)findViewById(R.id.elv);
		// The search header is added before the adapter is set, as a header view that cannot be
		// selected.
		addHeader();
		expAdapter = new EXAdapter(groupedChild,parents);
		elv.setAdapter(expAdapter);
		elv.setOnChildClickListener(this);
		// The request is tagged 0 and its reply is parsed in parserMsg, which dismisses the dialog
		// either way.
		ServerRequest.sendGetRequest(this, 0, new WeakReference<Handler>(handler), "http://club.example/imobile/newboardlist.php", null);
		pd.show();
	}
	
	protected void addHeader(){
		View header = getLayoutInflater().inflate(R.layout.qdclub_search_header, null);
		et_search = (EditText)header.findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// This runs on every edit, so the list filters as the user types, and clearing the
				// text restores the full data.
				String key = s.toString();
				search(key);
			}
		});
		ImageView iv_search = (ImageView)header.findViewById(R.id.iv_search);
		ImageView iv_clear = (ImageView)header.findViewById(R.id.iv_clear);
		iv_clear.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				et_search.setText("");
			}
		});
		iv_search.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				search(et_search.getText().toString());
			}
		});
		elv.addHeaderView(header,null,false);
	}
	
	private void search(String key){
		Logs.d(key);
		// Filtering is a case-sensitive substring match on each board's title. Groups with no
		// matching board are left out, and group and child are appended together to keep them
		// aligned. For example, key 车 over group A with boards 车友 and 美食 and group B with 旅游
		// yields one group, A, holding only 车友.
		if(key.length()>0){
			// The same two search lists are cleared and refilled on each call; the adapter keeps
			// references to them, so it sees the new contents after notify.
			searchLvData_p.clear();
			searchLvData_c.clear();
			for(int i=0;i<parents.size();i++)
			{
				List<ContentValues> temC = new ArrayList<ContentValues>();
				List<ContentValues> values = groupedChild.get(i);
				for(int j=0;j<values.size();j++){
					ContentValues value = values.get(j);
					if(value.getAsString("title").contains(key)){
						temC.add(value);
					}
				}
				if(temC.size()>0){
					searchLvData_c.add(temC);
					searchLvData_p.add(parents.get(i));
				}
			}
			Logs.d(""+searchLvData_p.size());
			expAdapter.setData(searchLvData_c, searchLvData_p);
			expAdapter.notifyDataSetChanged();
			if(searchLvData_p.size()>0){
				// Only the first matching group is expanded.
				elv.expandGroup(0);
			}
			et_search.requestFocus();
		}
		else{
			expAdapter.setData(groupedChild, parents);
			expAdapter.notifyDataSetChanged();
		}
	}
	ArrayList<List<ContentValues>> searchLvData_c = new ArrayList<List<ContentValues>>();
	List<ContentValues> searchLvData_p = new ArrayList<ContentValues>();
	@Override
	protected void parserMsg(Message msg)
	{
		// Every message is treated as the board list reply, whatever its what value.
		String json = (String)msg.obj;
		try
		{
			JSONArray jarray = new JSONArray(json);
			// Each array element is one zone: its name goes into parents, and its club array,
			// converted to ContentValues, goes into groupedChild at the same index. Any exception,
			// such as a missing key, dismisses the dialog and shows a failure toast.
			for(int i=0;i<jarray.length();i++){
				JSONObject json_item = jarray.getJSONObject(i);
				ContentValues value = new ContentValues();
				value.put("zone", json_item.getString("zone"));
				parents.add(value);
				JSONArray clubs = json_item.getJSONArray("club");
				List<ContentValues> res = JSONParser.convertJSONArrayToList(clubs);
				groupedChild.add(res);
			}
			expAdapter.setData(groupedChild, parents);
			expAdapter.notifyDataSetChanged();
			pd.dismiss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			pd.dismiss();
			Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected String getActTitle()
	{
		return "选择论坛";
	}

	
	/**
	 * The adapter reads through the lists it is given, not copies, so callers must call
	 * notifyDataSetChanged after setData or after changing those lists.
	 */
	class EXAdapter extends BaseExpandableListAdapter{
		public EXAdapter(List<List<ContentValues>> child,List<ContentValues> parents){
			this.child = child;
			this.parentes = parents;
		}
		
		public void setData(List<List<ContentValues>> child,List<ContentValues> parents){
			this.child = child;
			this.parentes = parents;
		}
		
		private List<List<ContentValues>> child;
		private List<ContentValues> parentes;
		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return child.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			// Each board's id field serves as the child id, while hasStableIds returns false.
			return child.get(groupPosition).get(childPosition).getAsLong("id");
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent)
		{
			// Rows are reused when convertView is given, and the right-hand icon is hidden on
			// every child row.
			if(convertView==null){
				convertView = LayoutInflater.from(ChooseLunTanAct.this).inflate(R.layout.qdclub_bbs_di_tu_item, null);
			}
			ContentValues value = child.get(groupPosition).get(childPosition);
			convertView.findViewById(R.id.iv_right).setVisibility(View.GONE);
			ImageView iv = (ImageView)convertView.findViewById(R.id.iv);
			ImageLoader.getInstance().displayImage(value.getAsString("board_icon"), iv
					);
			TextView tv_title =(TextView)convertView.findViewById(R.id.tv_title); 
			TextView tv_content =(TextView)convertView.findViewById(R.id.tv_content);
			
			tv_title.setText(value.getAsString("title"));
			tv_content.setText(value.getAsString("board_describe"));
			
			// The tag carries the row's ContentValues, which onChildClick reads to build the
			// result.
			convertView.setTag(value);
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			return child.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return parentes.get(groupPosition);
		}

		@Override
		public int getGroupCount()
		{
			return parentes.size();
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			if(convertView==null){
				convertView = LayoutInflater.from(ChooseLunTanAct.this).inflate(R.layout.qdclub_community_group_item, null);
			}
			ImageView iv_arrow = (ImageView)convertView.findViewById(R.id.iv_arrow);
			// The arrow turns 90 degrees while the group is expanded and back to 0 when it is
			// collapsed.
			if(isExpanded){
				iv_arrow.setRotation(90);
			}
			else{
				iv_arrow.setRotation(0);
			}
			TextView tv_title =(TextView)convertView.findViewById(R.id.tv_title); 
			tv_title.setText(parentes.get(groupPosition).getAsString("zone"));
			convertView.setTag("groupview"+groupPosition);
			return convertView;
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id)
	{
		// The board is taken from the row's tag set in getChildView rather than looked up by
		// position; returning true marks the click handled.
		ContentValues value = (ContentValues)v.getTag();
		Intent intent = new Intent();
		intent.putExtra("data", value);
		setResult(RESULT_OK, intent);
		finish();
		return true;
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
	}
}
