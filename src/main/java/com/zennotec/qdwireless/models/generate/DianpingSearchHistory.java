package com.zennotec.qdwireless.models.generate;

/**
 * Entity mapped to table DIANPING_SEARCH_HISTORY: a restaurant searched before, per category.
 */
public class DianpingSearchHistory {

    private Long id;
    private String name;
    private String detailid;
    private String type;

    public DianpingSearchHistory() {
    }

    public DianpingSearchHistory(Long id) {
        this.id = id;
    }

    public DianpingSearchHistory(Long id, String name, String detailid, String type) {
        this.id = id;
        this.name = name;
        this.detailid = detailid;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetailid() {
        return detailid;
    }

    public void setDetailid(String detailid) {
        this.detailid = detailid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
