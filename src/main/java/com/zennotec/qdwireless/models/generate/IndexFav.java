/*
 * Plain data holder for one INDEX_FAV row, filled and read by IndexFavDao through its constructors
 * and accessors. id is a boxed Long, so null means the object has no row yet. After an insert the
 * DAO writes the generated rowid back through setId.
 */
package com.zennotec.qdwireless.models.generate;

/**
 * Entity mapped to table "INDEX_FAV".
 */
public class IndexFav {

    private Long id;
    private String favName;
    private String favImage;
    private String favType;
    private String favIntent;
    private int favIndex;
    private String property;
    private String keyValue;

    /**
     * Leaves favName and favImage null. Their columns are NOT NULL and the DAO binds them without
     * a null check, so both must be set before insert.
     */
    public IndexFav() {
    }

    public IndexFav(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches column positions 0 to 7, which readEntity relies on when it
     * builds an object from a cursor.
     */
    public IndexFav(Long id, String favName, String favImage, String favType, String favIntent, int favIndex, String property, String keyValue) {
        this.id = id;
        this.favName = favName;
        this.favImage = favImage;
        this.favType = favType;
        this.favIntent = favIntent;
        this.favIndex = favIndex;
        this.property = property;
        this.keyValue = keyValue;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFavName() {
        return favName;
    }

    public void setFavName(String favName) {
        this.favName = favName;
    }

    public String getFavImage() {
        return favImage;
    }

    public void setFavImage(String favImage) {
        this.favImage = favImage;
    }

    public String getFavType() {
        return favType;
    }

    public void setFavType(String favType) {
        this.favType = favType;
    }

    public String getFavIntent() {
        return favIntent;
    }

    public void setFavIntent(String favIntent) {
        this.favIntent = favIntent;
    }

    public int getFavIndex() {
        return favIndex;
    }

    public void setFavIndex(int favIndex) {
        this.favIndex = favIndex;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

}
