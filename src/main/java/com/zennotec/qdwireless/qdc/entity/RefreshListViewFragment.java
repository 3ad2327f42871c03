/*
 * Base fragment for a pull-to-refresh list. On attach it reads "url" and "IS_LOAD_DATA" from its
 * arguments. onCreateView inflates the list, wraps lvData in an adapter that forwards item binding
 * to dataItemView, and lets subclasses add headers and footers. It then always shows the
 * refreshing header, and calls onRefresh at once only when IS_LOAD_DATA is true.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zennotec.qdwireless.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshListViewFragment extends SyncDataFragment implements
		RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
	protected String dataUrl = null;
	private boolean IS_LOAD_DATA = false;
	/**
	 * Shared by reference with the adapter; subclasses change it in place and then notify the
	 * adapter.
	 */
	protected List<ContentValues> lvData = new ArrayList<ContentValues>();
	protected RefreshListView lv;
	protected SuperAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getArguments() must be non-null here; a missing IS_LOAD_DATA reads as false.
		dataUrl = getArguments().getString("url");
		IS_LOAD_DATA = getArguments().getBoolean("IS_LOAD_DATA");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		lv = (RefreshListView) inflater.inflate(
				R.layout.qdclub_refresh_list_view, container, false);
		lv.setonRefreshListener(this);
		adapter = new SuperAdapter(getActivity(), getItemView(), lvData) {

			@Override
			public void dataView(View view, ContentValues value) {
				dataItemView(view, value);
			}
		};
		// Subclass headers and footers are added before setAdapter runs.
		addHeader();
		addFooter();
		lv.setAdapter(this.adapter);
		lv.setOnItemClickListener(this);
		lv.showRefreshingHead();
		if (IS_LOAD_DATA)
			onRefresh();
		return lv;
	}

	protected void addFooter() {

	}

	protected void addHeader() {

	}

	/**
	 * Layout id inflated for each row and then passed to dataItemView for binding.
	 */
	protected abstract int getItemView();

	protected abstract void dataItemView(View view, ContentValues value);

}
