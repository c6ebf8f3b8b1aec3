/*
 * Plain holder for one UI notification: an event type and key, one message or a list of them, an
 * optional Bundle of extras, and a session kind.
 */
package com.obvalin.teatalk.model;

import android.os.Bundle;

import com.dalnetix.cinclient.entity.MessageBase;

import java.util.List;

/**
 * 用于UI通知
 * 
 */
public class NotifyEntity {

    /** DB事件类型 */
    public int notifyType;
    /** 通知key，可能是robotUri或者name */
    public String notifyKey;
    /** message or group */
    public MessageBase message;
    public List<MessageBase> messages;
    public Bundle bundle;
    
    /**
     * SessionEntity.FLAG_NORMAL
     * SessionEntity.FLAG_ROBOT
     * SessionEntity.FLAG_FOLLOW
     */
    public int sessionType;
}
