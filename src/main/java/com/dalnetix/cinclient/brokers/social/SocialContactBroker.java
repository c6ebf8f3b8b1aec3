/*
 * Builds friend-management requests for the community service: contact list, add, remark update,
 * handling an application, delete and receive/send permission. Each request is a CinRequest with
 * method byte 98 and one of the EVENT_* bytes, with identifiers placed in numbered headers.
 * onResponseOk and onRespNotOk switch on the transaction's event and mostly read those identifiers
 * back from the original request, trans.request(), before calling the matching
 * SocialFriendListener method. Because of that, the header numbers used when building a request
 * must match those read in the handlers. The inherited _listener is cast to SocialFriendListener
 * on every callback.
 */
package com.dalnetix.cinclient.brokers.social;

import com.dalnetix.cinclient.brokers.BaseBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 社区好友接口 类
 */
public class SocialContactBroker extends BaseBroker {

	/** 获取社区好友列表 **/
	public final static byte EVENT_GET_SOCIAL_CONTACT_LIST = 33;
	/** 添加好友请求 **/
	public final static byte EVENT_ADD_FRIEND_APPLICATION = 34;
	/** 更新好友备注信息 **/
	public final static byte EVENT_UPDATE_FRIEND_INFO = 35;
	/** 处理好友申请操作 **/
	public final static byte EVENT_PROCESS_ADD_FRIEND_APPLICATION = 36;
	/** 删除好友操作 **/
	public final static byte EVENT_DELETE_FRIEND = 38;
	/** 接收，发送权限操作 **/
	public final static byte EVENT_RECEIVESEND_PERMISSION = 39;

	/**
	 * Each operation has an Ok and a Failed callback. For add, process, delete and permission, the
	 * long argument is whatever the request carried in header 0x16 (22).
	 */
	public static interface SocialFriendListener extends BaseBrokerListener {
		public void onGetContactListOk(long requestId, ArrayList<Long> phones,
				HashMap<Long, String> remarks);
		public void onGetContactListFailed(CinTransaction trans);
		
		public void onUpdateFriendRemarkNameOK(long requestId, String repeatValue);
		public void onUpdateFriendRemarkNameFailed(long requestId, CinTransaction trans);
		
		public void onAddFriendApplicationOk(long requestId, long userId);
        public void onAddFriendApplicationFailed(long requestId, CinTransaction trans);

        /**
		 * 处理好友添加申请
		 * @param isAccept true 接受 ，false 拒绝
		 */
        public void onProcessFriendApplicationOk(boolean isAccept, long applicationUserId);
        public void onProcessFriendApplicationFailed(long applicationUserId, CinTransaction trans);

        /**
		 * 删除好友
		 */
        public void onDeleteFriendOk(long applicationUserId);
        public void onDeleteFriendFailed(long applicationUserId, CinTransaction trans);
        
        /**
		 * 接收，发送权限
		 */
        public void onSetReceiveSendPermissionOk(long applicationUserId);
        public void onSetReceiveSendPermissionFailed(long applicationUserId, CinTransaction trans);

    }

    /**
	 * 获取社区好友列表
	 */
    public static CinRequest getSocialContactList(long requestId) {
        // 0x15 is 21. The list handler reads its request id from header 21 of the response rather
        // than of the request.
        CinRequest req = getRequest((byte) 98, EVENT_GET_SOCIAL_CONTACT_LIST); 
        addHeader(req, (byte) 0x15, requestId);

        return req;
    }
    
    /**
	 * 添加好友申请
	 */
    public static CinRequest addFriendApplication(long requestId,
            String applyInfo, String addInfo, String remark, String source) {
        CinRequest req = getRequest((byte) 98, EVENT_ADD_FRIEND_APPLICATION);
        // 0x16 is 22, the header both handlers read the id from. applyInfo goes in 18, remark in
        // 11 and source in 70. The add info is attached as a body only when it is non-null.
        addHeader(req, (byte) 0x16, requestId);
        addHeader(req, (byte) 0x12, applyInfo);
        addHeader(req, (byte) 0x0b, remark);
        addHeader(req, (byte) 0x46, source);
        if (addInfo != null) {
            CinBody body1 = new CinBody(addInfo);
            req.addBody(body1);
        }

        return req;
    }

    /**
	 * 是否接受好友申请
	 * @param requestId
	 * @param isAccept
	 * @param friendId
	 * @return
	 */
    public static CinRequest processAddFriendApplication(long requestId,
            boolean isAccept, String friendId) {
        CinRequest req = getRequest((byte) 98,
                EVENT_PROCESS_ADD_FRIEND_APPLICATION);
        addHeader(req, (byte) 0x16, requestId);
        addHeader(req, (byte) 0x12, friendId);
        // 1 means accept and 2 means reject. onResponseOk treats only 1 as accept.
        addHeader(req, (byte) 0x0a, isAccept ? 1L : 2L);
        return req;
    }

    /**
	 * 删除好友
	 * @param userId
	 * @return
	 */
    public static CinRequest deleteFriend(long userId) {
        CinRequest req = getRequest((byte) 98, EVENT_DELETE_FRIEND);
        // The user id travels in header 22 and is echoed to onDeleteFriendOk or
        // onDeleteFriendFailed.
        addHeader(req, (byte) 0x16, userId);

        return req;
    }

    /**
     * 接收，发送权限
     * @param userId
     * @param receiveSendPermission
     * @return
     */
	public static CinRequest setReceiveSend(long userId, long receiveSendPermission) {
		CinRequest req = getRequest((byte) 98, EVENT_RECEIVESEND_PERMISSION);
		addHeader(req, (byte) 0x16, userId);
		// The permission value goes in header 0x12 (18), next to the user id in header 22.
		addHeader(req, (byte) 0x12, receiveSendPermission);
		return req;
	}


    /**
	 * 修改好友备注
	 * 
	 * @param requestId
	 * @param remarkNames
	 * @return
	 */
    public static CinRequest updateFriendRemarkName(long requestId, String remarkNames) {
        CinRequest req = getRequest((byte) 98,
                EVENT_UPDATE_FRIEND_INFO);
        // Unlike the other builders, this one puts the id (header 1) and the remark (header 2)
        // into a nested message in the body. Both handlers therefore parse req.getBody() to
        // recover them.
        CinMessage msg = new CinMessage((byte) 98);

        CinHeader menberId = new CinHeader((byte) 1,
        		requestId);
        msg.addHeader(menberId);

        CinHeader remarkName = new CinHeader((byte) 2,remarkNames);
        msg.addHeader(remarkName);

        CinBody body = new CinBody(msg.toBytes());
        req.addBody(body);
        
        return req;
    }

    @Override
	public void onRespNotOk(byte failedType,CinTransaction trans) {
		// Reports a failure for each event shown; events not listed produce no callback.
		int event = getEvent(trans);
		switch (event) {
		case EVENT_GET_SOCIAL_CONTACT_LIST:
			((SocialFriendListener) _listener).onGetContactListFailed(trans);
			break;
		case EVENT_UPDATE_FRIEND_INFO:
			CinRequest req = trans.request();
			CinMessage msgs = CinHelper
					.parseMsgFromBody(req.getBody());
			// The id comes from header 1 of the nested message in the request body.
			long requestId = getLong(msgs, (byte) 1);
			((SocialFriendListener) _listener).onUpdateFriendRemarkNameFailed(requestId, trans);
			break;
		case EVENT_ADD_FRIEND_APPLICATION:
			// requestId is declared in the previous case but stays in scope across the switch, so
			// here it is only assigned.
			requestId = getLong(trans.request(), (byte) 22);
			((SocialFriendListener) _listener).onAddFriendApplicationFailed(requestId, trans);
			break;
		case EVENT_PROCESS_ADD_FRIEND_APPLICATION:
			requestId = getLong(trans.request(), (byte) 22);
			((SocialFriendListener) _listener).onProcessFriendApplicationFailed(requestId, trans);
			break;
		case EVENT_DELETE_FRIEND:
			requestId = getLong(trans.request(), (byte) 22);
			((SocialFriendListener) _listener).onDeleteFriendFailed(requestId, trans);
			break;
		case EVENT_RECEIVESEND_PERMISSION:
			requestId = getLong(trans.request(), (byte) 22);
			((SocialFriendListener) _listener).onSetReceiveSendPermissionFailed(requestId, trans);
			break;
		}
}

    @Override
	public void onResponseOk(CinTransaction trans, CinResponse response) {
		int event = getEvent(trans);
		switch (event) {
		case EVENT_GET_SOCIAL_CONTACT_LIST:
			long requestId = getLong(response, (byte) 21);
			List<CinHeader> headerPhones = response
					.getHeaders((byte) 22);
			ArrayList<Long> phones = new ArrayList<Long>();
			for (CinHeader phone : headerPhones) {
				phones.add(phone.getInt64());
			}
			List<CinBody> bodys = response.getBodys();
			HashMap<Long, String> remarks = new HashMap<Long, String>();
			// Bodies are optional. Each body maps header 1 (the number) to header 2 (the remark),
			// and a repeated number keeps the last remark.
			if (bodys != null && bodys.size() > 0) {
				for (CinBody body : bodys) {
					CinMessage msg = CinHelper.parseMsgFromBody(body);
					long phoneNum = msg.getHeader((byte) 1).getInt64();
					String remark = msg.getHeader((byte) 2).getString();
					remarks.put(phoneNum, remark);
				}
			}
			((SocialFriendListener) _listener).onGetContactListOk(requestId, phones,
					remarks);
			break;
		case EVENT_UPDATE_FRIEND_INFO:
			CinRequest req = trans.request();
			CinMessage msgs = CinHelper.parseMsgFromBody(req.getBody());
			requestId = getLong(msgs, (byte) 1);
			// The remark reported on success is the one sent in the request, not a value taken
			// from the response.
			String repeatValue = getString(msgs,(byte) 2);
			((SocialFriendListener) _listener).onUpdateFriendRemarkNameOK(requestId, repeatValue);
			break;
		case EVENT_ADD_FRIEND_APPLICATION:
			requestId = getLong(trans.request(), (byte) 22);
			// The new user id comes from header 6 of the response, while the request id is echoed
			// from the request.
			long userId = getLong(response, (byte) 6);
			((SocialFriendListener) _listener).onAddFriendApplicationOk(requestId, userId); 
			break;
		case EVENT_PROCESS_ADD_FRIEND_APPLICATION:
			requestId = getLong(trans.request(), (byte) 22);
			// 请求中 0x0a 头为 1 表示接受
			boolean isAccept = getLong(trans.request(), (byte) 0x0a) == 1;
			((SocialFriendListener) _listener).onProcessFriendApplicationOk(isAccept,requestId);
			break;
		case EVENT_DELETE_FRIEND:
			requestId = getLong(trans.request(), (byte) 22);
			((SocialFriendListener) _listener).onDeleteFriendOk(requestId);
			break;
		case EVENT_RECEIVESEND_PERMISSION:
			// The permission value itself is not reported back; only the user id from header 22
			// is.
			requestId = getLong(trans.request(), (byte) 22);
			((SocialFriendListener) _listener).onSetReceiveSendPermissionOk(requestId);
			break;
		}
	}

}
