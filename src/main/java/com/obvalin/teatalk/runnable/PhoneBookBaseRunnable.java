/*
 * Shared base for the phone-book runnables. The constructor caches the app's ContentResolver in
 * mCr; loadLocalPhoneBook reads every system contact using the configured country code;
 * gotoContactSync posts a contact-change notification to the main service. gotoGetUserIdWorker and
 * buildGetUserIdList have empty bodies here, so the subclasses' calls to them do nothing unless
 * overridden.
 */
package com.obvalin.teatalk.runnable;

import android.content.ContentResolver;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.android.api.utils.FinLog;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.contact.SysContactDAO;
import com.obvalin.teatalk.model.sync.SysContact;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 处理手机通讯录变化哦
 * 
 */
public abstract class PhoneBookBaseRunnable implements Runnable {

    protected ArrayList<CinBody> mGetUserIdList;

    protected ContentResolver mCr;

    public PhoneBookBaseRunnable() {
        super();
        // The resolver is fetched once at construction, so CoreContext must already hold a context
        // when a runnable is created.
        mCr = CoreContext.getInstance().getContext().getContentResolver();
    }

    protected LinkedList<SysContact> loadLocalPhoneBook() {
        String cc = CoreContext.getInstance().getSettingManager().getCommonSetting().getCountryCode();
        return SysContactDAO.readAllContactList(mCr, cc);
    }

    protected void gotoGetUserIdWorker() {
    }

    protected void gotoContactSync() {
        FinLog.d("--xx--", "==PhoneBookBaseRunnable===gotoContactSync====phonebook RFRSH");
        CoreService.sendToMain("NOTIFY_SYS_CONTACT_CHANGE", 1048579);
    }

    protected void buildGetUserIdList(HashMap<String, String> nameHash) {
    }
}
