/*
 * Carries the result of a check-in as a Wire protobuf message: a success flag under tag 1, a
 * message string under tag 2 and an integer status code under tag 3. It is filled by the copy
 * constructor or by fillTagValue, and equals and hashCode both cover the three fields in that
 * order.
 */
package com.alipay.mobilegeocoding.rpc.checkin.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 用户考勤签到结果protobuf定义
 *
 */
public final class UserCheckInResponsePB extends Message {

    public static final int TAG_MESSAGE = 2;

    public static final int TAG_STATUSCODE = 3;

    public static final int TAG_SUCCESS = 1;

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_STATUSCODE = 0;
    public static final String DEFAULT_MESSAGE = "";

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String message;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer statusCode;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * Copies the three fields by assignment; a null builder leaves them all null, since the
     * DEFAULT_ values are not applied.
     */
    public UserCheckInResponsePB(UserCheckInResponsePB builder) {
        super();
        if (builder == null)
            return;
        this.success = builder.success;
        this.message = builder.message;
        this.statusCode = builder.statusCode;
    }

    public UserCheckInResponsePB() {
        super();
    }

    /**
     * Routes a decoded value to the field whose TAG_ constant matches, ignores other tags and
     * returns this; a value of the wrong boxed type throws ClassCastException.
     */
    public final UserCheckInResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                success = (Boolean) value;
                break;
            case TAG_MESSAGE:
                message = (String) value;
                break;
            case TAG_STATUSCODE:
                statusCode = (Integer) value;
                break;
            default:
                break;
        }
        return this;
    }


    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserCheckInResponsePB)) {
            return false;
        }
        UserCheckInResponsePB other = (UserCheckInResponsePB) o;
        boolean equals = true;
        equals = equals && equals(success, other.success);
        equals = equals && equals(message, other.message);
        equals = equals && equals(statusCode, other.statusCode);
        return equals;
    }

    @Override
    public final int hashCode() {
        // Cached in the inherited hashCode field, 0 meaning not yet computed. For success true,
        // message null and statusCode 0: 37 * 0 + 1231 = 1231, then 1231 * 37 = 45547, then 45547
        // * 37 = 1,685,239.
        int result = hashCode;
        if (result == 0) {
            int hashCode = 0;
            hashCode = 37 * hashCode + (success != null ? success.hashCode() : 0);
            hashCode = 37 * hashCode + (message != null ? message.hashCode() : 0);
            hashCode = 37 * hashCode + (statusCode != null ? statusCode.hashCode() : 0);

            result = hashCode;
            this.hashCode = hashCode;
        }
        return result;
    }
}
