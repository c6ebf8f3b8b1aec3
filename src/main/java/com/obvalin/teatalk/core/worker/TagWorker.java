/*
 * Applies the results of tag requests to local storage and then notifies the main side. Create and
 * delete write the tag table first and then the tag-member mapping table under the
 * TagMappingDAO.SyncTag lock; rename touches only the tag table. A full tag list from the server
 * is merged by fast sync: each tag's member list is synced, the tag table is synced against the
 * listed IDs and names, and mappings are removed for the IDs that call returns. A watcher set
 * through setTagListWatcher is told, under this object's lock, when such a list has been applied.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentValues;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.TagBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.TagDAO;
import com.obvalin.teatalk.database.dao.TagMappingDAO;
import com.obvalin.teatalk.model.RCSTag;
import com.obvalin.teatalk.model.TagOperate;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.List;

public class TagWorker extends TagBroker implements
        TagBroker.TagBrokerListener
{
    /**
     * Member ID cache, cleared under its own lock each time a tag list arrives.
     */
    private List<Long> mMembers = new ArrayList<Long>();

    /**
     * Callback for code that waits on a tag-list fetch; the code here only ever passes true.
     */
    public interface ITagListWatcher
    {
        void onTagListResult(boolean success);
    }

    /**
     * Read and written only while holding this object's monitor, so a watcher can be swapped
     * safely while a list is being applied.
     */
    ITagListWatcher mTagListWatcher;

    public TagWorker()
    {
        init(CoreContext.getInstance().mCinClient, this);
    }

    /**
     * Casts to CinRequest, so any other message type throws ClassCastException.
     */
    public void sendMessage(CinMessage msg)
    {
        this.sendRequest(((CinRequest)msg));
    }

    public synchronized void setTagListWatcher(ITagListWatcher watcher)
    {
        this.mTagListWatcher = watcher;
    }

    @Override
    public void onNotAvailable(CinTransaction cinTransaction)
    {
        // Sent with no bundle, so receivers of this failure get no tag ID.
        CoreService.sendToMain("NOTIFY_TAG_UPDATE", 1048580,
                null);
    }

    @Override
    public void onCreateTagOK(long tag_id, String tag_name, List<Long> member_ids)
    {
        ContentValues cv = new ContentValues();
        cv.put("tag_id", tag_id);
        cv.put("tag_name", tag_name);
        TagDAO.insertOrUpdate(cv);

        // The mapping rows for the new members are written under TagMappingDAO.SyncTag, the same
        // lock taken by delete and fastRemove below.
        synchronized (TagMappingDAO.SyncTag)
        {
            TagMappingDAO.insertTagMessage(
                    CoreContext.getInstance().getContext()
                            .getContentResolver(), tag_id, tag_name,
                    CoreContext.getInstance().mActiveUser.userId, member_ids);
        }

        Bundle args = new Bundle();
        args.putLong("tag_id", tag_id);
        args.putString("tag_name", tag_name);
        CoreService.sendToMain("NOTIFY_TAG_CREATED", 1048579,
                args);
    }

    @Override
    public void onCreateTagFailed(String tip, CinTransaction trans)
    {
        // Uses the two-argument form, which passes -1 as the default ID, so an empty tip shows no
        // toast at all.
        WorkerUtil.showToast(tip, trans);

    }

    @Override
    public void onModifyTagNameOK(long tag_id, String tag_name)
    {
        TagDAO.updateTag(tag_id, tag_name);

        Bundle data = new Bundle();
        data.putLong("tag_id", tag_id);
        data.putString("tag_name", tag_name);
        CoreService.sendToMain("NOTIFY_TAG_UPDATE", 1048579, data);
    }

    @Override
    public void onMedifyTagNameFailed(String tip, CinTransaction trans)
    {
        WorkerUtil.showToast(tip, trans);
    }

    @Override
    public void onDeleteTagOK(long tag_id)
    {
        TagDAO.deleteTagById(tag_id);
        synchronized (TagMappingDAO.SyncTag)
        {
            TagMappingDAO.delete(tag_id);
        }
        Bundle data = new Bundle();
        data.putLong("tag_id", tag_id);
        CoreService.sendToMain("NOTIFY_TAG_DELETE", 1048579, data);
    }

    @Override
    public void onDeleteTagFailed(String tip, CinTransaction trans)
    {
        // Unlike the create and rename failures, no toast is shown; an empty bundle goes out with
        // 1048580 under the delete key.
        CoreService.sendToMain("NOTIFY_TAG_DELETE", 1048580,
                new Bundle());
    }

    @Override
    public void onOperateTagOK(List<TagOperate> add, List<TagOperate> delete)
    {
        List<Long> tagIds = new ArrayList<Long>();
        List<String> tagName = new ArrayList<String>();
        // Only added entries reach the tag table; deleted entries only lose their mappings below.
        for (TagOperate tagOperate : add)
        {
            tagIds.add(tagOperate.getTagId());
            tagName.add(tagOperate.getTagName());
        }

        // The tag table is written first, then the added mappings, then the removed ones; none of
        // these three calls is made under TagMappingDAO.SyncTag.
        TagDAO.insertTags(tagIds, tagName);
        TagMappingDAO.rawInsert(add);
        TagMappingDAO.removeMaps(delete);

        CoreService.sendToMain("NOTIFY_TAG_LIST_REFRESH", 1048579, null);
    }

    @Override
    public void onOperateTagFailed(String tip, CinTransaction trans)
    {
        CoreService.sendToMain("NOTIFY_TAG_LIST_REFRESH", 1048580, null);
    }

    @Override
    public void onGetTagListOk(List<RCSTag> tag_list)
    {
        // Logs the list size, using 0 for a null list.
        Trace.T(tag_list == null ? 0 : tag_list.size());
        // The cache is cleared before the null check, so even a null list empties it.
        clearMembersCache();
        
        // A null server list returns early, so local tags are not removed and the watcher is not
        // called.
        if (tag_list == null)
        {
            return;
        }

        /**
         * fast sync tag lists
         */
        ArrayList<Long> tagids = new ArrayList<Long>();
        ArrayList<String> tagname = new ArrayList<String>();
        // Index i in tagids and tagname describes the same tag: server tags A then B give [A.id,
        // B.id] and [A.name, B.name]. Each tag's member list is synced as it is read.
        for (RCSTag t : tag_list)
        {
            tagids.add(t.tagId);
            tagname.add(t.tagName);
            TagMappingDAO.fastSync(t.tagId, t.userIds);
        }

        // The result is cast to ArrayList, so the DAO has to return that type or this line throws
        // ClassCastException.
        ArrayList<Long> nullTagIds = (ArrayList<Long>) TagDAO.fastSync(tagids, tagname);

        // fastRemove runs only when fastSync returns at least one ID.
        if (!nullTagIds.isEmpty())
        {
            synchronized (TagMappingDAO.SyncTag)
            {
                TagMappingDAO.fastRemove(nullTagIds);
            }
        }

        // This notification goes out before the watcher is called.
        CoreService.sendToMain("NOTIFY_TAG_LIST_REFRESH", true);
        
        synchronized (this)
        {
            if (mTagListWatcher != null)
            {
                mTagListWatcher.onTagListResult(true);
            }
        }
    }

    @Override
    public void onGetTagListFailed(List<RCSTag> tag_list)
    {
    }

    /**
     * Locks mMembers itself rather than this object, so clearing the cache never waits on
     * setTagListWatcher.
     */
    private void clearMembersCache()
    {
        Trace.T();
        synchronized (mMembers)
        {
            mMembers.clear();
        }
    }
}
