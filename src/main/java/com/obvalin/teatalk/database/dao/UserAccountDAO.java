/*
 * Reads and writes user account rows and the channel and oppen ID settings, and each call picks a
 * local path or a remote AIDL path from InnerProvider.local_query(). packageContextValues turns a
 * UserAccount into column values, and packageActiveUser turns a cursor row back into a
 * UserAccount. A user counts as active when its status is nonzero, and updateStatus sets every
 * such row back to 0. getUserById, getAllUser and deleteUser skip the local or remote check and go
 * straight through the passed ContentResolver. The other table methods ignore the resolver.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.UserAccountTable;
import com.obvalin.teatalk.model.UserAccount;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作用户表
 */
public class UserAccountDAO
{
	/**
	 * getChannelID and setChannelID go to the settings store, not to this field; their local
	 * variable or parameter of the same name shadows it.
	 */
	public static String	channelID	= "1000";

	/**
	 * mobile_num and phone_number are put only when non-empty. An update with an empty number
	 * leaves the stored column as it was, and an insert leaves it out. Both pwd_str (the field)
	 * and pwd (from getPwdStr()) are written.
	 */
	private static ContentValues packageContextValues(UserAccount u)
	{
		ContentValues values = new ContentValues();
		values.put("user_id", u.userId);
		values.put("pwd_str", u.pwdStr);
		
		if(!TextUtils.isEmpty(u.mobileNum)){
			values.put("mobile_num", u.mobileNum);
		}
		values.put("pwd", u.getPwdStr());
		values.put("token", u.getTokenStr());
		values.put("user_name", u.name);
		values.put("status", u.status);
		values.put("ext_system_id", u.extSystemId);
		values.put("realname", u.realname);
		values.put("extsysemail", u.extSystemEmail);
		values.put("acount", u.acount);
		values.put("usertype", u.userType);
		values.put("userlevel", u.userLevel);
		values.put("usernum", u.usernum);
		values.put("remark", u.remark);
		values.put("cardtypr", u.cardType);
		values.put("cardnum", u.cardnum);
		values.put("address", u.address);
		values.put("label", u.label);
		values.put("ext_01", u.ext_01);
		values.put("ext_02", u.ext_02);
		values.put("ext_03", u.ext_03);
		values.put("ext_04", u.ext_04);
		values.put("ext_05", u.ext_05);
		values.put("company", u.company);
		values.put("department_info", u.departmentinfo);
		values.put("position", u.position);
		values.put("geog_posinfo", u.geogPosinfo);
		if(!TextUtils.isEmpty(u.phoneNumber)){
			values.put("phone_number", u.phoneNumber);
		}
		values.put("mood", u.mood);
		return values;
	}

	/**
	 * Looks up each column by name, so column order does not matter, but the cursor must contain
	 * every listed column. Password and token go through setPwd and setToken rather than direct
	 * fields.
	 */
	private static UserAccount packageActiveUser(Cursor c)
	{
		UserAccount u = new UserAccount();

		u.userId = c.getLong(c.getColumnIndex("user_id"));
		u.pwdStr = c.getString(c.getColumnIndex("pwd_str"));
		u.mobileNum = c.getString(c.getColumnIndex("mobile_num"));
		u.setPwd(c.getString(c.getColumnIndex("pwd")));
		u.setToken(c.getString(c.getColumnIndex("token")));
		u.status = c.getInt(c.getColumnIndex("status"));
		u.name = c.getString(c.getColumnIndex("user_name"));
		u.extSystemId = c.getString(c.getColumnIndex("ext_system_id"));
		u.realname = c.getString(c.getColumnIndex("realname"));
		u.extSystemEmail = c.getString(c.getColumnIndex("extsysemail"));
		u.acount = c.getString(c.getColumnIndex("acount"));
		u.userType = c.getString(c.getColumnIndex("usertype"));
		u.userLevel = c.getLong(c.getColumnIndex("userlevel"));
		u.usernum = c.getString(c.getColumnIndex("usernum"));
		u.remark = c.getString(c.getColumnIndex("remark"));
		u.cardType = c.getString(c.getColumnIndex("cardtypr"));
		u.cardnum = c.getString(c.getColumnIndex("cardnum"));
		u.address = c.getString(c.getColumnIndex("address"));
		u.label = c.getString(c.getColumnIndex("label"));
		u.ext_01 = c.getString(c.getColumnIndex("ext_01"));
		u.ext_02 = c.getString(c.getColumnIndex("ext_02"));
		u.ext_03 = c.getString(c.getColumnIndex("ext_03"));
		u.ext_04 = c.getString(c.getColumnIndex("ext_04"));
		u.ext_05 = c.getString(c.getColumnIndex("ext_05"));
		u.company = c.getString(c.getColumnIndex("company"));
		u.departmentinfo = c.getString(c.getColumnIndex("department_info"));
		u.position = c.getString(c.getColumnIndex("position"));
		u.geogPosinfo = c.getString(c.getColumnIndex("geog_posinfo"));
		u.phoneNumber = c.getString(c.getColumnIndex("phone_number"));
		u.mood = c.getString(c.getColumnIndex("mood"));
		return u;
	}

	/**
	 * Works as an upsert on user_id, and the resolver argument is not used. Example: for userId 42
	 * with no stored row, the update changes 0 rows, so the same values are inserted as a new row.
	 */
	public static void insert(ContentResolver resolve, UserAccount u)
	{
		if(InnerProvider.local_query()){
			Trace.T();
			ContentValues values = packageContextValues(u);
			int updated = InnerProvider.update(UserAccountTable.CONTENT_URI, values, "user_id="
					+ u.userId, null);
			// A count of 0 or less means no row matched user_id, so a new row is needed.
			if (updated <= 0)
			{
				InnerProvider.insert(UserAccountTable.CONTENT_URI, values);
			}
		} else {
			// In remote mode the whole object goes to the AIDL manager, which does the write.
			RCSAppContext.getInstance().getAidlManager().insertUserAccountDAO(u);
		}
		
	}

	/**
	 * Returns the first row whose status is nonzero. It returns null if there is no such row or
	 * the cursor is null. No sort order is given, so if several rows are active, the one the
	 * provider returns first is chosen.
	 */
	public static UserAccount getActiveUser(ContentResolver resolve)
	{
		if(InnerProvider.local_query()){
			Uri uri = UserAccountTable.CONTENT_URI;
			UserAccount u = null;
			Cursor c = InnerProvider.query(uri, null, "status!=0", null, null);
			if (c != null)
			{
				if (c.moveToNext())
				{
					u = packageActiveUser(c);
				}
				c.close();
			}
			Trace.T("local ");
			return u;
		} else {
			Trace.T("remote ");
			return RCSAppContext.getInstance().getAidlManager().readActiveUser();
		}
		
	}

	/**
	 * Returns the first row matching userId, or null when none matches.
	 */
	public static UserAccount getUserById(ContentResolver resolve, long userId)
	{
		UserAccount u = null;
		Cursor c = resolve.query(UserAccountTable.CONTENT_URI, null, "user_id=" + userId, null,
				null);
		if (c.moveToNext())
		{
			u = packageActiveUser(c);
		}
		c.close();
		return u;
	}

	/**
	 * Gathers every row in provider order. An empty table gives an empty list.
	 */
	public static List<UserAccount> getAllUser(ContentResolver resolve)
	{
		List<UserAccount> accounts = new ArrayList<UserAccount>();
		Cursor c = resolve.query(UserAccountTable.CONTENT_URI, null, null, null, null);
		while (c.moveToNext())
		{
			accounts.add(packageActiveUser(c));
		}
		c.close();
		return accounts;
	}

	public static int deleteUser(ContentResolver resolve, long userId)
	{
		// Returns the number of rows the resolver reports as deleted.
		return resolve.delete(UserAccountTable.CONTENT_URI, "user_id=" + userId, null);
	}

	/**
	 * Rewrites only an existing row for u.userId. Unlike insert, a missing row is not created, and
	 * in remote mode nothing is written.
	 */
	public static void updateUser(ContentResolver resolve, UserAccount u)
	{
		if(InnerProvider.local_query()){
			ContentValues values = packageContextValues(u);
			InnerProvider.update(UserAccountTable.CONTENT_URI, values, "user_id=" + u.userId,
					null);
		} else {
			Trace.T("error");
		}
	}

	/**
	 * Clears the active mark on every user. After this, getActiveUser finds no row until some row
	 * gets a nonzero status again.
	 */
	public static void updateStatus(ContentResolver resolve)
	{
		if(InnerProvider.local_query()){
			ContentValues values = new ContentValues();
			values.put("status", 0);
			InnerProvider.update(UserAccountTable.CONTENT_URI, values, "status!=0", null);
		} else {
			RCSAppContext.getInstance().getAidlManager().updateStatusUserAccountDAO();
		}
		
	}

	/**
	 * Channelid access
	 * 
	 * @return
	 */
	public static String getChannelID()
	{
		// Local mode reads the ID from CoreContext settings. Remote mode reads it from
		// RCSAppContext settings, while setChannelID in remote mode writes through the AIDL
		// manager.
		if(InnerProvider.local_query()){
			String channelID = CoreContext.getInstance().getSettingManager().getCommonSetting().getChannelID();
			Trace.T(channelID);
			return channelID;
		} else {
			String channelID = RCSAppContext.getInstance().getSettingManager().getCommonSetting().getChannelID();
			Trace.T(channelID);
			return channelID;
		}
		
	}

	/**
	 * Channelid write
	 * 
	 * @param channelID
	 */
	public static void setChannelID(String channelID)
	{
		if(InnerProvider.local_query()){
			CoreContext.getInstance().getSettingManager().getCommonSetting().writeChannelID(channelID);
		} else {
			RCSAppContext.getInstance().getAidlManager().setChannelID(channelID);
		}
		
	}
	
	/**
	 * oppenid write
	 * 
	 * @param oppenID
	 */
	public static void setOppenID(String oppenID)
	{
		// Same split as setChannelID: local writes go to CoreContext settings, and remote writes
		// go through the AIDL manager.
		if(InnerProvider.local_query()){
			CoreContext.getInstance().getSettingManager().getCommonSetting().writeOppenID(oppenID);
		} else {
			RCSAppContext.getInstance().getAidlManager().setOppenID(oppenID);
		}
		
	}
	
	/**
	 * oppenid access
	 * 
	 * @return
	 */
	public static String getOppenID()
	{
		if(InnerProvider.local_query()){
			// Same split as getChannelID: local reads come from CoreContext settings, and remote
			// reads come from RCSAppContext settings.
			String oppenID = CoreContext.getInstance().getSettingManager().getCommonSetting().getOppenID();
			Trace.T(oppenID);
			return oppenID;
		} else {
			String oppenID = RCSAppContext.getInstance().getSettingManager().getCommonSetting().getOppenID();
			Trace.T(oppenID);
			return oppenID;
		}
	}
}
