/*
 * Holds a client device's description: type, version, name, token and logon time. It is built
 * either locally, with the type fixed to "ANDROID" and the logon time taken as now, or from a
 * CinBody. In the CinBody case the body is unwrapped into a nested CinMessage and each header
 * fills one field by its type code. Fields with no matching header stay null or 0. The getters
 * expose the result, and setLogonTime is the only mutator after construction.
 */
package com.dalnetix.cinclient.entity;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinHelper;

import java.util.ArrayList;

public class DeviceInfo {
	
	/**
	 * Header type codes compared against CinHeader.getType() in parseFromMsg; each code selects
	 * exactly one field.
	 */
	private final static byte HEADER_DATETIME = 0x0006;
	private final static byte HEADER_CLIENT_TYPE = 0xA;	
	private final static byte HEADER_CLIENT_VERSION = 0x15;
	private final static byte HEADER_DEVICE_TOKEN = 0x14;
	private final static byte HEADER_NAME = 0x17;
	
	//ANDROID
	private String _clientType;
	private String _clientVersion;
	private String _deviceToken;
	private String _clientName;
	private long _logonTime ;

	public DeviceInfo() {
		
	}
	
	/**
	 * The client type is not a parameter; it is always "ANDROID", and the logon time is the
	 * wall-clock milliseconds at construction.
	 */
	public DeviceInfo(String clientVersion,String deviceName,String deviceToken){
		_clientType="ANDROID";
		_clientVersion = clientVersion;
		_deviceToken = deviceToken;
		_clientName = deviceName;
		_logonTime = System.currentTimeMillis();
	}

	public DeviceInfo(CinBody body) {
		parseFromBody(body);
	}

	/**
	 * Can be called on an existing instance; only fields whose headers appear in the new body are
	 * overwritten, and the rest keep their earlier values.
	 */
	public  void parseFromBody(CinBody body){
		CinMessage cinMsg = CinHelper.parseMsgFromBody(body);
		parseFromMsg(cinMsg);
	}
 	private void parseFromMsg(CinMessage cinMsg) {
		ArrayList<CinHeader> headers = cinMsg.getHeaders();
		for(CinHeader header : headers)
        {
            // Header types with no matching case are skipped. If a type occurs more than once, the
            // last occurrence wins.
            switch (header.getType())
            {
                case HEADER_DATETIME:
                	_logonTime = header.getInt64();
                    break;
                case HEADER_CLIENT_VERSION:
                    _clientVersion = header.getString();
                    break;
                case HEADER_DEVICE_TOKEN:
                    _deviceToken = header.getString();
                    break;
                case HEADER_NAME:
                	_clientName = header.getString();
                	break;
                case HEADER_CLIENT_TYPE:
                	_clientType = header.getString();
            }
        }
	}

	public String getClientType() {
		return _clientType;
	}


	public String getClientVersion() {
		return _clientVersion;
	}

	public String getClientName(){
		return _clientName;
	}
	
	public String getDeviceToken() {
		return _deviceToken;
	}
	public long getLogonTime() {
		return _logonTime;
	}
	public void setLogonTime(long time){
		_logonTime = time;
	}
	@Override
	public String toString() {
		return "DeviceInfo [_clientType=" + _clientType + ", _clientVersion="
				+ _clientVersion + ", _clientName=" + _clientName
				+ ", _deviceToken=" + _deviceToken + ", _logonTime="
				+ _logonTime + "]";
	}
		
}
