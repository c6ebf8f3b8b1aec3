/*
 * Holds the ClientImageInfo entries of a multi-image message and converts them to and from a
 * method-1 CIN message in which each image is one body. The size helpers sum file sizes, adding
 * the original size for entries flagged as originals. requestDownloadThumb and
 * requestDownloadImage mark one entry as in progress (status 2) and ask the AIDL manager to
 * download it for the current session. They pass the entry's index together with kind 1 for a
 * thumbnail or kind 2 for a full image.
 */
package com.obvalin.teatalk.model.chat;

import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalkavsdk.IDNumberPair;

import java.util.ArrayList;
import java.util.List;

public class MessageImages extends MessageBase
{


	private List<ClientImageInfo> mImgInfos = null;
	public int pos;
	public int size;

	public MessageImages()
	{
	}

	@Override
	public byte[] getMultimedia()
	{
		// With no list set there is nothing to encode, and null is returned instead of an empty
		// message.
		if (getImgInfos() != null)
		{
			CinMessage msg = new CinMessage((byte) 1);
			for (ClientImageInfo info : getImgInfos())
			{
				msg.addBody(info.toBody4Blob());
			}
			return msg.toBytes();
		}
		else
			return null;

	}

	@Override
	public void setMultimedia(byte[] payload)
	{
		if (payload == null)
		{
			return;
		}
		// A fresh list replaces any previous one before the bodies are parsed. A null payload
		// returns above and leaves the existing list untouched.
		mImgInfos = new ArrayList<ClientImageInfo>();

		CinMessage cin = CinMessageReader.parse(payload);
		for (CinBody body : cin.getBodys())
		{
			
			ClientImageInfo bodyInfo = new ClientImageInfo();
			// Each body is decoded by ClientImageInfo itself, which mirrors toBody4Blob in
			// getMultimedia.
			bodyInfo.parseFromBlob(body);
			getImgInfos().add(bodyInfo);
		}
	}
	
	public int getTotalCount()
	{
		return getImgInfos() == null ? 0 : getImgInfos().size();
	}

	public List<ClientImageInfo> getImgInfos()
	{
		return mImgInfos;
	}

	public void setImgInfos(List<ClientImageInfo> imgInfos)
	{
		mImgInfos = imgInfos;
	}
	

	public ClientImageInfo getInfo(int i)
	{
		return mImgInfos.get(i);
	}
	
	public void addInfo(ClientImageInfo info)
	{
		// Creates the list lazily, so addInfo works on a new instance.
		if (mImgInfos == null)
		mImgInfos = new ArrayList<ClientImageInfo>();
		mImgInfos.add(info);
	}

	@Override
	public String getFromID()
	{
		// Resolves the sender's id to a number through IDNumberPair.
		return IDNumberPair.inst().get_number_by_id(getFrom());
	}

	public int getCurrentSize(int current_pos, int recv_size)
	{
		// Adds to recv_size the bytes of every image before current_pos. For example, with
		// current_pos 2 and recv_size 10, where image 0 has file size 100 and is an origin with
		// origin size 300, and image 1 has file size 50, the result is 10 + 100 + 300 + 50 = 460.
		for (int i = 0; i < current_pos; i++)
		{
			recv_size += mImgInfos.get(i).getFileSize();
			if (mImgInfos.get(i).isOrigin())
			{
				recv_size += mImgInfos.get(i).getOriginSize();
			}
		}
		
		return recv_size;
	}

	public int getTotalLength()
	{
		int total_size = 0;
		// Requires a non-null list and counts the same sizes as getCurrentSize, over all entries.
		for (ClientImageInfo info : mImgInfos)
		{
			total_size += info.getFileSize();
			if (info.isOrigin())
			{
				total_size += info.getOriginSize();
			}
		}
		return total_size;
	}
	
	public void requestDownloadThumb(int postion)
	{
		// status 4 and 2 mean the thumb is already handled or in progress
		if (mImgInfos.get(postion).getThumbStatus() == 4 || 
				mImgInfos.get(postion).getThumbStatus() == 2)
		{
			return;
		}
		
		// Without a current session nothing happens. The thumb status is set to 2 only when a
		// download is actually requested.
		RCSSession cur_session = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
		if (cur_session != null)
		{
			Trace.T();
			mImgInfos.get(postion).setThumbStatus(2);
			RCSAppContext.getInstance().getAidlManager().downloadMsgFile(cur_session.getSessionId(), getMessageId(), 1, postion);
		}
		
	}

	public void requestDownloadImage(int postion)
	{
		RCSSession session = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
		if (session == null)
		{
			Trace.T("error session null");
			return;
		}
		if (mImgInfos.get(postion).getFileStatus() == 2 
				|| mImgInfos.get(postion).getFileStatus() == 4)
		{
			return;
		}
		Trace.T(postion);
		// Status 2 is set and the message is persisted before the request is sent, so a repeated
		// call for the same position returns at the check above.
		mImgInfos.get(postion).setFileStatus(2);
		RCSAppContext.getInstance().getMessageManager().updateMessage(this, session.getSessionId());
		// Kind 2 asks for the full image of entry postion; requestDownloadThumb passes 1 instead.
		RCSAppContext.getInstance().getAidlManager().downloadMsgFile(session.getSessionId(), getMessageId(), 2, postion);
	}
}
