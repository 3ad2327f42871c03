/*
 * Plain data holder for one flight record: ten String fields, each with a getter and setter that
 * store and return the value as given, plus a toString that lists every field by name.
 */
package com.zennotec.qdwireless.qdt.entity;

public class FlightEntity {

	/**
	 * All fields, times included, are raw text with no parsing or validation, and they stay null
	 * until their setter is called.
	 */
	private String num;//航班号

	private String hkgs;//航空公司

	private String mdz;//目的地

	private String tjz;//途径地

	private String jx;//机型

	private String yjqf;//预计起飞

	private String sjqf;//实际起飞

	private String yjdd;//预计到达

	private String zt;//状态

	private String hzl;//候机楼
	
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getHkgs() {
		return hkgs;
	}

	public void setHkgs(String hkgs) {
		this.hkgs = hkgs;
	}

	public String getMdz() {
		return mdz;
	}

	public void setMdz(String mdz) {
		this.mdz = mdz;
	}

	public String getTjz() {
		return tjz;
	}

	public void setTjz(String tjz) {
		this.tjz = tjz;
	}

	public String getJx() {
		return jx;
	}

	public void setJx(String jx) {
		this.jx = jx;
	}

	public String getYjqf() {
		return yjqf;
	}

	public void setYjqf(String yjqf) {
		this.yjqf = yjqf;
	}

	public String getSjqf() {
		return sjqf;
	}

	public void setSjqf(String sjqf) {
		this.sjqf = sjqf;
	}

	public String getYjdd() {
		return yjdd;
	}

	public void setYjdd(String yjdd) {
		this.yjdd = yjdd;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	public String getHzl() {
		return hzl;
	}

	public void setHzl(String hzl) {
		this.hzl = hzl;
	}

	@Override
	public String toString() {
		// Concatenation prints unset fields as "null", e.g. "FlightEntity [num=null, ...]".
		return "FlightEntity [num=" + num + ", hkgs=" + hkgs + ", mdz=" + mdz
				+ ", tjz=" + tjz + ", jx=" + jx + ", yjqf=" + yjqf + ", sjqf="
				+ sjqf + ", yjdd=" + yjdd + ", zt=" + zt + ", hzl=" + hzl + "]";
	}

}
