/*
 * Receives notifications from the core process through the MainListener binder and rebroadcasts
 * them inside the app. Avatar results and the core-started event are handled directly on the
 * binder thread. Every other action is posted to workHandler, where handleAction updates app state
 * and decides whether to broadcast at once. Contact-detail notifications are queued in
 * mNotifications while their user ids and phones are merged into mUids and mPhones; one delayed
 * runnable then refreshes them all and flushes the queue. mRefreshContactsState records which
 * refresh is pending, so a pending full refresh absorbs detail and favorite requests.
 */
package com.obvalin.teatalkavsdk.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.config.SystemParamsConfig;
import com.obvalin.teatalk.database.dao.contact.SysContactDAO;
import com.obvalin.teatalk.manager.BaseContactManager;
import com.obvalin.teatalk.model.sync.TContact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CoreAidlReceiver extends MainListener.Stub {

	public static final String TAG = CoreAidlReceiver.class.getSimpleName();

	/**
	 * One notification whose broadcast is deferred until the next detail or full refresh has run.
	 */
	private static class RefreshDetailNotify {
		public RefreshDetailNotify(String action, int type, Bundle bundle) {
			this.action = action;
			this.type = type;
			this.bundle = bundle;
		}
		public String action;
		public int type;
		public Bundle bundle;
	}
	
	/**
	 * Which refresh runnable is currently scheduled; each runnable sets it back to IDLE when it
	 * starts.
	 */
	private enum ContactsRefreshState {
		IDLE,
		DELAY_UPDATE_ALL, // 延迟更新全部Contact. 批量更新时的等待状态
		DELAY_UPDATE_DETAIL,
		DELAY_UPDATE_FAVORITE,
	}
	
	/**
	 * Pending user ids and phone numbers for the next detail refresh. Because these are sets, the
	 * same id queued twice counts only once toward the limit of 30.
	 */
	private Set<Long> mUids = new HashSet<Long>();
	private Set<String> mPhones = new HashSet<String>();
	private ArrayList<RefreshDetailNotify> mNotifications = new ArrayList<CoreAidlReceiver.RefreshDetailNotify>();
	/**
	 * Time the last refresh started. A request arriving within _delay ms (full or favorite
	 * refresh) or _delay_detail ms (detail refresh) of it is postponed rather than posted at once.
	 */
	private long mLastUpdateTM = 0;
	private int _delay = 3000;
	private int _delay_detail = 1000;
	private ContactsRefreshState mRefreshContactsState = ContactsRefreshState.IDLE;
	
	/**
	 * Sends ArrayList copies of the pending ids and phones under user_id_list and phone_list to
	 * refreshRcsUser. It then broadcasts the notifications queued by refreshDetail and only
	 * afterwards clears the sets.
	 */
	private Runnable mUpdateSingle = new Runnable() {
		public void run() {
			BaseContactManager mgr = RCSAppContext.getInstance().getContactManager();
			
			mRefreshContactsState = ContactsRefreshState.IDLE;
			Trace.F("mUpdateSingle");
			Trace.T(mUids.toString());
			mLastUpdateTM = System.currentTimeMillis();
			ArrayList<Long> uids = new ArrayList<Long>();
			ArrayList<String> phones = new ArrayList<String>();
			uids.addAll(mUids);
			phones.addAll(mPhones);
			Bundle data = new Bundle();
			data.putSerializable("user_id_list", uids);
			data.putSerializable("phone_list", phones);
			mgr.refreshRcsUser(data);
			flushNotifications();
			mUids.clear();
			mPhones.clear();
		}
	};

	
	/**
	 * Reloads all contacts and broadcasts NOTIFY_SYS_CONTACT_CHANGE with type 1048579 and no
	 * bundle. It then flushes the queued detail notifications, since the full reload covers them,
	 * and drops the pending ids and phones.
	 */
	private Runnable mUpdateAll = new Runnable() {
		public void run() {
			mRefreshContactsState = ContactsRefreshState.IDLE;
			Trace.F("mUpdateAll");
			mLastUpdateTM = System.currentTimeMillis();
			RCSAppContext.getInstance().getContactManager().refreshContacts();
			RCSAppContext.getInstance().getBroadcast()
			.sendBroadcast("NOTIFY_SYS_CONTACT_CHANGE", 1048579);
			flushNotifications();
			mUids.clear();
			mPhones.clear();
		}
	};
	
	/**
	 * Only rebuilds the favorite list; it neither flushes notifications nor touches the pending
	 * sets.
	 */
	private Runnable mUpdateFavorite = new Runnable() {
		public void run() {
			mRefreshContactsState = ContactsRefreshState.IDLE;
			Trace.F("mUpdateFavorite");
			mLastUpdateTM = System.currentTimeMillis();
			RCSAppContext.getInstance().getContactManager().initFavorList();
		}
	};

	@Override
	public void coreToMain(final String action, final int type,
			final Bundle bundle) {
		
		// These two actions run on the binder thread and are never rebroadcast. getAvatarResult
		// removes the id's callbacks, so a later result for the same user_id reaches no one.
		if (action.equals("NOTFIY_AIDL_TRANSACTION")) {
			long userID = bundle.getLong("user_id");
			String path = bundle.getString("path");
			RCSAppContext.getInstance().getAidlManager().transManager().getAvatarResult(userID, path);
			return;
		}
		else if (action.equals("NOTFIY_CORE_SERVICE_INITED")) {
			RCSAppContext.getInstance().getAidlManager().onCoreServiceInited();
			return;
		}

		// All other actions go through workHandler, which keeps handleAction, the refresh
		// runnables and the shared queue and state fields on one thread.
		RCSAppContext.getInstance().workHandler.post(new Runnable() {

			@Override
			public void run() {
				// A false result means refreshDetail or refreshAll took over the notification, so
				// it is broadcast later by flushNotifications or replaced by mUpdateAll's own
				// broadcast.
				if(!handleAction(action, type, bundle))
					return;
				
				// only set the class loader when there is a bundle
				if(null != bundle) {
					// Gives the Bundle this class's class loader before it is broadcast, so it can
					// be unparcelled with the app's classes.
					bundle.setClassLoader(this.getClass().getClassLoader());
				}
				RCSAppContext.getInstance().getBroadcast()
				.sendBroadcast(action, type, bundle);
			}
			
		});
	}

	// returns true when the notification should be broadcast right away,
	// false when it is queued and broadcast after the delayed refresh
	private boolean handleAction(String action, int type, Bundle bundle){
		if(action.equals("NOTIFY_UPDATE_SELF_CARD")){
			if(type == 1048579){
				RCSAppContext.getInstance().refreshActiveUser();
			}
		} else if(action.equals("NOTIFY_CHANGE_SELF_ONLINE_STATUS")){
			if (type == 1048579) {
				final byte status = bundle.getByte("status");
				RCSAppContext.getInstance().getSelfContact().getRcsUser().setOnLineStatus(status);
			}
		} else if(action.equals("NOTIFY_GET_CARD")){
			// Any other type is broadcast as is, with no refresh.
			if(type != 1048579)
				return true;
			final long userId = bundle.getLong("user_id");
			if(userId <= 0)
				return true;
			
			// When the card is the user's own, the active user is refreshed as well, before the
			// detail refresh.
			if(null != RCSAppContext.getInstance().getSelfContact() && 
					userId == RCSAppContext.getInstance().getSelfContact().getUserId()){
				RCSAppContext.getInstance().refreshActiveUser();
			}
			
			// Without a contact manager there is nothing to refresh, so the notification is
			// broadcast immediately.
			if (RCSAppContext.getInstance().getContactManager() != null)
			{
				refreshDetail(action, type, bundle);
				return false;
			} else
				return true;
		} else if(action.equals("NOTIFY_SDK_FAVORITE_CHANGED")){
			// 该消息没有相关的参数，直接刷新即可
			if(RCSAppContext.getInstance().getContactManager() != null){
				// The favorite refresh is only scheduled; the notification itself is still
				// broadcast right away.
				refreshContactManagerForFavoriteList();
			}
			return true;
		}else if("NOTIFY_HANDLE_BLACK_LIST".equals(action)){//加入黑名单，移出黑名单
			if(type != 1048579)
				return true;
			
			refreshDetail(action, type, bundle);
			return false;
		}else if ("NOTIFY_UPDATE_SELF_AVATAR".equals(action)) {
			if (type == 1048579) {
				RCSAppContext.getInstance().refreshActiveUser();
			}
			return true;
		} else if("NOTIFY_NEW_USER_ACTIVATE".equals(action)){
			if(type != 1048579)
				return true;
			refreshDetail(action, type, bundle);
			return false;
		} else if("NOTIFY_GET_USER_AVATAR_THUMB".equals(action)){
			if(type != 1048579)
				return true;
			final long userId = bundle.getLong("user_id");
			if(userId <= 0)
				return true;
			
			if(null != RCSAppContext.getInstance().getSelfContact() && 
					userId == RCSAppContext.getInstance().getSelfContact().getUserId()){
				RCSAppContext.getInstance().refreshActiveUser();
			}
			
			refreshDetail(action, type, bundle);
			return false;
		}else if("NOTIFY_USER_ID_REFRESH".equals(action)) {
			
		refreshDetail(action, type, bundle);
		return false;
			
		}else if(action.equals("NOTIFY_SYS_CONTACT_CHANGE")) {
			
			// Clears SysContactDAO before the full refresh. The incoming notification is neither
			// queued nor broadcast, because mUpdateAll sends its own NOTIFY_SYS_CONTACT_CHANGE.
			SysContactDAO.clear();
			refreshAll();
			return false;
			
		} else if ("NOTIFY_ADD_USER_TO_DB".equals(action)) {
			if(bundle == null){
				return true;
			}
			else if(bundle != null && bundle.getLong("user_id") <=0 ){
				return true;
			} else {
				refreshDetail(action, type, bundle);
				return false;
			}
		} else if ("NOTIFY_GET_MANY_CARD".equals(action)) {
			if (bundle == null || type != 1048579)
			{
				return true;
			}
			refreshDetail(action, type, bundle);
			return false;
		}
		else if("NOTIFY_UPDATA_LABEL".equals(action))
		{
		     if(bundle == null ||  type != 1048579)
		     {
		       return true;
		     }
		       refreshDetail(action, type, bundle);
		       return false;

		}

		else if("NOTIFY_CONTACT_FAVOR_CHANGE".equals(action)){
			// With type 1048579 and a bundle, the favorite flag is true when int "type" equals 1.
			// All other cases fall through to the final return true, so either way the
			// notification is broadcast at once.
			if(type == 1048579){
				if(null != bundle){
					String id = bundle.getString("KEY");
					String phone = bundle.getString("phone_number");
					boolean isFavor = 1 == bundle.getInt("type"); 
					//修改缓存
					RCSAppContext.getInstance().getContactManager().refreshFavorState(isFavor, id, phone);
					//刷新界面
					return true;
				}
			}
			
		} else if ("NOTIFY_SINGLE_GET_USER_ID".equals(action)) {
			if (type != 1048579
					|| bundle.getLong("user_id", 0) <= 0)
				return true;

			refreshDetail(action, type, bundle);
			return false;
		} else if("NOTIFY_LOG_OUT".equals(action)){
			//被踢出：清除账号相关内容，不退出程序
			if(type == 1048581) {
				Trace.T("被踢出");
				
				RCSAppContext.getInstance().mAccount = null;
				RCSAppContext.getInstance().setSelfContact(null);
				RCSAppContext.getInstance().loadDataFlag = true;

				if(null != RCSAppContext.getInstance().getMessageManager())
				{
					RCSAppContext.getInstance().getMessageManager().clear();
				}
				if(null != RCSAppContext.getInstance().getSessionManager())
				{
					RCSAppContext.getInstance().getSessionManager().clear();
				}

				if(null != RCSAppContext.getInstance().getSettingManager())
				{
					if(null != RCSAppContext.getInstance().getSettingManager().getUserSetting())
					{
						RCSAppContext.getInstance().getSettingManager().getUserSetting().setBlockListVersion(0);
					}
					if(null != RCSAppContext.getInstance().getSettingManager().getCommonSetting())
					{
						RCSAppContext.getInstance().getSettingManager().getCommonSetting().setLogOffErrorMsg("");
						RCSAppContext.getInstance().getSettingManager().getCommonSetting().setIsShowLogOffErrorMsg(false);
						RCSAppContext.getInstance().getSettingManager().getCommonSetting().setIsShowForceUpgradeErrorMsg(false);
						RCSAppContext.getInstance().getSettingManager().getCommonSetting().setForceUpgradeDownloadUrl("");
						RCSAppContext.getInstance().getSettingManager().getCommonSetting().setForceUpgradeErrorMsg("");
					}
				}
				return true;
			}
		} else if("NOTIFY_UPDATA_ONLINE_STSTUS".equals(action)){
			// For type 1048580 or a missing bundle, the notification is broadcast with no update.
			// Otherwise the cached contact's status is changed in place if the contact is known,
			// and the notification is still broadcast at once.
			if(type == 1048580 || null == bundle){
				return true;
			}
			
			long userID = bundle.getLong("user_id");
			byte status = bundle.getByte("status");
			TContact contact = null;
			if(null != RCSAppContext.getInstance().getContactManager()){
				contact = RCSAppContext.getInstance().getContactManager().getContactByUserId(userID);
			}
			if(contact != null){
				contact.setOnLineStatus(status);
			}
		} else if("NOTIFY_UPDATE_FRIEND_REMARKNAME".equals(action)){
			// Unlike the other refreshDetail callers, this branch falls through to return true, so
			// the notification is both queued for a refresh and broadcast immediately.
			if(type == 1048580 || null == bundle){
				return true;
			}
			
			long userID = bundle.getLong("user_id");
			String remarkName = bundle.getString("card_name");
			refreshDetail(action, type, bundle);
		}

		return true;
	}
	
	private void onContactSaved(List<String> saved_idkeys) {
		if (saved_idkeys == null || saved_idkeys.size() == 0)
			return;
		
		for (String idkey : saved_idkeys) {
			
		}	
	}
	
	private void refreshContactManagerForFavoriteList() {
		
		// A favorite request is dropped while a full or detail refresh is pending.
		if (mRefreshContactsState == ContactsRefreshState.DELAY_UPDATE_ALL || 
				mRefreshContactsState == ContactsRefreshState.DELAY_UPDATE_DETAIL) {
			Trace.F("DELAY_UPDATE_ALL DELAY_UPDATE_DETAIL");
			return;
		}
		
		// Removing the earlier posting first means a burst of favorite changes produces only one
		// run.
		RCSAppContext.getInstance().workHandler.removeCallbacks(mUpdateFavorite);
		mRefreshContactsState = ContactsRefreshState.DELAY_UPDATE_FAVORITE;
		
		Trace.F(mLastUpdateTM);
		// Example: if the last refresh was 1200 ms ago, 1200 < 3000, so the run is posted 3000 ms
		// from now, the full delay rather than the remaining 1800 ms.
		if(System.currentTimeMillis() - mLastUpdateTM >= _delay) {
			RCSAppContext.getInstance().workHandler.post(mUpdateFavorite);
		} else {
			RCSAppContext.getInstance().workHandler.postDelayed(mUpdateFavorite, _delay);
		}
	}
	
	private void refreshDetail(String action, int type, Bundle bundle) {
		Trace.T(bundle.toString());
		// The notification is queued even while a full refresh is pending; mUpdateAll flushes it.
		mNotifications.add(new RefreshDetailNotify(action, type, bundle));
		
		// During a pending full refresh no ids are collected, because mUpdateAll reloads every
		// contact anyway.
		if(mRefreshContactsState == ContactsRefreshState.DELAY_UPDATE_ALL) {
			Trace.F("DELAY_UPDATE_ALL--");
			return;
		}
		
		// Cancels the pending detail and favorite runs so that this request reschedules a single
		// combined detail run.
		RCSAppContext.getInstance().workHandler.removeCallbacks(mUpdateSingle);
		RCSAppContext.getInstance().workHandler.removeCallbacks(mUpdateFavorite);
		
		ArrayList<Long> uidList = (ArrayList<Long>) bundle.getSerializable("user_id_list");       // uid
		ArrayList<String>   phoneList = (ArrayList<String>) bundle.getSerializable("phone_list"); // phoneNumber
		// getLong returns 0 when user_id is absent, and autoboxing never yields null here, so the
		// > 0 check is what filters a missing id.
		Long    uid = bundle.getLong("user_id");
		String phoneNumber = bundle.getString("phone_number");
		
		if(null != uidList)
			mUids.addAll(uidList);
		
		if(null != phoneList)
			mPhones.addAll(phoneList);
		
        if(null != uid && uid > 0){
        	mUids.add(uid);
        }
        
        if(null != phoneNumber && phoneNumber.length() > 0){
        	mPhones.add(phoneNumber);
        }
		
		// Example: 25 pending ids plus 6 phones make 31 > 30, so the batch switches to refreshAll,
		// which clears the sets. The queued notifications stay and are flushed by mUpdateAll.
		if(mUids.size() + mPhones.size() > 30) {
			Trace.F("太多更新，改为全部刷新 " + Long.toString(mUids.size() + mPhones.size()));
			refreshAll();
			return;
		}
		Trace.T(mUids.toString());
		mRefreshContactsState = ContactsRefreshState.DELAY_UPDATE_DETAIL;
		// Same rule as for favorites, with _delay_detail: a request 400 ms after the last refresh
		// waits the full 1000 ms.
		if(System.currentTimeMillis() - mLastUpdateTM >= _delay_detail) {
			RCSAppContext.getInstance().workHandler.post(mUpdateSingle);
		}
		else {
			RCSAppContext.getInstance().workHandler.postDelayed(mUpdateSingle, _delay_detail);
		}
	}
	
	private void refreshAll() {
		// Cancels every pending runnable so that only mUpdateAll runs. The sets are cleared
		// because a full reload covers them, while mNotifications is kept for flushing.
		RCSAppContext.getInstance().workHandler.removeCallbacks(mUpdateSingle);
		RCSAppContext.getInstance().workHandler.removeCallbacks(mUpdateAll);
		RCSAppContext.getInstance().workHandler.removeCallbacks(mUpdateFavorite);
		mUids.clear();
		mPhones.clear();
		Trace.F(mLastUpdateTM);
		mRefreshContactsState = ContactsRefreshState.DELAY_UPDATE_ALL;
		if(System.currentTimeMillis() - mLastUpdateTM >= _delay) {
			RCSAppContext.getInstance().workHandler.post(mUpdateAll);
		}
		else {
			RCSAppContext.getInstance().workHandler.postDelayed(mUpdateAll, _delay);
		}
	}
	
	private void flushNotifications() {
		// Broadcasts in arrival order and removes each entry only after it has been sent.
		while(!mNotifications.isEmpty()) {
			RefreshDetailNotify n = mNotifications.get(0);
			Trace.F(n.action);
			RCSAppContext.getInstance().getBroadcast()
			.sendBroadcast(n.action, n.type, n.bundle);
			mNotifications.remove(0);
		}
	}
	
	@Override
	public String getNavAddr() throws RemoteException {
		// Selects the navigation address by the configured environment index.
		return SystemParamsConfig.NAV_ADDRESS_ARRAY[SystemParamsConfig.env_key];
	}

	@Override
	public CharSequence getSmileyCharSequence(CharSequence source, float textSize, boolean includeUrl) throws RemoteException {
		Trace.T();
		// Scales textSize by 1.7 and truncates it to an int; for example, 20f becomes 34.
		return RCSAppContext.getInstance().getSmileyManager().getSmileyCharSequence(source, (int)(textSize * 1.7), includeUrl);
	}

}
