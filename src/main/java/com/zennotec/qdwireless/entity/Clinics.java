/*
 * Holds a clinic name and a list of SubClinics. The list starts empty, not null, but setLvData can
 * replace it with any list, including null.
 */
package com.zennotec.qdwireless.entity;

import java.util.ArrayList;

public class Clinics {
	private String cname;

	public String getCname() {
		return cname;
	}

	public ArrayList<SubClinics> getLvData() {
		return lvData;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setLvData(ArrayList<SubClinics> lvData) {
		this.lvData = lvData;
	}

	private ArrayList<SubClinics> lvData = new ArrayList<>();
}
