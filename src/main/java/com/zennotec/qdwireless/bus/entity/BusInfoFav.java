/*
 * Holds one saved favourite: a route, a station on it, the direction, segment ids and a sort
 * position, all kept as strings. Its fields line up with the columns of BUSINFOFAV created in
 * FavDbHelper, with id standing for _id. segmentId2 is the only field with no column there.
 */
package com.zennotec.qdwireless.bus.entity;

public class BusInfoFav {

    private String searchStationSeq;
    private String direct_detail;// 方向信息:由xxx---->xxx

    /**
     * No BUSINFOFAV column corresponds to this second segment id.
     */
    private String segmentId2;

    public String getDirect_detail() {
        return direct_detail;
    }

    public void setDirect_detail(String direct_detail) {
        this.direct_detail = direct_detail;
    }

    public String getSearchStationSeq() {
        return searchStationSeq;
    }

    public void setSearchStationSeq(String searchStationSeq) {
        this.searchStationSeq = searchStationSeq;
    }

    public String getSegmentId2() {
        return segmentId2;
    }

    public void setSegmentId2(String segmentId2) {
        this.segmentId2 = segmentId2;
    }

    private String id;// 收藏记录id
    /**
     * This is kept as text, like the varchar fav_index column, so any ordering done on it as a
     * string puts "10" before "9".
     */
    private String favIndex;// 收藏排序
    private String direct;// 方向
    private String segmentId;
    private String stationId;
    private String stationName;// 站点名称
    private String routeId;
    private String routeName;// 路线名称,exp:1路

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFavIndex() {
        return favIndex;
    }

    public void setFavIndex(String favIndex) {
        this.favIndex = favIndex;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    /**
     * This returns null whatever fields have been set, so a caller must handle a null result.
     */
    public BusInfoFav getSearchInfo() {
        return null;

    }

}
