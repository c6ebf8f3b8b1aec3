/*
 * Fetches one user's card from the server and stores it locally. sendRequest sends
 * CardBroker.takeCard with the id and version. onResponseRecv reads two long headers and moves to
 * S_FAILED when there is no body. When the id is the active user, the card updates the active user
 * record, its database row and the user settings, then updates the contact card row without
 * inserting one; for any other user the contact row is updated or inserted. The card bytes,
 * possibly rewritten, become a TContact in mResult before the task moves to S_SUC.
 */
package com.obvalin.simpl.core.tasks.social;

import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.CardBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.simpl.core.tasks.RepeatTask;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.model.sync.TUser;
import com.obvalin.teatalk.settings.UserSetting;

public class TakeCard extends RepeatTask
{
	long mID;
	long mVersion;
	
	public TakeCard(long id, long version)
	{
		mID = id;
		mVersion = version;
	}
	
	@Override
	protected void initStates()
	{
		super.initStates();
		// On top of the base states, an E_RECV_SUC event in S_REQUESTING is routed to onRecvSuc.
		addEvent("S_REQUESTING", "E_RECV_SUC", "onRecvSuc", null);
	}

	@Override
	protected void sendRequest(Object arg)
	{
		Trace.T(mID);
		Request(CardBroker.takeCard(mID, mVersion, false));	
	}	

	@Override
	protected void onResponseRecv(CinTransaction transaction)
	{
		Trace.T(mID);
		CinResponse resp = transaction.response();		
		// The version read here is used only for the self card, and the online status only for the
		// returned contact.
		long version = getLong(resp, (byte) 21);
		long onlinestatus = getLong(resp, (byte) 19);
		byte[] data = null;
		// With no body there is no card to parse, so the task fails before any stored data is
		// touched.
		if (resp.getBody() == null)
		{
            Trace.T("error not exist");
		    nextState( "S_FAILED" );
		    return;
		}
		else
		{		    
		    data = resp.getBody().getValue();
		}		
		
		if (isSelf())
		{
			refreshSelfCard(mID, version, data);
			// The self card is also written to the contact table, but with add false, so a missing
			// row is not created.
			data = refreshOtherCard(mID, data, false);
		}
		else
		{
			data = refreshOtherCard(mID, data, true);
		}
		
		TContact contact = new TContact();
		contact.setUserId(mID);
		contact.setInnerData(data, null);
		contact.setOnLineStatus((int)onlinestatus);
		mResult = contact;
		nextState("S_SUC");
	}
	
	/**
	 * Parses the card bytes into a TUser and stores the card by update first; it inserts only when
	 * the update returns false and add is true. It returns the bytes as they were stored, which
	 * can differ from the input when a default portrait CRC was added.
	 */
	private byte[] refreshOtherCard(long userId, byte[] innerdata, boolean add)
	{
	    byte[] withCrc = innerdata;
	    TUser user = new TUser();
	    user.parseRcsCardFromServer(withCrc);
	    String countryCode = CoreContext.getInstance()
	            .getSettingManager()
	            .getCommonSetting()
	            .getCountryCode();
	    if (TextUtils.isEmpty(user.getPortraitCrc()))
	    {
	        // give the card a default avatar id
	        user.setPortraitCrc("1000");
	        CinMessage msg = CinMessageReader.parse(withCrc);
	        // Removing before adding leaves a single header with this code, holding the CRC that
	        // is also written to the database.
	        msg.removeHeaders((byte) 70);
	        msg.addHeader(new CinHeader((byte) 70, user.getPortraitCrc()));
	        withCrc = msg.toBytes();
	    }
	    Trace.T( "userId :" + userId + user.getLabel() );
	    if (RCSContactDataDAO.updateRCSCard(null, countryCode, userId, user.getPhoneNumber(),
	            user.getName(), user.getPortraitCrc(), withCrc))
	        return withCrc;
		
		if (add)
		{
			RCSContactDataDAO.insertRCSData(null, userId, user.getPhoneNumber(),
					user.getName(), user.getPortraitCrc(), withCrc);
		}

		return withCrc;
	}
	
	/**
	 * Copies the parsed card fields onto CoreContext's active user, saves that user through
	 * UserAccountDAO, then mirrors name, mood, avatar and the other fields into UserSetting. The
	 * version from the response is set on the user, so setSelfCardVersion stores the server's
	 * version.
	 */
	private void refreshSelfCard( long userId, long version, byte[] innerdata)
	{
		TUser user = new TUser();		
		user.parseRcsCardFromServer(innerdata);
		user.setUserId(userId);
		user.setVersion(version);
		UserSetting userSetting = CoreContext.getInstance().getSettingManager().getUserSetting();
		Trace.F(user.getName());
		CoreContext.getInstance().mActiveUser.name = user.getName();
		CoreContext.getInstance().mActiveUser.extSystemId = user.getExtSystemId() ;
		CoreContext.getInstance().mActiveUser.realname = user.getRealname() ;
		CoreContext.getInstance().mActiveUser.extSystemEmail = user.getExtSystemEmail() ;
		CoreContext.getInstance().mActiveUser.acount = user.getAcount() ;
		CoreContext.getInstance().mActiveUser.userType = user.getUserType() ;
		CoreContext.getInstance().mActiveUser.userLevel = user.getUserLevel() ;
		CoreContext.getInstance().mActiveUser.usernum = user.getUsernum() ;
		CoreContext.getInstance().mActiveUser.remark = user.getRemark() ;
		CoreContext.getInstance().mActiveUser.cardType = user.getCardType() ;
		CoreContext.getInstance().mActiveUser.cardnum = user.getCardnum() ;
		CoreContext.getInstance().mActiveUser.address = user.getAddress() ;
		CoreContext.getInstance().mActiveUser.ext_01 = user.getExt_01() ;
		CoreContext.getInstance().mActiveUser.ext_02 = user.getExt_02() ;
		CoreContext.getInstance().mActiveUser.ext_03 = user.getExt_03() ;
		CoreContext.getInstance().mActiveUser.ext_04 = user.getExt_04() ;
		CoreContext.getInstance().mActiveUser.ext_05 = user.getExt_05() ;
		CoreContext.getInstance().mActiveUser.company = user.getCompany() ;
		CoreContext.getInstance().mActiveUser.departmentinfo = user.getDepartmentInfo() ;
		CoreContext.getInstance().mActiveUser.position = user.getPosition() ;
		CoreContext.getInstance().mActiveUser.geogPosinfo = user.getGeogPosInfo() ;
		CoreContext.getInstance().mActiveUser.phoneNumber = user.getPhoneNumber() ;
		CoreContext.getInstance().mActiveUser.mood = user.getMood() ;
		// mobileNum and phoneNumber both get the card's phone number.
		CoreContext.getInstance().mActiveUser.mobileNum = user.getPhoneNumber();
		UserAccountDAO.updateUser( CoreContext.getInstance().getContext().getContentResolver(), CoreContext.getInstance().mActiveUser);
		
		userSetting.setSelfCardName(user.getName());
        userSetting.setSelfCardMood(user.getMood());
        userSetting.setSelfCardExpression(user.getExpression());
        userSetting.setSelfCardGender(user.getGender());
        userSetting.setSelfCardVersion(user.getVersion());
        userSetting.setSelfAvatarId(user.getPortraitCrc());
        userSetting.setSelfEMail(user.getEMail());
        userSetting.setSelfMailAddr(user.getMailAddr());
        userSetting.setSelfMailCode(user.getMailCode());
	}

	private boolean isSelf()
	{
		// With no active user this is false, so the card is handled as another contact's.
		return CoreContext.getInstance().mActiveUser != null
				&& mID == CoreContext.getInstance().mActiveUser.userId;
	}

	@Override
	protected String getToken()
	{
		// The token is the class name plus the user id, for example "TakeCard:42".
		return new StringBuffer(getClass().getSimpleName()).append(":")
				.append(mID).toString();
	}
}
