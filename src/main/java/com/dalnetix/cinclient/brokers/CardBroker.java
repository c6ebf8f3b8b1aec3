/*
 * Builds card-related CinRequest messages through static factories and routes the answers to a
 * CardBrokerListener. The requests cover fetching one or many cards, editing my card, avatar
 * upload, thumbnail download and delete, search, label update, auto reply, and the lookups under
 * events 119 and 120. Each factory picks a method code (1, 2 or 15) and an event number through
 * getRequest, then attaches headers and sometimes a serialized CinMessage body. The overridden
 * onResponseOk and onRespNotOk branch first on the request's method code and then on its event.
 * They read values back from the original request, such as headers 2, 7 and 21, so the request
 * itself carries what the handlers need and the class keeps no fields of its own.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.obvalin.enterprise.addin.log.Trace;

import java.util.ArrayList;
import java.util.List;

/**
 * Events are matched only inside the branch for the method code the request was built with, so an
 * event sent under a different method code reaches no callback.
 */
public class CardBroker extends BaseBroker {

    /**
     * Sent with method code 15, as is EVENT_TAKE_MANY_CARD, not with method code 1 like most other
     * events here.
     */
    final public static int EVENT_TAKE_CARD = 1;//获取名片根据chatId
    final public static int EVENT_UPDATE_CARD = 8;//更新我的名片信息
    final public static int EVENT_UPLOAD_PORTRAIT_INDEX = 9;//头像再次上传，传相关信息

    final public static int EVENT_SEEK_CARD = 150, EVENT_UPDATA_LABEL = 149;// 按标签搜索和更新标签信息

    /**
     * 0x0a is 10; its response carries the thumbnail as a nested CinMessage that
     * onGetBuddyPortraitResult parses.
     */
    final public static int EVENT_DOWNLOAD_AVATAR_THUMB = 0x0a;
    /**
     * 0x11 is 17; the request built for it carries no headers or body.
     */
    final public static int EVENT_DLETE_AVATAR = 0x11;
    final public static int INNER_EVENT_UPLOAD_AVATAR = 0x7e;
    final public static int INNER_EVENT_DOWNLOAD_AVATAR = 0x7f;
    /**
     * 0x03 is 3; handled in the method-15 branch together with EVENT_TAKE_CARD.
     */
    final public static int EVENT_TAKE_MANY_CARD = 0x03;//获取多个名片根据chatId

    //设置自动回复以及获取自动回复
    final public static int EVENT_AUTO_MESSAGE = 0x5A;//设置自动回复
    /**
     * 0x5b is 91; this and EVENT_AUTO_MESSAGE (90) are sent with method code 2 and are handled
     * only in the method-2 branch.
     */
    final public static int EVENT_GET_AUTO_MESSAGE = 0X5b;

    /**
     * updateCard sends gender only when it is zero or more, so any negative value leaves the field
     * out instead of using one of these codes.
     */
    public static final int GENER_FEMALE = 0;
    public static final int GENER_MALE = 1;
    public static final int GENER_UNKNOWN = 2;

    /**
     * Header ids for the fields inside the card body that updateCard builds, used as keys in that
     * nested CinMessage rather than on the outer request.
     */
    public static final byte HEADER_RCS_ID = 0x40;
    public static final byte HEADER_PHONE_NUMBER = 0x41;
    public static final byte HEADER_RCS_NAME = 0x42;
    public static final byte HEADER_RCS_MOOD = 0x43;
    public static final byte HEADER_RCS_EXPRESSION = 0x44;
    public static final byte HEADER_RCS_GENDER = 0x45;
    public static final byte HEADER_RCS_PORTRAIT_ID = 0x46;

    public static final byte HEADER_RCS_EMAIL = 0x55;//邮箱
    public static final byte HEADER_RCS_MAIL_ADDR = 0x56;//邮政地址
    public static final byte HEADER_RCS_MAIL_CODE = 0x57;//邮政编码
    /**
     * Ids are not declared in numeric order: 0x50 follows the 0x55 to 0x57 run.
     */
    public static final byte HEADER_EXT_SYSID = 0x50;//企业系统号码 string
    public static final byte HEADER_REALNAME = 0x58;//真实姓名 string
    public static final byte HEADER_EXT_SYS_EMAIL = 0x59;//企业系统邮箱 string
    public static final byte HEADER_ACOUNT = 0x60;//账号 string
    public static final byte HEADER_USER_TYPE = 0x61;//用户类型 string
    public static final byte HEADER_USER_LEVEL = 0x62;//用户级别 int64
    public static final byte HEADER_USERNUM = 0x63;//用户编号 string
    public static final byte HEADER_REMARK = 0x64;//buddy自定义备注 string
    public static final byte HEADER_CARD_TYPE = 0x65;//证件类型 string
    public static final byte HEADER_CARD_NUM = 0x66;//证件编码 string
    public static final byte HEADER_ADDRESS = 0x67;//地址 string
    public static final byte HEADER_LABEL = 0x68;//标签地址 string
    public static final byte HEADER_EXT_01 = 0x69;//系统自带名片扩展属性 string
    /**
     * The extension ids jump from 0x69 to 0x70, so 0x6a to 0x6f are not used by this list.
     */
    public static final byte HEADER_EXT_02 = 0x70;//系统自带名片扩展属性 string
    public static final byte HEADER_EXT_03 = 0x71;//系统自带名片扩展属性 string
    public static final byte HEADER_EXT_04 = 0x72;//系统自带名片扩展属性 string
    public static final byte HEADER_EXT_05 = 0x73;//系统自带名片扩展属性 string
    public static final byte HEADER_COMPANY = 0x74;//公司名 string
    public static final byte HEADER_DEPARTMENT_INFO = 0x75;//所属部门 string
    public static final byte HEADER_POSITION = 0x76;//职位 string
    public static final byte HEADER_GEOG_POSINFO = 0x77;//地理位置信息 string
    public static final byte HEADER_MANAGERID_BY_CHATID = 0x78;
    /**
     * The cast is needed because 0x80 (128) is outside the byte range; the stored value is -128.
     */
    public static final byte HEADER_ONLINE_STATUS = (byte) 0x80;

    /**
     * Every operation has a success callback called from onResponseOk and, for most, a failure
     * callback called from onRespNotOk. The broker casts _listener to this type, so a listener
     * that does not implement it causes a ClassCastException on the first response.
     */
    public static interface CardBrokerListener extends BaseBrokerListener {
        void onUploadAvatarResult(boolean isOk, CinTransaction tran, String index);

        /**
         * onGetBuddyPortraitResult fills w with the number from response header 3, uri with the
         * response url, and index with the string from the request body's header 2, which is null
         * when it was not sent.
         */
        void onGetAvatarThumbResult(CinTransaction tran, long chatId, String uri, int w, byte[] data, String index);

        void onDeleteAvatarResult(boolean isOk, CinTransaction tran);

        /**
         * isMyCard is true when the original request carried header 7.
         */
        void onGetCardOk(CinTransaction tran, long chatId, long updateDate, boolean isFriend, byte[] cardData, boolean isMyCard);

        void onGetCardFailed(CinTransaction tran, long chatId);

        /**
         * body is the body of the request as sent, not data from the server; only updateTime comes
         * from the response.
         */
        void onUpdateCardOk(CinTransaction tran, CinBody body, long updateTime);

        void onUpdateCardFailed(CinTransaction tran, String errMsg);

        /**
         * Never receives null; an empty list is passed when the response has no bodies.
         */
        void onGetManyCardOk(CinTransaction tran, List<CinBody> cinBodys);

        void onGetManyCardFailed(CinTransaction tran);

        void onSeekCard(CinTransaction tran);

        void onSeekCardFailed(CinTransaction tran);

        void updataLabel(CinTransaction tran);

        void updataLabelFailed(CinTransaction tran);

        /**
         * Called for event 119, the requests built by takeBusinessesCard.
         */
        void onGetChatIdByBusinessesCard(CinTransaction tran);

        void onGetChatIdByBusinessesCardFailed(CinTransaction tran);

        /**
         * Called for event 120, the requests built by takeChatCard.
         */
        void onGetBusinessesCard(CinTransaction tran);

        void onGetBusinessesCardFailed(CinTransaction tran);

        void setAutoMessageOk(CinTransaction tran);

        void setAutoMessageFailed(CinTransaction tran);

        void getAutoMessageOk(CinTransaction tran);

        void getAutoMessageFailed(CinTransaction tran);
    }


    /**
     * Without header 7, onGetCardOk later reports isMyCard as false.
     */
    public static CinRequest takeCard(long chatid, long updateTime) {
        return takeCard(chatid, updateTime, false);
    }

    public static CinRequest takeCard(long chatid, long updateTime, boolean isMyCard) {
        // Header 2 holds the chat id, which both response handlers read back from the request to
        // say which card arrived or failed; header 21 holds updateTime.
        CinRequest req = getRequest((byte) 15, EVENT_TAKE_CARD);
        addHeader(req, (byte) 2, chatid);
        addHeader(req, (byte) 21, updateTime);
        if (isMyCard) {
            //请求的新的通讯录中的对号头像和大头像的名片
            addHeader(req, (byte) 7, 1L);
        }
        return req;
    }

    /**
     * Delegates with isMyCard false, so no header 7 is added.
     */
    public static CinRequest takeManyCard(List<Long> chatid, long updateTime, long reserved) {
        return takeManyCard(chatid, updateTime, reserved, false);
    }

    public static CinRequest takeManyCard(List<Long> chatid, long updateTime, long reserved, boolean isMyCard) {
        CinRequest req = getRequest((byte) 15, EVENT_TAKE_MANY_CARD);
        // Unlike takeCard, header 2 holds updateTime and header 21 holds reserved. Each chat id
        // becomes its own header 22 in list order, so three ids give three header-22 entries. A
        // null list, or a null element, throws NullPointerException in the loop.
        addHeader(req, (byte) 2, updateTime);
        for (Long id : chatid) {
            addHeader(req, (byte) 22, id.longValue());
        }
        addHeader(req, (byte) 21, reserved);
        if (isMyCard) {
            //请求的新的通讯录中的对号头像和大头像的名片
            addHeader(req, (byte) 7, 1L);
        }
        return req;
    }

    /**
     * Only the supplied fields go into the body: strings are skipped when null, expression and
     * gender when negative, and user_level when zero. Passing null, -1 or 0 leaves a field out,
     * while an empty string is still sent. Headers appear in the body in the order of these
     * checks.
     */
    public static CinRequest updateCard(
            String useNickname, String mood, int expression, int gender,
            String email, String rcsMailAddr, String rcsMailCode, String extSysid, String realname, String extEmail,
            String account, String userType, long user_level, String usernum, String remark, String cardType,
            String cardNum, String address, String ext01, String ext02, String ext03, String ext04, String ext05,
            String company, String dept, String position, String geog_info) {
        CinRequest req = getRequest((byte) 1, EVENT_UPDATE_CARD);
        // The inner message is serialized only at the end, so every header must be added before
        // toBytes is called.
        CinMessage body = new CinMessage((byte) 1);
        // 用户昵称
        if (useNickname != null) {
            addHeader(body, HEADER_RCS_NAME, useNickname);//可以为空字符串
        }
        // 简短签名
        if (mood != null) {
            addHeader(body, HEADER_RCS_MOOD, mood);
        }
        // 表情id
        if (expression >= 0) {
            addHeader(body, HEADER_RCS_EXPRESSION, expression);
        }
        //性别
        if (gender >= 0) {
            addHeader(body, HEADER_RCS_GENDER, gender);
        }
        // RCS-EMAIL
        if (email != null) {
            addHeader(body, HEADER_RCS_EMAIL, email);
        }
        // RCS-MAIL-ADDR
        if (rcsMailAddr != null) {
            addHeader(body, HEADER_RCS_MAIL_ADDR, rcsMailAddr);
        }
        // RCS-MAIL-CODE
        if (rcsMailCode != null) {
            addHeader(body, HEADER_RCS_MAIL_CODE, rcsMailCode);
        }
        // EXT-SYSID
        if (extSysid != null) {
            addHeader(body, HEADER_EXT_SYSID, extSysid);
        }
        //realname
        if (realname != null) {
            addHeader(body, HEADER_REALNAME, realname);
        }
        if (extEmail != null) {
            addHeader(body, HEADER_EXT_SYS_EMAIL, extEmail);
        }
        //账号 string
        if (account != null) {
            addHeader(body, HEADER_ACOUNT, account);
        }
        //用户类型 string
        if (userType != null) {
            addHeader(body, HEADER_USER_TYPE, userType);
        }
        //用户级别 int64
        if (user_level != 0) {
            // A level of 0 cannot be sent because zero is treated as absent, like a null string.
            addHeader(body, HEADER_USER_LEVEL, user_level);
        }
        //用户编号 string
        if (usernum != null) {
            addHeader(body, HEADER_USERNUM, usernum);
        }
        //buddy自定义备注 string
        if (remark != null) {
            addHeader(body, HEADER_REMARK, remark);
        }
        //证件类型 string
        if (cardType != null) {
            addHeader(body, HEADER_CARD_TYPE, cardType);
        }
        //证件编码 string
        if (cardNum != null) {
            addHeader(body, HEADER_CARD_NUM, cardNum);
        }
        //地址 string
        if (address != null) {
            addHeader(body, HEADER_ADDRESS, address);
        }
        //系统自定义名片1 string
        if (ext01 != null) {
            addHeader(body, HEADER_EXT_01, ext01);
        }
        //系统自定义名片2 string
        if (ext02 != null) {
            addHeader(body, HEADER_EXT_02, ext02);
        }
        //系统自定义名片3 string
        if (ext03 != null) {
            addHeader(body, HEADER_EXT_03, ext03);
        }
        //系统自定义名片4 string
        if (ext04 != null) {
            addHeader(body, HEADER_EXT_04, ext04);
        }
        //系统自定义名片5 string
        if (ext05 != null) {
            addHeader(body, HEADER_EXT_05, ext05);
        }
        //公司名 string
        if (company != null) {
            addHeader(body, HEADER_COMPANY, company);
        }
        //所属部门 string
        if (dept != null) {
            addHeader(body, HEADER_DEPARTMENT_INFO, dept);
        }
        //职位 string
        if (position != null) {
            addHeader(body, HEADER_POSITION, position);
        }
        //地理位置信息 string
        if (geog_info != null) {
            addHeader(body, HEADER_GEOG_POSINFO, geog_info);
        }
        // The serialized inner message becomes the request body; onResponseOk hands this same body
        // to onUpdateCardOk.
        req.addBody(body.toBytes());
        return req;
    }

    /**
     * buddyId goes into request header 2 and into header 1 of the nested body. index, when not
     * null, becomes body header 2, which onGetBuddyPortraitResult parses back from the request and
     * passes to the listener.
     */
    public static CinRequest getAvatarThumb(long buddyId, String index) {
        CinRequest req = getRequest((byte) 1, EVENT_DOWNLOAD_AVATAR_THUMB);
        req.addHeader(new CinHeader((byte) 2, buddyId));
        CinMessage body = new CinMessage((byte) 1);
        addHeader(body, (byte) 1, buddyId);
        if (index != null) {
            addHeader(body, (byte) 2, index);
        }
        req.addBody(body.toBytes());
        return req;
    }

    /**
     * index goes in header 22, url in header 21, and the raw data is the body. Both response
     * handlers call onUploadAvatarResult only when header 21 of the request reads back as a
     * non-empty string.
     */
    public static CinRequest uploadAvatar(String url, int index, byte[] data) {
        CinRequest req = getRequest((byte) 1, EVENT_UPLOAD_PORTRAIT_INDEX);
        addHeader(req, (byte) 22, index);
        addHeader(req, (byte) 21, url);
        req.addBody(data);
        return req;
    }

    /**
     * userId is sent in both header 1 and header 2. The label header 32 is added only when the label
     * is neither null nor empty.
     */
    public static CinRequest seekCard(long userId, String seekBill, String s_seek_label) {
        // Method code 1 with event 150; the query text always goes into header 18.
        CinRequest req = getRequest((byte) 1, EVENT_SEEK_CARD);
        addHeader(req, (byte) 1, userId);//chatId
        addHeader(req, (byte) 2, userId);//需要传过来
        addHeader(req, (byte) 18, seekBill);//查询关键字
        if (s_seek_label != null && !s_seek_label.equals("")) {
            addHeader(req, (byte) 32, s_seek_label);//标签信息
        }
        return req;
    }

    /**
     * All headers except 23 are added on every call; remark is added without the null check that
     * guards the label info.
     */
    public static CinRequest updataLabel(long userId, long chatId, long persional_label_version, String label_personal_info, String remark) {
        CinRequest req = getRequest((byte) 1, EVENT_UPDATA_LABEL);
        addHeader(req, (byte) 1, userId);//buddyId
        addHeader(req, (byte) 2, chatId);//chatId
        addHeader(req, (byte) 10, persional_label_version);//标签信息版本号
        if (label_personal_info != null) {
            addHeader(req, (byte) 23, label_personal_info);//标签信息
        }
        addHeader(req, (byte) 18, remark);//自己的签名
        return req;
    }

    /**
     * Only the method code and event identify this request.
     */
    public static CinRequest deleteAvatar() {
        return getRequest((byte) 1, EVENT_DLETE_AVATAR);
    }

    /**
     * Uses the same method and event branching as onResponseOk and calls the failure callback
     * where one exists. A failed thumbnail download calls onGetBuddyPortraitResult with null data,
     * which returns without any callback. Method and event pairs not listed are ignored.
     */
    @Override
    public void onRespNotOk(byte failedType, CinTransaction tran) {
        int event = getEvent(tran);

        switch (tran.request().getMethod()) {
            case 1:
                if (event == EVENT_UPDATE_CARD) {
                    // The error text comes from the transaction through the inherited getErrMsg
                    // and is passed to the listener unchanged.
                    String errMsg = getErrMsg(tran);
                    ((CardBrokerListener) _listener).onUpdateCardFailed(tran, errMsg);
                } else if (event == EVENT_DOWNLOAD_AVATAR_THUMB) {
                    onGetBuddyPortraitResult(tran, null);
                } else if (event == EVENT_UPLOAD_PORTRAIT_INDEX) {
                    CinHeader header = tran.request().getHeader((byte) 21);
                    String uri = header.getString();
                    if (uri != null && !uri.isEmpty()) {
                        ((CardBrokerListener) _listener).onUploadAvatarResult(false, tran, uri);
                    }
                } else if (event == EVENT_DLETE_AVATAR) {
                    ((CardBrokerListener) _listener).onDeleteAvatarResult(false, tran);
                } else if (event == EVENT_SEEK_CARD) {
                    ((CardBrokerListener) _listener).onSeekCardFailed(tran);
                } else if (event == EVENT_UPDATA_LABEL) {
                    ((CardBrokerListener) _listener).updataLabelFailed(tran);
                } else if (event == 119) {
                    ((CardBrokerListener) _listener).onGetChatIdByBusinessesCardFailed(tran);
                } else if (event == 120) {
                    ((CardBrokerListener) _listener).onGetBusinessesCardFailed(tran);
                }
                break;
            case 2:
                if (event == EVENT_AUTO_MESSAGE) {
                    ((CardBrokerListener) _listener).setAutoMessageFailed(tran);
                } else if (event == EVENT_GET_AUTO_MESSAGE) {
                    ((CardBrokerListener) _listener).getAutoMessageFailed(tran);
                }
                break;
            case 15:
                if (event == EVENT_TAKE_CARD) {
                    // Reads the chat id from request header 2, where takeCard placed it.
                    long chatId = getLong(tran.request(), (byte) 2);
                    ((CardBrokerListener) _listener).onGetCardFailed(tran, chatId);
                } else if (event == EVENT_TAKE_MANY_CARD) {
                    ((CardBrokerListener) _listener).onGetManyCardFailed(tran);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseOk(CinTransaction tran, CinResponse resp) {
        int event = getEvent(tran);
        switch (tran.request().getMethod()) {
            case 1:
                if (event == EVENT_UPDATE_CARD) {
                    // updateTime comes from response header 21.
                    long updateTime = getLong(resp, (byte) 21);
                    ((CardBrokerListener) _listener).onUpdateCardOk(tran, tran.request().getBody(), updateTime);
                } else if (event == EVENT_UPLOAD_PORTRAIT_INDEX) {
                    CinHeader header = tran.request().getHeader((byte) 21);
                    String uri = header.getString();
                    if (uri != null && !uri.isEmpty()) {
                        ((CardBrokerListener) _listener).onUploadAvatarResult(true, tran, uri);
                    }
                } else if (event == EVENT_DOWNLOAD_AVATAR_THUMB) {
                    // The response body bytes are the nested thumbnail message that
                    // onGetBuddyPortraitResult parses.
                    onGetBuddyPortraitResult(tran, tran.response().getBody().getValue());
                } else if (event == EVENT_DLETE_AVATAR) {
                    ((CardBrokerListener) _listener).onDeleteAvatarResult(true, tran);
                } else if (event == EVENT_SEEK_CARD) {
                    ((CardBrokerListener) _listener).onSeekCard(tran);
                } else if (event == EVENT_UPDATA_LABEL) {
                    ((CardBrokerListener) _listener).updataLabel(tran);
                } else if (event == 119) {
                    ((CardBrokerListener) _listener).onGetChatIdByBusinessesCard(tran);
                } else if (event == 120) {
                    ((CardBrokerListener) _listener).onGetBusinessesCard(tran);
                }
                break;
            case 2:
                if (event == EVENT_AUTO_MESSAGE) {
                    ((CardBrokerListener) _listener).setAutoMessageOk(tran);
                } else if (event == EVENT_GET_AUTO_MESSAGE) {
                    ((CardBrokerListener) _listener).getAutoMessageOk(tran);
                }
                break;
            case 15:
                if (event == EVENT_TAKE_CARD) {
                    long updateTime = getLong(resp, (byte) 21);
                    long chatId = getLong(tran.request(), (byte) 2);
                    // isFriend is true only when response header 19 equals exactly 1; any other
                    // value gives false.
                    boolean isFriend = getLong(resp, (byte) 19) == 1L;
                    // cardData is null when the response has no body, and the listener then
                    // receives null.
                    byte[] cardData = resp.getBody() != null ? resp.getBody().getValue() : null;
                    if (cardData != null) {
                        Trace.T("takecard value" + cardData);
                    } else {
                        Trace.T("takecard value is null");
                    }

                    boolean isMyCard = false;
                    // Only the presence of header 7 is checked, not its value.
                    if (tran.request().containsHeader((byte) 7)) {
                        isMyCard = true;
                    }
                    ((CardBrokerListener) _listener).onGetCardOk(tran, chatId, updateTime, isFriend, cardData, isMyCard);
                } else if (event == EVENT_TAKE_MANY_CARD) {
                    List<CinBody> bodys = new ArrayList<CinBody>();
                    // Falls back to the empty list so onGetManyCardOk never receives null.
                    bodys = resp.getBodys() != null ? resp.getBodys() : bodys;
                    ((CardBrokerListener) _listener).onGetManyCardOk(tran, bodys);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing when data is null, which is how the failure path reaches it. Otherwise it
     * parses two messages. The request body built by getAvatarThumb gives the optional header-2
     * string. The response body gives headers 1, 2 and 3, and its own body holds the image bytes.
     */
    private void onGetBuddyPortraitResult(CinTransaction tran, byte[] data) {
        if (data != null) {
            CinMessage requestBody = CinMessageReader.parse(tran.request().getBody().getValue());
            CinHeader uriHeader = requestBody.getHeader((byte) 2);
            String uri = uriHeader != null ? uriHeader.getString() : null;
            CinMessage bodyObj = CinMessageReader.parse(data);
            long buddyuId = bodyObj.getHeader((byte) 1).getInt64();
            String url = bodyObj.getHeader((byte) 2).getString();
            // Header 3 is read as 64 bits and narrowed to int, so larger values wrap; for example
            // 4294967297 becomes 1.
            int index = (int) bodyObj.getHeader((byte) 3).getInt64();
            byte[] bin = bodyObj.getBody().getValue();
            ((CardBrokerListener) _listener).onGetAvatarThumbResult(tran, buddyuId, url, index, bin, uri);
        }
    }

    /**
     * Method code 2 with event 90: sessionId goes in header 2, the chat id in header 1 and the
     * reply text in header 18. A null chatid throws NullPointerException when unboxed.
     */
    public static CinMessage setAutoMsg(Long chatid, String sessionId, String auto_responder_info) {
        CinRequest req = getRequest((byte) 2, EVENT_AUTO_MESSAGE);
        addHeader(req, (byte) 2, sessionId);
        addHeader(req, (byte) 1, chatid.longValue());
        addHeader(req, (byte) 18, auto_responder_info);
        return req;
    }

    /**
     * Headers are placed differently from setAutoMsg: sessionId goes in header 18 and the chat id
     * in both header 1 and header 2.
     */
    public static CinMessage getAutoMsg(Long chatid, String sessionId) {
        CinRequest req = getRequest((byte) 2, EVENT_GET_AUTO_MESSAGE);
        addHeader(req, (byte) 18, sessionId);
        addHeader(req, (byte) 1, chatid.longValue());
        addHeader(req, (byte) 2, chatid.longValue());
        return req;
    }

    /**
     * For each phone number, adds a header 2 followed by a header 32 with the same manage value,
     * so two numbers give the order 2, 32, 2, 32. An empty list adds neither header.
     */
    public static CinRequest takeBusinessesCard(List<String> phoneList, String manage) {
        CinRequest req = getRequest((byte) 1, 119L);
        for (int i = 0; i < phoneList.size(); i++) {
            addHeader(req, (byte) 2, phoneList.get(i));
            addHeader(req, (byte) 32, manage);
        }
        return req;
    }

    /**
     * Event 120 with one header 2 per chat id, in list order.
     */
    public static CinRequest takeChatCard(List<Long> chatidList) {
        CinRequest req = getRequest((byte) 1, 120L);
        for (int i = 0; i < chatidList.size(); i++) {
            addHeader(req, (byte) 2, chatidList.get(i).longValue());
        }
        return req;
    }

    /**
     * Gives the same headers as the list form called with a one-element list.
     */
    public static CinRequest takeChatCard(Long chatid) {
        CinRequest req = getRequest((byte) 1, 120L);
        addHeader(req, (byte) 2, chatid.longValue());
        return req;
    }

    /**
     * Gives the same headers as the list form of event 119 called with one entry.
     */
    public static CinRequest takeBusinessesCard(String chatid, String manage) {
        CinRequest req = getRequest((byte) 1, 119L);
        addHeader(req, (byte) 2, chatid);
        addHeader(req, (byte) 32, manage);
        return req;
    }
}
