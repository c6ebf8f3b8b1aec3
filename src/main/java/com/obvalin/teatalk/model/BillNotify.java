/*
 * Holds one bill notification: plain header values set one by one, a summary and title as coloured
 * text, a table of detail rows and a list of response actions. The summary, title and lists are
 * created up front and handed out by their getters, so a parser fills them in place rather than
 * replacing them. It is Serializable, and each nested type carries its own serialVersionUID so its
 * serialized form stays stable on its own.
 */
package com.obvalin.teatalk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A bill notification parsed from its JSON body (JsonParserUtil.parserBillNotify).
 */
public class BillNotify implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A piece of text with its colour string, the building block that rows, actions and remarks
     * are made of.
     */
    public static class Content implements Serializable {
        private static final long serialVersionUID = 1L;
        public String text;
        public String color;
    }

    /**
     * An action is coloured text plus the url it points to.
     */
    public static class Action extends Content {
        private static final long serialVersionUID = 1L;
        public String url;
    }

    /** One detail row: the left cell and the cells to its right. */
    public static class ContentPair implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Both the left cell and the list start non-null, so a row can be filled without null
         * checks.
         */
        public Content left = new Content();
        public ArrayList<Content> rights = new ArrayList<Content>();
    }

    public static class Response implements Serializable {
        private static final long serialVersionUID = 1L;
        public Action action = new Action();
        public Content remark = new Content();
    }

    private String encrypt;
    private int version;
    private String msgTitle;
    private String description;
    private int category;
    private int notifyAction;
    private String sendTime;
    private String displayStyle;
    /**
     * Final and created eagerly: getSummary and getTitle return the live objects and callers write
     * into them.
     */
    private final Content summary = new Content();
    private final Content title = new Content();
    private final ArrayList<ContentPair> detail = new ArrayList<ContentPair>();
    private final ArrayList<Response> responses = new ArrayList<Response>();

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setNotifyAction(int notifyAction) {
        this.notifyAction = notifyAction;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setDisplayStyle(String displayStyle) {
        this.displayStyle = displayStyle;
    }

    public Content getSummary() {
        return summary;
    }

    public Content getTitle() {
        return title;
    }

    public ArrayList<ContentPair> getDetail() {
        return detail;
    }

    /**
     * Responses are appended in call order; duplicates are kept.
     */
    public void addResponse(Response response) {
        responses.add(response);
    }
}
