package com.zennotec.qdwireless.socialUtils.chat;

/**
 * One message of the bus chat: who wrote it, when, and its text; msgType true for a message
 * that came in, false for one of this user's.
 */
public class ChatMsgEntity {
    private String avatarUrl;
    private String date;
    private String name;
    private String admin;
    private String dtime;
    private String serverTime;
    private String text;
    private String userType;
    private String bdtime;
    private boolean msgType = true;

    public String getAvatarUrl() { return avatarUrl; }

    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getAdmin() { return admin; }

    public void setAdmin(String admin) { this.admin = admin; }

    public String getDtime() { return dtime; }

    public void setDtime(String dtime) { this.dtime = dtime; }

    public String getServerTime() { return serverTime; }

    public void setServerTime(String serverTime) { this.serverTime = serverTime; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public String getUserType() { return userType; }

    public void setUserType(String userType) { this.userType = userType; }

    public String getBdtime() { return bdtime; }

    public void setBdtime(String bdtime) { this.bdtime = bdtime; }

    public boolean getMsgType() { return msgType; }

    public void setMsgType(boolean msgType) { this.msgType = msgType; }
}
