/*
 * Supplies the app name and notification resource ids held by a NotificationBuilder. The
 * constructor uses the core dispatcher's builder when it has one and saves it to the common
 * setting; otherwise it restores the copy saved earlier. It then loads smiley resources from the
 * dispatcher cache, falls back to the common setting, and logs if both fail. Each getter reads one
 * field of mBuilder, so mBuilder must be set before any getter runs.
 */
package com.obvalin.teatalk.manager;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.NotificationBuilder;

public class SDKResourceMessage 
{

	public NotificationBuilder mBuilder;
	
	public SDKResourceMessage()
	{
		NotificationBuilder builder = CoreContext.getInstance().mCoreDispatcher.getNotificationBuilder();
		if(builder != null)
		{
			setNotificationBuilder(builder);
		}else
		{
			this.mBuilder = CoreContext.getInstance().getSettingManager().getCommonSetting().getNotificationBuilder();
		}
				
		if(!CoreContext.getInstance().mCoreDispatcher.setCacheSmileyResources())
		{
			if(!CoreContext.getInstance().getSettingManager().getCommonSetting().restoreSmileyResources())
			{
				Trace.T("error no smiley");
			}
			
		}
	}
	public String getNotificationFrom()
	{
		// A resource id of 0 means no app name was supplied, so an empty string is returned
		// instead of asking the Context to resolve id 0.
		if (mBuilder.mResAppName == 0) {
			Trace.T("empty");
			return "";
		}
		return CoreContext.getInstance().getContext().getString(mBuilder.mResAppName);
	}
	
	public int getNotificationIcon()
	{
		return mBuilder.mResAppIcon ;
	}
	
	public int getNotificationGroupJoin(boolean isQRCode)
	{
		return !isQRCode ? mBuilder.mResGroupChatJoin : mBuilder.mResGroupChatQRCodeJoin;
	}
	
	public int getNotificationForceLogout()
	{
		return mBuilder.mResGroupForceLogoutComment;
	}
	
	public int getNotificationChatRemove()
	{
		return mBuilder.mResGroupChatRemove;
	}
	
	public int getNotificationChatExit()
	{
		return mBuilder.mResGroupChatExit;
	}
	
	public int getNotificationUpdatesNote()
	{
		return mBuilder.mResGroupForcedUpdatesNote;
	}
	public int getNotificationGroupName()
	{
		return mBuilder.mResGroupGroupName;
	}
	public int getGroupCreaterChanged()
	{
		return mBuilder.mGroupCreaterChange;
	}
	
	public void setNotificationBuilder(NotificationBuilder builder)
	{
		this.mBuilder = builder; 
		CoreContext.getInstance().getSettingManager().getCommonSetting().saveNotificationBuilder(builder);
	}
}
