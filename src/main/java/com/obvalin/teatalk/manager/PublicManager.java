/*
 * Caches four lists of public accounts: the ones the user follows, the full listing, search
 * results and recommendations. It keeps them current by listening for NOTIFY_PUBLIC_ broadcast
 * actions. For each action, onReceive updates the matching cache, either from the incoming bundle
 * or by querying the AIDL manager again with the stored ContentResolver. For the result codes it
 * handles, it then re-broadcasts the same code on a matching "_UI" action so that screens can
 * react. The Find methods scan these caches by public ID, and the show, search and recommend
 * getters turn a cache into ContactItemViewModel rows through convert. The constructor loads the
 * followed list and registers the receiver, so lookups work before any broadcast arrives.
 */
package com.obvalin.teatalk.manager;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dalnetix.cinclient.entity.PublicEntity;
import com.android.api.broadcast.DataBroadcast;
import com.android.api.utils.FinLog;
import com.android.api.utils.pinyin.ChineseToPinyinResource;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.core.worker.PublicWorker;
import com.obvalin.teatalk.database.dao.PublicDAO;
import com.obvalin.teatalk.model.ContactItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class PublicManager extends TBaseManager implements DataBroadcast.DataBroadcasterListener{
	public static final String TAG = PublicManager.class.getSimpleName();
	
	private ContentResolver mCr;
	
	/**
	 * The two bounds are inclusive in getPublicAccountById: 650000000000 goes to the database,
	 * while 599999999999 or 700000000001 returns null without a query.
	 */
	public static final long PUBLIC_ACCOUNT_ID_START = 600000000000L;
	public static final long PUBLIC_ACCOUNT_ID_END = 700000000000L;
	/**
	 * Several places replace this list wholesale with the AIDL query result, which the code treats
	 * as possibly null, so readers that iterate it check for null first.
	 */
	private List<PublicEntity> mFocusList = new ArrayList<PublicEntity>();//关注
	private List<PublicEntity> mGetAllList = new ArrayList<PublicEntity>();//广场
	private List<PublicEntity> mSearchList = new ArrayList<PublicEntity>();//搜索
	/**
	 * Holds the rows last built by getShowList, getSearchList or getRecommondList. The first two
	 * hand out a copy, but getRecommondList returns this list itself, so clearShowList also
	 * empties what that caller holds.
	 */
	private List<ContactItemViewModel> mShowItemList = new ArrayList<ContactItemViewModel>();
	private List<PublicEntity> mRecommandList = new ArrayList<PublicEntity>();//推荐
	
	private BroadcastReceiver mReceiver;
	
	/**
	 * Queries the followed list synchronously before registering, so FindPublicFromFocusList and
	 * getShowList have data immediately.
	 */
	public PublicManager(ContentResolver cr) {
		super();
		mCr = cr;
		mFocusList = RCSAppContext.getInstance().getAidlManager().getFocusPublicList(mCr);
		registerReceiver();
	}
	
	public List<PublicEntity> getFocusPublicList(){
		return mFocusList;
	}
	
	public List<PublicEntity> getGetAllList(){
		return mGetAllList;
	}
	
	public List<PublicEntity> getNewSearchList(){
		return mSearchList;
	}
	
	/**
	 * Queries the followed list again on every call, so the result reflects the database even if
	 * no NOTIFY_PUBLIC_GET_FOCUS has arrived. Returns the first entry with a matching ID, or null.
	 */
	public PublicEntity FindPublicFromFocusList(long publicid){
		mFocusList = RCSAppContext.getInstance().getAidlManager().getFocusPublicList(mCr);
		if (mFocusList == null) {
			return null;
		}
		for(PublicEntity public1 : mFocusList){
			if (publicid == public1.getPublicId()) {
				return public1;
			}
		}
		return null;
	}
	public PublicEntity getCurreEntity(){
		return RCSAppContext.getInstance().getAidlManager().getcurrentEntity();
	}
	/**
	 * Scans only the cache set by the last NOTIFY_PUBLIC_GET_ALL with code 1048579; it never
	 * queries.
	 */
	public PublicEntity FindPublicFromAllList(long publicid){
		for(PublicEntity public1 : mGetAllList){
			if (publicid == public1.getPublicId()) {
				return public1;
			}
		}
		return null;
	}
	
	/**
	 * Reloads search results from the AIDL manager before scanning, as FindPublicFromFocusList
	 * does for followed accounts.
	 */
	public PublicEntity FindPublicFromSearchList(long publicid){
		mSearchList = RCSAppContext.getInstance().getAidlManager().getSearchPublicList(mCr);
		for(PublicEntity public1 : mSearchList){
			if (publicid == public1.getPublicId()) {
				return public1;
			}
		}
		return null;
	}
	/**
	 * Empty until NOTIFY_PUBLIC_GET_RECOMMEND_LIST arrives with code 1048579, and again after
	 * clearRecommondList.
	 */
	public PublicEntity FindPublicFromRecommondList(long publicid){
		for(PublicEntity public1 : mRecommandList){
			if (publicid == public1.getPublicId()) {
				return public1;
			}
		}
		return null;
	}
	/**
	 * For most actions, code 1048579 updates the related cache and forwards 1048579, code 1048580
	 * forwards only the code, and any other code is dropped. The recommendation branch instead
	 * forwards every code other than 1048579 as 1048580.
	 */
	@Override
	public void onReceive(String action, int errorCode, Bundle bundle) {
		DataBroadcast broadcast = RCSAppContext.getInstance().getBroadcast();
		if ("NOTIFY_PUBLIC_GET_ALL".equals(action)) {
			if (errorCode == 1048579) {//获取所有的公共账号成功
				// The listing is read straight from the bundle as a Parcelable list under "KEY",
				// while the search and focus caches are reloaded through the AIDL manager.
				mGetAllList = bundle.getParcelableArrayList("KEY");
				broadcast.sendBroadcast("NOTIFY_PUBLIC_GET_ALL_UI", 1048579);
			}else if(errorCode == 1048580){
				broadcast.sendBroadcast("NOTIFY_PUBLIC_GET_ALL_UI", 1048580);
			}
		}else if("NOTIFY_PUBLIC_GET_FOCUS".equals(action)){
			if (errorCode == 1048579) {//获取关注成功
				// The focus query runs on a new thread, off the caller's thread. If it yields
				// null, no UI broadcast is sent at all. Otherwise the session-list refresh follows
				// the focus notice and reuses the incoming bundle.
				new Thread() {
					public void run() {
						mFocusList = RCSAppContext.getInstance().getAidlManager().getFocusPublicList(mCr);
						if (mFocusList == null) {
							Trace.T("error NOTIFY_PUBLIC_GET_FOCUS");
							return;
						}
						Trace.T("yuan");
						broadcast.sendBroadcast("NOTIFY_PUBLIC_GET_FOCUS_UI", 1048579);
						broadcast.sendBroadcast("NOTIFY_SESSION_LIST_REFRESH", 1048579, bundle);
					}
				}.start();
			}else if(errorCode == 1048580){
				broadcast.sendBroadcast("NOTIFY_PUBLIC_GET_FOCUS_UI", 1048580);
			}
		}else if("NOTIFY_PUBLIC_SEARCH".equals(action)){
			if (errorCode == 1048579) {//搜索成功
				mSearchList = RCSAppContext.getInstance().getAidlManager().getSearchPublicList(mCr);
				broadcast.sendBroadcast("NOTIFY_PUBLIC_SEARCH_UI", 1048579);
			}else if(errorCode == 1048580){
				broadcast.sendBroadcast("NOTIFY_PUBLIC_SEARCH_UI", 1048580);
			}
		}else if(action.equals("NOTIFY_PUBLIC_GET_RECOMMEND_LIST")){
			if (errorCode == 1048579) {
				// Recommendations use the same "KEY" but arrive as a Serializable, which is cast
				// to ArrayList.
				mRecommandList =  (ArrayList<PublicEntity>)bundle.getSerializable("KEY");
				broadcast.sendBroadcast("NOTIFY_PUBLIC_GET_RECOMMEND_LIST_UI", 1048579);
			}else {
				broadcast.sendBroadcast("NOTIFY_PUBLIC_GET_RECOMMEND_LIST_UI", 1048580);
			}
		}else if ("NOTIFY_PUBLIC_GET_MENU".equals(action)) {
			// The focus cache is reloaded before the code is checked, so this happens for every
			// code. The new bundle carries only PUBLIC_ID, so listeners know which account's menu
			// was fetched.
			mFocusList = RCSAppContext.getInstance().getAidlManager().getFocusPublicList(mCr);
			long publicid = bundle.getLong("PUBLIC_ID");
			Bundle data = new Bundle();
			data.putLong("PUBLIC_ID", publicid);
			if (errorCode == 1048579) {//获取菜单成功
				broadcast.sendBroadcast("NOTIFY_PUBLIC_GET_MENU_UI", 1048579,data);
			}else if(errorCode == 1048580){
				broadcast.sendBroadcast("NOTIFY_PUBLIC_GET_MENU_UI", 1048580,data);
			}
		}else if ("NOTIFY_PUBLIC_SET_FOCUS".equals(action)) {
			if (errorCode == 1048579) {//设置关注成功
				long userId = RCSAppContext.getInstance().mAccount.userId;
				long publicId = bundle.getLong("PUBLIC_ID", 0);
				// "KEY" holds the new follow state. False means the account was unfollowed, so the
				// session tied to that public ID is deleted.
				boolean isFocus2 = bundle.getBoolean("KEY", false);
				if (isFocus2 == false) {
					RCSAppContext.getInstance().getSessionManager().deleteSession(RCSAppContext.getInstance().getSessionManager().getSessionByPublicId(publicId));
				}else {
					PublicEntity publicEntityFromList = null;
					// Search results are checked first. This loop does not break, so when several
					// entries share the ID the last one wins. The focus list is tried only if
					// search has no match, and it stops at the first match.
					for(PublicEntity public1 : mSearchList){
						if (publicId == public1.getPublicId()) {
							publicEntityFromList = public1;
						}
					}
					if (publicEntityFromList == null && mFocusList != null) {
						for(PublicEntity public1 : mFocusList){
							if (publicId == public1.getPublicId()) {
								publicEntityFromList = public1;
								break;
							}
						}
					}
					// A found entry is marked as followed and written to the database. An account
					// in neither list triggers a card-info request instead, whose reply comes back
					// later as NOTIFY_PUBLIC_CARD_INFO.
					if (publicEntityFromList != null) {
						publicEntityFromList.setIsAttentive(true);
						//将关注状态更新到数据库中
						PublicDAO.updateOne(mCr, publicEntityFromList);
					}else {
						RCSAppContext.getInstance().getAidlManager().sendCinMessage(PublicWorker.requestPublicCardInfo(userId, publicId));
					}
				
				}

				// Reloaded after the database write, so the focus cache includes the change before
				// listeners are notified.
				mFocusList = RCSAppContext.getInstance().getAidlManager().getFocusPublicList(mCr);
				broadcast.sendBroadcast("NOTIFY_PUBLIC_SET_FOCUS_UI", 1048579,bundle);
				broadcast.sendBroadcast("NOTIFY_SESSION_LIST_REFRESH", 1048579,bundle);
			}else if(errorCode == 1048580){
				broadcast.sendBroadcast("NOTIFY_PUBLIC_SET_FOCUS_UI", 1048580,bundle);
			}
		}else if ("NOTIFY_PUBLIC_SET_RECEIVE".equals(action)) {
			if (errorCode == 1048579) {//设置接收成功
				mFocusList = RCSAppContext.getInstance().getAidlManager().getFocusPublicList(mCr);
				broadcast.sendBroadcast("NOTIFY_PUBLIC_SET_RECEIVE_UI", 1048579, bundle);
			}else if(errorCode == 1048580){
				broadcast.sendBroadcast("NOTIFY_PUBLIC_SET_RECEIVE_UI", 1048580);
			}
		}else if ("NOTIFY_PUBLIC_MENU_MSG".equals(action)) {
			if (errorCode == 1048579) {
				broadcast.sendBroadcast("NOTIFY_PUBLIC_MENU_MSG_UI", 1048579, bundle);
			}else if(errorCode == 1048580){
				broadcast.sendBroadcast("NOTIFY_PUBLIC_MENU_MSG_UI", 1048580);
			}
		}else if ("NOTIFY_PUBLIC_CARD_INFO".equals(action)) {
			if (errorCode == 1048579) {
				broadcast.sendBroadcast("NOTIFY_PUBLIC_CARD_INFO_UI", 1048579, bundle);
			}else if (errorCode == 1048580) {
				broadcast.sendBroadcast("NOTIFY_PUBLIC_CARD_INFO_UI", 1048580);
			}
			
		}
	}
	@Override
	public void onRegisterReceiver() {
		if (!isRegisterReceiver()) {
			registerReceiver();
			setRegisterReceiver(true);
		}
	}
	/**
	 * getReceiver links this object so that matching intents reach onReceive. The filter lists the
	 * nine actions onReceive handles, so a new branch there also needs its action added here.
	 */
	private void registerReceiver(){
		mReceiver = RCSAppContext.getInstance().getBroadcast().getReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("NOTIFY_PUBLIC_GET_ALL");
		filter.addAction("NOTIFY_PUBLIC_GET_FOCUS");
		filter.addAction("NOTIFY_PUBLIC_GET_MENU");
		filter.addAction("NOTIFY_PUBLIC_SEARCH");
		filter.addAction("NOTIFY_PUBLIC_SET_FOCUS");
		filter.addAction("NOTIFY_PUBLIC_SET_RECEIVE");
		filter.addAction("NOTIFY_PUBLIC_MENU_MSG");
		filter.addAction("NOTIFY_PUBLIC_CARD_INFO");
		filter.addAction("NOTIFY_PUBLIC_GET_RECOMMEND_LIST");
		RCSAppContext.getInstance().getBroadcast().registerReceiver(mReceiver, filter);
	}
	
	@Override
	public void onUnRegisterReceiver() {
	}
	
	/**
	 * Built from the cached focus list without a new query. A fresh list is returned, so the
	 * caller can change it without touching mShowItemList.
	 */
	public List<ContactItemViewModel> getShowList(){
		List<ContactItemViewModel> showList = new ArrayList<ContactItemViewModel>();
		mShowItemList = convertByPublicAccountList(mFocusList);
		showList.addAll(mShowItemList);
		return showList;
	}
	
	public List<ContactItemViewModel> getSearchList(){
		List<ContactItemViewModel> showList = new ArrayList<ContactItemViewModel>();
		mShowItemList = convertByPublicAccountList(mSearchList);
		showList.addAll(mShowItemList);
		return showList;
	}
	public List<ContactItemViewModel> getRecommondList(){
		mShowItemList = convertByPublicAccountList(mRecommandList);
		return mShowItemList;
	}
	
	
	
	/**
	 * A null or empty input gives an empty result. An entry whose conversion throws is logged and
	 * skipped rather than aborting the list, and a null entry adds a null row, because convert
	 * returns null for it.
	 */
	public List<ContactItemViewModel> convertByPublicAccountList(List<PublicEntity> publicList){
		
		List<ContactItemViewModel> result = new ArrayList<ContactItemViewModel>();
		 
		if(publicList != null && publicList.size() > 0){
			for(int i = 0; i< publicList.size(); i++){
				PublicEntity publicEntity = publicList.get(i);
				try{
					result.add(convert(publicEntity));
				}catch(Exception e){
					FinLog.e("ContactConvertSearchResultModel", "ContactConvertSearchResultModel >> convert > NullPointer");
				}
			}
		}
		 
		return result;
	}
	
	/**
	 * Derives two pinyin strings from the name: one from the name as given, and one from its
	 * upper-case form to serve as the sort key. Both stay null when the name is null.
	 */
	public ContactItemViewModel convert(PublicEntity publicEntity){
		if (publicEntity == null) {
			return null;
		}
		ContactItemViewModel model = null;
		
		String mDisplayName = publicEntity.getName();
		 
		String mPinyinName = null;
		if(mDisplayName != null){
			mPinyinName = ChineseToPinyinResource.getInstance().getPinYin(mDisplayName);
		}
		
		String mSortKeyName = null;
		if(mDisplayName != null){
			mSortKeyName = ChineseToPinyinResource.getInstance().getPinYin(mDisplayName.toUpperCase());
		}
		
		model = new ContactItemViewModel(mDisplayName, null, mPinyinName,
				mSortKeyName, publicEntity.getPublicId(), -1L, 4L, publicEntity.getPortraitId(),publicEntity.getDescription(),
				4, null, false, publicEntity.getIntro());
		return model;
	}
	
	public void clearShowList(){
		mShowItemList.clear();
	}
	
	/**
	 * The recommendation list is left intact; clearRecommondList empties it separately.
	 */
	public void clearAllPublicList(){
		if (mFocusList != null) {
			mFocusList.clear();
		}
		mGetAllList.clear();
		mSearchList.clear();
		clearShowList();
	}
	
	public PublicEntity getPublicAccountById(long id){
		if (id > PUBLIC_ACCOUNT_ID_END || id < PUBLIC_ACCOUNT_ID_START) {
			return null;
		}
		return PublicDAO.getOne(mCr, id);
	}
	public void clearSearchList(){
		mSearchList.clear();
	}
	
	public void clearRecommondList(){
		mRecommandList.clear();
	}

	/**
	 * Unlike FindPublicFromAllList, this guards against a null listing, which
	 * Bundle.getParcelableArrayList returns when "KEY" is missing.
	 */
	public PublicEntity findPublicFromAll(long publicUserId){
		
		if(mGetAllList == null){
			return null;
		}else if(mGetAllList.size() > 0){
			for(PublicEntity public1: mGetAllList){
				if(public1.getPublicId() == publicUserId){
					return public1;
				}
			}
		}
		return null;
	}
}
