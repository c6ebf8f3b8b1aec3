/*
 * Builds the request URL for one of three account registration variants and turns the server's
 * reply into calls on the listener held in _listener, cast to RegAccountListener. Each build
 * method only sets the inherited _url, so one of them must run before the request is made. Most
 * text parameters are Base64-encoded with CinBase64 before going into the query string.
 */
package com.obvalin.teatalkavsdk.zhaohang;

import com.dalnetix.cinclient.register.BaseHttpHandler;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;
import com.obvalin.enterprise.addin.log.Trace;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@SuppressWarnings("unused")
public class RegAccountHandler extends BaseHttpHandler {
	public static interface RegAccountListener extends BaseHttpListener {
		public void onRegAccountOK(long id);
	}
	public void buildUrl(String host, byte[] mId, String cVersion,
			String deviceName,String version,String cid) {
		// The id bytes are decoded with the platform default charset and inserted as is, unlike
		// cid and deviceName, which are Base64-encoded.
		String nStr = new String(mId);
		_url = String.format("http://%s/registerbankuser?id=%s&cid=%s&cver=android_%s&dev=%s", host, 
				nStr,CinBase64.encode(cid.getBytes()),cVersion,CinBase64.encode(deviceName.getBytes()));

		Trace.T(_url);
	}
	/**
	 * The mac value is never sent itself, and rad is sent only as the derived key. The msisdn goes
	 * into the mb parameter.
	 */
	public void buildUrlWithMB(String host, String name,String pwd,String msisdn,String rad,String cid,String cVersion,String deviceName,String mac) throws NoSuchAlgorithmException {
		
		// One instance serves both hashing rounds because digest() resets it after each call. This
		// throws NoSuchAlgorithmException if MD5 is unavailable.
		MessageDigest sign = MessageDigest.getInstance("MD5");
		String sMb = rad + mac;
		
		byte[] dd = sign.digest(sMb.getBytes());
		byte[] signKey = sign.digest(dd);
		String strKey =  CinBase64.encode(signKey);
		//转成base64;((rad+mac md5后)md5)后base64
		_url = String.format("http://%s/registerbankuserbypwd?na=%s&pwd=%s&mb=%s&cid=%s&rad=%s&cver=android_%s&dev=%s", host, 
		     	CinBase64.encode(name.getBytes()) ,CinBase64.encode(pwd.getBytes()),
				CinBase64.encode(msisdn.getBytes()),CinBase64.encode(cid.getBytes()),strKey,cVersion,CinBase64.encode(deviceName.getBytes()));
		Trace.T("buildUrlWithMB  host:"+host);
	}
	/**
	 * The cver and key values feed only the derived rad and are not sent as their own parameters.
	 * This URL carries no cver or dev parameter.
	 */
	public void buildUrlForV6(String host, String mb,String pwd,String cver,String cid,String key) throws NoSuchAlgorithmException
	{
		MessageDigest sign = MessageDigest.getInstance("MD5");
		String sMb = cver + key;
		
		byte[] dd = sign.digest(sMb.getBytes());
		byte[] signKey = sign.digest(dd);
		String rad =  CinBase64.encode(signKey);
		//转成base64;((cver+key md5后)md5)后base64
		_url = String.format("http://%s/registeruser?mb=%s&cid=%s&pwd=%s&rad=%s" , host, CinBase64.encode(mb.getBytes()),CinBase64.encode(cid.getBytes()),CinBase64.encode(pwd.getBytes()),rad);
 
		
	}
	@Override
	public void handleOk(CinMessage resp) {
		// When header 1 is absent, the listener receives id 0.
		long id = 0;
		if (resp.containsHeader((byte) 1)) 
          id = resp.getHeader((byte) 1).getInt64();

		((RegAccountListener)_listener).onRegAccountOK(id);
	}
	
	@Override
	protected boolean dealWithFailed(CinMessage resp) {
		// A null response makes no callback and returns true. A non-null response reports "4021:"
		// plus the body text, or "4010" when there is no body, and returns false.
		if (resp != null) {
			if (resp.getBody() != null) {
				((RegAccountListener) _listener).onHandleFailed("4021:" + resp.getBody().getString());
			} else {
				((RegAccountListener) _listener).onHandleFailed(Integer.toString(4010));
			}
			return false;
		}
		return true;
	}

}
