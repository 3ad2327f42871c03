package com.zennotec.qdwireless.model;

/**
 * A favourite: page title, URL, news id and type.
 */
public class ShoucangTable {

    private Long id;
    private String title;
    private String url;
    private String newsId;
    private String type;

    public ShoucangTable() {
    }

    public ShoucangTable(Long id, String title, String url, String newsId, String type) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.newsId = newsId;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
