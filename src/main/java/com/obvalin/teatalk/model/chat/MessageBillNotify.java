/*
 * Holds a bill notification as both its raw JSON string and a BillNotify object, set separately
 * with nothing here converting between them. It has no multimedia payload: getMultimedia returns
 * null, setMultimedia discards its input, and getFromID returns null.
 */
package com.obvalin.teatalk.model.chat;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.model.BillNotify;

import java.io.Serializable;

/**
 * 套餐资费短信消息
 */
public class MessageBillNotify extends MessageBase implements Serializable {
    private String json;
    private BillNotify billNotify;
    public String getJson() {
        return json;
    }
    public void setJson(String json) {
        this.json = json;
    }
    public BillNotify getBillNotify() {
        return billNotify;
    }
    public void setBillNotify(BillNotify billNotify) {
        this.billNotify = billNotify;
    }
    @Override
    public String getFromID() {
        return null;
    }
    @Override
    public byte[] getMultimedia() {
        return null;
    }
    @Override
    public void setMultimedia(byte[] multimedia) {

    }



}
