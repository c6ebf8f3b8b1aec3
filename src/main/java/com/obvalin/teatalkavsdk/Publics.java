/*
 * Wraps the app's public-account managers behind one singleton for listing, searching, following,
 * menus, portraits, sessions, message sending and web-page authorization. Server calls follow one
 * path: a private request helper registers its own SDKReceiver, sends a CIN message through the
 * AIDL manager, and turns the first matching broadcast into the caller's callback. Every send
 * builds or reuses a session of type 6, creates the message in the message manager, broadcasts a
 * chat refresh if that session is current, and then hands the message id to the AIDL manager.
 * Multi-image sends and authorized page fetches run on new threads and post their results back
 * through RCSAppContext.mHandler. initialize() must run before inst() returns anything other than
 * null.
 */
package com.obvalin.teatalkavsdk;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.MessageBroker;
import com.dalnetix.cinclient.brokers.PublicBroker;
import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.dalnetix.cinclient.entity.ImageTextEntity;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cinclient.entity.PublicEntity;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.bitmap.BitmapUtils;
import com.android.api.utils.lang.FileUtils;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.feiliao.utils.media.voice.OpenCoreAmr;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.cache.image.ImageDataRCS;
import com.obvalin.teatalk.cache.image.ImageLoaderDelegate;
import com.obvalin.teatalk.common.CommonComparator;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.core.worker.PublicWorker;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalk.model.ContactItemViewModel;
import com.obvalin.teatalk.model.PictureInfo;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalk.model.chat.RCSLocation;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.settings.UserSetting;
import com.obvalin.teatalk.utils.CacheModule;
import com.obvalin.teatalkavsdk.zhaohang.WebPageAuthorize;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no per-instance state of its own; every method reads or changes the shared managers on
 * RCSAppContext, so two callers of inst() see the same caches, sessions and current session.
 */
public class Publics
{
	/**
	 * Stays null until initialize() runs, and initialize() replaces it on every call.
	 */
	private static Publics publics;

	/**
	 * Protected, so code outside this package only gets the instance through inst(); the two
	 * getter calls that follow discard their results and are made only for the loading the comment
	 * below describes.
	 */
	protected static void initialize()
	{
		publics = new Publics();
		// 先需要加载列表到缓冲
		RCSAppContext.getInstance().getPublicAccountsManager();
		RCSAppContext.getInstance().getSettingManager().getCommonSetting();
	}

	/**
	 * Returns null if initialize() has not run yet, so callers that run early must check the
	 * result.
	 */
	public static Publics inst()
	{
		return publics;
	}

	/**
	 * Private, so initialize() is the only place that creates the singleton.
	 */
	private Publics()
	{

	}

	/**
	 * 重拉所有已关注/接受相关的信息
	 */
	public void loadPublicGetFocus(final long mId, final loadPublicGetFocusResult result)
	{
		// An mId of 0 only writes a trace and returns, so neither onLocalFocus nor onFocus is ever
		// called for that request.
		if (0 == mId)
		{
			Trace.F("param error");
			return;
		}
		// A loadPublicGetFocusResultExt caller gets the cached list straight away on the calling
		// thread, and then onFocus later when the server reply arrives; a plain
		// loadPublicGetFocusResult caller only gets the later onFocus.
		if (result instanceof loadPublicGetFocusResultExt)
		{
			List<ContactItemViewModel> list = RCSAppContext.getInstance().getPublicAccountsManager().getShowList();
			// Collections.sort reorders the very list object getShowList returned, using the
			// shared contact comparator, so anyone holding that list sees the new order too.
			Collections.sort(list, CommonComparator.getContactModelComparator());
			((loadPublicGetFocusResultExt) result).onLocalFocus(list);
		}
		// The anonymous subclass binds the helper's onResult to the caller's callback; request
		// registers the receiver before sending, so a fast reply cannot arrive while no receiver
		// is listening.
		new RequestLoadPublicGetFocusImpl()
		{

			@Override
			protected void onResult(List<ContactItemViewModel> list)
			{
				// result may be null here; the request still goes out and only its reply is
				// dropped.
				if (null != result)
					result.onFocus(list);
			}
		}.request(mId);
	}

	/**
	 * get list in local cache
	 */
	public List<ContactItemViewModel> getLocalPublics()
	{
		// Reads the cached show list without any server request, and sorts it the same way as
		// loadPublicGetFocus does.
		List<ContactItemViewModel> list = RCSAppContext.getInstance().getPublicAccountsManager().getShowList();
		Collections.sort(list, CommonComparator.getContactModelComparator());
		return list;
	}

	/**
	 * Reuses the loadPublicGetFocusResult callback type; the helper clears the show list and
	 * reports the recommended list on reply code 1048579, and null for any other reply code.
	 */
	public void loadPublicGetRecommend(final long mId, final loadPublicGetFocusResult result)
	{
		if (0 == mId)
		{
			Trace.F("param error");
			return;
		}
		new RequestLoadRecommendPublics()
		{

			@Override
			protected void onResult(List<ContactItemViewModel> list)
			{
				result.onFocus(list);
			}
		}.request(mId);
	}

	/**
	 * 根据分类获取公众号
	 */
	public void loadPublicByType(final long mId, long firstId, long secondId, int type, final LoadPublicsResult result)
	{
		// firstId, secondId and type are passed unchanged to PublicWorker.requestPublicGetAll; on
		// reply code 1048579 the callback gets the manager's get-all list, and it gets null for
		// any other code.
		if (0 == mId)
		{
			Trace.F("param error");
			return;
		}
		new RequestLoadPublics()
		{

			@Override
			protected void onResult(List<PublicEntity> list)
			{
				if (null != result)
					result.onResult(list);
			}
		}.request(mId, firstId, secondId, type);
	}

	/**
	 * 公众号搜索
	 */
	public void loadPublicSearch(final long mId, final long differentUserFlag, long firstId, long secondId,
			String name, final loadPublicSearchResult result)
	{
		// Rejects a zero mId or differentUserFlag and any null, empty or over-long name; for
		// example a 50-character name is sent and a 51-character one is dropped, with no callback
		// either way.
		if (0 == mId || 0 == differentUserFlag || TextUtils.isEmpty(name) || (50 < name.length()))
		{
			Trace.F("param error");
			return;
		}
		// The reply is matched only by the action NOTIFY_PUBLIC_SEARCH_UI, which the two search
		// helpers used by searchPublics and searchPublicAccurate also listen for, so one search
		// reply reaches every search receiver that is registered at that moment.
		new RequestLoadPublicSearchImpl()
		{

			@Override
			protected void onResult(List<ContactItemViewModel> list)
			{
				if (null != result)
					result.onSearch(list);
			}
		}.request(mId, differentUserFlag, firstId, secondId, name);
	}

	/**
	 * 公众号搜索2，结果按模糊搜索
	 */
	public void searchPublics(final long mId, final long differentUserFlag, long firstId, long secondId, String name,
			final LoadPublicsResult result)
	{
		// Same checks as loadPublicSearch; the difference is that the callback gets PublicEntity
		// objects from getNewSearchList, left in the manager's order and not sorted.
		if (0 == mId || 0 == differentUserFlag || TextUtils.isEmpty(name) || (50 < name.length()))
		{
			Trace.F("param error");
			return;
		}
		// The search type 4 is stored in the helper and appended to
		// PublicBroker.requestPublicSearch, which is the only thing that separates this call from
		// searchPublicAccurate.
		new RequestPublicSearch(4)
		{

			@Override
			protected void onResult(List<PublicEntity> list)
			{
				if (null != result)
					result.onResult(list);
			}
		}.request(mId, differentUserFlag, firstId, secondId, name);
	}

	/**
	 * 公众号搜索2，结果按精确搜索
	 */
	public void searchPublicAccurate(final long mId, final long differentUserFlag, long firstId, long secondId,
			String name, final LoadPublicsResult result)
	{
		// Same checks and the same reply path as searchPublics; only the search type sent to the
		// server differs.
		if (0 == mId || 0 == differentUserFlag || TextUtils.isEmpty(name) || (50 < name.length()))
		{
			Trace.F("param error");
			return;
		}
		// Search type 18 instead of the 4 used by searchPublics.
		new RequestPublicSearch(18)
		{

			@Override
			protected void onResult(List<PublicEntity> list)
			{
				if (null != result)
					result.onResult(list);
			}
		}.request(mId, differentUserFlag, firstId, secondId, name);
	}

	/**
	 * 取对应公众号资料，加到公众号数据缓冲
	 */
	public void getCard(final long mId, final long publicId, final getCardResult result)
	{
		// Reports only success or failure; per the doc comment, the card data itself goes into the
		// public-account cache and must be read from there afterwards, for example with
		// findPublicFromAllList.
		if (0 == mId || 0 == publicId)
		{
			Trace.F("param error");
			return;
		}
		// result is called without a null check, so callers of this overload must pass a callback.
		new GetCardImpl()
		{

			@Override
			protected void onResult(boolean success)
			{
				result.onResult(success);
			}
		}.request(mId, publicId);
	}

	// 获取公众号信息
	public void getCard(final long mId, final long publicId, final getCardResultTwo result)
	{
		// Sends the same card request as the boolean overload, but the callback gets a
		// ContactItemViewModel, or null when the reply code is not 1048579.
		if (0 == mId || 0 == publicId)
		{
			Trace.F("param error");
			return;
		}
		// GetCardImplTwo also listens on NOTIFY_PUBLIC_CARD_INFO_UI, so a card reply reaches the
		// helpers of both getCard overloads if both are waiting at once.
		new GetCardImplTwo()
		{

			@Override
			protected void onResult(ContactItemViewModel model)
			{
				result.onResult(model);
			}
		}.request(mId, publicId);
	}

	/**
	 * 取公众号自定义菜单，放置在缓冲的公众号数据结构中
	 */
	public void getMenu(final long mId, final long publicId, final getMenuResult result)
	{
		// Per the doc comment, the menu is stored inside the cached public-account entry; the
		// callback only says whether the reply code was 1048579.
		if (0 == mId || 0 == publicId)
		{
			Trace.F("param error");
			return;
		}
		new GetMenuImpl()
		{

			@Override
			protected void onResult(boolean success)
			{
				result.onResult(success);
			}
		}.request(mId, publicId);
	}

	/**
	 * 处理点击公众号自定义菜单的消息请求 ，并不处理返回的界面消息信息
	 */
	public void sendMenuMsg(final long mId, final long publicId, final String menuUrl, final sendMenuMsgResult result)
	{
		// menuUrl is sent unchanged as the text argument of PublicBroker.requestSendPublicMenuMsg;
		// any message the menu click produces arrives through the normal message path, not through
		// this callback.
		if (0 == mId || 0 == publicId)
		{
			Trace.F("param error");
			return;
		}
		new SendMenuMsgImpl()
		{

			@Override
			protected void onResult(boolean success)
			{
				result.onResult(success);
			}
		}.request(mId, publicId, menuUrl);
	}

	/**
	 * 关注或取消关注指定publicid
	 * 
	 * @param mId
	 * @param publicId
	 * @param bFocus
	 * @param result
	 */
	public void setFocus(final long mId, final long publicId, boolean bFocus, final setFocusResultTwo result)
	{
		// Unlike the older overload below, the callback also gets the server's FAILTYPE, and a
		// FAILTYPE of 2 turns a 1048579 reply into a failure.
		if (0 == mId || 0 == publicId)
		{
			Trace.F("param error");
			return;
		}
		// SetFocusImplTwo and SetFocusImpl both listen for NOTIFY_PUBLIC_SET_FOCUS_UI, so replies
		// are matched by action alone and not by publicId.
		new SetFocusImplTwo()
		{

			@Override
			protected void onResult(boolean success, int failType)
			{
				result.onResult(success, failType);
			}
		}.request(mId, publicId, bFocus);
	}

	// 关注或取消关注指定publicid(老接口)
	public void setFocus(final long mId, final long publicId, boolean bFocus, final setFocusResult result)
	{
		// Sends the same focus request as the newer overload; the callback gets true exactly when
		// the reply code is 1048579, whatever FAILTYPE the reply carries.
		if (0 == mId || 0 == publicId)
		{
			Trace.F("param error");
			return;
		}
		new SetFocusImpl()
		{

			@Override
			protected void onResult(boolean success)
			{
				result.onResult(success);
			}
		}.request(mId, publicId, bFocus);
	}

	/**
	 * 接受或拒绝指定publicid
	 * 
	 * @param mId
	 * @param publicId
	 * @param bReceive
	 * @param result
	 */
	public void setReceive(final long mId, final long publicId, boolean bReceive, final setReceiveResult result)
	{
		// Both a zero mId and a zero publicId are rejected before any receiver is registered.
		if (0 == mId || 0 == publicId)
		{
			Trace.F("param error");
			return;
		}
		// SetReceiveImpl removes its receiver before it looks at the reply code, so any reply to
		// this action ends the request.
		new SetReceiveImpl()
		{

			@Override
			protected void onResult(boolean success)
			{
				result.onResult(success);
			}
		}.request(mId, publicId, bReceive);
	}

	/**
	 * Both finders only look in the manager's cached lists and make no server request; a public
	 * account not in that list gives whatever the manager returns for a miss.
	 */
	public PublicEntity FindPublicFromFocusList(final long publicId)
	{
		return RCSAppContext.getInstance().getPublicAccountsManager().FindPublicFromFocusList(publicId);
	}

	public PublicEntity FindPublicFromSearchList(final long publicId)
	{
		return RCSAppContext.getInstance().getPublicAccountsManager().FindPublicFromSearchList(publicId);
	}

	/**
	 * 可以从聊天会话列表获取public
	 * 
	 * @param publicId
	 * @return
	 */
	public PublicEntity findPublicFromAllList(long publicId)
	{
		// Searches every cached source in the manager, including chat sessions per the doc
		// comment, unlike the focus-only and search-only finders above.
		return RCSAppContext.getInstance().getPublicAccountsManager().findPublicFromAll(publicId);
	}

	public PublicEntity getCurreEntity()
	{
		return RCSAppContext.getInstance().getPublicAccountsManager().getCurreEntity();
	}

	/**
	 * 创建公众号头像token
	 * */
	public String build_contact_portrait_token(ContactItemViewModel contact)
	{
		// A null contact gives an empty string rather than a key, so callers cannot tell a null
		// contact from a key lookup that found nothing.
		if (contact == null)
		{
			Trace.F("参数错误");
			return "";
		}
		// The id and header version must be the same pair that fetch_contact_portrait uses for the
		// same contact, so the token matches the entry that the load fills.
		long uId = contact.id;
		String uHeadversion = contact.headerVersion;
		Trace.F(uId + ":" + uHeadversion);
		// The key comes from an ImageDataRCS built with no delegate and side 0, but with the same
		// id, version, false flag and Contacts.gIsPortraitRound as the one fetch_contact_portrait
		// loads.
		return (new ImageDataRCS(uId, uHeadversion, null, 0, false, Contacts.gIsPortraitRound)).getCacheKey();
	}

	/**
	 * 请求一个公众号头像，用imageloaderd回调， 头像混存获取未完成 ，请提供默认的头像，后续会回调contact更新缓冲的头像
	 * */
	public void fetch_contact_portrait(ContactItemViewModel contact, int side, ImageLoaderDelegate imageLoaderDelegate)
	{
		// A null contact is only traced, and the delegate is never called.
		if (contact == null)
		{
			Trace.F("参数错误");
			return;
		}

		long uId = contact.id;
		String uHeadversion = contact.headerVersion;
		ImageDataRCS imageData = new ImageDataRCS(uId, uHeadversion, imageLoaderDelegate, side, false,
				Contacts.gIsPortraitRound);
		// Loading is asynchronous; per the doc comment the caller shows a default portrait until
		// the delegate is called back.
		RCSAppContext.getInstance().imageCache.loadImage(imageData);
	}

	/**
	 * PublicEntity 开发者的 创建公众号头像token
	 * */
	public String build_contact_portrait_token(PublicEntity contact)
	{
		if (contact == null)
		{
			Trace.F("参数错误");
			return "";
		}
		// For a PublicEntity the public id and portrait id take the place of a contact's id and
		// header version, so the two overloads make the same key when these values are equal.
		long uId = contact.getPublicId();
		String uHeadversion = contact.getPortraitId();
		Trace.F(uId + ":" + uHeadversion);
		return (new ImageDataRCS(uId, uHeadversion, null, 0, false, Contacts.gIsPortraitRound)).getCacheKey();
	}

	/**
	 * PublicEntity 请求一个公众号头像，用imageloaderd回调， 头像混存获取未完成 ，请提供默认的头像，后续会回调contact更新缓冲的头像
	 * */
	public void fetch_contact_portrait(PublicEntity contact, int side, ImageLoaderDelegate imageLoaderDelegate)
	{
		if (contact == null)
		{
			Trace.F("参数错误");
			return;
		}

		long uId = contact.getPublicId();
		String uHeadversion = contact.getPortraitId();
		ImageDataRCS imageData = new ImageDataRCS(uId, uHeadversion, imageLoaderDelegate, side, false,
				Contacts.gIsPortraitRound);
		RCSAppContext.getInstance().imageCache.loadImage(imageData);
	}

	/**
	 * 将PublicEntity转型成ContactItemViewModel
	 * 
	 * @param publicEntity
	 */
	public ContactItemViewModel convert(PublicEntity publicEntity)
	{
		// Conversion is done entirely by the public-account manager; this only forwards the call.
		return RCSAppContext.getInstance().getPublicAccountsManager().convert(publicEntity);
	}

	/**
	 * 获取历史消息的链接
	 * 
	 * @return
	 */
	public String getHistoryUrl()
	{
		return RCSAppContext.getInstance().getSettingManager().getCommonSetting().getPublicMessageHistoryUrl();
	}

	/**
	 * 从内存中读公用的对象
	 */
	public Object getObjectFromMenory(Context context, String key)
	{
		// Both memory methods go through CacheModule.getInstance(context), so a value stored under
		// a key here can be read back with the same key through that module.
		return CacheModule.getInstance(context).getObjectFromMenory(key);
	}

	/**
	 * 从内存中写公用的对象
	 */
	public void putObjectToMemory(Context context, String key, Object value)
	{
		CacheModule.getInstance(context).putObjectToMemory(key, value);
	}

	/**
	 * 设置当前公众号会话
	 * 
	 * @param publicEntity
	 */
	public void setPublicAsCurrentSession(PublicEntity publicEntity)
	{
		// Needs a non-null entity with a positive public id; anything else is only traced and
		// changes nothing.
		if ((null != publicEntity) && (publicEntity.getPublicId() > 0))
		{
			Trace.F(publicEntity.getName());
			// createSession is called with the public id, a null second argument and type 6, the
			// same triple every send method in this class uses, so the session opened here is the
			// one messages are sent through.
			RCSSession newSession = RCSAppContext.getInstance().getSessionManager()
					.createSession(publicEntity.getPublicId(), null, 6);

			if (RCSAppContext.getInstance().getSessionManager() != null)
			{
				// The shown message list is cleared before the new session becomes current, so no
				// messages from the previous chat stay on screen in the new one.
				RCSAppContext.getInstance().getMessageManager().clearMsgList();
				RCSAppContext.getInstance().getSessionManager().setCurrentSession(newSession);

				// Zeroes the unread count and marks every message read before the last-message
				// update runs, so the session list gets no unread badge for this chat.
				readSession(newSession);
				RCSAppContext.getInstance().getSessionManager().updateSessionLastMessage(newSession.getSessionId());
			}

			// A read reply goes from the logged-in user to the session peer; it is skipped when
			// there is no AIDL manager, but the local state above has already been changed.
			if ((RCSAppContext.getInstance().getAidlManager() != null) && (newSession != null))
			{
				// The third argument to MessageBroker.readReply is always false in this method.
				RCSAppContext.getInstance().getAidlManager()
						.sendCinMessage(MessageBroker.readReply(RCSAppContext.getInstance().mAccount.userId,
								newSession.getPeerId(), false));
			}
		} else
		{
			Trace.F("parameters error");
		}
	}

	/**
	 * 设置跳出当前公众号会话
	 * 
	 * @param publicEntity
	 */
	public void removePublicAsCurrentSession(PublicEntity publicEntity)
	{
		// Undoes setPublicAsCurrentSession: it drops a session that never got a message and clears
		// the current session if it was this one.
		if ((null != publicEntity) && (publicEntity.getPublicId() > 0))
		{
			Trace.F();
			// Without a session manager nothing is changed and no refresh is broadcast.
			if (RCSAppContext.getInstance().getSessionManager() == null)
			{
				Trace.F("error app state");
				return;
			}
			// The lookup uses the same public id and null second argument as createSession, so it
			// finds the session that setPublicAsCurrentSession or a send created.
			RCSSession session = RCSAppContext
					.getInstance()
					.getSessionManager()
					.findSession(publicEntity.getPublicId(), null);
			RCSSession currentSession = RCSAppContext.getInstance().getSessionManager().getCurrentSession();

			if (null != session)
			{
				// Counts the session's messages with the flag true; a count below 1, for example a
				// chat that was opened but never used, deletes the session and re-sorts the
				// session list.
				if (RCSAppContext.getInstance().getMessageManager().getMessageCount(session.getSessionId(), true) < 1)
				{
					RCSAppContext.getInstance().getSessionManager().deleteSession(session);
					RCSAppContext.getInstance().getSessionManager().sortSessionList();
				}
				// Sessions are compared by session id, so the current session is cleared even when
				// it is another object for the same chat.
				if ((currentSession != null) && (currentSession.getSessionId().equals(session.getSessionId())))
				{
					RCSAppContext.getInstance().getSessionManager().clearCurrentSession();
					RCSAppContext.getInstance().getMessageManager().clear();
				}
				Trace.T("yuan");
				// Runs whenever a session was found, whether or not it was deleted, so the session
				// list redraws after every exit from a public chat.
				RCSAppContext.getInstance().getBroadcast()
						.sendBroadcast("NOTIFY_SESSION_LIST_REFRESH", 1048581, null);

			}
		} else
		{
			Trace.F("parameters error");
		}
	}

	/**
	 * fetch the message list
	 * 
	 * @param publicEntity
	 * @return
	 */
	public List<MessageBase> fetch_public_message_list(PublicEntity publicEntity)
	{
		// Null means invalid input, while an empty list means a valid account that has no session
		// yet; the comment below gives the reason for not returning null in that case.
		if ((null != publicEntity) && (publicEntity.getPublicId() > 0))
		{
			Trace.F(publicEntity.getName());
			RCSSession session = RCSAppContext.getInstance().getSessionManager()
					.findSession(publicEntity.getPublicId(), null);
			if (null == session)
			{
				// 返回一个空，不然listview无法刷新
				return new ArrayList<MessageBase>();
			}
			return RCSAppContext.getInstance().getMessageManager().getMessages(session.getSessionId());
		} else
		{
			Trace.F("parameter error");
			// Only this branch returns null, so callers that pass a valid entity never get null
			// from the no-session case.
			return null;
		}
	}

	/**
	 * send the message to the public-platform
	 * 
	 * @param publicEntity
	 * @param text
	 */
	public void public_send_txt_message(PublicEntity publicEntity, String text)
	{
		// check_valid tests the text first, so an empty text is dropped even when the entity is
		// valid; in both cases nothing is created or sent.
		if (false == check_valid(publicEntity, text))
		{
			return;
		}
		Trace.F(publicEntity.getName());
		RCSSession session = RCSAppContext.getInstance().getSessionManager()
				.createSession(publicEntity.getPublicId(), null, 6);
		// Message type 0 with the text as body; the null path and thumbnail arguments mean no file
		// is attached.
		MessageBase message = RCSAppContext.getInstance().getMessageManager()
				.createPublicMessage(session, 0, text, null, null);
		// The refresh is broadcast before the send starts, so an open chat shows the new message
		// right away while it is being sent.
		notifyMessageCreated(session);
		// The null attachment is passed on unchanged to the AIDL send call.
		sendMessageBySession(session, message, null);
	}

	/**
	 * send the user-defined-text message to the public-platform
	 * 
	 * @param publicEntity
	 * @param text
	 */
	public void public_send_user_defined_message(PublicEntity publicEntity, String text)
	{
		if (false == check_valid(publicEntity, text))
		{
			return;
		}
		Trace.F(publicEntity.getName());
		RCSSession session = RCSAppContext.getInstance().getSessionManager()
				.createSession(publicEntity.getPublicId(), null, 6);
		// Same flow as public_send_txt_message, but with message type 16 instead of 0.
		MessageBase message = RCSAppContext.getInstance().getMessageManager()
				.createPublicMessage(session, 16, text, null, null);
		notifyMessageCreated(session);
		sendMessageBySession(session, message, null);
	}

	/**
	 * send a image
	 * 
	 * @param publicEntity
	 * @param imageUri
	 */
	public void public_send_image(PublicEntity publicEntity, Uri imageUri)
	{
		// Needs a valid entity and a non-null Uri; the image is copied and compressed on the
		// calling thread inside createImageMessage before anything is sent.
		if ((null == publicEntity) || (publicEntity.getPublicId() <= 0) || (null == imageUri))
		{
			Trace.T("参数错误");
			return;
		}
		Trace.F(publicEntity.getName() + " " + imageUri.getPath());
		RCSSession session = RCSAppContext.getInstance().getSessionManager()
				.createSession(publicEntity.getPublicId(), null, 6);
		// createImageMessage returns null when there is no message manager, and that value is
		// passed straight on to notifyMessageCreated and sendMessageBySession.
		MessageBase message = createImageMessage(imageUri, session);
		notifyMessageCreated(session);
		sendMessageBySession(session, message, null);
	}

	public void public_send_image(PublicEntity publicEntity, List<PictureInfo> pictureList)
	{
		// An empty or null picture list is rejected just like an invalid entity.
		if ((null == publicEntity) || (publicEntity.getPublicId() <= 0) || (null == pictureList)
				|| (0 == pictureList.size()))
		{
			Trace.T("参数错误");
			return;
		}
		Trace.F(publicEntity.getName() + " " + pictureList.size());

		// The session is created on the calling thread, and sendMultiImageMessage then does the
		// slow image work on a separate thread.
		RCSSession session = RCSAppContext.getInstance().getSessionManager()
				.createSession(publicEntity.getPublicId(), null, 6);
		// 多图较费时间
		sendMultiImageMessage(pictureList, session);
	}

	/**
	 * send audio
	 * 
	 * @param publicEntity
	 * @param path
	 */
	public void public_send_audio(PublicEntity publicEntity, String path)
	{
		if (false == check_valid(publicEntity, path))
		{
			return;
		}
		Trace.F(publicEntity.getName() + " " + path);
		RCSSession session = RCSAppContext.getInstance().getSessionManager()
				.createSession(publicEntity.getPublicId(), null, 6);
		// The audio message is created with type 3 and the file path, and cast to MessageMultiple
		// so its duration fields can be read and set.
		MessageMultiple messageAudio = (MessageMultiple) RCSAppContext.getInstance().getMessageManager()
				.createPublicMessage(session, 3, null, path, null);

		// A duration is worked out only when the message manager left it at 0; any existing value
		// is kept.
		if (0 == messageAudio.getTotalTime())
		{
			// A negative rate falls back to 4 before the period is computed from the AMR file.
			long msecTime = OpenCoreAmr.computePeriodInMillisec(
					messageAudio.getRate() >= 0 ? messageAudio.getRate() : 4,
					messageAudio.getFilePath());
			// Integer division truncates, so 2,900 ms gives 2 seconds and anything under 1,000 ms
			// gives 0.
			long deltatime = msecTime / 1000;
			messageAudio.setTotalTime((int) deltatime);
			RCSAppContext.getInstance().getMessageManager().updateMessage(messageAudio, session.getSessionId());
		}
		notifyMessageCreated(session);
		sendMessageBySession(session, messageAudio, null);
	}

	/**
	 * send a video
	 * 
	 * @param publicEntity
	 * @param path
	 */
	public void public_send_video(PublicEntity publicEntity, String path)
	{
		if (false == check_valid(publicEntity, path))
		{
			return;
		}
		Trace.F(publicEntity.getName() + " " + path);
		RCSSession session = RCSAppContext.getInstance().getSessionManager()
				.createSession(publicEntity.getPublicId(), null, 6);
		// createVideoMessage returns null for a missing, empty or over-size file, or when there is
		// no message manager, and then nothing is broadcast or sent.
		MessageBase messageVideo = createVideoMessage(path, null, session);
		if (null == messageVideo)
		{
			return;
		}
		notifyMessageCreated(session);
		sendMessageBySession(session, messageVideo, null);
	}

	/**
	 * send file，the filepath is the full path.
	 * 
	 * @param publicEntity
	 * @param fullpath
	 */
	public boolean public_send_file(PublicEntity publicEntity, String fullpath)
	{
		// Returns false with a trace for an invalid entity, a missing file, an empty file or one
		// too large, and true once the send has been handed on.
		if ((null == publicEntity) || (publicEntity.getPublicId() <= 0))
		{
			Trace.F("group id error");
			return false;
		}
		// fullpath is not checked with check_valid here, unlike in public_send_user_defined_file.
		File file = new File(fullpath);
		if (!file.exists())
		{
			Trace.F("file not exist " + fullpath);
			return false;
		}
		long size = file.length();
		if (0 == size)
		{
			Trace.F("file is empty " + fullpath);
			return false;
		}
		// 100 << 20 is 104,857,600 bytes; a file of exactly that size is sent and one byte more is
		// refused.
		if (size > (100 << 20))
		{
			Trace.F("file size exceed " + size + "  " + fullpath);
			return false;
		}

		Trace.F(publicEntity.getName() + " " + fullpath);
		RCSSession session = RCSAppContext.getInstance().getSessionManager()
				.createSession(publicEntity.getPublicId(), null, 6);
		MessageBase message = RCSAppContext.getInstance().getMessageManager()
				.createPublicMessage(session, 4, null, fullpath, null);
		notifyMessageCreated(session);
		sendMessageBySession(session, message, null);
		return true;
	}

	/**
	 * send user-defined file message
	 * 
	 * @param publicEntity
	 * @param path
	 */
	public boolean public_send_user_defined_file(PublicEntity publicEntity, String path)
	{
		// check_valid first rejects a null or empty path, and then the same existence, empty and
		// size checks as public_send_file apply.
		if (false == check_valid(publicEntity, path))
		{
			return false;
		}
		// Type 17 is used below instead of the 4 used by public_send_file; apart from that the
		// flow is the same.
		File file = new File(path);
		if (!file.exists())
		{
			Trace.F("file not exist " + path);
			return false;
		}
		long size = file.length();
		if (0 == size)
		{
			Trace.F("file is empty " + path);
			return false;
		}
		if (size > (100 << 20))
		{
			Trace.F("file size exceed " + size + "  " + path);
			return false;
		}

		Trace.F(publicEntity.getName() + " " + path);
		RCSSession session = RCSAppContext.getInstance().getSessionManager()
				.createSession(publicEntity.getPublicId(), null, 6);
		MessageBase fileMessage = RCSAppContext.getInstance().getMessageManager()
				.createPublicMessage(session, 17, null, path, null);
		notifyMessageCreated(session);
		sendMessageBySession(session, fileMessage, null);
		return true;
	}

	/**
	 * send location message
	 * 
	 * @param publicEntity
	 * @param location
	 * @param text
	 * @return true if message send begin
	 */
	public boolean public_send_location(PublicEntity publicEntity, RCSLocation location, String text)
	{
		// The location must have a non-empty address; the text may be null or empty.
		if ((null == publicEntity) || (publicEntity.getPublicId() <= 0) || (null == location)
				|| (null == location.address) || (location.address.length() <= 0))
		{
			Trace.F("parammeters error");
			return false;
		}
		Trace.F(publicEntity.getName() + " " + location.address + " " + text);
		String token = null;
		// A token is made only when there is text to go with the location, so a location sent
		// without text carries a null token.
		if (!TextUtils.isEmpty(text))
		{
			token = CinHelper.getHexUUID();
		}
		RCSSession session = RCSAppContext.getInstance().getSessionManager()
				.createSession(publicEntity.getPublicId(), null, 6);
		// Uses createMessage with the location object rather than createPublicMessage, and the
		// result is cast to MessageMultiple.
		MessageMultiple message = (MessageMultiple) RCSAppContext.getInstance().getMessageManager()
				.createMessage(session, location, text, token);
		notifyMessageCreated(session);
		sendMessageBySession(session, message, null);

		return true;
	}

	/**
	 * the messageid is null, the im engine will delete all the message. be care to use this method.
	 */
	public void deletePublicMessage(PublicEntity publicEntity, String messageid)
	{
		// Does nothing, without even a trace, for an invalid entity, and only traces when the
		// account has no session.
		if ((null != publicEntity) && (publicEntity.getPublicId() > 0))
		{
			Trace.F(publicEntity.getName() + " " + messageid);
			RCSSession session = RCSAppContext.getInstance().getSessionManager()
					.findSession(publicEntity.getPublicId(), null);
			if (null == session)
			{
				Trace.T("deleteMessage no session " + publicEntity.getPublicId());
				return;
			}
			RCSSession current = RCSAppContext.getInstance().getSessionManager().getCurrentSession();

			// A null messageid removes every message and clears the session's stored messages, as
			// the doc comment warns, and this branch sends no chat refresh broadcast.
			if (null == messageid)
			{
				Trace.T("deleteMessage clear " + publicEntity.getPublicId());
				RCSAppContext.getInstance().getMessageManager().removeAllMessages(session);
				RCSAppContext.getInstance().getMessageManager().clearMessage(session);
			} else
			{
				Trace.T("deleteMessage " + messageid);
				// The refresh broadcast needs both a successful delete and the session being the
				// current one; deleting in a background session updates only the stored data.
				if (RCSAppContext
						.getInstance()
						.getMessageManager()
						.deleteMessage(messageid, publicEntity.getPublicId(), session.getSessionId())
						&& ((current != null) && (current.getSessionId().equals(session.getSessionId()))))
				{
					RCSAppContext
							.getInstance()
							.getBroadcast()
							.sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH", 1048581);
				}
			}

		}
	}

	/**
	 * 删除公众号会话中的所有消息，包括最后一条
	 * */
	public void deletePublicMessageSession(PublicEntity publicEntity, String messageid)
	{
		// Differs from deletePublicMessage in the clear-all case: it also resets the current
		// session's last message and refreshes the open chat.
		if ((null != publicEntity) && (publicEntity.getPublicId() > 0))
		{
			Trace.F(publicEntity.getName() + " " + messageid);
			RCSSession session = RCSAppContext.getInstance().getSessionManager()
					.findSession(publicEntity.getPublicId(), null);
			if (null == session)
			{
				Trace.T("deleteMessage no session " + publicEntity.getPublicId());
				return;
			}
			RCSSession current = RCSAppContext.getInstance().getSessionManager().getCurrentSession();

			boolean deleteSuc = false;
			// The clear-all branch returns at once, so the refresh check further down is only
			// reached after a single-message delete.
			if (null == messageid)
			{
				Trace.T("deleteMessage clear " + publicEntity.getPublicId());
				RCSAppContext.getInstance().getMessageManager().clearMessage(session);
				// Only when the cleared session is the open one is its last message set to null,
				// the shown list emptied and a refresh broadcast sent.
				if ((current != null) && (current.getSessionId().equals(session.getSessionId())))
				{
					current.setLastMessage(null);
					RCSAppContext.getInstance().getMessageManager().clear();
					RCSAppContext
							.getInstance()
							.getBroadcast()
							.sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH", 1048581);
				}
				return;
			} else
			{
				Trace.T("deleteMessage " + messageid);
				deleteSuc = RCSAppContext
						.getInstance()
						.getMessageManager()
						.deleteMessage(messageid, publicEntity.getPublicId(), session.getSessionId());
			}

			// For a single delete, a refresh is broadcast only when the message was deleted and
			// its session is the current one.
			if (((current != null) && (current.getSessionId().equals(session.getSessionId())))
					&& (deleteSuc == true))
			{
				RCSAppContext
						.getInstance()
						.getBroadcast()
						.sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH", 1048581);
			}
		}
	}

	/**
	 * download a message file
	 * 
	 * @param session
	 * @param msgId
	 * @param oriState
	 * @param fileType
	 */
	public void downloadMsgFile(RCSSession session, String msgId, int oriState, int fileType)
	{
		// Forwards the session id, message id and file type to the AIDL manager, with the constant
		// 1 as the third argument; session must not be null.
		RCSAppContext.getInstance().getAidlManager()
				.downloadMsgFile(session.getSessionId(), msgId, 1, fileType);
	}

	public RCSSession getCurrentSession()
	{
		return RCSAppContext.getInstance().getSessionManager().getCurrentSession();
	}

	/**
	 * 保存草稿，以号码为标示
	 * */
	public void saveDraft(String userNumber, String draftContent)
	{
		// With no user setting loaded the draft is dropped without notice; drafts are keyed by
		// userNumber.
		UserSetting us = RCSAppContext.getInstance().getSettingManager().getUserSetting();
		if (null == us)
		{
			return;
		}
		us.setSocialDraft(userNumber, draftContent);
	}

	public String getDraft(String userNumber)
	{
		// Returns an empty string both when there is no user setting and when no draft was saved
		// for that number.
		UserSetting us = RCSAppContext.getInstance().getSettingManager().getUserSetting();
		if (null == us)
		{
			return "";
		}
		return us.getSocialDraft(userNumber, "");
	}

	/**
	 * 网页认证,获取post体。回调里面返回url与post body。业务端需要以POST显示该url的内容，如果post为空就是可以直接显示
	 * 
	 * @param dataType
	 *            为2时post体中附带groupid
	 */
	public void webpageAuthorized(final int dataType, final long id, final String url,
			final WebpageAuthorizedResult result)
	{
		// A null url returns without calling either callback method.
		if (null == url)
		{
			return;
		}
		// URLs that need no authorization are answered at once on the calling thread, with
		// needAuthorize false and a null body, so the caller shows the page with a normal GET.
		if (!needAuthorize(url))
		{
			Trace.T(url);
			result.onUrl(false, url, null);
			return;
		}
		// The authorization request runs on a new thread, and fetchAuthorize posts the result back
		// through mHandler.
		Thread t = new Thread()
		{
			public void run()
			{
				Trace.T("fetch " + url);
				fetchAuthorize(dataType, id, url, result);
			}
		};
		t.start();
	}

	/**
	 * Unlike webpageAuthorized, this skips the needAuthorize test and always fetches authorization
	 * data, even when the url lacks the redirect marker.
	 */
	public void groupHistoryMsgwebpageAuthorized(final int dataType, final long groupID, final String url,
			final WebpageAuthorizedResult result)
	{
		if (null == url)
		{
			return;
		}
		Thread t = new Thread()
		{
			public void run()
			{
				Trace.T("fetch " + url);
				fetchAuthorize(dataType, groupID, url, result);
			}
		};
		t.start();
	}

	/**
	 * Callers get onUrl with a POST body to load the page with, or onFailed with the server's
	 * reason; when the page is authorized both are called on the mHandler thread.
	 */
	public interface WebpageAuthorizedResult
	{
		/**
		 * body is null when no POST is needed, and otherwise holds the form-encoded bytes from
		 * buildAuthorizedBody.
		 */
		void onUrl(boolean needAuthorize, String url, byte[] body);

		/**
		 * reason is the error string from WebPageAuthorize, passed on unchanged.
		 */
		void onFailed(String reason);
	}

	// 构建体
	private byte[] buildAuthorizedBody(String data, String token, long groupId)
	{
		// Builds an application/x-www-form-urlencoded body: for data "a b", token "t" and groupId
		// 42 it gives "data=a+b&token=t&groupid=42".
		try
		{
			StringBuffer body = new StringBuffer("data=");
			body.append(URLEncoder.encode(data, "UTF-8"));
			body.append("&token=");
			body.append(URLEncoder.encode(token, "UTF-8"));
			// A groupId of 0 leaves the groupid field out, which is how fetchAuthorize omits it
			// for any dataType other than 2.
			if (0 != groupId)
			{
				body.append("&groupid=");
				body.append(groupId);
			}
			String result = body.toString();
			// After URL encoding the string contains only ASCII characters, so converting it with
			// the platform charset gives the same bytes as UTF-8.
			return result.getBytes();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Any exception while encoding gives an empty array rather than null, so onUrl is still
		// called with a body.
		return "".getBytes();
	}

	/**
	 * Runs on the worker thread started by one of the two public authorization methods, and reads
	 * the user id, channel id and login key at call time.
	 */
	private void fetchAuthorize(final int dataType, final long id, final String url,
			final WebpageAuthorizedResult result)
	{
		// mAccount must already be set, which means this path needs a logged-in user.
		long uid = RCSAppContext.getInstance().mAccount.userId;
		String cid = UserAccountDAO.getChannelID();
		String lk = RCSAppContext.getInstance().getSettingManager().getCommonSetting().getLoginKey();
		Trace.T(uid + " " + cid);
		WebPageAuthorize authorize = new WebPageAuthorize();
		authorize.request(dataType, id, uid, cid, lk, new WebPageAuthorize.IWebPageAuthorizeResult()
		{

			@Override
			public void onSuc(final String data, final String token)
			{
				Trace.T(data);
				// Both outcomes are posted to mHandler, so WebpageAuthorizedResult methods never
				// run on the thread that made the request.
				RCSAppContext.getInstance().mHandler.post(new Runnable()
				{

					@Override
					public void run()
					{
						// The group id goes into the body only for dataType 2; for example
						// dataType 2 with id 42 adds "&groupid=42", while dataType 1 with the same
						// id adds nothing.
						result.onUrl(true, url, buildAuthorizedBody(data, token, (2 == dataType ? id : 0)));
					}
				});
			}

			@Override
			public void onFailed(final String err)
			{
				Trace.T("error " + err);
				// The error string is forwarded unchanged to onFailed.
				RCSAppContext.getInstance().mHandler.post(new Runnable()
				{

					@Override
					public void run()
					{
						result.onFailed(err);
					}
				});
			}
		});
	}

	/**
	 * Public, so callers can test a url before choosing between webpageAuthorized and a plain
	 * load.
	 */
	public boolean needAuthorize(String url)
	{
		return url.indexOf("redirect=zhu") > 0;
	}

	/**
	 * Shared final step of every send: it records the message as the session's last one, then asks
	 * the AIDL manager to send it by session type, session id and message id.
	 */
	private void sendMessageBySession(RCSSession session, MessageBase message, String attachment)
	{
		if (RCSAppContext.getInstance().getSessionManager() != null)
		{
			// The last message is set before the send starts, so the session list shows the
			// outgoing message while it is still pending.
			RCSAppContext.getInstance().getSessionManager().setSessionLastMessage(message, session);
		}

		if (RCSAppContext.getInstance().getAidlManager() != null)
		{
			// Without an AIDL manager the message stays stored locally and is never sent.
			RCSAppContext
					.getInstance()
					.getAidlManager()
					.sendMessage(session.getSessionType(), session.getSessionId(), message.getMessageId(), attachment);
		}
	}

	/**
	 * Sends the chat refresh broadcast only when the given session is the current one, matched by
	 * session id; other sessions are left for the session list to update.
	 */
	private void notifyMessageCreated(RCSSession session)
	{
		RCSSession current = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
		if ((current != null) && (current.getSessionId().equals(session.getSessionId())))
		{
			Trace.T();
			RCSAppContext.getInstance().getBroadcast()
					.sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH", 1048581);
		}
	}

	/**
	 * Marks a whole session as read: it zeroes the session's unread counter, has the manager
	 * recompute its unread total, then marks each stored message read.
	 */
	private void readSession(RCSSession session)
	{
		Trace.T();
		if (null != session)
		{
			// The count is zeroed on the session object before the manager resets its total, so
			// the recomputed total leaves this session out.
			session.setUnreadCount(0);
			if (RCSAppContext.getInstance().getSessionManager() != null)
			{
				RCSAppContext.getInstance().getSessionManager().resetSessionUnreadCount();
			}

			// readAll is skipped for an empty session id, which would not name any stored message
			// list.
			if ((RCSAppContext.getInstance().getMessageManager() != null)
					&& !TextUtils.isEmpty(session.getSessionId()))
			{
				RCSAppContext.getInstance().getMessageManager().readAll(session.getSessionId());
			}
		}
	}

	/**
	 * The text or path is checked before the entity, so a call with both missing logs only the
	 * empty-message trace; for example chunk "" or null fails, while chunk "x" with public id 5
	 * passes.
	 */
	private boolean check_valid(PublicEntity publicEntity, String chunk)
	{
		if (null == chunk || (0 >= chunk.length()))
		{
			Trace.F("空消息，抛弃");
			return false;
		}
		if ((null == publicEntity) || (publicEntity.getPublicId() <= 0))
		{
			Trace.F("公众号对象为空，抛弃");
			return false;
		}
		return true;
	}

	/**
	 * Builds a local JPEG and thumbnail for one picked image and creates a type 2 message that
	 * points at both; it returns null when there is no message manager or session.
	 */
	protected MessageBase createImageMessage(Uri imageUri, RCSSession session)
	{

		String path;
		// A content Uri is read through the resolver, and column 1 of the first row is taken as
		// the file path.
		Cursor cursor = RCSAppContext.getInstance().getContext().getContentResolver()
				.query(imageUri, null, null, null, null);
		if (cursor != null)
		{
			cursor.moveToFirst();
			path = cursor.getString(1);
			cursor.close();
		} else
		{
			int pos = imageUri.toString().indexOf("file://");
			if (pos > -1)
				path = imageUri.toString().substring(7 + pos);
			else
				path = imageUri.toString();
		}

		// degree stays 0 when the EXIF data cannot be read or names no rotation, so such images
		// are neither rotated nor passed a rotation below.
		int degree = 0;
		try
		{
			ExifInterface exifInterface = new ExifInterface(path);
			// Only the three pure rotation tags map to a degree; mirrored and other orientations,
			// and a missing tag (-1), stay at 0.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
				degree = 90;
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				degree = 180;
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				degree = 270;
		} catch (java.io.IOException e)
		{
			e.printStackTrace();
		}

		Trace.T(imageUri.getPath());
		// The thumbnail is made from the Uri with the arguments 75, 200 and 200, separately from
		// the full image, which is made from the resolved path.
		byte[] imageThumb = BitmapUtils.getResizedImageData(RCSAppContext.getInstance().getContext(), imageUri, 75,
				200, 200);

		// The file name comes from the current time in milliseconds, and the full image below
		// reads the clock again, so the two names need not share the same number.
		String thumbAddr = DirectoryBuilder.DIR_IMAGE
				+ String.valueOf(System.currentTimeMillis() + "_Thumb.jpg");
		try
		{

			// A thumbnail that fails to decode is not written, but thumbAddr is still given to the
			// message.
			if (null != imageThumb)
			{
				Bitmap bi = BitmapFactory.decodeByteArray(imageThumb, 0, imageThumb.length, BitmapUtils.getBitmapOptions());
				if (null != bi)
				{
					// Only the thumbnail is rotated here, because the raw thumbnail bytes ignore
					// EXIF orientation; rotateImage may recycle bi and return a new bitmap.
					bi = rotateImage(degree, bi);

					FileUtils.saveByteToData(RCSAppContext.getInstance().getContext(), bi, thumbAddr);
				}
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		// The full image is compressed from the resolved path with the limit 921600 and the same
		// degree as the thumbnail.
		byte[] imageContent = BitmapUtils.getCompressedImage(RCSAppContext.getInstance().getContext(), path,
				921600, degree);

		// The image is saved under DIR_IMAGE, and that path, not the source path, goes into the
		// message.
		String imageAddr = DirectoryBuilder.DIR_IMAGE
				+ String.valueOf(System.currentTimeMillis()) + ".jpg";
		File imageFile = null;
		try
		{
			imageFile = new File(imageAddr);
			FileUtils.saveByteToSDCard(RCSAppContext.getInstance().getContext(), imageFile, imageContent);
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		MessageBase messageBean = null;
		// With no message manager or no session no message is made, even though both files were
		// written.
		if ((RCSAppContext.getInstance().getMessageManager() != null) && (session != null))
		{
			messageBean = RCSAppContext.getInstance().getMessageManager()
					.createPublicMessage(session, 2, null, imageAddr, thumbAddr);
		}

		return messageBean;
	}

	/**
	 * Checks the file, then makes or reuses a thumbnail and creates a type 5 message that points
	 * at the video's own path.
	 */
	protected MessageBase createVideoMessage(String fullpath, String thumbPath, RCSSession session)
	{
		MessageBase msg = null;
		Trace.T();

		File videofile = new File(fullpath);
		long size = videofile.length();
		// Missing and zero-length files both give length 0, so either returns null; the caller
		// then sends nothing.
		if ((0 == size) || !videofile.exists())
		{
			Trace.T(fullpath + "not exist");
			return null;
		}
		// The same limit as file sends: 104,857,600 bytes is accepted, and any larger size gives
		// null.
		if (size > (100 << 20))
		{
			Trace.T(fullpath + "size overlimit " + size);
			return null;
		}

		String thumb;

		// A caller-supplied thumbnail path is used as is; only when it is null or empty is a
		// thumbnail searched for or made.
		if (TextUtils.isEmpty(thumbPath))
		{
			// The media store is searched by file name only, not by full path, so another video
			// with the same name elsewhere can supply the thumbnail.
			Bitmap videoFrame = loadThumbnail(videofile.getName());
			// 媒体库中没有缩略图时从视频中取帧
			if (null == videoFrame)
			{
				videoFrame = IMControl.getVideoFrame(fullpath, null);
			}
			// The path is chosen even when no frame is found, so the message may point at a
			// thumbnail file that was never written.
			thumb = DirectoryBuilder.DIR_IMAGE
					+ String.valueOf(System.currentTimeMillis() + "_Thumb.jpg");
			if (null != videoFrame)
			{
				try
				{
					FileUtils.saveByteToData(RCSAppContext.getInstance().getContext(), videoFrame, thumb);
					// The frame is recycled only after it has been written out; if the save
					// throws, the catch is reached before recycle.
					videoFrame.recycle();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			} else
			{
				Trace.T("error");
			}
		} else
		{
			thumb = thumbPath;
		}

		if ((RCSAppContext.getInstance().getMessageManager() != null) && (session != null))
		{
			// Uses videofile.getPath(), which for a File made from fullpath gives that same path
			// string back.
			msg = RCSAppContext.getInstance().getMessageManager()
					.createPublicMessage(session, 5, null, videofile.getPath(), thumb);
		}
		return msg;
	}

	/**
	 * Returns the media store's micro thumbnail for the first video whose display name equals
	 * name, or null when the query fails or finds nothing.
	 */
	private static Bitmap loadThumbnail(String name)
	{
		ContentResolver cr = RCSAppContext.getInstance().getContext().getContentResolver();
		Bitmap b = null;
		final String[] videoColumns = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME };
		String where = MediaStore.Video.Media.DISPLAY_NAME + "=?";
		// Only _ID and DISPLAY_NAME are asked for, and the name goes in as a selection argument
		// rather than being pasted into the where clause.
		Cursor videocursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, where,
				new String[] { name }, null);
		if (videocursor == null)
		{
			Trace.T(name + " error");
			return null;
		}
		// When several videos share the name, moveToFirst picks whichever row the query returns
		// first.
		if (videocursor.getCount() > 0)
		{
			videocursor.moveToFirst();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			// Column 0 is _ID because of the order in videoColumns, and getThumbnail uses it to
			// find the stored thumbnail.
			b = MediaStore.Video.Thumbnails.getThumbnail(cr, videocursor.getInt(0), MediaStore.Video.Thumbnails.MICRO_KIND,
					null);
		} else
		{
			Trace.T(name + " error not found");
		}
		videocursor.close();
		return b;
	}

	/**
	 * Returns the bitmap rotated by degree around its centre; callers must use the returned
	 * bitmap, because on success the input is recycled.
	 */
	private Bitmap rotateImage(int degree, Bitmap bitmap)
	{
		Bitmap result = null;
		// A degree of 0 returns the same object, so nothing is copied or recycled.
		if (degree == 0)
		{
			result = bitmap;
		} else
		{
			Matrix m = new Matrix();
			// Rotating around the centre with filtering on; for 90 or 270 createBitmap gives a
			// bitmap with width and height swapped, for example 200x100 becomes 100x200.
			m.setRotate(degree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			try
			{
				// createBitmap makes a new bitmap, and only after that succeeds is the source
				// recycled.
				result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				bitmap.recycle();
				bitmap = null;
			} catch (OutOfMemoryError ex)
			{
				ex.printStackTrace();
				result = bitmap;
			}
		}

		return result;
	}

	/**
	 * Creates the multi-image message at once with an empty image list, fills that list off the UI
	 * thread, saves the message, then broadcasts and sends it on the mHandler thread.
	 */
	private void sendMultiImageMessage(final List<PictureInfo> pictureList, final RCSSession session)
	{

		// The list object passed to createPublicMessage is the one createMultiImage adds to later,
		// so the message is created before its images exist.
		final List<ClientImageInfo> imgList = new ArrayList<ClientImageInfo>();
		final MessageBase messageBean = RCSAppContext.getInstance().getMessageManager()
				.createPublicMessage(session, imgList);
		// Compressing and rotating many images is slow, so it runs on a new plain thread rather
		// than the caller's thread.
		Thread t = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				// 图片转型
				createMultiImage(pictureList, imgList);
				// The message is saved again after the list is filled, so the stored copy holds
				// the image entries before it is sent.
				RCSAppContext.getInstance().getMessageManager().updateMessage(messageBean, session.getSessionId());
				// The broadcast and send are posted to mHandler, so they run on the handler thread
				// that the single-message sends use.
				RCSAppContext.getInstance().mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						Trace.T("send multi imgs");
						notifyMessageCreated(session);
						sendMessageBySession(session, messageBean, null);
					}
				});
			}
		});
		t.start();
	}

	/**
	 * Turns each usable PictureInfo into a saved thumbnail, a saved compressed image and a
	 * ClientImageInfo; entries with an empty path or no thumbnail bytes are skipped.
	 */
	protected void createMultiImage(List<PictureInfo> pictureList, List<ClientImageInfo> imgContentList)
	{
		Trace.T(pictureList.size());
		for (PictureInfo info : pictureList)
		{
			// Skipped entries add nothing, so imgContentList can end up shorter than pictureList,
			// or even empty.
			if ((null == info.path) || (TextUtils.isEmpty(info.path)))
				continue;
			Trace.T("add img: " + info.path);
			Uri pictureUri = Uri.parse(info.path);
			if (null == pictureUri)
				continue;
			String path;
			String thumbId;
			String thumbPath;
			byte[] thumbContent;

			// A picture with a stored rotation gets its thumbnail from getOrientationImage with
			// that degree; others use the same resize call as createImageMessage.
			if (0 != info.degree)
			{
				thumbContent = BitmapUtils.getOrientationImage(RCSAppContext.getInstance().getContext(), info.path,
						200, 200, true, 75, info.degree);
			} else
			{
				thumbContent = BitmapUtils.getResizedImageData(RCSAppContext.getInstance().getContext(), pictureUri,
						75, 200, 200);
			}
			// Without thumbnail bytes the whole picture is skipped, before any file is written or
			// any path resolved.
			if (null == thumbContent)
			{
				continue;
			}
			// Each picture gets a fresh UUID, so thumbnails sent together never share a file name,
			// unlike the time-based names in createImageMessage.
			thumbId = CinHelper.getHexUUID();
			thumbPath = DirectoryBuilder.DIR_IMAGE + thumbId + "_Thumb.jpg";
			try
			{
				File thumbFile = new File(thumbPath);
				FileUtils.saveByteToSDCard(RCSAppContext.getInstance().getContext(), thumbFile, thumbContent);
			} catch (IOException e)
			{
				e.printStackTrace();
			}

			Cursor cursor = RCSAppContext.getInstance().getContext().getContentResolver()
					.query(pictureUri, null, null, null, null);
			if (cursor != null)
			{
				cursor.moveToFirst();
				path = cursor.getString(1);
				cursor.close();
			} else
			{
				int pos = pictureUri.toString().indexOf("file://");
				if (pos > -1)
					path = pictureUri.toString().substring(7 + pos);
				else
					path = pictureUri.toString();
			}

			String contentId = CinHelper.getHexUUID();
			byte[] imageContent;

			// Read before the loop body changes anything, and it decides below whether the
			// original file is attached.
			boolean bAddOrigin = info.isOrigin;

			// The rotated case decodes the compressed bytes, rotates them, re-encodes at quality
			// 75 and recycles both bitmaps; the plain case compresses from the resolved path with
			// the limit 921600.
			if (0 != info.degree)
			{
				// Here the compressed bytes come from info.path directly, while the plain case
				// uses the path resolved from the cursor.
				imageContent = BitmapUtils.getCompressedImage(RCSAppContext.getInstance().getContext(), info.path, 0);
				Bitmap bi = BitmapUtils.loadBitmap(imageContent);
				Bitmap rotated = BitmapUtils.rotaingImageView(info.degree, bi);
				bi.recycle();
				imageContent = BitmapUtils.bitmap2byteArray(rotated, 75);
				rotated.recycle();
			} else
			{
				imageContent = BitmapUtils.getCompressedImage(RCSAppContext.getInstance().getContext(), path,
						921600);
			}
			// The content file and its id share one UUID; for example id "ab12" is saved as
			// DIR_IMAGE + "ab12.jpg" and reported as "ab12_IMAGE".
			String contentAddr = DirectoryBuilder.DIR_IMAGE + contentId + ".jpg";
			try
			{
				File contentFile = new File(contentAddr);
				FileUtils.saveByteToSDCard(RCSAppContext.getInstance().getContext(), contentFile, imageContent);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			File image = new File(contentAddr);
			// The suffixes "_IMAGE", "_THUMB" and later "_SRCIMAGE" go only into the ids inside
			// ClientImageInfo, not into the file names on disk.
			contentId += "_IMAGE";
			// Sizes are cast to int from the saved file's length and the thumbnail byte count; the
			// file is read again after the save, so a failed save gives length 0.
			ClientImageInfo imgInfo = new ClientImageInfo(contentId, (int) image.length(), image.getName(), thumbId
					+ "_THUMB", thumbContent.length);

			imgInfo.setFilePath(contentAddr);
			imgInfo.setThumbPath(thumbPath);
			// 发送原图时附带原图信息
			if (bAddOrigin)
			{
				// The original is referred to by its source path and is not copied into DIR_IMAGE.
				File origin = new File(path);
				// thumbId is reused for the original's id only after its thumbnail value has
				// already gone into imgInfo, so the thumbnail id is not changed.
				thumbId = CinHelper.getHexUUID();
				thumbId += "_SRCIMAGE";
				imgInfo.setOriginId(thumbId);
				imgInfo.setOriginPath(path);
				imgInfo.setOriginSize((int) origin.length());
			}

			// Entries are added in pictureList order, so the images keep the order the caller
			// picked them in.
			imgContentList.add(imgInfo);
		}
	}

	/**
	 * 获取公众号列表页的链接
	 */
	public String getPublicListUrl()
	{
		// Read from the common setting each time, so it reflects the current configuration without
		// any server call.
		return RCSAppContext.getInstance().getSettingManager().getCommonSetting().getPublicPlatformListUrl();
	}

	/**
	 * 获取已关注或接受的未删除的公众号列表
	 */
	public List<PublicEntity> getPublicFocusList()
	{
		// Reads only the manager's cached list; call loadPublicGetFocus first to refresh it from
		// the server.
		return RCSAppContext.getInstance().getPublicAccountsManager().getFocusPublicList();
	}

	/**
	 * 单个公众号消息列表接口，获取指定公众号最后一条图文消息
	 * @param mId
	 * @param publicId
	 */
	public void getPublicLastImageText(final long mId,  final long publicId, final GetLastImageTextResult result) {
		// Only mId is checked; a publicId of 0 is still sent to the server.
		if (0 == mId) {
			Trace.F("param error");
			return;
		}
		// On reply code 1048579 the callback gets the serialized "list" from the reply bundle, and
		// it gets null for any other code.
		new RequestPublicsGetLastImageText() {
			
			@Override
			protected void onResult(List<ImageTextEntity> list) {
				if (null != result) {
					result.onResult(list);
				}
			}
		}.request(mId, publicId);
	}
	
	/**
	 * The request helpers below share one pattern: each instance owns one SDKReceiver for one
	 * action, request registers it and sends a CIN message, and onReceive turns the reply code
	 * into the abstract onResult that callers implement with an anonymous subclass.
	 */
	private static abstract class RequestPublicsGetLastImageText
	{
		/**
		 * Built when the instance is created, so each request object gets its own receiver, and
		 * that receiver calls back into the same object.
		 */
		private SDKReceiver m_receiver = new SDKReceiver()
		{

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_PUBLIC_GET_LAST_IMAGE_TEXT");
			}

			@Override
			public void onReceive(String action, int result, Bundle data)
			{
				if (action.equals("NOTIFY_PUBLIC_GET_LAST_IMAGE_TEXT"))
				{
					if (result == 1048579)
					{
						// Unregisters on the first reply of this action; on any other result
						// than 1048579 onResult(null) runs, so a later broadcast of the same
						// action does not reach this instance again.
						m_receiver.unregReceiver();
						// The bundle value is cast straight to a list of ImageTextEntity, so the
						// sender must put exactly that type under "list".
						ArrayList<ImageTextEntity> list = (ArrayList<ImageTextEntity>) data.getSerializable("list");
						onResult(list);
					}
					else
					{
						m_receiver.unregReceiver();
						onResult(null);
					}
				}
			}
		};

		public void request(long mId, long publicId)
		{
			// Registration comes before sending, so a reply cannot arrive before the receiver is
			// listening.
			m_receiver.regReceiver();
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(PublicWorker.requestPublicGetLastImageText(mId, publicId));
		}

		/**
		 * Called on whatever thread SDKReceiver delivers broadcasts on; list is null on failure.
		 */
		protected abstract void onResult(List<ImageTextEntity> list);
	}
	

	/**
	 * 单个公众号消息列表接口，获取指定公众号最后一条图文消息
	 *
	 */
	public interface GetLastImageTextResult
	{
		/**
		 * Gets null when the reply code is not 1048579.
		 */
		public void onResult(List<ImageTextEntity> list);
	}

	/**
	 * The receiver is removed before the reply code is checked, so any reply to
	 * NOTIFY_PUBLIC_SET_RECEIVE_UI ends the request.
	 */
	private static abstract class SetReceiveImpl
	{
		private SDKReceiver m_receiver = new SDKReceiver()
		{

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_PUBLIC_SET_RECEIVE_UI");
			}

			@Override
			public void onReceive(String action, int result, Bundle data)
			{
				if (action.equals("NOTIFY_PUBLIC_SET_RECEIVE_UI"))
				{
					m_receiver.unregReceiver();
					// Gives true only when the reply code is 1048579; every other code gives
					// false.
					if (result == 1048579)
						onResult(result == 1048579 ? true : false);
					else
						onResult(false);
				}
			}
		};

		/**
		 * bReceive goes to the server unchanged; it decides whether messages from the account are
		 * accepted or refused.
		 */
		public void request(long mId, long publicId, boolean bReceive)
		{
			m_receiver.regReceiver();
			RCSAppContext.getInstance().getAidlManager()
					.sendCinMessage(PublicBroker.requestPublicSetReceive(mId, publicId, bReceive));
		}

		protected abstract void onResult(boolean bSuccess);
	}

	/**
	 * success is true only when the reply code was 1048579.
	 */
	public interface setReceiveResult
	{
		void onResult(boolean success);
	}

	/**
	 * Reports only a boolean; callers who need FAILTYPE use SetFocusImplTwo through the other
	 * setFocus overload.
	 */
	private static abstract class SetFocusImpl
	{
		private SDKReceiver m_receiver = new SDKReceiver()
		{

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_PUBLIC_SET_FOCUS_UI");
			}

			@Override
			public void onReceive(String action, int result, Bundle data)
			{
				if (action.equals("NOTIFY_PUBLIC_SET_FOCUS_UI"))
				{
					// The receiver is removed on the first reply, success or failure, so a later
					// set-focus broadcast does not call onResult again.
					if (result == 1048579)
					{
						int fail = data.getInt("FAILTYPE");
						m_receiver.unregReceiver();
						onResult(true);
					} else
					{
						m_receiver.unregReceiver();
						onResult(false);
					}
				}
			}
		};

		/**
		 * The same CIN request as SetFocusImplTwo.request; only the handling of the reply differs.
		 */
		public void request(long mId, long publicId, boolean bFocus)
		{
			m_receiver.regReceiver();
			RCSAppContext.getInstance().getAidlManager()
					.sendCinMessage(PublicBroker.requestPublicSetFocus(mId, publicId, bFocus));
		}

		protected abstract void onResult(boolean bSuccess);
	}

	public interface setFocusResult
	{
		void onResult(boolean success);
	}

	/**
	 * Reports success together with FAILTYPE: for example a 1048579 reply with FAILTYPE 0 gives
	 * (true, 0), while one with FAILTYPE 2 gives (false, 2).
	 */
	private static abstract class SetFocusImplTwo
	{
		private SDKReceiver m_receiver = new SDKReceiver()
		{

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_PUBLIC_SET_FOCUS_UI");
			}

			@Override
			public void onReceive(String action, int result, Bundle data)
			{
				if (action.equals("NOTIFY_PUBLIC_SET_FOCUS_UI"))
				{
					// FAILTYPE is read from the reply bundle only for a 1048579 reply; other
					// replies are reported with 0.
					if (result == 1048579)
					{
						int failType = data.getInt("FAILTYPE");
						m_receiver.unregReceiver();
						// Inside this branch the code is already 1048579, so any FAILTYPE other
						// than 2 gives true.
						if (failType != 2)
						{
							onResult(result == 1048579 ? true : false, failType);
						} else
						{
							onResult(false, failType);
						}
					} else
					{
						// A result other than 1048579 is reported with failType 0; the receiver
						// is removed as on success.
						m_receiver.unregReceiver();
						onResult(false, 0);
					}
				}
			}
		};

		public void request(long mId, long publicId, boolean bFocus)
		{
			m_receiver.regReceiver();
			RCSAppContext.getInstance().getAidlManager()
					.sendCinMessage(PublicBroker.requestPublicSetFocus(mId, publicId, bFocus));
		}

		protected abstract void onResult(boolean bSuccess, int failType);
	}

	public interface setFocusResultTwo
	{
		void onResult(boolean success, int failType);
	}

	/**
	 * Reports only whether the reply code was 1048579; any content the menu click returns comes in
	 * as ordinary messages.
	 */
	private static abstract class SendMenuMsgImpl
	{
		private SDKReceiver m_receiver = new SDKReceiver()
		{

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_PUBLIC_MENU_MSG_UI");
			}

			@Override
			public void onReceive(String action, int result, Bundle data)
			{
				if (action.equals("NOTIFY_PUBLIC_MENU_MSG_UI"))
				{
					if (result == 1048579)
					{
						m_receiver.unregReceiver();
						onResult(result == 1048579 ? true : false);
					} else
					{
						m_receiver.unregReceiver();
						onResult(false);
					}
				}
			}
		};

		/**
		 * text is the menu URL that sendMenuMsg passes in.
		 */
		public void request(long mId, long publicId, String text)
		{
			m_receiver.regReceiver();
			RCSAppContext.getInstance().getAidlManager()
					.sendCinMessage(PublicBroker.requestSendPublicMenuMsg(mId, publicId, text));
		}

		protected abstract void onResult(boolean bSuccess);
	}

	public interface sendMenuMsgResult
	{
		void onResult(boolean success);
	}

	/**
	 * The menu itself is stored in the cache by the code that handles the reply, so onResult only
	 * reports whether the reply code was 1048579.
	 */
	private static abstract class GetMenuImpl
	{
		private SDKReceiver m_receiver = new SDKReceiver()
		{

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_PUBLIC_GET_MENU_UI");
			}

			@Override
			public void onReceive(String action, int result, Bundle data)
			{
				if (action.equals("NOTIFY_PUBLIC_GET_MENU_UI"))
				{
					if (result == 1048579)
					{
						m_receiver.unregReceiver();
						onResult(result == 1048579 ? true : false);
					} else
					{
						m_receiver.unregReceiver();
						onResult(false);
					}
				}
			}
		};

		public void request(long mId, long publicId)
		{
			m_receiver.regReceiver();
			RCSAppContext.getInstance().getAidlManager()
					.sendCinMessage(PublicBroker.requestPublicGetMenu(mId, publicId));
		}

		protected abstract void onResult(boolean bSuccess);
	}

	public interface getMenuResult
	{
		void onResult(boolean success);
	}

	/**
	 * Gives true only on reply code 1048579, and removes the receiver on the first reply either
	 * way.
	 */
	private static abstract class GetCardImpl
	{
		private SDKReceiver m_receiver = new SDKReceiver()
		{

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_PUBLIC_CARD_INFO_UI");
			}

			@Override
			public void onReceive(String action, int result, Bundle data)
			{
				if (action.equals("NOTIFY_PUBLIC_CARD_INFO_UI"))
				{
					if (result == 1048579)
					{
						m_receiver.unregReceiver();
						onResult(result == 1048579 ? true : false);
					} else
					{
						m_receiver.unregReceiver();
						onResult(false);
					}
				}
			}
		};

		public void request(long mId, long publicId)
		{
			m_receiver.regReceiver();
			RCSAppContext.getInstance().getAidlManager()
					.sendCinMessage(PublicBroker.requestPublicCardInfo(mId, publicId));
		}

		protected abstract void onResult(boolean cSuccess);
	}

	/**
	 * Same request as GetCardImpl, but on success it reads the manager's current public entity and
	 * converts it into a view model for the callback.
	 */
	private static abstract class GetCardImplTwo
	{
		private long selfUserId;
		private long publicId;

		private SDKReceiver m_receiver = new SDKReceiver()
		{

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_PUBLIC_CARD_INFO_UI");
			}

			@Override
			public void onReceive(String action, int result, Bundle data)
			{
				if (action.equals("NOTIFY_PUBLIC_CARD_INFO_UI"))
				{
					if (result == 1048579)
					{
						m_receiver.unregReceiver();
						// The model comes from getCurreEntity rather than from a lookup by the
						// requested publicId, so it reflects whatever entity the manager holds as
						// current when the reply is handled.
						PublicEntity publicEntity=RCSAppContext.getInstance().getPublicAccountsManager().getCurreEntity();
						ContactItemViewModel molde=RCSAppContext.getInstance().getPublicAccountsManager().convert(publicEntity);
						onResult(molde);
					} else
					{
						m_receiver.unregReceiver();
						onResult(null);
					}
				}
			}
		};

		/**
		 * Registers before sending, as the other helpers do, and keeps the ids in the instance
		 * fields.
		 */
		public void request(long mId, long publicId)
		{
			m_receiver.regReceiver();
			this.publicId = publicId;
			this.selfUserId = mId;
			RCSAppContext.getInstance().getAidlManager()
					.sendCinMessage(PublicBroker.requestPublicCardInfo(mId, publicId));
		}

		protected abstract void onResult(ContactItemViewModel model);
	}

	/**
	 * Gets null when the reply code is not 1048579.
	 */
	public interface getCardResultTwo
	{
		void onResult(ContactItemViewModel model);
	}

	public interface getCardResult
	{
		void onResult(boolean success);
	}

	/**
	 * On reply code 1048579 the callback gets the manager's search list, sorted in place with the
	 * shared contact comparator.
	 */
	private static abstract class RequestLoadPublicSearchImpl
	{
		private SDKReceiver m_receiver = new SDKReceiver()
		{

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_PUBLIC_SEARCH_UI");
			}

			@Override
			public void onReceive(String action, int result, Bundle data)
			{
				if (action.equals("NOTIFY_PUBLIC_SEARCH_UI"))
				{
					if (result == 1048579)
					{
						m_receiver.unregReceiver();
						// The list is read from the manager after the reply, so it holds what the
						// reply handler stored, not data carried in the broadcast.
						List<ContactItemViewModel> list = RCSAppContext.getInstance().getPublicAccountsManager()
								.getSearchList();
						Collections.sort(list, CommonComparator.getContactModelComparator());
						onResult(list);
					} else
					{
						onResult(null);
					}
				}
			}
		};

		public void request(long mId, final long differentUserFlag, long firstId, long secondId, String name)
		{
			m_receiver.regReceiver();
			RCSAppContext
					.getInstance()
					.getAidlManager()
					.sendCinMessage(
							PublicBroker.requestPublicSearch(mId, differentUserFlag, firstId, secondId, name));
		}

		protected abstract void onResult(List<ContactItemViewModel> list);
	}

	/**
	 * Same action as RequestLoadPublicSearchImpl, but the request carries a search type, and the
	 * reply is read from getNewSearchList without sorting.
	 */
	private static abstract class RequestPublicSearch
	{
		/**
		 * Set once in the constructor and sent with every request made by this instance.
		 */
		private int searchType;
		private SDKReceiver m_receiver = new SDKReceiver()
		{

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_PUBLIC_SEARCH_UI");
			}

			@Override
			public void onReceive(String action, int result, Bundle data)
			{
				if (action.equals("NOTIFY_PUBLIC_SEARCH_UI"))
				{
					if (result == 1048579)
					{
						m_receiver.unregReceiver();
						// The manager's order is kept, unlike the sorted list in
						// RequestLoadPublicSearchImpl.
						List<PublicEntity> list = RCSAppContext.getInstance().getPublicAccountsManager()
								.getNewSearchList();
						onResult(list);
					} else
					{
						onResult(null);
					}
				}
			}
		};

		/**
		 * @param type
		 *            搜索类型
		 */
		public RequestPublicSearch(int type)
		{
			// Callers pass 4 from searchPublics and 18 from searchPublicAccurate.
			this.searchType = type;
		}

		/**
		 * differentUserFlag and the two ids are passed through unchanged, in the same order as in
		 * RequestLoadPublicSearchImpl.
		 */
		public void request(long mId, final long differentUserFlag, long firstId, long secondId, String name)
		{
			m_receiver.regReceiver();
			RCSAppContext
					.getInstance()
					.getAidlManager()
					.sendCinMessage(
							PublicBroker
									.requestPublicSearch(mId, differentUserFlag, firstId, secondId, name, searchType));
		}

		protected abstract void onResult(List<PublicEntity> list);
	}

	/**
	 * list is null when the reply code is not 1048579.
	 */
	public interface loadPublicSearchResult
	{
		void onSearch(List<ContactItemViewModel> list);
	}

	/**
	 * On reply code 1048579 it clears the show list, then reports the manager's recommended list.
	 */
	private static abstract class RequestLoadRecommendPublics
	{
		private long mId;
		private SDKReceiver m_receiver = new SDKReceiver()
		{

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_PUBLIC_GET_RECOMMEND_LIST_UI");
			}

			@Override
			public void onReceive(String action, int result, Bundle data)
			{
				if (action.equals("NOTIFY_PUBLIC_GET_RECOMMEND_LIST_UI"))
				{
					if (result == 1048579)
					{
						// The receiver is removed before the show list is cleared, so clearing it
						// cannot trigger this receiver again.
						m_receiver.unregReceiver();
						// The show list is cleared after a recommendation reply too, so the focus
						// list must be loaded again before it is shown.
						RCSAppContext.getInstance().getPublicAccountsManager().clearShowList();
						List<ContactItemViewModel> list = RCSAppContext.getInstance().getPublicAccountsManager()
								.getRecommondList();
						onResult(list);
					} else
					{
						onResult(null);
					}
				}
			}
		};

		public void request(long mId)
		{
			this.mId = mId;
			m_receiver.regReceiver();
			RCSAppContext.getInstance().getAidlManager()
					.sendCinMessage(PublicWorker.requestPublicRecommendList(this.mId));
		}

		protected abstract void onResult(List<ContactItemViewModel> list);
	}

	/**
	 * Used for both the focus list and the recommended list; list is null when the reply code is
	 * not 1048579.
	 */
	public interface loadPublicGetFocusResult
	{
		void onFocus(List<ContactItemViewModel> list);
	}

	/**
	 * On reply code 1048579 it clears the show list, reports the get-all list, and then broadcasts
	 * a session list refresh.
	 */
	private static abstract class RequestLoadPublics
	{
		private long mId;
		private SDKReceiver m_receiver = new SDKReceiver()
		{

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_PUBLIC_GET_ALL_UI");
			}

			@Override
			public void onReceive(String action, int result, Bundle data)
			{
				if (action.equals("NOTIFY_PUBLIC_GET_ALL_UI"))
				{
					if (result == 1048579)
					{
						m_receiver.unregReceiver();
						// The show list is cleared before the get-all list is read, the same order
						// the focus and recommendation helpers use.
						RCSAppContext.getInstance().getPublicAccountsManager().clearShowList();
						List<PublicEntity> list = RCSAppContext.getInstance().getPublicAccountsManager()
								.getGetAllList();
						onResult(list);
						Trace.T("yuan");
						// The broadcast comes after the callback, so the session list redraws
						// after the caller has its data.
						RCSAppContext
								.getInstance()
								.getBroadcast()
								.sendBroadcast("NOTIFY_SESSION_LIST_REFRESH", 1048581, null);
					} else
					{
						onResult(null);
					}
				}
			}
		};

		public void request(long mId, long firstId, long secondId, int type)
		{
			this.mId = mId;
			m_receiver.regReceiver();
			RCSAppContext
					.getInstance()
					.getAidlManager()
					.sendCinMessage(
							PublicWorker.requestPublicGetAll(this.mId, firstId, secondId, type));
		}

		protected abstract void onResult(List<PublicEntity> list);
	}

	/**
	 * Shared by loadPublicByType, searchPublics and searchPublicAccurate; list is null when the
	 * reply code is not 1048579.
	 */
	public interface LoadPublicsResult
	{
		void onResult(List<PublicEntity> list);
	}

	/**
	 * Server half of loadPublicGetFocus: on reply code 1048579 it clears the show list, reads it
	 * back through getShowList, sorts it, reports it and then broadcasts a session list refresh.
	 */
	private static abstract class RequestLoadPublicGetFocusImpl
	{
		private long mId;
		private SDKReceiver m_receiver = new SDKReceiver()
		{

			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_PUBLIC_GET_FOCUS_UI");
			}

			@Override
			public void onReceive(String action, int result, Bundle data)
			{
				if (action.equals("NOTIFY_PUBLIC_GET_FOCUS_UI"))
				{
					if (result == 1048579)
					{
						m_receiver.unregReceiver();
						// getShowList is read right after the clear, the same getter
						// loadPublicGetFocus and getLocalPublics use for the local list.
						RCSAppContext.getInstance().getPublicAccountsManager().clearShowList();
						List<ContactItemViewModel> list = RCSAppContext.getInstance().getPublicAccountsManager()
								.getShowList();
						// Sorted with the same comparator as the local list, so onLocalFocus and
						// onFocus give the same ordering.
						Collections.sort(list, CommonComparator.getContactModelComparator());
						onResult(list);
						Trace.T("yuan");
						RCSAppContext
								.getInstance()
								.getBroadcast()
								.sendBroadcast("NOTIFY_SESSION_LIST_REFRESH", 1048581, null);
					} else
					{
						onResult(null);
					}
				}
			}
		};

		public void request(long mId)
		{
			this.mId = mId;
			m_receiver.regReceiver();
			RCSAppContext.getInstance().getAidlManager()
					.sendCinMessage(PublicWorker.requestPublicGetFocus(this.mId));
		}

		protected abstract void onResult(List<ContactItemViewModel> list);
	}

	/**
	 * Extends loadPublicGetFocusResult so that loadPublicGetFocus can spot it with instanceof and
	 * call onLocalFocus with the cached list before it sends the server request.
	 */
	public static interface loadPublicGetFocusResultExt extends loadPublicGetFocusResult
	{
		void onLocalFocus(List<ContactItemViewModel> list);
	}

}
