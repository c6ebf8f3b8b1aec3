/*
 * Loads the device contacts for the configured country code into memory as upload records when run
 * on a thread. Each record holds its upload body, an MD5 digest of that body passed through
 * CinHelper.bytes2Hex, and its contact row id. run loads the list and then calls
 * pcUploadContactToServer, which onPCUploadOk also calls. Both failure callbacks switch off the PC
 * contact upload setting, and syncComplete logs the outcome.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;

import com.dalnetix.cinclient.brokers.PhoneBookBroker;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.contact.SysContactDAO;
import com.obvalin.teatalk.model.sync.SyncContactLog;
import com.obvalin.teatalk.model.sync.SysContact;

import java.security.MessageDigest;
import java.util.LinkedList;

/**
 * PC 通讯录上传
 *
 */
public class PCPhoneBookUploadWorker extends PhoneBookBroker implements PhoneBookBroker.ReplyPCPhoneBookUploadListener,
		PhoneBookBroker.PCPhoneBookUploadListener, Runnable {

	/**
	 * Filled by localUploadAllContactList; replaced with a new list on each run.
	 */
	private LinkedList<SyncContactLog> mListToUpload;
	private ContentResolver mCr;
	public static int BATCH_COUNT = 200;

	public PCPhoneBookUploadWorker() {
		init(CoreContext.getInstance().mCinClient, this);
		mCr = CoreContext.getInstance().getContext().getContentResolver();
	}

	@Override
	public void run() {
		FinLog.i("KESTREL", "PC 开始上传通讯录");
		localUploadAllContactList();
		pcUploadContactToServer();
	}

	/**
	 * 将本地通讯录全部load进内存，并计算md5
	 */
	private void localUploadAllContactList() {
		FinLog.i("KESTREL", "PC 将本地通讯录全部load进内存，并计算md5");
		mListToUpload = new LinkedList<SyncContactLog>();
		String countryCode = CoreContext.getInstance().getSettingManager().getCommonSetting().getCountryCode();
		LinkedList<SysContact> list = SysContactDAO.readAllContactList(mCr, countryCode);
		try {
			// One digest instance serves every contact; digest(byte[]) resets it after each call,
			// so hashes of different contacts never mix.
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			for (SysContact entity : list) {
				// Contacts whose isEmpty is true are left out of the upload list.
				if (entity.isEmpty()) {
					continue;
				}
				SyncContactLog log = new SyncContactLog();
				log.value = entity.getBodyForUpload();
				log.md5 = CinHelper.bytes2Hex(messageDigest.digest(log.value));
				log.rowId = entity.getContactId();
				mListToUpload.add(log);
			}

		} catch (Exception e) {
			// Records added before the error stay in mListToUpload, and run still goes on to
			// pcUploadContactToServer after this failure is reported.
			e.printStackTrace();
			syncComplete(false);
		}

	}

	private void pcUploadContactToServer() {

	}

	@Override
	public void onReplyPCUploadOk() {

	}

	@Override
	public void onReplyPCUploadFailed() {
		// Clears the PC upload flag; unlike onPCUploadFailed it does not call syncComplete.
		CoreContext.getInstance().getSettingManager().getCommonSetting().setPCUploadContact(false);
	}

	public void syncComplete(boolean isSuc) {
		FinLog.i("KESTREL", "PC 上传完成:result-" + isSuc);
	}

	@Override
	public void onPCUploadOk() {
		pcUploadContactToServer();
	}

	@Override
	public void onPCUploadFailed() {
		CoreContext.getInstance().getSettingManager().getCommonSetting().setPCUploadContact(false);
		syncComplete(false);
	}

}
