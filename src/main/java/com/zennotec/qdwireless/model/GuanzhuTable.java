package com.zennotec.qdwireless.model;

/**
 * A followed doctor: hospital, doctor id, name, title, speciality, avatar and department.
 */
public class GuanzhuTable {

    private Long id;
    private String hospitalId;
    private String docId;
    private String docName;
    private String title;
    private String professional;
    private String avatarUrl;
    private String ksName;

    public GuanzhuTable() {
    }

    public GuanzhuTable(Long id, String hospitalId, String docId, String docName, String title, String professional, String avatarUrl, String ksName) {
        this.id = id;
        this.hospitalId = hospitalId;
        this.docId = docId;
        this.docName = docName;
        this.title = title;
        this.professional = professional;
        this.avatarUrl = avatarUrl;
        this.ksName = ksName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getKsName() {
        return ksName;
    }

    public void setKsName(String ksName) {
        this.ksName = ksName;
    }
}
