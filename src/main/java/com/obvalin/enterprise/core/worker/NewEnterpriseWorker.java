/*
 * Fetches the user's new-enterprise id and enterprise user id over the shared CIN client and
 * stores them in user settings. getNewEnterpriseId builds the request from the active user's id
 * and sends it. The broker reports the result to onGetEnterpriseId, which saves both ids on
 * success and posts NOTIFY_ENTERPRIZE_GET_ID and isbindEnterprise to the main side.
 */
package com.obvalin.enterprise.core.worker;

import android.os.Bundle;

import com.dalnetix.cinclient.brokers.NewEnterpriseBroker;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.settings.UserSetting;
import com.obvalin.teatalkavsdk.content.InnerProvider;
import com.obvalin.teatalkavsdk.service.CoreService;

public class NewEnterpriseWorker extends NewEnterpriseBroker implements NewEnterpriseBroker.NewEnterpriseBrokerListener
{

    public NewEnterpriseWorker()
    {
        super();
        // Registers this object as its own broker listener, so onGetEnterpriseId receives the
        // replies.
        init(CoreContext.getInstance().mCinClient, this);
    }

    public void sendMessage(CinMessage msg)
    {
        sendRequest((CinRequest) msg);
    }

    @Override
    public void onGetEnterpriseId(boolean isOk, String enterpriseId, String enterpriseUserId)
    {
        if (isOk)
        {
            // 获取到新企业的id后，保存这个id
            UserSetting us;
            // local_query decides whether settings come from CoreContext or from RCSAppContext.
            if (InnerProvider.local_query())
            {
                us = CoreContext.getInstance().getSettingManager().getUserSetting();
            }
            else
            {
                us = RCSAppContext.getInstance().getSettingManager().getUserSetting();
            }
            us.setNewEnterpriseId(enterpriseId);
            us.setNewEnterpriseUserId(enterpriseUserId);
            
            Bundle bundle = new Bundle();
            bundle.putString("KEY", enterpriseId);
            bundle.putString("user_id", enterpriseUserId);
            CoreService.sendToMain("NOTIFY_ENTERPRIZE_GET_ID", 1048579, bundle);
            CoreService.sendToMain("isbindEnterprise", true);
        }
        else
        {
            // On failure the settings are left untouched, and an empty bundle is sent with the
            // failure code.
            CoreService.sendToMain("NOTIFY_ENTERPRIZE_GET_ID", 1048580, new Bundle());
            CoreService.sendToMain("isbindEnterprise", true);
        }

    }

    public void getNewEnterpriseId()
    {
        // Headers 2 and 1 both carry the active user's id, so mActiveUser must be set before this
        // is called.
        CinRequest req = new CinRequest((byte) 15);
        req.addHeader(new CinHeader((byte) 13, (byte) 6));
        req.addHeader(new CinHeader((byte) 2, CoreContext.getInstance().mActiveUser.userId));
        req.addHeader(new CinHeader((byte) 1, CoreContext.getInstance().mActiveUser.userId));
        sendMessage(req);
    }
}
