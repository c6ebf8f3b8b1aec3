/*
 * Carries two launch strings and thirty-two int settings, and lets them be passed between Android
 * components as a Parcelable. Callers fill an instance through one of three positional
 * constructors; each covers a different subset of fields and leaves the rest at null or 0.
 * writeToParcel flattens the two strings and then the ints, and CREATOR rebuilds an object by
 * reading them back in exactly that order, so the two lists must always be edited together.
 */
package com.obvalin.teatalkavsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * All fields are public and mutable, so a holder can change any value after construction; the
 * parceled form reflects whatever the fields hold when writeToParcel runs.
 */
public class NotificationBuilder  implements Parcelable {
	/**
	 * First string in the parcel; it may be null, because Parcel string writes and reads carry a
	 * null through unchanged.
	 */
	public String mLaunchIntentFilter;

	/**
	 * Second string in the parcel; the fifteen-argument constructor never sets it, so instances
	 * built that way parcel it as null.
	 */
	public String mLaunchClassName;

	/**
	 * Start of the int block in parcel order: mResAppName, mResAppIcon, mResTickerText and
	 * mResContentText are the first four ints written and read.
	 */
	public int mResAppName;

	public int mResAppIcon;

	public int mResTickerText;

	public int mResContentText;

	public int mResTypeFile;

	public int mResTypeImage;

	public int mResTypeLocation;

	public int mResTypeVideo;

	public int mResTypeVoice;
	
	public int mResTypeUserDefinedText;
	
	public int mResTypeUserDefinedFile;
	
	public int mResTypeEmotion;
	
	public int mResTypeRichText;

	public int mResGroupChatJoin;

	public int mResGroupChatQRCodeJoin;

	public int mResGroupChatRemove;

	public int mResGroupForcedUpdatesNote;

	public int mResGroupForceLogoutComment;

	public int mResGroupGroupName;
	
	public int mImageText;
	
	public int mEmailTips;
	
	public int mGroupCreaterChange;
	
	public int mResGroupChatExit;

	/**
	 * The organize fields are set only by the thirty-three-argument constructor; the other
	 * constructors leave them at 0, and they are still parceled.
	 */
	public int mOrganizeChatJoin;

	public int mOrganizeChatQRCodeJoin;

	public int mOrganizeChatRemove;

	public int mOrganizeForcedUpdatesNote;

	public int mOrganizeForceLogoutComment;

	public int mOrganizeName;

	public int mOrganizeCreaterChange;

	public int mOrganizeChatExit;

	public static final String NOTIFICATION_TYPE_IM = "NOTIFICATION_TYPE_IM";

	public static final String NOTIFICATION_TYPE_VOIP = "NOTIFICATION_TYPE_VOIP";
	
	/**
	 * Last int in the parcel; only the twenty-six-argument constructor sets it, so the other
	 * constructors leave it at 0.
	 */
	public int mresTypeSmiley;
	
	/**
	 * Builds an empty instance with the no-argument constructor, then assigns two strings and
	 * thirty-two ints in the order writeToParcel wrote them. Reading one value out of place shifts
	 * every later field; for example, swapping the first two int reads would put the icon value
	 * into mResAppName.
	 */
	public static Parcelable.Creator<NotificationBuilder> CREATOR = new Parcelable.Creator<NotificationBuilder>() {
		@Override
		public NotificationBuilder createFromParcel(Parcel source) {
			NotificationBuilder builder = new NotificationBuilder();
			builder.mLaunchIntentFilter = source.readString();
			builder.mLaunchClassName = source.readString();
			
			builder.mResAppName = source.readInt();
			builder.mResAppIcon = source.readInt();
			builder.mResTickerText = source.readInt();
			builder.mResContentText = source.readInt();
			
			builder.mResTypeFile = source.readInt();
			builder.mResTypeImage = source.readInt();
			builder.mResTypeLocation = source.readInt();
			builder.mResTypeVideo = source.readInt();
			builder.mResTypeVoice = source.readInt();
			
			builder.mResTypeUserDefinedText = source.readInt();
			builder.mResTypeUserDefinedFile = source.readInt();
			
			builder.mResTypeEmotion = source.readInt();
			builder.mResTypeRichText = source.readInt();
			
			builder.mResGroupChatJoin = source.readInt();
			builder.mResGroupChatQRCodeJoin = source.readInt();
			builder.mResGroupChatRemove = source.readInt();
			builder.mResGroupForcedUpdatesNote = source.readInt();
			builder.mResGroupForceLogoutComment = source.readInt();
			builder.mResGroupGroupName = source.readInt();
			
			builder.mImageText = source.readInt();
			builder.mEmailTips = source.readInt();
			
			builder.mGroupCreaterChange = source.readInt();
			builder.mResGroupChatExit = source.readInt();
			
			builder.mOrganizeChatJoin = source.readInt();
			builder.mOrganizeChatQRCodeJoin = source.readInt();
			builder.mOrganizeChatRemove = source.readInt();
			builder.mOrganizeForcedUpdatesNote = source.readInt();
			builder.mOrganizeForceLogoutComment = source.readInt();
			builder.mOrganizeName = source.readInt();
			builder.mOrganizeCreaterChange = source.readInt();
			builder.mOrganizeChatExit = source.readInt();
			
			// Read last because writeToParcel writes it last; a new field must be added at the
			// same position in both methods.
			builder.mresTypeSmiley = source.readInt();
			return builder;
		}

		@Override
		public NotificationBuilder[] newArray(int size) {
			// Returns an array of null entries, which Android uses when reading parceled arrays of
			// this type.
			return new NotificationBuilder[size];
		}
	};
		
	
	/**
	 * @param mResTypeFile
	 *            文件传输类型模板
	 * @param mResTypeImage
	 *            图片类型模板
	 * @param mResTypeLocation
	 *            位置类型模板
	 * @param mResTypeVideo
	 *            视频类型模板
	 * @param mResTypeVoice
	 *            语音类型模板
	 */

	public NotificationBuilder(String launchIntentFilter, int resAppName,
			int resAppIcon, int resTickerText, int resContentText,
			int mResTypeFile, int mResTypeImage, int mResTypeLocation,
			int mResTypeVideo, int mResTypeVoice, int mResTypeUserDefinedText, int mResTypeUserDefinedFile, 
			int imageText,int emailTips,int groupCreaterChange) {
		// Fifteen-argument form: it leaves mLaunchClassName null and leaves the emotion,
		// rich-text, remaining group, group-exit, organize and smiley fields at 0. Parameters
		// named like the fields shadow them, which is why each assignment needs the this prefix.
		this.mLaunchIntentFilter = launchIntentFilter;
		this.mResAppName = resAppName;
		this.mResAppIcon = resAppIcon;
		this.mResTickerText = resTickerText;
		this.mResContentText = resContentText;

		// im
		this.mResTypeFile = mResTypeFile;
		this.mResTypeImage = mResTypeImage;
		this.mResTypeLocation = mResTypeLocation;
		this.mResTypeVideo = mResTypeVideo;
		this.mResTypeVoice = mResTypeVoice;
		this.mResTypeUserDefinedText = mResTypeUserDefinedText;
		this.mResTypeUserDefinedFile = mResTypeUserDefinedFile;
		// These two fields are assigned 0 explicitly, which is the same value an int field already
		// has by default.
		this.mResGroupChatJoin = 0;
		this.mResGroupChatQRCodeJoin = 0;
		this.mImageText = imageText;
		this.mEmailTips = emailTips;
		this.mGroupCreaterChange = groupCreaterChange;
	}

	/**
	 * Thirty-three-argument form: it sets every field except mresTypeSmiley, which stays 0.
	 */
	public NotificationBuilder(String launchIntentFilter, String launchClassName, int resAppName, 
			int resAppIcon, int resTickerText, int resContentText, 
			int mResTypeFile, int mResTypeImage, int mResTypeLocation,
			int mResTypeVideo, int mResTypeVoice, int mResTypeUserDefinedText, int mResTypeUserDefinedFile,
			int mResTypeEmotion, int mResTypeRichText,
			int mResGroupChatJoin, int mResGroupChatQRCodeJoin, int mResGroupChatRemove,
			int mResGroupForcedUpdatesNote, int mResGroupForceLogoutComment, int mResGroupGroupName,
			int imageText,int emailTips, int groupCreaterChange, int groupChatExit,
			int organizeChatJoin, int organizeChatQRCodeJoin, int organizeChatRemove,
			int organizeForcedUpdatesNote, int organizeForceLogoutComment, int organizeGroupName,
			int organizeCreaterChange, int organizeChatExit) {

		this.mLaunchIntentFilter = launchIntentFilter;
		this.mLaunchClassName = launchClassName;
		this.mResAppName = resAppName;
		this.mResAppIcon = resAppIcon;
		this.mResTickerText = resTickerText;
		this.mResContentText = resContentText;

		// im
		this.mResTypeFile = mResTypeFile;
		this.mResTypeImage = mResTypeImage;
		this.mResTypeLocation = mResTypeLocation;
		this.mResTypeVideo = mResTypeVideo;
		this.mResTypeVoice = mResTypeVoice;
		this.mResTypeUserDefinedText = mResTypeUserDefinedText;
		this.mResTypeUserDefinedFile = mResTypeUserDefinedFile;
		
		this.mResTypeEmotion = mResTypeEmotion;
		this.mResTypeRichText = mResTypeRichText;
		
		this.mResGroupChatJoin = mResGroupChatJoin;
		this.mResGroupChatQRCodeJoin = mResGroupChatQRCodeJoin;
		this.mResGroupChatRemove = mResGroupChatRemove;
		this.mResGroupForcedUpdatesNote = mResGroupForcedUpdatesNote;
		this.mResGroupForceLogoutComment = mResGroupForceLogoutComment;
		this.mResGroupGroupName = mResGroupGroupName;
		
		this.mImageText = imageText;
		this.mEmailTips= emailTips;
		
		this.mGroupCreaterChange = groupCreaterChange;
		this.mResGroupChatExit = groupChatExit;
		
		this.mOrganizeChatJoin = organizeChatJoin;
		this.mOrganizeChatQRCodeJoin = organizeChatQRCodeJoin;
		this.mOrganizeChatRemove = organizeChatRemove;
		this.mOrganizeForcedUpdatesNote = organizeForcedUpdatesNote;
		this.mOrganizeForceLogoutComment = organizeForceLogoutComment;
		// The field mOrganizeName takes the parameter organizeGroupName; the two names differ, so
		// a positional mix-up here is easy to miss.
		this.mOrganizeName = organizeGroupName;
		
		this.mOrganizeCreaterChange = organizeCreaterChange;
		this.mOrganizeChatExit = organizeChatExit;
	}

	/**
	 * Twenty-six-argument form: it matches the previous constructor up to groupChatExit and then
	 * takes resTypeSmiley; all organize fields stay 0.
	 */
	public NotificationBuilder(String launchIntentFilter, String launchClassName, int resAppName,
			int resAppIcon, int resTickerText, int resContentText,
			int mResTypeFile, int mResTypeImage, int mResTypeLocation,
			int mResTypeVideo, int mResTypeVoice, int mResTypeUserDefinedText, int mResTypeUserDefinedFile,
			int mResTypeEmotion, int mResTypeRichText,
			int mResGroupChatJoin, int mResGroupChatQRCodeJoin, int mResGroupChatRemove,
			int mResGroupForcedUpdatesNote, int mResGroupForceLogoutComment, int mResGroupGroupName,
			int imageText, int emailTips, int groupCreaterChange, int groupChatExit,
			int resTypeSmiley) {

		this.mLaunchIntentFilter = launchIntentFilter;
		this.mLaunchClassName = launchClassName;
		this.mResAppName = resAppName;
		this.mResAppIcon = resAppIcon;
		this.mResTickerText = resTickerText;
		this.mResContentText = resContentText;

		// im
		this.mResTypeFile = mResTypeFile;
		this.mResTypeImage = mResTypeImage;
		this.mResTypeLocation = mResTypeLocation;
		this.mResTypeVideo = mResTypeVideo;
		this.mResTypeVoice = mResTypeVoice;
		this.mResTypeUserDefinedText = mResTypeUserDefinedText;
		this.mResTypeUserDefinedFile = mResTypeUserDefinedFile;

		this.mResTypeEmotion = mResTypeEmotion;
		this.mResTypeRichText = mResTypeRichText;

		this.mResGroupChatJoin = mResGroupChatJoin;
		this.mResGroupChatQRCodeJoin = mResGroupChatQRCodeJoin;
		this.mResGroupChatRemove = mResGroupChatRemove;
		this.mResGroupForcedUpdatesNote = mResGroupForcedUpdatesNote;
		this.mResGroupForceLogoutComment = mResGroupForceLogoutComment;
		this.mResGroupGroupName = mResGroupGroupName;

		this.mImageText = imageText;
		this.mEmailTips = emailTips;
		this.mGroupCreaterChange = groupCreaterChange;
		this.mResGroupChatExit = groupChatExit;
		this.mresTypeSmiley = resTypeSmiley;
	}

	/**
	 * Used by CREATOR, which fills every field through its reads; if called directly, the strings
	 * are null and the ints are 0.
	 */
	public NotificationBuilder() {
		
	}

	@Override
	public int describeContents() {
		// Zero signals that the flattened form contains no special objects such as file
		// descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the format that CREATOR expects, and flags are not consulted. Both
		// strings and all thirty-two ints are written even when a constructor never set them.
		dest.writeString(mLaunchIntentFilter);
		dest.writeString(mLaunchClassName);
		
		dest.writeInt(mResAppName);
		dest.writeInt(mResAppIcon);
		dest.writeInt(mResTickerText);
		dest.writeInt(mResContentText);
		
		dest.writeInt(mResTypeFile);
		dest.writeInt(mResTypeImage);
		dest.writeInt(mResTypeLocation);
		dest.writeInt(mResTypeVideo);
		dest.writeInt(mResTypeVoice);
		
		dest.writeInt(mResTypeUserDefinedText);
		dest.writeInt(mResTypeUserDefinedFile);
		
		dest.writeInt(mResTypeEmotion);
		dest.writeInt(mResTypeRichText);
		
		dest.writeInt(mResGroupChatJoin);
		dest.writeInt(mResGroupChatQRCodeJoin);
		dest.writeInt(mResGroupChatRemove);
		dest.writeInt(mResGroupForcedUpdatesNote);
		dest.writeInt(mResGroupForceLogoutComment);
		dest.writeInt(mResGroupGroupName);
		
		dest.writeInt(mImageText);
		dest.writeInt(mEmailTips);

		dest.writeInt(mGroupCreaterChange);
		dest.writeInt(mResGroupChatExit);

		dest.writeInt(mOrganizeChatJoin);
		dest.writeInt(mOrganizeChatQRCodeJoin);
		dest.writeInt(mOrganizeChatRemove);
		dest.writeInt(mOrganizeForcedUpdatesNote);
		dest.writeInt(mOrganizeForceLogoutComment);
		dest.writeInt(mOrganizeName);

		dest.writeInt(mOrganizeCreaterChange);
		dest.writeInt(mOrganizeChatExit);

		dest.writeInt(mresTypeSmiley);
	}
}
