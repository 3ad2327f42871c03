/*
 * Holds a yy_id and a yy_name plus a list of Ks entries that starts empty. setLvData replaces the
 * list reference, null included.
 */
package com.zennotec.qdwireless.entity;

import java.util.ArrayList;

public class Hospital {
	private String yy_id;

	public String getYy_id() {
		return yy_id;
	}

	public void setYy_id(String yy_id) {
		this.yy_id = yy_id;
	}

	public String getYy_name() {
		return yy_name;
	}

	public void setYy_name(String yy_name) {
		this.yy_name = yy_name;
	}

	private String yy_name;
	private ArrayList<Ks> lvData = new ArrayList<>();

	public ArrayList<Ks> getLvData() {
		return lvData;
	}

	public void setLvData(ArrayList<Ks> lvData) {
		this.lvData = lvData;
	}
}
