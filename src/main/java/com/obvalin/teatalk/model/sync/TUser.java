/*
 * Holds one contact's profile and converts it between CinMessage header lists and plain fields,
 * using each header's tag byte to pick the field. Server card bytes come in through the two
 * parseRcsCardFromServer methods. One of them reads the user id from tag 0x40; the other strips a
 * phone prefix instead. seveToFile writes the same card tags back out. A second local layout,
 * written by toMessageForFile and read by parseFromFile, stores the core fields under tags 0x01 to
 * 0x0D and also keeps the cached pinyin strings, the isBlack flag, the contact type and the
 * version. The display name and both pinyin strings are derived lazily through the
 * ContactDisplayable methods.
 */
package com.obvalin.teatalk.model.sync;

import android.text.TextUtils;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.android.api.utils.pinyin.ChineseToPinyinResource;
import com.obvalin.enterprise.addin.log.Trace;

import java.util.ArrayList;
import java.util.List;

/**
 * Every parser assigns only the fields whose tags appear in the message. An instance reused for a
 * second message keeps earlier values for absent tags, and its label list grows with each parse.
 */
public class TUser implements ContactDisplayable {
    private long userId;
    private String phoneNumber;
    /**
     * Cache filled on the first getPinyin call from the display name. It is not refreshed when
     * name or phone number change, so pass null to setPinyin to force a new conversion.
     */
    private String pinyin;
    /**
     * Counterpart of pinyin built from the uppercased display name, cached the same way by
     * getSearchPinyin.
     */
    private String searchPinyin;
    private int gender;
    private int expression;
    private String mood;
    private String portraitCrc;
    private String qrCode;
    private String name;
    private long version;
    private String email;
    private String mailAddr;
    private String mailCode;
    /**
     * Inverted by isDisplay. The local layout stores it as 1 or 0 under tag 0x08.
     */
    private boolean isBlack = false;
    /**
     * One field shared by setType, setContactType, getType and getContactType. Neither card parser
     * sets it; only parseFromFile and the setters do.
     */
    private int contactType;

    private String extSystemId;

    private String realname;
    private String extSystemEmail;
    private String acount;

    private String userType;
    private long userLevel;
    private String usernum;
    private String remark;
    private String cardType;
    private String cardnum;
    private String address;
    /**
     * Each parser adds one entry per 0x68 header, and both serialisers write one 0x68 header per
     * entry, so order and duplicates survive a round trip.
     */
    private List<String> label = new ArrayList<String>();
    private String ext_01;
    private String ext_02;
    private String ext_03;
    private String ext_04;
    private String ext_05;

    private String company;
    private String departmentInfo;
    private String position;
    private String geogPosInfo;
    /**
     * Taken from the first byte of a 0x80 header's raw value, not through getInt64 like the other
     * numeric fields.
     */
    private byte onLineStatus;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getExpression() {
        return expression;
    }

    public void setExpression(int expression) {
        this.expression = expression;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getPortraitCrc() {
        return portraitCrc;
    }

    public void setPortraitCrc(String portraitCrc) {
        this.portraitCrc = portraitCrc;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public boolean isBlack() {
        return isBlack;
    }

    public void setBlack(boolean isBlack) {
        this.isBlack = isBlack;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes the same field as setContactType; getType is the ContactDisplayable getter that reads
     * it back.
     */
    public void setType(int contactType) {
        this.contactType = contactType;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Returns the same field as getEmail; the two setter pairs are interchangeable.
     */
    public String getEMail() {
        return email;
    }

    public String getMailAddr() {
        return mailAddr;
    }

    public String getMailCode() {
        return mailCode;
    }

    public void setEMail(String email) {
        this.email = email;
    }

    public void setMailAddr(String mailAddr) {
        this.mailAddr = mailAddr;
    }

    public void setMailCode(String mailCode) {
        this.mailCode = mailCode;
    }

    /**
     * Display code identifies the portrait by the CRC string, which comes from card tag 0x46 or
     * local tag 0x06.
     */
    @Override
    public String getPortraitId() {
        return this.portraitCrc;
    }

    @Override
    public String getDisplayName() {
        // Falls back from name to phone number to the numeric id, treating null and empty strings
        // alike. With name null, phone "" and userId 1001 the result is "1001". The last branch
        // means the result is never null.
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else if (!TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        } else {
            return String.valueOf(userId);
        }
    }

    @Override
    public String getPinyin() {
        // Only a null cache triggers conversion. An empty string stored earlier skips it and goes
        // straight to the phone fallback below.
        if (pinyin == null) {
            pinyin = ChineseToPinyinResource.getInstance().getPinYin(getDisplayName());
        }
        // When conversion yields nothing the phone number is cached instead. If that is also null,
        // the field stays null and the next call converts again.
        if (TextUtils.isEmpty(pinyin)) {
            pinyin = getPhoneNumber();
        }
        return pinyin;
    }

    @Override
    public String getSearchPinyin() {
        // getDisplayName cannot return null, so only the null cache decides whether conversion
        // runs. The display name is uppercased before it is converted.
        if (searchPinyin == null && getDisplayName() != null) {
            searchPinyin = ChineseToPinyinResource.getInstance().getPinYin(getDisplayName().toUpperCase());
        }
        // Same phone-number fallback as getPinyin, with the same retry on the next call when the
        // phone number is null.
        if (TextUtils.isEmpty(searchPinyin)) {
            searchPinyin = getPhoneNumber();
        }
        return searchPinyin;
    }

    @Override
    public boolean isDisplay() {
        // A contact whose isBlack flag is set is reported as not displayed.
        return !this.isBlack;
    }

    @Override
    public long getContactId() {
        return userId;
    }

    @Override
    public int getType() {
        return contactType;
    }

    /**
     * 将服务端返回的CARD数据解析成内部的用户数据对象
     * 
     * @param cardBytes
     * @param spHead prefix stripped from the phone number when present
     */
    public void parseRcsCardFromServer(byte[] cardBytes, String spHead) {
        // Parses the card bytes and copies each recognised header into its field; unknown tags
        // fall to default and are ignored. This variant never reads tag 0x40, so userId keeps its
        // earlier value. It also leaves qrCode, isBlack, contactType, version and the pinyin
        // caches untouched.
        CinMessage msg = CinMessageReader.parse(cardBytes);
        ArrayList<CinHeader> headerList = msg.getHeaders();

        // Headers are applied in message order, so when a scalar tag repeats, the last one wins.
        for (CinHeader header : headerList) {
            switch (header.getType()) {
                case 0x41:
                    phoneNumber = header.getString();
                    // The prefix is removed only when it starts the number. With spHead "00",
                    // "00123" becomes "123", while "10023" is kept whole. A null spHead skips
                    // stripping.
                    if (null != spHead && 0 == phoneNumber.indexOf(spHead)) {
                        phoneNumber = phoneNumber.substring(spHead.length());
                    }
                    break;
                case 0x42:
                    name = header.getString();
                    break;
                case 0x43:
                    mood = header.getString();
                    break;
                case 0x44:
                    // The 64-bit value is narrowed to int, which keeps only its low 32 bits.
                    expression = (int) header.getInt64();
                    break;
                case 0x45:
                    gender = (int) header.getInt64();
                    break;
                case 0x46:
                    portraitCrc = header.getString();
                    break;
                case 0x50:
                    extSystemId = header.getString();
                    break;
                case 0x58:
                    realname = header.getString();
                    break;
                case 0x59:
                    extSystemEmail = header.getString();
                    break;
                case 0x55:
                    email = header.getString();
                    break;
                case 0x56:
                    mailAddr = header.getString();
                    break;
                case 0x57:
                    mailCode = header.getString();
                    break;
                case 0x60:
                    acount = header.getString();
                    break;
                case 0x61:
                    userType = header.getString();
                    break;
                case 0x62:
                    // userLevel stays a long, so unlike expression and gender it is not narrowed.
                    userLevel = header.getInt64();
                    break;
                case 0x63:
                    usernum = header.getString();
                    break;
                case 0x64:
                    remark = header.getString();
                    break;
                case 0x65:
                    cardType = header.getString();
                    break;
                case 0x66:
                    cardnum = header.getString();
                    break;
                case 0x67:
                    address = header.getString();
                    break;
                case 0x68:
                    // Labels accumulate rather than replace, so parsing twice into one object
                    // repeats them.
                    String tag = header.getString();
                    label.add(tag);
                    break;
                case 0x69:
                    ext_01 = header.getString();
                    break;
                case 0x70:
                    ext_02 = header.getString();
                    break;
                case 0x71:
                    ext_03 = header.getString();
                    break;
                case 0x72:
                    ext_04 = header.getString();
                    break;
                case 0x73:
                    ext_05 = header.getString();
                    break;
                case 0x74:
                    company = header.getString();
                    break;
                case 0x75:
                    departmentInfo = header.getString();
                    break;
                case 0x76:
                    position = header.getString();
                    break;
                case 0x77:
                    geogPosInfo = header.getString();
                    break;
                case (byte) 0x80:
                    // Only the first byte of the raw header value is kept as the online status.
                    onLineStatus = header.getValue()[0];
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 本地sqlite存储用户信息，读取时使用
     */
    public CinMessage toMessageForFile() {
        // Builds the local layout with message type 2, which parseFromFile reads back tag for tag.
        // It writes every field except email, mailAddr and mailCode, which appear only in the card
        // layout.
        CinMessage msg = new CinMessage((byte) 2);
        msg.addHeader(new CinHeader((byte) 0x01, userId));// userId
        msg.addHeader(new CinHeader((byte) 0x02, phoneNumber)); // phoneNumber

        msg.addHeader(new CinHeader((byte) 0x03, gender)); // gender

        msg.addHeader(new CinHeader((byte) 0x04, expression)); // expression

        msg.addHeader(new CinHeader((byte) 0x05, mood)); // mood

        msg.addHeader(new CinHeader((byte) 0x06, portraitCrc)); // portraitCrc

        msg.addHeader(new CinHeader((byte) 0x07, qrCode)); // qrCode

        // The boolean is stored as 1 or 0; parseFromFile treats only 1 as true.
        msg.addHeader(new CinHeader((byte) 0x08, isBlack ? 1L : 0L)); // isBlack

        msg.addHeader(new CinHeader((byte) 0x09, name)); // name

        msg.addHeader(new CinHeader((byte) 0x0A, contactType)); // contactType

        msg.addHeader(new CinHeader((byte) 0x0B, version)); // version

        // The pinyin caches are saved as they stand. After a reload through parseFromFile, the
        // getters return them without converting when they are non-empty.
        msg.addHeader(new CinHeader((byte) 0x0C, pinyin)); // pinyin

        msg.addHeader(new CinHeader((byte) 0x0D, searchPinyin)); // searchPinyin

        // From here on the tags match the card layout, so both formats share the numbering from
        // 0x50 to 0x80.
        msg.addHeader(new CinHeader((byte) 0x50, extSystemId));

        msg.addHeader(new CinHeader((byte) 0x58, realname));
        msg.addHeader(new CinHeader((byte) 0x59, extSystemEmail));
        msg.addHeader(new CinHeader((byte) 0x60, acount));
        msg.addHeader(new CinHeader((byte) 0x61, userType));
        msg.addHeader(new CinHeader((byte) 0x62, userLevel));
        msg.addHeader(new CinHeader((byte) 0x63, usernum));
        msg.addHeader(new CinHeader((byte) 0x64, remark));
        msg.addHeader(new CinHeader((byte) 0x65, cardType));
        msg.addHeader(new CinHeader((byte) 0x66, cardnum));
        msg.addHeader(new CinHeader((byte) 0x67, address));
        // One header per label keeps list order for parseFromFile, which adds them back in the
        // same order.
        for (String item : label) {
            msg.addHeader(new CinHeader((byte) 0x68, item));
        }
        msg.addHeader(new CinHeader((byte) 0x69, ext_01));
        msg.addHeader(new CinHeader((byte) 0x70, ext_02));
        msg.addHeader(new CinHeader((byte) 0x71, ext_03));
        msg.addHeader(new CinHeader((byte) 0x72, ext_04));
        msg.addHeader(new CinHeader((byte) 0x73, ext_05));
        msg.addHeader(new CinHeader((byte) 0x74, company));
        msg.addHeader(new CinHeader((byte) 0x75, departmentInfo));
        msg.addHeader(new CinHeader((byte) 0x76, position));
        msg.addHeader(new CinHeader((byte) 0x77, geogPosInfo));
        msg.addHeader(new CinHeader((byte) 0x80, onLineStatus));

        return msg;
    }

    /**
     * 将服务端返回的CARD数据（含用户ID）解析成内部的用户数据对象
     * 
     * @param cardBytes
     */
    public void parseRcsCardFromServer(byte[] cardBytes) {
        // Variant for cards that carry the user id: tag 0x40 sets userId, and the phone number is
        // stored exactly as received, with no prefix stripping. Like the other card parser, it
        // does not touch qrCode, isBlack, contactType, version or the pinyin caches.
        CinMessage msg = CinMessageReader.parse(cardBytes);
        ArrayList<CinHeader> headerList = msg.getHeaders();
        // The whole parsed message is traced before any of its headers are applied to the fields.
        Trace.T("get card : " + msg.toString());
        for (CinHeader header : headerList) {
            switch (header.getType()) {
                // Of the two card parsers, only this one takes the id from the card itself.
                case 0x40:
                    userId = header.getInt64();
                    break;
                case 0x41:
                    phoneNumber = header.getString();
                    break;
                case 0x42:
                    name = header.getString();
                    break;
                case 0x43:
                    mood = header.getString();
                    break;
                case 0x44:
                    // Narrowed from 64 bits to int, as in the other parsers.
                    expression = (int) header.getInt64();
                    break;
                case 0x45:
                    gender = (int) header.getInt64();
                    break;
                case 0x46:
                    portraitCrc = header.getString();
                    break;
                case 0x50:
                    extSystemId = header.getString();
                    break;
                case 0x58:
                    realname = header.getString();
                    break;
                case 0x59:
                    extSystemEmail = header.getString();
                    break;
                case 0x55:
                    email = header.getString();
                    break;
                case 0x56:
                    mailAddr = header.getString();
                    break;
                case 0x57:
                    mailCode = header.getString();
                    break;
                case 0x60:
                    acount = header.getString();
                    break;
                case 0x61:
                    userType = header.getString();
                    break;
                case 0x62:
                    userLevel = header.getInt64();
                    break;
                case 0x63:
                    usernum = header.getString();
                    break;
                case 0x64:
                    remark = header.getString();
                    break;
                case 0x65:
                    cardType = header.getString();
                    break;
                case 0x66:
                    cardnum = header.getString();
                    break;
                case 0x67:
                    address = header.getString();
                    break;
                case 0x68:
                    // As in the other parsers, labels are added to the existing list, not
                    // replacing it.
                    String tag = header.getString();
                    label.add(tag);
                    break;
                case 0x69:
                    ext_01 = header.getString();
                    break;
                case 0x70:
                    ext_02 = header.getString();
                    break;
                case 0x71:
                    ext_03 = header.getString();
                    break;
                case 0x72:
                    ext_04 = header.getString();
                    break;
                case 0x73:
                    ext_05 = header.getString();
                    break;
                case 0x74:
                    company = header.getString();
                    break;
                case 0x75:
                    departmentInfo = header.getString();
                    break;
                case 0x76:
                    position = header.getString();
                    break;
                case 0x77:
                    geogPosInfo = header.getString();
                    break;
                case (byte) 0x80:
                    // First byte of the raw value only.
                    onLineStatus = header.getValue()[0];
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 将本地数据库存储的CIN格式用户信息解析到TUser对象中
     * 
     * @param msg
     */
    public void parseFromFile(CinMessage msg) {
        // Reads the layout written by toMessageForFile. Tags 0x01 to 0x0D restore the core fields,
        // the isBlack flag, the version and the pinyin caches, and the higher tags reuse the card
        // numbering. Card tags 0x40 to 0x46 and 0x55 to 0x57 are not handled here and fall to
        // default.
        ArrayList<CinHeader> headerList = msg.getHeaders();

        for (CinHeader header : headerList) {
            switch (header.getType()) {
                case (byte) 0x01: // userId
                    userId = header.getInt64();
                    break;
                case (byte) 0x02: // phoneNumber
                    phoneNumber = header.getString();
                    break;
                case (byte) 0x03: // gender
                    gender = (int) header.getInt64();
                    break;
                case (byte) 0x04: // expression
                    expression = (int) header.getInt64();
                    break;
                case (byte) 0x05: // mood
                    mood = header.getString();
                    break;
                case (byte) 0x06: // portraitCrc
                    portraitCrc = header.getString();
                    break;
                case (byte) 0x07: // qrCode
                    qrCode = header.getString();
                    break;
                case (byte) 0x08: // isBlack
                    // Any stored value other than 1 gives false, including 0.
                    isBlack = (header.getInt64() == 1L ? true : false);
                    break;
                case (byte) 0x09: // name
                    name = header.getString();
                    break;
                case (byte) 0x0A: // contactType
                    // Narrowed from 64 bits to int; values written from the int field fit without
                    // loss.
                    contactType = (int) header.getInt64();
                    break;
                case (byte) 0x0B: // version
                    version = header.getInt64();
                    break;
                case (byte) 0x0C: // pinyin
                    // With the cache restored, getPinyin returns this value without converting. If
                    // the value is empty, the phone number replaces it instead.
                    pinyin = header.getString();
                    break;
                case (byte) 0x0D: // searchPinyin
                    searchPinyin = header.getString();
                    break;
                case 0x50:
                    extSystemId = header.getString();
                    break;
                case 0x58:
                    realname = header.getString();
                    break;
                case 0x59:
                    extSystemEmail = header.getString();
                    break;
                case 0x60:
                    acount = header.getString();
                    break;
                case 0x61:
                    userType = header.getString();
                    break;
                case 0x62:
                    userLevel = header.getInt64();
                    break;
                case 0x63:
                    usernum = header.getString();
                    break;
                case 0x64:
                    remark = header.getString();
                    break;
                case 0x65:
                    cardType = header.getString();
                    break;
                case 0x66:
                    cardnum = header.getString();
                    break;
                case 0x67:
                    address = header.getString();
                    break;
                case 0x68:
                    String tag = header.getString();
                    // Appended to the current list, so calling this on an object that already
                    // holds labels adds to them.
                    label.add(tag);
                    break;
                case 0x69:
                    ext_01 = header.getString();
                    break;
                case 0x70:
                    ext_02 = header.getString();
                    break;
                case 0x71:
                    ext_03 = header.getString();
                    break;
                case 0x72:
                    ext_04 = header.getString();
                    break;
                case 0x73:
                    ext_05 = header.getString();
                    break;
                case 0x74:
                    company = header.getString();
                    break;
                case 0x75:
                    departmentInfo = header.getString();
                    break;
                case 0x76:
                    position = header.getString();
                    break;
                case 0x77:
                    geogPosInfo = header.getString();
                    break;
                case (byte) 0x80:
                    // First byte of the raw value only, matching the card parsers.
                    onLineStatus = header.getValue()[0];
                    break;
                default:
                    break;
            }
        }
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExtSystemId() {
        return extSystemId;
    }

    public void setExtSystemId(String extSystemId) {
        this.extSystemId = extSystemId;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAcount() {
        return acount;
    }

    public void setAcount(String acount) {
        this.acount = acount;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public long getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(long userLevel) {
        this.userLevel = userLevel;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<String> getLabel() {
        // Returns the live list, so changes made by the caller show up in the next serialisation.
        return label;
    }

    public void setLabel(List<String> label) {
        // Replaces the list reference. Later parses add into the list passed here, and both
        // serialisers iterate it.
        this.label = label;
    }

    public String getExt_01() {
        return ext_01;
    }

    public void setExt_01(String ext_01) {
        this.ext_01 = ext_01;
    }

    public String getExt_02() {
        return ext_02;
    }

    public void setExt_02(String ext_02) {
        this.ext_02 = ext_02;
    }

    public String getExt_03() {
        return ext_03;
    }

    public void setExt_03(String ext_03) {
        this.ext_03 = ext_03;
    }

    public String getExt_04() {
        return ext_04;
    }

    public void setExt_04(String ext_04) {
        this.ext_04 = ext_04;
    }

    public String getExt_05() {
        return ext_05;
    }

    public void setExt_05(String ext_05) {
        this.ext_05 = ext_05;
    }

    public void setPinyin(String pinyin) {
        // Passing null clears the cache, so the next getPinyin call converts the current display
        // name again.
        this.pinyin = pinyin;
    }

    public void setSearchPinyin(String searchPinyin) {
        // Passing null makes the next getSearchPinyin call convert the uppercased display name
        // again.
        this.searchPinyin = searchPinyin;
    }

    public String getExtSystemEmail() {
        return extSystemEmail;
    }

    public void setExtSystemEmail(String extSystemEmail) {
        this.extSystemEmail = extSystemEmail;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartmentInfo() {
        return departmentInfo;
    }

    public void setDepartmentInfo(String departmentInfo) {
        this.departmentInfo = departmentInfo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getGeogPosInfo() {
        return geogPosInfo;
    }

    public void setGeogPosInfo(String geogPosInfo) {
        this.geogPosInfo = geogPosInfo;
    }

    public void setOnLineStatus(byte onLineStatus) {
        // Written under tag 0x80 by both serialisers and read back from the first value byte by
        // every parser.
        this.onLineStatus = onLineStatus;
    }

    public byte getOnLineStatus() {
        return onLineStatus;
    }

    /**
     * 用户信息保存到 固定sqlite的ROW
     */
    public CinMessage seveToFile() {
        // Builds a type 1 message using the card tag numbers, with 0x40 for the id, matching the
        // tags the one-argument parseRcsCardFromServer reads. qrCode, isBlack, contactType,
        // version and the pinyin caches are not included.
        CinMessage msg = new CinMessage((byte) 1);

        msg.addHeader(new CinHeader((byte) 0x40, userId));
        msg.addHeader(new CinHeader((byte) 0x42, name));
        msg.addHeader(new CinHeader((byte) 0x43, mood));
        msg.addHeader(new CinHeader((byte) 0x44, expression));
        msg.addHeader(new CinHeader((byte) 0x45, gender));
        msg.addHeader(new CinHeader((byte) 0x46, portraitCrc));
        // The phone number comes after the portrait here. Order does not matter to the parsers,
        // which switch on each header's tag.
        msg.addHeader(new CinHeader((byte) 0x41, phoneNumber));
        msg.addHeader(new CinHeader((byte) 0x55, email));
        msg.addHeader(new CinHeader((byte) 0x56, mailAddr));
        msg.addHeader(new CinHeader((byte) 0x57, mailCode));
        msg.addHeader(new CinHeader((byte) 0x57, mailCode));
        msg.addHeader(new CinHeader((byte) 0x50, extSystemId));
        msg.addHeader(new CinHeader((byte) 0x58, realname));
        msg.addHeader(new CinHeader((byte) 0x59, extSystemEmail));
        msg.addHeader(new CinHeader((byte) 0x60, acount));
        msg.addHeader(new CinHeader((byte) 0x61, userType));
        msg.addHeader(new CinHeader((byte) 0x62, userLevel));
        msg.addHeader(new CinHeader((byte) 0x63, usernum));
        msg.addHeader(new CinHeader((byte) 0x64, remark));
        msg.addHeader(new CinHeader((byte) 0x65, cardType));
        msg.addHeader(new CinHeader((byte) 0x66, cardnum));
        msg.addHeader(new CinHeader((byte) 0x67, address));
        // One 0x68 header per label, in list order.
        for (String item : label) {
            msg.addHeader(new CinHeader((byte) 0x68, item));
        }
        msg.addHeader(new CinHeader((byte) 0x69, ext_01));
        msg.addHeader(new CinHeader((byte) 0x70, ext_02));
        msg.addHeader(new CinHeader((byte) 0x71, ext_03));
        msg.addHeader(new CinHeader((byte) 0x72, ext_04));
        msg.addHeader(new CinHeader((byte) 0x73, ext_05));
        msg.addHeader(new CinHeader((byte) 0x74, company));
        msg.addHeader(new CinHeader((byte) 0x75, departmentInfo));
        msg.addHeader(new CinHeader((byte) 0x76, position));
        msg.addHeader(new CinHeader((byte) 0x77, geogPosInfo));
        // Both parsers read this back from the first byte of the header value.
        msg.addHeader(new CinHeader((byte) 0x80, onLineStatus));

        return msg;
    }

}
