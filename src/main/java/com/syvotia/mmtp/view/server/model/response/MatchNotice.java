/*
 * Holder for one match notice row: the message id and the matched item's id, four integer codes,
 * display texts and the creation time. Each field has a setter, and the class has no logic of its
 * own.
 */
package com.syvotia.mmtp.view.server.model.response;

/**
 * A business matched for the user: project (type 1), fund (2) or policy (3).
 */
public class MatchNotice {
    /**
     * Two separate long ids: messageId names this notice, and matchId names the matched item.
     */
    private long messageId;
    private long matchId;
    /**
     * type chooses project, fund or policy as the class comment lists; concreteType, messageType
     * and roleId are further int codes, kept as received.
     */
    private int type;
    private int concreteType;
    private int messageType;
    private int roleId;
    private String name;
    /**
     * The picture is a string, passed as received to whatever displays it.
     */
    private String picture;
    private String place;
    /**
     * The amount is text, so any unit or formatting stays as the server sent it, and nothing here
     * does arithmetic on it.
     */
    private String amount;
    private String managerName;
    private String orgName;
    /**
     * The creation time is also a string, with no parsing or time zone handling in this class.
     */
    private String createTime;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getMatchId() {
        return matchId;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getConcreteType() {
        return concreteType;
    }

    public void setConcreteType(int concreteType) {
        this.concreteType = concreteType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
