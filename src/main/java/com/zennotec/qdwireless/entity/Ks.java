package com.zennotec.qdwireless.entity;

/**
 * A hospital's department as the expert picker lists it: its sub_cid and sub_cname.
 */
public class Ks {
	private String sub_cid;
	private String sub_cname;

	public String getSub_cid() {
		return sub_cid;
	}

	public String getSub_cname() {
		return sub_cname;
	}
}
