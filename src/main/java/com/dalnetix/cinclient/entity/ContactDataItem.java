/*
 * Represents one labelled contact value: a type code, an optional custom label name and the data
 * text. toMessage encodes it as a CinMessage with the type in header 0x01, the custom name in 0x02
 * and the data as the body, and parseFromMsg reverses this with defaults for missing parts.
 * compareTo orders items for sorting. The nested classes hold the kind and label type codes used
 * by the contact classes.
 */
package com.dalnetix.cinclient.entity;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

public class ContactDataItem implements Comparable<ContactDataItem> {
    /**
     * Public so other code can use the same header types when reading or writing item messages.
     */
    public static final byte BODY_HEADER_TYPE = 0x01;
    public static final byte BODY_HEADER_CUSTOM_NAME = 0x02;

    private int dataType;
    private String dataTypeName;
    private String data;

    public ContactDataItem() {

    }

    /**
     * Builds the item directly from an encoded message by way of parseFromMsg.
     */
    public ContactDataItem(CinMessage msg) {
        parseFromMsg(msg);
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The type header and the body are always written. The custom-name header is written only when
     * dataTypeName is not null.
     */
    public CinMessage toMessage() {
        CinMessage message = new CinMessage((byte) 0x01);
        message.addHeader(new CinHeader(BODY_HEADER_TYPE, this.dataType));

        if (dataTypeName != null)
            message.addHeader(new CinHeader(BODY_HEADER_CUSTOM_NAME, dataTypeName));

        message.addBody(new CinBody(data));
        return message;
    }

    /**
     * Defaults: a missing type header gives TYPE_MOBILE (3), and a missing body gives an empty
     * string. A missing custom-name header leaves dataTypeName unchanged, so an object reused for
     * parsing keeps its earlier name.
     */
    public void parseFromMsg(CinMessage message) {
        if (message.containsHeader(BODY_HEADER_TYPE))
            this.dataType = (int) message.getHeader(BODY_HEADER_TYPE).getInt64();
        else
            this.dataType = ContactDataItem.ContactLabelType.TYPE_MOBILE;

        if (message.containsHeader(BODY_HEADER_CUSTOM_NAME))
            this.dataTypeName = message.getHeader(BODY_HEADER_CUSTOM_NAME).getString();

        if (message.getBody() != null)
            this.data = message.getBody().getString();
        else
            this.data = "";
    }

    /**
     * Order: mobile first, then home, then work, then by data text. Items of the same type are
     * ordered by data text. A null data reaches
     * compareTo and throws.
     */
    @Override
    public int compareTo(ContactDataItem another) {
        // Items of the same type are ordered by their data text alone.
        if (dataType == another.getDataType())
            return data.compareTo(another.getData());

        // Worked example: mobile against work returns -1 here, and home against custom returns -1
        // at the home check below.
        if (dataType == ContactLabelType.TYPE_MOBILE)
            return -1;

        if (another.getDataType() == ContactLabelType.TYPE_MOBILE)
            return 1;

        if (dataType == ContactLabelType.TYPE_HOME)
            return -1;

        if (another.getDataType() == ContactLabelType.TYPE_HOME)
            return 1;

        if (dataType == ContactLabelType.TYPE_WORK)
            return -1;

        if (another.getDataType() == ContactLabelType.TYPE_WORK)
            return 1;

        // Reached when neither type is mobile, home or work. For example, custom (1) against pager
        // (7) compares only the data texts, so the type has no effect on the order.
        return data.compareTo(another.getData());
    }

    /**
     * Kind codes choose which item list a body describes. BaseSyncContact, for example, passes
     * KIND_EMAIL, KIND_COMPANY and KIND_ADDRESS to ContactParseUtil.appendBodys.
     */
    public class ContactItemKind {
        public static final int KIND_UNKNOWN = 0;
        public static final int KIND_PHONE = 1;
        public static final int KIND_EMAIL = 2;
        public static final int KIND_COMPANY = 3;
        public static final int KIND_ADDRESS = 4;
        public static final int KIND_NOTE = 5;
    }

    /**
     * Label type codes stored in dataType. TYPE_MOBILE is the default when a message has no type
     * header, and mobile, home and work are the only types compareTo ranks.
     */
    public static class ContactLabelType {
        public static final int TYPE_CUSTOM = 0x01;
        public static final int TYPE_HOME = 0x02;
        public static final int TYPE_MOBILE = 0x03;
        public static final int TYPE_WORK = 0x04;
        public static final int TYPE_WORK_FAX = 0x05;
        public static final int TYPE_HOME_FAX = 0x06;
        public static final int TYPE_PAGER = 0x07;
        public static final int TYPE_OTHER = 0x08;
        public static final int TYPE_CALL_BACK = 0x09;
        public static final int TYPE_CAR = 0x0a;
        public static final int TYPE_COMPANY_MAIN = 0x0b;
        public static final int TYPE_ISDN = 0x0c;
        public static final int TYPE_MAIN = 0x0d;
        public static final int TYPE_OTHER_FAX = 0x0e;
        public static final int TYPE_RADIO = 0x0f;
        public static final int TYPE_TELEX = 0x10;
        public static final int TYPE_TTY_TDD = 0x11;
        public static final int TYPE_WORK_MOBILE = 0x12;
        public static final int TYPE_WORK_PAGER = 0x13;

        public static final int TYPE_ASSISTANT = 0x14;
        public static final int TYPE_MMS = 0x15;
    }
}
