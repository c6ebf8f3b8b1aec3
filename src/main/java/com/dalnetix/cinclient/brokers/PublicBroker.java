/*
 * Builds the client's public-account requests and routes their outcomes back to one listener. Each
 * static builder creates a method-30 request tagged with an event constant and fills numbered
 * headers with the caller's arguments. When the transaction completes, onResponseOk or onRespNotOk
 * reads the event back. It re-reads values from the original request or from the response, parses
 * any bodies into entity lists and calls the matching PublicBrokerListener method on the inherited
 * _listener, so that listener must implement this interface. Transactions whose request method is
 * not 30 are ignored by both handlers.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cinclient.MessageParseUtil;
import com.dalnetix.cinclient.entity.ImageTextEntity;
import com.dalnetix.cinclient.entity.InstitutionEntity;
import com.dalnetix.cinclient.entity.PublicEntity;
import com.dalnetix.cinclient.entity.PublicMenuEntity;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalk.model.chat.MessageImageText;

import java.util.ArrayList;
import java.util.Collections;

public class PublicBroker extends BaseBroker {
	/**
	 * Event codes sent with method 30; the two handlers below switch on these same values to pick
	 * the listener callback.
	 */
	public static final byte EVENT_PUBLIC_GET_ALL = 0X01;
	public static final byte EVENT_PUBLIC_GET_FOCUS = 0X02;
	public static final byte EVENT_PUBLIC_GET_MENU = 0X03;
	public static final byte EVENT_PUBLIC_SEARCH = 0X04;
	public static final byte EVENT_PUBLIC_SET_FOCUS = 0X05;
	public static final byte EVENT_PUBLIC_SET_RECEIVE = 0X06;
	public static final byte EVENT_PUBLIC_MENU_MSG = 0X07;
	public static final byte EVENT_PUBLIC_CARD_INFO = 0X08;
	public static final byte EVENT_PUBLIC_REPORT = 0X21;
	public static final byte EVENT_PUBLIC_GET_RECOMMENDED_ACCOUNT = 0X10;
	public static final byte EVENT_PUBLIC_GET_LAST_IMAGE_TEXT = 0X11;
	/**
	 * No dedicated builder uses this code; it is sent through the requestPublicSearch overload
	 * that takes an event. onResponseOk handles it in the same case as EVENT_PUBLIC_SEARCH, while
	 * onRespNotOk has no case for it, so on failure no callback is made.
	 */
	public static final byte EVENT_PUBLIC_SEARCH_ACCURATE = 0X12;

	/**
	 * Callbacks invoked by the two handlers, an Ok and a Failed method per request kind; several
	 * Failed methods receive values re-read from the original request so the caller can tell which
	 * account, keyword or message failed.
	 */
	public static interface PublicBrokerListener extends BaseBrokerListener {
		public void onPublicGetAllOk(long publicCount, long startPos, long count , ArrayList<PublicEntity> publicList);

		public void onPublicGetAllFailed(String reason);

		public void onPublicGetFocusOk(ArrayList<PublicEntity> publicList);

		public void onPublicGetFocusFailed(String reason);

		public void onPublicGetMenuOk(long publicId , ArrayList<PublicMenuEntity> menuList, byte[] menuBodyValue);

		public void onPublicGetMenuFailed(long publicId, String reason);

		public void onPublicSearchOk(String keyword, long publicCount, long startPos, long count, ArrayList<PublicEntity> publicList);

		public void onPublicSearchFailed(String keyword, String reason);

		public void onPublicSetFocusOk(long publicId, boolean focus, int serviceCount);

		public void onPublicSetFocusFailed(long publicId, String reason);

		public void onPublicSetReceiveOk(long publicId, boolean receive);

		public void onPublicSetReceiveFailed(long publicId, String reason);

		public void onSendPublicMenuMsgOk(long publicId, String msgContext);

		public void onSendPublicMenuMsgFailed(long publicId, String msgContext, String reason);

		public void onPublicCardInfoOk(PublicEntity publicEntity);

		public void onPublicCardInfoFailed(long publicId, String reason);

		public void onPublicReportOK(long publicId);
		
		public void onPublicReportFailed(long publicId);
		
		public void onPublicGetRecommendListOK(int count,ArrayList<PublicEntity> publicList);
		
		public void onPublicGetRecommendListFailed(String description);
		
		public void onPublicGetLastImageTextOK(ArrayList<ImageTextEntity> imageTextList);
		
		public void onPublicGetLastImageTextFailed(String description);
	}

	/**
	 * Page request for all accounts: startPos goes in header 2 and lastId in header 22, and
	 * onResponseOk later reads header 22 back as its start position. A call whose last argument is
	 * an int expression resolves to the model overload below instead, because int is the more
	 * specific parameter type.
	 */
	public static CinRequest requestPublicGetAll(long accountId ,long startPos, long count, long lastId) {
		CinRequest request = getRequest((byte) 30,
				EVENT_PUBLIC_GET_ALL);

		addHeader(request, (byte) 1, accountId);
		addHeader(request, (byte) 2, startPos);
		addHeader(request, (byte) 18, count);
		addHeader(request, (byte) 22, lastId);
		// The channel id is attached only to listing, searching, focusing and recommendation
		// requests.
		addHeader(request, (byte) 32, UserAccountDAO.getChannelID());
		return request;
	}

	/**
	 * Differs from the other overload only in sending header 7 instead of header 2.
	 */
	public static CinRequest requestPublicGetAll(long accountId ,long lastId, long count, int model) {
		CinRequest request = getRequest((byte) 30,
				EVENT_PUBLIC_GET_ALL);

		addHeader(request, (byte) 1, accountId);
		addHeader(request, (byte) 18, count);
		addHeader(request, (byte) 22, lastId);
		addHeader(request, (byte) 7, model);
		addHeader(request, (byte) 32, UserAccountDAO.getChannelID());
		return request;
	}

	/**
	 * The public id in header 2 is read back in onResponseOk to name the thumbnail download batch.
	 */
	public static CinRequest requestPublicGetLastImageText(long accountId,
			long publicId) {
		CinRequest request = getRequest((byte) 30,
				EVENT_PUBLIC_GET_LAST_IMAGE_TEXT);
		addHeader(request, (byte) 1, accountId);
		addHeader(request, (byte) 2, publicId);
		
		return request;
	}
	
	public static CinRequest requestPublicGetFocus(long accountId) {
		CinRequest request = getRequest((byte) 30,
				EVENT_PUBLIC_GET_FOCUS);
		addHeader(request, (byte) 1, accountId);

		return request;
	}

	public static CinRequest requestPublicGetMenu(long accountId, long publicId) {
		CinRequest request = getRequest((byte) 30,
				EVENT_PUBLIC_GET_MENU);

		addHeader(request, (byte) 1, accountId);
		addHeader(request, (byte) 2, publicId);
		return request;
	}

	/**
	 * Search page request: header 22 carries startPos, header 18 count and header 19 the keyword;
	 * the success handler reads all three back from this request rather than from the response.
	 */
	public static CinRequest requestPublicSearch(long accountId, long publicId, long startPos,
			long count, String keyword) {
		CinRequest request = getRequest((byte) 30,
				EVENT_PUBLIC_SEARCH);

		addHeader(request, (byte) 1, accountId);
		addHeader(request, (byte) 2, publicId);
		addHeader(request, (byte) 18, count);
		addHeader(request, (byte) 22, startPos);
		addHeader(request, (byte) 19, keyword);
		addHeader(request, (byte) 32, UserAccountDAO.getChannelID());
		return request;
	}
	
	/**
	 * Same headers as the overload above; only the event code is chosen by the caller.
	 */
	public static CinRequest requestPublicSearch(long accountId, long publicId, long startPos,
			long count, String keyword, int event) {
		CinRequest request = getRequest((byte) 30,
				event);

		addHeader(request, (byte) 1, accountId);
		addHeader(request, (byte) 2, publicId);
		addHeader(request, (byte) 18, count);
		addHeader(request, (byte) 22, startPos);
		addHeader(request, (byte) 19, keyword);
		addHeader(request, (byte) 32, UserAccountDAO.getChannelID());
		return request;
	}

	public static CinRequest requestPublicSetFocus(long accountId, long publicId, boolean focus) {
		CinRequest request = getRequest((byte) 30,
				EVENT_PUBLIC_SET_FOCUS);

		addHeader(request, (byte) 1, accountId);
		addHeader(request, (byte) 2, publicId);
		// Focus is encoded as 1 for true and 0 for false, and the success handler treats exactly 1
		// as focused.
		addHeader(request, (byte) 10, focus? 1L : 0L);
		addHeader(request, (byte) 32, UserAccountDAO.getChannelID());
		return request;
	}

	public static CinRequest requestPublicSetReceive(long accountId, long publicId,
			boolean receive) {
		CinRequest request = getRequest((byte) 30,
				EVENT_PUBLIC_SET_RECEIVE);

		addHeader(request, (byte) 1, accountId);
		addHeader(request, (byte) 2, publicId);
		// Inverted encoding: receive true is sent as 0 and false as 1, and the success handler
		// decodes 0 back to true, so both sides must change together.
		addHeader(request, (byte) 19, receive ? 0L : 1L);

		return request;
	}

	public static CinRequest requestSendPublicMenuMsg(long accountId, long publicId,
			String msgContext) {
		CinRequest request = getRequest((byte) 30,
				EVENT_PUBLIC_MENU_MSG);
		addHeader(request, (byte) 1, accountId);
		addHeader(request, (byte) 2, publicId);
		// The menu text travels as a string header rather than a body, and both handlers read it
		// back from header 18 to report which message was sent.
		addHeader(request, (byte) 18, msgContext);
		return request;
	}

	public static CinRequest requestPublicCardInfo(long accountId, long publicId) {
		CinRequest request = getRequest((byte) 30,
				EVENT_PUBLIC_CARD_INFO);

		addHeader(request, (byte) 1, accountId);
		addHeader(request, (byte) 2, publicId);
		return request;
	}
	
	public static CinRequest requestPublicReport(long accountId, long publicId,
			int reportType) {
		CinRequest request = getRequest((byte) 30,
				EVENT_PUBLIC_REPORT);
		addHeader(request, (byte) 1, accountId);
		addHeader(request, (byte) 2, publicId);
		// reportType goes in header 18; neither handler reads it back, and a failure reports only
		// the public id.
		addHeader(request, (byte) 18, reportType);
		return request;
	}

	public static CinRequest requestPublicRecommendList(long accountId) {
		CinRequest request = getRequest((byte) 30,
				EVENT_PUBLIC_GET_RECOMMENDED_ACCOUNT);
		addHeader(request, (byte) 1, accountId);
		addHeader(request, (byte) 32, UserAccountDAO.getChannelID());
		return request;
	}

	/**
	 * Routes failures by event. Most cases pass the text from getErrMsg, but the report case
	 * passes none, and the recommendation and latest-image-text cases take header 19 of the
	 * response when a response with that header exists, otherwise null.
	 */
	@Override
	public void onRespNotOk(byte failedType, CinTransaction trans) {
		int event = getEvent(trans);
		if (trans.request().getMethod() == 30) {
			switch (event) {
			case EVENT_PUBLIC_GET_ALL:
				((PublicBrokerListener) (_listener))
						.onPublicGetAllFailed(getErrMsg(trans));
				break;
			case EVENT_PUBLIC_GET_FOCUS:
				((PublicBrokerListener) (_listener))
						.onPublicGetFocusFailed(getErrMsg(trans));
				break;
			case EVENT_PUBLIC_GET_MENU: {
				long publicId = trans.request().getHeader((byte) 2).getInt64();
				((PublicBrokerListener) (_listener))
						.onPublicGetMenuFailed(publicId,getErrMsg(trans));
				break;
			}
			case EVENT_PUBLIC_SEARCH:
				// The keyword is recovered from request header 19 so the listener can match the
				// failure to the search that produced it.
				String key = trans.request().getHeader((byte) 19)
						.getValue().toString();
				((PublicBrokerListener) (_listener)).onPublicSearchFailed(key,
						getErrMsg(trans));
				break;
			case EVENT_PUBLIC_SET_FOCUS: {
				long publicId = trans.request()
						.getHeader((byte) 2)
						.getInt64();
				((PublicBrokerListener) (_listener)).onPublicSetFocusFailed(
						publicId, getErrMsg(trans));
				break;
			}
			case EVENT_PUBLIC_SET_RECEIVE: {
				long publicId = trans.request()
						.getHeader((byte) 2)
						.getInt64();
				((PublicBrokerListener) (_listener)).onPublicSetReceiveFailed(
						publicId, getErrMsg(trans));
				break;
			}
			case EVENT_PUBLIC_MENU_MSG: {
				long publicId = trans.request().getHeader((byte) 2).getInt64();
				String msgContext = trans.request().getHeader((byte) 18).getValue().toString();
				((PublicBrokerListener) (_listener)).onSendPublicMenuMsgFailed(publicId, msgContext, getErrMsg(trans));
				break;
			}
			case EVENT_PUBLIC_CARD_INFO: {
				long publicId = trans.request()
						.getHeader((byte) 2)
						.getInt64();
				((PublicBrokerListener) (_listener)).onPublicCardInfoFailed(
						publicId, getErrMsg(trans));
				break;
			}
			case EVENT_PUBLIC_REPORT: {
				long publicId = trans.request()
						.getHeader((byte) 2)
						.getInt64();
				((PublicBrokerListener)(_listener)).onPublicReportFailed(publicId);
				break;
			}
			case EVENT_PUBLIC_GET_RECOMMENDED_ACCOUNT:
				String desc = null;
				if (trans.response() != null && trans.response().getHeader((byte) 19) != null) {
					desc = trans.response().getHeader((byte) 19).getString();
				}
				((PublicBrokerListener)_listener).onPublicGetRecommendListFailed(desc);
				break;
			case EVENT_PUBLIC_GET_LAST_IMAGE_TEXT:
				String description =null;
				if (trans.response() != null && trans.response().getHeader((byte) 19) != null) {
					description = trans.response().getHeader((byte) 19).getString();
				}
				((PublicBrokerListener)_listener).onPublicGetLastImageTextFailed(description);
				
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Expects a single body that itself encodes a message, and each body of that inner message
	 * becomes one PublicEntity. Without a body the result is an empty list, never null.
	 */
	private ArrayList<PublicEntity> BuildPublic(CinMessage m) {
		ArrayList<PublicEntity> publicList = new ArrayList<PublicEntity>();
		if (m.getBody() != null) {
			CinMessage m1 = CinHelper.parseMsgFromBody(m.getBody());
			for (CinBody body : m1.getBodys()) {
				PublicEntity entity = new PublicEntity();
				CinMessage m2 = CinHelper.parseMsgFromBody(body);
				entity.parseFromMsg(m2);
				publicList.add(entity);
			}

		}
		return publicList;
	}
	/**
	 * Unlike BuildPublic, reads the message's top-level bodies directly and parses each as an
	 * InstitutionEntity; a null or empty body list gives an empty list. Only the get-all case uses
	 * this layout.
	 */
	private ArrayList<PublicEntity> BuildPublics(CinMessage m) {
		ArrayList<PublicEntity> publicList = new ArrayList<PublicEntity>();
		if (m.getBodys() != null && m.getBodys().size() > 0) {
			for (CinBody body : m.getBodys()) {
				InstitutionEntity entity = new InstitutionEntity();
				CinMessage m2 = CinHelper.parseMsgFromBody(body);
				entity.parseFromMsg(m2);
				publicList.add(entity);
			}

		}
		return publicList;
	}

	/**
	 * Success dispatch: values the listener needs are taken from the original request when the
	 * response does not carry them, and optional response headers default to 0 when absent.
	 */
	@Override
	public void onResponseOk(CinTransaction trans, CinResponse resp) {
		int event = getEvent(trans);
		if (trans.request().getMethod() == 30) {
			switch (event) {
			case EVENT_PUBLIC_GET_ALL: {
				// Response header 22 is optional; 0 is passed when it is missing.
				long lastId = 0;
				if (resp.getHeader((byte) 22) != null) {
					lastId = resp.getHeader((byte) 22)
							.getInt64();
				}
				ArrayList<PublicEntity> allAccountList = new ArrayList<PublicEntity>();
				allAccountList.addAll(BuildPublics(resp));
				// Arguments go to onPublicGetAllOk in this order: request header 22 (the lastId
				// sent by either builder), request header 18, then response header 22. For
				// example, a request with lastId 40 and count 20 answered with header 22 = 60
				// yields (40, 20, 60, list).
				long startPos = trans.request()
						.getHeader((byte) 22).getInt64();
				long count = trans.request()
						.getHeader((byte) 18)
						.getInt64();
				((PublicBrokerListener) (_listener)).onPublicGetAllOk(startPos, count , lastId ,
						allAccountList);
				break;
			}
			case EVENT_PUBLIC_GET_FOCUS: {
				ArrayList<PublicEntity> focusList = BuildPublic(resp);
				((PublicBrokerListener) (_listener))
						.onPublicGetFocusOk(focusList);
				break;
			}
			case EVENT_PUBLIC_GET_MENU: {
				long publicId = trans.request().getHeader(
						(byte) 2).getInt64();
				ArrayList<PublicMenuEntity> menuEntities = new ArrayList<PublicMenuEntity>();
				// Stays null, with an empty entry list, when the response has no body.
				byte[] menuBody = null;
				// the raw body is passed on together with the parsed menu entries
				if (resp.getBody() != null) {
					menuBody = resp.getBody().getValue();
					CinMessage m1 = CinHelper.parseMsgFromBody(resp.getBody());
					for (CinBody body : m1.getBodys()) {
						CinMessage menuMessage = CinHelper.parseMsgFromBody(body);
						PublicMenuEntity menuEntity = new PublicMenuEntity();
						menuEntity.parseFromMsg(menuMessage);
						menuEntities.add(menuEntity);
					}
				}
				((PublicBrokerListener) (_listener)).onPublicGetMenuOk(publicId,menuEntities, menuBody);
				break;
			}
			case EVENT_PUBLIC_SEARCH:
			case EVENT_PUBLIC_SEARCH_ACCURATE: {
				long lastId = 0;
				if (resp.getHeader((byte) 22) != null) {
					lastId = resp.getHeader((byte) 22)
							.getInt64();
				}
				ArrayList<PublicEntity> searchList = BuildPublic(resp);

				// Passed on as keyword, request header 22, request header 18 and response header
				// 22, in that order. A search sent with startPos 0 and count 10 and answered with
				// header 22 = 10 reports (keyword, 0, 10, 10, list).
				long startPos = trans.request()
						.getHeader((byte) 22).getInt64();
				long count = trans.request()
						.getHeader((byte) 18)
						.getInt64();

				String keyword = trans.request().getHeader((byte) 19)
						.getString();
				((PublicBrokerListener) (_listener)).onPublicSearchOk(keyword, startPos,count ,lastId,
						searchList);
				break;
			}
			case EVENT_PUBLIC_SET_FOCUS: {

				// Unlike the other cases, the public id is read from response header 2 rather than
				// from the request.
				long publicId = resp.getHeader((byte) 2)
						.getInt64();
				boolean focus = trans.request()
						.getHeader((byte) 10)
						.getInt64() == 1;
				// Header 9 is optional and defaults to 0; the long is narrowed to int for the
				// callback, so values beyond int range wrap.
				long serviceCount = 0;
				if(resp.getHeader((byte) 9) != null)
				{
					serviceCount = resp.getHeader((byte) 9).getInt64();
				}

				((PublicBrokerListener) (_listener)).onPublicSetFocusOk(publicId, focus , (int)serviceCount);
				break;
			}
			case EVENT_PUBLIC_SET_RECEIVE: {
				long publicId = trans.request()
						.getHeader((byte) 2)
						.getInt64();
				boolean receive = trans.request()
						.getHeader((byte) 19).getInt64() == 0;
				((PublicBrokerListener) (_listener)).onPublicSetReceiveOk(
						publicId, receive);
				break;
			}
			case EVENT_PUBLIC_MENU_MSG: {
				long publicId = trans.request()
						.getHeader((byte) 2)
						.getInt64();
				String msgContext = trans.request().getHeader((byte) 18).getString();
				((PublicBrokerListener) (_listener)).onSendPublicMenuMsgOk(publicId, msgContext);
				break;
			}
			case EVENT_PUBLIC_CARD_INFO: {
				CinMessage m = CinHelper.parseMsgFromBody(resp.getBody());
				PublicEntity publicEntity;
				// an enterprise id header marks an institution account
				if(m.containsHeader((byte) 9))
				{
					publicEntity = new InstitutionEntity();
				}else
				{
					publicEntity = new PublicEntity();
				}
				
				// Without a body the listener receives an entity that parseFromMsg never filled.
				if(resp.getBody() != null){
					publicEntity.parseFromMsg(m);
				}
				((PublicBrokerListener) (_listener)).onPublicCardInfoOk(publicEntity);
				break;
			}
			case EVENT_PUBLIC_REPORT: {
				long publicId = trans.request().getHeader((byte) 2)
				.getInt64();
				((PublicBrokerListener)(_listener)).onPublicReportOK(publicId);
				break;
			}
			case EVENT_PUBLIC_GET_RECOMMENDED_ACCOUNT:
			{
				// Response header 22 is narrowed to int and passed as the count argument of the
				// callback; it is 0 when absent.
				int lastId = 0;
				if(resp.containsHeader((byte) 22)){
					lastId = (int)resp.getHeader((byte) 22).getInt64();
				}
				
				ArrayList<PublicEntity> recommendList = BuildPublic(resp);
				((PublicBrokerListener)_listener).onPublicGetRecommendListOK(lastId, recommendList);
			}
				break;
			case EVENT_PUBLIC_GET_LAST_IMAGE_TEXT:
			{
				// Kept as the batch id for the thumbnail downloads queued after the callback.
				long publicId1 = trans.request().getHeader((byte) 2).getInt64();

				ArrayList<ImageTextEntity> imageTextLst = new ArrayList<ImageTextEntity>();
				// Each top-level body is one article message whose numbered headers map to entity
				// fields; missing headers leave null strings or 0 numbers.
				for (CinBody body : resp.getBodys()){
					CinMessage imageTextMessage = CinHelper.parseMsgFromBody(body);
					String title = null;
					if(imageTextMessage.containsHeader((byte) 1)){
						title = imageTextMessage.getHeader((byte) 1).getString();
					}
					String imageId = null;
					if(imageTextMessage.containsHeader((byte) 2)){
						imageId = imageTextMessage.getHeader((byte) 2).getString();
					}
					long imageSize = 0;
					if(imageTextMessage.containsHeader((byte) 3)){
						imageSize = imageTextMessage.getHeader((byte) 3).getInt64();
					}
					long date = 0;
					if(imageTextMessage.containsHeader((byte) 4)){
						date = imageTextMessage.getHeader((byte) 4).getInt64();
					}
					long orderId = 0;
					if(imageTextMessage.containsHeader((byte) 6)){
						orderId = imageTextMessage.getHeader((byte) 6).getInt64();
					}
					long model = 0;
					if(imageTextMessage.containsHeader((byte) 7)){
						model = imageTextMessage.getHeader((byte) 7).getInt64();
					}
					long imageTextType = 0;
					if(imageTextMessage.containsHeader((byte) 8)){
						imageTextType = imageTextMessage.getHeader((byte) 8).getInt64();
					}
					String imageTextMessageId = null;
					if(imageTextMessage.containsHeader((byte) 16)){
						imageTextMessageId = imageTextMessage.getHeader((byte) 16).getString();
					}
					// Header 16 is preferred as the message id; header 11 is used only when 16 is
					// absent.
					if(imageTextMessageId == null && imageTextMessage.containsHeader((byte) 11))
					{
						imageTextMessageId = imageTextMessage.getHeader((byte) 11).getString();
					}
					String imageTextUrl = null;
					String abstractText = null;
					ArrayList<CinBody> textMsgBodyList = imageTextMessage.getBodys();
					if(textMsgBodyList != null && textMsgBodyList.size() > 0) {
						// Inner bodies are sub-messages. One with header 1 supplies the abstract,
						// and a later such sub-message overwrites an earlier one; one with header
						// 2 supplies the URL, and only the first of those is kept.
						for (CinBody textMsgBody : textMsgBodyList) {
							CinMessage textMessage = CinHelper.parseMsgFromBody(textMsgBody);
							if(textMessage.containsHeader((byte) 1)){
								abstractText = textMessage.getBody().getString();
							}else if(textMessage.containsHeader((byte) 2)){
								if(imageTextUrl == null) {
									imageTextUrl = textMessage.getBody().getString();
								}
							}
						}
					}
					ImageTextEntity imageTextEntity = new ImageTextEntity();
					imageTextEntity.setTitle(title);
					imageTextEntity.setImageId(imageId);
					imageTextEntity.setImageSize(imageSize);
					imageTextEntity.setDate(date);
					imageTextEntity.setDescription(abstractText);
					imageTextEntity.setOrderId(orderId);
					imageTextEntity.setModel(model);
					imageTextEntity.setImagetextType(imageTextType);
					imageTextEntity.setMessageId(imageTextMessageId);
					imageTextEntity.setUrl(imageTextUrl);
					imageTextEntity.setImagePath(null);
					// The image path stays null without an image id; otherwise it is the default
					// thumbnail path derived from that id.
					if(imageId != null)
						imageTextEntity.setImagePath(MessageImageText.getDefaultThumbPath(imageId));
					imageTextLst.add(imageTextEntity);
				}

				// Sorting happens before the callback and before downloads are queued, so the
				// index i passed to the download worker refers to positions in this sorted list,
				// the same list the listener received.
				Collections.sort(imageTextLst, MessageParseUtil.imageTextComparator);
				((PublicBrokerListener)_listener).onPublicGetLastImageTextOK(imageTextLst);

				//Start download image
				if(imageTextLst.size() > 0) {
					// Created once, lazily, and only if some entry lacks a ready thumbnail; every
					// queued download shares this one object, which holds the whole list and uses
					// the public id as its message id.
					MessageImageText messageImageText = null;
					for (int i=0; i<imageTextLst.size(); i++){
						ImageTextEntity imageTextEntity = imageTextLst.get(i);
						if(!imageTextEntity.isThumbReady()){
							if(messageImageText == null){
								messageImageText = new MessageImageText();
								messageImageText.setMessageId(String.valueOf(publicId1));
								messageImageText.setList(imageTextLst);
							}
							CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendMessageImageTextToDownload(String.valueOf(publicId1), messageImageText,1,i);
						}
					}
				}
			}
				break;
			default:
				break;
			}
		}

	}
	
}
