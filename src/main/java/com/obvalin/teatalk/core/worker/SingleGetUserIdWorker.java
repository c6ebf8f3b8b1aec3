/*
 * Handles the reply to a single user-ID lookup. On success it reads the first body of the reply
 * and stores the user ID, mobile number and active status for that contact. It then asks the card
 * worker for that user's card, notifies the main side and resets the phone version row for the
 * number. A null or empty reply list is handled exactly like a failure, which reads the mobile
 * number back from the original request so the notification still names the phone.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.CardBroker;
import com.dalnetix.cinclient.brokers.GetUserIdBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.contact.PhoneVersionDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;

public class SingleGetUserIdWorker extends GetUserIdBroker implements GetUserIdBroker.GetUserIdListener
{

    public SingleGetUserIdWorker()
    {
        // Registers this object as both the broker and its own listener on the shared client, so
        // the callbacks below run for the requests this worker sends.
        init(CoreContext.getInstance().mCinClient, this);
    }

    @Override
    public void onGetUserIdOk(CinTransaction cinTransaction, ArrayList<CinBody> user_id_list)
    {
        if (null != user_id_list && user_id_list.size() > 0)
        {
            // Only the first body is read; any further bodies in the list are ignored.
            CinMessage msg = CinHelper.parseMsgFromBody(user_id_list.get(0));

            long userId = getUserIdFromBody(msg);
            int activeStatus = getActiveStatusFromBody(msg);
            String user_mobile_num = getMobileFromBody(msg);
            ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("mobile_num", user_mobile_num);
            values.put("active_status", activeStatus);
            RCSContactDataDAO.insertOrUpdate(cr, values, user_mobile_num, userId, true);
            Bundle data = new Bundle();
            data.putLong("user_id", userId);
            data.putString("phone_number", user_mobile_num);
            // get phone number user card
            CoreContext.getInstance().mCoreDispatcher.getCardWorker().sendMessage(CardBroker.takeCard(userId, 0L));
            // The same key is sent with 1048579 here and with 1048580 from the failure path, so
            // receivers tell the outcomes apart by that code.
            CoreService.sendToMain("NOTIFY_SINGLE_GET_USER_ID", 1048579, data);

            // An update is tried first and an insert happens only when the update returns false,
            // so the number ends up with a version row set to 0L, 0L either way.
            if (!PhoneVersionDAO.update(cr, user_mobile_num, 0L, 0L))
            {
                PhoneVersionDAO.insert(cr, user_mobile_num, 0L, 0L);
            }
        }
        else
        {
            this.onGetUserIdFailed(cinTransaction);
        }
    }

    @Override
    public void onGetUserIdFailed(CinTransaction cinTransaction)
    {
        // The number comes from the request body, not the reply, so it is available even when the
        // reply list was empty.
        CinMessage msg = CinHelper.parseMsgFromBody(cinTransaction.request().getBody());
        Bundle data = new Bundle();
        String user_mobile_num = getMobileFromBody(msg);
        data.putString("phone_number", user_mobile_num);
        CoreService.sendToMain("NOTIFY_SINGLE_GET_USER_ID",
                1048580, data);
    }
}
