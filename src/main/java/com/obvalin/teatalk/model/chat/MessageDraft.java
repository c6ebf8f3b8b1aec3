/*
 * Draft message whose multimedia bytes hold a list of @-mentions: a CinMessage whose bodies each
 * wrap one mention with six headers. The raw bytes are kept as set, and getmModel decodes them
 * once into AtSomebodyModel objects and caches the list. setMultimedia does not clear that cache,
 * so bytes set after the first getmModel call are not reflected until setmModel(null) is called.
 */
package com.obvalin.teatalk.model.chat;

import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageDraft extends MessageBase {

	/**
	 * Header ids inside each mention body, from the user id to the text after the mention; they
	 * are protected instance fields, so a subclass can change them.
	 */
	protected byte	Type_userId			= 1;
	protected byte	Type_userName		= 2;
	protected byte	Type_userNameWithAt	= 3;
	protected byte	Type_length			= 4;
	protected byte	Type_strBefore		= 5;
	protected byte	Type_strAfter		= 6;

	protected byte[] multimedia;
	protected List<AtSomebodyModel> mModel;

	@Override
	public byte[] getMultimedia() {
		return multimedia;
	}

	@Override
	public void setMultimedia(byte[] multimedia) {
		this.multimedia = multimedia;
	}

	protected MessageDraft() {
	}

	@Override
	public String getFromID() {
		return null;
	}

	/**
	 * The first call parses every body into the list; later calls return that list. Every body
	 * must carry all six headers, and multimedia must be set before the first call.
	 */
	public List<AtSomebodyModel> getmModel() {
		if(mModel != null)
		{
			return mModel;
		}
		// mModel is assigned before parsing, so if a body fails the exception propagates and later
		// calls return the partly filled list.
		mModel = new ArrayList<AtSomebodyModel>();
		
		CinMessage msg = null;
		List<CinBody> bodys = CinMessageReader.parse(multimedia).getBodys();
		for(CinBody body : bodys)
		{
			msg = CinHelper.parseMsgFromBody(body);
			AtSomebodyModel a = new AtSomebodyModel(0);
			a.setUserId(msg.getHeader(Type_userId).getInt64());
			a.setUserName(msg.getHeader(Type_userName).getString());
			a.setUserNameWithAt(msg.getHeader(Type_userNameWithAt).getString());
			a.setLength((int)msg.getHeader(Type_length).getInt64());
			a.setStr_before(msg.getHeader(Type_strBefore).getString());
			a.setStr_after(msg.getHeader(Type_strAfter).getString());
			mModel.add(a);
		}
		
		return mModel;
	}

	public void setmModel(List<AtSomebodyModel> mModel) {
		this.mModel = mModel;
	}



}
