/*
 * Builds the requests that publish or delete topics, comments and praises, and routes each reply
 * back to a SocialContentListener. All requests use type 98 and one of the six EVENT_ codes passed
 * to getRequest. Both response handlers switch on getEvent(transaction) against those same codes.
 * The success handlers combine headers 18, 6 and 21 of the reply with ids read back from the
 * original request, so the request headers written by the builders are the ones those handlers
 * rely on. Every branch casts _listener to SocialContentListener, so the listener must implement
 * it.
 */
package com.dalnetix.cinclient.brokers.social;

import com.dalnetix.cinclient.brokers.BaseBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

import java.util.ArrayList;
import java.util.List;

public class SocialContentBroker extends BaseBroker {
	//event
	public static final byte EVENT_PUBLISH_TOPIC = 1;
	/**
	 * Together with EVENT_PUBLISH_TOPIC these codes run from 1 to 6, while the list and cover
	 * brokers in this package use 7 to 10, so no two social brokers share a value.
	 */
	public static final byte EVENT_PUBLISH_COMMENT = 2;
	public static final byte EVENT_PUBLISH_PRAISE = 3;
	public static final byte EVENT_DELETE_TOPIC = 4;
	public static final byte EVENT_DELETE_COMMENT = 5;
	public static final byte EVENT_DELETE_PRAISE = 6;
	/**
	 * Writes contentType to header 10 and each business id as its own repeated header 22, in list
	 * order; a null or empty bussIds adds no header 22, and the caller's bodies are added as
	 * given.
	 */
	public static CinRequest publishTopic(int contentType,List<Long> bussIds,ArrayList<CinBody> body){
		CinRequest request = getRequest((byte) 98,EVENT_PUBLISH_TOPIC);
		addHeader(request,(byte) 10,contentType);
		if(bussIds != null && bussIds.size()>0){
			for(Long id:bussIds){
				addHeader(request,(byte) 22,id);
			}}
		request.addBodys(body);
		return request;
	}
	/**
	 * Unlike the other overload, header 10 is set only when groupType is 0 to 3, so groupType 5
	 * yields a request with no header 10. Because the caller's bodies are added first, any target
	 * body ends up last.
	 */
	public static CinRequest publishTopic(List<Long> bussIds,ArrayList<CinBody> body,int groupType,List<Long> targets){
		CinRequest request = getRequest((byte) 98,EVENT_PUBLISH_TOPIC);
		if(bussIds != null && bussIds.size()>0){
			for(Long id:bussIds){
				addHeader(request,(byte) 22,id);
			}}
		request.addBodys(body);
		if (groupType >=0 && groupType<=3) {
			addHeader(request,(byte) 10,groupType);
		}
		// group types 2 and 3 carry the target users in an extra body
		if(groupType==2||groupType==3){
			// Targets travel as repeated header 18 entries of a nested type-98 message serialized
			// into a body; targets is iterated only in this branch, so it must be non-null for
			// group types 2 and 3 and may be null otherwise.
			CinMessage msg=new CinMessage((byte) 98);			
			for(Long id:targets){
				addHeader(msg,(byte) 18,id);
			}
			request.addBody(msg.toBytes());
		}
		
		return request;
	}
	/**
	 * relatedId is written to header 22 only when positive, so 0 or a negative value leaves it
	 * out; userId and the text body are always added.
	 */
	public static CinRequest publishComment(long bussId,long relatedId, long userId, String content){
		CinRequest request = getRequest((byte) 98,EVENT_PUBLISH_COMMENT);
		addHeader(request,(byte) 2,bussId);
		if(relatedId>0){
			addHeader(request,(byte) 22,relatedId);
		}
		addHeader(request,(byte) 18,userId);
		request.addBody(SocialBodyUtil.getTextBody(content));
		return request;
	}
	public static CinRequest publishPraise(long bussId){
		CinRequest request = getRequest((byte) 98,EVENT_PUBLISH_PRAISE);
		addHeader(request,(byte) 2,bussId);
		return request;
	}
	public static CinRequest deleteTopic(long bussId){
		CinRequest request = getRequest((byte) 98,EVENT_DELETE_TOPIC);
		addHeader(request,(byte) 2,bussId);
		return request;
	}
	public static CinRequest deleteComment(long bussId,long itemId){
		CinRequest request = getRequest((byte) 98,EVENT_DELETE_COMMENT);
		addHeader(request,(byte) 2,bussId);
		addHeader(request,(byte) 22,itemId);
		return request;
	}
	public static CinRequest deletePraise(long bussId,long itemId){
		CinRequest request = getRequest((byte) 98,EVENT_DELETE_PRAISE);
		addHeader(request,(byte) 2,bussId);
		addHeader(request,(byte) 22,itemId);
		return request;
	}
	
	@Override
	public void onResponseOk(CinTransaction transaction, CinResponse response) {
		switch(this.getEvent(transaction)){
		case EVENT_PUBLISH_TOPIC:
			// For a new topic every value comes from the reply, since the request has no header 2,
			// and only this branch hands the listener the transaction's state object instead of
			// the transaction.
			long bussId = getLong(response,(byte) 18);
			long timestamp = getLong(response,(byte) 6);
			long version = getLong(response,(byte) 21);
            ((SocialContentListener)_listener).onPublishOk(bussId,timestamp,version,transaction.getStateObject());
			break;
		case EVENT_PUBLISH_COMMENT:
			// bussId is the header 2 value that publishComment wrote, while relatedId, timestamp
			// and version come from headers 18, 6 and 21 of the reply.
			bussId = getLong(transaction.request(),(byte) 2);
			long relatedId = getLong(response,(byte) 18);
			timestamp = getLong(response,(byte) 6);
			version = getLong(response,(byte) 21);
			((SocialContentListener)_listener).onCommentOk(bussId, relatedId, timestamp, version, transaction);
			break;
		case EVENT_PUBLISH_PRAISE:
			// onPraiseOk takes relatedId before bussId, which matches the listener signature,
			// unlike onCommentOk.
			relatedId = getLong(response,(byte) 18);
			timestamp = getLong(response,(byte) 6);
			bussId = getLong(transaction.request(),(byte) 2);	
			version = getLong(response, (byte) 21);
			((SocialContentListener)_listener).onPraiseOk(relatedId, bussId, timestamp,version, transaction);			
			break;
		case EVENT_DELETE_TOPIC:
			// Delete-topic success reads nothing from the reply, and only the request's header 2
			// is passed on.
			bussId = getLong(transaction.request(),(byte) 2);
			((SocialContentListener)_listener).onDeleteTopicOk(bussId);
			break;
		case EVENT_DELETE_COMMENT:
			// The deleted item's id is read back from the request's header 22, set by
			// deleteComment, and only the version comes from the reply; the praise branch below
			// works the same way.
			bussId = getLong(transaction.request(),(byte) 2);
			relatedId = getLong(transaction.request(),(byte) 22);
			version = getLong(response, (byte) 21);
			((SocialContentListener)_listener).onDeleteCommentOk(bussId,relatedId, version);			
			break;
		case EVENT_DELETE_PRAISE:
			bussId = getLong(transaction.request(),(byte) 2);
			relatedId = getLong(transaction.request(),(byte) 22);
			version = getLong(response, (byte) 21);
			((SocialContentListener)_listener).onDeletePraiseOk(bussId,relatedId, version);			
			break;
		}
		
	}
	@Override
	public void onRespNotOk(byte failedType, CinTransaction transaction) {
		// Failure handlers read ids only from the original request, because no reply body is used.
		// failedType is not forwarded.
		switch(this.getEvent(transaction)){
		// Publish-topic failure passes only the transaction, because that request carries no
		// header 2 to read back.
		case EVENT_PUBLISH_TOPIC:			
            ((SocialContentListener)_listener).onPublishTopicFailed(transaction);
			break;
		case EVENT_PUBLISH_COMMENT:			
			long bussId = getLong(transaction.request(),(byte) 2);
			((SocialContentListener)_listener).onPublishCommentFailed(bussId, transaction);
			break;
		case EVENT_PUBLISH_PRAISE:				
			bussId = getLong(transaction.request(),(byte) 2);	
			((SocialContentListener)_listener).onPublicPraiseFailed(bussId, transaction);			
			break;
		case EVENT_DELETE_TOPIC:
			bussId = getLong(transaction.request(),(byte) 2);
			((SocialContentListener)_listener).onDeleteTopicFailed(bussId,transaction);
			break;
		case EVENT_DELETE_COMMENT:
			bussId = getLong(transaction.request(),(byte) 2);
			long relatedId = getLong(transaction.request(),(byte) 22);
			((SocialContentListener)_listener).onDeleteCommentFailed(bussId,relatedId, transaction);			
			break;
		case EVENT_DELETE_PRAISE:
			bussId = getLong(transaction.request(),(byte) 2);
			relatedId = getLong(transaction.request(),(byte) 22);
			((SocialContentListener)_listener).onDeletePraiseFailed(bussId,relatedId, transaction);			
			break;
		}
	}
	/**
	 * Declares twelve callbacks, one success and one failure per event. Parameter order differs
	 * between them (onPraiseOk puts relateId first), so implementers must follow each signature
	 * rather than assume a common order.
	 */
	public interface SocialContentListener extends BaseBrokerListener {
		void onPublishOk(long bussId,long timestamp,long version,Object state);
		
		void onPublishTopicFailed(CinTransaction transaction);
		
		void onDeleteTopicOk(long bussId);

		void onCommentOk(long bussId, long relateId, long timestamp, long version, CinTransaction transaction);

		void onPraiseOk(long relateId, long bussId, long timestamp,long version, CinTransaction transaction);

		void onDeleteCommentOk(long bussId, long relateId,long version);

		void onDeletePraiseOk(long bussId, long relateId, long version);

		void onDeleteTopicFailed(long bussId, CinTransaction transaction);

		void onDeleteCommentFailed(long bussId, long relatedId, CinTransaction transaction);

		void onDeletePraiseFailed(long bussId, long relatedId, CinTransaction transaction);

		void onPublishCommentFailed(long bussId, CinTransaction transaction);

		void onPublicPraiseFailed(long bussId, CinTransaction transaction);
		
	}
}
