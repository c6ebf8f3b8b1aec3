/*
 * Offers the app's social-circle features through one singleton: friends and friend requests,
 * cover images, topics with their comments and praises, and the download and playback of topic
 * media. Many calls check their input, trace, and hand off to the social contact or content
 * manager held by RCSAppContext. Where the answer comes back as a broadcast, a small helper class
 * registers an SDKReceiver, sends the request, waits for the matching action and id, unregisters,
 * and turns the result code into a boolean for the caller's listener. Topic queries go through the
 * AIDL manager with TaskResult stubs; results are unpacked from a Bundle, given contact objects by
 * fromFriends, and posted to RCSAppContext's mHandler.
 */
package com.obvalin.teatalkavsdk;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dalnetix.cinclient.QRCodeUtil;
import com.dalnetix.cinclient.brokers.social.SocialCoverBroker;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.android.api.utils.bitmap.BitmapUtils;
import com.android.api.utils.lang.FileUtils;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.feiliao.utils.media.voice.IVoiceChatPlayerEventListener;
import com.obvalin.feiliao.utils.media.voice.VoiceAction;
import com.obvalin.simpl.core.tasks.TaskResult;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.database.dao.social.SocialContactDAO;
import com.obvalin.teatalk.manager.social.SocialContentManager;
import com.obvalin.teatalk.model.PictureInfo;
import com.obvalin.teatalk.model.chat.ImageInfo;
import com.obvalin.teatalk.model.chat.MessageForward;
import com.obvalin.teatalk.model.chat.RCSLocation;
import com.obvalin.teatalk.model.social.BaseComment;
import com.obvalin.teatalk.model.social.SocialComment;
import com.obvalin.teatalk.model.social.SocialContactNotify;
import com.obvalin.teatalk.model.social.SocialPraise;
import com.obvalin.teatalk.model.social.SocialTopicInfo;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.settings.UserSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SocialCircles {
	/**
	 * Placeholder contacts for user ids that are neither the signed-in user nor known to the
	 * contact manager, keyed by user id, so every later lookup of the same unknown id returns the
	 * same object. Only fromFriends fills it and nothing here clears it. Access sits in
	 * synchronized blocks because fromFriends runs inside the TaskResult callbacks that unpack
	 * topics rather than on mHandler.
	 */
	private HashMap<Long, TContact> mNotExist = new HashMap<Long, TContact>();
	private SocialCircles()
	{}
	
	/**
	 * Must run before inst() is used, because until then inst() returns null. Calling it again
	 * replaces the instance, and the mNotExist cache goes with it.
	 */
	protected static void initialize() {
		gCircles = new SocialCircles();
	}
	private static SocialCircles gCircles;
	public static SocialCircles inst()
	{
		return gCircles;
	}
	/**
	 * Values for the permissionType argument of the SendTopic overloads. The first SendTopic
	 * overload always sends VISIBLE_TYPE_ALL_VISIBLE.
	 */
	public static final int VISIBLE_TYPE_ALL_VISIBLE = 0;  //所有人可见
	public static final int VISIBLE_TYPE_ALL_INVISIBLE = 1; //所有人不可见
	public static final int VISIBLE_TYPE_PART_VISIBLE = 2;  //部分用户可见
	public static final int VISIBLE_TYPE_PART_INVISIBLE = 3; //部分用户不可见
	
	/**
	 * Operation codes for OnSingleTopicChanged. Only DELETE and CHANGED ever lead to a callback
	 * there; ADD is only traced.
	 */
	public static final int  SOCIAL_TOPIC_OPERATION_ADD = 1; //新增说说
	public static final int  SOCIAL_TOPIC_OPERATION_CHANGED = 2; //变更说说
	public static final int  SOCIAL_TOPIC_OPERATION_DELETE = 3; //删除说说
	
	
	/*********************************************************
	 *                功能:加载好友列表
	 *********************************************************/
	
	public interface LoadFriendsResult
	{
		void onFriends(ArrayList<TContact> friends);
	}
	
	/**
	 * When the contact manager is missing or result is null, this returns after a trace and the
	 * caller never gets a callback. Otherwise result is passed straight to the contact manager.
	 */
	public void LoadFriends(LoadFriendsResult result)
	{
		if(RCSAppContext.getInstance().getSocialContactManager() == null || result == null)
		{
			Trace.F("param error");
			return;
		}
		Trace.F();
		RCSAppContext.getInstance().getSocialContactManager().LoadFriends(result);
	}
	
	/**
	 * Unlike the loaders around it, this reads synchronously from SocialContactDAO on the caller's
	 * thread and does not need the contact manager.
	 */
	public List<Long> LoadFriendIDList()
	{
	   Trace.F();
	   return SocialContactDAO.getAllIds(null);
	}
	
	/*********************************************************
	 *                功能:加载本地通讯录
	 *********************************************************/
	
	public interface LocalContactsResult
	{
		void onLocalContacts(ArrayList<SocialContactNotify> contacts);
	}
	
	/**
	 * Same guard as LoadFriends: with no contact manager or a null result, only a trace is written
	 * and no callback follows.
	 */
	public void LoadLocalContacts(LocalContactsResult result)
	{
		if(RCSAppContext.getInstance().getSocialContactManager() == null || result == null)
		{
			Trace.F("param error");
			return;
		}
		Trace.F();
		RCSAppContext.getInstance().getSocialContactManager().LocalContacts(result);
	}
	
	/*********************************************************
	 *                功能:加载邀请列表
	 *********************************************************/
	
	public interface LoadContactsForInviteResult
	{
		void onContacts(ArrayList<TContact> contacts);
	}
	
	/**
	 * Same guard and hand-off as LoadFriends, but the contact manager is asked for the list used
	 * by the invite screen.
	 */
	public void LoadContactsForInvite(LoadContactsForInviteResult result)
	{
		if(RCSAppContext.getInstance().getSocialContactManager() == null || result == null)
		{
			Trace.F("param error");
			return;
		}
		Trace.F();
		RCSAppContext.getInstance().getSocialContactManager().LoadContactsForInvite(result);
	}
	
	/*********************************************************
	 *                功能:获取二维码图片字符串
	 *********************************************************/
	
	/**
	 * 生成二维码图片字符串
	 */
	public String getQRcode(long userId)
	{
		// A user id of 0 counts as no user and yields an empty string without reading settings.
		if (userId == 0)
		{
			return "";
		}
		String baseQRUrl = RCSAppContext.getInstance().getSettingManager().getCommonSetting().getBaseQRUrl();
		// A missing base URL is replaced by an empty string, so QRCodeUtil always receives a
		// non-null base.
		baseQRUrl = baseQRUrl != null ? baseQRUrl : ""; 
		return QRCodeUtil.getUserQRCode(baseQRUrl, userId);
	}
	
	/*********************************************************
	 *                功能:解析二维码
	 *********************************************************/
	
	public long parseQRCode(String code)
	{
		// Null or empty input returns 0, the same value getQRcode treats as no user.
		if (TextUtils.isEmpty(code))
		{
			return 0;
		}
		return QRCodeUtil.getIdFromCode(code);
	}
	
	/*********************************************************
	 *                功能:发送好友请求
	 *********************************************************/
	
	public interface RequestAddSocialFriendResult
	{
		void onRequestResult(TContact friend, boolean suc);
	}
	
	/**
	 * Returns true as soon as the request is issued, not when it succeeds; the outcome arrives
	 * later through result, together with the same contact object. A null contact or a user id of
	 * 0 returns false and sends nothing.
	 */
	public boolean RequestAddSocialFriend(TContact friend ,RequestAddSocialFriendResult result)
	{
		if(friend == null || friend.getUserId() == 0)
		{
			Trace.F("param error");
			return false;
		}
		
		final TContact contact = friend;
		
		new RequestAddSocialFriendImpl() {
			@Override
			protected void onResult(boolean suc) {
				if (result != null) {
					result.onRequestResult(contact,suc);
				}
			}

		}.request(contact.getUserId());
		
		return true;
	}
	
	/*********************************************************
	 *                功能:获取邀请好友id列表
	 *********************************************************/
	public interface GetInvitedContactsResult
	{
		void onResult(long[] userIds);
	}
	
	/**
	 * The ids are fetched on a new thread and result.onResult is posted to RCSAppContext's
	 * mHandler, so the callback runs on that handler's thread. result is used without a null
	 * check, so the caller must supply one.
	 */
	public void GetInvitedContacts(GetInvitedContactsResult result)
	{
		new Thread()
		{
			public void run()
			{
				final long[] ids = RCSAppContext.getInstance().getAidlManager().getInvitingIDs();
				RCSAppContext.getInstance().mHandler.post(new Runnable()
				{
					@Override
					public void run() {
						result.onResult(ids);
					}
				});
			}
		}.start();
	}
	
	/*********************************************************
	 *                功能:添加推荐的朋友
	 *********************************************************/
	public interface AddRecommendedSocialFriendResult
	{
		void onRequestResult(SocialContactNotify notif, boolean suc);
	}
	
	/**
	 * Sends an add request to notif.fromId. On success the notification gets status 1, is marked
	 * read and is saved through the contact manager before result is called, so a listener that
	 * reloads notifications already sees the change. On failure the notification is left
	 * untouched.
	 */
	public boolean AddRecommendedSocialFriend(SocialContactNotify notif ,AddRecommendedSocialFriendResult result)
	{
		if(notif == null || notif.fromId == 0)
		{
			Trace.F("param error");
			return false;
		}
		
		final SocialContactNotify notify = notif;
		
		new RequestAddSocialFriendImpl() {
			@Override
			protected void onResult(boolean suc) {
				if(suc)
				{
					notify.status = 1;
					notify.isRead = true;
					RCSAppContext.getInstance().getSocialContactManager().updateSocialContactNotify(notify); 
				}
				
				if (result != null) {
					result.onRequestResult(notify, suc);
				}
			}

		}.request(notify.fromId);
		
		return true;
	}
	
	/*********************************************************
	 * pending(新朋友请求) true:加为朋友, false:忽略
	 *********************************************************/
	
	public interface AcceptSocialFriendInviteResult
	{
		void onAcceptInviteResult(SocialContactNotify notify, boolean suc);
	}
	
	/**
	 * Declining stays local: the notification gets status 2, is marked read and saved, and result
	 * is called at once with true, while agreeFriendApply is never called. Accepting goes through
	 * AcceptSocialFriendInviteImpl and completes only when the matching broadcast arrives.
	 */
	public boolean AcceptSocialFriendInvite(SocialContactNotify notif, boolean bAccept,AcceptSocialFriendInviteResult result)
	{
		if(notif == null || notif.fromId == 0)
		{
			Trace.F("param error");
			return false;
		}
		
		Trace.F(""+bAccept);
		
		if(!bAccept)
		{
			notif.status = 2;
			notif.isRead = true;
			RCSAppContext.getInstance().getSocialContactManager().updateSocialContactNotify(notif);
			if (result != null) {
				result.onAcceptInviteResult(notif, true);
			}
			return true;
		}
		
		final SocialContactNotify notify = notif;
		
		// bAccept is always true by this point, so the helper's mApprove is true and a successful
		// reply sets status 1.
		new AcceptSocialFriendInviteImpl() {
			@Override
			protected void onResult(boolean suc) {
				if (result != null) {
					result.onAcceptInviteResult(notify, suc);
				}
			}

		}.request(notify,bAccept);
		
		return true;
	}
	
	/*********************************************************
	 *                功能:删除朋友
	 *********************************************************/
	public interface DeleteSocialFriendResult
	{
		void onDeleteSocialFriend(TContact friend, boolean suc);
	}
	
	/**
	 * Returns true once the delete is requested. The outcome comes later through result with the
	 * original contact, after DeleteSocialFriendImpl matches the reply by user id.
	 */
	public boolean DeleteSocialFriend(TContact friend ,DeleteSocialFriendResult result)
	{
		if(friend == null || friend.getUserId() == 0)
		{
			Trace.F("param error");
			return false;
		}
		
		Trace.F(friend.getDisplayName());
		
		final TContact contact = friend;
		
		new DeleteSocialFriendImpl() {
			@Override
			protected void onResult(boolean suc) {
				if (result != null) {
					result.onDeleteSocialFriend(contact, suc);
				}
			}
		}.request(contact.getUserId());
		
		return true;
	}
	
	/*********************************************************
	 *                功能:获取多少个好友请求未读
	 *********************************************************/
	public int GetUnreadNotifyCountFromSocialFriends()
	{
		// Returns 0 when the contact manager is missing, which a caller cannot tell apart from
		// having no unread requests.
		if(RCSAppContext.getInstance().getSocialContactManager() == null)
		{
			Trace.F("param error");
			return 0;
		}
		
		int count = RCSAppContext.getInstance().getSocialContactManager().getUnreadSocialContactNotifyCount();
		
		Trace.F(count);
		
		return count;
	}
	
	/*********************************************************
	 *        功能:设置朋友请求页面是否打开,打开时标记为已读
	 *********************************************************/
	public void setFriendsNotificationsOpen(boolean isOpen)
	{
		if(RCSAppContext.getInstance().getSocialContactManager() == null)
		{
			Trace.F("param error");
			return;
		}
		
		// Opening the page first marks all pending requests as read and only then sets the open
		// flag. Closing just clears the flag.
		if(isOpen)
		{
			RCSAppContext.getInstance().getSocialContactManager().readSocialContactNotify();
		}
		RCSAppContext.getInstance().getSocialContactManager().setNotificationsPageOpen(isOpen);
	}
	
	/*********************************************************
	 *        功能:获取好友请求
	 *********************************************************/
	public interface LoadFriendsNotificationsResult
	{
		void onFriendsNotifications(ArrayList<SocialContactNotify> notifications);
	}
	
	/**
	 * Unlike the other loaders, result is not checked for null here; it is passed to the manager
	 * as given.
	 */
	public void LoadFriendsNotifications(LoadFriendsNotificationsResult result)
	{
		if(RCSAppContext.getInstance().getSocialContactManager() == null)
		{
			Trace.F("param error");
			return;
		}
		
		RCSAppContext.getInstance().getSocialContactManager().getSocialContactNotify(result);
	}
	/*********************************************************
	 * 功能:同步系统通讯录
	 *********************************************************/
	public void onSysContacts()
	{
		RCSAppContext.getInstance().getSocialContactManager().onSysContacts();
	}
	/*********************************************************
	 * 功能:通知把添加别人为朋友的列表显示出来
	 *********************************************************/
	public interface ILoadFriends
	{
		void onLoadAcceptFriendContact(ArrayList<SocialContactNotify> datas);
		
		void onLoadAddedFriendContact(ArrayList<SocialContactNotify> datas);
		
		void onLoadWaitVerifyFriendContact(ArrayList<TContact> datas);
		
		void onLoadAddFriendContact(ArrayList<TContact> datas);
	}
	
	/**
	 * Only the presence of the contact manager is checked; the ILoadFriends listener goes to
	 * getAddedFriendContact unchecked.
	 */
	public void LoadAddedFriendContact(ILoadFriends friends)
	{
		if(RCSAppContext.getInstance().getSocialContactManager() == null)
		{
			Trace.F("param error");
			return;
		}
		
		RCSAppContext.getInstance().getSocialContactManager().getAddedFriendContact(friends);
	}
	
	/*********************************************************
	 *        功能:删除好友请求,不传时删除全部
	 *********************************************************/
	public void DeleteFriendsNotifications(SocialContactNotify notify)
	{
		// A null notification, or one with no messageId, deletes every friend-request notification
		// rather than a single one.
		if(notify == null || notify.messageId == null)
		{
			Trace.F("all");
			RCSAppContext.getInstance().getSocialContactManager().deleteSocialContactNotify();
		}
		else
		{
			Trace.F(notify.messageId);
			RCSAppContext.getInstance().getSocialContactManager().deleteSocialContactNotify(notify.messageId);
		}
	}
	/*********************************************************
	 *        功能:从网上刷新封面图
	 *        caution:一般调用的时候,再调用GetPersonCoverImagePath来获取封面路径
	 *********************************************************/
	public interface RefreshCoverResult
	{
		void onRefreshCoverFromServerResult(boolean suc);
	}
	
	/**
	 * For a null contact or a user id of 0, this returns after a trace and result is never called.
	 */
	public void RefreshCover(TContact contact, final RefreshCoverResult result)
	{
		if(contact == null || contact.getUserId() == 0)
		{
			Trace.F("error params");
			return;
		}
		
		final TContact friend = contact;
		
		new RefreshCoverImpl(){
			@Override
			protected void onResult(boolean success) {
				if (result != null)
				{
					result.onRefreshCoverFromServerResult(success);
				}
			}
			
		}.request(friend);
	}
	/*********************************************************
	 *        功能:获取个人封面图图片所在本地路径(本地没有就返回"")
	 *********************************************************/
	public String GetPersonCoverImagePath(TContact contact)
	{
		// The personal card decides whose cover this is. Without it the method returns an empty
		// string, even for a valid contact.
		TContact myself = Contacts.inst().get_personal_card();
		
		if(contact == null || contact.getUserId() == 0 || myself == null)
		{
			Trace.F("params error");
			return "";
		}
		
		boolean bSelf = myself.getUserId() == contact.getUserId();
		
		// The signed-in user's cover id comes from user settings and anyone else's from the
		// contact manager. Either way it is a file name under the cover directory.
		String path = bSelf ? (RCSAppContext.getInstance().getSettingManager().getUserSetting().getSocialSelfCoverID()) : (RCSAppContext.getInstance().getSocialContactManager().getConverId(contact.getUserId()));
		if( path !=null && path.length() > 0)
		{
			// For example, an id "abc" becomes DirectoryBuilder.DIR_SOCIAL_COVER followed by
			// "abc". Whether the file exists is not checked here.
			path = DirectoryBuilder.DIR_SOCIAL_COVER + path;
		}
		else 
		{
			path = "";
		}
		return path;
	}
	/*********************************************************
	 *        功能:获取个人封面图图片的bitmap
	 * @param: context
	 * @param: width   位图的宽度
	 * @param: height  位图的高度
	 * @return: 本地没有图片时候,会返回null
	 *********************************************************/
	public Bitmap GetPersonCoverImageBitmap(Context context,TContact contact,int width,int height)
	{
		Bitmap bitmap = null;
		// Any empty path, including every error case of GetPersonCoverImagePath, returns null
		// without calling BitmapUtils.
		String path = GetPersonCoverImagePath(contact);
		if(path == null || path.length() == 0)
		{
			return null;
		}
		bitmap = BitmapUtils.createSocialCoverBitmapByPath(context, path, width, height);
		return bitmap;
	}
	/*********************************************************
	 *        功能:上传个人封面图图片,并更新本地数据库
	 *********************************************************/
	public interface UploadCoverImageResult
	{
		void onUploadCoverImageResult(Uri uri, boolean suc);
	}
	
	/**
	 * Returns false when the upload cannot start (a null context or uri, or a missing source file)
	 * and true once it has been sent. The final outcome arrives through result with the original
	 * uri.
	 */
	public boolean UploadCoverImage(Context context,Uri uri ,UploadCoverImageResult result)
	{
		final Uri imageUri = uri;
		boolean bRet = new UploadCoverImageImpl() {
			@Override
			protected void onResult(boolean suc) {
				if (result != null) {
					result.onUploadCoverImageResult(imageUri, suc);
				}
			}

		}.request(context,uri);
		
		if(bRet == false)
		{
			return false;
		}
		
		return true;
	}

	/*********************************************************
	 * 功能:从服务器加载朋友说说
	 *********************************************************/
	public interface RefreshTopicsFromServerResult
	{
		void onRefreshTopicsFromServerResult(boolean suc);
	}
	
	/**
	 * Asks the server for up to 20 topics after the last topic of pre, or with cursor -1 when pre
	 * is null or empty; a null where is sent as user id 0. Only success or failure is reported
	 * back, never the topics themselves.
	 */
	public void RefreshTopicsFromServer(TContact where,ArrayList<SocialTopicInfo> pre,RefreshTopicsFromServerResult result)
	{
		final long theUserID;
		long theTopic = -1;
		if(pre != null && pre.isEmpty() == false)
		{
			// The cursor is the id of the last item in pre. For example, pre holding topics with
			// ids 90, 85 and 80 sends 80.
			theTopic = pre.get(pre.size() - 1).topicId;
		}
		
		long userID = 0;
		if(where != null)
		{
			userID = where.getUserId();
		}
		
		Trace.T("user-id:"+userID + " topic:"+theTopic);
		
		theUserID = userID;
		final long  theTopicID = theTopic;
		
		final RefreshTopicsFromServerResult fromServerResult = result;
		// The remote call runs on a new thread. Both outcomes are reposted to mHandler through
		// onRefreshFromServerResult, and onProc is ignored.
		new Thread()
		{
			public void run()
			{
				RCSAppContext.getInstance().getAidlManager().RefreshSocialList(theUserID, theTopicID, 20, new TaskResult.Stub(){

					@Override
					public void onFailed(String reason) throws RemoteException {
						onRefreshFromServerResult(false, fromServerResult);
					}

					@Override
					public void onProc(Bundle bundle) throws RemoteException {
					}

					@Override
					public void onSuc(String info, Bundle bundle)
							throws RemoteException {
						onRefreshFromServerResult(true, fromServerResult);
					}
					
				});
				
			}
		}.start();
	}
	
	/**
	 * result is used inside the posted runnable without a null check, so RefreshTopicsFromServer
	 * needs a non-null listener.
	 */
	private void onRefreshFromServerResult(final boolean suc,final RefreshTopicsFromServerResult result)
	{
		Trace.T();
		RCSAppContext.getInstance().mHandler.post(new Runnable()
		{
			@Override
			public void run() {
				result.onRefreshTopicsFromServerResult(suc);
			}
		});
	}
	
	public interface LoadTopicsResult
	{
		void onTopics(ArrayList<SocialTopicInfo> topics);
	}
	
	/**
	 * A listener of this type also receives onTopicsRelay for each onProc delivery in LoadTopics.
	 * A plain LoadTopicsResult listener gets only the final onTopics.
	 */
	public interface LoadTopicsResultExt extends LoadTopicsResult
	{
		void onTopicsRelay(ArrayList<SocialTopicInfo> topics);
	}
	
	/*********************************************************
	 * 功能:加载好友说说
	 * 注意:权限为0表示完全可见,1表示完全不可见,2表示部分可见,3表示部分不可见
	 *********************************************************/
	
	public void LoadTopicsExt(TContact where,ArrayList<SocialTopicInfo> pre,LoadTopicsResultExt result)
	{
		// This only narrows the listener type. The relay behaviour comes from the instanceof check
		// in onLoadTopicsResult.
		LoadTopics(where, pre, result);
	}
	
	/**
	 * Returns without any callback when result is null. Loads one page of topics for where (user
	 * id 0 when where is null) after the last topic of pre, on a new thread. Each delivery is pre
	 * followed by the new page, so the caller always receives the whole list so far, not just the
	 * new items.
	 */
	public void LoadTopics(TContact where,ArrayList<SocialTopicInfo> pre,LoadTopicsResult result)
	{
		if(result == null)
		{
			return;
		}
		
		Trace.F();
		long userId = 0;
		if(where != null)
		{
			userId = where.getUserId();
		}
		
		final long  theUserID = userId; 
		// Copied once, so later changes to the caller's pre list do not affect what the callbacks
		// merge.
		final ArrayList<SocialTopicInfo> oriTopicList = new ArrayList<SocialTopicInfo>();
		
		long theTopic = -1;
		if(pre != null && pre.isEmpty() == false)
		{
			oriTopicList.addAll(pre);
			theTopic = pre.get(pre.size() - 1).topicId;
		}
		final long  theTopicID = theTopic;
		
		Trace.T("user-id:"+theUserID + " topic:"+theTopicID);
		
		final LoadTopicsResult topicResult = result;
		new Thread()
		{
			public void run()
			{
				// Both onProc and onSuc may fire: onProc feeds onTopicsRelay for
				// LoadTopicsResultExt listeners and onSuc feeds onTopics. A failure is only
				// traced, so the listener then gets no call at all.
				RCSAppContext.getInstance().getAidlManager().LoadSocialList(theUserID, theTopicID, new TaskResult.Stub(){

					@Override
					public void onFailed(String reason) throws RemoteException {
						Trace.T("error");
					}

					@Override
					public void onProc(Bundle bundle) throws RemoteException {
						onLoadTopicsResult(bundle,topicResult,oriTopicList,true);
					}

					@Override
					public void onSuc(String info, Bundle bundle)
							throws RemoteException {
						onLoadTopicsResult(bundle,topicResult,oriTopicList,false);
					}
					
				});
				
			}
		}.start();
	}
	
	/**
	 * Each call copies pre afresh because unpackSocialList appends into the list it is given;
	 * sharing one list would make the relay and final deliveries stack their pages. For example,
	 * pre of 20 topics plus a page of 10 yields 30 topics on each delivery, not 30 and then 40.
	 */
	private void onLoadTopicsResult(Bundle bundle,final LoadTopicsResult result,ArrayList<SocialTopicInfo> pre,final boolean isRelay)
	{
		// Relay data is dropped for plain LoadTopicsResult listeners before any unpacking takes
		// place.
		if(isRelay && (result instanceof LoadTopicsResultExt) == false)
		{
			return;
		}
		
		ArrayList<SocialTopicInfo> sl = new ArrayList<SocialTopicInfo>();
		sl.addAll(pre);
		
		final ArrayList<SocialTopicInfo> lists = unpackSocialList(bundle,sl);
		
		Trace.T(lists.size());
		
		// Contacts are attached on the callback thread before the post, so the listener only ever
		// sees topics whose author, mention, comment and praise contacts are already filled in.
		checkTopicFriends(lists);
		
		RCSAppContext.getInstance().mHandler.post(new Runnable()
		{
			@Override
			public void run() {
				if(isRelay == false)
				{
					result.onTopics(lists);
				}
				else
				{
					((LoadTopicsResultExt)result).onTopicsRelay(lists);
				}
			}
		});
	}
	
	public interface onFetchFriend
	{
		void onResult(boolean bSuc,TContact contact);
	}
	/**
	 * TakeCard is called directly on the caller's thread. result is called only on success, on
	 * mHandler; a failure is only traced and the listener hears nothing.
	 */
	public void fetchFriend(final long userID,final onFetchFriend result)
	{
		RCSAppContext.getInstance().getAidlManager().TakeCard(userID,0, new TaskResult.Stub(){

					@Override
					public void onFailed(String reason) throws RemoteException {
						Trace.T("error " + userID);
					}

					@Override
					public void onProc(Bundle bundle) throws RemoteException {
					}

					@Override
					public void onSuc(String info, Bundle bundle)
							throws RemoteException {
						onFetchFriendSuc(bundle,result);
					}
					
				});
	}
	
	private void onFetchFriendSuc(Bundle bundle,final onFetchFriend result)
	{
		// The class loader must be set before getParcelable so the Bundle can rebuild the TContact
		// type, which the framework's default loader does not know.
		bundle.setClassLoader(TContact.class.getClassLoader());
		final TContact t = (TContact) bundle.getParcelable("CONTACT");
		
		Trace.T(t.getUserId() + " " + t.getDisplayName()+" " + t.isDetailLoaded());
		
		// The fetched card is stored with the contact manager before the listener runs, so lookups
		// made inside the callback already find it.
		RCSAppContext.getInstance().getContactManager().insertRCSUser(t);
		
		RCSAppContext.getInstance().mHandler.post(new Runnable()
		{
			@Override
			public void run() {
				 result.onResult(true, t);
			}
		});
	}
	
	private void checkTopicFriends(ArrayList<SocialTopicInfo> topics)
	{
		int size = topics.size();
		for(int i = 0;i < size;++ i)
		{
			checkFriend(topics.get(i));
		}
	}
	
	/**
	 * Fills contact references on a topic from its user ids: the author, the @-mentioned users in
	 * the same order as atUserIds, comment senders and targets, and praising users. Comments and
	 * praises whose id is 0 or less get a null contact. The author and every mention always get
	 * one, because fromFriends never returns null.
	 */
	private void checkFriend(SocialTopicInfo topic)
	{
		topic.rcsContact = fromFriends(topic.userId);
		if(topic.atUserIds != null && topic.atUserIds.isEmpty() == false)
		{
			ArrayList<TContact> list = new ArrayList<TContact>();
			int size = topic.atUserIds.size();
			for(int i = 0;i < size;++ i)
			{
				list.add(fromFriends(topic.atUserIds.get(i)));
			}
			topic.setAtList(list);
		}
		
		int size = topic.commentIds == null ? 0 : topic.commentIds.size();
		for(int i = 0;i < size;++ i)
		{
			SocialComment comment = topic.commentIds.get(i);
			comment.fromContact = comment.from > 0 ? fromFriends(comment.from) : null;
			comment.toContact = comment.to > 0 ? fromFriends(comment.to) : null;
		}
		
		if(topic.praiseMap == null)
		{
			return;
		}
		
		Collection<SocialPraise>  values = topic.praiseMap.values();
		for(SocialPraise praise : values)
		{
			praise.userContact = praise.userId > 0 ? fromFriends(praise.userId) : null;
		}
	}
	
	/**
	 * Resolves a user id in this order: the signed-in user, the contact manager, the mNotExist
	 * cache, and finally a new TContact with only its user id set, which is then cached for next
	 * time. It never returns null.
	 */
	private TContact fromFriends(long userID)
	{
		TContact personal = RCSAppContext.getInstance().getSelfContact();
		
		if(personal != null && userID == personal.getUserId())
		{
			return personal;
		}
		
		TContact contact = RCSAppContext.getInstance().getContactManager().getContactByUserId(userID);
		
		if(contact != null)
		{
			return contact;
		}
		
		synchronized (mNotExist) {
			contact = mNotExist.get(userID);
			if(contact != null)
			{
				return contact;
			}
		}
		
		// The placeholder gives the UI a contact object for a stranger.
		// updateSocialListFriendDetail can later replace these references once a full contact is
		// known.
		contact = new TContact();
		contact.setUserId(userID);
		
		synchronized (mNotExist) {
			mNotExist.put(userID, contact);
		}
		
		return contact;
	}
	
	/**
	 * Returns the bundle's own list when prev is null or empty. Otherwise it appends that list to
	 * prev and returns prev, so prev itself is modified. For example, prev [A, B] and a bundle
	 * list [C] give [A, B, C] as the same object as prev.
	 */
	private ArrayList<SocialTopicInfo> unpackSocialList(Bundle bundle,ArrayList<SocialTopicInfo> prev)
	{
		Trace.T();
		// Without this class loader the Bundle could not rebuild the SocialTopicInfo parcelables.
		bundle.setClassLoader(SocialTopicInfo.class.getClassLoader());
		ArrayList<SocialTopicInfo> lists = bundle.getParcelableArrayList("SOCIAL-LIST");
		
		if(prev == null || prev.isEmpty())
		{
			return lists;
		}
		else
		{
			prev.addAll(lists);
			return prev;
		}
	}
	
	/**
	 * Sends one topic and waits for the NOTIFY_SOCIAL_SEND_TOPIC broadcast whose message_id equals
	 * the id that sendTopic returned. The receiver is registered before sending, so an immediate
	 * reply is not missed. On the matching reply it unregisters and reports true only for result
	 * code 1048579. Each instance tracks a single message id.
	 */
	private abstract class SendTopicImpl
	{
		private String mMessageID;
		private SDKReceiver m_receiver = new SDKReceiver() {

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_SOCIAL_SEND_TOPIC");
			}

			@Override
			public void onReceive(String action, int result, Bundle params)
			{
				if (action.equals("NOTIFY_SOCIAL_SEND_TOPIC")) 
				{
					String messageID = params.getString("message_id");
					
					// Broadcasts for other message ids are ignored, so each concurrent send needs
					// its own helper instance.
					if(messageID.equals(mMessageID))
					{
						m_receiver.unregReceiver();
						onResult(result == 1048579);
					}
				}
			}
		};
		
		/**
		 * The four request overloads differ only in how the media travels to sendTopic: a list of
		 * pictures, one PictureInfo, a forwarded message, or a path with a size.
		 */
		public void request(String content, RCSLocation location,List<Long> contacts,List<PictureInfo> listPicInfo,int permissionType,List<Long> contactsInvisible)
		{
			m_receiver.regReceiver();
			mMessageID = RCSAppContext.getInstance().getSocialContentManager().sendTopic(content, location,contacts,listPicInfo, permissionType,contactsInvisible);
		}
		
		public void request(String content, RCSLocation location,List<Long> contacts,PictureInfo pictureInfo,int permissionType,List<Long> contactsInvisible)
		{
			m_receiver.regReceiver();
			mMessageID = RCSAppContext.getInstance().getSocialContentManager().sendTopic(content, location,contacts,pictureInfo,permissionType,contactsInvisible);
		}
		public void request(String content, RCSLocation location,List<Long> contacts,MessageForward msgFwd,int permissionType,List<Long> contactsInvisible)
		{
			m_receiver.regReceiver();
			mMessageID = RCSAppContext.getInstance().getSocialContentManager().sendTopic(content, location,contacts,msgFwd,permissionType,contactsInvisible);
		}
		
		/**
		 * The argument order changes in this call: permissionType and contactsInvisible come
		 * before videoPath and videoSize.
		 */
		public void request(String content, RCSLocation location,List<Long> contacts,String videoPath,int videoSize,int permissionType,List<Long> contactsInvisible)
		{
			m_receiver.regReceiver();
			mMessageID = RCSAppContext.getInstance().getSocialContentManager().sendTopic(content, location,contacts,permissionType,contactsInvisible, videoPath, videoSize);
		}
		protected abstract void onResult(boolean suc);
	}
	
	public interface SendTopicResult
	{
		void onSendTopicResult(boolean suc);
	}
	
	/**
	 * At least text, a picture path or a location is required; otherwise this returns after a
	 * trace and result is never called. The topic is sent with permission 0 and no invisible list.
	 */
	public void SendTopic(String content, RCSLocation location,List<TContact> atList,List<String> picList,SendTopicResult result)
    {
		if((content == null || content.isEmpty()) && (picList == null || picList.isEmpty()) && location == null)
		{
			Trace.F("error params");
			return;
		}
		// The buffer only gathers names and paths for the trace line and is not sent.
		StringBuffer buffer = new StringBuffer();
		ArrayList<Long> atList2 = null;
    	if(atList != null)
    	{
    		atList2 = new ArrayList<Long>();
    		for(TContact contact : atList)
    		{
    			atList2.add(contact.getUserId());
    			buffer.append(contact.getDisplayName() + "; ");
    		}
    	}
    	
    	// Each path becomes a PictureInfo with only its path set here.
    	ArrayList<PictureInfo> listPicInfo = new ArrayList<PictureInfo>();
    	if(picList != null)
    	{
    		for(String path : picList)
    		{
    			PictureInfo info = new PictureInfo();
    			info.path = path;
    			listPicInfo.add(info);
    			buffer.append(path + "; ");
    		}
    	}
    	Trace.F(content + " " + location + " " + buffer);
    	
		final SendTopicResult sendTopicResult = result;
		
		new SendTopicImpl() {
			@Override
			protected void onResult(boolean suc) {
				Trace.F("SendTopicImpl " + suc);
				if (sendTopicResult != null)
				{
					sendTopicResult.onSendTopicResult(suc);
				}
			}

		}.request(content, location, atList2, listPicInfo, 0, null);
    }
	
	/**
	 * Same as the overload above, but it also passes permissionType and the user ids taken from
	 * contactsInvisible. A null contactsInvisible is passed on as null.
	 */
	public void SendTopic(String content, RCSLocation location,List<TContact> atList,List<String> picList,int permissionType,List<TContact> contactsInvisible,SendTopicResult result)
    {
		if((content == null || content.isEmpty()) && (picList == null || picList.isEmpty()) && location == null)
		{
			Trace.F("error params");
			return;
		}
		StringBuffer buffer = new StringBuffer();
		ArrayList<Long> atList2 = null;
    	if(atList != null)
    	{
    		atList2 = new ArrayList<Long>();
    		for(TContact contact : atList)
    		{
    			atList2.add(contact.getUserId());
    			buffer.append(contact.getDisplayName() + "; ");
    		}
    	}
    	
    	ArrayList<Long> contactsInvisible2 = null;
    	if(contactsInvisible != null)
    	{
    		buffer.append(" VISIBLES: ");
    		contactsInvisible2 = new ArrayList<Long>();
    		for(TContact contact : contactsInvisible)
    		{
    			contactsInvisible2.add(contact.getUserId());
    			buffer.append(contact.getDisplayName() + "; ");
    		}
    	}
    	
    	ArrayList<PictureInfo> listPicInfo = new ArrayList<PictureInfo>();
    	if(picList != null)
    	{
    		for(String path : picList)
    		{
    			PictureInfo info = new PictureInfo();
    			info.path = path;
    			listPicInfo.add(info);
    			buffer.append(path + "; ");
    		}
    	}
    	Trace.F(content + " " + location + " " + buffer);
    	
		final SendTopicResult sendTopicResult = result;
		
		new SendTopicImpl() {
			@Override
			protected void onResult(boolean suc) {
				Trace.F("SendTopicImpl " + suc);
				if (sendTopicResult != null)
				{
					sendTopicResult.onSendTopicResult(suc);
				}
			}

		}.request(content, location, atList2, listPicInfo, permissionType, contactsInvisible2);
    }
	/**
	 * Posts a video topic: the size is read from disk, the mime type is fixed to .MP4, and the
	 * PictureInfo goes through the single-picture request overload. Without a path or a location,
	 * this returns after a trace and no callback follows.
	 */
	public void SendTopic(String content, RCSLocation location,List<TContact> atList,String videoPath,String videoName,int permissionType,List<TContact> contactsInvisible,final SendTopicResult result)
    {
    	PictureInfo info = new PictureInfo();
    	// A null video path passes this check when a location is given, and is then treated as
    	// an empty path below.
    	if((videoPath == null || videoPath.isEmpty()) && location == null)
    	{
    		Trace.F("error params");
    		return;
    	}
    	
    	info.path = videoPath;
    	info.name = videoName;
    	File file = new File(videoPath == null ? "" : videoPath);
    			
	    	// A readable file gives its size through File.length. Otherwise the file is read
	    	// through a stream and info.size is derived from the number of bytes read; any
	    	// exception is only printed and leaves size at its default.
	    	if (file.canRead()) 
	    	{
				info.size = file.length();
				FinLog.e("filesize", info.size+"");
			} 
	   else 
	    {
			FileInputStream fis = null;
			List<Byte> buffer = new ArrayList<Byte>();
			try
			{
				fis = new FileInputStream(file);
				byte data = -1;
				while ((data = (byte) fis.read()) != -1) 
				{
					buffer.add(data);
				}
				info.size =  8 * buffer.size();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			} 
			finally
			{
				if (fis != null)
				{
					try 
					{
						fis.close();
					} 
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
	    }
    	
    	info.mimeType = ".MP4";
    	StringBuffer buffer = new StringBuffer();
    	ArrayList<Long> atList2 = null;
    	if(atList != null)
    	{
    		atList2 = new ArrayList<Long>();
    		for(TContact contact : atList)
    		{
    			atList2.add(contact.getUserId());
    			buffer.append(contact.getDisplayName() + "; ");
    		}
    	}
    	
    	ArrayList<Long> contactsInvisible2 = null;
    	if(contactsInvisible != null)
    	{
    		buffer.append(" VISIBLES: ");
    		contactsInvisible2 = new ArrayList<Long>();
    		for(TContact contact : contactsInvisible)
    		{
    			contactsInvisible2.add(contact.getUserId());
    			buffer.append(contact.getDisplayName() + "; ");
    		}
    	}
    	
		Trace.F(content + " " + location + " " + buffer);
    	
		final SendTopicResult sendTopicResult = result;
		new SendTopicImpl() {
			@Override
			protected void onResult(boolean suc) {
				Trace.F("SendTopicImpl " + suc);
				if (sendTopicResult != null)
				{
					sendTopicResult.onSendTopicResult(suc);
				}
			}

		}.request(content, location, atList2, info, permissionType, contactsInvisible2);
    }
	/**
	 * Shortens a header for a forwarded link. Text under 80 chars is returned unchanged, with no
	 * ellipsis. Longer text is cut to 100 chars and ends with "...". For example, 90 ASCII chars
	 * are 90 bytes and come back whole plus "..."; 120 CJK chars are cut to 100, which take 300
	 * UTF-8 bytes, so the result is the first 80 plus "...". A null message throws.
	 */
	private  String checkHeader(String message) {
        if (message.length() < 80) {
        	return message ;
        }
        // keep at most 100 chars, or 80 when they take more than 250 UTF-8 bytes
        final String header = message.length() > 100 ? message.substring(0, 100) : message;
        // An encoding failure is swallowed and falls through to the 100-char result with its
        // ellipsis.
        try {
            byte [] b_header = header.getBytes("UTF-8");
            if (b_header.length > 250) {
                return header.substring(0, 80) + "...";
            }
        } catch (Exception e) {
        }
        return  header + "...";
	}
	/**
	 * Shares a link card as a MessageForward. The fields map as follows: title from the shortened
	 * headerMsg, messageId from theUrl, imageId from imageLocalPath, imagePath from picname, and
	 * url from imagePath. No input is checked, so headerMsg must be non-null for checkHeader.
	 */
	public void SendTopic(String content, RCSLocation location,long imageTextType,List<TContact> atList,String theUrl ,String headerMsg,String imageLocalPath,long imageSize,String picname,String imagePath,int permissionType,List<TContact> contactsInvisible,final SendTopicResult result)
    {
		headerMsg = checkHeader(headerMsg);
		
		MessageForward msgFwd = new MessageForward();
		msgFwd.setTitle(headerMsg);
		msgFwd.setMessageId(theUrl);
		msgFwd.setImageId(imageLocalPath);
		msgFwd.setImageSize(imageSize);
		msgFwd.setImagePath(picname);
		msgFwd.setImagetextType(imageTextType);
		msgFwd.setUrl(imagePath);
		
	    StringBuffer buffer = new StringBuffer();
		ArrayList<Long> atList2 = null;
    	if(atList != null)
    	{
    		atList2 = new ArrayList<Long>();
    		for(TContact contact : atList)
    		{
    			atList2.add(contact.getUserId());
    			buffer.append(contact.getDisplayName() + "; ");
    		}
    	}
    	
    	ArrayList<Long> contactsInvisible2 = null;
    	if(contactsInvisible != null)
    	{
    		buffer.append(" VISIBLES: ");
    		contactsInvisible2 = new ArrayList<Long>();
    		for(TContact contact : contactsInvisible)
    		{
    			contactsInvisible2.add(contact.getUserId());
    			buffer.append(contact.getDisplayName() + "; ");
    		}
    	}
    	
    	Trace.F(content + " " + location + " " + buffer);
    	
		final SendTopicResult sendTopicResult = result;
		new SendTopicImpl() {
			@Override
			protected void onResult(boolean suc) {
				Trace.F("SendTopicImpl " + suc);
				if (sendTopicResult != null)
				{
					sendTopicResult.onSendTopicResult(suc);
				}
			}

		}.request(content, location, atList2,msgFwd, permissionType, contactsInvisible2);
    }

	/**
	 * contactsInvisible comes before permissionType here, unlike the video overload. The size
	 * comes from File.length, which is 0 for a missing file. The request receives the path and
	 * that size cast to int, and the mime type is set to .amr.
	 */
	public void SendTopic(String content, RCSLocation location,List<TContact> atList,String audioPath,String audioName,List<TContact> contactsInvisible,int permissionType,SendTopicResult result)
    {
    	PictureInfo info = new PictureInfo();
    	// As with video, a location alone passes this check, and the path is then treated as empty.
    	if((audioPath == null || audioPath.isEmpty()) && location == null)
    	{
    		Trace.F("error params");
    		return;
    	}
    	
    	info.path = audioPath;
    	info.name = audioName;
    	
    	File file = new File(audioPath == null ? "" : audioPath);
    	info.size = file.length();
    	
    	info.mimeType = ".amr";
    	
    	StringBuffer buffer = new StringBuffer();
		ArrayList<Long> atList2 = null;
    	if(atList != null)
    	{
    		atList2 = new ArrayList<Long>();
    		for(TContact contact : atList)
    		{
    			atList2.add(contact.getUserId());
    			buffer.append(contact.getDisplayName() + "; ");
    		}
    	}
    	
    	ArrayList<Long> contactsInvisible2 = null;
    	if(contactsInvisible != null)
    	{
    		buffer.append(" VISIBLES: ");
    		contactsInvisible2 = new ArrayList<Long>();
    		for(TContact contact : contactsInvisible)
    		{
    			contactsInvisible2.add(contact.getUserId());
    			buffer.append(contact.getDisplayName() + "; ");
    		}
    	}
    	
    	Trace.F(content + " " + location + " " + buffer);
    	
		final SendTopicResult sendTopicResult = result;
		new SendTopicImpl() {
			@Override
			protected void onResult(boolean suc) {
				Trace.F("SendTopicImpl " + suc);
				if (sendTopicResult != null)
				{
					sendTopicResult.onSendTopicResult(suc);
				}
			}

		}.request(content, location, atList2, audioPath, (int)info.size , permissionType ,contactsInvisible2);
    }
	
	/**
	 * The topic's voice file plays only when it exists locally with exactly voiceInfo.fileSize
	 * bytes. Otherwise this returns false without touching the player, so the caller can fetch the
	 * file first with downloadTopicVoice.
	 */
	public boolean playAudio(SocialTopicInfo info, IVoiceChatPlayerEventListener listener) {
		if (info == null)
			return false;
		
		ImageInfo voiceInfo = info.voiceInfo;
		if(voiceInfo == null)
		{
			return false;
		}
		if(isFileReady(voiceInfo.filePath,voiceInfo.fileSize))
		{
			VoiceAction action = VoiceAction.getInstance();
			// Any clip already playing is stopped first, so only one clip plays at a time through
			// the shared VoiceAction instance.
			if (action.isPlaying())
			{
				action.StopPlay(true);
			}
			action.setPlayerListener(listener);
			action.startPlay(voiceInfo.filePath,4);
			Trace.T();
			return true;
		}
		else
		{
		   return false;
		}
	}
	
	public void stopAudio()
	{
		VoiceAction.getInstance().StopPlay(true);
	}
	
	/**
	 * A partly downloaded file fails the length check. For example, an expected size of 10240 with
	 * 4096 bytes on disk returns false.
	 */
	public static boolean isFileReady(String mFilePath, int Size) {
		File fl;				
		if (TextUtils.isEmpty(mFilePath)) {
			Trace.T("mFilePath is empty");
			return false;
		}
		fl = new File(mFilePath);
		if (!fl.exists()) {
			Trace.T("fl.exists() is not exists");
			return false;
		}
		if (fl.length() != Size) {

			Trace.T("fl.length() is not equal");
			return false;
		}
		return true;
	}
	
	/*********************************************************
	 *                             功能:重发说说
	 *********************************************************/
	public void  ResendTopic(SocialTopicInfo info)
	{
		// A null topic is traced and ignored; otherwise the topic is handed to the content manager
		// as it is.
		if(info == null)
		{
			Trace.F("param error");
			return;
		}
		
		Trace.F(info.content);
		
		RCSAppContext.getInstance().getSocialContentManager().resendTopic(info);
	}
	/*********************************************************
	 *                             功能:删除说说
	 *********************************************************/
	public void DeleteTopic(SocialTopicInfo info)
	{
		if(info == null)
		{
			Trace.F("param error");
			return;
		}
		
		Trace.F(info.content);
		RCSAppContext.getInstance().getSocialContentManager().deleteTopic(info);
	}
	
	/*********************************************************
	 *                             功能:发送评论
	 *********************************************************/
	public void SendComment(SocialTopicInfo topic,SocialComment comment,String content)
	{
		// A null topic, a topic id of 0, or null or empty text is rejected with a trace and
		// nothing is sent.
		if(topic == null || content == null || topic.topicId == 0 || content.isEmpty())
		{
			Trace.F("error");
			return;
		}
		
		// -1 for both values means a comment on the topic itself. Replying to a comment sends that
		// comment's id as to and its author as from. For example, replying to comment 55 written
		// by user 7 sends to=55 and from=7.
		long to = -1;
		long from = -1;
		
		if(comment != null)
		{
			to = comment.commentId;
			from = comment.from;
		}
		Trace.F(topic.topicId + " " + to + " " + from + " " + content);
		RCSAppContext.getInstance().getSocialContentManager().sendComment(topic.topicId, to, from, content);
	}
	
	/*********************************************************
	 *                             功能:删除评论
	 *********************************************************/
	public void DeleteComment(SocialComment comment)
	{
		// Both the comment id and its topic id must be non-zero, or nothing is sent.
		if(comment == null || comment.commentId == 0 || comment.topicId == 0)
		{
			Trace.F("error params");
			return;
		}
		RCSAppContext.getInstance().getSocialContentManager().deleteComment(comment);
	}
	
	/*********************************************************
	 *                             功能:赞和取消赞
	 *********************************************************/
	public void PraiseTopic(SocialTopicInfo info,boolean bPraise)
	{
		if(info == null || info.topicId == 0)
		{
			Trace.F("error");
			return;
		}
		
		if(bPraise)
		{
			Trace.F("praise " + info.topicId);
			RCSAppContext.getInstance().getSocialContentManager().sendPraise(info.topicId);
		}
		else
		{
			// Unpraising needs the signed-in user's own praise entry, found in praiseMap by user
			// id. If the map is missing or has no entry for that user, nothing is sent.
			// getSelfContact must not be null at this point.
			if(info.praiseMap == null)
			{
				Trace.F("unpraise error " + info.topicId);
				return;
			}
			
			SocialPraise praise = info.praiseMap.get(RCSAppContext.getInstance().getSelfContact().getUserId());
			
			if(praise == null)
			{
				Trace.F("unpraise error self not  praised " + info.topicId);
				return;
			}
			
			RCSAppContext.getInstance().getSocialContentManager().deletePraise(praise);
		}
	}
	
	/*********************************************************
	 *  判断是否有新动态
	 *********************************************************/
	public boolean isNewTopicArrive()
	{
		// Falls back to false when no user setting is loaded; getNewTopicSender likewise falls
		// back to 0.
		UserSetting us = RCSAppContext.getInstance().getSettingManager().getUserSetting();
		
		if(us != null)
		{
			return us.isNewTopic();
		}
		else
		{
			return false;
		}
	}
	/*********************************************************
	 *  获取发来新动态的sender的user-id
	 *********************************************************/
	public long getNewTopicSender()
	{
		UserSetting us = RCSAppContext.getInstance().getSettingManager().getUserSetting();
		
		if(us != null)
		{
			return us.getNewTopicUser();
		}
		else
		{
			return 0;
		}
	}
	
	/*********************************************************
	 *  清除新动态标识
	 *********************************************************/
	public void clearNewTopicArriveFlag()
	{
		RCSAppContext.getInstance().getSocialContentManager().clearNewTopicArriveFlag();
	}
	
	/*********************************************************
	 *  获取未读评论数
	 *********************************************************/
	public int getUnreadSocialNotifyCount()
	{
		return RCSAppContext.getInstance().getSocialContentManager().getUnreadCommentNotifyCount();
	}
	
	/*********************************************************
	 *  清除未读评论标识
	 *********************************************************/
	public void clearUnreadSocialNotifyFlag()
	{
		RCSAppContext.getInstance().getSocialContentManager().readCommentNotify();
	}
	
	/*********************************************************
	 *  获取未读评论
	 *********************************************************/
	public interface GetUnreadSocialResult
	{
		void onGetUnreadSocialResult(List<BaseComment> notifyList);
	}
	
	/**
	 * bFlag is passed through unchanged. A null result is rejected with a trace.
	 */
	public void getUnreadSocialNotify(boolean bFlag,GetUnreadSocialResult result)
	{
		if(result == null)
		{
			Trace.F("error");
			return;
		}
		
		RCSAppContext.getInstance().getSocialContentManager().getUnreadCommentNotifys(bFlag, result);
	}
	
	/*********************************************************
	 *  清除所有未读评论通知
	 *********************************************************/
	public void clearSocialNotify()
	{
		// 0 is the id this class passes to clear every comment notification; clearSocialItemNotify
		// passes a real comment id to clear just one.
		RCSAppContext.getInstance().getSocialContentManager().clearCommentNotify(0);
	}
	
	/*********************************************************
	 *  清除某条未读评论通知
	 *********************************************************/
	public void clearSocialItemNotify(long commentID)
	{
		RCSAppContext.getInstance().getSocialContentManager().clearCommentNotify(commentID);
	}
	
	/*********************************************************
	 *  查找说说
	 *********************************************************/
	public interface FindTopicResult
	{
		void onTopicResult(SocialTopicInfo topic);
	}
	
	/**
	 * Loads one topic by id through the remote service on the caller's thread. Failure and
	 * progress are ignored, so result is called only when a topic comes back.
	 */
	public void FindTopic(long topicID,FindTopicResult result)
	{
		if(result == null || topicID == 0)
		{
			Trace.F("error");
			return;
		}
		Trace.T(topicID);
		RCSAppContext.getInstance().getAidlManager().LoadSocial(topicID, new TaskResult.Stub(){

			@Override
			public void onFailed(String reason) throws RemoteException {
				
			}

			@Override
			public void onProc(Bundle bundle) throws RemoteException {
				
			}

			@Override
			public void onSuc(String info, Bundle bundle)
					throws RemoteException {
				onFindTopicResult(bundle,result);
			}
			
		});
	}
	
	private void onFindTopicResult(Bundle data,final FindTopicResult result)
	{
		Trace.T();
		// Passing null makes unpackSocialList return the Bundle's list itself.
		final ArrayList<SocialTopicInfo> topics = unpackSocialList(data,null);
		
		if(topics.isEmpty())
		{
			return;
		}
		
		checkTopicFriends(topics);
		
		// Contacts are attached before posting, so the delivered topic already has its contact
		// references.
		RCSAppContext.getInstance().mHandler.post(new Runnable()
		{
			@Override
			public void run() {
				// Only the first topic is delivered. An empty list gets no callback.
				result.onTopicResult(topics.get(0));
			}
		});
	}
	
	/*********************************************************
	 *  单条动态变化回调接口
	 *  param1 初始传入的完整动态列表
	 *  param2 传入的单条动态变化的source-id
	 *  param3 传入变化的类型
	 *  param4 回调OnSingleTopicChangedResult
	 *********************************************************/
	public interface OnSingleTopicChangedResult
	{
		void onOnSingleTopicChanged(List<SocialTopicInfo> topics);
	}
	
	/**
	 * Deletion is handled locally; a change is applied by reloading the topic through FindTopic
	 * and replacing it in a copy of initial. A null result is rejected with a trace.
	 */
	public void OnSingleTopicChanged(final List<SocialTopicInfo> initial,final long sourceID,final int dynamicOperation,final OnSingleTopicChangedResult result)
	{
		if(result == null)
		{
			Trace.F("params error");
			return;
		}
		
		// The first topic whose id equals sourceID is removed from initial itself, and result is
		// called at once on the caller's thread with that same list, which may be null.
		if(dynamicOperation == SOCIAL_TOPIC_OPERATION_DELETE)
		{
			if(initial != null)
			{
				Iterator<SocialTopicInfo> itor = initial.iterator();
				while(itor.hasNext())
				{
					SocialTopicInfo topic = itor.next();
					if(topic.topicId == sourceID)
					{
						itor.remove();
						Trace.F("delete " + topic.topicId);
						break;
					}
				}
			}
			
			result.onOnSingleTopicChanged(initial);
			
			return;
		}
		
		// Other operations work on a copy, so initial stays unchanged and the callback receives a
		// new list.
		final ArrayList<SocialTopicInfo> cache = new  ArrayList<SocialTopicInfo>();
		
		if(initial != null)
		{
			cache.addAll(initial);
		}
		
		// The callback runs through FindTopic, so it is posted to mHandler and never happens if
		// the topic cannot be loaded.
		FindTopic(sourceID, new FindTopicResult()
		{
			@Override
			public void onTopicResult(SocialTopicInfo topic) {
				// Additions are only traced and never call result.
				if(dynamicOperation == SOCIAL_TOPIC_OPERATION_ADD)
				{
					Trace.F("error not impl");
				}
				else if(dynamicOperation == SOCIAL_TOPIC_OPERATION_CHANGED)
				{
					// The matching topic is replaced at its old position. For example, cache [A,
					// B, C] with B changed becomes [A, B', C]. If nothing matches, i ends at
					// cache.size(), an error is traced, and the unchanged copy is still delivered.
					int i = 0;
					for(;i < cache.size();++ i)
					{
						SocialTopicInfo temp = cache.get(i);
						if(temp.topicId ==	topic.topicId)
						{
							cache.remove(i);
							cache.add(i, topic);
							Trace.F("changed " + temp.topicId);
							break;
						}
					}
					if(i == cache.size())
					{
						Trace.F("error no find for changed");
					}
					
					result.onOnSingleTopicChanged(cache);
				}
			}
		});
	}
	
	/*********************************************************
	 *  下载说说图片
	 *********************************************************/
	
	public interface downloadTopicImageResult
	{
		/**
		 * imageIndex is the image position and index is the progress count out of totalCount. When
		 * the file is already local, totalCount and index both equal its fileSize.
		 */
		void onProgress(SocialTopicInfo topic,int imageIndex,int totalCount,int index);
		void onFailed(SocialTopicInfo topic,int imageIndex);
	}
	
	/**
	 * Starts a download in its constructor and reports progress from
	 * NOTIFY_SOCIAL_TOPIC_FILE_PROCESS broadcasts that match both the topic's messageId and the
	 * POSITION value mIndex. The one class serves three cases: a full image at imageIndex, a
	 * thumbnail at position 1, and a video or voice file.
	 */
	private class downloadTopicImageImpl
	{
		SocialTopicInfo mTopic;
		int mIndex;
		downloadTopicImageResult mResult;
		downloadTopicVideoResult mVideoResult;
		 SDKReceiver receiver = new SDKReceiver() {
				@Override
				public void onAddAction(IntentFilter filter) {
					filter.addAction("NOTIFY_SOCIAL_TOPIC_FILE_PROCESS");
				}

				@Override
				public void onReceive(String action, int result, Bundle params) {
					if (action.equals("NOTIFY_SOCIAL_TOPIC_FILE_PROCESS")) {
						String messageID = params.getString("message_id");
						int index = params.getInt("POSITION"); 
						if(messageID.equals(mTopic.messageId) && index == mIndex)
						{
							// Result code 1048580 ends the download as failed: the receiver is
							// removed, and whichever listener is set gets onFailed.
							if(result == 1048580)
							{
								receiver.unregReceiver();
								if(mResult != null)
								{
									mResult.onFailed(mTopic, mIndex);
								}
								
								if(mVideoResult != null)
								{
								    mVideoResult.onFailed(mTopic);
								}
							}
							else
							{
								// The Bundle key "index" is the progress count and "total_count"
								// is the target; the POSITION value is passed as onProgress's
								// imageIndex. The update where index equals total_count is still
								// delivered, because mFinished is set after it, and then the
								// receiver is removed. For example, total_count 2048 with index
								// 2048 gives a final onProgress(topic, pos, 2048, 2048).
								int imageIndex = params.getInt("index");
								int totalCount = params.getInt("total_count");
								
								if(mResult != null && !mFinished)
								{
									mResult.onProgress(mTopic, index, totalCount, imageIndex);
								}
								
								if(mVideoResult != null && !mFinished)
								{
									mVideoResult.onProgress(mTopic, totalCount, imageIndex);
								}
								
								if(imageIndex == totalCount)
								{
									receiver.unregReceiver();
									mFinished = true;
								}
							}
						}
					}
				}
			};
		/**
		 * Set together with the final update, so later matching broadcasts produce no more
		 * progress calls.
		 */
		boolean mFinished;
			
		public downloadTopicImageImpl(SocialTopicInfo topic,int imageIndex,downloadTopicImageResult result)
		{
			mTopic = topic;
			mIndex = imageIndex;
			mResult = result;
			mFinished = false;
			// imageIndex must be a valid position in imageInfos; downloadTopicImage checks the
			// upper bound before constructing.
			ImageInfo ii = mTopic.imageInfos.get(mIndex);
			// The receiver is registered before the download starts, so early progress is not
			// missed.
			receiver.regReceiver();
			RCSAppContext.getInstance().getAidlManager().socialDownloadImage(topic.messageId, imageIndex,ii.fileId,ii.fileSize, ii.filePath);
		}
		
		public downloadTopicImageImpl(SocialTopicInfo topic,ImageInfo ii,downloadTopicImageResult result)
		{
			mTopic = topic;
			// Thumbnails use position 1 both in the download request and in the progress filter.
			mIndex = 1;
			mResult = result;
			mFinished = false;
			receiver.regReceiver();
			RCSAppContext.getInstance().getAidlManager().socialDownloadImage(topic.messageId, 1,ii.thumbId,ii.thumbSize, ii.thumbPath);
		}
		
		public downloadTopicImageImpl(SocialTopicInfo topic,ImageInfo ii,downloadTopicVideoResult result)
		{
			// mIndex is not assigned here and keeps its default of 0, so only broadcasts with
			// POSITION 0 match. socialDownloadVoide serves both the video and the voice downloads.
			mTopic = topic;
			mVideoResult = result;
			mFinished = false;
			receiver.regReceiver();
			RCSAppContext.getInstance().getAidlManager().socialDownloadVoide(topic.messageId, ii.fileId, ii.fileSize, ii.filePath);
		}
	}

	public boolean downloadTopicImage(SocialTopicInfo topic,int imageIndex,downloadTopicImageResult result)
	{
		if(topic == null || topic.imageInfos == null || topic.imageInfos.size() <= imageIndex)
		{
			Trace.F("param error");
			return false;
		}
		
		// If the image file already exists and a listener is given, one onProgress call with
		// fileSize as both total and count reports it as complete, and no download starts. With a
		// null listener the download starts even when the file exists.
		if((topic.imageInfos.get(imageIndex).isFileExist() && result != null))
		{
			result.onProgress(topic, imageIndex, topic.imageInfos.get(imageIndex).fileSize, topic.imageInfos.get(imageIndex).fileSize);
			return true;
		}
		new downloadTopicImageImpl(topic, imageIndex, result);
		return true;
	}
	
	public boolean downloadTopicImage(SocialTopicInfo topic,ImageInfo imageinfo,downloadTopicImageResult result)
	{
		if(topic == null || imageinfo == null )
		{
			Trace.F("param error");
			return false;
		}
		
		// An existing thumbnail is reported complete at once, with thumbSize as both total and
		// count.
		if((imageinfo.isThumbExist() && result != null))
		{
			result.onProgress(topic, 1,imageinfo.thumbSize,imageinfo.thumbSize);
			return true;
		}
		new downloadTopicImageImpl(topic, imageinfo, result);
		return true;
	}
	
	/**
	 * Downloads the topic's video file. A file that already exists is reported complete at once
	 * through onProgress(topic, fileSize, fileSize).
	 */
	public boolean downloadTopicVoide(SocialTopicInfo topic,downloadTopicVideoResult result)
	{
		if(topic == null || topic.videoInfo == null )
		{
			Trace.F("param error");
			return false;
		}
		
		if((topic.videoInfo.isFileExist() && result != null))
		{
			result.onProgress(topic, topic.videoInfo.fileSize, topic.videoInfo.fileSize);
			return true;
		}
		new downloadTopicImageImpl(topic,topic.videoInfo, result);
		return true;
	}
	
	/**
	 * Uses the same mechanism as downloadTopicVoide, but for voiceInfo, which playAudio later
	 * checks by exact size.
	 */
	public boolean downloadTopicVoice(SocialTopicInfo topic,downloadTopicVideoResult result)
	{
		if(topic == null || topic.voiceInfo == null )
		{
			Trace.F("param error");
			return false;
		}
		
		if((topic.voiceInfo.isFileExist() && result != null))
		{
			result.onProgress(topic, topic.voiceInfo.fileSize, topic.voiceInfo.fileSize);
			return true;
		}
		new downloadTopicImageImpl(topic,topic.voiceInfo, result);
		return true;
	}
	
	public interface downloadTopicVideoResult
	{
		void onProgress(SocialTopicInfo topic,int totalCount,int index);
		
		void onFailed(SocialTopicInfo topic);
	}
	
	public interface DownloadTopicThumbsResult
	{
		 void onResult(boolean suc,List<String> paths);
		 
		 void onProcess(int current,int total,String path);//current 现在的 total 总数
	}
	
	/**
	 * Only a null topic is rejected. The file checks and every callback are left to
	 * SocialContentManager.checkTopicFiles.
	 */
	public boolean downloadTopicThumbs(SocialTopicInfo topic,DownloadTopicThumbsResult result)
	{
		if(topic == null)
		{
			Trace.F("param error");
			return false;
		}
		Trace.T(topic.topicId);
		SocialContentManager.checkTopicFiles(topic, result);
		
		return true;
	}
	
	/*********************************************************
	 *  设置某个联系人接收或者发送权限
	 *********************************************************/
	
	public interface SetReceivedPermissiondResult
	{
		 void onSetReceivedPermission(	TContact contact,long permission ,boolean suc);
	}
	
	/**
	 * Returns true once the request is sent. result later receives the contact, the requested
	 * permission and whether the broadcast reported code 1048579.
	 */
	public boolean SetReceivedPermission(TContact contact,long permission,SetReceivedPermissiondResult result)
	{
		if(contact == null || contact.getUserId() == 0)
		{
			Trace.F("param error");
			return false;
		}
		
		Trace.F(contact.getDisplayName());
		
		final TContact ct = contact;
		
		new SetReceivedPermissionImpl() {
			@Override
			protected void onResult(boolean suc) {
				if (result != null) {
					result.onSetReceivedPermission(ct,permission, suc);
				}
			}

		}.request(contact.getUserId(),permission);
		
		return true;
	}

	
	/**
	 * Waits for NOTIFY_SET_RECEIVEDSEND_PERMISSION_UI carrying the same user_id, then reports true
	 * only for code 1048579. mID is set and the receiver registered before the manager is called,
	 * so the id is in place before any reply is handled.
	 */
	private static abstract class SetReceivedPermissionImpl
	{
		private long mID;
		private SDKReceiver m_receiver = new SDKReceiver() {

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_SET_RECEIVEDSEND_PERMISSION_UI");
			}

			@Override
			public void onReceive(String action, int result, Bundle params)
			{
				if (action.equals("NOTIFY_SET_RECEIVEDSEND_PERMISSION_UI")) 
				{
					long id = params.getLong("user_id");
					
					if(id == mID)
					{
						m_receiver.unregReceiver();
						onResult(result == 1048579);
					}
				}
			}
		};
		
		public void request(long userID ,long permission)
		{
			mID = userID;
			m_receiver.regReceiver();
			RCSAppContext.getInstance().getSocialContactManager().setReceivedSendPermission(userID, permission);
		}
		
		protected abstract void onResult(boolean suc);
	}
	
	/*********************************************************
	 * 更新说说列表中某个联系人的信息
	 * 返回[startIndex,endIndex]范围内的说说是否有变化
	 *********************************************************/
	public boolean updateSocialListFriendDetail(ArrayList<SocialTopicInfo> topics,TContact where,int startIndex,int endIndex)
	{
		// Updates every topic in the list for where's user id, but returns true only when a
		// changed topic lies within startIndex to endIndex, inclusive. For example, changes at
		// positions 2 and 7 with a range of 5 to 6 update both topics yet return false. topics
		// must not be null.
		if(where == null)
		{
			return false;
		}
		
		boolean bRet = false;
		
		long userId = where.getUserId();
		int size = topics.size();
		for(int i = 0;i < size;++ i)
		{
			if(updateTopicFriend(topics.get(i),userId,where))
			{
				if(i >= startIndex && i <= endIndex)
				{
					bRet = true;
				}
			}
		}
		
		Trace.T(startIndex + " " + endIndex + " " + bRet);
		
		return bRet;
	}
	
	/**
	 * Replaces every reference to userId with contact: the author, @-list entries, comment from
	 * and to, and praises. Returns true if anything was replaced.
	 */
	private boolean updateTopicFriend(SocialTopicInfo topic,long userId,TContact contact)
	{
		boolean bRet = false;
		if(topic.userId == userId)
		{
			topic.rcsContact = contact;
			bRet = true;
		}
		ArrayList<TContact> atList = topic.getAtList();
		if(atList != null && !atList.isEmpty())
		{
			for (int i = 0,len = atList.size(); i < len; i++) 
			{
				if(atList.get(i) !=null && atList.get(i).getUserId() == userId)
				{
					// Removing and then adding at the same index keeps the list's length and
					// order, so the precomputed bound len stays valid.
					atList.remove(i);
					atList.add(i, contact);
					bRet = true;
				}
			}
			
		}
		int size = topic.commentIds == null ? 0 : topic.commentIds.size();
		for(int i = 0;i < size;++ i)
		{
		    SocialComment comment = topic.commentIds.get(i);
		    
		    if(comment.from == userId)
		    {
		    	comment.fromContact = contact;
		    	bRet = true;
		    }
		    
		    if(comment.to == userId)
		    {
		    	comment.toContact = contact;
		    	bRet = true;
		    }
		}
		
		if(topic.praiseMap == null)
		{
			return bRet;
		}
		
		Collection<SocialPraise>  values = topic.praiseMap.values();
		for(SocialPraise praise : values)
		{
			if(praise.userId == userId)
			{
				praise.userContact = contact;
				bRet = true;
			}
		}
		return bRet;
	}
	
	/**
	 * Any NOTIFY_SOCIAL_GET_COVER broadcast ends the wait, whichever user it is for, because no id
	 * is compared. Either code 1048579 or code 1048581 counts as success.
	 */
	private abstract class RefreshCoverImpl
	{
		SDKReceiver receiver = new SDKReceiver() {
			@Override
			public void onAddAction(IntentFilter filter) {
				filter.addAction("NOTIFY_SOCIAL_GET_COVER");
			}

			@Override
			public void onReceive(String action, int result, Bundle params) {
				if (action.equals("NOTIFY_SOCIAL_GET_COVER")) {
					Trace.F("NOTIFY_SOCIAL_GET_COVER ");
					receiver.unregReceiver();
					onResult(result == 1048579 || result == 1048581);
				}
			}
		};
		
		public void request(TContact theFriend)
		{
			Trace.F();
			receiver.regReceiver();
			// The request is built by SocialCoverBroker and sent as a message through the AIDL
			// manager after the receiver has been registered.
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(SocialCoverBroker.getCover(theFriend.getUserId()));
		}
		
		protected abstract void onResult(boolean suc);
	}
	
	/**
	 * Compresses the chosen image, saves it under a new hex UUID in the cover directory, and sends
	 * that file with socialSetCover. The first NOTIFY_SOCIAL_SET_COVER broadcast ends the wait,
	 * and only code 1048579 counts as success.
	 */
	private static abstract class UploadCoverImageImpl
	{
		private String mID;
		private SDKReceiver m_receiver = new SDKReceiver() {

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_SOCIAL_SET_COVER");
			}

			@Override
			public void onReceive(String action, int result, Bundle params)
			{
				if (action.equals("NOTIFY_SOCIAL_SET_COVER")) 
				{
					m_receiver.unregReceiver();
					onResult(result == 1048579);
				}
			}
		};
		public boolean request(Context context,Uri uri)
		{
			boolean bRet = true;
			if(context == null || uri == null)
			{
				Trace.F("params error");
				bRet = false;
				return bRet; 
			}
			
			File file = null;
			long sizeOfPic = 0;
			String ID = CinHelper.getHexUUID();
			String fullPath = null;
			
			file = FileUtils.contentUriToFile(context, uri);
			// A missing source file returns false before any receiver is registered, so no
			// callback follows.
			if(!file.exists())
			{
				bRet = false;
				Trace.F(uri.toString() + " not exist");
				return bRet; 
			}
			
			//压缩400k
			byte[] b= BitmapUtils.getCompressedImage(context, file.getAbsolutePath(),400*1000);
			
			//本地保存为ID
			fullPath = DirectoryBuilder.DIR_SOCIAL_COVER + ID;
			// The same UUID names the local file and is sent as the id in socialSetCover.
			file = new File(fullPath);
			// A save failure is only printed and the request still goes out; file.length() then
			// reports 0 if no file exists.
			try
			{
				FileUtils.saveByteToSDCard(context, file, b);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			
			mID = ID;
			
			Trace.F(fullPath);
			
			m_receiver.regReceiver();
			// The size is read after saving and cast to int for the remote call.
			sizeOfPic = file.length();
			RCSAppContext.getInstance().getAidlManager().socialSetCover(ID, (int)sizeOfPic,fullPath);
			
			return bRet;
		}
		
		protected abstract void onResult(boolean suc);
	}
	
/**
 * Waits for NOTIFY_SOCIAL_DELETE_FRIEND with the same user_id and reports true only for code
 * 1048579; replies for other users are ignored.
 */
private static abstract class DeleteSocialFriendImpl
	{
		private long mID;
		private SDKReceiver m_receiver = new SDKReceiver() {

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_SOCIAL_DELETE_FRIEND");
			}

			@Override
			public void onReceive(String action, int result, Bundle params)
			{
				if (action.equals("NOTIFY_SOCIAL_DELETE_FRIEND")) 
				{
					long id = params.getLong("user_id");
					
					if(id == mID)
					{
						m_receiver.unregReceiver();
						onResult(result == 1048579);
					}
				}
			}
		};
		
		public void request(long userID)
		{
			mID = userID;
			m_receiver.regReceiver();
			RCSAppContext.getInstance().getSocialContactManager().deleteSocialContact(userID);
		}
		
		protected abstract void onResult(boolean suc);
	}

	/**
	 * On code 1048579 the notification gets status 1 or 2 according to mApprove, is marked read
	 * and is saved before onResult runs. On any other code it is left unchanged.
	 */
	private static abstract class AcceptSocialFriendInviteImpl
	{
		private SocialContactNotify mNotify;
		private boolean mApprove;
		private SDKReceiver m_receiver = new SDKReceiver() {

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_SOCIAL_APPLY_FRIEND_HANDLE");
			}

			@Override
			public void onReceive(String action, int result, Bundle params)
			{
				if (action.equals("NOTIFY_SOCIAL_APPLY_FRIEND_HANDLE")) 
				{
					long id = params.getLong("user_id");
					
					if(id == mNotify.fromId)
					{
						m_receiver.unregReceiver();
						if(result == 1048579)
						{
							mNotify.status = mApprove ? 1 : 2;
							mNotify.isRead = true;
							RCSAppContext.getInstance().getSocialContactManager().updateSocialContactNotify(mNotify); 
						}
						onResult(result == 1048579 ? true:false);
					}
				}
			}
		};
		
		public void request(SocialContactNotify notif,boolean bAccept)
		{
			mNotify = notif;
			mApprove = bAccept;
			
			m_receiver.regReceiver();
			RCSAppContext.getInstance().getSocialContactManager().agreeFriendApply(mNotify.fromId,bAccept);
		}
		
		protected abstract void onResult(boolean suc);
	}

	/**
	 * Waits for NOTIFY_SOCIAL_APPLY_FRIEND with the same user_id, so concurrent requests for
	 * different users each finish on their own reply; only code 1048579 counts as success.
	 */
	private static abstract class RequestAddSocialFriendImpl
	{
		private long mId;
		private SDKReceiver m_receiver = new SDKReceiver() {

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_SOCIAL_APPLY_FRIEND");
			}

			@Override
			public void onReceive(String action, int result, Bundle params)
			{
				if (action.equals("NOTIFY_SOCIAL_APPLY_FRIEND")) 
				{
					long id = params.getLong("user_id");
					
					if(id == mId)
					{
						m_receiver.unregReceiver();
						onResult(result == 1048579);
					}
				}
			}
		};
		
		public void request(long id)
		{
			mId = id;
			m_receiver.regReceiver();
			RCSAppContext.getInstance().getSocialContactManager().requestAddSocialContact(mId);
		}
		
		protected abstract void onResult(boolean suc);
	}

}
