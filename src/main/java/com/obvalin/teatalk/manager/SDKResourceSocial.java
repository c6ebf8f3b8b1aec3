/*
 * Holds a SocialNotificationBuilder, taken from the core dispatcher and saved when the dispatcher
 * has one, otherwise restored from the common setting. The app name and icon come from the message
 * resource object on CoreContext, not from this builder.
 */
package com.obvalin.teatalk.manager;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.SocialNotificationBuilder;

public class SDKResourceSocial {
	
	public SocialNotificationBuilder mBuilder;

	public SDKResourceSocial()
	{
		
		SocialNotificationBuilder builder= CoreContext.getInstance().mCoreDispatcher.getSocialNotificationBuilder();
		if(builder != null)
		{
			setNotificationBuilder(builder);
		}else
		{
			mBuilder = CoreContext.getInstance().getSettingManager().getCommonSetting().getSocialNotificationBuilder();
		}
	}
	
	 
	public String getNotificationFrom()
	{   
		// Falls back to an empty name, and below to icon id 0, when CoreContext has no message
		// resource object yet.
		if(CoreContext.getInstance().mResouceMessage != null)
		{
			
			return CoreContext.getInstance().mResouceMessage.getNotificationFrom();
		}else
		{

			return "";
		}
	}
	
	public int getNotificationIcon()
	{
		if(CoreContext.getInstance().mResouceMessage != null)
		{
			return CoreContext.getInstance().mResouceMessage.getNotificationIcon();
		}else
		{
			return 0;
		}
		
	}
	
	public SocialNotificationBuilder getBuilder()
	{
		return mBuilder;
	}
	
	public void setNotificationBuilder(SocialNotificationBuilder builder)
	{
		// builder must be non-null, because one of its fields is read for the log before it is
		// stored.
		Trace.T(builder.mLaunchIntentFilter);
		mBuilder = builder;
		CoreContext.getInstance().getSettingManager().getCommonSetting().saveSocialNotificationBuilder(builder);
		
	}
}
