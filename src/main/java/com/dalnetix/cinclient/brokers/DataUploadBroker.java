/*
 * Builds the requests for a chunked file upload and turns server replies into upload callbacks. A
 * start request names the file, gives its total length and gives one or more offsets. Transport
 * requests then send data tagged by file name and offset, and confirm or pause close the upload.
 * Replies reach onResponseOk and onRespNotOk, which read the file name back from the sent request.
 * The listener held by the base broker must implement DataUploadListener, or the casts fail.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

import java.util.List;

public class DataUploadBroker extends BaseBroker{
	public static final int EVENT_START = 0x11;
	public static final int EVENT_TRANSPORT = 0x12;
	public static final int EVENT_CONFIRM = 0x13;
	public static final int EVENT_PAUSE = 0x15;
	public static CinRequest start(String fileName,int length)
	{
		// The -1 literal widens to long, so this call selects the single-offset overload rather
		// than the list one. Header 19, set to 1, is then added on top.
		CinRequest req = start(fileName, length, -1);
		addHeader(req, (byte) 19, 1L);
		return req;
	}
	public static CinRequest start(String fileName,int length,long start) 
	{
		CinRequest req = getRequest(
				(byte) 21,
				EVENT_START);
		
		addHeader(req, (byte) 18, fileName);
		addHeader(req, (byte) 10, length);
		addHeader(req, (byte) 22, start);
		
		return req;
	}
	public static CinRequest start(String fileName,int length,List<Long> start) 
	{
		CinRequest req = getRequest(
				(byte) 21,
				EVENT_START);
		
		addHeader(req, (byte) 18, fileName);
		addHeader(req, (byte) 10, length);
		// Each element becomes its own header 22, in list order. A null list still sends one
		// offset header of -1, while an empty list sends none.
		if(start!=null)
		{
			for(Long sta : start)
				addHeader(req, (byte) 22, sta.longValue());
		}else{
			addHeader(req, (byte) 22, -1L);
		}
		
		return req;
	}
	public static CinRequest transport(String fileName,byte[] data,int start)
	{
		CinRequest req = getRequest((byte) 21, EVENT_TRANSPORT);
		
		addHeader(req, (byte) 18, fileName);
		addHeader(req, (byte) 22, start);
		req.addBody(data);
		
		return req;
	}
	public static CinRequest pause(String fileName)
	{
		CinRequest req = getRequest((byte) 21, EVENT_PAUSE);
		
		addHeader(req, (byte) 18, fileName);
		return req;
	}
	public static CinRequest confirm(String fileName)
	{
		CinRequest req = getRequest((byte) 21, EVENT_CONFIRM);
		
		addHeader(req, (byte) 18, fileName);
		return req;
	}
	@Override
	public void onRespNotOk(byte failedType, CinTransaction trans) {
		
		int Event = (int) trans.request().Event.getInt64();
		
		// Only start and confirm failures reach the listener, and transport and pause failures
		// produce no callback.
		switch(Event)
		{
		case EVENT_CONFIRM:
		case EVENT_START:
			String fileName = trans.request().getHeader((byte) 18).getString();
			((DataUploadListener)_listener).onUploadFailed(fileName);
			break;
		}
	}
	@Override
	public void onResponseOk(CinTransaction trans, CinResponse resp) {

		int Event = (int) trans.request().Event.getInt64();
		
		switch(Event)
		{
		case EVENT_START:
			String fileName = trans.request().getHeader((byte) 18).getString();
			int from = (int) trans.request().getHeader((byte) 10).getInt64();
			int to = (int) trans.response().getHeader((byte) 7).getInt64();
			// The requested length is compared with header 7 of the response. For a 1000-byte
			// file, a reply of 1000 reports the file as already present, while a reply of 400
			// calls onStartNeedUpload with 400. Both values are cast to int.
			if(from==to){
				((DataUploadListener)_listener).onFileExisted(fileName);
			}else{
				((DataUploadListener)_listener).onStartNeedUpload(fileName,to);
			}
			break;
		case EVENT_CONFIRM:
			fileName = trans.request().getHeader((byte) 18).getString();
			((DataUploadListener)_listener).onUploadProcess(fileName);
			break;
		}
	}
	
	public interface DataUploadListener extends BaseBrokerListener
	{
		void onFileExisted(String fileName);
		void onStartNeedUpload(String fileName,int uploaded);
		void onUploadFailed(String fileName);
		void onUploadProcess(String fileName);
	}
}
