/*
 * Room entity for one event row keyed on eventId, with place, picture, name, a start and end time
 * and three int codes for state, type and sub-type. Every field is set and read on its own through
 * plain accessors. Room maps the private fields through these accessors and names columns after
 * the fields.
 */
package com.syvotia.mmtp.view.home.model.response;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An exhibition or event.
 */
@Entity
public class Event {
    @PrimaryKey
    private long eventId;
    private String eventCity;
    /**
     * This field and eventType match the filters EventParams sends; what each value means is not
     * defined here.
     */
    private int eventState;
    private int subEventType;
    private String eventProvince;
    private String masterPicture;
    /**
     * Start and end times are kept as text; nothing parses them or checks that the end comes after
     * the start.
     */
    private String eventEndTime;
    private String eventName;
    private String eventStartTime;
    private int eventType;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getEventCity() {
        return eventCity;
    }

    public void setEventCity(String eventCity) {
        this.eventCity = eventCity;
    }

    public int getEventState() {
        return eventState;
    }

    public void setEventState(int eventState) {
        this.eventState = eventState;
    }

    public int getSubEventType() {
        return subEventType;
    }

    public void setSubEventType(int subEventType) {
        this.subEventType = subEventType;
    }

    public String getEventProvince() {
        return eventProvince;
    }

    public void setEventProvince(String eventProvince) {
        this.eventProvince = eventProvince;
    }

    public String getMasterPicture() {
        return masterPicture;
    }

    public void setMasterPicture(String masterPicture) {
        this.masterPicture = masterPicture;
    }

    public String getEventEndTime() {
        return eventEndTime;
    }

    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
