/*
 * Keeps the local emoticon shop table in step with the server through an EmoticonShopBroker that
 * this worker owns and listens to. A list reply yields shop ids, which are requested in detail
 * straight away. The info reply then replaces the whole shop table and stores the version kept
 * from the list reply, so the list reply has to come first. Order and check-order replies are
 * forwarded to the main side with the package id.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.EmoticonShopBroker;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.EmoticonPackageDAO;
import com.obvalin.teatalk.model.EmoticonPackageBean;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;

public class EmoticonListWorker implements EmoticonShopBroker.EmoticonShopListener
{

    /**
     * All four order callbacks share this one Bundle; each call overwrites KEY, and the failed
     * ones also content, before posting it.
     */
    private Bundle bundle = new Bundle();

    private EmoticonShopBroker mBroker = new EmoticonShopBroker();

    /**
     * onGetListOk sets this and onGetInfoOk saves it; if the info request fails, the version is
     * never stored.
     */
    private long version;

    public EmoticonListWorker()
    {
        mBroker.init(CoreContext.getInstance().mCinClient, this);
    }

    public void sendMessage(CinMessage msg)
    {
        mBroker.sendRequest((CinRequest) msg);
    }

    @Override
    public void onGetListOk(long version, ArrayList<CinBody> bodys)
    {
        // An empty list returns before the version is kept and before any info request, so the
        // stored table and version stay as they are.
        if (bodys.isEmpty())
            return;

        this.version = version;

        ArrayList<Long> shopIdList = new ArrayList<Long>();
        for (CinBody body : bodys)
        {
            CinMessage m = CinMessageReader.parse(body.getValue());
            // Header 1 of each body is taken as the shop id.
            shopIdList.add(m.getHeader((byte) 1).getInt64());
        }

        sendMessage(EmoticonShopBroker.getEmoticonInfo(shopIdList));
        shopIdList.clear();
    }

    @Override
    public void onGetListFailed(String uri)
    {
    }

    @Override
    public void onGetOrderdListOk(ArrayList<CinBody> bodys)
    {
        // Ordered packages are added without clearing the table first, unlike in onGetInfoOk.
        for (CinBody body : bodys)
        {
            CinMessage m = CinMessageReader.parse(body.getValue());
            EmoticonPackageBean emoticonPackageBean = new EmoticonPackageBean();
            emoticonPackageBean.parseFromGetOrderdList(m);
            EmoticonPackageDAO.insertShop(CoreContext.getInstance().getContext().getContentResolver(),
                    emoticonPackageBean);
        }
    }

    @Override
    public void onGetOrderedListFailed(String uri)
    {
    }

    @Override
    public void onGetInfoOk(ArrayList<CinBody> bodys)
    {
        // The version is saved, then every shop row is deleted and the reply's packages are
        // inserted, so the table ends up holding only this reply's entries.
        CoreContext.getInstance().getSettingManager().getCommonSetting().setEmoticonListVersion(version);
        ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
        EmoticonPackageDAO.deleteShop(cr);

        for (CinBody body : bodys)
        {
            CinMessage m = CinMessageReader.parse(body.getValue());
            EmoticonPackageBean emoticonPackageBean = new EmoticonPackageBean();
            emoticonPackageBean.parseFromGetInfo(m);
            EmoticonPackageDAO.insertShop(cr, emoticonPackageBean);
        }

        CoreService.sendToMain("NOTIFY_EMOTICON_SHOP_LIST_CHANGE", 1048577);
    }

    @Override
    public void onGetInfoFailed(String uri)
    {
    }

    @Override
    public void onOrderOk(long shopPackageId)
    {
        bundle.putLong("KEY", shopPackageId);
        // The order callbacks post with code 0; the failed ones also include the server's content
        // text.
        CoreService.sendToMain("NOTIFY_EMOTICON_ORDER_COMPLETE_OK", 0, bundle);
    }

    @Override
    public void onOrderFailed(long shopPackageId, String content)
    {
        bundle.putLong("KEY", shopPackageId);
        bundle.putString("content", content);
        CoreService.sendToMain("NOTIFY_EMOTICON_ORDER_COMPLETE_FAILED", 0, bundle);
    }

    @Override
    public void onCheckOrderEmoticonOk(long shopPackageId)
    {
        bundle.putLong("KEY", shopPackageId);
        CoreService.sendToMain("NOTIFY_EMOTICON_CHECK_ORDER_COMPLETE_OK", 0, bundle);
    }

    @Override
    public void onCheckOrderEmoticonFailed(long shopPackageId, String content)
    {
        bundle.putLong("KEY", shopPackageId);
        bundle.putString("content", content);
        CoreService.sendToMain("NOTIFY_EMOTICON_CHECK_ORDER_COMPLETE_FAILED", 0, bundle);
    }

}
