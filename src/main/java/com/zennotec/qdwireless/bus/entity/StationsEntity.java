/*
 * Carries one bus station record as strings: its route, its place in the route (sequence,
 * segment), name, type and group. UpdateDao.updateStations builds one per element of
 * stations.json, setting every field except station_position and direct, and passes the list to
 * StationsDao for existence checks, deletion and insertion.
 */
package com.zennotec.qdwireless.bus.entity;

public class StationsEntity {
	private String station_position;
	private String groupName;
	private String station_seq;
	private String station_name;
	private String route_name;
	private String segment_id;  //第几段
	private String station_type;
	private String direct;
	/**
	 * route_id and station_id are public, so they can be read or written directly as well as
	 * through their accessors; updateStations sets route_id alone on a throwaway instance to look
	 * up and delete a route's stored stations.
	 */
	public String  route_id;
	public String  station_id;
	
	
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getStation_position() {
		return station_position;
	}
	public void setStation_position(String station_position) {
		this.station_position = station_position;
	}
	public String getStation_type() {
		return station_type;
	}
	public void setStation_type(String station_type) {
		this.station_type = station_type;
	}
	public String getRoute_name() {
		return route_name;
	}
	public void setRoute_name(String route_name) {
		this.route_name = route_name;
	}
	public String getStation_seq() {
		return station_seq;
	}
	public void setStation_seq(String station_seq) {
		this.station_seq = station_seq;
	}
	public String getStation_name() {
		return station_name;
	}
	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}
	public String getSegment_id() {
		return segment_id;
	}
	public void setSegment_id(String segment_id) {
		this.segment_id = segment_id;
	}
	public String getDirect() {
		return direct;
	}
	public void setDirect(String direct) {
		this.direct = direct;
	}
	public String getRoute_id() {
		return route_id;
	}
	public void setRoute_id(String route_id) {
		this.route_id = route_id;
	}
	public String getStation_id() {
		return station_id;
	}
	public void setStation_id(String station_id) {
		this.station_id = station_id;
	}
	
	public Station getStationInfo() {
		return null;
	}

}
