/*
 * Turns conference and VoIP transaction results into messages for the main side. The constructor
 * registers this broker as its own listener on the shared client, and sendMessage passes requests
 * on to the broker. Each forwarding callback builds an optional Bundle and calls
 * CoreService.sendToMain with a NOTIFY_ name per operation, using 1048579 in the success callbacks
 * and 1048580 in the failure callbacks. Lock, mute and kick results are only logged and never
 * sent.
 */
package com.obvalin.teatalk.core.worker;

import android.os.Bundle;

import com.dalnetix.cinclient.brokers.ConferenceBroker;
import com.dalnetix.cinclient.entity.ConfInfoEntity;
import com.dalnetix.cinclient.entity.ConfUserInfoEntity;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.android.api.utils.FinLog;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;

public class ConferenceWorker extends ConferenceBroker implements ConferenceBroker.ConferenceBrokerListener
{
    private static final String TAG = "ConferenceWorker";

    public ConferenceWorker()
    {
        init(CoreContext.getInstance().mCinClient, this);
    }

    /**
     * The message must be a CinRequest; any other subclass throws ClassCastException at the cast.
     */
    public void sendMessage(CinMessage message)
    {
        sendRequest((CinRequest) message);
    }

    @Override
    public void onCreateConfOk(CinTransaction transaction, long confId, String userPhone)
    {

        FinLog.d(TAG, TAG + "--onCreateConfOk--confId is " + confId);
        Bundle bundle = new Bundle();
        // The new conference id travels under KEY, with the user's phone under MOBILE_PHONE.
        bundle.putLong("KEY", confId);
        bundle.putString("MOBILE_PHONE", userPhone);
        CoreService.sendToMain("NOTIFY_CREATE_CONF", 1048579, bundle);
    }

    @Override
    public void onCreateConfFailed(CinTransaction transaction)
    {
        FinLog.d(TAG, TAG + "--onCreateConfFailed");
        // No details are sent on failure: null is passed in place of a Bundle.
        CoreService.sendToMain("NOTIFY_CREATE_CONF", 1048580, null);
    }

    @Override
    public void onConfCloseAndDeleteOk(CinTransaction transaction)
    {
        FinLog.d(TAG, TAG + "--onConfCloseAndDeleteOk");
        CoreService.sendToMain("NOTIFY_CONF_CLOSE_AND_DELETE", 1048579, null);
    }

    @Override
    public void onConfCloseAndDeleteFailed(CinTransaction transaction, String reason)
    {
        FinLog.d(TAG, TAG + "--onConfCloseAndDeleteFailed");
        Bundle bundle = new Bundle();
        // The reason goes under content, the key this class uses for every text value.
        bundle.putString("content", reason);
        CoreService.sendToMain("NOTIFY_CONF_CLOSE_AND_DELETE", 1048580, bundle);
    }

    @Override
    public void onAttendeeAppendOk(CinTransaction transaction)
    {
        FinLog.d(TAG, TAG + "--onAttendeeAppendOk");
        CoreService.sendToMain("NOTIFY_ATTENDEE_APPEND", 1048579, null);
    }

    @Override
    public void onAttendeeAppendFailed(CinTransaction transaction, String reason)
    {
        FinLog.d(TAG, TAG + "--onAttendeeAppendFailed");
        Bundle bundle = new Bundle();
        bundle.putString("content", reason);
        CoreService.sendToMain("NOTIFY_ATTENDEE_APPEND", 1048580, bundle);
    }

    @Override
    public void onConfShowOk(CinTransaction transaction, ConfInfoEntity confInfoEntity,
            ArrayList<ConfUserInfoEntity> currUserList)
    {
        FinLog.d(TAG, TAG + "--onConfShowOk");
        Bundle bundle = new Bundle();
        // The receiver reads the conference details under conf_info and the current attendee list
        // under conf_user_list.
        bundle.putSerializable("conf_info", confInfoEntity);
        bundle.putSerializable("conf_user_list", currUserList);
        CoreService.sendToMain("NOTIFY_CONF_SHOW", 1048579, bundle);
    }

    @Override
    public void onConfShowFailed(CinTransaction transaction, String reason)
    {
        FinLog.d(TAG, TAG + "--onConfShowFailed");
        // header 18: conference id
        long confId = transaction.request().getHeader((byte) 18).getInt64();
        // The failure carries only the conference id, read back from the original request. It is
        // wrapped in an otherwise empty ConfInfoEntity so the receiver finds it under the same
        // conf_info key as on success.
        ConfInfoEntity confInfoEntity = new ConfInfoEntity();
        confInfoEntity.mConfId = confId;
        Bundle bundle = new Bundle();
        bundle.putString("content", reason);
        bundle.putSerializable("conf_info", confInfoEntity);
        CoreService.sendToMain("NOTIFY_CONF_SHOW", 1048580, bundle);
    }

    @Override
    public void onConfLockOk(CinTransaction transaction)
    {
        // Lock results are logged only; nothing is sent to the main side.
        FinLog.d(TAG, TAG + "--onConfLockOk");
    }

    @Override
    public void onConfLockFailed(CinTransaction transaction, String reason)
    {
        FinLog.d(TAG, TAG + "--onConfLockFailed");
    }

    @Override
    public void onAttendeeMuteOk(CinTransaction transaction)
    {
        // Mute and kick results below are likewise logged only.
        FinLog.d(TAG, TAG + "--onAttendeeMuteOk");
    }

    @Override
    public void onAttendeeMuteFailed(CinTransaction transaction, String reason)
    {
        FinLog.d(TAG, TAG + "--onAttendeeMuteFailed");
    }

    @Override
    public void onAttendeeKickOk(CinTransaction transaction)
    {
        FinLog.d(TAG, TAG + "--onAttendeeKickOk");
    }

    @Override
    public void onAttendeeKickFailed(CinTransaction transaction, String reason)
    {
        FinLog.d(TAG, TAG + "--onAttendeeKickFailed");
    }

    @Override
    public void onEnterConfOk(CinTransaction transaction, long from, long to, String tel)
    {
        FinLog.d(TAG, TAG + "--onEnterConfOk");
        Bundle bundle = new Bundle();
        // from and to are longs here; in the VoIP callbacks, to is a String.
        bundle.putLong("from", from);
        bundle.putLong("to", to);
        bundle.putString("content", tel);
        CoreService.sendToMain("NOTIFY_ENTER_CONF", 1048579, bundle);
    }

    @Override
    public void onVoipCallOk(CinTransaction transaction, long from, String to, String call)
    {
        Bundle bundle = new Bundle();
        bundle.putLong("from", from);
        bundle.putString("to", to);
        // Call details go under content. The failure callback below shares NOTIFY_VOIP_REQUEST but
        // sends no content.
        bundle.putString("content", call);
        CoreService.sendToMain("NOTIFY_VOIP_REQUEST", 1048579, bundle);
    }

    @Override
    public void onVoipCallOkFailed(CinTransaction transaction, long from, String to)
    {
        Bundle bundle = new Bundle();
        bundle.putLong("from", from);
        bundle.putString("to", to);
        CoreService.sendToMain("NOTIFY_VOIP_REQUEST", 1048580, bundle);
    }

    @Override
    public void onEnterConfFailed(CinTransaction transaction, long from, long to)
    {
        FinLog.d(TAG, TAG + "--onEnterConfFailed");
        // Uses the same from and to keys as onEnterConfOk, without content.
        Bundle bundle = new Bundle();
        bundle.putLong("from", from);
        bundle.putLong("to", to);
        CoreService.sendToMain("NOTIFY_ENTER_CONF", 1048580, bundle);
    }

    @Override
    public void onConfCloseAndNotDeleteOk(CinTransaction transaction, long from, long to)
    {
        FinLog.d(TAG, TAG + "--onConfCloseAndNotDeleteOk");
        // Closing without deleting gets its own notify name, separate from
        // NOTIFY_CONF_CLOSE_AND_DELETE.
        Bundle bundle = new Bundle();
        bundle.putLong("from", from);
        bundle.putLong("to", to);
        CoreService.sendToMain("NOTIFY_CONF_CLOSE_AND_NOT_DELETE", 1048579, bundle);
    }

    @Override
    public void onConfCloseAndNotDeleteFailed(CinTransaction transaction, long from, long to)
    {
        FinLog.d(TAG, TAG + "--onConfCloseAndNotDeleteFailed");
        Bundle bundle = new Bundle();
        bundle.putLong("from", from);
        bundle.putLong("to", to);
        CoreService.sendToMain("NOTIFY_CONF_CLOSE_AND_NOT_DELETE", 1048580, bundle);
    }

    @Override
    public void onVoipByeOk(CinTransaction transaction, String to)
    {
        Bundle bundle = new Bundle();
        // Reports the result of this side's own hang-up, with only the peer under to.
        bundle.putString("to", to);
        CoreService.sendToMain("NOTIFY_VOIP_SELF_BYE", 1048579, bundle);
    }

    @Override
    public void onVoipByeFailed(CinTransaction t, String to)
    {
        Bundle bundle = new Bundle();
        bundle.putString("to", to);
        CoreService.sendToMain("NOTIFY_VOIP_SELF_BYE", 1048580, bundle);
    }

}
