/*
 * Holds one bus route as plain string fields that mirror the columns of the ROUTES table, with a
 * getter and setter for each. RoutesDao fills it from query results and reads it back when
 * inserting, so each field pairs with one column there. Most share the column's name, but
 * segmentId is stored in column segment and sortNum in sort_num.
 */
package com.zennotec.qdwireless.bus.entity;

public class RoutesEntity {
    /**
     * Order key for listings. RoutesDao sorts routes by it and, on insert, keeps only the part
     * before any dot.
     */
    private String sortNum;
    private String line;
    /**
     * RoutesDao neither fills nor reads this field; it skips the table's _id column when mapping
     * rows.
     */
    private String id;
    /**
     * Matched exactly by RoutesDao.getRouteIdFromRouteName. Unlike the other fields RoutesDao
     * reads, it can be null after a read.
     */
    private String route_name;//路线名称
    private String route_index;//路线索引
    /**
     * RoutesDao lookups return only routes whose status is "1".
     */
    private String status;//路线状态
    private String landmark;
    private String line1;//路线走向
    private String line2;//相反路线走向
    private String segmentId;//分段站点路线标识
    private String mainstop;
    private String minorstop;
    private String worktime;//工作时间
    private String worktime1;//工作时间1
    private String len;
    private String buscount;//车辆数量
    private String buscreate;
    private String price;//票价
    private String maxbuscount;
    private String addTime;//时间
    private String routeType;//路线类型
    /**
     * Key RoutesDao uses to find, delete and count routes. After a read it is never null, since a
     * NULL column arrives as the text "null".
     */
    protected String route_id;//路线编号
    private String groupName;

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public String getRoute_index() {
        return route_index;
    }

    public void setRoute_index(String route_index) {
        this.route_index = route_index;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    public String getMainstop() {
        return mainstop;
    }

    public void setMainstop(String mainstop) {
        this.mainstop = mainstop;
    }

    public String getMinorstop() {
        return minorstop;
    }

    public void setMinorstop(String minorstop) {
        this.minorstop = minorstop;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getWorktime1() {
        return worktime1;
    }

    public void setWorktime1(String worktime1) {
        this.worktime1 = worktime1;
    }

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public String getBuscount() {
        return buscount;
    }

    public void setBuscount(String buscount) {
        this.buscount = buscount;
    }

    public String getBuscreate() {
        return buscreate;
    }

    public void setBuscreate(String buscreate) {
        this.buscreate = buscreate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMaxbuscount() {
        return maxbuscount;
    }

    public void setMaxbuscount(String maxbuscount) {
        this.maxbuscount = maxbuscount;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getRoute_id() {
        return route_id;
    }
    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    /**
     * Returns null on every call and reads none of the fields.
     */
    public RoutesEntity getRouteInfo() {
        return null;
    }

}
