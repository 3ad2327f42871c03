/*
 * Fills a list view with comment rows, one row per string-keyed map in the given list. getView
 * reuses a recycled row by reading its ViewHolder from the view tag, or inflates the comment item
 * layout and stores a new holder there. It then copies the user name, publish time and content
 * text, and picks a score drawable from the integer score. Finally it either shows the row's
 * images in a grid through DianpingCommentGridViewItemAdapter or hides the grid.
 */
package com.zennotec.qdwireless.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.zennotec.qdwireless.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DianpingCommentListAdapter extends BaseAdapter {

    Context mContext;
    String typeString;
    /**
     * The constructor stores this list by reference. Every map must hold username, pubtime,
     * content and score entries, because getView calls toString on each of them, and the images
     * value is read as a list of strings.
     */
    ArrayList<HashMap<String, Object>> commentArraylist;

    public DianpingCommentListAdapter(Context context,
                                      ArrayList<HashMap<String, Object>> photoList) {
        mContext = context;
        commentArraylist = photoList;
    }

    @Override
    public int getCount() {
        // The count is read from the stored list at each call.
        return commentArraylist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            // A recycled row already carries the holder set at inflation, so its views are not
            // looked up again.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dianping_detail_comment_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.mDianpingUserCommentUser.setText(commentArraylist.get(position).get("username").toString());
        holder.mDianpingUserCommentTime.setText(commentArraylist.get(position).get("pubtime").toString());
        holder.mDianpingUserCommentComment.setText(commentArraylist.get(position).get("content").toString());
        // The score string is parsed as an integer, and a non-numeric value makes Integer.valueOf
        // throw NumberFormatException. Scores map to drawables in steps of five: a score of 23
        // fails the tests up to 20 and matches the 25 branch, giving dp_score_25, while any score
        // of 5 or less, including zero or a negative, gets dp_score_05.
        if (Integer.valueOf(commentArraylist.get(position).get("score").toString()) <= 5) {
            holder.mDianpingUserCommentRate.setImageResource(R.drawable.dp_score_05);
        } else if (Integer.valueOf(commentArraylist.get(position).get("score").toString()) <= 10) {
            holder.mDianpingUserCommentRate.setImageResource(R.drawable.dp_score_10);
        } else if (Integer.valueOf(commentArraylist.get(position).get("score").toString()) <= 15) {
            holder.mDianpingUserCommentRate.setImageResource(R.drawable.dp_score_15);
        } else if (Integer.valueOf(commentArraylist.get(position).get("score").toString()) <= 20) {
            holder.mDianpingUserCommentRate.setImageResource(R.drawable.dp_score_2);
        } else if (Integer.valueOf(commentArraylist.get(position).get("score").toString()) <= 25) {
            holder.mDianpingUserCommentRate.setImageResource(R.drawable.dp_score_25);
        } else if (Integer.valueOf(commentArraylist.get(position).get("score").toString()) <= 30) {
            holder.mDianpingUserCommentRate.setImageResource(R.drawable.dp_score_3);
        } else if (Integer.valueOf(commentArraylist.get(position).get("score").toString()) <= 35) {
            holder.mDianpingUserCommentRate.setImageResource(R.drawable.dp_score_35);
        } else if (Integer.valueOf(commentArraylist.get(position).get("score").toString()) <= 40) {
            holder.mDianpingUserCommentRate.setImageResource(R.drawable.dp_score_4);
        } else if (Integer.valueOf(commentArraylist.get(position).get("score").toString()) <= 45) {
            holder.mDianpingUserCommentRate.setImageResource(R.drawable.dp_score_45);
        } else if (Integer.valueOf(commentArraylist.get(position).get("score").toString()) <= 50) {
            holder.mDianpingUserCommentRate.setImageResource(R.drawable.dp_score_5);
        }

        // The cast assumes the images value is an ArrayList of strings. Each bind sets a new grid
        // adapter, so a recycled row shows this row's images.
        ArrayList<String> imageArrayList = (ArrayList<String>) commentArraylist.get(position).get("images");
        if (BasicUtils.judgeNotNull(imageArrayList)) {
            holder.mDianpingUserCommentGridView.setVisibility(View.VISIBLE);
            holder.mDianpingUserCommentGridView.setAdapter(new DianpingCommentGridViewItemAdapter(mContext, imageArrayList));
        } else {
            holder.mDianpingUserCommentGridView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Keeps a row's five child views so they are found once per inflated row. ButterKnife fills
     * the annotated fields in the constructor.
     */
    static class ViewHolder {
        @InjectView(R.id.dianpingUserCommentUser)
        TextView mDianpingUserCommentUser;
        @InjectView(R.id.dianpingUserCommentTime)
        TextView mDianpingUserCommentTime;
        @InjectView(R.id.dianpingUserCommentRate)
        ImageView mDianpingUserCommentRate;
        @InjectView(R.id.dianpingUserCommentComment)
        TextView mDianpingUserCommentComment;
        @InjectView(R.id.dianpingUserCommentGridView)
        GridView mDianpingUserCommentGridView;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
