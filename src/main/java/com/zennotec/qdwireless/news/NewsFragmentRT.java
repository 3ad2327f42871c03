/*
 * Feeds a news list and an ad carousel from a JSON page whose "data" array holds the ad list at
 * index 0 and the news rows after it. loadCacheData replays the last cached page through
 * handlePageData. handlePageData appends the rows not seen before, refreshes the carousel, then
 * writes the merged state back as a cache in the same shape, so the next cached load is read the
 * same way.
 */
package com.zennotec.qdwireless.news;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.wq.wq_lib.FileManager;
import com.zennotec.qdwireless.qdc.entity.JSONParser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragmentRT extends NewItemFragment {

	/**
	 * Ids of rows already added, kept for the fragment's whole life, so a row whose id appeared in
	 * any earlier page, cached or fresh, is skipped; if a later page repeats ids 5 and 7, only its
	 * other rows are appended.
	 */
	private HashMap<String, String> ids=new HashMap<String, String>();
	@Override
	protected void loadCacheData() {
        String data=FileManager.readFileFromPrivateDir(getActivity(),url.hashCode()+".json");
        // A missing or empty cache leaves the progress view shown, and a parse failure does the
        // same after logging.
        if(data!=null&&data.length()>0){
            try {
                handlePageData(data,true);
                progressLayout.showProgress(false);
            } catch (Exception e) {
                e.printStackTrace();
                progressLayout.showProgress(true);
            }
        }else{
            progressLayout.showProgress(true);
        }
    }

	@Override
	protected void handlePageData(String data,boolean focus) throws JSONException {
		JSONObject json = new JSONObject(data);
		JSONArray array = json.getJSONArray("data");
		List<ContentValues> newsList = JSONParser.convertJSONArrayToList(array, 1);
		for(int i=0;i<newsList.size();i++){
			String id=newsList.get(i).getAsString("id");
			if(!ids.containsKey(id)){
				ids.put(id, id);
				lvData.add(newsList.get(i));
			}
		}
		lvAdapter.notifyDataSetChanged();
		List<ContentValues> adlist=JSONParser.convertJSONArrayToList(array.getJSONArray(0));
		if(adlist.size()>0){
			// With focus true the carousel contents are replaced; otherwise the new ads are
			// appended after the existing ones.
			if(focus) adData.clear();
			adData.addAll(adlist);
			adAdapter.notifyDataSetChanged();
			// Every ad page is kept alive offscreen, and the title shows the first ad's subject.
			autoScrollViewPager.setOffscreenPageLimit(adData.size());
			tv_AdTitle.setText(adData.get(0).getAsString("subject"));
			autoScrollViewPager.startAutoScroll();
		}
		// The cache stores the raw ad array at index 0 and then every list row as a flat object of
		// string values, so the whole accumulated list is saved, not just this page.
		JSONArray cacheArray=new JSONArray();
		cacheArray.put(array.getJSONArray(0));
		for(int i=0;i<lvData.size();i++){
			ContentValues cont=lvData.get(i);
			JSONObject jo=new JSONObject();
			for(String s:cont.keySet()){
				jo.put(s, cont.getAsString(s));
			}
			cacheArray.put(jo);
		}
		JSONObject jo=new JSONObject();
		jo.put("data", cacheArray);
		cacheData(jo.toString());
	}

	@Override
	protected View.OnClickListener getADListener() {
		return new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				ContentValues contentValues=(ContentValues) arg0.getTag(); 
				// The tag on each ad view is its row; only rows of type pic open the image
				// browser, and other rows do nothing.
				if("pic".equals(contentValues.getAsString("newstype"))){
					Intent intent=new Intent(getActivity(),ImageBrowserAct.class);
					intent.putExtra("id", contentValues.getAsString("id"));
					startActivity(intent);
				}
			}
		};
	}
}
