/*
 * Front end for favorites: adding a chat message, public-account message or topic item goes to the
 * message manager's collect calls, and the outcome is reported through onAddToFavorite. Listing
 * and deleting work on the local favorites table through FavoriteMsgDAO, keyed by the logged-in
 * user id. Server paging combines both. A page is first read locally on a worker thread. If the
 * sync flag is set, a download is requested and GetServerFavorListImpl waits for a matching
 * broadcast before it reads the page again. Page results come back through the app handler, not on
 * the worker thread. initialize must run before inst returns an instance.
 */
package com.obvalin.teatalkavsdk;

import android.content.IntentFilter;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.FavoriteMsgBroker;
import com.dalnetix.cinclient.entity.MessageBase;
import com.android.api.utils.lang.FileUtils;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.FavoriteMsgDAO;
import com.obvalin.teatalk.model.FavoriteMsgInfo;
import com.obvalin.teatalk.model.chat.ImageInfo;
import com.obvalin.teatalk.model.chat.MessageForward;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.social.SocialTopicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 * 
 */
public class FavoriteMsgs {

	/**
	 * Single instance; it is null until initialize runs, and inst returns it as it is.
	 */
	private static FavoriteMsgs favoriteMsgs;

	public static final int ERR_SPACE = 1;
	public static final int ERR_RETRY = 3;
	public static final int ERR_OPERATE_FAILED = 4;

	/**
	 * Creates the singleton. The return values of the manager and common-setting lookups are
	 * discarded.
	 */
	protected static void initialize() {
		favoriteMsgs = new FavoriteMsgs();
		RCSAppContext rcsAppContext = RCSAppContext.getInstance();
		rcsAppContext.getPublicAccountsManager();
		rcsAppContext.getSettingManager().getCommonSetting();
	}

	private FavoriteMsgs() {
	}

	/**
	 * Returns null if initialize has not been called yet.
	 */
	public static FavoriteMsgs inst() {
		return favoriteMsgs;
	}

	/**
	 * 内部消息
	 * 
	 * @param session
	 * @param message
	 * @param result
	 */
	public void addToFavorite(RCSSession session, MessageBase message,
			onAddToFavorite result) {
		// A missing message id is rejected the same way as a null argument. Reason 0 here cannot
		// be told apart from a success status of 0; only the false flag marks the rejection.
		if (session == null || message == null || message.getMessageId() == null) {
			Trace.T("\u53c2\u6570\u9519\u8bef");
			if (result != null) {
				result.onResult(false, 0);
			}
			return;
		}
		// Without a message manager nothing is collected, and the caller gets failure with reason
		// 0.
		if (RCSAppContext.getInstance().getMessageManager() == null) {
			if (result != null) {
				result.onResult(false, 0);
			}
			return;
		}
		// The session type, the session id and the message id together identify what to collect.
		// The raw status goes back as the reason.
		int stat = RCSAppContext.getInstance().getMessageManager().collect(session.getSessionType(), null,
				session.getSessionId(), message.getMessageId());
		Trace.T(stat);
		if (result != null) {
			// 状态 2 或 0 视为收藏成功
			result.onResult(stat == 2
					|| stat == 0 , stat);
		}
	}

	/**
	 * Only the topic is checked; messageForward is passed to collectTopicMessageForward as given.
	 */
	public void addToFavoriteForward(SocialTopicInfo topic,
			MessageForward messageForward, onAddToFavorite result) {
		if (topic == null) {
			Trace.T("\u53c2\u6570\u9519\u8bef");
			if (result != null) {
				result.onResult(false, 0);
			}
			return;
		}
		int stat = RCSAppContext.getInstance().getMessageManager()
				.collectTopicMessageForward(topic, messageForward);
		Trace.T(stat);
		if (result != null) {
			result.onResult(stat == 2
					|| stat == 0 , stat);
		}
	}

	/**
	 * Uses the same status rule as the other add methods: status 0 or 2 reports success, so status
	 * 4 gives onResult(false, 4).
	 */
	public void addToFavoriteContent(SocialTopicInfo topic, String content,
			onAddToFavorite result) {
		if (topic == null) {
			Trace.T("\u53c2\u6570\u9519\u8bef");
			if (result != null) {
				result.onResult(false, 0);
			}
			return;
		}
		int stat = RCSAppContext.getInstance().getMessageManager()
				.collectTopicContent(topic, content);
		Trace.T(stat);
		if (result != null) {
			result.onResult(stat == 2
					|| stat == 0 , stat);
		}
	}

	/**
	 * 收藏多图片
	 * 
	 * @param topic
	 * @param infos
	 * @param result
	 */
	public void addToFavoriteImage(SocialTopicInfo topic,
			List<ImageInfo> infos, onAddToFavorite result) {
		// The image list goes to collectTopicImages as given; this method does not check whether
		// it is empty or null.
		if (topic == null) {
			Trace.T("\u53c2\u6570\u9519\u8bef");
			if (result != null) {
				result.onResult(false, 0);
			}
			return;
		}
		int stat = RCSAppContext.getInstance().getMessageManager()
				.collectTopicImages(topic, infos);
		Trace.T(stat);
		if (result != null) {
			result.onResult(stat == 2
					|| stat == 0 , stat);
		}
	}

	/**
	 * 收藏视频
	 * 
	 * @param topic
	 * @param info
	 * @param result
	 */
	public void addToFavoriteVideo(SocialTopicInfo topic, ImageInfo info,
			onAddToFavorite result) {
		// Video favorites reuse ImageInfo for the media description; only the topic is validated.
		if (topic == null) {
			Trace.T("\u53c2\u6570\u9519\u8bef");
			if (result != null) {
				result.onResult(false, 0);
			}
			return;
		}
		int stat = RCSAppContext.getInstance().getMessageManager()
				.collectTopicVideo(topic, info);
		Trace.T(stat);
		if (result != null) {
			result.onResult(stat == 2
					|| stat == 0 , stat);
		}
	}

	/**
	 * 收藏音频
	 * 
	 * @param topic
	 * @param info
	 * @param result
	 */
	public void addToFavoriteAudio(SocialTopicInfo topic, ImageInfo info,
			onAddToFavorite result) {
		// Audio takes the same path as video and differs only in calling collectTopicAudio.
		if (topic == null) {
			Trace.T("\u53c2\u6570\u9519\u8bef");
			if (result != null) {
				result.onResult(false, 0);
			}
			return;
		}
		int stat = RCSAppContext.getInstance().getMessageManager()
				.collectTopicAudio(topic, info);
		Trace.T(stat);
		if (result != null) {
			result.onResult(stat == 2
					|| stat == 0 , stat);
		}
	}

	/**
	 * 公众帐号消息
	 * 
	 * @param msgForward
	 * @param result
	 */
	public void collectPublic(MessageForward msgForward, onAddToFavorite result) {
		// Public-account messages have no session, so collectTwo receives the fixed value 6 and a
		// null second argument together with the forward.
		if (msgForward == null || msgForward.getMessageId() == null) {
			Trace.T("\u53c2\u6570\u9519\u8bef");
			if (result != null) {
				result.onResult(false, 0);
			}
			return;
		}
		int stat = RCSAppContext.getInstance().getMessageManager().collectTwo(6, null,
				msgForward);
		Trace.T(stat);
		if (result != null) {
			result.onResult(stat == 2
					|| stat == 0 , stat);
		}
	}

	/**
	 * reason carries the manager's raw status, or 0 when the request was rejected before it
	 * reached the manager.
	 */
	public static interface onAddToFavorite {
		void onResult(boolean suc, int reason);
	}

	/**
	 * 本地收藏
	 * 
	 * @param result
	 */
	public void getFavoriteList(onGetFavoriteList result) {
		// With no callback the local query is skipped entirely. Otherwise the list is read
		// synchronously on the caller's thread and handed to onOK.
		if (result == null) {
			return;
		}
		Trace.T();
		List<FavoriteMsgInfo> list = getLocalFavorList();
		result.onOK(list);
	}

	/**
	 * 获取
	 */
	public static interface onGetFavoriteList {
		void onOK(List<FavoriteMsgInfo> list);

		void onFailed(int p);
	}

	/**
	 * 减收藏
	 * 
	 * @param info
	 * @param result
	 */
	public void removeFavorite(FavoriteMsgInfo info, onRemoveFavorite result) {
		// Removes the favorite locally only. The callback reports true once the delete and
		// broadcast have run; the DAO result is not checked.
		if (info == null) {
			if (result != null) {
				Trace.T("param err");
				result.onResult(false);
			}
			return;
		}
		Trace.T(info.key);
		removeFavoriteFromLocal(info);
		if (result != null) {
			result.onResult(true);
		}
	}

	public static interface onRemoveFavorite {
		void onResult(boolean suc);
	}

	/**
	 * 下载文件
	 * 
	 * @param filePath
	 * @param mediaType
	 * @param receipt
	 */
	public void downloadFavorMessageFile(String filePath, int mediaType,
			int receipt) {
		// Passes the arguments straight to the AIDL manager and returns nothing.
		RCSAppContext.getInstance().getAidlManager().downloadFavoriteMsgFile(filePath, mediaType, receipt);
	}

	/**
	 * @param favorites
	 */
	public void getMessage(List<Long> favorites) {
		// Builds a request for the given favorite ids with FavoriteMsgBroker and sends it; no
		// reply is handled here.
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(FavoriteMsgBroker.getMessage(favorites));
	}

	
	/** 获取收藏剩余空间 */
	public void getRemainSpace() {
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(FavoriteMsgBroker.getRemainSpace());
	}

	public String getFavoriteRemain() {
		long bytes = RCSAppContext.getInstance().getSettingManager().getUserSetting().getFavoriteRemain();
		// A negative stored value gives an empty string; zero and above are formatted by
		// FileUtils.getFileSize.
		if (bytes >= 0) {
			return FileUtils.getFileSize(bytes);
		}
		return "";
	}

	/**
	 * 获取指定收藏类型列表
	 * 
	 * @param mainType
	 * @return
	 */
	public List<FavoriteMsgInfo> getInfos(int mainType) {
		// Leaves filtering by mainType to the favorites manager.
		return RCSAppContext.getInstance().getFavoriteMsgMgr()
				.getInfos(mainType);
	}
	
	
	/**
	 * Returns an empty list when no account is logged in, like the paged overload below.
	 */
	public List<FavoriteMsgInfo> getLocalFavorList() {
		if (RCSAppContext.getInstance().mAccount == null) {
			return new ArrayList<FavoriteMsgInfo>();
		}
		return FavoriteMsgDAO.getList(null,
				RCSAppContext.getInstance().mAccount.userId);
	}

	public List<FavoriteMsgInfo> getLocalFavorList(
			List<FavoriteMsgInfo> params, int size) {
		if (RCSAppContext.getInstance().mAccount == null) {
			return new ArrayList<FavoriteMsgInfo>();
		} else {
			// The rows already held set the offset, so the next page continues where params ends.
			// With 20 held and size 10, rows 20 to 29 are fetched, and the returned list holds the
			// 20 items from params first, then the 10 new ones.
			int offset = (params == null) ? 0 : params.size();
			List<FavoriteMsgInfo> list = FavoriteMsgDAO
					.getListPaged(null, RCSAppContext.getInstance().mAccount.userId, offset, size);
			if (params != null) {
				list.addAll(0, params);
			}
			return list;
		}
	}

	/** 刷新服务器收藏列表 */
	public void refreshServerFavorList() {
		Trace.T();
		RCSAppContext.getInstance().getAidlManager()
				.refreshServerFavorList();
	}

	/** 从服务器分页获取收藏列表 */
	public void getServerFavorList(List<FavoriteMsgInfo> all, int pageSize,
			FavoriteMsgs.onNextPageFovorList result) {
		// Fails at once, on the caller's thread, when no account is logged in; result must be
		// non-null here.
		if (RCSAppContext.getInstance().mAccount == null) {
			Trace.T("error init");
			result.onFailed();
			return;
		}
		// Works on a copy so the caller's list is not extended. Pages are appended to result_all,
		// and the whole accumulated list is passed on.
		final List<FavoriteMsgInfo> result_all = new ArrayList<FavoriteMsgInfo>();
		result_all.addAll(all);
		getLocalFavorListByPage(all, pageSize,
				new getLocalFavorListByPageResult() {
					public void onResult(List<FavoriteMsgInfo> list,
							boolean error) {
						// The flag tested as error is the value of getFavoriteSync. When it is
						// set, the local page is ignored and a server download starts after the
						// last item in result_all.
						if (error) {
							Trace.T("getLocalFavorListByPage null");
							GetServerFavorListImpl p = new GetServerFavorListImpl(
									result);
							p.request(result_all, pageSize);
						} else if (list.isEmpty()) {
							Trace.T("getLocalFavorListByPage empty");
							result.onFinished();
						} else {
							Trace.T("getLocalFavorListByPage " + list.size());
							result_all.addAll(list);
							result.onNextPageList(result_all);
						}
					}
				});
	}

	/** 分页接口 */
	public static interface onNextPageFovorList {
		void onNextPageList(List<FavoriteMsgInfo> all);

		void onFailed();

		void onFinished();
	}

	private interface getLocalFavorListByPageResult {
		void onResult(List<FavoriteMsgInfo> list, boolean error);
	}

	private void getLocalFavorListByPage(final List<FavoriteMsgInfo> params,
			int size, final getLocalFavorListByPageResult result) {
		Trace.T(params.size());
		final int pageSize = size;
		final int start = (params == null) ? 0 : params.size();
		// The DAO query and the sync-flag read run off the caller's thread. Both results are
		// posted to mHandler, so the callback runs on the handler's thread.
		new Thread() {
			public void run() {
				// Reads the page that starts at the number of rows already held, using the user id
				// read inside the thread.
				final List<FavoriteMsgInfo> ret = FavoriteMsgDAO
						.getListPagedServer(null,
								RCSAppContext.getInstance().mAccount.userId,
								start, pageSize);
				final boolean sync = RCSAppContext.getInstance().getAidlManager()
						.getFavoriteSync();
				Trace.T("getLocalFavorListByPage "
						+ ((ret == null) ? "null" : Long.toString(ret.size())));
				RCSAppContext.getInstance().mHandler.post(new Runnable() {
					public void run() {
						result.onResult(ret, sync);
					}
				});
			}
		}.start();
	}

	/** 获取服务器收藏清单 */
	class GetServerFavorListImpl {
		public GetServerFavorListImpl(FavoriteMsgs.onNextPageFovorList result) {
			mResult = result;
		}

		private FavoriteMsgs.onNextPageFovorList mResult;
		private int mPageSize;
		/**
		 * Key of the last held item. It is sent with the download and compared with each
		 * broadcast's token, so unrelated replies are dropped.
		 */
		private long mKey;
		private List<FavoriteMsgInfo> mAll;

		private SDKReceiver mRecv = new SDKReceiver() {
			@Override
			public void onAddAction(IntentFilter filter) {
				filter.addAction("NOTIFY_FAVORITE_MSG_DETAIL_UPDATE");
			}

			@Override
			public void onReceive(String action, int status, Bundle params) {
				// Only the reply whose token equals mKey counts. The receiver unregisters first,
				// so later broadcasts are ignored, and only status 1048579 counts as success.
				Long token = params.getLong("token");
				if (token != null && token == mKey) {
					mRecv.unregReceiver();
					GetServerFavorListImpl.this.onResult(status == 1048579);
				} else {
					Trace.T("drop " + token);
				}
			}
		};

		public void request(List<FavoriteMsgInfo> params, int size) {
			Trace.T(params.size());
			// The download starts after the last held item: its key, or 0 when nothing is held
			// yet. For example, held keys ending in 57 send 57.
			long key = (params.isEmpty()) ? 0 : params.get(params.size() - 1).key;
			mKey = key;
			mAll = params;
			mPageSize = size;
			// The receiver is registered before the request is sent, so a reply that arrives right
			// away is still caught.
			mRecv.regReceiver();
			RCSAppContext.getInstance()
			.getAidlManager().downloadFavoriteMsg(key, size);
		}

		/**
		 * After a successful download, the page is read again from the local table at the same
		 * offset as before.
		 */
		private void onResult(boolean suc) {
			Trace.T(Boolean.toString(suc));
			if (suc == false) {
				mResult.onFailed();
				return;
			}
			getLocalFavorListByPage(mAll, mPageSize,
					new getLocalFavorListByPageResult() {
						public void onResult(List<FavoriteMsgInfo> list,
								boolean error) {
							// Here a set sync flag counts as failure rather than starting another
							// download, so one call makes at most one server round trip.
							if (error) {
								Trace.T("getLocalFavorListByPage2 error");
								mResult.onFailed();
							} else if (list.isEmpty()) {
								Trace.T("getLocalFavorListByPage2 empty");
								mResult.onFinished();
							} else {
								Trace.T("getLocalFavorListByPage2 "
										+ list.size());
								// mAll is the list built in getServerFavorList, so the new rows
								// extend it in place.
								mAll.addAll(list);
								mResult.onNextPageList(mAll);
							}
						}
					});
		}
	}

	public FavoriteMsgInfo findFavorMsg(String messageId) {
		// Returns null when there is no message id or no logged-in account; otherwise looks the
		// entry up by message id and user id.
		if (messageId == null
				|| RCSAppContext.getInstance().mAccount == null) {
			Trace.T(messageId + " null");
			return null;
		}
		FavoriteMsgInfo info = FavoriteMsgDAO.get(null,
				messageId, RCSAppContext.getInstance().mAccount.userId);
		Trace.T(messageId + ((info == null) ? " r null" : info.message.getContent()));
		return info;
	}

	public void removeFavoriteFromLocal(FavoriteMsgInfo info) {
		// The row is deleted by message id alone. Listeners then get NOTIFY_FAVORITE_MSG_DELETE
		// with status 1048581, and the bundle holds both the key and the message_id.
		FavoriteMsgDAO.delete(null, info.messageId);
		Bundle bundle = new Bundle();
		bundle.putLong("KEY", info.key);
		bundle.putString("message_id", info.messageId);
		RCSAppContext.getInstance().getBroadcast().sendBroadcast(
				"NOTIFY_FAVORITE_MSG_DELETE",
				1048581, bundle);
	}

	/** 从服务器上删除 */
	public void removeServerFavor(FavoriteMsgInfo info) {
		Trace.T(info.messageId + " " + info.key);
		// The row is kept and marked with status 3 rather than deleted; syncFavoriteMsg is then
		// called on the AIDL manager.
		FavoriteMsgDAO.updateStatus(null,
				info.messageId, 3);
		RCSAppContext.getInstance().getAidlManager()
				.syncFavoriteMsg();
	}
}
