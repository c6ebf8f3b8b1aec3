/*
 * Handles the card broker's replies for the signed-in user and for contacts, and reports them to
 * the main side through CoreService.sendToMain as a notify name, a status code and usually a
 * bundle. Fetched card bytes are parsed into a TUser. If the id matches the active user, the data
 * goes to UserSetting and the account row; otherwise it goes to the RCS contact table. Every
 * callback except onGetManyCardFailed sends a notification, with 1048579 on success paths and
 * 1048580 on failure paths. Batch fetches share the uids field between onGetManyCardOk and the
 * three-argument refreshOtherCard. Avatar thumbnails are written to disk and recorded in the
 * avatar index.
 */
package com.obvalin.enterprise.core.worker;

import android.content.ContentResolver;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.BaseBroker;
import com.dalnetix.cinclient.brokers.CardBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.android.api.utils.lang.FileUtils;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.core.worker.WorkerUtil;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.model.NotifyEntity;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.model.sync.TUser;
import com.obvalin.teatalk.settings.UserSetting;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CardWorker extends CardBroker implements CardBroker.CardBrokerListener
{
    public CardWorker()
    {
        super();
        // Passing this as the listener routes every reply to requests sent through this broker
        // back to the callbacks below, on the shared client from CoreContext.
        init(CoreContext.getInstance().mCinClient, this);
    }

    /**
     * 发送CIN请求
     * 
     * @param msg
     */
    public void sendMessage(CinMessage msg)
    {
        // The argument must really be a CinRequest, or the cast throws ClassCastException before
        // anything is sent.
        sendRequest((CinRequest) msg);
    }

    public void sendMessageWithNotify(CinMessage msg, NotifyEntity obj)
    {
        sendRequestWithObj((CinRequest) msg, obj);
    }

    @Override
    public void onGetCardOk(CinTransaction tran, long userId, long ver, boolean isMC, byte[] value, boolean isDeleteThumb)
    {
        Trace.F(" get card ok userId = " + userId);
        Bundle bundle = new Bundle();
        // The flag is put before the branch, so the "token" key is present in every notification
        // this method sends.
        bundle.putBoolean("token", isDeleteThumb);
        // A request carrying header 19 takes the stranger path. Nothing is written to the
        // database, and the raw card bytes travel in the bundle instead. A null value here means
        // the card is unchanged.
        if (tran.request().containsHeader((byte) 19))
        {
            // 获取临时名片
            if (value != null)
            {
                bundle.putLong("user_id", userId);
                bundle.putBoolean("status", isMC);
                bundle.putByteArray("content", value);
                CoreService.sendToMain("NOTIFY_GET_STRANGER_CARD", 1048579, bundle);
            }
            else
            {
                bundle.putLong("user_id", userId);
                // 返回名片不改变
                CoreService.sendToMain("NOTIFY_SDK_GET_CARD_NO_CHANGE", 1048579, bundle);
            }
        }
        else if (value != null && value.length > 0)
        {
            // 刷新数据库数据
            ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
            // The card's owner decides where it is stored: the user's own settings, or the contact
            // table.
            if (userId == CoreContext.getInstance().mActiveUser.userId)
            {
                refreshSelfCard(userId, ver, value);
            }
            else
            {
                refreshOtherCard(cr, userId, value);
            }
            bundle.putLong("user_id", userId);
            bundle.putBoolean("status", isMC);
            CoreService.sendToMain("NOTIFY_GET_CARD", 1048579, bundle);
        }
        else
        {
            // 名片没有更新则通知
            bundle.putLong("user_id", userId);
            // Reached when value is null or has length 0, so nothing is stored.
            CoreService.sendToMain("NOTIFY_SDK_GET_CARD_NO_CHANGE", 1048579, bundle);
        }
    }

    /**
     * Stores another user's card under the userId passed in, not under the id parsed from the
     * bytes. It tries an update first and inserts a new row only when updateRCSCard returns false.
     */
    private void refreshOtherCard(ContentResolver cr, long userId, byte[] value)
    {
        // The country code is passed in the position where updateRCSCard takes the mobile number.
        String mobileNumber = CoreContext.getInstance().getSettingManager().getCommonSetting().getCountryCode();
        TUser user = new TUser();
        user.parseRcsCardFromServer(value);
        // 如果库里有，则更新，反之添加
        if (!RCSContactDataDAO.updateRCSCard(cr, mobileNumber, userId, user.getPhoneNumber(), user.getName(),
                user.getPortraitCrc(), value))
        {
            RCSContactDataDAO
                    .insertRCSData(cr, userId, user.getPhoneNumber(), user.getName(), user.getPortraitCrc(), value);
        }
    }

    /**
     * The version comes from the ver argument, which overwrites whatever version was parsed from
     * the bytes before it is saved.
     */
    private void refreshSelfCard(long userId, long ver, byte[] value)
    {
        TUser user = new TUser();
        user.parseRcsCardFromServer(value);
        user.setUserId(userId);
        user.setVersion(ver);
        UserSetting us = CoreContext.getInstance().getSettingManager().getUserSetting();
        // The active user's name is changed before updateUser, so the account row is saved with
        // the new name.
        CoreContext.getInstance().mActiveUser.name = user.getName();
        UserAccountDAO.updateUser(CoreContext.getInstance().getContext().getContentResolver(),
                CoreContext.getInstance().mActiveUser);
        us.setSelfCardName(user.getName());
        us.setSelfCardMood(user.getMood());
        us.setSelfCardExpression(user.getExpression());
        us.setSelfCardGender(user.getGender());
        us.setSelfCardVersion(user.getVersion());
        us.setSelfAvatarId(user.getPortraitCrc());
    }

    @Override
    public void onGetCardFailed(CinTransaction tran, long userId)
    {
        FinLog.d("CardWorker", " get card failed userId = " + userId);
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        // Only the user id is sent, with the failure code.
        CoreService.sendToMain("NOTIFY_GET_CARD_FAILED", 1048580, bundle);
    }

    @Override
    public void onUpdateCardOk(CinTransaction tran, CinBody body, long ver)
    {
        UserSetting us = CoreContext.getInstance().getSettingManager().getUserSetting();

        // The update body is itself an encoded message. Its headers are read one by one, and any
        // header type not listed is ignored.
        CinMessage msg = CinHelper.parseMsgFromBody(body);
        byte headerType;
        CinHeader header;
        Iterator<CinHeader> headerIterator = msg.getHeaders().iterator();
        while (headerIterator.hasNext())
        {
            header = headerIterator.next();
            headerType = header.getType();
            switch (headerType)
            {
                case HEADER_RCS_NAME:
                    String name = header.getString();
                    CoreContext.getInstance().mActiveUser.name = name;
                    us.setSelfCardName(name);
                    break;
                case HEADER_RCS_MOOD:
                    us.setSelfCardMood(header.getString());
                    break;
                case HEADER_RCS_EXPRESSION:
                    us.setSelfCardExpression((int) header.getInt64());
                    break;
                case HEADER_RCS_GENDER:
                    us.setSelfCardGender((int) header.getInt64());
                    break;
                case HEADER_RCS_PORTRAIT_ID:
                    us.setSelfAvatarId(header.getString());
                    break;
                default:
                    break;
            }

            // The types 85 to 87 do not overlap the RCS constants 66 to 70, so a header matches a
            // case in at most one of the two switches.
            switch (headerType)
            {
                case 85:
                    us.setSelfEMail(header.getString());
                    break;
                case 86:
                    us.setSelfMailAddr(header.getString());
                    break;
                case 87:
                    us.setSelfMailCode(header.getString());
                    break;
                default:
                    break;
            }

        }
        // The version is stored after the loop even when no header matched.
        us.setSelfCardVersion(ver);
        CoreService.sendToMain("NOTIFY_UPDATE_SELF_CARD", true);
    }

    @Override
    public void onUpdateCardFailed(CinTransaction tran, String err)
    {
        CoreService.sendToMain("NOTIFY_UPDATE_SELF_CARD", false);
    }

    @Override
    public void onGetAvatarThumbResult(CinTransaction tran, long userId, String avatarId, int dataLen, byte[] thumb,
            String crc)
    {
        if (thumb != null)
        {
            String path = DirectoryBuilder.getAvatarFullFileName(userId, avatarId, true);
            Trace.F(userId + ":" + avatarId + ":" + dataLen + ":" + crc + ": file path = " + path);
            // The file is written before the id comparison, so a received thumbnail is saved even
            // when the avatar id has not changed.
            FileUtils.saveByteToFile(new File(path), thumb);
            // A new avatar id is stored only when crc is null or differs from avatarId. For
            // example, crc "a1" with avatarId "b2" updates the id and sends
            // NOTIFY_GET_USER_AVATAR_THUMB, while "b2" with "b2" skips this block.
            if (crc == null || !crc.equals(avatarId))
            {
                if (userId == CoreContext.getInstance().mActiveUser.userId)
                {
                    CoreContext.getInstance().getSettingManager().getUserSetting().setSelfAvatarId(avatarId);
                }
                else
                {
                    RCSContactDataDAO.updateAvatarId(CoreContext.getInstance().getContext().getContentResolver(),
                            userId, avatarId);
                }
                Bundle bundle = new Bundle();
                bundle.putLong("user_id", userId);
                bundle.putString("KEY", avatarId);
                CoreService.sendToMain("NOTIFY_GET_USER_AVATAR_THUMB", 1048579, bundle);
            }
            Bundle bundle = new Bundle();
            bundle.putLong("user_id", userId);
            bundle.putString("path", path);
            // The avatar index maps the avatar id to the byte length reported by the server.
            CoreContext.getInstance().getSettingManager().getAvatarIndex().put(avatarId, dataLen);
            CoreService.sendToMain("NOTFIY_AIDL_TRANSACTION", 1048579, bundle);
        }
        else
        {
            Bundle bundle = new Bundle();
            bundle.putLong("user_id", userId);
            // A null thumbnail sends the same notify name with the failure code and no path.
            CoreService.sendToMain("NOTFIY_AIDL_TRANSACTION", 1048580, bundle);
        }
    }

    @Override
    public void onUploadAvatarResult(boolean isOk, CinTransaction trans, String crc)
    {
        if (isOk)
        {
            try 
            {
                // An exception while storing the crc becomes a failure notification instead of
                // propagating.
                CoreContext.getInstance().getSettingManager().getUserSetting().setSelfAvatarId(crc);
                CoreService.sendToMain("NOTIFY_UPDATE_SELF_AVATAR", true);
            }
            catch (Exception e)
            {
                FinLog.d("CardWorker", "save portrait failed ! ");
                e.printStackTrace();
                CoreService.sendToMain("NOTIFY_UPDATE_SELF_AVATAR", false);
            }
        }
        else
        {
            CoreService.sendToMain("NOTIFY_UPDATE_SELF_AVATAR", false);
        }
    }

    @Override
    public void onDeleteAvatarResult(boolean isOk, CinTransaction trans)
    {
        if (!isOk)
        {
            // On failure the stored avatar id is left as it was, and the broker's error text is
            // shown.
            WorkerUtil.showToast(BaseBroker.getErrMsg(trans), trans);
        }
        else
        {
            CoreContext.getInstance().getSettingManager().getUserSetting().setSelfAvatarId(null);
        }
        // The result flag is forwarded in both cases.
        CoreService.sendToMain("NOTIFY_UPDATE_SELF_AVATAR", isOk);
    }

    /**
     * Collects the user ids handled in the current batch. It is filled by the three-argument
     * refreshOtherCard and read by onGetManyCardOk.
     */
    List<Long> uids = new ArrayList<Long>();

    @Override
    public void onGetManyCardOk(CinTransaction tran, List<CinBody> bodies)
    {
        ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
        // Cleared first so ids from an earlier batch never appear in this batch's notification.
        uids.clear();
        for (CinBody bd : bodies)
        {
            byte[] value = null;
            if (bd != null)
            {
                value = bd.getValue();
            }
            // A null body and an empty value are both skipped without adding an id.
            if (value != null && value.length > 0)
            {
                // 刷新数据库数据
                refreshOtherCard(cr, value, CoreContext.getInstance().mActiveUser.userId);
            }
        }

        Bundle bundle = new Bundle();
        // The bundle receives the field's list object itself.
        bundle.putSerializable("user_id_list", (Serializable) uids);
        CoreService.sendToMain("NOTIFY_GET_MANY_CARD", 1048579, bundle);

    }

    /**
     * Batch variant that takes the user id from the parsed card. It adds the id to uids and then
     * stores the card in either the user's settings or the contact table.
     */
    private void refreshOtherCard(ContentResolver cr, byte[] value, long selfUserId)
    {
        String mobileNumber = CoreContext.getInstance().getSettingManager().getCommonSetting().getCountryCode();

        TUser user = new TUser();
        user.parseRcsCardFromServer(value);
        // Cards that parse to user id 0 are dropped and are not reported in uids.
        if (user.getUserId() == 0)
        {
            return;
        }

        // The id is added before the self check, so the user's own card is reported too. For
        // example, bodies parsing to ids 5, 0 and 9, where 9 is the active user, give uids [5, 9].
        // A duplicate id is added twice.
        uids.add(user.getUserId());

        if (user.getUserId() == selfUserId)
        {
            UserSetting us = CoreContext.getInstance().getSettingManager().getUserSetting();
            CoreContext.getInstance().mActiveUser.name = user.getName();
            UserAccountDAO.updateUser(CoreContext.getInstance().getContext().getContentResolver(),
                    CoreContext.getInstance().mActiveUser);
            us.setSelfCardName(user.getName());
            us.setSelfCardMood(user.getMood());
            us.setSelfCardExpression(user.getExpression());
            us.setSelfCardGender(user.getGender());
            us.setSelfCardVersion(user.getVersion());
            us.setSelfAvatarId(user.getPortraitCrc());
            // The user's own card is never written to the contact table.
            return;
        }

        // 如果库里有，则更新，反之添加
        if (!RCSContactDataDAO.updateRCSCard(cr, mobileNumber, user.getUserId(), user.getPhoneNumber(),
                user.getName(), user.getPortraitCrc(), value))
        {
            RCSContactDataDAO.insertRCSData(cr, user.getUserId(), user.getPhoneNumber(), user.getName(),
                    user.getPortraitCrc(), value);
        }
    }

    @Override
    public void onGetManyCardFailed(CinTransaction tran)
    {

    }

    @Override
    public void onSeekCard(CinTransaction tra)
    {
        // Each response body is an encoded message. Header 18 supplies the user id as a 64-bit
        // value, and header 32 supplies the channel id.
        ArrayList<CinBody> body = tra.response().getBodys();
        ArrayList<TContact> list = new ArrayList<TContact>();
        for (CinBody b : body)
        {
            TContact tc = new TContact();
            CinMessage msg = CinHelper.parseMsgFromBody(b);
            tc.setUserId(msg.getHeader((byte) 18).getInt64());
            tc.setChannelId(msg.getHeader((byte) 32).getString());
            list.add(tc);
        }

        Bundle bundle = new Bundle();
        // The list is sent as built above, one entry per body.
        bundle.putParcelableArrayList("list", list);
        CoreService.sendToMain("NOTIFY_SEEK_CARD", 1048579, bundle);
    }

    @Override
    public void onSeekCardFailed(CinTransaction tra)
    {
        CoreService.sendToMain("NOTIFY_SEEK_CARD", 1048580);

    }

    @Override
    public void updataLabelFailed(CinTransaction tra)
    {
        CoreService.sendToMain("NOTIFY_UPDATA_LABEL", 1048580);
    }

    @Override
    public void updataLabel(CinTransaction tra)
    {
        String countryCode = CoreContext.getInstance().getSettingManager().getCommonSetting().getCountryCode();
        // Every header 18 of the response becomes one label string, in response order.
        ArrayList<CinHeader> arrayList = tra.response().getHeaders((byte) 18);

        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < arrayList.size(); i++)
        {
            list.add(arrayList.get(i).getString());
        }

        // The target user id is read from header 2 of the original request, not from the response.
        long userid = tra.request().getHeader((byte) 2).getInt64();
        ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();

        TUser user = RCSContactDataDAO.getContactByUserId(cr, userid);
        // When no contact row exists, nothing is stored, but the success notification is still
        // sent with the user id.
        if (user != null)
        {
            user.setLabel(list);
            // The new labels are serialized together with the rest of the card through seveToFile
            // and written back under the display name. This path only updates and has no insert
            // fallback.
            CinMessage msg = user.seveToFile();
            RCSContactDataDAO.updateRCSCard(cr, countryCode, userid, user.getPhoneNumber(), user.getDisplayName(),
                    user.getPortraitCrc(), msg.toBytes());
        }
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userid);
        CoreService.sendToMain("NOTIFY_UPDATA_LABEL", 1048579, bundle);
    }

    @Override
    public void onGetBusinessesCardFailed(CinTransaction tra)
    {
        CoreService.sendToMain("NOTIFY_BUSINESSES_CARD", 1048580);
    }

    @Override
    public void onGetBusinessesCard(CinTransaction tran)
    {
        ArrayList<CinBody> body = tran.response().getBodys();
        Map<Long, String> map = new HashMap<Long, String>();
        for (int i = 0; i < body.size(); i++)
        {
            CinMessage msg = CinHelper.parseMsgFromBody(body.get(i));
            long userId = msg.getHeader((byte) 1).getInt64();
            String phone = msg.getHeader((byte) 2).getString();
            // If the same user id appears more than once, the phone from the last body wins.
            map.put(userId, phone);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("user_id", (Serializable) map);
        CoreService.sendToMain("NOTIFY_BUSINESSES_CARD", 1048579, bundle);
    }

    @Override
    public void onGetChatIdByBusinessesCard(CinTransaction tra)
    {
        ArrayList<CinBody> body = tra.response().getBodys();
        Map<String, Long> map = new HashMap<String, Long>();
        for (int i = 0; i < body.size(); i++)
        {
            CinMessage msg = CinHelper.parseMsgFromBody(body.get(i));
            String chatId = msg.getHeader((byte) 1).getString();
            long userId = msg.getHeader((byte) 2).getInt64();
            // Duplicate chat ids keep the user id from the last body.
            map.put(chatId, userId);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("user_id", (Serializable) map);
        CoreService.sendToMain("NOTIFY_CHAT_ID_BY_BUSINESSES", 1048579, bundle);
    }

    @Override
    public void onGetChatIdByBusinessesCardFailed(CinTransaction tra)
    {
        CoreService.sendToMain("NOTIFY_CHAT_ID_BY_BUSINESSES", 1048580);
    }

    @Override
    public void setAutoMessageFailed(CinTransaction tra)
    {

        CoreService.sendToMain("NOTIFY_SET_AUTO_MRSSAGE_CHANGE", 1048580);
    }

    @Override
    public void setAutoMessageOk(CinTransaction tra)
    {
        Bundle bundle = new Bundle();
        // The success bundle carries the literal string "success" under the "user_id" key.
        bundle.putSerializable("user_id", "success");
        CoreService.sendToMain("NOTIFY_SET_AUTO_MRSSAGE_CHANGE", 1048579, bundle);
    }

    @Override
    public void getAutoMessageOk(CinTransaction tra)
    {
        // Header 18 of the response is read as a string and sent under the "user_id" key.
        String userId = tra.response().getHeader((byte) 18).getString();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        CoreService.sendToMain("NOTIFY_GET_AUTO_MRSSAGE_CHANGE", 1048579, bundle);
    }

    @Override
    public void getAutoMessageFailed(CinTransaction tra)
    {
        CoreService.sendToMain("NOTIFY_GET_AUTO_MRSSAGE_CHANGE", 1048580);
    }

    /**
     * The first five codes are matched as header types in onUpdateCardOk.
     */
    public static final byte HEADER_RCS_NAME = 66;
    public static final byte HEADER_RCS_MOOD = 67;
    public static final byte HEADER_RCS_GENDER = 69;
    public static final byte HEADER_RCS_EXPRESSION = 68;
    public static final byte HEADER_RCS_PORTRAIT_ID = 70;
    public static final byte HEADER_PHONE_NUMBER = 65;
}
