package com.zennotec.qdwireless.data;

import java.util.ArrayList;

//大分类
public class Btype {
	private String id;
	private String name;
	private ArrayList<Stype> lvData;

	public Btype(String id, String name, ArrayList<Stype> lvData) {
		this.id = id;
		this.name = name;
		this.lvData = lvData;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Stype> getLvData() {
		return lvData;
	}
}
