/*
 * Uploads the device phonebook to the server in batches and downloads the server's copy page by
 * page, reporting progress and results to the main side through CoreService.sendToMain. The worker
 * is its own broker listener, and init(isUpdate, version) must run first to set the mode, version
 * and ContentResolver. An upload loads every local contact, then each onUploadOk sends the next
 * batch of up to BATCH_COUNT MD5-tagged contacts until a batch is flagged as the last. A download
 * groups each page's records by MD5 in mServerContactHash and requests the next page while hasMore
 * is set. handleFinish resets the shared state and reports the outcome according to the mode.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.ManualPhoneBookBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.contact.SysContactDAO;
import com.obvalin.teatalk.model.sync.SyncContactLog;
import com.obvalin.teatalk.model.sync.SysContact;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Manual phonebook worker.
 */
public class ManualPhoneBookWorker extends ManualPhoneBookBroker
		implements ManualPhoneBookBroker.ManualPhoneBookListener, Runnable {
	/** The m server contact hash. */
	private HashMap<String, ArrayList<SyncContactLog>> mServerContactHash;
	/** The m list to upload. */
	private LinkedList<SysContact> mListToUpload;
	/** The m version. */
	private long mVersion;

	/** The m cr. */
	private ContentResolver mCr;

	/** The m is upload. */
	private boolean mIsUpload;

	/** The m total size. */
	private int mTotalSize = 0;

	/** The m download size. */
	private int mDownloadSize = 0;

	/** The m is uploading. */
	private boolean mIsUploading = false;

	/** The Constant BATCH_COUNT. */
	private static final int BATCH_COUNT = 20;

	/**
	 * Instantiates a new manual phone book worker.
	 */
	public ManualPhoneBookWorker() {
		// Binds the broker to CoreContext's client with this object as listener, so download,
		// upload and version responses come back to the callbacks below.
		init(CoreContext.getInstance().mCinClient, this);
	}

	/**
	 * Inits the worker.
	 * 
	 * @param isUpdate
	 *            the is update
	 * @param version
	 *            the version
	 */
	public void init(boolean isUpdate, long version) {
		// mIsUpload decides which kind of report handleFinish sends, and mIsUploading stays true
		// until handleFinish clears it.
		mIsUpload = isUpdate;
		mIsUploading = isUpdate;
		mVersion = version;
		mCr = CoreContext.getInstance().getContext().getContentResolver();
	}

	/**
	 * Compare and save contact.
	 * 
	 * @param localHash
	 *            the local hash
	 */
	private void compareAndSaveContact(HashMap<String, ArrayList<SyncContactLog>> localHash) {
		final ArrayList<SyncContactLog> diffArray = new ArrayList<SyncContactLog>();

		// Each key is the MD5 of a contact body mapped to all server records sharing it; matched
		// keys are removed from localHash, so the caller's map is changed.
		Iterator<Map.Entry<String, ArrayList<SyncContactLog>>> iter = mServerContactHash.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, ArrayList<SyncContactLog>> entry = iter.next();
			String key = entry.getKey();
			ArrayList<SyncContactLog> serverVal = entry.getValue();
			ArrayList<SyncContactLog> localVal = localHash.remove(key);
			// A hash absent locally means every server record with that hash is missing from the
			// device.
			if (localVal == null) {
				diffArray.addAll(serverVal);
				continue;
			}
			int n = serverVal.size();
			int s = localVal.size();
			// When the server holds more copies than the device, only the surplus is restored,
			// taken from the front of the list; 3 server records and 1 local record with the same
			// hash add the first 2.
			if (s < n) {
				for (int i = 0; i < n - s; i++) {
					SyncContactLog log = new SyncContactLog();
					log = serverVal.get(i);
					if (log != null)
						diffArray.add(log);
				}
			}
		}

		if (!diffArray.isEmpty()) {
			// total counts the differing records before empty contacts are filtered out, so the
			// reported number can exceed what is inserted.
			int total = diffArray.size();
			final List<SysContact> listToSave = new ArrayList<SysContact>();

			for (SyncContactLog diff : diffArray) {
				SysContact sysContact = new SysContact();
				sysContact.parseFromMsg(CinMessageReader.parse(diff.value));
				listToSave.add(sysContact);
			}

			Iterator<SysContact> listToSaveInter = listToSave.iterator();
			while (listToSaveInter.hasNext()) {
				SysContact sysContact = listToSaveInter.next();
				// A contact with an empty name and no phone numbers is not written to the
				// phonebook.
				if (sysContact.getName().equals("") && sysContact.getPhoneList().size() == 0) {
					listToSaveInter.remove();
				}
			}

			SysContactDAO.insertCloudContactsDataToPhonebook(mCr, listToSave);

			handleFinish(true, total);
		} else {
			handleFinish(true, 0);
		}
	}

	/**
	 * Local upload all contact list.
	 */
	private void localUploadAllContactList() {
		FinLog.i("MELMAN", "将本地通讯录全部load进内存，并计算md5");
		String iso = CoreContext.getInstance().getSettingManager().getCommonSetting().getCountryCode();
		// Loads all local contacts using the configured country code; mTotalSize then fixes the
		// denominator for the progress reports of every later batch.
		mListToUpload = SysContactDAO.readAllContactList(mCr, iso);
		mTotalSize = mListToUpload.size();
	}

	/**
	 * Upload contact to server.
	 */
	private void uploadContactToServer() {
		// With no contacts loaded nothing is sent and only a status notice goes out.
		if (mTotalSize == 0) {
			CoreService.sendToMain("NOTIFY_PHONE_BOOK_UPLOAD_PORCESS", 1048578);
			return;
		}
		Bundle pro = new Bundle();
		// index is the number of contacts already sent; with 45 contacts the three calls report 0,
		// 20 and 40.
		pro.putInt("index", mTotalSize - mListToUpload.size());
		pro.putInt("total_count", mTotalSize);
		CoreService.sendToMain("NOTIFY_PHONE_BOOK_UPLOAD_PORCESS", 1048577, pro);
		ArrayList<CinBody> bodyList = new ArrayList<CinBody>();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			int index = 0;
			// poll removes each contact from the queue, so the list shrinks by up to BATCH_COUNT
			// per call; 45 contacts go out as 20, 20 and 5.
			while (true) {
				SysContact serverContact = mListToUpload.poll();
				if (serverContact == null) {
					break;
				}
				byte[] buffer = serverContact.getBodyForUpload();
				byte[] digest = md.digest(buffer);
				bodyList.add(getUploadAddBody(digest, buffer));
				index++;
				if (index == BATCH_COUNT) {
					break;
				}
			}
			// The flag is true when this batch emptied the queue, which marks it as the last
			// upload.
			sendRequest(upload(mListToUpload.isEmpty(), bodyList));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while hashing or building the request ends the whole upload as failed.
			handleFinish(false, -1);
		}
	}

	/**
	 * Handle finish.
	 * 
	 * @param result
	 *            the result
	 * @param total
	 *            the total
	 */
	private void handleFinish(boolean result, int total) {
		// Clears the per-run state so a later init can start a new run; mIsUpload is kept and
		// picks which notice is sent.
		mIsUploading = false;
		mServerContactHash = null;
		mListToUpload = null;
		mVersion = 0;
		mTotalSize = 0;

		if (mIsUpload) {// upload
			CoreService.sendToMain("NOTIFY_PHONE_BOOK_UPLOAD_PORCESS", result);
		} else {// download
			Bundle b = new Bundle();
			b.putInt("total_count", total);
			CoreService.sendToMain("NOTIFY_PHONE_BOOK_DOWNLOAD_PORCESS", 1048583, b);
		}

	}

	/*************************************************************
	 * ManualPhoneBookListener implements.
	 *************************************************************/
	@Override
	public void onDownloadOk(boolean hasMore, int pageIndex, long newVersion, ArrayList<CinBody> bodyList, int recordCount) {
		Bundle b = new Bundle();
		// Page 0 starts a new download: the counter and hash map are reset, and only this page's
		// progress bundle carries the server's total record count.
		if (pageIndex == 0) {
			mDownloadSize = 0;
			mServerContactHash = new HashMap<String, ArrayList<SyncContactLog>>();
			b.putInt("total_count", recordCount);
		}
		for (CinBody serverContactBody : bodyList) {
			CinMessage serverContactMsg = CinHelper.parseMsgFromBody(serverContactBody);
			SyncContactLog log = new SyncContactLog();
			log.value = serverContactMsg.getBody().getValue();

			// The header with id 1 carries the record's MD5, stored as hex and used as the
			// grouping key; records with equal hashes share one list, so duplicates are kept.
			byte[] md5 = getValue(serverContactMsg, (byte) 1);
			log.md5 = CinHelper.bytes2Hex(md5);
			ArrayList<SyncContactLog> logs = mServerContactHash.get(log.md5);
			if (logs == null) {
				logs = new ArrayList<SyncContactLog>();
				mServerContactHash.put(log.md5, logs);
			}
			logs.add(log);
		}

		mDownloadSize += bodyList.size();
		b.putInt("index", mDownloadSize);
		if (hasMore) {
			// Request the next page
			sendRequest(download(pageIndex + 1, mVersion));
			CoreService.sendToMain("NOTIFY_PHONE_BOOK_DOWNLOAD_PORCESS", 1048577, b);
		} else {
			CoreService.sendToMain("NOTIFY_PHONE_BOOK_DOWNLOAD_PORCESS", 1048579);
		}
	}

	@Override
	public void onDownloadFailed(CinTransaction msg) {
		handleFinish(false, -1);
	}

	@Override
	public void onUploadOk(boolean isFinish, CinResponse resp) {
		// The last batch ends the run and forwards the server response bytes under the version
		// notice; otherwise the next batch is sent, so each acknowledgement drives the following
		// upload.
		if (isFinish) {
			handleFinish(true, -1);

			Bundle b = new Bundle();
			b.putByteArray("content", resp.toBytes());
			CoreService.sendToMain("NOTIFY_PHONE_BOOK_GET_VERSION", 1048579, b);
		} else {
			uploadContactToServer();
		}
	}

	@Override
	public void onUploadFailed(CinTransaction msg) {
		handleFinish(false, -1);
	}

	@Override
	public void onGetVersionOk(CinResponse resp) {
		Bundle b = new Bundle();
		b.putByteArray("content", resp.toBytes());
		CoreService.sendToMain("NOTIFY_PHONE_BOOK_GET_VERSION", 1048579, b);

	}

	@Override
	public void onGetVersionFailed(CinTransaction msg) {
		CoreService.sendToMain("NOTIFY_PHONE_BOOK_GET_VERSION", 1048580);
	}

	@Override
	public void run() {

	}

	/**
	 * Checks if is uploading.
	 * 
	 * @return true, if is uploading
	 */
	public boolean isUploading() {
		// True from init(true, …) until handleFinish ends the run.
		return mIsUploading;
	}

}
