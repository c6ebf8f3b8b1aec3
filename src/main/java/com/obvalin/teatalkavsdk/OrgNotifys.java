/*
 * Gives access to organization notifications by forwarding each call to the manager obtained from
 * RCSAppContext. The instance is created only by initialize(), so init() returns null until that
 * package-level call has run.
 */
package com.obvalin.teatalkavsdk;

import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.model.OrganizeNotify;

import java.util.List;

public class OrgNotifys {
	private static OrgNotifys notifymanager = null;

	private OrgNotifys() {

	}
	/**
	 * Each call replaces the stored instance with a new one; the instance holds no state of its
	 * own, so callers see no difference.
	 */
	protected static void initialize() {
		notifymanager = new OrgNotifys();
	}
	
	public static OrgNotifys init() {
		return notifymanager;
	}
	
	public void upDateOrgNotify(OrganizeNotify organizenotify){
		RCSAppContext.getInstance().getOrgNotifyManager()
		        .updateOrgNotify(organizenotify);
	}
	
	public List<OrganizeNotify> get_OrgNotifys(){
		return RCSAppContext.getInstance().getOrgNotifyManager()
		        .getOrgNotifyList();
	}
	
	public OrganizeNotify get_OrgNotify(long orgid){
		return RCSAppContext.getInstance().getOrgNotifyManager()
                .getOrgNotify(orgid);
	}
	
	/**
	 * Removes by notification id, whereas get_OrgNotify looks up by organization id.
	 */
	public void delete(long notifyid)
	{
		RCSAppContext.getInstance().getOrgNotifyManager().deleteNotify(notifyid);
	}
}
