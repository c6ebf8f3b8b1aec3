/*
 * Plain data holder for one user's unread-notice summary. For each of four message groups (match,
 * bus, sys and notify) it keeps a name, the latest content, a time and an unread count, plus one
 * backlog count. It has no logic of its own: every field is read and written through its own
 * getter and setter pair. Setters store the value exactly as given, with no range or null check.
 */
package com.syvotia.mmtp.view.server.model.response;

public class UnReadNoticeInfo {
    /**
     * Times are kept as strings and never parsed here, so their format is whatever the producer
     * sends; string fields that are never set stay null.
     */
    private String matchMsgTime;
    private String busMsgContent;
    private String sysMsgContent;
    /**
     * userId is a long rather than an int, so ids above 2,147,483,647 still fit.
     */
    private long userId;
    /**
     * Unread counts are primitive ints, so an unset count reads as 0 rather than null, and a
     * missing count cannot be told apart from a real zero.
     */
    private int matchMsgUnreadNum;
    private String busMsgTime;
    private String matchMsgContent;
    /**
     * backlogNum stands apart from the four message groups and, like the unread counts, defaults
     * to 0.
     */
    private int backlogNum;
    private String notifyMsgTime;
    private String busMsgName;
    private String sysMsgName;
    private String sysMsgTime;
    private int busMsgUnreadNum;
    private int sysMsgUnreadNum;
    private String notifyMsgContent;
    private String matchMsgName;
    private int notifyMsgUnreadNum;
    private String notifyMsgName;

    public int getBacklogNum() {
        return backlogNum;
    }

    public void setBacklogNum(int backlogNum) {
        this.backlogNum = backlogNum;
    }

    public int getNotifyMsgUnreadNum() {
        return notifyMsgUnreadNum;
    }

    public void setNotifyMsgUnreadNum(int notifyMsgUnreadNum) {
        this.notifyMsgUnreadNum = notifyMsgUnreadNum;
    }

    public int getMatchMsgUnreadNum() {
        return matchMsgUnreadNum;
    }

    public void setMatchMsgUnreadNum(int matchMsgUnreadNum) {
        this.matchMsgUnreadNum = matchMsgUnreadNum;
    }

    public String getSysMsgContent() {
        return sysMsgContent;
    }

    public void setSysMsgContent(String sysMsgContent) {
        this.sysMsgContent = sysMsgContent;
    }

    public String getNotifyMsgContent() {
        return notifyMsgContent;
    }

    public void setNotifyMsgContent(String notifyMsgContent) {
        this.notifyMsgContent = notifyMsgContent;
    }

    public String getBusMsgContent() {
        return busMsgContent;
    }

    public void setBusMsgContent(String busMsgContent) {
        this.busMsgContent = busMsgContent;
    }

    public String getSysMsgTime() {
        return sysMsgTime;
    }

    public void setSysMsgTime(String sysMsgTime) {
        this.sysMsgTime = sysMsgTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getMatchMsgContent() {
        return matchMsgContent;
    }

    public void setMatchMsgContent(String matchMsgContent) {
        this.matchMsgContent = matchMsgContent;
    }

    public String getNotifyMsgName() {
        return notifyMsgName;
    }

    public void setNotifyMsgName(String notifyMsgName) {
        this.notifyMsgName = notifyMsgName;
    }

    public String getNotifyMsgTime() {
        return notifyMsgTime;
    }

    public void setNotifyMsgTime(String notifyMsgTime) {
        this.notifyMsgTime = notifyMsgTime;
    }

    public String getBusMsgName() {
        return busMsgName;
    }

    public void setBusMsgName(String busMsgName) {
        this.busMsgName = busMsgName;
    }

    public String getSysMsgName() {
        return sysMsgName;
    }

    public void setSysMsgName(String sysMsgName) {
        this.sysMsgName = sysMsgName;
    }

    public String getBusMsgTime() {
        return busMsgTime;
    }

    public void setBusMsgTime(String busMsgTime) {
        this.busMsgTime = busMsgTime;
    }

    public String getMatchMsgName() {
        return matchMsgName;
    }

    public void setMatchMsgName(String matchMsgName) {
        this.matchMsgName = matchMsgName;
    }

    public int getBusMsgUnreadNum() {
        return busMsgUnreadNum;
    }

    public void setBusMsgUnreadNum(int busMsgUnreadNum) {
        this.busMsgUnreadNum = busMsgUnreadNum;
    }

    public String getMatchMsgTime() {
        return matchMsgTime;
    }

    public void setMatchMsgTime(String matchMsgTime) {
        this.matchMsgTime = matchMsgTime;
    }

    /**
     * Each group's unread count has its own getter and nothing sums them. A caller wanting a total
     * must add the match, bus, sys and notify counts itself, e.g. 2 + 0 + 5 + 1 = 8.
     */
    public int getSysMsgUnreadNum() {
        return sysMsgUnreadNum;
    }

    public void setSysMsgUnreadNum(int sysMsgUnreadNum) {
        this.sysMsgUnreadNum = sysMsgUnreadNum;
    }
}
