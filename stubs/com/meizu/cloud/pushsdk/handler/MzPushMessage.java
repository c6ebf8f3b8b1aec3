// Stand-in for the Meizu push SDK's MzPushMessage: a notification message.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private String title;
    private String content;
    private String selfDefineContentString;
    private int notifyId;

    public MzPushMessage(String title, String content, String selfDefineContentString, int notifyId) {
        this.title = title;
        this.content = content;
        this.selfDefineContentString = selfDefineContentString;
        this.notifyId = notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    public int getNotifyId() {
        return notifyId;
    }
}
