/*
 * Builds the query URL for several account login and authentication requests, and turns the
 * server's reply into a listener callback. Each builder method formats a host, an endpoint and its
 * parameters into the inherited _url field. Each call overwrites what an earlier call stored, so
 * only the last builder called counts. Ids, cids, device names and login names are Base64-encoded
 * with CinBase64, free-text names and card ids are URI-encoded, and sign keys, versions and
 * similar values go in as given. Replies come back through handleOk and dealWithFailed, which both
 * cast the inherited listener to LoginAccountListener, so the listener must implement that
 * interface.
 */
package com.obvalin.teatalkavsdk.zhaohang;

import android.net.Uri;
import android.text.TextUtils;

import com.dalnetix.cinclient.register.BaseHttpHandler;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalkavsdk.SDKApp;
import com.obvalin.teatalkavsdk.SDKProfile;

@SuppressWarnings("unused")
public class LoginAccountHandler extends BaseHttpHandler{
	/**
	 * handleOk fills onLoginOK from the reply: id comes from the From header, serverUrl and
	 * nodeKey from headers 8 and 7, and getBackImei is true only when header 19 is present.
	 */
	public static interface LoginAccountListener extends BaseHttpListener {
		public void onLoginOK(long id, String serverUrl, String nodeKey, boolean getBackImei);
	}

	/**
	 * If CinBase64 throws while encoding signKey, the exception is swallowed and signkey is sent
	 * as an empty value. The numeric id is Base64-encoded as decimal text, so id 42 becomes "42"
	 * and then "NDI=". cid and deviceName must be non-null, because getBytes is called on them.
	 */
	public void buildUrl(String host, long id, byte[] signKey, 
			String version, String deviceName,String random,String cid ) {
		
		String nStr = Long.toString(id);
		String strKey = "";
		try {
			boolean bSync =SDKProfile.inst().isZhaoHang();
			if(bSync){
				strKey = CinBase64.encode(signKey);
			}else{
				strKey = CinBase64.encode(signKey);
			}
		} catch (Exception e) {
		}
		// The sign key follows the transport chosen by SDKApp.isHttp(), like the other logins.
		String scheme = SDKApp.isHttp() ? "http" : "https";
	
		// TextUtils.isEmpty treats null and "" alike. Either one selects abclogon with no rad
		// parameter, and any other value selects logonbankuser with a Base64 rad.
		if(TextUtils.isEmpty(random))
		{
			_url = String.format("%s://%s/abclogon?id=%s&cid=%s&signkey=%s&dev=%s&cver=android_%s", scheme, host, 
					CinBase64.encode(nStr.getBytes()),CinBase64.encode(cid.getBytes()),strKey,CinBase64.encode(deviceName.getBytes()),version);		
		}
		else
		{
			_url = String.format("%s://%s/logonbankuser?id=%s&cid=%s&signkey=%s&dev=%s&cver=android_%s&rad=%s", scheme, host, 
					CinBase64.encode(nStr.getBytes()),CinBase64.encode(cid.getBytes()),strKey,CinBase64.encode(deviceName.getBytes()),version,CinBase64.encode(random.getBytes()));		
		}
	
		
	}


	/**
	 * The same two endpoints as above, but Verify is inserted as given rather than encoded, and
	 * the scheme is always http.
	 */
	public void buildUrl(String host, long id, String Verify,String version,String deviceName,String random,String cid) {
		String nStr = Long.toString(id);
		if(TextUtils.isEmpty(random))
		{
			_url = String.format("http://%s/abclogon?id=%s&cid=%s&signkey=%s&dev=%s&cver=android_%s", host, 
					CinBase64.encode(nStr.getBytes()),CinBase64.encode(cid.getBytes()),Verify,CinBase64.encode(deviceName.getBytes()),version);		
		}
		else
		{
			_url = String.format("http://%s/logonbankuser?id=%s&cid=%s&signkey=%s&dev=%s&cver=android_%s&rad=%s", host, 
					CinBase64.encode(nStr.getBytes()),CinBase64.encode(cid.getBytes()),Verify,CinBase64.encode(deviceName.getBytes()),version,CinBase64.encode(random.getBytes()));		
		}
		
	}
	
	/**
	 * The https counterpart of the method above. In the abclogon branch dev comes after cver,
	 * which only changes the order of the query parameters.
	 */
	public void buildUrl1(String host, long id, String Verify,String version,String deviceName,String random,String cid) {
		String nStr = Long.toString(id);
		if(TextUtils.isEmpty(random))
		{
			_url = String.format("https://%s/abclogon?id=%s&cid=%s&signkey=%s&cver=android_%s&dev=%s", host, 
					CinBase64.encode(nStr.getBytes()),CinBase64.encode(cid.getBytes()),Verify,version,CinBase64.encode(deviceName.getBytes()));		
		}
		else
		{
			_url = String.format("https://%s/logonbankuser?id=%s&cid=%s&signkey=%s&dev=%s&cver=android_%s&rad=%s", host, 
					CinBase64.encode(nStr.getBytes()),CinBase64.encode(cid.getBytes()),Verify,CinBase64.encode(deviceName.getBytes()),version,CinBase64.encode(random.getBytes()));		
		}
		Trace.T("yuan _url host:"+host);
    }
	
	/**
	 * Only cid and deviceName are Base64-encoded here. Sim is sent under imei with an android_
	 * prefix, and name is URI-encoded.
	 */
	public void managerbuildUrl(String host, long id, String version,String name ,String sex,String key,String Sim,String deviceName,String Num,String cid) {
		_url = String.format("http://%s/checkAuthenticationForMMSP?cid=%s&dev=%s&imei=android_%s&cver=%s&na=%s&dm=%s&key=%s", host, 
				CinBase64.encode(cid.getBytes()),CinBase64.encode(deviceName.getBytes()),Sim,version,Uri.encode(name),sex,key);		
		
	}
	/**
	 * The https counterpart of managerbuildUrl, with the same parameters.
	 */
	public void managerbuildUrl1(String host, long id, String version,String name ,String sex,String key,String Sim,String deviceName,String Num,String cid) {
		_url = String.format("https://%s/checkAuthenticationForMMSP?cid=%s&dev=%s&imei=android_%s&cver=%s&na=%s&dm=%s&key=%s", host, 
				CinBase64.encode(cid.getBytes()),CinBase64.encode(deviceName.getBytes()),Sim,version,Uri.encode(name),sex,key);		
		
	}

	/**
	 * Password login: name, pwd, cid and deviceName are each Base64-encoded before formatting.
	 */
	public void buildUrl(String host, String name, String pwd,String cid,String version,String deviceName) {
		_url = String.format("http://%s/logonbankuserbypwd?na=%s&pwd=%s&cid=%s&cver=android_%s&dev=%s", 
				host,CinBase64.encode(name.getBytes()),CinBase64.encode(pwd.getBytes()),CinBase64.encode(cid.getBytes()),version,CinBase64.encode(deviceName.getBytes()));
	}

	/**
	 * The https counterpart of the password login, told apart from the other buildUrl1 overloads
	 * by its parameter list.
	 */
	public void buildUrl1(String host, String name, String pwd,String cid,String version,String deviceName) {
		_url = String.format("https://%s/logonbankuserbypwd?na=%s&pwd=%s&cid=%s&cver=android_%s&dev=%s", 
				host,CinBase64.encode(name.getBytes()),CinBase64.encode(pwd.getBytes()),CinBase64.encode(cid.getBytes()),version,CinBase64.encode(deviceName.getBytes()));
		Trace.T("yuan url host:"+host);
	}
	
	/**
	 * Like managerbuildUrl, plus a cardid parameter. cardId is URI-encoded, not Base64-encoded.
	 */
	public void macbuildUrl(String host, long id, String version,String cardId,String sex,String key,String name,String Sim,String deviceName,String Num,String cid) {
		_url = String.format("http://%s/checkAuthenticationForMMSP?cid=%s&dev=%s&imei=android_%s&cver=%s&na=%s&dm=%s&key=%s&cardid=%s", host, 
				CinBase64.encode(cid.getBytes()),CinBase64.encode(deviceName.getBytes()),Sim,version,Uri.encode(name),sex,key,Uri.encode(cardId));	
		
	}
	public void macbuildUrl1(String host, long id, String version,String cardId,String sex,String key,String name,String Sim,String deviceName,String Num,String cid) {
		_url = String.format("https://%s/checkAuthenticationForMMSP?cid=%s&dev=%s&imei=android_%s&cver=%s&na=%s&dm=%s&key=%s&cardid=%s", host, 
				CinBase64.encode(cid.getBytes()),CinBase64.encode(deviceName.getBytes()),Sim,version,Uri.encode(name),sex,key,Uri.encode(cardId));	
		
	}

	/**
	 * randCode is sent as userNo, and signKey and appId go in unencoded.
	 */
	public void buildUrl11(String host, long id, String signKey,String appId, String randCode, String version,String deviceName,String random,String cid) {

        
    	_url = String.format("http://%s/abclogon?cid=%s&dev=%s&cver=android_%s&signkey=%s&appId=%s&userNo=%s", host, 
    			CinBase64.encode(cid.getBytes()),CinBase64.encode(deviceName.getBytes()),version,signKey,appId,randCode);		
    }

	/**
	 * The https counterpart of buildUrl11.
	 */
	public void buildUrl1(String host, long id, String signKey,String appId, String randCode, String version,String deviceName,String random,String cid) {

        
    	_url = String.format("https://%s/abclogon?cid=%s&dev=%s&cver=android_%s&signkey=%s&appId=%s&userNo=%s", host, 
    			CinBase64.encode(cid.getBytes()),CinBase64.encode(deviceName.getBytes()),version,signKey,appId,randCode);		
    	Trace.T("yuan url host:"+host);
    }
	@Override
	public void handleOk(CinMessage resp) {
		Trace.T("yuan"+resp.toString());
		// Headers 8 and 7 must be present, because getHexString is called on them with no null
		// check. Header 19 is only tested for presence.
		long id = resp.From.getInt64(); 
        String serverUrl =  resp.getHeader((byte) 8).getHexString();  
        String nodeKey = resp.getHeader((byte) 7).getHexString(); 
        boolean getback =false;
        getback = (resp.getHeader((byte) 19) != null);
        ((LoginAccountListener)_listener).onLoginOK(id, serverUrl, nodeKey, getback);
	}

	
	
	/**
	 * A reply with method byte -127 is reported as "4021:" plus its body text, or as "4010" when
	 * it has no body, and the method returns false. A null reply or any other method returns true
	 * and calls no listener.
	 */
	@Override
	protected boolean dealWithFailed(CinMessage resp) {
		if (resp != null && resp.isMethod((byte) -127)) {
			if (resp.getBody() != null) {
				((LoginAccountListener) _listener).onHandleFailed("4021:" + resp.getBody().getString());
			} else {
				((LoginAccountListener) _listener).onHandleFailed(Integer.toString(4010));
			}
			return false;
		}
		return true;
	}


}
