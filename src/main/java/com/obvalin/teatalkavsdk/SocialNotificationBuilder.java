/*
 * A Parcelable holder for a launch intent filter, a launch class name and int values used to build
 * social notifications, so it can be passed across Parcel boundaries. writeToParcel and CREATOR
 * must keep the same field order.
 */
package com.obvalin.teatalkavsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class SocialNotificationBuilder implements Parcelable {
	/**
	 * The two launch strings may be null. The no-arg constructor leaves them null and every int at
	 * 0.
	 */
	public String mLaunchIntentFilter ;
	public String mLaunchClassName ;
	public int mResAppName ;
	public int mResAppIcon ;
	public int mResSocialFriendsText ;
	public int mResSocialRequestAddFrientText ;
	public int mResSocialAcceptRequestText ;
	public int mResSocialText ;
	public int mResARepliedToB ;
	public int mResARepliedToYou ;
	public int mResACommentedToB ;
	public int mResACommentedToYou ;
	public int mResALikedToB ;
	public int mResALikedToYou ;
	public int mResMentionedYou ;
	
	/**
	 * Notification type keys exposed for callers to compare against.
	 */
	public final static String NOTIFICATION_TYPE_SOCIAL_MSG = "NOTIFICATION_TYPE_SOCIAL_CONTENTS";
	public final static String NOTIFICATION_TYPE_SOCIAL_FRIENDS = "NOTIFICATION_TYPE_SOCIAL_FRIENDS";
	
	public SocialNotificationBuilder(){
		
	}
	
	/**
	 * Arguments are copied into the fields positionally, in the same order as the parcel layout.
	 */
	public SocialNotificationBuilder(
	String intentFilter,
	String className,
	int resAppName,
	int resAppIcon,
	int resSocialFriendsText,
	int resSocialRequestAddFrientText,
	int resSocialAcceptRequestText,
	int resSocialText,
	int resARepliedToB,
	int resARepliedToYou,
	int resACommentedToB,
	int resACommentedToYou,
	int resALikedToB,
	int resALikedToYou,
	int resMentionedYou){
		mLaunchIntentFilter = intentFilter ;
		mLaunchClassName = className ;
		mResAppName = resAppName ;
		mResAppIcon = resAppIcon ;
		mResSocialFriendsText = resSocialFriendsText ;
		mResSocialRequestAddFrientText = resSocialRequestAddFrientText ;
		mResSocialAcceptRequestText = resSocialAcceptRequestText ;
		mResSocialText = resSocialText ;
		mResARepliedToB = resARepliedToB ;
		mResARepliedToYou = resARepliedToYou ;
		mResACommentedToB = resACommentedToB ;
		mResACommentedToYou = resACommentedToYou ; 
		mResALikedToB = resALikedToB ;
		mResALikedToYou = resALikedToYou ;
		mResMentionedYou = resMentionedYou ;
	}
	
	@Override
	public int describeContents()
	{
		// Returns 0, meaning the contents carry no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Layout: two strings, then thirteen ints. A write added without a matching read at the
		// same spot shifts every later field. For example, an extra int after mResAppIcon would
		// land in mResSocialFriendsText on read.
		dest.writeString(mLaunchIntentFilter);
		dest.writeString(mLaunchClassName);
		dest.writeInt(mResAppName);
		dest.writeInt(mResAppIcon);
		dest.writeInt(mResSocialFriendsText);
		dest.writeInt(mResSocialRequestAddFrientText);
		dest.writeInt(mResSocialAcceptRequestText);
		dest.writeInt(mResSocialText);
		dest.writeInt(mResARepliedToB);
		dest.writeInt(mResARepliedToYou);
		dest.writeInt(mResACommentedToB);
		dest.writeInt(mResACommentedToYou);
		dest.writeInt(mResALikedToB);
		dest.writeInt(mResALikedToYou);
		dest.writeInt(mResMentionedYou);
	}
	
	/**
	 * Android locates this through the public static field named CREATOR when unparceling.
	 */
	public static Parcelable.Creator<SocialNotificationBuilder> CREATOR = new Parcelable.Creator<SocialNotificationBuilder>()
	{

		public SocialNotificationBuilder createFromParcel(Parcel source)
		{
			// Starts from the no-arg constructor, then fills fields in exactly the order
			// writeToParcel wrote them.
			SocialNotificationBuilder builder = new SocialNotificationBuilder();
			builder.mLaunchIntentFilter = source.readString();
			builder.mLaunchClassName = source.readString();
			builder.mResAppName = source.readInt();
			builder.mResAppIcon = source.readInt();
			builder.mResSocialFriendsText = source.readInt();
			builder.mResSocialRequestAddFrientText = source.readInt();
			builder.mResSocialAcceptRequestText = source.readInt();
			builder.mResSocialText = source.readInt();
			builder.mResARepliedToB = source.readInt();
			builder.mResARepliedToYou = source.readInt();
			builder.mResACommentedToB = source.readInt();
			builder.mResACommentedToYou = source.readInt();
			builder.mResALikedToB = source.readInt();
			builder.mResALikedToYou = source.readInt();
			builder.mResMentionedYou = source.readInt();
			return builder;
		}

		public SocialNotificationBuilder[] newArray(int size)
		{
			// Returns an array of the given size whose slots are all null.
			return new SocialNotificationBuilder[size];
		}
	};
}
