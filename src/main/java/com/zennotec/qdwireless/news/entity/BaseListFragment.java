/*
 * Abstract list screen that shows rows of ContentValues in a pull-to-refresh list and keeps them
 * in lvData for the subclass's adapter. onCreateView inflates the layout, wires up the adapter and
 * listeners, asks the subclass for first-page data and starts the list's refresh animation. A
 * refresh posts a request with handler as the reply target. Replies are dispatched by msg.what to
 * handleRefreshMessage, which replaces lvData, or to handleLoadMoreMessage, which appends to it.
 * CAN_REQUEST is cleared when a request starts and set again after any handler message, so
 * scrolling to the end starts at most one load-more at a time.
 */
package com.zennotec.qdwireless.news.entity;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;

import java.util.ArrayList;
import java.util.List;

public  abstract class BaseListFragment extends Fragment implements AdapterView.OnItemClickListener,RefreshListView.OnRefreshListener{
	
	/**
	 * Gate for load-more: false while a request is in flight, and true again once handler has
	 * processed a reply.
	 */
	private  boolean CAN_REQUEST=true;
	protected String dataUrl=null;
	protected RefreshListView lv=null;
	protected BaseAdapter lvAdapter;
	protected List<ContentValues> lvData=new ArrayList<ContentValues>();
	protected ImageLoader imageLoader;
	/**
	 * REFRESH and LOAD_MORE are the msg.what values the handler dispatches on; any other value is
	 * ignored but still reopens CAN_REQUEST.
	 */
	protected static final int REFRESH=0;
	protected static final int LOAD_MORE=1;
	protected abstract BaseAdapter getAdapter();
	protected abstract void loadFirstPageData();
	protected abstract List<ContentValues> parserRefreshData(String response);
	protected abstract List<ContentValues> parserLoadMoreData(String response);
	protected  abstract  void loadMoreData();
	public  abstract void loadInitData();
	public String getUrl(){
		return this.dataUrl;
	}
	/**
	 * Changing the url immediately starts a refresh against it.
	 */
	public void setUrl(String url){
		this.dataUrl=url;
		this.refreshLvData();
	}
	
	public BaseListFragment() {
	}
	protected BaseListFragment(String url) {
		this.dataUrl=url;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		imageLoader=ImageLoader.getInstance();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.zennotec_base_list_fragment_layout, container, false);
		this.initView(rootView);
		this.lvAdapter=getAdapter();
		lv.setAdapter(lvAdapter);
		lv.setonRefreshListener(this);
		lv.setOnItemClickListener(this);
		this.loadFirstPageData();
		// Blocks scrollToEnd until the first handler message arrives, so a load-more cannot start
		// during the initial load.
		CAN_REQUEST=false;
		lv.refresh();
		return rootView;
	}
	
	/**
	 * Created with the no-argument constructor, so it delivers messages on the looper of the
	 * thread that builds the fragment.
	 */
	protected Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				handleRefreshMessage(msg);
				break;
			case LOAD_MORE:
				handleLoadMoreMessage(msg);
				break;
			default:
				break;
			}
			
			// Runs after every message, success or failure, so a failed request does not leave
			// load-more blocked.
			CAN_REQUEST=true;
		}
	};
	
	/**Handler接收到Refresh消息执行*/
	protected void handleRefreshMessage(Message msg){
		if(msg.obj!=null){
			List<ContentValues> res=parserRefreshData((String)msg.obj);
			
			// A null or empty parse result leaves the current rows in place, and only the refresh
			// indicator is stopped below.
			if(res!=null&&res.size()>0){
				lvData.clear();
				lvData=new ArrayList<ContentValues>(res);
				/** Drop the first ad item from the list **/
					for(int i = 0;i<lvData.size();i++){
						// Only the first row whose newstype is "ad" is removed, so [news, ad, ad,
						// news] becomes [news, ad, news].
						if(lvData.get(i).getAsString("newstype").equals("ad")){
							Logs.d("ad--"+lvData.get(i).getAsString("newstype"));
							lvData.remove(i);
							break;
						}
					}

				lvAdapter.notifyDataSetChanged();
			}
		}else{
			Toast.makeText(getActivity(), "刷新失败，请重新尝试！", Toast.LENGTH_SHORT).show();
		}
		if(lv!=null){
			lv.onRefreshComplete();
		}
	
	}
	
	
	
	/**Handler接收到LoadMore消息后执行*/
	protected void handleLoadMoreMessage(Message msg){
		if(msg.obj!=null){
			List<ContentValues> res=parserLoadMoreData((String)msg.obj);
			// Parsed rows are appended after the existing ones, and the adapter is notified even
			// when nothing was added.
			if(res!=null)
			for(ContentValues v:res){
			lvData.add(v);	
			}
			lvAdapter.notifyDataSetChanged();
		}else{
			Toast.makeText(getActivity(), "数据加载失败，请重新尝试！", Toast.LENGTH_SHORT).show();
		}
		lv.onRefreshComplete();
	}
	
	protected void initView(View rootView){
		lv=(RefreshListView)rootView.findViewById(R.id.lv);
		View footView=LayoutInflater.from(getActivity()).inflate(R.layout.qdclub_foot_view, null);
		lv.addFooterView(footView);
	}
	
	
	@Override
	public void onRefresh() {
		CAN_REQUEST=false;
		refreshLvData();
	}

	@Override
	public void scrollToEnd() {
		if(CAN_REQUEST){
			// Load-more needs at least one row already shown, so an empty list waits for a
			// refresh.
			if(lvData!=null&&lvData.size()>0){
			CAN_REQUEST=false;
			this.loadMoreData();
			}
			
		}
	}
	
	protected void refreshLvData(){
		if(lv!=null){
			lv.refresh();
		}
		// Request code 0 is the value of REFRESH, and handler is passed as the reply target.
		ServerRequest.sendPostRequest(getActivity(), 0, handler, this.dataUrl);
	}


}
