/*
 * Mutable holder that ties a phone number to a contact id and that contact's version. It is filled
 * through setters and has no validation, so null numbers and zero ids pass through unchanged.
 */
package com.obvalin.teatalk.model.sync;

/**
 * Contact version of one phone number in the phone_version table.
 */
public class PhoneVersionData {
    private String phoneNumber;
    private long contactId;
    private long contactVersion;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setContactVersion(long contactVersion) {
        this.contactVersion = contactVersion;
    }
}
