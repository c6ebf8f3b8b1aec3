/*
 * Receives the server's replies to contact and blacklist requests, copies them into the local
 * contact tables and forwards them to the main side through CoreService.sendToMain. The worker is
 * its own broker: the constructor passes the shared CinClient and this object as listener to init,
 * and the callbacks below are those listener methods. The blacklist callbacks write each user's
 * black state before notifying. The remove callback notifies first and then drops the
 * phone-version rows.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.ContactBroker;
import com.dalnetix.cinclient.entity.BlackContactEntity;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.contact.PhoneVersionDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.List;

public class ContactWorker extends ContactBroker implements ContactBroker.ContactBrokerListener
{
    public ContactWorker()
    {
        // Hands the broker the shared client and registers this object as the listener whose
        // methods follow.
        init(CoreContext.getInstance().mCinClient, this);
    }

    public void sendMessage(CinMessage msg)
    {
        // The cast means only CinRequest instances may be passed; any other CinMessage throws
        // ClassCastException.
        sendRequest((CinRequest) msg);
    }

    @Override
    public void onHandleBlackListOk(CinTransaction trans, int flag, ArrayList<Long> userIdList)
    {
        // Flag 1 marks every listed user as blacked, and flags 0 and 2 both clear the mark. Any
        // other flag changes no rows, but the notifications below are still sent.
        switch (flag)
        {
        case 1:
            for (Long p : userIdList)
            {
                RCSContactDataDAO.updateBlackStateByUserId(CoreContext.getInstance().getContext().getContentResolver(), p,
                        true);
            }
            break;
        case 0:
            for (Long p : userIdList)
            {
                RCSContactDataDAO.updateBlackStateByUserId(CoreContext.getInstance().getContext().getContentResolver(), p,
                        false);
            }
            break;
        case 2:
            for (Long p : userIdList)
            {
                RCSContactDataDAO.updateBlackStateByUserId(CoreContext.getInstance().getContext().getContentResolver(), p,
                        false);
            }
            break;
        }

        // One notification is posted per user, each carrying the flag as index. For example, flag
        // 2 with ids [5, 7] clears both rows and posts two messages, user_id 5 and user_id 7, both
        // with index 2.
        for (int i = 0; i < userIdList.size(); i++)
        {
            Bundle bundle = new Bundle();
            bundle.putLong("user_id", userIdList.get(i));
            bundle.putLong("index", flag);
            CoreService.sendToMain("NOTIFY_HANDLE_BLACK_LIST", 1048579, bundle);
        }
    }

    @Override
    public void onHandleBlackListFailed(CinTransaction trans, ArrayList<Long> userIdList)
    {
        // Only the first id is reported; an empty list reports -1, so the receiver still gets a
        // user_id.
        long param = (userIdList.isEmpty() ? -1 : userIdList.get(0));
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", param);
        CoreService.sendToMain("NOTIFY_HANDLE_BLACK_LIST", 1048580, bundle);
    }

    @Override
    public void onGetBlackListOk(CinTransaction trans, long version, List<BlackContactEntity> list)
    {
        // A null or empty reply returns before the version is saved, so the stored block-list
        // version stays as it was.
        if (list == null || list.isEmpty())
        {
            return;
        }

        Trace.T(version + " size:" + list.size());

        ArrayList<Long> userIdList = new ArrayList<Long>();

        for (BlackContactEntity cinBlock : list)
        {
            ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
            userIdList.add(cinBlock.userId);
            // When the update reports false, a new row is written from the entity's phone number
            // and name, with is_black 1 and active_status 1.
            if (!RCSContactDataDAO.updateBlackStateByUserId(cr, cinBlock.userId, true))
            {
                ContentValues values = new ContentValues();
                values.put("user_id", cinBlock.userId);
                values.put("mobile_num", cinBlock.phoneNum);
                values.put("rcs_name", cinBlock.name);
                values.put("is_black", 1);
                values.put("active_status", 1);
                RCSContactDataDAO.insertOrUpdate(cr, values, cinBlock.phoneNum, cinBlock.userId, true);
            }
        }

        // The version is saved only after every entity has been written.
        CoreContext.getInstance().getSettingManager().getUserSetting().setBlockListVersion(version);

        if (list.size() > 0)
        {
            // A single notification covers the whole list: user_id is the first entity's id, index
            // is fixed at 1, and user_id_list holds every id in reply order.
            Bundle bundle = new Bundle();
            bundle.putLong("user_id", list.get(0).userId);
            bundle.putLong("index", 1L);
            bundle.putSerializable("user_id_list", userIdList);
            CoreService.sendToMain("NOTIFY_HANDLE_BLACK_LIST", 1048579, bundle);
        }
    }

    /**
     * A failed fetch is ignored: nothing is posted and no state changes.
     */
    @Override
    public void onGetBlackListFailed()
    {
    }

    @Override
    public void onRemoveContactOk(CinTransaction trans, ArrayList<String> nameIdlist)
    {
        ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();

        // The notification is posted before the deletion loop runs, and it carries the same name
        // ids that are deleted below.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", nameIdlist);
        CoreService.sendToMain("NOTIFY_CONTACT_REMOVE_UCSUSER", 1048579, bundle);

        for (String nameId : nameIdlist)
        {
            PhoneVersionDAO.delete(cr, nameId);
        }
    }

    @Override
    public void onRemoveContactFailed(CinTransaction trans, ArrayList<String> nameIdlist)
    {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", nameIdlist);
        CoreService.sendToMain("NOTIFY_CONTACT_REMOVE_UCSUSER", 1048580, bundle);
    }
}
