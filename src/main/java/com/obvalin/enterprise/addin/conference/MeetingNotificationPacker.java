/*
 * Joins a meeting creator ID, meeting key and phone number into one colon-separated string and
 * splits such a string back into its fields. Only the parsing constructor fills the array, so the
 * getters need it first.
 */
package com.obvalin.enterprise.addin.conference;

import android.content.Context;

/**
 * Packs and unpacks meeting notifications of the form "creatorId:meetingKey:mobileNum".
 */
public class MeetingNotificationPacker {

    
    String[] mArr;
    /**
     * Splits on every colon, so "12:345:138" gives the fields 12, 345 and 138.
     */
    public MeetingNotificationPacker(String notification) {
        mArr = notification.split(":");
    }
    public MeetingNotificationPacker() {
        
    }
    public static String encMeetingNotification(long userId,long meetingKey,String phoneNumber) {
        return Long.toString(userId, 10) + ":" + Long.toString(meetingKey, 10)  + ":" + phoneNumber;
    }
    
    public long getMeetingCreatorId() {
        return Long.parseLong(mArr[0]);
    }
    public long getMeetingKey() { 
        return Long.parseLong(mArr[1]);
    }
    public String getMeetingMobileNum() { 
        return mArr[2];
    }
    
    
    /**
     * Returns the creator ID as decimal text.
     */
    public String getMeetingCreatorName() {
        return Long.toString(this.getMeetingCreatorId());
    }
    
    public String buildNotificationTips(Context context) {
        // The creator ID and key go right after the resource text with no separator.
        String tips = context.getString(context.getResources().getIdentifier("meeting_notification_tips", "string", context.getPackageName())) + getMeetingCreatorName();
        tips += getMeetingKey();
        return tips;
    }

}
