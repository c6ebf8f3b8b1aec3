/*
 * Manages the social friend list and friend-request notifications: it reads friends and
 * notifications from local DAOs, sends friend actions as outgoing messages through the AIDL
 * manager, and reacts to social broadcasts. The constructor registers a receiver for eleven
 * actions, and onReceive turns each one into a UI broadcast or a throttled change broadcast
 * through one of two NotifyHelper instances. The Load and get methods do their DAO and
 * contact-manager queries on a new background Thread and post results back through RCSAppContext's
 * mHandler, so callbacks run on that handler's thread. The mNotificationsPageOpen flag, set from
 * outside, decides whether incoming request events also mark every notification as read.
 */
package com.obvalin.teatalk.manager.social;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.social.SocialContactBroker;
import com.android.api.broadcast.DataBroadcast;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.social.SocialContactDAO;
import com.obvalin.teatalk.database.dao.social.SocialContactNotifyDAO;
import com.obvalin.teatalk.manager.BaseContactManager;
import com.obvalin.teatalk.model.social.SocialContact;
import com.obvalin.teatalk.model.social.SocialContactNotify;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.utils.PinyinPresenter;
import com.obvalin.teatalk.utils.PinyinUtils;
import com.obvalin.teatalkavsdk.Contacts;
import com.obvalin.teatalkavsdk.SocialCircles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SocialContactManager implements DataBroadcast.DataBroadcasterListener {

    /**
     * Resolver handed to every SocialContactDAO and SocialContactNotifyDAO call; it is set once in
     * the constructor.
     */
    private ContentResolver mCr;

    /**
     * Written by setNotificationsPageOpen and read in onReceive and its fetch callbacks; while
     * true, request events call readSocialContactNotify so no unread badge builds up on an open
     * page.
     */
    private boolean mNotificationsPageOpen = false;
    /**
     * Of these type codes, getContactType returns only CONTACT_TYPE_teatalk,
     * CONTACT_TYPE_REQUEST_FRIEND or CONTACT_TYPE_SOCIAL; CONTACT_TYPE_DEFAULT is not returned in
     * this class.
     */
    public static final int CONTACT_TYPE_DEFAULT = 0;
    public static final int CONTACT_TYPE_teatalk = 1;
    public static final int CONTACT_TYPE_REQUEST_FRIEND = 2;
    public static final int CONTACT_TYPE_SOCIAL = 3;
    
    private Comparator<TContact> mRCSContactSort = new Comparator<TContact>() {
        
        @Override
        public int compare(TContact lhs, TContact rhs) {
            String first = lhs.getPinyin() == null ? "" : lhs.getPinyin().toLowerCase();
            String next = rhs.getPinyin() == null ? "" : rhs.getPinyin().toLowerCase();
            return first.compareTo(next);
        }
    }; 
    
    private Comparator<TContact> mSocialContactSort = new Comparator<TContact>() {

        @Override
        public int compare(TContact lhs, TContact rhs) {
            String first = lhs.getPinyin() == null ? "" : lhs.getPinyin();
            String next = rhs.getPinyin() == null ? "" : rhs.getPinyin();
            return first.compareTo(next);
        }
    };
    
    private Comparator<SocialContactNotify> mSocialContactNotifySort = new Comparator<SocialContactNotify>() {

        @Override
        public int compare(SocialContactNotify lhs, SocialContactNotify rhs) {
            // Orders newer notifications (larger dateTime) first for the sort in
            // repalceSocialContactNotify.
            if (lhs.dateTime > rhs.dateTime) {
                return -1;
            } else {
                return 1;
            }
        }
    };
    
    /***
     * Throttles the change broadcast to at most one per interval.
     * 
     */
    public static class NotifyHelper {
        /**
         * Time of the last broadcast actually sent, set inside the runnable rather than when a
         * request is made, so the interval is measured from real sends.
         */
        private long mLastNotifyTm = 0;     
        private final long mNotifyInterval = 1000;
        String mAction;
        
        public NotifyHelper(String action) {
            mAction = action;
        }
        
        /**
         * Each call first cancels any pending runnable, then sends at once if 1000 ms have passed
         * since the last send, otherwise one interval from now. Example: last send at t=5000, call
         * at t=5400 schedules t=6400; another call at t=5900 cancels that and reschedules t=6900.
         * A burst of calls therefore yields one broadcast after the burst goes quiet.
         */
        public void restrictNotifyContactsChange() {
            Trace.F(mLastNotifyTm);
            RCSAppContext.getInstance().mHandler.removeCallbacks(
                    mNotifyContactsChange);
            if (System.currentTimeMillis() - mLastNotifyTm >= mNotifyInterval) {
                RCSAppContext.getInstance().mHandler.post(mNotifyContactsChange);
            } else {
                RCSAppContext.getInstance().mHandler.postDelayed(
                        mNotifyContactsChange, mNotifyInterval);
            }
        }
        
        /**
         * One Runnable instance per helper, so removeCallbacks can find and cancel the pending
         * post.
         */
        private Runnable mNotifyContactsChange = new Runnable() {

            @Override
            public void run() {
                mLastNotifyTm = System.currentTimeMillis();
                Trace.F("restrictNotifyContactsChange run " + mLastNotifyTm);
                RCSAppContext.getInstance().getBroadcast()
                        .sendBroadcast(mAction, 0x00100005);                                                
            }
        };    
    }
    
    /**
     * Separate helpers keep friend-list changes and notification changes throttled independently,
     * each with its own timestamp.
     */
    private NotifyHelper mFriends = new NotifyHelper("NOTIFY_SDK_SOCIAL_FRIENDS_CHANGED");
    private NotifyHelper mNotifications = new NotifyHelper("NOTIFY_SDK_SOCIAL_FRIENDS_NOTIFICATIONS_CHANGED");

    private BroadcastReceiver mReceiver;

    /**
     * Registering here means constructing the manager is enough to start receiving the social
     * actions listed in registerReceiver.
     */
    public SocialContactManager(ContentResolver cr) {
        mCr = cr;
        registerReceiver();
    }

    @Override
    public void onReceive(String action, int arg, Bundle bundle) {
        // Logs every incoming action with its bundle; the bundle may be null, so only the log
        // guards against that.
        Trace.F(action + " " + (bundle == null ? "" : bundle.toString()));

        // cover events need no handling here
        if ("NOTIFY_SOCIAL_GET_COVER".equals(action)) {
        } else if ("NOTIFY_SOCIAL_SET_COVER".equals(action)) {
        } else if ("NOTIFY_SOCIAL_DELETE_FRIEND".equals(action)) {
            mFriends.restrictNotifyContactsChange();
        }else if ("NOTIFY_SOCIAL_FRIEND_DELETED".equals(action)) {
            mFriends.restrictNotifyContactsChange();
        }else if ("NOTIFY_SET_RECEIVEDSEND_PERMISSION".equals(action)) {
            // Relays the permission result to the UI under its own action, passing the original
            // bundle through unchanged.
            RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_SET_RECEIVEDSEND_PERMISSION_UI", 0x00100003, bundle);
        }else if ("NOTIFY_SOCIAL_APPLY_FRIEND_HANDLE".equals(action)
                || "NOTIFY_SOCIAL_APPLY_FRIEND_AGREED".equals(action)) {
        	// The bundle is only read when arg equals 0x00100003; for other arg values no contact
        	// detail is fetched, but the notification handling below still runs.
        	if (arg == 0x00100003) {
                long userId = bundle.getLong("user_id");
                //fetch detail
				TContact tContact = new TContact();
				tContact.setUserId(userId);
				// Fetches the requester's card before refreshing the friend list, so the friends
				// broadcast goes out only once the detail has arrived; on failure only a log line
				// is written.
				Contacts.inst().fetch_contact_detail(tContact,
						new Contacts.GetCardResult() {
							public void onCard(TContact card) {
								mFriends.restrictNotifyContactsChange();
							}
							public void onFailed(int reason) {
								Trace.F("social apply friend failed for fetch detail");
							}
						});                
            }
            // With the notifications page open, everything is marked read; readSocialContactNotify
            // also triggers the same throttled notifications broadcast, which NotifyHelper merges
            // with the call below.
            if (mNotificationsPageOpen) {
                readSocialContactNotify();
            }
            mNotifications.restrictNotifyContactsChange();
        }else if("NOTIFY_SOCIAL_FRIEND_LIST_CHANGED".equals(action)){
        	mFriends.restrictNotifyContactsChange();
        	
        }else if ("NOTIFY_SOCIAL_APPLY_FRIEND_RECEIVED".equals(action)) {
            if (arg == 0x00100003) {
                long userId = bundle.getLong("user_id");
                TContact tContact = new TContact();
                tContact.setUserId(userId);
                // The notifications refresh waits for the detail fetch and runs in both onCard and
                // onFailed, so the page updates even when the card cannot be loaded.
                Contacts.inst().fetch_contact_detail(tContact,
                        new Contacts.GetCardResult() {
                            public void onCard(TContact card) {                                
                                if(mNotificationsPageOpen){
                                    readSocialContactNotify();
                                }
                                mNotifications.restrictNotifyContactsChange();
                            }
                            public void onFailed(int reason) {
                                Trace.F("social apply friend failed for fetch detail");
                                if(mNotificationsPageOpen){
                                    readSocialContactNotify();
                                }
                                mNotifications.restrictNotifyContactsChange();
                            }
                        });
            }
        } else if ("NOTIFY_NEW_USER_ACTIVATE".equals(action)) {
                mNotifications.restrictNotifyContactsChange();
   
        }else if ("NOTIFY_UPDATE_FRIEND_REMARKNAME".equals(action)) {
        	if (arg == 0x00100003) {
                long userId = bundle.getLong("user_id");
                String remark = bundle.getString("card_name");
        	}
        	// Forwards the original arg and bundle to the UI for every arg value, not only when
        	// arg equals 0x00100003.
        	RCSAppContext.getInstance().getBroadcast()
            .sendBroadcast("NOTIFY_UPDATE_FRIEND_REMARKNAME_UI", arg, bundle);            
        }
    }

    /**
     * 获取好友数量
     */
    public int getSocialContactCount() {
        // Count comes straight from the social contact table; nothing is cached here.
        int count = SocialContactDAO.getSocialContactCount(mCr);
        Trace.F(count);
        return count;
    }

    /**
     * 获取背景图id
     * 
     * @param userId
     * @return coverId
     */
    public String getConverId(long userId) {
        // Returns null when the user has no row in the social contact table; callers must handle
        // that.
        SocialContact contact = SocialContactDAO.get(mCr, userId);
        if (contact == null) {
            Trace.F("null");
            return null;
        } else {
            Trace.F(contact.coverId);
            return contact.coverId;
        }
    }
    
    public void requestAddSocialContact(long userId) {
        Trace.F(userId);        
        // The request carries the caller's own name, phone number and portrait CRC; msg is passed
        // as null, so no free-text note goes with it.
        String rcsName = RCSAppContext.getInstance().getSelfContact().getRcsName();
        String msg = null;
        String mobile = RCSAppContext.getInstance().getSelfContact()
                .getPhoneNumber();
        String base64 = RCSAppContext.getInstance().getSelfContact()
                .getPortraitCrc();
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(SocialContactBroker.addFriendApplication(userId, rcsName, msg, mobile, base64));
    }

    /**
     * 删除好友
     * 
     * @param userId
     */
    public void deleteSocialContact(long userId) {
        Trace.F(userId);
        // Only sends the delete request; the friend list is refreshed when a delete broadcast
        // arrives in onReceive.
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(SocialContactBroker.deleteFriend(userId));
    }
    
    public void agreeFriendApply(long userId, boolean isAgree) {
        Trace.F(userId);        

        // The caller's own display name is sent as the message text for both accept and decline.
        String msg = RCSAppContext.getInstance().getSelfContact().getRcsName();
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(SocialContactBroker.processAddFriendApplication(userId, isAgree, msg));
    }
    
    public void updateSocialContactNotify(SocialContactNotify notify) {
        Trace.F(notify == null ? "-null" : notify.rcsName);
        if (notify != null) {
            // The row is updated first, then the notifications change is broadcast, so listeners
            // that re-read the DAO see the new row.
            SocialContactNotifyDAO.update(mCr, notify);
            mNotifications.restrictNotifyContactsChange();
        }
    }
    
    /**
     * 获取好友添加通知
     */
    public void getSocialContactNotify(final SocialCircles.LoadFriendsNotificationsResult result) {
        // The DAO read and the contact lookups run on a new thread; only the callback is posted
        // back to mHandler.
        new Thread() {
            public void run() {
                final List<SocialContactNotify> ret = SocialContactNotifyDAO.getAllSocialContactNotify(mCr);
                // update rcs contact
                BaseContactManager mgr = RCSAppContext.getInstance().getContactManager();
                for (SocialContactNotify notify : ret) {
                    // Senders not found in the contact manager get a minimal TContact with just
                    // user id and name, so rcsContact is never null after this loop.
                    TContact cont = mgr.getContactByUserId(notify.fromId);
                    if (cont == null) {
                        cont = new TContact();
                        cont.setUserId(notify.fromId);
                        cont.setRcsName(notify.rcsName);
                    }
                    notify.rcsContact = cont;
                }
                
                RCSAppContext.getInstance().mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The cast requires the DAO to have returned an ArrayList; another List
                        // type would throw ClassCastException here.
                        result.onFriendsNotifications((ArrayList<SocialContactNotify>) ret);
                    }
                });
            };
            
        }.start();
    }
    
    public void onSysContacts( ) {
        // Runs the system-contact change handler on a new thread so the caller is not blocked by
        // it.
        new Thread() {
            @Override
            public void run() {
                RCSAppContext.getInstance().getAidlManager().onSysContactChange();
            }
        }.start();
    }
    
    /**
     * Splits notifications and local contacts into four lists and delivers all four in one posted
     * Runnable, in a fixed order: added, accept, add, wait-verify.
     */
    public void getAddedFriendContact(final SocialCircles.ILoadFriends result) {
        new Thread() {
            @Override
            public void run() {
                final ArrayList<SocialContactNotify> AddAddedFriendContact = new ArrayList<SocialContactNotify>();
                final ArrayList<SocialContactNotify> AcceptFriendContact = new ArrayList<SocialContactNotify>();
                final ArrayList<TContact> WaitVerifyFriendContact = new ArrayList<TContact>();
                final ArrayList<TContact> AddFriendContact;              
                final List<SocialContactNotify> ret = SocialContactNotifyDAO.getAllSocialContactNotify(mCr);
                BaseContactManager mgr = RCSAppContext.getInstance().getContactManager();
                // Maps each sender's user id to the notification currently kept for them; tmp
                // collects the ones to drop.
                Map<Long,SocialContactNotify> hashMap = new HashMap<Long, SocialContactNotify>();
                List<SocialContactNotify> tmp = new ArrayList<SocialContactNotify>();
                for (SocialContactNotify notify : ret) {
                    TContact cont = mgr.getContactByUserId(notify.fromId);
                    if (cont == null) {
                        cont = new TContact();
                        cont.setUserId(notify.fromId);
                        cont.setRcsName(notify.rcsName);
                    }
                    notify.rcsContact = cont;
                    if(hashMap.containsKey(cont.getUserId())){
                    	//保留status大的
                    	SocialContactNotify old = hashMap.get(cont.getUserId());
                    	// Keeps the higher status and drops the other; on a tie the newer entry is
                    	// dropped. Example: old status 0, new status 1 gives toAdd = old, so old
                    	// is dropped and the map now holds the new one. Old status 1, new status 0
                    	// drops the new one and the map keeps old.
                    	SocialContactNotify toAdd = notify.status <= old.status ? notify : old;
                    	tmp.add(toAdd);
                    	if(toAdd != notify){//为了保存最新时间
                    		hashMap.put(cont.getUserId(), notify);
                    	}
                    }else{
                    	hashMap.put(cont.getUserId(), notify);
                    }
                }
                // Removes the dropped duplicates so each sender id is left with one notification
                // for the split below.
                ret.removeAll(tmp);
               for(int i = 0;i < ret.size();i++){
                	// Status 1 entries go to the added list; any entry whose status is not 1 goes
                	// to the accept list.
                	if (ret.get(i).status == 1) {
                		AddAddedFriendContact.add((ret.get(i)));
                	} else if(ret.get(i).status != 1
                			|| ret.get(i).status != 0){
                		AcceptFriendContact.add((ret.get(i)));
                	}
                } 
                //processing add contact
                List<Long> friendsList = SocialContactDAO.getAllIds(mCr);
                List<TContact> allContacts = RCSAppContext.getInstance().getContactManager().getAllRcsUser();
                // The inviting ids may be null; both helpers below check for null before using
                // them.
                long[] inviteIds = RCSAppContext.getInstance().getAidlManager().getInvitingIDs();
                getWaitVerifyFriendContact(friendsList, allContacts, inviteIds,
						WaitVerifyFriendContact);
				// AcceptFriendContact is passed in so contacts with a pending request from the
				// other side are left out of the add list.
				AddFriendContact = getAddFriendContact(AcceptFriendContact, friendsList, allContacts, inviteIds);
                
                RCSAppContext.getInstance().mHandler.post(new Runnable() {
                	@Override
                	public void run() {
                		result.onLoadAddedFriendContact(AddAddedFriendContact);
                		result.onLoadAcceptFriendContact(AcceptFriendContact);
                		result.onLoadAddFriendContact(AddFriendContact);
                		result.onLoadWaitVerifyFriendContact(WaitVerifyFriendContact);
                	}                
                }); 
            };
        }.start();   
        
     }
    /**
     * Builds the add-friend list from local users who are not friends: skips user id 0 and
     * blacklisted users, and requires a phonebook contact id other than -1, a mobile number and a
     * phonebook name. It then removes anyone already being invited and anyone who appears as the
     * sender in ret. The entries in ret must have rcsContact set, which the caller does before
     * this call.
     */
    private ArrayList<TContact> getAddFriendContact(
			List<SocialContactNotify> ret, List<Long> friendsList,
			List<TContact> allContacts, long[] inviteIds) {
    	ArrayList<TContact> qualifiedList = new ArrayList<TContact>();
        for (TContact contact : allContacts) {
        	long userid = contact.getUserId();
			if( userid == 0 || contact.isBlack())continue;
            boolean exist = false;
            for(long id :friendsList){
            	if (id == userid) {
					exist = true;
					break;
				}
            }
            if (!exist) {
            	if(contact.getContactId() != -1 && contact.getMobileNum() != null && contact.getPhonebookName() != null){
            		qualifiedList.add(contact);
            	}
                if(inviteIds != null){
                	for (int i = 0; i < inviteIds.length; i++) {
						if (contact.getUserId() == inviteIds[i]) {
							// Removing after the add undoes the insert for invited users; remove
							// on a contact that was never added has no effect.
							qualifiedList.remove(contact);
						}
					}
                }
            }
        }
        if(qualifiedList.size() > 0){
        	// Walks backwards so removing index i does not shift the entries still to be checked.
        	for(int i = qualifiedList.size() - 1;i >= 0;i--){
        		for(int j = 0;j < ret.size();j++){
            		if(qualifiedList.get(i).getUserId() == ret.get(j).rcsContact.getUserId()){
            			qualifiedList.remove(i);
            			break;
            		}
            	}
        	}
			
        }
		return qualifiedList;
	}

	/*
	 * get invited contacts that are not in the friends list yet
	 */
	private void getWaitVerifyFriendContact(
			List<Long> friendsList,
			List<TContact> allContacts,
			long[] inviteIds, 
			ArrayList<TContact> qualifiedList) {
		 // Appends to the caller's list, not a new one, so the caller must pass an empty list to
		 // get only this result. A contact qualifies when it is not blacklisted, has a non-zero id
		 // that is not in friendsList, has a mobile number, and its id appears in inviteIds.
		 for (TContact contact : allContacts) {
			 long userid = contact.getUserId();
				if( userid == 0 || contact.isBlack())continue;
	            boolean exist = false;
	            for(long id :friendsList){
	            	if (id == userid) {
						exist = true;
						break;
					}
	            }
	            if (!exist) {
            		if(inviteIds != null){
                    	for (int i = 0; i < inviteIds.length; i++) {
                    		if(contact.getMobileNum() != null){
		                		if (contact.getUserId() == inviteIds[i]) {
									qualifiedList.add(contact);
								}
                    		}
						}
                    }
	            }
		 }
	}
    
    /**
     * 获取所有未读的通知数量
     */
    public int getUnreadSocialContactNotifyCount() {
        // Unread count comes from the DAO each time; readSocialContactNotify is what brings it to
        // zero.
        int count = SocialContactNotifyDAO.getUnreadNotifyCount(mCr);
        Trace.F(count);
        return count;
    }

    /**
     * 全部读取，清除红点
     */
    public void readSocialContactNotify() {
        Trace.F();
        // Marks every stored notification as read in the database, then schedules the throttled
        // notifications broadcast so badges refresh.
        SocialContactNotifyDAO.readAll(mCr);
        mNotifications.restrictNotifyContactsChange();
    }
    
    /**
     * Only stores the flag; onReceive and the fetch callbacks read it when a request event
     * arrives.
     */
    public void setNotificationsPageOpen(boolean opened) {
        Trace.F("" + opened);
        mNotificationsPageOpen = opened;
    }

    /**
     * 删除所有好友通知
     */
    public void deleteSocialContactNotify() {
        Trace.F();
        // The in-memory list is cleared only if it exists; the database rows are deleted whether
        // it does or not.
        if (mSocialContactNotifyList != null) {
            mSocialContactNotifyList.clear();
        }
        SocialContactNotifyDAO.delete(mCr);
        mNotifications.restrictNotifyContactsChange();
    }
    
    /**
     * 删除某个好友通知
     * 
     * @param messageId
     */
    public void deleteSocialContactNotify(String messageId) {
        if ( mSocialContactNotifyList != null) {
            // Scans from the end and stops at the first match, so only the last entry with this
            // messageId is removed from memory. Each entry's messageId must be non-null, because
            // equals is called on it.
            for(int i = mSocialContactNotifyList.size() - 1; i >= 0; i--) {
                if (mSocialContactNotifyList.get(i).messageId.equals(messageId)) {
                    mSocialContactNotifyList.remove(i);
                    break;
                }
            }
        } 
        Trace.F(messageId);
        // The database delete runs even when no in-memory entry matched.
        SocialContactNotifyDAO.delete(mCr, messageId);
        mNotifications.restrictNotifyContactsChange();
    }
    
    /**
     * 显示类型，社交好友、非社交好友为普通选联系人，非好友为接受邀请即可
     * 
     * @param userId 用户userId
     */
    public int getContactType(long userId) {
        // A row in the social contact table wins, giving CONTACT_TYPE_SOCIAL. Otherwise a stored
        // notification for this user matching the fixed arguments 1 and 0 gives
        // CONTACT_TYPE_REQUEST_FRIEND. Anything else falls through to CONTACT_TYPE_teatalk.
        SocialContact contact = SocialContactDAO.get(mCr, userId);
        if (contact != null) {
            Trace.F(userId + " social");
            return CONTACT_TYPE_SOCIAL;
        } else {
            SocialContactNotify mobileContactNotify = SocialContactNotifyDAO.getSocialContactNotify(mCr, userId, 
                    1, 
                    0);           
            if (mobileContactNotify != null) {      
                Trace.F(userId + " friend");
                return CONTACT_TYPE_REQUEST_FRIEND;
            }
        }
        Trace.F(userId + " teatalk");
        return CONTACT_TYPE_teatalk;
    }
    
    public void clearNotify() {
        Trace.F();
        // Unlike deleteSocialContactNotify, this also nulls the reference, so later in-memory
        // updates are skipped until a new list is set; the database is not touched.
        if (mSocialContactNotifyList != null) {
            mSocialContactNotifyList.clear();
            mSocialContactNotifyList = null;
        }
    }
    
    private List<SocialContactNotify> mSocialContactNotifyList;
    private void repalceSocialContactNotify(SocialContactNotify notify) {
        if (mSocialContactNotifyList == null) {
            return;
        }
        boolean replace = false;
        for (int i = 0; i < mSocialContactNotifyList.size(); i++) {
            SocialContactNotify n = mSocialContactNotifyList.get(i);
            if (n.fromId == notify.fromId 
                    && n.type == notify.type
                    && n.status == notify.status
                    && notify.status == 0) {
                mSocialContactNotifyList.set(i, notify);
                replace = true;
                break;
            }
        }
        Trace.F( replace + "  " + notify.rcsName);
        if (replace) {
            Collections.sort(mSocialContactNotifyList, mSocialContactNotifySort);                    
        } else {
            mSocialContactNotifyList.add(0, notify);
        }
    }

    private void registerReceiver() {
        // The receiver forwards matching broadcasts to this object's onReceive; it is kept in
        // mReceiver after registration.
        mReceiver = RCSAppContext.getInstance().getBroadcast().getReceiver(this);
        // Each action added here has a branch in onReceive; an action added here without a branch
        // there is received but does nothing.
        IntentFilter filter = new IntentFilter();
        filter.addAction("NOTIFY_SOCIAL_GET_COVER");
        filter.addAction("NOTIFY_SOCIAL_SET_COVER");
        filter.addAction("NOTIFY_SOCIAL_DELETE_FRIEND");
        filter.addAction("NOTIFY_SOCIAL_APPLY_FRIEND_HANDLE");
        filter.addAction("NOTIFY_SOCIAL_FRIEND_LIST_CHANGED");
        filter.addAction("NOTIFY_SOCIAL_APPLY_FRIEND_RECEIVED");
        filter.addAction("NOTIFY_SOCIAL_APPLY_FRIEND_AGREED");
        filter.addAction("NOTIFY_SOCIAL_FRIEND_DELETED");
        filter.addAction("NOTIFY_NEW_USER_ACTIVATE");
        filter.addAction("NOTIFY_SET_RECEIVEDSEND_PERMISSION");
        filter.addAction("NOTIFY_UPDATE_FRIEND_REMARKNAME");
        RCSAppContext.getInstance().getBroadcast().registerReceiver(mReceiver, filter);
    }
    
    /**
     * Runs DAO and contact lookups on a new thread and delivers the known friends first. Each
     * friend id with no local contact then gets a detail fetch, and every fetched card triggers
     * the throttled friends broadcast so the list can be reloaded with it.
     */
    public void LoadFriends(final SocialCircles.LoadFriendsResult result) {
        new Thread() {
            public void run() {
                try {
                    List<Long> ids = SocialContactDAO.getAllIds(mCr);
                    BaseContactManager mgr = RCSAppContext.getInstance().getContactManager();
                    
                    final ArrayList<TContact> socials = new ArrayList<TContact>();
                    final ArrayList<Long> noExistIds = new ArrayList<Long>();
                    
                    for (long id : ids) {
                        List<TContact> cs = mgr.getAllContactByUserId(id);                    
                        if (cs != null && !cs.isEmpty() ) {
                            // When several local contacts share the user id, only the first
                            // returned is used.
                            socials.add(cs.get(0));
                        } else {
                            noExistIds.add(id);
                        }
                    }
                    RCSAppContext.getInstance().mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Exceptions inside the posted Runnable are caught and printed, so a
                            // failing callback does not crash the handler's thread; the outer try
                            // does the same for the background work.
                            try {
                                result.onFriends(socials);
                                
                                for(final Long id : noExistIds) {
                                    TContact card = new TContact();
                                    card.setUserId(id);
                                    Contacts.inst().fetch_contact_detail(card, new Contacts.GetCardResult() {
                                        
                                        @Override
                                        public void onFailed(int reason) {
                                            Trace.F("social apply friend failed for fetch detail");
                                        }
                                        
                                        @Override
                                        public void onCard(TContact card) {
                                            mFriends.restrictNotifyContactsChange();
                                        }
                                    });
                                }
                                
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        }.start();
    }
    
    /**
     * Returns every local user with a non-zero id who is not blacklisted and not already in the
     * social contact table; the result is delivered through mHandler.
     */
    public void LoadContactsForInvite(final SocialCircles.LoadContactsForInviteResult result) {
        new Thread() {
            public void run() {
                List<Long> ids = SocialContactDAO.getAllIds(mCr);
                List<TContact> contacts = RCSAppContext.getInstance().getContactManager()
                        .getAllRcsUser();
                final ArrayList<TContact> ret = new ArrayList<TContact>();
                
                for (TContact contact : contacts) {
                    long uid = contact.getUserId();
                    if (uid == 0 || contact.isBlack()) {
                        continue;
                    }
                    
                    boolean exist = false;
                    for (long id : ids) {
                        if (id == uid) {
                            exist = true;
                            break;
                        }
                    }                            
                    if (!exist) {
                        ret.add(contact);
                    }
                }                
                RCSAppContext.getInstance().mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.onContacts(ret);
                    }
                });
            }
        }.start();
    }
    
    /**
     * Builds one alphabetically grouped list covering all local users, each wrapped in a
     * SocialContactNotify whose type and status mark its relation to the user. It removes
     * duplicate senders, works out the non-friend, invited and sent-request sets, tags each
     * contact from those sets, and sorts the result with PinyinPresenter before posting it.
     */
    public void LocalContacts(final SocialCircles.LocalContactsResult result) {
        new Thread() {
            public void run() {
                List<SocialContactNotify> notifyList =  SocialContactNotifyDAO.getAllSocialContactNotify(mCr);
                BaseContactManager mgr = RCSAppContext.getInstance().getContactManager();
                // Same fallback as getSocialContactNotify: every notification gets a non-null
                // rcsContact before the filtering below.
                for (SocialContactNotify notify : notifyList) {
                    TContact cont = mgr.getContactByUserId(notify.fromId);
                    if (cont == null) {
                        cont = new TContact();
                        cont.setUserId(notify.fromId);
                        cont.setRcsName(notify.rcsName);
                    }
                    notify.rcsContact = cont;
                }
                ArrayList<SocialContactNotify> apply = new ArrayList<SocialContactNotify>(); ;
                /**
                 * 过滤掉相同的申请消息
                 **/
                if(notifyList != null && notifyList.size() > 0){
                	for(int i = 0;i < notifyList.size();i++){
                		SocialContactNotify notify = notifyList.get(i);
                		if (i== 0) {
							for (int j=i+1;j < notifyList.size();j++){
								if (notifyList.get(j).fromId == notify.fromId) {
									apply.add(notifyList.get(j));
								}
							}
						}else{
							boolean isExist = false;
							for(int j = 0;j < apply.size();j++){
								if(notify.fromId == notifyList.get(j).fromId){
									isExist = true;
									break;
								}
							}
							if (!isExist) {
								for(int j = i+1;j < notifyList.size();j++){
									if (notifyList.get(j).fromId == notify.fromId) {
										apply.add(notifyList.get(j));
									}
								}
								
							}
						}
                	}
                }
                if(apply.size() > 0){
                	for(int i = 0;i < apply.size();i++){
                		notifyList.remove(apply.get(i));
                	}
                }
                
                List<Long> ids = SocialContactDAO.getAllIds(mCr);
                List<TContact> contacts = RCSAppContext.getInstance().getContactManager()
                        .getAllRcsUser();
                ArrayList<TContact> nonFriends = new ArrayList<TContact>();
                for (TContact contact : contacts) {
                    long uid = contact.getUserId();
                    if (uid == 0 || contact.isBlack()) {
                        continue;
                    }
                    boolean exist = false;
                    for (long id : ids) {
                        if (id == contact.getUserId()) {
                            exist = true;
                            break;
                        }
                    }                            
                    if (!exist) {
                    	nonFriends.add(contact);
                    }
                }
                
                // Keeps a non-friend if it has a phonebook contact id other than -1 or a mobile
                // number; either one is enough here, unlike getAddFriendContact, which needs both
                // plus a phonebook name.
                ArrayList<TContact> nonFriendsFinal = new ArrayList<TContact>();
                if(nonFriends.size() > 0){
                	for(int i=0;i < nonFriends.size();i++){
                		if(nonFriends.get(i).getContactId() !=-1 || nonFriends.get(i).getMobileNum() != null){
                			nonFriendsFinal.add(nonFriends.get(i));
                		}
                	}
                }
                long inviteIds[] = RCSAppContext.getInstance().getAidlManager().getInvitingIDs();
                ArrayList<TContact> invitingFriends = new ArrayList<TContact>();
                ArrayList<SocialContactNotify> tmpMe = new ArrayList<SocialContactNotify>();
                if (inviteIds != null) {
                    for (int i = 0; i < inviteIds.length; i++) {
                        // eraseContact removes the matched contact from nonFriendsFinal, so
                        // invited users are no longer tagged as plain non-friends in the loop
                        // below; the first notification from that user is dropped too.
                        TContact matched = eraseContact(nonFriendsFinal, inviteIds[i]);
                        if(matched != null) {
                            invitingFriends.add(matched);
                            for(int j = 0;j < notifyList.size();j++){
                            	if(matched.getUserId() == notifyList.get(j).fromId){
                            		notifyList.remove(j);
                            		break;
                            	}
                            }
                        }
                    }
                }
                
                //已发了添加好友申请
                if(notifyList != null && notifyList.size() > 0){
                	for(int i = 0;i < notifyList.size();i++){
                		// Type 1 notifications are moved into tmpMe; i-- stays on the same index
                		// after removal so the next element is not skipped.
                		if(notifyList.get(i).type == 1){
                			tmpMe.add(notifyList.get(i));
                			notifyList.remove(i);
                			i--;
                		}
                	}
                	
                }
                
                List<TContact> quidContacts = RCSAppContext.getInstance().getContactManager()
                        .getAllRcsUser();
                
                final ArrayList<SocialContactNotify> localContacts = new ArrayList<SocialContactNotify>();
                for (TContact contact : quidContacts) {
                    long uid = contact.getUserId();
                    if (uid == 0 || contact.isBlack()) {
                        continue;
                    }
                    
                    // Sets the index letter from the first character of the display name's pinyin,
                    // upper-cased with Locale.ENGLISH; anything outside A to Z is grouped under
                    // "#". Example: a name whose pinyin starts with "zh" gets "Z".
                    String letter = PinyinUtils.getPingYin(contact.getDisplayName()).substring(0, 1).toUpperCase(
                			Locale.ENGLISH);
                	if(letter.matches("[A-Z]")){
                		contact.setFirstPinYin(letter);
                	}else{
                		contact.setFirstPinYin("#");
                	}
                	
                	SocialContactNotify tmpRcs = new SocialContactNotify();
                	tmpRcs.rcsContact = contact;
                	//是否为RCS好友,若是标志为rcs好友
                	for(int i=0;i < nonFriendsFinal.size();i++){
                		if(nonFriendsFinal.get(i).getUserId() == contact.getUserId()){
                			tmpRcs.type = 0;
                			tmpRcs.status = 0;
                			break;
                		}
                	}
                	//遍历等待验证列表,若是标志为已邀请
                	for(int i=0;i < invitingFriends.size();i++){
                		if(invitingFriends.get(i).getUserId() == contact.getUserId()){
                			tmpRcs.type = 2;
                			tmpRcs.status = 0;
                			break;
                		}
                	}
                	for(int i=0;i < tmpMe.size();i++){
                		// Matches on rcsContact's user id, which the first loop set for every
                		// notification.
                		if(tmpMe.get(i).rcsContact.getUserId() == contact.getUserId()){
                			tmpRcs.fromId = tmpMe.get(i).fromId;
                			tmpRcs.messageId = tmpMe.get(i).messageId;
                			tmpRcs.dateTime = tmpMe.get(i).dateTime;
                			tmpRcs.type = tmpMe.get(i).type;
                			tmpRcs.status = tmpMe.get(i).status;
                			break;
                		}
                	}
                	for (int i = 0; i < ids.size();i++){
                		// ids holds Long objects, so == compares the unboxed value with the long
                		// from getUserId.
                		if (ids.get(i) == contact.getUserId()) {
                			tmpRcs.type = 1;
                			tmpRcs.status = 1;
                			break;
						}
                	}
                	localContacts.add(tmpRcs);
                }

                RCSAppContext.getInstance().mHandler.post(new Runnable() {
                    @Override
                    public void run() {                        
                        // Sorting happens on the handler's thread, right before the callback.
                        result.onLocalContacts(new PinyinPresenter().getSortAllList(localContacts));
                    }
                });
            }
        }.start();
    }    
    
    
    /**
     * Removes and returns the first contact with the given user id, or null if none matches; the
     * loop exits on the first removal, so the cached length stays valid.
     */
    private TContact eraseContact(ArrayList<TContact> contacts, long uid) {
        int ilen = contacts.size();
        for (int i = 0; i < ilen; i++) {
            if (contacts.get(i).getUserId() == uid) {
                return contacts.remove(i);
            }
        }                    
        return null;
    }
    
    /**
     * 设置消息接受/发送
     */
	public void setReceivedSendPermission(long userId, long state) {
		Trace.F(userId);
		// Only sends the request; the result arrives as a NOTIFY_SET_RECEIVEDSEND_PERMISSION
		// broadcast, which onReceive relays to the UI.
		RCSAppContext.getInstance().getAidlManager()
				.sendCinMessage(SocialContactBroker.setReceiveSend(userId, state));
	}
	
	/**
	 * 更改用户备注名称
	 */
	public void updateFriendRemarkName(long userId, String remark) {
		// Only sends the request; local state changes when NOTIFY_UPDATE_FRIEND_REMARKNAME arrives
		// and onReceive forwards it to the UI.
		RCSAppContext.getInstance().getAidlManager()
				.sendCinMessage(SocialContactBroker.updateFriendRemarkName(userId, remark));
	}
}
