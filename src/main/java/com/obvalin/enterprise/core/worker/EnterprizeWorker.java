/*
 * Keeps an enterprise address book in sync with the server and caches it in the Mem and Local
 * tables of EnterprizeAddrbookDAO, while the enterprise ID, data version and added flag are kept
 * in the user settings. Requests go out through an EnterprizeBroker, and the worker registers
 * itself as that broker's listener, so replies return to the same instance. A static gate lets
 * only one address-book download be outstanding at a time. A download sends the stored version:
 * version 0 asks for everything and rebuilds both tables, and any other version receives per-row
 * add, modify or delete operations. Profile cards are fetched one request at a time through a
 * lazily created CardFetcher. Results reach the main side through CoreService.sendToMain.
 */
package com.obvalin.enterprise.core.worker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.EnterprizeBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.pinyin.ChineseToPinyinResource;
import com.obvalin.enterprise.addin.db.EnterprizeAddrbookDAO;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.manager.InternationalManager;
import com.obvalin.teatalk.settings.UserSetting;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each instance initialises its own broker with itself as the listener. A callback therefore
 * always runs on the instance that sent the request, and per-instance state such as
 * mEnterprizeName only holds across that request and its reply.
 */
public class EnterprizeWorker implements EnterprizeBroker.EnterprizeBrokerListener {

	/**
	 * Static, so it is shared by every worker. It is read and cleared only inside
	 * doDownloadEnterprizeSafe, which runs under the monitor of the single gDownloadEnterprize, so
	 * only the first download in the process restores from the Local table.
	 */
	private static boolean isfirst = true;
	
	private EnterprizeBroker mBroker = new EnterprizeBroker();
	/**
	 * Written by doBindEmail and read by onBindEmailOK. It stays null on an instance that never
	 * sent a bind request.
	 */
	private String mEnterprizeName;

	/**
	 * Method bytes of the sub-messages in a download reply, dispatched in onDownloadEnterprizeOk.
	 * A body with any other method is skipped.
	 */
	private static final int ENTERPRIZE_TOKEN_EMPLOYEE_INFOR = 3;
	private static final int ENTERPRIZE_TOKEN_DEPT_INFOR = 2;
	private static final int ENTERPRIZE_TOKEN_COMPANY_INFOR = 1;
	
	/**
	 * True only when to_id equals the value held in EUT_SYSTEM_NOTIFICATION_PEER_ID.
	 */
	public static boolean isEUTNotificationPeer(long to_id) {
		return (to_id == EUT_SYSTEM_NOTIFICATION_PEER_ID);
	}

	private static long EUT_SYSTEM_NOTIFICATION_PEER_ID = 8888;

	/**
	 * The single gate that every download path goes through, including downloads triggered from
	 * different worker instances.
	 */
	private static DownloadEnterprizeQueued gDownloadEnterprize = new DownloadEnterprizeQueued();
	/**
	 * Collapses download requests. If requests arrive while one is in flight, they leave one
	 * pending request behind, whatever their number. Example: three calls during a download set
	 * mIsWaiting once, and after the reply exactly one more download starts.
	 */
	private static class DownloadEnterprizeQueued
	{
		private boolean mIsWaiting = false;
		private boolean mIsDownloading = false;
		
		/**
		 * Starts a download on a fresh worker when idle; otherwise it only marks that another
		 * download is wanted. Both flags change under this object's lock, so two callers cannot
		 * both start a download.
		 */
		public synchronized void doDownloadEnterprizeQueued()
		{
			if(mIsDownloading)
			{
				mIsWaiting = true;
				return ;
			}
			else
			{
				mIsDownloading = true;
				mIsWaiting = false;
				EnterprizeWorker worker = new EnterprizeWorker();
				worker.doDownloadEnterprizeSafe();
			}
		}
		
		/**
		 * Both the success and the failure handlers call this method. Without that call
		 * mIsDownloading would stay true, and every later request would only set mIsWaiting. If a
		 * request was queued, the next download starts at once and the gate stays busy.
		 */
		public synchronized void doDownloadEnterprizeResponsed()
		{
			mIsDownloading = false;
			if(mIsWaiting)
			{	
				mIsDownloading = true;
				mIsWaiting = false;
				EnterprizeWorker worker = new EnterprizeWorker();
				worker.doDownloadEnterprizeSafe();
			}
		}
	}
	
	/**
	 * init receives the client before the null check, so a null client is only logged and is still
	 * handed to the broker.
	 */
	public EnterprizeWorker() {
		mBroker.init(CoreContext.getInstance().mCinClient, this);
		if(CoreContext.getInstance().mCinClient == null){
			Lg("----- cinclient null");
		}
	}

	/**
	 * First asks the server whether the enterprise has been added, then refills the in-memory data
	 * from the Local table without waiting for the reply.
	 */
	public void initEnterprize() {
		Lg("initEnterprize");
		queryEnterprizeAdded();
		doResotreEnterprize();
		
	}
	
	/**
	 * Only resets the added flag to 0. The log text is the same as in initEnterprize.
	 */
	public void initEnterprizeBeforeLogon() {
		Lg("initEnterprize");
		removeEnterprizeAddedToken();
	}

	/**
	 * Events 113, 114, 115 and 116 are handled locally and never reach the server. Any other
	 * message is cast to CinRequest, so it must be a request. Event 116 must carry header 2, whose
	 * int64 value is taken as the profile ID to fetch urgently.
	 */
	public void sendMessage(CinMessage msg) {
		if (msg.isEvent((byte) 113)) {
			Lg("sendMessage 113");
			doDownloadEnterprize();
		} else if (msg.isEvent((byte) 115)) {
			Lg("sendMessage 115");
			doResotreEnterprize();
		}else if (msg.isEvent((byte) 114)) {
			Lg("sendMessage 114");
			doTest();
		} else if (msg.isEvent((byte) 116)) {
			Lg("sendMessage 116");
			
			CinHeader header = msg.getHeader((byte) 2);
			
			doDownloadProfile(header.getInt64());
		} else {
			Lg("sendMessage " );
			mBroker.sendRequest((CinRequest) msg);
		}
		
	}
	/**
	 * The request is not one of the local events, so sendMessage passes it straight to the broker.
	 */
	public void queryEnterprizeAdded()
	{
		Lg("queryEnterprizeAdded");
		CinRequest msg = new CinRequest((byte) 64);
		msg.addHeader(new CinHeader((byte) 13, (byte) 82));
	
		sendMessage(msg);
	}
	/**
	 * When type is 0, params holds the content String at index 0. Only when that content is
	 * "change" are index 1 (a Long profile ID) and index 2 (a String) read. All other contents,
	 * and all other types, are only logged.
	 */
	public void onRecvChangedEnterprizeNotify(byte type, List<Object> params) {
		
		if (type == 0) {
			String content = (String) params.get(0);
			if (content.equals("change")) {
				Long profileId = (Long) params.get(1);
				String profileContent = (String) params.get(2);
				Lg("onRecvChangedEnterprizeNotify " + content + "  " + profileId + " " + profileContent);
				onEnterprizeChanged(profileId);
			} else {
				Lg("onRecvChangedEnterprizeNotify " + content);
			}
				
		} else {
			Lg("onRecvChangedEnterprizeNotify emp");
		}
		
	}
		
	/**
	 * An eid of 0 wipes the tables, the stored ID and the added flag. A non-zero eid starts a
	 * download only while the added flag is clear. The flag is set before the download, so a
	 * repeated change for the same enterprise starts no second download.
	 */
	public void onEnterprizeChanged(long eid) {
		Lg("onEnterprizeChanged " + eid);
		
		if(eid == 0)
		{
			removeEnterprize();
			removeEID();
			removeEnterprizeAddedToken();
			CoreService.sendToMain("NOTIFY_ENTERPRIZE_NOTIFY", 1048578);
		}
		else
		{
			// already added: nothing to download
			if(getEnterprizeAddedToken())
			{	
				
			}
			else
			{
				setEnterprizeAddedToken();
				CoreService.sendToMain("NOTIFY_ENTERPRIZE_NOTIFY", 1048576);
				doDownloadEnterprize();
			}
		}
	}

	// 测试接口
	void doTest() {
		Lg("doTest ");
		// Any non-zero ID takes the download branch, so this runs the same path as a real change
		// while the added flag is clear.
		onEnterprizeChanged(1);
	}

	/**
	 * The data string is handed to doBindEmail as the company name, and eid decides whether a bind
	 * creates a new enterprise or joins an existing one.
	 */
	@Override
	public void onQueryEmailOk(CinTransaction trans, String pattern,
			String data, long eid) {
		Lg("onQueryEmailOk " + pattern + " " + data + " " + eid);
		doBindEmail(pattern, eid, data);
	}

	/**
	 * A failed query and a failed bind produce the same bind-email failure notification.
	 */
	@Override
	public void onQueryEmailFailed(CinTransaction trans, String pattern,
			int reason, String error_desc) {
		Lg("onQueryEmailFailed " + pattern + " " + reason);
		sendFailedNotification(reason, error_desc);
	}

	/**
	 * Sends the name stored by doBindEmail on this instance, which is the email domain on a create
	 * or the company name on an add.
	 */
	@Override
	public void onBindEmailOK(CinTransaction trans) {
		Lg("onBindEmailOK ");
		Bundle bundle = new Bundle();
		bundle.putString("content", mEnterprizeName);
		CoreService.sendToMain("NOTIFY_ENTERPRIZE_BIND_EMAIL", 1048579, bundle);
	}

	@Override
	public void onBindEmailFailed(CinTransaction trans, int reason,
			String error_desc) {
		Lg("onBindEmailFailed " + reason);
		sendFailedNotification(reason, error_desc);
	}

	/**
	 * A full download truncates both tables first. The company row is written straight away by
	 * parseCompanyInfor, while department and employee rows are collected and bulk-inserted at the
	 * end. An incremental download writes each row as it is parsed. Either way the new version is
	 * stored and the gate is released last, so no second download can overlap this write-back.
	 */
	@Override
	public void onDownloadEnterprizeOk(long version, boolean is_all_download,
			ArrayList<CinBody> bodys) {
		Lg("onDownloadEnterprizeOk " + is_all_download + "  " + bodys.size());
		
		ArrayList<ContentValues> colContentValuesLocal = new ArrayList<ContentValues>();
		ArrayList<ContentValues> colContentValuesMem = new ArrayList<ContentValues>();
		
		ArrayList<Long> employeeIDs = new ArrayList<Long>();
		
		ContentResolver res = CoreContext.getInstance().getContext()
				.getContentResolver();
		if(is_all_download){
			EnterprizeAddrbookDAO.truncateMem(res);
			EnterprizeAddrbookDAO.truncateLocal(res);
			
		}
		
		// Each body holds a nested message, and its method byte picks the parser.
		for (CinBody body : bodys) {
			CinMessage msg = CinHelper.parseMsgFromBody(body);
			byte method = msg.getMethod();
			switch (method) {
				case ENTERPRIZE_TOKEN_COMPANY_INFOR://1 企业信息
					parseCompanyInfor(res, msg, is_all_download);
					break;
				case ENTERPRIZE_TOKEN_DEPT_INFOR://2 部门信息
					parseDeptsInfor(colContentValuesLocal, colContentValuesMem, res, msg.getBodys(), is_all_download);
					break;
				case ENTERPRIZE_TOKEN_EMPLOYEE_INFOR: //3 员工信息
					parseEmployeesInfor(colContentValuesLocal, colContentValuesMem, employeeIDs, res, msg.getBodys(), is_all_download);
					break;
			}
		}
		
		if(is_all_download){
			ContentValues cvUnassignedDept = EnterprizeAddrbookDAO.appendUnassignedDept();
			// Index 0 places the unassigned department ahead of every downloaded row. The same
			// ContentValues object goes into both lists.
			colContentValuesMem.add(0, cvUnassignedDept);
			colContentValuesLocal.add(0, cvUnassignedDept);
			
			ContentValues[] contentValues = colContentValuesMem.toArray(new ContentValues[colContentValuesMem.size()]);
			EnterprizeAddrbookDAO.bultInsertMem(res, contentValues);
			
			EnterprizeAddrbookDAO.appendASCII();
			Lg("onDownloadEnterprizeOk bultInsert " + colContentValuesMem.size());
			// The next doDownloadEnterprizeSafe sends this value. Any non-zero value makes that
			// next download incremental.
			setEnterprizeVersion(version);
			// The downloaded notification is sent before the Local bulk insert, so at that moment
			// only the Mem table is complete.
			CoreService.sendToMain("NOTIFY_ENTERPRIZE_DOWNLOADED", 1048579);
			ContentValues[] contentValuesLocal = colContentValuesLocal.toArray(new ContentValues[colContentValuesLocal.size()]);
			EnterprizeAddrbookDAO.bultInsertLocal(res, contentValuesLocal);
			
		}else{
			setEnterprizeVersion(version);
			CoreService.sendToMain("NOTIFY_ENTERPRIZE_DOWNLOADED", 1048579);
		}
		
		gDownloadEnterprize.doDownloadEnterprizeResponsed();
	}

	/**
	 * Header 23 holds the company name and header 22 holds the enterprise ID. The company row is
	 * written before the ID is saved.
	 */
	void parseCompanyInfor(ContentResolver res, CinMessage eachmsg, boolean is_all_download) {
		Lg("parseCompanyInfor ");
		String company_name = eachmsg.getHeader((byte) 23).getString();
		long eid = eachmsg.getHeader((byte) 22).getInt64();
		setCompanyName(eid, company_name, is_all_download);
		// Every company entry saves the ID and posts the ID-changed notification, even when the
		// value did not change.
		setEID(eid);
		
		if(eid != getEID())
		{
			Lg("invalid eid");
		}
	}
	/**
	 * Department rows have row type 2 and admin flag "0". Headers 22 and 18 must be present. A
	 * full download only collects rows, and an incremental one applies the first byte of header 19
	 * as the operation.
	 */
	void parseDeptsInfor(ArrayList<ContentValues> colContentValuesLocal,
			ArrayList<ContentValues> colContentValuesMem, ContentResolver res,
			ArrayList<CinBody> bodys, boolean is_all_download) {
		Lg("parseDeptsInfor " + is_all_download + " " + bodys.size());
		ContentValues values;
		String pinyin;
		for (CinBody msgbody : bodys) {
			CinMessage eachmsg = CinHelper.parseMsgFromBody(msgbody);
			long id = eachmsg.getHeader((byte) 22).getInt64();
			String department_name = getHeader(eachmsg, (byte) 23);
			long pid = eachmsg.getHeader((byte) 18).getInt64();
			if(is_all_download){
				pinyin = ChineseToPinyinResource.getInstance().getPinYin(department_name);
				values = EnterprizeAddrbookDAO.getContentValueLocal(id, null , department_name, pinyin, null, null, null, pid, (short)2, "0"); 
				colContentValuesLocal.add(values);
				
				values = EnterprizeAddrbookDAO.getContentValueMem(id, null , department_name, pinyin, null, pid, (short)2); 
				colContentValuesMem.add(values);
				Lg("parseDeptsInfor add  " + id + " " + department_name + " " + pid);
			}else{
				byte op = eachmsg.getHeader((byte) 19).getValue()[0];
				OperDeptToDB(res, op, id, department_name, pid);
			}
		}
	}
	
	/**
	 * Headers 22, 23, 25, 11, 7, 26 and 18 give the ID, name, employee ID, mobile number,
	 * position, admin flag and parent. Only 22, and 19 in incremental mode, are required. A
	 * missing parent header gives pid 0.
	 */
	void parseEmployeesInfor(ArrayList<ContentValues> colContentValuesLocal,
			ArrayList<ContentValues> colContentValuesMem, ArrayList<Long> employeeIDs,
			ContentResolver res, ArrayList<CinBody> bodys,
			boolean is_all_download) {
		Lg("parseEmployeesInfor " + is_all_download + " " + bodys.size());
		// Declared outside the loop but reset for each employee, so one without header 26 is
		// stored as not an admin.
		byte bIsAdmin = 0;
		ContentValues values;
		String pinyin;
		for (CinBody msgbody : bodys) {
			CinMessage eachmsg = CinHelper.parseMsgFromBody(msgbody);
			long id = eachmsg.getHeader((byte) 22).getInt64();
			String emp_name = getHeader(eachmsg, (byte) 23);
			String emp_id = getHeader(eachmsg, (byte) 25);
			String mobile_num = getHeader(eachmsg, (byte) 11);
			String position = getHeader(eachmsg, (byte) 7);
			CinHeader header;
			header = eachmsg.getHeader((byte) 26);
			// The first byte of header 26 is taken as the admin flag. If the header is absent the
			// flag is 0, which is stored as "0".
			bIsAdmin = header != null ? header.getValue()[0] : 0;
			
			if(emp_name == null || emp_name.length() == 0)
			{
				// A missing or empty name falls back to the employee ID. Example: a name of ""
				// with employee ID "E01" stores "E01" as the name and takes its pinyin from "E01".
				emp_name = emp_id;
			}
			
			
			header = eachmsg.getHeader((byte) 18);
			long pid = header != null ? header.getInt64() : 0;
			if(is_all_download){
				pinyin = ChineseToPinyinResource.getInstance().getPinYin(emp_name);
				values = EnterprizeAddrbookDAO.getContentValueLocal(id, mobile_num , emp_name, pinyin, emp_id, position, null, pid, (short)3, Byte.toString(bIsAdmin)); 
				colContentValuesLocal.add(values);
				
				values = EnterprizeAddrbookDAO.getContentValueMem(id, mobile_num , emp_name, pinyin, null, pid, (short)3); 
				colContentValuesMem.add(values);
				
				employeeIDs.add(id);
				Lg("parseEmployeesInfor add " + id + " " + emp_name + " " + emp_id + " " +position + " "  + pid);
			}else{
				byte op = eachmsg.getHeader((byte) 19).getValue()[0];
				// ""+bIsAdmin yields the same decimal text as Byte.toString in the full-download
				// branch.
				OperEmployeeToDB(res, employeeIDs,  op, id, emp_name, emp_id, mobile_num, position, pid, ""+bIsAdmin);
			}
		}
	}
	
	/**
	 * Operation 1 inserts into Local and then Mem. Operation 2 inserts the row when its ID is
	 * absent and otherwise updates it through updateRow, which takes no admin value, so a
	 * modification leaves the stored admin flag unchanged. Operation 3 removes the ID. Any other
	 * operation byte is ignored.
	 */
	void OperEmployeeToDB(ContentResolver res,
			ArrayList<Long> employeeIDs, 
			byte op, long id, String emp_name, String emp_id, String mobile_num,
			String position, long pid, String bIsAdmin) {
		Lg("OperEmployeeToDB " + op + " id: " + id + " " + emp_name + " " + emp_id + " " + mobile_num  + " " + position + " pid:" + pid);
		ContentValues values;
		String pinyin;
		switch (op) {
		case 1://ADD
			pinyin = ChineseToPinyinResource.getInstance().getPinYin(emp_name);
		    values = EnterprizeAddrbookDAO.getContentValueLocal(id, mobile_num , emp_name, pinyin, emp_id, position, null, pid, (short)3, bIsAdmin); 
			EnterprizeAddrbookDAO.insertValueLocal(res, values);
			
			values = EnterprizeAddrbookDAO.getContentValueMem(id, mobile_num , emp_name, pinyin, null, pid, (short)3);
			EnterprizeAddrbookDAO.insertValueMem(res, values);
			employeeIDs.add(id);
			break;
		case 2://mod
			if(!EnterprizeAddrbookDAO.isIDExist(res, id)){
				pinyin = ChineseToPinyinResource.getInstance().getPinYin(emp_name);
			    values = EnterprizeAddrbookDAO.getContentValueLocal(id, mobile_num , emp_name, pinyin, emp_id, position, null, pid, (short)3, bIsAdmin); 
				EnterprizeAddrbookDAO.insertValueLocal(res, values);
				
				values = EnterprizeAddrbookDAO.getContentValueMem(id, mobile_num , emp_name, pinyin, null, pid, (short)3);
				EnterprizeAddrbookDAO.insertValueMem(res, values);
				employeeIDs.add(id);
				
			}else{
				pinyin = ChineseToPinyinResource.getInstance().getPinYin(emp_name);
				EnterprizeAddrbookDAO.updateRow(res, id, mobile_num, emp_name, pinyin, emp_id, position, null, pid, (short)3);
			}
			employeeIDs.add(id);
			break;
		case 3://del
			EnterprizeAddrbookDAO.remove(res, id);
			break;
		default:
			break;
		}
	}
	/**
	 * Works the same way as OperEmployeeToDB, but inserts into Mem before Local and always stores
	 * admin flag "0" with row type 2.
	 */
	void OperDeptToDB(ContentResolver res,
					byte op, long id, String department_name, long pid) {
		Lg("OperDeptToDB " + op + " id: " + id + " " + department_name + " pid:" + pid);
		ContentValues values;
		String pinyin;
		switch (op) {
		case 1://ADD
			pinyin = ChineseToPinyinResource.getInstance().getPinYin(department_name);
		    values = EnterprizeAddrbookDAO.getContentValueMem(id, null , department_name, pinyin, null, pid, (short)2); 
			EnterprizeAddrbookDAO.insertValueMem(res, values);
			
			values = EnterprizeAddrbookDAO.getContentValueLocal(id, null , department_name, pinyin, null, null, null, pid, (short)2, "0");
			EnterprizeAddrbookDAO.insertValueLocal(res, values);
			break;
		case 2://mod
			if(!EnterprizeAddrbookDAO.isIDExist(res, id)){
				pinyin = ChineseToPinyinResource.getInstance().getPinYin(department_name);
			    values = EnterprizeAddrbookDAO.getContentValueMem(id, null , department_name, pinyin, null, pid, (short)2); 
				EnterprizeAddrbookDAO.insertValueMem(res, values);
				
				values = EnterprizeAddrbookDAO.getContentValueLocal(id, null , department_name, pinyin, null, null, null, pid, (short)2, "0");
				EnterprizeAddrbookDAO.insertValueLocal(res, values);
				
			}else{
				pinyin = ChineseToPinyinResource.getInstance().getPinYin(department_name);
				EnterprizeAddrbookDAO.updateRow(res, id, null, department_name, pinyin, null, null, null, pid, (short)2);
			}
			break;
		case 3://del
			EnterprizeAddrbookDAO.remove(res, id);
			break;
		default:
			break;
		}
	}

	/**
	 * The stored version is left unchanged, so the next download retries from the same version.
	 * Releasing the gate lets a queued download start.
	 */
	@Override
	public void onDownloadEnterprizeFailed(int reason) {
		Lg("onDownloadEnterprizeFailed " + reason);
		CoreService.sendToMain("NOTIFY_ENTERPRIZE_DOWNLOADED", 1048580);
		gDownloadEnterprize.doDownloadEnterprizeResponsed();
	}

	/**
	 * Resetting the version to 0 makes the next download a full one.
	 */
	void removeEnterprize()
	{
		Lg("removeEnterprize ");
		ContentResolver res = CoreContext.getInstance().getContext().getContentResolver();

		setEnterprizeVersion(0);		
		EnterprizeAddrbookDAO.truncate(res);
		
		CoreService.sendToMain("NOTIFY_ENTERPRIZE_DOWNLOADED", 1048579);
	}
	
	/**
	 * Clears the stored ID and announces the value 0.
	 */
	void removeEID()
	{	
		Lg("removeEID ");
		CoreContext.getInstance().getSettingManager().getUserSetting().setEnterprizeID(0);
		notifyEIDChanged(0);
	}
	
	long getEID()
	{	
		long eid = CoreContext.getInstance().getSettingManager().getUserSetting().getEnterprizeID();
		Lg("getEID " + eid);
		return eid;
	}

	/**
	 * Writes the ID to the user settings and notifies on every call, with no comparison to the old
	 * value.
	 */
	void setEID(long eid) {
		Lg("setEID " + eid);
		CoreContext.getInstance().getSettingManager().getUserSetting().setEnterprizeID(eid);
		notifyEIDChanged(eid);
	}
	
	/**
	 * The company is a row of type 1 whose ID is the enterprise ID and whose parent is 0. On a
	 * full download the same values go into both Mem and Local. On an incremental download the
	 * existing row is updated by that ID.
	 */
	void setCompanyName(long eid, String company_name, boolean is_all_download) {
		Lg("setCompanyName " + eid + "  " + company_name + " " + is_all_download);
		if(is_all_download){
			ContentValues values = EnterprizeAddrbookDAO.getContentValueMem(eid, null , company_name, null, null, 0, (short)1); 
			EnterprizeAddrbookDAO.insertValueMem(CoreContext.getInstance().getContext()
					.getContentResolver(), values);
			EnterprizeAddrbookDAO.insertValueLocal(CoreContext.getInstance().getContext()
					.getContentResolver(), values);
		
		}else{
			EnterprizeAddrbookDAO.updateRow(CoreContext.getInstance().getContext()
					.getContentResolver(), eid, null , company_name, null, null, null, null,0, (short)1);
		}
		
	}
	/**
	 * The new ID travels in the bundle under ENTERPRIZE_ID.
	 */
	void notifyEIDChanged(long eid)
	{
		Lg("notifyEIDChanged " + eid);
		Bundle bundle = new Bundle();
		bundle.putLong("ENTERPRIZE_ID", eid);
		CoreService.sendToMain("NOTIFY_ENTERPRIZE_ID_CHANGED", 1048577, bundle);
	}

	/**
	 * Clears the tables and version, then the added flag, then the stored ID, and only then sends
	 * the delete notification. Before that notification the downloaded and ID-changed
	 * notifications have already gone out.
	 */
	@Override
	public void onDelEmailOK() {
		Lg("onDelEmailOK ");
		removeEnterprize();
		removeEnterprizeAddedToken();
		removeEID();
		CoreService.sendToMain("NOTIFY_ENTERPRIZE_DELETE", 1048579);
	}

	/**
	 * The code is put into the bundle as an int here, whereas sendFailedNotification stores it as
	 * a string.
	 */
	@Override
	public void onDelEmailFailed(int error, String desc) {
		Lg("onDelEmailFailed " + error);
		Bundle bundle = new Bundle();
		bundle.putInt("ENTERPRIZE_ERR_CODE", error);
		bundle.putString("ENTERPRIZE_ERR_DESCRIPTION", desc);
		CoreService.sendToMain("NOTIFY_ENTERPRIZE_DELETE", 1048580, bundle);
	}

	/**
	 * Only the two flags go into the bundle; the email is only logged.
	 */
	@Override
	public void onQueryDelEMailOK(boolean bIsAdmin, boolean bIsLastOne,
			String email) {
		Lg("onQueryDelEMailOK " + bIsAdmin + "  " + bIsLastOne + "  " + email);
		Bundle bundle = new Bundle();
		bundle.putBoolean("ENTERPRIZE_IS_ADMIN", bIsAdmin);
		bundle.putBoolean("ENTERPRIZE_IS_LAST_ONE", bIsLastOne);
		CoreService.sendToMain("NOTIFY_ENTERPRIZE_QUERY_FOR_DELETE", 1048579, bundle);
	}

	@Override
	public void onQueryDelEMailFailed(int error) {
		Lg("onQueryDelEMailFailed " + error);
		CoreService.sendToMain("NOTIFY_ENTERPRIZE_QUERY_FOR_DELETE", 1048580);
	}

	/**
	 * The department ID is sent under the ENTERPRIZE_ID key.
	 */
	@Override
	public void onAddDeptOK(long did) {
		Lg("onAddDeptOK " + did);
		Bundle bundle = new Bundle();
		bundle.putLong("ENTERPRIZE_ID", did);
		CoreService.sendToMain("NOTIFY_ENTERPRIZE_ADD_DEPT", 1048579, bundle);
	}

	@Override
	public void onAddDeptFailed(int error,String error_desc) {
		Lg("onAddDeptFailed " + error);
		CoreService.sendToMain("NOTIFY_ENTERPRIZE_ADD_DEPT", 1048580);
	}

	@Override
	public void onJoinDeptOK() {
		Lg("onJoinDeptOK ");
		CoreService.sendToMain("NOTIFY_ENTERPRIZE_JOIN_DEPT", 1048579);
	}

	@Override
	public void onJoinDeptFailed(int error,String error_desc) {
		Lg("onJoinDeptFailed " + error);
		CoreService.sendToMain("NOTIFY_ENTERPRIZE_JOIN_DEPT", 1048580);
	}

	/**
	 * This reply decides the added flag, which onEnterprizeChanged checks before it starts a
	 * download.
	 */
	@Override
	public void onQueryInDetp(boolean bIsLastOne) {
		Lg("onQueryInDetp " + bIsLastOne);
		if(bIsLastOne)
		{
			setEnterprizeAddedToken();
		}
		else
		{
			removeEnterprizeAddedToken();
		}
		
		CoreService.sendToMain("NOTIFY_ENTERPRIZE_QUERY", 1048581);
	}
	
	/**
	 * The flag is stored as an int, and only the value 1 counts as added.
	 */
	public boolean getEnterprizeAddedToken()
	{
		UserSetting userSetting = CoreContext.getInstance().getSettingManager().getUserSetting();
		Lg("getEnterprizeAddedToken " + userSetting.getEnterprizeAdded());
		return userSetting.getEnterprizeAdded() == 1;
	}
	
	public void setEnterprizeAddedToken()
	{
		Lg("setEnterprizeAddedToken ");
		CoreContext.getInstance().getSettingManager().getUserSetting().setEnterprizeAdded(1);
	}
	
	private void removeEnterprizeAddedToken()
	{
		Lg("removeEnterprizeAddedToken ");
		CoreContext.getInstance().getSettingManager().getUserSetting().setEnterprizeAdded(0);
	}
	
	
	/**
	 * Both the query-email failure and the bind failure arrive here. The code is put into the
	 * bundle as its decimal string.
	 */
	public void sendFailedNotification(int reason, String error_desc) {
		Lg("sendFailedNotification " + reason);
		Bundle bundle = new Bundle();
		bundle.putString("ENTERPRIZE_ERR_DESCRIPTION", error_desc);
		bundle.putString("ENTERPRIZE_ERR_CODE", Integer.toString(reason));
		
		CoreService.sendToMain("NOTIFY_ENTERPRIZE_BIND_EMAIL", 1048580, bundle);
	}

	void doBindEmail(String email, long eid, String company_name) {
		Lg("doBindEmail " + email + "  " + eid + "  " + company_name);
		CinRequest msg;
		String mobilenum = CoreContext.getInstance().mActiveUser.mobileNum;
		if (eid == 0) {
			int index = email.lastIndexOf('@');
			String enterprizeName;
			if(index < 0)
				enterprizeName = email;
			else
				enterprizeName = email.substring(index+1);
			
			mEnterprizeName = enterprizeName;
			msg = new CinRequest((byte) 64);
			msg.addHeader(new CinHeader((byte) 13,
					(byte) 3));
			msg.addHeader(new CinHeader((byte) 25, email));
			msg.addHeader(new CinHeader((byte) 22, eid));
			msg.addHeader(new CinHeader((byte) 23, enterprizeName));
			msg.addHeader(new CinHeader((byte) 11, mobilenum));
			msg.addHeader(new CinHeader((byte) 26,
							getCurrentLanguage()));
			msg.addHeader(new CinHeader((byte) 10,
					"create"));
			mBroker.sendRequest(msg);
		} else {
			String language = getCurrentLanguage();
			mEnterprizeName = company_name;
			msg = new CinRequest((byte) 64);
			msg.addHeader(new CinHeader((byte) 13,
					(byte) 3));
			msg.addHeader(new CinHeader((byte) 26,
					language));
			msg.addHeader(new CinHeader((byte) 25, email));
			msg.addHeader(new CinHeader((byte) 22, eid));
			msg.addHeader(new CinHeader((byte) 11,
					mobilenum));
			msg.addHeader(new CinHeader((byte) 10,
					"add"));
			msg.addHeader(new CinHeader((byte) 23, ""));
			mBroker.sendRequest(msg);
		}
	}

	// 企业通讯录处理
	void doDownloadEnterprize()
	{
		Lg("doDownloadEnterprize ");
		// Goes through the static gate instead of sending directly, so overlapping triggers become
		// at most one follow-up download.
		gDownloadEnterprize.doDownloadEnterprizeQueued();
	}
	/**
	 * Runs only while holding the gate's lock. Header 21 carries the stored version, and header 10
	 * is 1 when that version is 0, asking for everything, and 0 otherwise.
	 */
	void doDownloadEnterprizeSafe()
	{
		if(isfirst)
		{
			doResotreEnterprize();
			isfirst = false;
		}
		long version = getEnterprizeVersion();
		CinRequest msg;
		msg = new CinRequest((byte) 64);
		msg.addHeader(new CinHeader((byte) 13, (byte) 80));
		msg.addHeader(new CinHeader((byte) 21, version));
		if(version == 0){
			msg.addHeader(new CinHeader((byte) 10, (byte)1));//1 for all
			Lg("doDownloadEnterprizeSafe all");
		}else{
			msg.addHeader(new CinHeader((byte) 10, (byte)0));
			Lg("doDownloadEnterprizeSafe increase");
		}
		mBroker.sendRequest(msg);
	}
	long getEnterprizeVersion()
	{	
		// The version lives in the user settings, so it persists outside this worker.
		long reversion = CoreContext.getInstance().getSettingManager().getUserSetting().getEnterprizeVersion();
		Lg("getEnterprizeVersion " + reversion);
		return reversion;
	}
	
	void setEnterprizeVersion(long reversion)
	{	
		Lg("setEnterprizeVersion " + reversion);
		CoreContext.getInstance().getSettingManager().getUserSetting().setEnterprizeVersion(reversion);
	}

	/**
	 * Repopulates the data from the Local table through the DAO, with no server call.
	 */
	void doResotreEnterprize() {
		Lg("DBMemProvider doResotreEnterprize ");
		ContentResolver res = CoreContext.getInstance().getContext()
				.getContentResolver();
		EnterprizeAddrbookDAO.resotreFromLocal(res);
	}

	/**
	 * Returns null when the message or the header is missing, so callers must handle a null
	 * string.
	 */
	String getHeader(CinMessage msg, byte type) {
		String ret = null;
		if (msg != null) {
			CinHeader header = msg.getHeader(type);
			if (header != null)
				ret = header.getString();
		}
		return ret;
	}

	/**
	 * Returns -1 when the message or the header is missing.
	 */
	long getHeaderInt(CinMessage msg, byte type) {
		long ret = -1;
		if (msg != null) {
			CinHeader header = msg.getHeader(type);
			if (header != null)
				ret = header.getInt64();
		}
		return ret;
	}

	/**
	 * Queue of profile IDs fetched one request at a time. The head of mWaiting is the ID requested
	 * next. mUrgent marks IDs whose result is also sent to the main side on its own. mbRunning
	 * stays true until onSuc empties the queue.
	 */
	private class CardFetcher {
		ArrayList<Long> mWaiting = new ArrayList<Long>();
		ArrayList<Long> mUrgent = new ArrayList<Long>();

		boolean mbRunning = false;
		long mTmWaiting = 0;
		/**
		 * Minimum gap, in milliseconds, between unforced refresh notifications.
		 */
		static final long MAX_REFRESH_TM = 3000;

		/**
		 * An ID already queued moves to the front only when urgent. A new ID goes to the front
		 * when urgent and to the back otherwise. Example: waiting [5,6,7] plus an urgent 7 gives
		 * [7,5,6]. If a request is already in flight, nothing new is sent now, and onSuc then
		 * requests the new head.
		 */
		public synchronized void addWork(boolean bIsUrgent, long id) {
			Lg("CardFetcher addWork " + id + " " + bIsUrgent + " " + mWaiting.size());
			int nSize = mWaiting.size();
			int index;
			for(index = 0; index < nSize; index++)
			{
				if(id == mWaiting.get(index))
				{
					break;
				}
			}
			
			if(index < nSize)
			{
				if(bIsUrgent)
				{
					mWaiting.remove(index);
					mWaiting.add(0, id);
				}
			}
			else
			{
				if(bIsUrgent){
					mWaiting.add(0, id);
				}else{
					mWaiting.add(id);
				}
			}
			
			if(bIsUrgent)
			{
				add2Urgent(id);
			}
			check_for_start();
		}
		/**
		 * Skips IDs that are already present, so each ID appears at most once.
		 */
		private void add2Urgent(long id)
		{
			for(Long uid : mUrgent)
			{
				if(uid == id)
					return ;
			}
			
			mUrgent.add(id);
		}
		/**
		 * Removes the first match. The return value tells the caller whether a per-profile
		 * notification is due.
		 */
		public boolean removeFromUrgent(long id)
		{
			int nSize = mUrgent.size();
			for(int i = 0; i < nSize; i++)
			{
				if(mUrgent.get(i) == id)
				{
					mUrgent.remove(i);
					return true;
				}
			}
			
			return false;
			
		}

		public synchronized void tmSet() {
			mTmWaiting = System.currentTimeMillis();
		}

		/**
		 * Replaces the whole queue with the caller's list object rather than merging into it, and
		 * restarts the refresh timer.
		 */
		public synchronized void bulkAddWork(ArrayList<Long> ids) {
			mWaiting = ids;
			tmSet();
			check_for_start();
		}

		/**
		 * Makes sure only one profile request is in flight. The queue must not be empty here,
		 * because request_first reads index 0.
		 */
		private void check_for_start() {
			if (mbRunning) {
				return;
			}
			Lg("CardFetcher check_for_start ");
			mbRunning = true;
			request_first();
		}

		private void request_first() {
			long nID = mWaiting.get(0);
			Lg("request_first " + nID + " waiting " + mWaiting.size());
			CinRequest msg = new CinRequest((byte) 64);
			msg.addHeader(new CinHeader((byte) 13,
					(byte) 81));
			msg.addHeader(new CinHeader((byte) 2, nID));
			mBroker.sendRequest(msg);
		}

		public synchronized boolean isFinished() {
			return mWaiting.isEmpty();
		}

		/**
		 * Removes the finished ID by value, then requests the new head or marks the fetcher idle.
		 * Progress refreshes are throttled, but completion always forces one.
		 */
		public synchronized void onSuc(long id) {
			int nSize = mWaiting.size();
			long nID;
			for (int i = 0; i < nSize; ++i) {
				nID = mWaiting.get(i);
				if (id == nID) {
					mWaiting.remove(i);
					break;
				}
			}
			Lg("onSuc " + id + " waiting " + mWaiting.size());
			if (!isFinished()) {
				request_first();

				notifyUI(false);
			} else {
				mbRunning = false;
				notifyUI(true);
			}
		}

		public synchronized void onClear() {
			Lg("onClear ");
			mWaiting.clear();
		}

		/**
		 * Example: a refresh sent 1000 ms ago and bForce false gives 1000 < 3000, so none is sent.
		 * A forced call always sends and restarts the timer.
		 */
		public void notifyUI(boolean bForce) {
			// refresh at most once per MAX_REFRESH_TM unless forced
			boolean bNotify = true;
			if (!bForce
					&& System.currentTimeMillis() - mTmWaiting < MAX_REFRESH_TM) {
				bNotify = false;
			}
			Lg("notifyUI " + bForce + " " + bNotify);

			if (bNotify) {
				tmSet();
				notifyUIProfileChanged();
			}
		}
	}

	/**
	 * Creates the fetcher on demand and hands it the whole list.
	 */
	private synchronized void downloadProfiles(ArrayList<Long> profileIds) {
		Lg("downloadProfiles " + profileIds.size());
		if (mcf == null) {
			mcf = new CardFetcher();
		}
		mcf.bulkAddWork(profileIds);
	}

	private CardFetcher mcf;

	@Override
	public void onDownloadProfileOK(long user_id, long version,
			String phonenum, String name, String description, String birthday,
			String location, String portrait_uri, byte gender) {
		
		// Locks the worker, the same monitor used by doDownloadProfile and
		// onDownloadProfileFailed, so these never interleave on mcf.
		synchronized(this){
			Lg("onDownloadProfileOK " + user_id + " " + name + "  " + version + " "
					+ portrait_uri + " " + description + " " + birthday + " "
					+ gender);
			// A version of 0 is stored as 1, and null text fields are stored as empty strings.
			if (version == 0)
				version = 1;
			if (description == null) {
				description = "";
			}
			if (birthday == null) {
				birthday = "";
			}
			if (portrait_uri == null) {
				portrait_uri = "";
			}
			
			ContentResolver res = CoreContext.getInstance().getContext().getContentResolver();
			EnterprizeAddrbookDAO.updateDetail(res, user_id, phonenum, null  , description, birthday, location, portrait_uri, null, version , gender);
			
			if (mcf != null) {
				// Moves the queue forward before the urgent check. removeFromUrgent still works
				// afterwards because it uses a separate list.
				mcf.onSuc(user_id);
				
				if(mcf.removeFromUrgent(user_id))
				{
					Lg("onSuc " +user_id + " urgeng");
					Bundle bundle = new Bundle();
			 		bundle.putLong("user_id", user_id);
			 		bundle.putString("phone_number", phonenum);
			 		bundle.putString("name", null);
			 		bundle.putString("content", description);
			 		bundle.putString("path", portrait_uri);
			 		bundle.putByte("status", gender);
		 
		 			CoreService.sendToMain("NOTIFY_ENTERPRIZE_PROFILE_FETCHED", 1048579, bundle);
				}
	
				if (mcf.isFinished()) {
					// Dropping the finished fetcher means the next request builds a new one with
					// mbRunning false.
					mcf = null;
				}
			}
		}
	}

	/**
	 * A single profile request always counts as urgent, so it goes to the front and its result is
	 * also sent on its own.
	 */
	private synchronized void doDownloadProfile(long nIDProfile) {
		Lg("doDownloadProfile " + nIDProfile);
		if (mcf == null) {
			mcf = new CardFetcher();
		}
		mcf.addWork(true, nIDProfile);
	}
	
	/**
	 * Sends a failure notification only for an urgent ID. The whole remaining queue is then
	 * discarded, so pending IDs are not fetched until new work arrives.
	 */
	@Override
	public synchronized void onDownloadProfileFailed(long uid, int reason, String error_desc) {
		Lg("onDownloadProfileFailed " + uid + " " + reason);
		if (mcf != null) {
			
			
			if(mcf.removeFromUrgent(uid))
			{
				CoreService.sendToMain("NOTIFY_ENTERPRIZE_PROFILE_FETCHED", 1048580);
			}
			
			mcf.onClear();
			mcf = null;
		}
		
	}

	private void notifyUIProfileChanged() {
		CoreService.sendToMain("NOTIFY_ENTERPRIZE_PROFILE_CHANGED", 1048579);
	}

	@Override
	public long get_from_id() {
		return CoreContext.getInstance().mActiveUser.userId;
	}

	void Lg(String msg) {
		Trace.T("EnterprizeWorker--> " + msg);
	}
	
	/**
	 * Maps the language setting index to a language code. Only a code equal to the language of
	 * Locale.CHINA gives "zh_CN"; every other code gives "en_US".
	 */
	public static String getCurrentLanguage()
	{
		int index = CoreContext.getInstance().getSettingManager().getCommonSetting().getLanguageIndex();
		
		String locale = InternationalManager.getInstance().getLanguageCode(index);
		String language;

		if(locale.equals(Locale.CHINA.getLanguage()))
			language = "zh_CN";
		else
			language = "en_US";
		
		return language;
	}


}
