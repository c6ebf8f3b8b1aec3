/*
 * Builds method-111 requests that upload a type string and a sender id. The handlers only log
 * success and ignore failure, and neither calls a listener.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.android.api.utils.android.DeviceUtil;
import com.obvalin.enterprise.addin.log.Trace;

public class UploadUserActionBroker extends BaseBroker{
	
	public static final byte EVENT_UPLOAD_USER_ACTION = 0x01;
	
	public static CinRequest uploadUserActionToServer(String type,long from) {
		CinRequest request = getRequest((byte) 111,EVENT_UPLOAD_USER_ACTION);
		addHeader(request, (byte) 10, type);
		addHeader(request, (byte) 1, from);
		return request;
	}
	
	public static CinRequest uploadCrashToServer(String type, long from) {
		CinRequest request = getRequest((byte) 111,EVENT_UPLOAD_USER_ACTION);
		// The type is joined with DeviceUtil.getPhoneModel() and capped: a result longer than 32
		// characters is cut to its first 31. A 40-character value becomes 31 long, while one of
		// exactly 32 is kept.
		String phoneType = type+"|"+DeviceUtil.getPhoneModel();
		if(phoneType!=null && phoneType.length()>32)
		 phoneType = phoneType.substring(0, 31);
		Trace.T("dev phoneType:"+phoneType);
		Trace.T("dev from:"+from);
		addHeader(request, (byte) 10, phoneType);
		addHeader(request, (byte) 1, from);
		return request;
	}

	@Override
	public void onRespNotOk(byte failedType, CinTransaction trans) {
	}

	@Override
	public void onResponseOk(CinTransaction trans, CinResponse response) {
		Trace.T("dev uploaduseraction broker ok");
	}


	public interface UploadUserActionBrokerListener extends BaseBrokerListener
	{
		public void onUploadOk();
		public void onUploadFail();
	}
}
