/*
 * Keeps a local table of favorite contacts in step with a server list, using a per-row status (1
 * synced, 2 to be added, 3 to be removed). handle records a user's add or remove as a pending
 * status on the matching rows. A successful download fills mServerHash, startCompareLocal merges
 * it into the table, and uploadToServer then sends every pending row. onUploadResult finishes the
 * round by purging removed rows, marking the rest synced and storing the server version through
 * syncFinish.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.FavoriteContactBroker;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.contact.FavorContactDAO;
import com.obvalin.teatalk.model.sync.FavorContact;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The worker is both the broker and its own listener, so the broker's upload and download results
 * come back to the overrides in this class.
 */
public class FavoriteContactWorker extends FavoriteContactBroker implements FavoriteContactBroker.FavoriteContactListener
{
    private ContentResolver              mCr;
    
    /**
     * Replaced with a new map on each successful download; the numbers for one contact keep the
     * order their bodies arrived in.
     */
    private HashMap<String, ArrayList<String>>   mServerHash          = new HashMap<String, ArrayList<String>>(); // key: contact md5; item: phone number from server
    
    /**
     * Null until startCompareLocal first runs; each run replaces it with a fresh grouping of every
     * local row.
     */
    private HashMap<String, ArrayList<FavorContact>> mLocalHash;            // key: contact md5; item: local favorite contact
    
    /**
     * Holds 0 until setVersion or a successful upload sets it; syncFinish writes whatever value it
     * holds into the user settings.
     */
    private long                                 mServerVersion       = 0;
    
    public FavoriteContactWorker()
    {
        // Passing this as the listener is what routes onUploadResult and onDownloadResult back
        // into this worker.
        init(CoreContext.getInstance().mCinClient, this);
        mCr = CoreContext.getInstance().getContext().getContentResolver();
    }
    
    public void setVersion(long version)
    {
        mServerVersion = version;
    }
    
    // status: 1 synced, 2 to be added on server, 3 to be removed on server
    public void handle(boolean remove, String remotePhone, String localPhone)
    {
        ArrayList<FavorContact> liFav = FavorContactDAO.getAllList(mCr, remotePhone);
        
        // With an empty localPhone every row for the contact matches; otherwise only rows whose
        // mobile equals localPhone match.
        boolean isNull = TextUtils.isEmpty(localPhone);
        if (remove) {
            // remove
            for (FavorContact fav : liFav) {
                // When localPhone is given, rows with an empty mobile are skipped as well as rows
                // with a different number.
                if (!isNull && (TextUtils.isEmpty(fav.mobile) || !fav.mobile.equals(localPhone)))
                    continue;
                // A synced row is only marked for removal, because the server still has it; the
                // loop stops after the first such row.
                if (fav.status == 1) {
                    FavorContactDAO.update(mCr, fav.id, 3);
                    break;
                }
                // A row still waiting to be added never reached the server, so it is deleted
                // outright and the loop goes on. For example, rows [status 2 A, status 1 B] with
                // no localPhone: A is deleted, then B becomes 3. Rows already at status 3 are left
                // alone.
                if (fav.status == 2) {
                    FavorContactDAO.delete(mCr, fav.id);
                }
            }
        } else {
            // insert
            boolean insert = true;
            for (FavorContact fav : liFav) {
                if(!isNull && (TextUtils.isEmpty(fav.mobile) || !fav.mobile.equals(localPhone)))
                    continue;
                // Any matching row blocks a new insert; only a row pending removal is changed,
                // going back to synced.
                insert = false;
                if (fav.status == 3) {
                    FavorContactDAO.update(mCr, fav.id, 1);
                    break;
                }
            }

            // Example: localPhone "X" and the only row has mobile "Y", so nothing matches and a
            // new row is inserted with status 2 (to be added).
            if (insert) {
                FavorContactDAO.insert(mCr, remotePhone, localPhone, 2);
            }
        }
        
        Bundle bd = new Bundle();
        bd.putString("KEY", remotePhone);
        bd.putString("phone_number", localPhone);
        // The change notice is sent for both branches: type 1 for an add, 0 for a remove.
        bd.putInt("type", !remove ? 1 : 0);
        CoreService.sendToMain("NOTIFY_CONTACT_FAVOR_CHANGE", 1048579, bd);
        
        if (!CoreContext.getInstance().getSettingManager().getUserSetting().isSyncContactOpen())
            return;
    }
    
    public void startCompareLocal()
    {
        mLocalHash = new HashMap<String, ArrayList<FavorContact>>();
        for(FavorContact li : FavorContactDAO.getAllList(mCr))
        {
            // Rows are grouped by their md5, the same key that mServerHash uses, so both maps can
            // be looked up with one key.
            ArrayList<FavorContact> liServer = mLocalHash.get(li.md5);
            if(liServer == null)
            {
                liServer = new ArrayList<FavorContact>();
                mLocalHash.put(li.md5, liServer);
            }
            
            liServer.add(li);
        }
        
        boolean notify = false;
        for(Map.Entry<String, ArrayList<String>> entry : mServerHash.entrySet())
        {
            String remote = entry.getKey();
            ArrayList<FavorContact> liServer = mLocalHash.get(remote);
            
            // The server knows a contact that has no local rows, so each of its numbers is
            // inserted as synced.
            if(liServer == null)
            {
                // all server numbers not in local
                for(String server : entry.getValue())
                {
                    FavorContactDAO.insert(mCr, remote, server, 1);
                    notify = true;
                }
            }
            else
            {
                // each server number
                for(String server : entry.getValue())
                {
                    // compare with each local number until one matches
                    boolean isFind = false;
                    // A linear search through this contact's local rows; the first row whose
                    // mobile equals the server number ends it.
                    Iterator<FavorContact> it = liServer.iterator();
                    while(!isFind && it.hasNext())
                    {
                        FavorContact li = it.next();
                        // A local row with a null mobile is compared without throwing.
                        if(TextUtils.equals(li.mobile, server))
                        {
                            // find the server number in local; a row pending removal keeps its status
                            if(li.status != 3)
                                FavorContactDAO.update(mCr, li.id, 1);
                            // notify is set on a match even if the row's status does not change.
                            isFind = true;
                            notify = true;
                        }
                    }
                    
                    // no local number for the server number
                    if(isFind == false)
                    {
                        // Example: server {h: [A, B]} with local h: [A at status 2]. A is set to 1
                        // and B is inserted at 1. Local rows the server does not list are not
                        // touched here.
                        FavorContactDAO.insert(mCr, remote, server, 1);
                        notify = true;
                    }
                }
            }
        }
        
        if (notify) {
            CoreService.sendToMain("NOTIFY_SDK_FAVORITE_CHANGED", 1048581);
        }
    }
    
    public void uploadToServer() 
    {
        ArrayList<CinBody> bodies = new ArrayList<CinBody>();
        // The pending rows are turned into one body each; the broker's answer arrives in
        // onUploadResult.
        ArrayList<FavorContact> liUpdate = FavorContactDAO.getListToUpload(mCr);
        
        if (liUpdate.isEmpty()) {
            // With no pending rows the stored version is written at once; execution still carries
            // on to build and send the request below.
            syncFinish(true);
        }
        
        for(FavorContact favContact: liUpdate) {
            
            CinMessage msg = new CinMessage((byte) 0x1a);
            // Header 1 carries 1 for a row to add and 0 for a row to remove; a row with any other
            // status gets no header 1.
            if (favContact.status == 2) {
                msg.addHeader(new CinHeader((byte) 1, 1L));
            } else if (favContact.status == 3) {
                msg.addHeader(new CinHeader((byte) 1, 0L));
            }
            
            msg.addHeader(new CinHeader((byte) 2, favContact.md5));
            // The number header is added only when the row has a mobile, so a contact-level entry
            // sends just its md5.
            if (!TextUtils.isEmpty(favContact.mobile)) {
                msg.addHeader(new CinHeader((byte) 3, favContact.mobile));
            }
            
            bodies.add(new CinBody(msg.toBytes()));
        }
        
        sendRequest(upload(bodies));
    }
    
    private void syncFinish(boolean result)
    {
        // The result argument is not read; on a failed upload mServerVersion is unchanged, so the
        // previously held version is written again.
        CoreContext.getInstance().getSettingManager().getUserSetting().setFavoriteContactVersion(mServerVersion);
    }

    @Override
    public void onUploadResult(boolean result, long version)
    {
        if(result)
        {
            // Adopting the server's version comes first so that syncFinish below saves it.
            mServerVersion = version;
            
            // remove entries marked for deletion
            FavorContactDAO.deleteNeedToDel(mCr);
            
            // update status to sync
            FavorContactDAO.updateNeedToUpload(mCr);
            
            CoreService.sendToMain("NOTIFY_CONTACT_FAVOR_CHANGE", 1048581);
        }
        
        syncFinish(result);
    }

    @Override
    public void onDownloadResult(boolean result, ArrayList<CinBody> bodies)
    {
        if(result)
        {
            // The map is rebuilt from scratch, so the server list from an earlier download does
            // not carry over.
            mServerHash = new HashMap<String, ArrayList<String>>();
            for(CinBody body : bodies)
            {
                CinMessage msg = CinHelper.parseMsgFromBody(body);
                // Header 1 is raw bytes turned into hex to form the contact key; header 2 is read
                // as the phone number. Bodies (h, "A") and (h, "B") become {hex(h): [A, B]}.
                String remotePhone = CinHelper.bytes2Hex(getValue(msg, (byte) 1));
                String localPhone = getString(msg, (byte) 2);
            
                ArrayList<String> liLocalPhone = mServerHash.get(remotePhone);
                if(liLocalPhone == null)
                {
                    liLocalPhone = new ArrayList<String>();
                    mServerHash.put(remotePhone, liLocalPhone);
                }
                
                liLocalPhone.add(localPhone);
            }
            
            // The order matters: merging first lets server-only entries land as synced before
            // uploadToServer collects what is still pending.
            startCompareLocal();
            uploadToServer();
        }
    }
}
