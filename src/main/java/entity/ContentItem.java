package entity;

/**
 * One service/function entry: the home grid, the service lists and the user menu build it from
 * the same JSON fields (id, name, icon, big_icon, url/link, islogin, isshare/allow_share).
 */
public class ContentItem {

    private int id;
    private String title;
    private String icon;
    private String bigIcon;
    private String url;
    private int status;
    private int needLogin;
    private int allowShare;
    private int groupIndex;
    private String groupName;
    private int tipNum;
    private String updateTime = "";

    public ContentItem(int id, String title, String icon, String bigIcon, String url, int status, int needLogin, int allowShare) {
        this(id, title, icon, bigIcon, url, status, needLogin, allowShare, 0, "");
    }

    public ContentItem(int id, String title, String icon, String bigIcon, String url, int status, int needLogin, int allowShare, int groupIndex, String groupName) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.bigIcon = bigIcon;
        this.url = url;
        this.status = status;
        this.needLogin = needLogin;
        this.allowShare = allowShare;
        this.groupIndex = groupIndex;
        this.groupName = groupName;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public int getAllowShare() {
        return allowShare;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getTipNum() {
        return tipNum;
    }

    public void setTipNum(int tipNum) {
        this.tipNum = tipNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    // Other names the callers use for the same fields.

    public int getSelected() {
        return status;
    }

    public int getType() {
        return status;
    }

    public String getAction() {
        return url;
    }

    public String getImageUrl() {
        return icon;
    }

    public int getLoginRequired() {
        return needLogin;
    }

    public int getBadgeCount() {
        return tipNum;
    }

    // Names of the older home grid (data.FunctionData).

    public String getName() {
        return title;
    }

    public String getBig_icon() {
        return bigIcon;
    }

    public int getIsShare() {
        return allowShare;
    }

    public int getIsLogin() {
        return needLogin;
    }

    public String getUpdate_time() {
        return updateTime;
    }

    public void setUpdate_time(String updateTime) {
        this.updateTime = updateTime;
    }
}
