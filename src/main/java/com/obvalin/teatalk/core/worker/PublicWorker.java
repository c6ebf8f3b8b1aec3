/*
 * Receives the results of public-account requests sent through PublicBroker, keeps the local
 * public-account store in step with them, and reports each outcome to the main side with
 * CoreService.sendToMain. The constructor registers this object as its own broker listener, so
 * requests passed to sendMessage come back to the callbacks below. Success notifications use code
 * 1048579 and failure notifications use 1048580, each under the matching NOTIFY_PUBLIC_* name.
 * Focus, menu, receive and card results are written through PublicDAO before notifying, while
 * search results are handed to PublicDAO.setSearchList instead of the bundle.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.PublicBroker;
import com.dalnetix.cinclient.entity.ImageTextEntity;
import com.dalnetix.cinclient.entity.PublicEntity;
import com.dalnetix.cinclient.entity.PublicMenuEntity;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.PublicDAO;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublicWorker extends PublicBroker implements
        PublicBroker.PublicBrokerListener {
private ContentResolver contentResolver;

/**
 * init binds the shared CinClient and sets this object as the listener, so it must run before any
 * sendMessage; the application context's ContentResolver backs every PublicDAO write below.
 */
public PublicWorker() {
    init(CoreContext.getInstance().mCinClient, this);
    contentResolver = CoreContext.getInstance().getContext()
            .getContentResolver();
}

/**
 * The message must be a CinRequest; any other CinMessage fails the cast with a ClassCastException
 * before anything is sent.
 */
public void sendMessage(CinMessage msg) {
    sendRequest((CinRequest) msg);
}

// 获取全部公共账号列表 回调
@Override
public void onPublicGetAllOk(long commandId, long status,
        long totalCount,ArrayList<PublicEntity> publiclist) {

    Bundle bundle = new Bundle();
    // The whole server list travels as a parcelable list under KEY; totalCount is not forwarded.
    bundle.putParcelableArrayList("KEY", publiclist);
    CoreService.sendToMain("NOTIFY_PUBLIC_GET_ALL",
            1048579, bundle);
    
}

@Override
public void onPublicGetAllFailed(String reason) {
    Bundle bundle = new Bundle();
    bundle.putString("content", reason);
    CoreService.sendToMain("NOTIFY_PUBLIC_GET_ALL",
            1048580, bundle);
}

// 关注列表回调
@Override
public void onPublicGetFocusOk(ArrayList<PublicEntity> list) {
    // Reconciles the locally stored focus list with the server's list in two nested-loop passes,
    // so the cost grows with the product of both sizes. Example: local ids {1,2} and server ids
    // {2,3} delete 1, update 2 and insert 3.
    List<PublicEntity> focus_list = PublicDAO.getFocusPublicList(contentResolver);
    {
        Iterator<PublicEntity> iter = focus_list.iterator();
        while (iter.hasNext())
        {
            PublicEntity    entity = iter.next();
            long    nPublicIDFocus = entity.getPublicId();
            boolean  bFind = false;
            Iterator<PublicEntity> iterList = list.iterator();
            while (iterList.hasNext())
            {
                PublicEntity    entitylist = iterList.next();
                long nPublicIDList = entitylist.getPublicId();
                if (nPublicIDFocus == nPublicIDList)
                {
                    bFind = true;
                    break;
                }
            }
            // A stored account that is missing from the server list is no longer followed, so it
            // is deleted.
            if (!bFind)
                PublicDAO.deleteOne(contentResolver, nPublicIDFocus);
        }
    }
    
    {
        // focus_list is still the snapshot read before the deletions, which does not change any
        // match because every deleted id was absent from the server list.
        for (PublicEntity entity : list)
        {
            long nPublicIDList = entity.getPublicId();
            boolean bFind = false;
            Iterator<PublicEntity> iterFocus = focus_list.iterator();
            while (iterFocus.hasNext())
            {
                PublicEntity entityFocus = iterFocus.next();
                long nPublicIDFocus = entityFocus.getPublicId();
                if (nPublicIDList == nPublicIDFocus)
                {
                    bFind = true;
                    break;
                }
            }
            // Matching is by id only: new ids are inserted and known ones are overwritten with the
            // server's copy.
            if (!bFind)
                PublicDAO.insertOne(contentResolver, entity);
            else
                PublicDAO.updateOne(contentResolver, entity);
        }
    }
    
    Bundle bundle = new Bundle();
    // PUBLIC_ID comes from the pre-sync snapshot, so in the example above it is 1, and it is left
    // out when nothing was stored locally before the sync.
    if (focus_list != null && focus_list.size() > 0) {
        bundle.putLong("PUBLIC_ID",
                focus_list.get(0).getPublicId());
    }
    CoreService.sendToMain("NOTIFY_PUBLIC_GET_FOCUS",
            1048579, bundle);
}

@Override
public void onPublicGetFocusFailed(String reason) {
    Bundle bundle = new Bundle();
    bundle.putString("content", reason);
    CoreService.sendToMain("NOTIFY_PUBLIC_GET_FOCUS",
            1048580, bundle);
}

// 获取公共账号菜单回调
@Override
public void onPublicGetMenuOk(long publicid,
        ArrayList<PublicMenuEntity> menulist, byte[] menuBlob) {
    PublicEntity entity = PublicDAO.getOne(contentResolver, publicid);
    // An account that is not stored locally gets no menu saved and no notification of either kind.
    if (entity == null) {
        return;
    }
    
    Bundle bundle = new Bundle();
    bundle.putLong("PUBLIC_ID", publicid);
    {
        // Menus are attached to entries from PublicDAO.getFocusList(), not the resolver query used
        // for the focus sync, and each matching entry is written back with updateOne.
        List<PublicEntity>list = PublicDAO.getFocusList();
        for (PublicEntity tmp : list)
        {
            if (tmp.getPublicId() != publicid)
                continue;
            tmp.setMenuList(menulist);
            tmp.setMenuBlob(menuBlob);
            PublicDAO.updateOne(contentResolver, tmp);
        }
    }
    CoreService.sendToMain("NOTIFY_PUBLIC_GET_MENU",
            1048579, bundle);

}

@Override
public void onPublicGetMenuFailed(long publicid, String reason) {
    Bundle bundle = new Bundle();
    bundle.putLong("PUBLIC_ID", publicid);
    bundle.putString("content", reason);
    CoreService.sendToMain("NOTIFY_PUBLIC_GET_MENU",
            1048580, bundle);
}

// 搜索公共账号list合集
@Override
public void onPublicSearchOk(String reason, long index, long status, long totalCount, ArrayList<PublicEntity> publiclist) {
    Bundle bundle = new Bundle();
    // Only the paging fields travel in the bundle; the result list itself goes to
    // PublicDAO.setSearchList.
    bundle.putString("content", reason);
    bundle.putLong("total_count", totalCount);
    bundle.putLong("index", index);
    bundle.putLong("status", status);
    PublicDAO.setSearchList(publiclist);
    CoreService.sendToMain("NOTIFY_PUBLIC_SEARCH",
            1048579, bundle);
}

@Override
public void onPublicSearchFailed(String commandId, String reason) {
    Bundle bundle = new Bundle();
    bundle.putString("content", reason);
    CoreService.sendToMain("NOTIFY_PUBLIC_SEARCH",
            1048580, bundle);
}

// 设置关注的命令回调
@Override
public void onPublicSetFocusOk(long publicid, boolean isFocus, int isNotFirst) {
    ContentValues values = new ContentValues();
    // Following stores the account with public_is_attentive set to 1; unfollowing calls deleteOne
    // rather than writing the flag back to 0.
    if (isFocus) {
        values.put("public_is_attentive",
                1);
        
        PublicDAO.insertOrUpdateOne(contentResolver, publicid, values);
    } else {
        PublicDAO.deleteOne(contentResolver, publicid);
    }

    Bundle bundle = new Bundle();
    bundle.putLong("PUBLIC_ID", publicid);
    bundle.putBoolean("KEY", isFocus);
    // isNotFirst is passed on unchanged under the FAILTYPE key, even on this success path.
    bundle.putInt("FAILTYPE", isNotFirst);
    CoreService.sendToMain("NOTIFY_PUBLIC_SET_FOCUS",
            1048579, bundle);

}

@Override
public void onPublicSetFocusFailed(long publicid, String reason) {
    Bundle bundle = new Bundle();
    bundle.putLong("PUBLIC_ID", publicid);
    bundle.putString("content", reason);
    CoreService.sendToMain("NOTIFY_PUBLIC_SET_FOCUS",
            1048580, bundle);
}

// 设置接收消息的信息回调
@Override
public void onPublicSetReceiveOk(long publicid, boolean isreceive) {
    ContentValues values = new ContentValues();
    // The boolean is stored as 1 or 0 in public_isreveive_message, inserting the account if it is
    // not stored yet.
    int status = 0;
    if (isreceive) {
        status = 1;
    }
    values.put("public_isreveive_message", status);
    PublicDAO.insertOrUpdateOne(contentResolver, publicid, values);
    Bundle bundle = new Bundle();
    bundle.putLong("PUBLIC_ID", publicid);
    bundle.putBoolean("KEY", isreceive);
    CoreService.sendToMain("NOTIFY_PUBLIC_SET_RECEIVE",
            1048579, bundle);
}

@Override
public void onPublicSetReceiveFailed(long publicid, String reason) {
    Bundle bundle = new Bundle();
    bundle.putLong("PUBLIC_ID", publicid);
    bundle.putString("content", reason);
    CoreService.sendToMain("NOTIFY_PUBLIC_SET_RECEIVE",
            1048580, bundle);
}

// 公共账号回复菜单消息的回调
@Override
public void onSendPublicMenuMsgOk(long publicid, String reason) {
    Bundle bundle = new Bundle();
    bundle.putLong("PUBLIC_ID", publicid);
    bundle.putString("content", reason);
    CoreService.sendToMain("NOTIFY_PUBLIC_MENU_MSG",
            1048579, bundle);
}

@Override
public void onSendPublicMenuMsgFailed(long publicid, String commandid,String reason) {
    Bundle bundle = new Bundle();
    bundle.putLong("PUBLIC_ID", publicid);
    bundle.putString("content", reason);
    CoreService.sendToMain("NOTIFY_PUBLIC_MENU_MSG",
            1048580, bundle);
}

// 获取公共账号名片回调
@Override
public void onPublicCardInfoOk(PublicEntity entity) {

    // A null entity produces no notification at all.
    if(entity != null){
        // Card info refreshes only an account that is already stored; it never inserts one.
        if(PublicDAO.getOne(contentResolver, entity.getPublicId())!=null){
            PublicDAO.updateOne(contentResolver, entity);
            
        }
        Bundle bundle = new Bundle();
        bundle.putLong("PUBLIC_ID", entity.getPublicId());
        
        //处理搜索结果
        {
            // If the account appears in the current search results, that entry is replaced by the
            // fresh card, which is appended at the end, so the account's position in the list
            // changes.
            PublicEntity    entitysearch = null;
            List<PublicEntity> searchlist = PublicDAO.getSearchList();
            for (PublicEntity tmp : searchlist)
            {
                if (tmp.getPublicId() == entity.getPublicId())
                {
                    entitysearch = tmp;
                }
            }
            if (entitysearch != null)
            {
                    PublicDAO.getSearchList().remove(entitysearch);
                    PublicDAO.getSearchList().add(entity);
            }
        }
        // The card also becomes PublicDAO's current entity before the notification goes out.
        PublicDAO.setCurrentPublicEntity(entity);
        bundle.putParcelable("KEY", entity);
        
        CoreService.sendToMain("NOTIFY_PUBLIC_CARD_INFO",
                1048579, bundle);
    } 
}

@Override
public void onPublicCardInfoFailed(long publicid, String reason) {
    Bundle bundle = new Bundle();
    // Unlike the other failure callbacks, the account id goes under the key to instead of
    // PUBLIC_ID.
    bundle.putLong("to", publicid);
    bundle.putString("content", reason);
    CoreService.sendToMain("NOTIFY_PUBLIC_CARD_INFO",
            1048580, bundle);

}

@Override
public void onPublicReportOK(long publicid) {
    Bundle bundle = new Bundle();
    bundle.putLong("PUBLIC_ID", publicid);
    CoreService.sendToMain("NOTIFY_PUBLIC_REPORT",
            1048579, bundle);
}

@Override
public void onPublicReportFailed(long publicid) {
    Bundle bundle = new Bundle();
    bundle.putLong("PUBLIC_ID", publicid);
    CoreService.sendToMain("NOTIFY_PUBLIC_REPORT",
            1048580, bundle);
}

@Override
public void onPublicGetRecommendListFailed(String reason) {
    Bundle bundle = new Bundle();
    bundle.putString("content", reason);
    CoreService.sendToMain("NOTIFY_PUBLIC_GET_RECOMMEND_LIST",
            1048580, bundle);

}

@Override
public void onPublicGetLastImageTextOK(ArrayList<ImageTextEntity> list) {
    Bundle bundle = new Bundle();
    // The image-text list is sent as a Serializable under the key list rather than as a parcelable
    // list under KEY.
    bundle.putSerializable("list", list);
    CoreService
            .sendToMain(
                    "NOTIFY_PUBLIC_GET_LAST_IMAGE_TEXT",
                    1048579, bundle);

}

@Override
public void onPublicGetLastImageTextFailed(String reason) {
    Bundle bundle = new Bundle();
    bundle.putString("content", reason);
    CoreService.sendToMain(
            "NOTIFY_PUBLIC_GET_LAST_IMAGE_TEXT",
            1048580, bundle);

}

@Override
public void onPublicGetRecommendListOK(int totalCount,
        ArrayList<PublicEntity> list) {
    Bundle bundle = new Bundle();
    // The int count is widened to a long under total_count, the same key and type the search
    // notification uses.
    bundle.putLong("total_count", totalCount);
    bundle.putSerializable("KEY", list);
    CoreService.sendToMain(
            "NOTIFY_PUBLIC_GET_RECOMMEND_LIST",
            1048579, bundle);

}
}
