/*
 * Groups the notices about one moment: the moment's id and picture, the kind of interaction, the
 * time, and a list of InteractNotice entries, each with its sender.
 */
package com.syvotia.mmtp.view.server.model.response;

import java.util.List;

/**
 * The likes or replies on one moment (objectId); type 1 like, 2 reply, 3 comment.
 */
public class InteractNoticeItem {
    private long objectId;
    private String objectImg;
    private int type;
    /**
     * Kept as the server's text; no parsing happens here.
     */
    private String createTime;
    /**
     * The getter returns the stored list itself, so changes made through it show up in this item.
     */
    private List<InteractNotice> notifyInfoVOList;

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public String getObjectImg() {
        return objectImg;
    }

    public void setObjectImg(String objectImg) {
        this.objectImg = objectImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<InteractNotice> getNotifyInfoVOList() {
        return notifyInfoVOList;
    }

    public void setNotifyInfoVOList(List<InteractNotice> notifyInfoVOList) {
        this.notifyInfoVOList = notifyInfoVOList;
    }
}
