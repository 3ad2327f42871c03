/*
 * Plain holder for one record: string fields stored as given, an image array, a reply count, an
 * expansion flag for the UI and a list of ContentValues replies. None of the setters check their
 * input, and only setReplyList does more than assign.
 */
package com.zennotec.qdwireless.entity;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Arrays;

public class DaoDaoEntity {
	private String id = null;
	private String refer_id = null;
	private String post_id = null;
	private String Com_user = null;
	private String mid = null;
	private String user_sns_id = null;
	private String user_avatar = null;
	private String Com_text = null;
	private String[] imags = null;
	private String created_at = null;
	private String is_delete = null;
	private String label = null;
	/**
	 * Stored on its own; nothing here keeps it in step with the size of replyList.
	 */
	private int reply_num = 0;

	/**
	 * Defaults to collapsed, and only setIsExpand changes it.
	 */
	private boolean isExpand = false;
	/**
	 * Stays null until the first setReplyList call.
	 */
	private ArrayList<ContentValues> replyList;

	public ArrayList<ContentValues> getReplyList() {
		return replyList;
	}

	public void setReplyList(ArrayList<ContentValues> replyList) {
		// The first call keeps the caller's list itself. Later calls copy into that stored list,
		// so a list returned earlier by getReplyList stays current. After the first call the
		// argument must not be null, since addAll reads it.
		if (this.replyList == null) this.replyList = replyList;
		else if (this.replyList != replyList) {
			this.replyList.clear();
			// If the caller passes the stored list itself, it is left as it is, since clear()
			// would empty it before the copy.
			this.replyList.addAll(replyList);
		}
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setIsExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRefer_id() {
		return refer_id;
	}

	public void setRefer_id(String refer_id) {
		this.refer_id = refer_id;
	}

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public String getCom_user() {
		return Com_user;
	}

	public void setCom_user(String com_user) {
		Com_user = com_user;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getUser_sns_id() {
		return user_sns_id;
	}

	public void setUser_sns_id(String user_sns_id) {
		this.user_sns_id = user_sns_id;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getCom_text() {
		return Com_text;
	}

	public void setCom_text(String com_text) {
		Com_text = com_text;
	}

	/**
	 * Returns the stored array itself, so changes made through it show up in this object.
	 */
	public String[] getImags() {
		return imags;
	}

	public void setImags(String[] imags) {
		this.imags = imags;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getReply_num() {
		return reply_num;
	}

	public void setReply_num(int reply_num) {
		this.reply_num = reply_num;
	}

	@Override
	public String toString() {
		// The reply list is printed through its own toString, and prints as null when unset.
		return "DaoDaoEntity{" +
				"id='" + id + '\'' +
				", refer_id='" + refer_id + '\'' +
				", post_id='" + post_id + '\'' +
				", Com_user='" + Com_user + '\'' +
				", mid='" + mid + '\'' +
				", user_sns_id='" + user_sns_id + '\'' +
				", user_avatar='" + user_avatar + '\'' +
				", Com_text='" + Com_text + '\'' +
				", imags=" + Arrays.toString(imags) +
				", created_at='" + created_at + '\'' +
				", is_delete='" + is_delete + '\'' +
				", label='" + label + '\'' +
				", reply_num=" + reply_num +
				", replyList=" + replyList +
				'}';
	}
}
