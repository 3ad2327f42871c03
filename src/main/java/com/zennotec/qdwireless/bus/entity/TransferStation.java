/*
 * Mutable holder for a transfer: start and end points given as latitude, longitude and name
 * strings.
 */
package com.zennotec.qdwireless.bus.entity;

public class TransferStation {

	public int ID = -1;

	public String startLat ;

	public String startLon ;
	
	public String startName ;

	public String endLat ;

	public String endLon ;
	
	public String endName ;
	
	
	public String ifCollect ;

	public String StationId ;


}
