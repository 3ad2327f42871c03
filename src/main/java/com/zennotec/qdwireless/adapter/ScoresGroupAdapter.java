package com.zennotec.qdwireless.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

import java.util.ArrayList;

/**
 * Points records grouped by day: group i is dayList[i] ("day"), its rows are childList[i], each a
 * record with its "title" and "scores".
 */
public class ScoresGroupAdapter extends BaseExpandableListAdapter {

    private Context ctx = null;
    private ArrayList<ContentValues> dayList = null;
    private ArrayList<ArrayList<ContentValues>> childList = null;

    public ScoresGroupAdapter(Context ctx, ArrayList<ContentValues> dayList, ArrayList<ArrayList<ContentValues>> childList) {
        this.ctx = ctx;
        this.dayList = dayList;
        this.childList = childList;
    }

    @Override
    public int getGroupCount() {
        return dayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dayList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.scores_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.scores_day)).setText(dayList.get(groupPosition).getAsString("day"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.scores_child_item, parent, false);
        }
        ContentValues record = childList.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.scores_title)).setText(record.getAsString("title"));
        ((TextView) convertView.findViewById(R.id.scores_value)).setText(record.getAsString("scores"));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
