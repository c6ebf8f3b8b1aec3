/*
 * Builds topic-list and topic-info queries, using type 98 with events 7 and 8. Reply bodies are
 * handed unparsed to a SocialListListener held in _listener. The ids given to each callback are
 * read back from the request: header 22 for the start or business id and header 18 for the end or
 * item id. Static accessors pull the id, version and time out of a single topic message from those
 * bodies.
 */
package com.dalnetix.cinclient.brokers.social;

import com.dalnetix.cinclient.brokers.BaseBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

import java.util.ArrayList;

public class SocialListBroker extends BaseBroker {
	public static final byte EVENT_GET_LIST=7;
	public static final byte EVENT_GET_INFO=8;

    public interface SocialListListener extends BaseBrokerListener {
        void onGetLastTopicListOk(int idMin, long idMax, long versionMax);

        void onGetLastTopicListFailed(CinTransaction transaction);

        void onGetListOk(long idStart, long idEnd, ArrayList<CinBody> bodies);

        void onGetListFailed(long idStart, long idEnd, CinTransaction transaction);

        void onGetInfoOk(long bussId, long version, ArrayList<CinBody> bodies);

        void onGetInfoFailed(long bussId, long version, CinTransaction transaction);
    }	
	
	public static CinRequest getNewerList(long idStart, int howMuch){
		CinRequest r = getRequest((byte) 98,EVENT_GET_LIST);
		// Header 22 is sent only for a positive idStart, so 0 requests a list with no start id;
		// howMuch always goes to header 19.
		if(idStart>0){
			addHeader(r, (byte) 22,idStart);
		}
		addHeader(r, (byte) 19, howMuch);
		return r;
	}
	public static CinRequest getOldList(long idStart, int howMuch, long idEnd){
		// Reuses getNewerList and adds idEnd as header 18, so one event covers both queries, which
		// differ only in whether header 18 is present.
		CinRequest r = getNewerList(idStart,howMuch);
		addHeader(r,(byte) 18,idEnd);
		return r;
	}


	public static CinRequest getInfo(long bussId, long itemId, long version) {
		// All three headers are written even when zero, unlike getNewerList, which skips a
		// non-positive start id.
		CinRequest r = getRequest((byte) 98,EVENT_GET_INFO);
		addHeader(r,(byte) 18,itemId);
		addHeader(r,(byte) 21,version);
		addHeader(r,(byte) 22,bussId);
		return r;
	}

	public static long getTopicId(CinMessage msg) {
		// These accessors call getInt64 directly on the result of getHeader, so the message must
		// carry the header; the cover broker null-checks the same call.
		return msg.getHeader((byte) 22).getInt64();
	}
    public static long getTopicVersion(CinMessage msg) {
        return msg.getHeader((byte) 21).getInt64();
    }
    public static long getTopicDateTime(CinMessage msg) {
        return msg.getHeader((byte) 6).getInt64();
    }

	@Override
	public void onResponseOk(CinTransaction transaction,
			CinResponse response) {
		switch(getEvent(transaction)){
		case EVENT_GET_LIST:
			// Both branches read request headers 22 and 18 and pass them as the first two
			// arguments. For getInfo these hold bussId and itemId, and the reply bodies go to the
			// listener as a list.
			long idStart = getLong(transaction.request(), (byte) 22);
			long idEnd = getLong(transaction.request(), (byte) 18);
			((SocialListListener)_listener).onGetListOk(idStart, idEnd,response.getBodys());
			break;	
		case EVENT_GET_INFO:	
			idStart = getLong(transaction.request(), (byte) 22);
			idEnd = getLong(transaction.request(), (byte) 18); 
			((SocialListListener)_listener).onGetInfoOk(idStart, idEnd,response.getBodys());
			break;
		}
	}

	@Override
	public void onRespNotOk(byte failedType,
			CinTransaction transaction) {
		// In the list branch these hold the start and end ids; the zero defaults are only kept
		// when the event is neither 7 nor 8, in which case no callback runs.
		long bussId = 0; 
		long relatedId = 0;
		switch(getEvent(transaction)){
		case EVENT_GET_LIST:
			bussId = getLong(transaction.request(),(byte) 22);
			relatedId = getLong(transaction.request(),(byte) 18);
			((SocialListListener)_listener).onGetListFailed(bussId,relatedId,transaction);
			break;
		case EVENT_GET_INFO:
			bussId = getLong(transaction.request(),(byte) 22);
			relatedId = getLong(transaction.request(),(byte) 18);
			((SocialListListener)_listener).onGetInfoFailed(bussId,relatedId, transaction);
			break;		
		}			
	}

}
