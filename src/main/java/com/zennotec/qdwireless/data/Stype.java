package com.zennotec.qdwireless.data;

//小分类
public class Stype {
	private String id;
	private String name;

	public Stype(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
