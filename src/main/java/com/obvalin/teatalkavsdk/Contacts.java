/*
 * Wraps the app context's contact manager, self contact and message channel in one instance that
 * callers reach through inst() after initialize() has run. Lookups such as get_contacts and
 * get_contact_detail read local data synchronously. Card fetches, SMS invites and number-by-id
 * queries work asynchronously: each one registers an SDKReceiver for a named broadcast action,
 * sends a CinRequest, and on the matching notification unregisters itself and calls the caller's
 * callback. Profile, blacklist, favourite and label changes build a request and send it without
 * waiting. Avatar upload writes a full JPEG and a thumbnail to disk before passing both paths on.
 */
package com.obvalin.teatalkavsdk;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.CardBroker;
import com.dalnetix.cinclient.brokers.ContactBroker;
import com.dalnetix.cinclient.brokers.PowerBroker;
import com.dalnetix.cinclient.brokers.ServiceBroker;
import com.dalnetix.cinclient.entity.BlackContactEntity;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.android.api.utils.bitmap.BitmapUtils;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.cache.image.ImageDataRCS;
import com.obvalin.teatalk.cache.image.ImageLoaderDelegate;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.core.worker.CardWorker;
import com.obvalin.teatalk.model.sync.TContact;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Contacts {
    /**
     * Creates the shared instance; calling it again replaces the instance, so later inst() calls
     * return the new object.
     */
    protected static void initialize() {
        gContacts = new Contacts();
    }

    /**
     * Returns null until initialize() has run.
     */
    public static Contacts inst() {
        return gContacts;
    }

    public static final int GENDER_FEMALE = 0;
    public static final int GENDER_MALE = 1;
    /**
     * The expression IDs run from 1 to 20, with EXPRESSION_ID_NONE as the highest value;
     * declaration order is not numeric order (TALKTOME is 1, NOUGHTY is 2).
     */
    public static final int EXPRESSION_ID_NOUGHTY = 2;
    public static final int EXPRESSION_ID_BUSY = 3;
    public static final int EXPRESSION_ID_TALKTOME = 1;
    public static final int EXPRESSION_ID_EXCITTING = 4;
    public static final int EXPRESSION_ID_HAPPY = 5;
    public static final int EXPRESSION_ID_SAD = 6;
    public static final int EXPRESSION_ID_POOR = 7;
    public static final int EXPRESSION_ID_BORED = 8;
    public static final int EXPRESSION_ID_CRAZY = 9;
    public static final int EXPRESSION_ID_TIRED = 10;
    public static final int EXPRESSION_ID_ANGRY = 11;
    public static final int EXPRESSION_ID_CRY = 12;
    public static final int EXPRESSION_ID_COMPLACENT = 13;
    public static final int EXPRESSION_ID_SICK = 14;
    public static final int EXPRESSION_ID_SHY = 15;
    public static final int EXPRESSION_ID_TITTER = 16;
    public static final int EXPRESSION_ID_BOO = 17;
    public static final int EXPRESSION_ID_STRUGGLE = 18;
    public static final int EXPRESSION_ID_MISSYOU = 19;
    public static final int EXPRESSION_ID_NONE = 20;
    
    /**
     * Used as both width and height of the avatar thumbnail, which gives createImage a pixel
     * budget of 180 * 180 = 32400.
     */
    private final int PORTRAIT_THUMB_SIZE = 180;
    private final int PORTRAIT_COMPRESS_QUALITY = 80;

    // private constructor should only be called by this class
    private Contacts() {

    }

    /**
     * Static, so the setting is shared by every caller; both build_contact_portrait_token and
     * fetch_contact_portrait pass this flag into ImageDataRCS, so tokens and image loads use the
     * same roundness.
     */
    public static boolean gIsPortraitRound = false;
    public static int gPortraitRoundCorner = 400;

    /**
     * Only affects tokens and image loads created after the call; existing ImageDataRCS objects
     * keep the flag they were built with.
     */
    public static void setPortraitStyle(boolean isRound, int roundCorner) {
        gIsPortraitRound = isRound;
        gPortraitRoundCorner = roundCorner;
    }

    /* 1. 联系人列表 */

    // 本地获取联系人列表，同步调用
    public List<TContact> get_contacts() {
        // Returns the contact manager's list directly; nothing is copied or filtered here.
        return RCSAppContext.getInstance().getContactManager().getShowList();
    }

    // 本地获取可用联系人列表，同步调用
    public List<TContact> get_active_contacts() {
        return RCSAppContext.getInstance().getContactManager().getAllRcsUser();
    }

    /**
     * Normalises a number to a leading '+' so it can be compared with the self number: "123456"
     * becomes "+86123456", "86123" becomes "+86123", "+1234" and short inputs such as "12" are
     * left as they are, and null becomes "".
     */
    private String trimPhoneNumber(String number) {
        if (number == null)
            return "";

        if (number.length() >= 3 && number.charAt(0) != '+') {
            if (number.substring(0, 2).equals("86"))
                number = "+" + number;
            else
                number = "+86" + number;
        }

        return number;
    }

    /**
     * Returns null for a null or empty number. When both sides normalise to the same value, the
     * result is a one-element list holding the self contact. Otherwise the manager is queried with
     * the raw, un-normalised number. A self contact without a mobile number normalises to "",
     * which can never equal the non-empty normalised input.
     */
    public List<TContact> find_contact_by_phone_num(String number) {
        if (number != null && !number.isEmpty()) {

            TContact self = RCSAppContext.getInstance().getSelfContact();
            String myNumber = null;
            if (self != null)
                myNumber = trimPhoneNumber(self.getMobileNum());
            String trimmedNumber = trimPhoneNumber(number);
            if (myNumber != null && trimmedNumber != null
                    && myNumber.equals(trimmedNumber)) {
                ArrayList<TContact> list = new ArrayList<TContact>();
                list.add(self);
                return list;
            }

            return RCSAppContext.getInstance().getContactManager()
                    .getContactsByPhoneNumber(number);
            // 本地根据电话号码，查找联系人，同步调用
        }
        return null;
    }

    /**
     * Deletes only when a contact with this user id is found and its contact id is zero or
     * negative; a user id of 0 returns null from get_contact_detail, so nothing is deleted. The
     * enterprise fallback in get_contact_detail can also supply the contact checked here.
     */
    public void deleteNotonBaseContact(String number,long userId){

        TContact contact = get_contact_detail(userId);
        if (contact != null && contact.getContactId() <= 0) {
            //删除非通讯录好友
            RCSAppContext.getInstance().getContactManager()
                    .deleteContactByUserId(userId, number);
        }
    }

    /**
     * Resolves the number to a local contact and then fetches its card. Returning false means
     * nothing was sent (empty number, no local match, or no match with a user id). Returning true
     * only means the request was sent; the outcome arrives later through result.
     */
    private boolean fetch_contact_detail(String number,
                                         final GetCardResult result) {
        if (number != null && !number.isEmpty()) {
            List<TContact> contacts = RCSAppContext.getInstance()
                    .getContactManager().getContactsByPhoneNumber(number);
            if (contacts != null && !contacts.isEmpty()) {
                TContact contact = null;
                // The loop does not break, so when several contacts share the number, the last one
                // with a non-zero user id is used.
                for (TContact c : contacts) {
                    if (c.getUserId() != 0) {
                        contact = c;
                    }
                }
                if (contact == null) {
                    Trace.F("该号码在服务器不存在");
                    return false;
                }

                // Passes the locally known version together with the user id to
                // CardWorker.takeCard.
                new TakeCardRequest(contact.getUserId(), contact.getVersion()) {
                    public void onCardResult(boolean status, long userId,
                                             boolean changed) {
                        if (status == false)
                            result.onFailed(0);
                        else {
                            TContact contact = null;
                            // The caller's own card is answered from the app context's self
                            // contact rather than from the contact manager.
                            if (RCSAppContext.getInstance().getSelfContact() != null
                                    && RCSAppContext.getInstance()
                                    .getSelfContact().getUserId() == userId) {
                                contact = RCSAppContext.getInstance()
                                        .getSelfContact();
                            } else {
                                // If the contact manager is gone by the time the reply arrives,
                                // this reports failure instead of dereferencing it.
                                if(RCSAppContext.getInstance().getContactManager() == null){
                                    result.onFailed(0);
                                    return;
                                }
                                contact = RCSAppContext.getInstance()
                                        .getContactManager()
                                        .getContactByUserId(userId);
                            }
                            if (contact != null)
                                result.onCard(contact);
                            else
                                result.onFailed(0);
                        }
                    }
                }.request();
                return true;
            } else {
                Trace.F("该号码联系人不存在");
                return false;
            }
        }

        return false;
    }

    /* 2. 联系人详情 */

    // 获取好友详细信息，result 返回结果
    public boolean fetch_contact_detail(TContact contact,
                                        final GetCardResult result) {
        if (contact == null) {
            Trace.F("参数错误");
            return false;
        } else if (contact.getUserId() == 0) {
            Trace.F("ID不存在 " + contact.getDisplayName());
            return false;
        }

        new TakeCardRequest(contact.getUserId(), contact.getVersion()) {
            public void onCardResult(boolean status, long userId,
                                     boolean changed) {
                if (status == false)
                    result.onFailed(0);
                else {
                    TContact contact = null;
                    if (RCSAppContext.getInstance().getSelfContact() != null
                            && RCSAppContext.getInstance().getSelfContact()
                            .getUserId() == userId) {
                        contact = RCSAppContext.getInstance().getSelfContact();
                    } else {
                        contact = RCSAppContext.getInstance()
                                .getContactManager().getContactByUserId(userId);
                    }

                    if (contact == null)
                        result.onFailed(0);
                    else
                        result.onCard(contact);
                }
            }
        }.request();
        return true;
    }

    /**
     * Sends version 0 for the given id. Unlike the other overloads, result may be null here, and
     * each callback is guarded against that.
     */
    public boolean fetch_contact_detail(long userId, final GetCardResult result) {
        Trace.T("userId " + userId);
        if (userId == 0) {
            Trace.F("ID不存在 " + userId);
            return false;
        }

        new TakeCardRequest(userId, 0) {
            public void onCardResult(boolean status, long userId,
                                     boolean changed) {
                if (status == false) {
                    if (result != null)
                        result.onFailed(0);
                } else {
                    TContact contact = null;
                    if (RCSAppContext.getInstance().getSelfContact() != null
                            && RCSAppContext.getInstance().getSelfContact()
                            .getUserId() == userId) {
                        contact = RCSAppContext.getInstance().getSelfContact();
                    } else {
                        if (RCSAppContext.getInstance().getContactManager() != null) {
                            contact = RCSAppContext.getInstance()
                                    .getContactManager()
                                    .getContactByUserId(userId);
                        }
                    }

                    // When neither the self contact nor the manager knows the user, this falls
                    // back to the first entry of the aidl manager's data for that id. If that
                    // fallback finds a contact, it asks the contact manager to refresh that user,
                    // passing a Bundle with a one-element "user_id_list". The fallback contact is
                    // what the callback receives.
                    if (contact == null) {
                        Trace.T("getDataByUserId " + userId);
                        if (RCSAppContext.getInstance().getAidlManager()
                                .getDataByUserId(userId) != null
                                && RCSAppContext.getInstance().getAidlManager()
                                .getDataByUserId(userId).size() > 0) {
                            contact = RCSAppContext.getInstance()
                                    .getAidlManager().getDataByUserId(userId)
                                    .get(0);
                        }
                        ArrayList<Long> userIdList = new ArrayList<Long>();
                        userIdList.add(userId);
                        Bundle bun = new Bundle();
                        bun.putSerializable("user_id_list", userIdList);
                        if (contact != null) {
                            RCSAppContext.getInstance().getContactManager()
                                    .refreshRcsUser(bun);
                        }
                    }
                    if (result != null) {
                        if (contact == null)
                            result.onFailed(0);
                        else
                            result.onCard(contact);
                    }
                }
            }
        }.request();
        return true;
    }

    /**
     * Works like the user-id overload, but the second argument of onCard is the changed flag from
     * TakeCardRequest. That flag is the "status" boolean of a NOTIFY_GET_CARD reply, and false for
     * a no-change reply.
     */
    public boolean fetch_contact_detai_with_online(long userId,
                                                   final GetCardOnlineResult result) {
        if (userId == 0) {
            Trace.F("ID不存在 " + userId);
            return false;
        }

        new TakeCardRequest(userId, 0) {
            public void onCardResult(boolean status, long userId,
                                     boolean changed) {
                if (status == false)
                    result.onFailed(0);
                else {
                    TContact contact = null;
                    if (RCSAppContext.getInstance().getSelfContact() != null
                            && RCSAppContext.getInstance().getSelfContact()
                            .getUserId() == userId) {
                        contact = RCSAppContext.getInstance().getSelfContact();
                    } else {
                        contact = RCSAppContext.getInstance()
                                .getContactManager().getContactByUserId(userId);
                    }

                    if (contact == null)
                        result.onFailed(0);
                    else
                        result.onCard(contact, changed);
                }
            }
        }.request();
        return true;
    }

    // 获取好友详情
    public TContact get_contact_detail(TContact contact) {

        if (contact == null) {
            Trace.F("参数错误");
            return null;
        }

        else if (contact.getUserId() <= 0) {
            if(contact.getMobileNum() != null)
            {
                Trace.F("phone " + contact.getMobileNum());
                return RCSAppContext.getInstance().getContactManager().getContactByPhoneNumber(contact.getMobileNum());
            }
            Trace.F("cid " + contact.getContactId());
            return RCSAppContext.getInstance().getContactManager().getContactByContactId(contact.getContactId());
        }
        
        Trace.F("user-id " + contact.getUserId());
        return RCSAppContext.getInstance().getContactManager().getContactByUserId(contact.getUserId());
    }

    // 获取好友详情
    public TContact get_contact_detail(long userId) {
        if (userId == 0) {
            Trace.F("参数错误");
            return null;
        }
        Trace.F("user-id " + userId);
        TContact contact = RCSAppContext.getInstance().getContactManager()
                .getContactByUserId(userId);
        if (contact == null && SDKProfile.inst().isNewEnterpriseEnabled ()) {
            //查询是否是企业信息
            contact = Enterprize.inst.getEmployerById(userId);
        }

        return contact;
    }

    // 获取好友详情，有则返回无则null
    public TContact get_contact_detail_by_phone(String phoneNo) {
        if (phoneNo.equals("")) {
            Trace.F("参数错误");
            return null;
        }
        Trace.F("phoneNo " + phoneNo);
        return RCSAppContext.getInstance().getContactManager()
                .getContactByPhoneNumber(phoneNo);
    }

    /* 3. 联系人头像 */

    // 生成联系人头像的缓存键
    public String build_contact_portrait_token(TContact contact) {
        if (contact == null) {
            Trace.F("参数错误");
            return "";
        }
        long userId = contact.getUserId();
        String crc = contact.getPortraitCrc();

        return new ImageDataRCS(userId, crc, null, 0, false, gIsPortraitRound)
                .getCacheKey();
    }

    // 获取好友的头像，结果回调到delegate
    public void fetch_contact_portrait(TContact contact, int thumbSize,
                                       ImageLoaderDelegate delegate) {
        if (contact == null) {
            Trace.F("参数错误");
            return;
        }
        if (RCSAppContext.getInstance() == null
                || RCSAppContext.getInstance().imageCache == null)
            return;
        long userId = contact.getUserId();
        String crc = contact.getPortraitCrc();
        ImageDataRCS data = new ImageDataRCS(userId, crc, delegate, thumbSize,
                false, gIsPortraitRound);
        RCSAppContext.getInstance().imageCache.loadImage(data);
    }

    /* 3. 个人信息 */

    // 获取自己的个人名片信息
    public TContact get_personal_card() {
        return RCSAppContext.getInstance().getSelfContact();
    }

    // 上传头像
    public boolean upload_avatar(Uri uri) {
        if (uri == null) {
            Trace.F("参数错误");
            return false;
        }

        Bitmap bitmap = BitmapUtils.getImageDataByUri(RCSAppContext
                .getInstance().getContext(), uri);
        if (bitmap == null) {
            Trace.F("路径错误 " + uri.toString());
            return false;
        }

        // The same UUID names both the full image and the thumbnail; the last argument of
        // getAvatarFullFileName selects the thumbnail path.
        String uuid = CinHelper.getHexUUID();

        String picPath = DirectoryBuilder.getAvatarFullFileName(
                RCSAppContext.getInstance().getSelfContact().getUserId(), uuid,
                false);
        File file = new File(picPath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
                out.flush();
                out.close();
            }
            // The decoded bitmap is recycled here, which is why the thumbnail below is rebuilt
            // from the file just written instead of from this bitmap.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        String picPathThumb = DirectoryBuilder.getAvatarFullFileName(
                RCSAppContext.getInstance().getSelfContact().getUserId(), uuid,
                true);
        // The local file path is turned into a Uri so that createThumbImage can read it back
        // through BitmapUtils.
        if (!createThumbImage(Uri.parse(picPath), picPathThumb)) {
            Trace.F("创建thumb错误 " + picPathThumb);
            return false;
        }

        Trace.F("send request");

        RCSAppContext.getInstance().getAidlManager()
                .uploadAvatar(uuid, picPath, picPathThumb);

        return true;
    }

    // 可设置的条目有昵称和签名,nickname 昵称,signature 签名,gender 性别
    public void upload_personal_data(String nickname, String signature,
                                     int gender, int online_status) {
        Trace.F(nickname + " " + signature + " " + gender + " " + online_status);

        CinRequest card = CardBroker.updateCard(nickname, signature, gender,
                online_status > 1 ? 1
                        : online_status, null, null, null, null, null, null,
                null, null, 0, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null);

        if (card != null) {
            RCSAppContext.getInstance().getAidlManager().sendCinMessage(card);
        }
    }

    // 上传个人资料,name 昵称,signature 签名,gender 性别
    public void upload_personal_data(String name, String signature, int gender,
                                     int online_status, String region, String postcode, String address,
                                     String phone, String fax, String email, String website,
                                     String companyName, long birthdayUTC, String idNum, String weixin,
                                     String sina, String qq, String qzone, String notes, String aboutMe,
                                     String companyIndustry, String companyTitle, String companyAddr,
                                     String default_email, String perSet, String companyEmail, String extra) {
        Trace.F(name + " " + signature + " " + gender + " " + online_status);

        CinRequest card = CardBroker.updateCard(name, signature, gender,
                online_status > 1 ? 1
                        : online_status, region, postcode, address, phone,
                fax, email, website, companyName, birthdayUTC, idNum, weixin,
                sina, qq, qzone, notes, aboutMe, companyIndustry, companyTitle,
                companyAddr, default_email, perSet, companyEmail, extra);

        if (card != null) {
            RCSAppContext.getInstance().getAidlManager().sendCinMessage(card);
        }
    }

    // 上传个人资料
    public void upload_personal_data(String name, String signature, int gender,
                                     int online_status, String region, String postcode, String address) {
        Trace.F(name + " " + signature + " " + gender + " " + online_status);

        CinRequest card = CardBroker.updateCard(name, signature, gender,
                online_status > 1 ? 1
                        : online_status, region, postcode, address, null, null,
                null, null, null, 0, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null);

        if (card != null) {
            RCSAppContext.getInstance().getAidlManager().sendCinMessage(card);
        }
    }

    /**
     * Changes only perSet. Gender, online status and birthday are sent as -1 here, whereas the
     * other update methods use 0 for the birthday.
     */
    public void upload_personal_private(String perSet) {
        CinRequest card = CardBroker.updateCard(null, null, -1, -1, null, null,
                null, null, null, null, null, null, -1, null, null, null, null,
                null, null, null, null, null, null, null, perSet, null, null);

        if (card != null) {
            RCSAppContext.getInstance().getAidlManager().sendCinMessage(card);
        }
    }



    /* 4. 收藏联系人 */

    public void set_favor_contact(TContact contact, boolean is_favor) {
        String cloudKey = null;
        if (contact != null) {
            cloudKey = contact.getCloudKey();
        }
        if (cloudKey != null && cloudKey.length() > 0) {
            Trace.F(contact.getMobileNum() + " " + is_favor);
            RCSAppContext
                    .getInstance()
                    .getAidlManager()
                    .handleFavoriteContact(!is_favor, cloudKey,
                            contact.getPhoneNumber());
        } else {
            Trace.F("参数错误");
        }
    }

    /* 5. 黑名单 */

    public void add_black_list(List<TContact> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            Trace.F("参数错误");
            return;
        }
        Trace.F();
        black_list_operation(contacts, 1);
    }

    /**
     * Same path as add_black_list, but with operation code 0.
     */
    public void remove_from_black_list(List<TContact> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            Trace.F("参数错误");
            return;
        }
        Trace.F();
        black_list_operation(contacts, 0);
    }

    /* 6. 短信邀请 */

    public static interface invite_by_sms_result {
        public void on_invite_result(String mobile, boolean success);
    }

    /**
     * Each instance handles one SMS invite. Java runs the m_receiver field initializer before the
     * constructor body, so the receiver exists when it is registered, and it is registered before
     * the request is sent so the reply cannot be missed.
     */
    private static class InviteBySMS {
        private String mMobile;
        private invite_by_sms_result mResult;

        public InviteBySMS(String mobile, invite_by_sms_result astract) {
            mMobile = mobile;
            mResult = astract;

            m_receiver.regReceiver();
            CinRequest request = ServiceBroker.inviteBySMS(mobile);
            RCSAppContext.getInstance().getAidlManager().sendCinMessage(request);
        }

        private SDKReceiver m_receiver = new SDKReceiver() {
            @Override
            public void onReceive(String action, int retCode, Bundle content) {
                // A notification counts only if its "KEY" equals this invite's mobile number;
                // replies for other numbers are ignored and the receiver stays registered. Success
                // means retCode equals the same constant that GetNumberByID checks.
                if ("NOTIFY_INVITE_BY_SMS".equals(action) == true) {
                    if (content.getString("KEY").equals(mMobile) == true) {
                        m_receiver.unregReceiver();
                        Trace.F("invite_by_sms result "
                                + (retCode == 1048579));
                        if (mResult != null)
                            mResult.on_invite_result(mMobile,
                                    retCode == 1048579);
                    }
                }
            }

            @Override
            public void onAddAction(IntentFilter filter) {
                filter.addAction("NOTIFY_INVITE_BY_SMS");
            }
        };
    }

    public void invite_by_sms(String mobile, invite_by_sms_result result) {
        if (mobile == null || mobile.isEmpty()) {
            Trace.F("error");
            return;
        }

        Trace.F(mobile);
        new InviteBySMS(mobile, result);
    }

    /* 7. 根据id获取号码 */
    public static interface on_get_number_by_id {
        public void on_number(long id, String number);
    }

    /**
     * Registers before asking IDNumberPair to fetch the number. The reply is not matched by id:
     * any NOTIFY_SDK_ID_FETCHED with the success code triggers a cache lookup for mID.
     */
    private static class GetNumberByID {
        private long mID;
        private on_get_number_by_id mResult;

        public GetNumberByID(long id, on_get_number_by_id result) {
            mID = id;
            mResult = result;

            m_receiver.regReceiver();
            IDNumberPair.inst().fetch_number_by_id(mID);
        }

        private SDKReceiver m_receiver = new SDKReceiver() {
            @Override
            public void onReceive(String action, int retCode, Bundle content) {
                // If the success notification belongs to another id and mID is still uncached, the
                // receiver stays registered and waits for the next notification. Any other retCode
                // ends the wait with a null number.
                if (retCode == 1048579) {
                    String number = IDNumberPair.inst().get_number_by_id(mID);
                    if (number != null) {
                        m_receiver.unregReceiver();
                        mResult.on_number(mID, number);
                    }
                } else {
                    m_receiver.unregReceiver();
                    mResult.on_number(mID, null);
                }
            }

            @Override
            public void onAddAction(IntentFilter filter) {
                filter.addAction("NOTIFY_SDK_ID_FETCHED");
            }
        };
    }

    /**
     * On a cache hit, the callback runs synchronously on the caller's thread before this method
     * returns; on a miss, it arrives later from the receiver. result must be non-null in both
     * cases.
     */
    public void get_number_by_id(long id, on_get_number_by_id result) {
        String number = IDNumberPair.inst().get_number_by_id(id);
        if (number != null)
            result.on_number(id, number);
        else
            new GetNumberByID(id, result);
    }

    /*********** internal use *****************/
    private void black_list_operation(List<TContact> contacts,
                                      int blackListOperation) {
        ArrayList<BlackContactEntity> blackList = new ArrayList<BlackContactEntity>();
        for (TContact c : contacts) {
            BlackContactEntity data = new BlackContactEntity();
            data.name = c.getPhonebookName();
            data.userId = c.getUserId();
            data.phoneNum = c.getMobileNum();
            blackList.add(data);
        }

        CinRequest cinRequest = ContactBroker.handleBlackList(
                blackListOperation, blackList);
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(cinRequest);
    }

    /**
     * Stays null until initialize() runs; inst() returns this field as is.
     */
    private static Contacts gContacts = null;

    /**
     * Each instance requests one card: construct it with a user id and version, then call
     * request(). The first reply for that user id calls onCardResult and unregisters the receiver.
     * NOTIFY_GET_CARD maps to (true, the "status" flag), NOTIFY_GET_CARD_FAILED to (false, false),
     * and NOTIFY_SDK_GET_CARD_NO_CHANGE to (true, false).
     */
    public static abstract class TakeCardRequest {
        private long mUserId;
        private long mVersion;

        public TakeCardRequest(long userId, long version) {
            mUserId = userId;
            mVersion = version;
        }

        public abstract void onCardResult(boolean status, long userId,
                                          boolean changed);

        /**
         * Registration comes before sending, so a fast reply still finds a listener.
         */
        public void request() {
            m_receiver.regReceiver();
            RCSAppContext
                    .getInstance()
                    .getAidlManager()
                    .sendCinMessage(
                            CardWorker.takeCard(mUserId, mVersion));
        }

        private SDKReceiver m_receiver = new SDKReceiver() {
            public void onAddAction(IntentFilter filter) {
                filter.addAction("NOTIFY_GET_CARD");
                filter.addAction("NOTIFY_GET_CARD_FAILED");
                filter.addAction("NOTIFY_SDK_GET_CARD_NO_CHANGE");
            }

            public void onReceive(String action, int retCode, Bundle content) {
                if ("NOTIFY_GET_CARD".equals(action) == true) {
                    long userId = content.getLong("user_id");
                    boolean change = content.getBoolean("status");
                    // Only the user id is compared, so two pending requests for the same id both
                    // consume the same notification.
                    if (userId == mUserId) {
                        onCardResult(true, mUserId, change);
                        m_receiver.unregReceiver();
                    }
                } else if ("NOTIFY_GET_CARD_FAILED".equals(action) == true) {
                    long userId = content.getLong("user_id");
                    if (userId == mUserId) {
                        onCardResult(false, mUserId, false);
                        m_receiver.unregReceiver();
                    }
                } else if ("NOTIFY_SDK_GET_CARD_NO_CHANGE".equals(action) == true) {
                    long userId = content.getLong("user_id");
                    if (userId == mUserId) {
                        onCardResult(true, mUserId, false);
                        m_receiver.unregReceiver();
                    }
                }
            }
        };

    }

    /**
     * The second argument of onCard receives TakeCardRequest's changed flag, as passed by
     * fetch_contact_detai_with_online.
     */
    public static interface GetCardOnlineResult {
        public void onFailed(int reason);

        public void onCard(TContact contact, boolean is_online);
    }

    public static interface GetCardResult {
        public void onFailed(int reason);

        public void onCard(TContact contact);
    }

    // 创建头像缩略图
    private boolean createThumbImage(Uri uri, String destUri) {
        Bitmap thumbImage = createImage(uri, PORTRAIT_COMPRESS_QUALITY,
                PORTRAIT_THUMB_SIZE, PORTRAIT_THUMB_SIZE);
        if (thumbImage != null) {
            boolean success = saveImage(thumbImage, destUri);
            thumbImage.recycle();
            return success;
        } else {
            Trace.F("failed to create portrait thumb from origin image :"
                    + uri.toString());
            return false;
        }
    }

    // 保存头像缩略图文件到本地
    private boolean saveImage(Bitmap image, String destUri) {
        File filePic = new File(destUri);
        boolean bSuc = true;
        try {
            FileOutputStream out = new FileOutputStream(filePic);
            if (image.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
                out.flush();
                out.close();
            }
            Trace.F("sava image : path = " + destUri);
            bSuc = true;
        } catch (FileNotFoundException e) {
            bSuc = false;
            e.printStackTrace();
        } catch (IOException e) {
            bSuc = false;
            e.printStackTrace();
        }
        return bSuc;
    }

    /**
     * Multiplies width by height to get the maximum pixel count for
     * BitmapUtils.getCompressedImage; for the avatar thumbnail that is 180 * 180 = 32400. It
     * decodes the returned bytes and returns null when none are returned.
     */
    private Bitmap createImage(Uri uri, int level, int width, int height) {
        Bitmap resultBitmap = null;
        int maxPixels = width * height;
        byte[] imageData = BitmapUtils
                .getCompressedImage(RCSAppContext.getInstance().getContext(),
                        uri, maxPixels);
        if (imageData != null && imageData.length > 0) {
            resultBitmap = BitmapFactory.decodeByteArray(imageData, 0,
                    imageData.length);
        }
        return resultBitmap;
    }

    /**
     * A null argument is ignored, so the current self contact stays in place.
     */
    public void setSelfContact(TContact tContact) {
        if (tContact != null) {
            RCSAppContext.getInstance().setSelfContact(tContact);
        }
    }


    /**
     * 更改标签
     */
    public void updataLabel(long param,long type,String from,String commenttype) {
        TContact self = RCSAppContext.getInstance().getSelfContact();
        if (self != null && param != 0 && type >= 0 && type <= 2) {
            RCSAppContext
                    .getInstance()
                    .getAidlManager()
                    .sendCinMessage(
                            CardBroker.updataLabel(self.getUserId(), param, type, from, commenttype));
        }
    }

    /**
     * 名片推介
     * @param number 被推介人电话号码
     * @param msgContent 推介消息
     */
    public void seekCard(String number,String msgContent) {
        TContact self = RCSAppContext.getInstance().getSelfContact();
        if (self != null) {
            RCSAppContext
                    .getInstance()
                    .getAidlManager()
                    .sendCinMessage(
                            CardBroker.seekCard(self.getUserId(), msgContent, number));
        }

    }

    /**
     * 查询权限
     */
    public void getPower() {
        TContact self = RCSAppContext.getInstance().getSelfContact();
        if (self.getUserId() != 0) {
            RCSAppContext
                    .getInstance()
                    .getAidlManager()
                    .sendCinMessage(PowerBroker.getPower(self.getUserId(), null));
        }
    }

    /**
     * 设置同步通讯录标志
     */
    public boolean setSyncContactSetting(boolean syncFlag) {
        RCSAppContext.getInstance().getSettingManager().getUserSetting()
                .setSyncContactSetting(syncFlag);
        if (syncFlag) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 同步通讯录的开关设置标志
     */
    public boolean getSyncContactSetting() {
        return RCSAppContext.getInstance().getSettingManager().getUserSetting()
                .isSyncContactOpen();
    }


    /**
     * 设置日志开关
     */
    public boolean setLogStatus(boolean level) {
        if (level) {
            FinLog.setLevel(0);
            FinLog.file_toggle = true;
            FinLog.sysprint_toggle = true;
            FinLog.thread_toggle = true;
            Trace.isOpen = true;
            return true;
        } else {
            FinLog.setLevel(5);
            FinLog.file_toggle = false;
            FinLog.sysprint_toggle = false;
            FinLog.thread_toggle = false;
            Trace.isOpen = false;
            return false;
        }

    }
}
