/*
 * Reads stored SMS base groups, and the details for one id, through their DAOs using the
 * ContentResolver of the Context passed in. The manager keeps no state, so each result depends
 * only on the arguments and the stored data.
 */
package com.obvalin.teatalk.manager;

import android.content.ContentResolver;
import android.content.Context;

import com.obvalin.teatalk.database.dao.SmsBaseDetailDAO;
import com.obvalin.teatalk.database.dao.SmsBaseGroupDAO;
import com.obvalin.teatalk.model.chat.SmsBaseDetail;
import com.obvalin.teatalk.model.chat.SmsBaseGroup;

import java.util.ArrayList;

public class SmsBaseManager
{

	public SmsBaseManager()
	{

	}

	public ArrayList<SmsBaseGroup> GetSmsBaseGroupsFromDB(Context context)
	{

		ContentResolver contentResolver = context.getContentResolver();
		return SmsBaseGroupDAO.getAll(contentResolver);
	}

	public void GetGroupsRequest(long cd)
	{
	}

	public ArrayList<SmsBaseDetail> getSmsDetailsFromDB(Context context, long id)
	{
		ContentResolver contentResolver = context.getContentResolver();
		return SmsBaseDetailDAO.getList(contentResolver, id);
	}

	public void getSmsDetailsRequest(long id, int pageIndex)
	{
	}

}
