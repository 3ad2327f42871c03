/*
 * Plain holder for one station on a regular route, with ID set to -1 until assigned.
 */
package com.zennotec.qdwireless.bus.entity;

/**
 * 普通路线的站点基础类
 */

public class Station {
    public int ID = -1;
    public String Item;//站名、路线名
    public String Flag;
    public String StationName; //站名
    public String RouteNo; //路线名
    public String StationDirect;
    public String StationId;
    public String RouteId;
}
