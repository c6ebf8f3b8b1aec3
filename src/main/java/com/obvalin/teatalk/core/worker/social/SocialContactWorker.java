/*
 * Applies social friend operations to local tables and notifies the main side. A friend list is
 * merged only when its version differs from the stored one. New IDs are inserted with any remark
 * name and queued for a card fetch, local IDs missing from the list are deleted, and then the
 * version is saved. The other callbacks update the friend, invite and notify tables as needed and
 * send a per-operation key with 1048579 on success or 1048580 on failure, carrying the user ID.
 */
package com.obvalin.teatalk.core.worker.social;

import android.content.ContentResolver;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.social.SocialContactBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.worker.CardWorker;
import com.obvalin.teatalk.database.dao.social.SocialContactDAO;
import com.obvalin.teatalk.database.dao.social.SocialContactNotifyDAO;
import com.obvalin.teatalk.database.dao.social.SocialInviteDAO;
import com.obvalin.teatalk.model.social.SocialContact;
import com.obvalin.teatalk.settings.UserSetting;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好友工作者对象
 */
public class SocialContactWorker extends SocialContactBroker implements
        com.dalnetix.cinclient.brokers.social.SocialContactBroker.SocialFriendListener
{
    public SocialContactWorker()
    {
        this.init(CoreContext.getInstance().mCinClient, this);
    }

    @Override
    public void onGetContactListOk(long version, ArrayList<Long> friendList,
            HashMap<Long, String> nameList)
    {
        UserSetting userSetting = CoreContext.getInstance().getSettingManager().getUserSetting();
        // With equal versions nothing is read or written, and the no-change key goes out with
        // true; a failed fetch sends the same key with false.
        if (userSetting.getSocialFriendVersion() == version)
        {
            Trace.F("version no change " + version);
            CoreService.sendToMain("NOTIFY_SOCIAL_FRIEND_LIST_NOCHANGE", true);
            return;
        }

        ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();

        // Local IDs are removed from this list as they are matched, so after the loop it holds
        // only friends the server no longer lists. For example, local [1, 2, 3] against server [2,
        // 4] inserts 4, leaves [1, 3], and deletes 1 and 3.
        List<Long> all_user_local = SocialContactDAO.getAllIds(cr);
        SocialContact sc = null;
        for (long i : friendList)
        {
            // remove(i) with a primitive long boxes it to Long and calls remove(Object), so it
            // removes by value, not by index.
            if (!all_user_local.remove(i))
            {
                sc = new SocialContact();
                sc.userId = i;
                // A friend with no entry in nameList keeps the default remark name of a new
                // SocialContact.
                if (nameList.containsKey(i))
                {
                    sc.remarkName = nameList.get(i);
                }
                SocialContactDAO.insert(cr, sc);
                // Only newly inserted friends are queued for a card fetch.
                CardWorker.appendUser(i);

            }
        }

        for (long l : all_user_local)
        {
            SocialContactDAO.delete(cr, l);
        }

        // The version is saved only after all inserts and deletes have run.
        userSetting.setSocialFriendVersion(version);

        CoreService.sendToMain("NOTIFY_SOCIAL_FRIEND_LIST_CHANGED", true);
    }

    @Override
    public void onGetContactListFailed(CinTransaction response)
    {
        CoreService.sendToMain("NOTIFY_SOCIAL_FRIEND_LIST_NOCHANGE", false);
    }

    @Override
    public void onAddFriendApplicationOk(long userId, long userActiveStatus)
    {
        Bundle data = new Bundle();
        data.putLong("user_id", userId);
        // Records an invite for the user, with 0 as the second argument, before notifying.
        SocialInviteDAO.addInvite(userId, 0);
        CoreService.sendToMain("NOTIFY_SOCIAL_APPLY_FRIEND",
                1048579, data);

    }

    @Override
    public void onAddFriendApplicationFailed(long userId,
            CinTransaction response)
    {
        // Failure notifications carry only the user ID; the response is not read.
        Bundle data = new Bundle();
        data.putLong("user_id", userId);
        CoreService.sendToMain("NOTIFY_SOCIAL_APPLY_FRIEND",
                1048580, data);
    }

    @Override
    public void onProcessFriendApplicationOk(boolean isAccepted, long userId)
    {
        // The invite is dropped whether isAccepted is true or false; the friend row is written only when accepted.
        SocialContact sc = new SocialContact();
        sc.userId = userId;
        if (isAccepted)
        {
            // The row written holds only the user ID.
            SocialContactDAO.insertOrUpdate(CoreContext.getInstance().getContext().getContentResolver(), sc);
        }
        SocialInviteDAO.deleteInvite(userId);
        Bundle data = new Bundle();
        data.putLong("user_id", userId);
        CoreService.sendToMain("NOTIFY_SOCIAL_APPLY_FRIEND_HANDLE",
                1048579, data);
    }

    @Override
    public void onProcessFriendApplicationFailed(long userId, CinTransaction response)
    {
        Bundle data = new Bundle();
        data.putLong("user_id", userId);
        CoreService.sendToMain("NOTIFY_SOCIAL_APPLY_FRIEND_HANDLE",
                1048580, data);
    }

    @Override
    public void onDeleteFriendOk(long userId)
    {
        SocialContactDAO.delete(CoreContext.getInstance().getContext().getContentResolver(), userId);
        // The user is removed from the friend, notify and invite tables before the notification is
        // sent.
        SocialContactNotifyDAO.delectAdded(CoreContext.getInstance().getContext().getContentResolver(), userId);
        SocialInviteDAO.deleteInvite(userId);
        Bundle data = new Bundle();
        data.putLong("user_id", userId);
        CoreService.sendToMain("NOTIFY_SOCIAL_DELETE_FRIEND",
                1048579, data);
    }

    @Override
    public void onDeleteFriendFailed(long userId, CinTransaction response)
    {
        Bundle data = new Bundle();
        data.putLong("user_id", userId);
        CoreService.sendToMain("NOTIFY_SOCIAL_DELETE_FRIEND",
                1048580, data);
    }

    @Override
    public void onSetReceiveSendPermissionOk(long userId)
    {
        Bundle data = new Bundle();
        data.putLong("user_id", userId);
        CoreService.sendToMain("NOTIFY_SET_RECEIVEDSEND_PERMISSION",
                1048579, data);
    }

    @Override
    public void onSetReceiveSendPermissionFailed(long userId,
            CinTransaction response)
    {
        Bundle data = new Bundle();
        data.putLong("user_id", userId);
        CoreService.sendToMain("NOTIFY_SET_RECEIVEDSEND_PERMISSION",
                1048580, data);
    }

    @Override
    public void onUpdateFriendRemarkNameOK(long userId, String remarkName)
    {
        // Reads and writes through the DAO with a null first argument, whereas the other calls
        // here pass a content resolver.
        SocialContact sc = SocialContactDAO.get(null, userId);
        sc.remarkName = remarkName;
        SocialContactDAO.update(null, sc);
        Bundle data = new Bundle();
        data.putLong("user_id", userId);
        // The new remark name is sent under the key card_name.
        data.putString("card_name", remarkName);
        CoreService.sendToMain("NOTIFY_UPDATE_FRIEND_REMARKNAME",
                1048579, data);
    }

    @Override
    public void onUpdateFriendRemarkNameFailed(long userId,
            CinTransaction response)
    {
        Bundle data = new Bundle();
        data.putLong("user_id", userId);
        CoreService.sendToMain("NOTIFY_UPDATE_FRIEND_REMARKNAME",
                1048580, data);
    }

}
