package com.wq.db_lib;

/**
 * Entity of table "FAVORITE_TABLE": a tile on the favourites screen (see FavoriteTableDao).
 */
public class FavoriteTable {

    protected Long id;
    protected Integer index;
    protected String iconName;
    protected String title;
    protected String pkgName;
    protected String className;
    protected String dataUri;
    protected Boolean deleteIcon;
    protected Boolean labelMark;
    protected String labelText;
    protected Integer labelTextColor;
    protected Integer labelBGColor;
    protected String data1;
    protected String data2;
    protected String data3;
    protected String data4;

    public FavoriteTable() {
    }

    public FavoriteTable(Long id, Integer index, String iconName, String title, String pkgName, String className, String dataUri, Boolean deleteIcon, Boolean labelMark, String labelText, Integer labelTextColor, Integer labelBGColor, String data1, String data2, String data3, String data4) {
        this.id = id;
        this.index = index;
        this.iconName = iconName;
        this.title = title;
        this.pkgName = pkgName;
        this.className = className;
        this.dataUri = dataUri;
        this.deleteIcon = deleteIcon;
        this.labelMark = labelMark;
        this.labelText = labelText;
        this.labelTextColor = labelTextColor;
        this.labelBGColor = labelBGColor;
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.data4 = data4;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDataUri() {
        return dataUri;
    }

    public void setDataUri(String dataUri) {
        this.dataUri = dataUri;
    }

    public Boolean getDeleteIcon() {
        return deleteIcon;
    }

    public void setDeleteIcon(Boolean deleteIcon) {
        this.deleteIcon = deleteIcon;
    }

    public Boolean getLabelMark() {
        return labelMark;
    }

    public void setLabelMark(Boolean labelMark) {
        this.labelMark = labelMark;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public Integer getLabelTextColor() {
        return labelTextColor;
    }

    public void setLabelTextColor(Integer labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public Integer getLabelBGColor() {
        return labelBGColor;
    }

    public void setLabelBGColor(Integer labelBGColor) {
        this.labelBGColor = labelBGColor;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public String getData3() {
        return data3;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    public String getData4() {
        return data4;
    }

    public void setData4(String data4) {
        this.data4 = data4;
    }
}
