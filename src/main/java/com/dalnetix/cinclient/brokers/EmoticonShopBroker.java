/*
 * Builds emoticon-shop requests and routes their replies to an EmoticonShopListener. The requests
 * cover a paged listing, details by id, ordering, the list of ordered items and checking an order.
 * Every request uses 27 as the first argument to getRequest and differs only by its event byte.
 * Both handlers switch on that byte. Ids and the list start position are echoed to the listener
 * from the sent request headers, and list results are passed on as raw response bodies.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

import java.util.ArrayList;

public class EmoticonShopBroker extends BaseBroker {

	public static final byte EMOTICON_LIST_PAGE_SIZE = 15;
	private static final byte Event_GetList=1;
	private static final byte Event_GetEmoticonInfo=2; 
	private static final byte Event_Order= 3;
	private static final byte Event_GetOrderedList= 4;
	private static final byte EVENT_CheckOrderEmoticon= 5;
	
	public static CinRequest getList(long from)
	{
		CinRequest req = getRequest((byte) 27, Event_GetList);
		// Header 21 carries the start position, and onResponseOk reads it back so the listener
		// knows which page the returned bodies belong to.
		req.addHeader(new CinHeader((byte) 21,from));
		return req;
	}
	public static CinRequest getOrderedList()
	{
		return getRequest((byte) 27, Event_GetOrderedList);
	}
	public static CinRequest order(long id)
	{
		CinRequest req = getRequest((byte) 27, Event_Order);
		req.addHeader(new CinHeader((byte) 18,id));
		return req;
	}
	public static CinRequest checkOrderEmoticon(long id){
		CinRequest req = getRequest((byte) 27, EVENT_CheckOrderEmoticon);
		req.addHeader(new CinHeader((byte) 18,id));
		return req;
	}
	
	public static CinRequest getEmoticonInfo(ArrayList<Long> ids)
	{
		CinRequest req = getRequest((byte) 27, Event_GetEmoticonInfo);
		// One header 18 is added per id, in list order, so an empty list sends a request with no
		// id headers.
		for(Long id : ids){
			req.addHeader(new CinHeader((byte) 18,id.longValue()));
		}
		return req;
	}
	
	@Override
	public void onRespNotOk(byte failedType, CinTransaction trans) {
		// The error text is fetched once before dispatch, so every failure branch passes the same
		// message derived from the transaction.
		String errMsg = getErrMsg(trans);
		// Only the first byte of the event value is compared, which is enough while event codes
		// fit in one byte, as these five do.
		switch(trans.request().Event.getValue()[0])
		{
		case Event_GetList:
			((EmoticonShopListener)_listener).onGetListFailed(errMsg);
			break;
			
		case Event_GetOrderedList:
			((EmoticonShopListener)_listener).onGetOrderedListFailed(errMsg);
			break;
			
		case Event_Order:
			// Order and check failures report the id taken from request header 18, so the listener
			// can tell which emoticon failed.
			long id = trans.request().getHeader((byte) 18).getInt64();
			((EmoticonShopListener)_listener).onOrderFailed(id,errMsg);
			break;
			
		case Event_GetEmoticonInfo:
			((EmoticonShopListener)_listener).onGetInfoFailed(errMsg);
			break;
			
		case EVENT_CheckOrderEmoticon:
			long emoticonId = trans.request().getHeader((byte) 18).getInt64();
			((EmoticonShopListener)_listener).onCheckOrderEmoticonFailed(emoticonId,errMsg);
			break;
		}
	}

	@Override
	public void onResponseOk(CinTransaction trans, CinResponse resp) {
		switch(trans.request().Event.getValue()[0])
		{
		case Event_GetList:
			long index = trans.request().getHeader((byte) 21).getInt64();
			((EmoticonShopListener)_listener).onGetListOk(index,trans.response().getBodys());
			break;
			
		case Event_GetEmoticonInfo:
			((EmoticonShopListener)_listener).onGetInfoOk(trans.response().getBodys());
			break;
			
		case Event_Order:
			long emoticonId = trans.request().getHeader((byte) 18).getInt64();
			((EmoticonShopListener)_listener).onOrderOk(emoticonId);
			break;
			
		case Event_GetOrderedList:
			((EmoticonShopListener)_listener).onGetOrderdListOk(trans.response().getBodys());
			break;
		case EVENT_CheckOrderEmoticon:
			// The id comes from the request, as in the order branch, so the response needs to
			// carry nothing for this callback.
			emoticonId = trans.request().getHeader((byte) 18).getInt64();
			((EmoticonShopListener)_listener).onCheckOrderEmoticonOk(emoticonId);
			break;
		}
	}
	
	public interface EmoticonShopListener extends BaseBrokerListener{
		
		void onGetListOk(long from,ArrayList<CinBody> list);
		void onGetListFailed(String errMsg);
		
		void onGetInfoOk(ArrayList<CinBody> list);
		void onGetInfoFailed(String errMsg);
		
		void onOrderOk(long id);
		void onOrderFailed(long id,String errMsg);
		
		void onGetOrderdListOk(ArrayList<CinBody> list);
		void onGetOrderedListFailed(String errMsg);
		
		void onCheckOrderEmoticonOk(long emoticonId);
		void onCheckOrderEmoticonFailed(long emoticonId,String errMsg);
	}
	
}
