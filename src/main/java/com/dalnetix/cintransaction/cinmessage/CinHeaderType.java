/*
 * Names the one-byte type codes that tag each header of a CIN message and builds a reverse table
 * from code to constant name for printing. A static initializer reflects over the class's public
 * fields when the class loads, so the table is filled before get can be called.
 */
package com.dalnetix.cintransaction.cinmessage;

import java.lang.reflect.Field;
import java.util.HashMap;

public class CinHeaderType
{
	public final static byte Version = 21;
	public final static byte From = 0x01;
	public final static byte To = 0x02;
	public final static byte CallId = 0x03;
	public final static byte Csequence = 0x04;
	public final static byte MessageID = 0x05;
	public final static byte DateTime = 0x06;
	public final static byte Token = 0x07;
	public final static byte Password = 0x08;
	public final static byte Credential = 0x09;
	public final static byte CANNOT_FOUCS = 0x09;
	public final static byte Type = 0x0A;
	public final static byte MobileNo = 0x0B;
	public final static byte Expire = 0x0C;
	public final static byte Event = 0x0D;
	public final static byte Route = 0x0E;
	public final static byte RecordRoute = 0x0F;
	public final static byte PushToken = 0x10;
	public final static byte Status = 0x13;
	public final static byte CM_STATUS = 0x13;
	public final static byte DeviceToken = 0x14;
	public final static byte Index = 0x16;
	public final static byte Name = 0x17;
	public final static byte SubVersion = 0x18;
	public final static byte Language = 0x1A;
	public final static byte Email = 0x19;
	public final static byte Key = 0x12;
	public final static byte Encrypt = 0x1C;
	
	public final static byte ServerData = (byte) 0xFB;//-5	
	public final static byte Message_Channel_ID = 0x21;
	public final static byte Channel_ID = 0x20;
	public final static byte MESSAGE_FILE_SIZE = 0x51;
	public final static byte MESSAGE_FILE_PATH = 0x52;
	public final static byte MESSAGE_FILE_ID = 0x53;
	public final static byte MESSAGE_FILE_THUMB_PATH = 0x54;
	public final static byte MESSAGE_FILE_THUMB_ID = 0x55;
	public final static byte MESSAGE_FILE_THUMB_SIZE = 0x56;
	public final static byte Message_ROBOT_FLAG = 0x51;
	public final static byte PortraitId = 70;
	/**
	 * 系統當前時間
	 */
	public final static byte SysCurrentTime = 64;
	public final static byte Unknown = (byte) 0xFE;//-2
	public final static byte Body = (byte) 0xFF;//-1
	public final static byte End = 0x00;

	private static HashMap<Byte, String> _map = new HashMap<Byte, String>();
	
	static
	{
		try
		{
			// getFields returns only public fields, so the private table is skipped, but every
			// public field must be a static byte or getByte throws and the fields after it stay
			// unmapped.
			Class c = Class.forName(CinHeaderType.class.getCanonicalName());
			Field[] fields = c.getFields();
			_map = new HashMap<Byte, String>();
			// When two constants share a code, the one put last wins, and getFields promises no
			// order, so which name is kept for 0x09, 0x13 or 0x51 is not fixed.
			for (Field f : fields)
				_map.put(f.getByte(null), f.getName());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the constant name for a code, or null when no constant has that value.
	 */
	public static String get(byte key)
	{
		return _map.get(key);
	}
}
