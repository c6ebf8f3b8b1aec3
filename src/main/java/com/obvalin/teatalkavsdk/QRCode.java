/*
 * Static wrappers over QRCodeUtil that read the type, ids, user name and channel out of a scanned
 * QR string, plus isMyChinnel, which compares the code's channel list with the channel stored for
 * the local account.
 */
package com.obvalin.teatalkavsdk;

import com.dalnetix.cinclient.QRCodeUtil;
import com.obvalin.teatalk.database.dao.UserAccountDAO;

public class QRCode {
	public static final byte QR_TYPE_UNKNOWN = 0;
	public static final byte QR_TYPE_REG = 1;
	public static final byte QR_TYPE_USER = 16;
	public static final byte QR_TYPE_GROUP = 17;
	public static final byte QR_TYPE_PUBLIC = 18;
	public static final byte QR_TYPE_ORGANIZE = 19;
	public static final byte QR_TYPE_WEBIM = 32;
	
	public static byte getQRType(String value){
		return QRCodeUtil.getQRType(value);
	}
	
	public static long getIdFromCode(String code){
		return QRCodeUtil.getIdFromCode(code);
	}
	
	public static long getSourceIdFromCode(String code){
		return QRCodeUtil.getSourceIdFromCode(code);
	}
	
	public static String getUserNameFromCode(String code){
		return QRCodeUtil.getUserNameFromCode(code);
	}
	public static String getChinnel(String code){
		return QRCodeUtil.getChinnel(code);
	}
	/**
	 * A code with no channel matches any account. Otherwise the channel string is split on commas
	 * and matches if any entry equals UserAccountDAO.getChannelID(); when isZhaoHang holds and
	 * isShouJiYinHang does not, an empty entry also matches, so "a,,b" then matches every account.
	 */
	public static boolean isMyChinnel(String code){
		String myChinnel = QRCodeUtil.getChinnel(code);
		if(myChinnel!=null){
			if(SDKProfile.inst().isZhaoHang()&&!SDKProfile.inst().isShouJiYinHang()){
				// String.split drops trailing empty strings, so "a," yields only "a" and its
				// trailing empty entry never matches.
				if(myChinnel.contains(",")){
					boolean flag = false;
					String[] channels = myChinnel.split(",");
					for(int i = 0;i<channels.length;i++){
						if(channels[i].equals(UserAccountDAO.getChannelID())||channels[i].equals("")){
							flag = true;
							break ;
						}else{
							flag = false;
						}
					}
					return flag;
				}else{
					if(myChinnel.equals(UserAccountDAO.getChannelID())||myChinnel.equals("")){
						return true;
					}else{
						return false;
					}
				}
			}else{
				if(myChinnel.contains(",")){
					boolean flag = false;
					String[] channels = myChinnel.split(",");
					for(int i = 0;i<channels.length;i++){
						if(channels[i].equals(UserAccountDAO.getChannelID())){
							flag = true;
							break ;
						}else{
							flag = false;
						}
					}
					return flag;
				}else{
					if(myChinnel.equals(UserAccountDAO.getChannelID())){
						return true;
					}else{
						return false;
					}
				}
			}
			
		}else{
			return true;
		}
		
	}
	public static String getChannelIDFromCode(String code){
		return QRCodeUtil.getChannelIdFromCode(code);
	}
}
