/*
 * Downloads the server's phone book into the local cloud-copy table on a worker thread, then hands
 * over to the upload step. Call init(long) before run. run waits, then picks the start version
 * from the stored sync status. If the server has nothing, or the versions already match, it goes
 * straight to upload. Otherwise it sends a paged request. The broker answers through either the
 * full-data callback or the change-log callback. Each callback writes rows, asks for the next page
 * while hasMore is true, and on the last page stores the version and marks the sync as done.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.dalnetix.cinclient.brokers.PhoneBookBroker;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.common.CrashReporter;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.database.dao.contact.CloudContactCopyDAO;
import com.obvalin.teatalk.model.sync.SyncContactLog;
import com.obvalin.teatalk.model.sync.SysContact;
import com.obvalin.teatalk.settings.UserSetting;

import java.util.ArrayList;

public class PhoneBookDownloadWorker extends PhoneBookBroker implements
		PhoneBookBroker.PhoneBookDownloadListener, Runnable {
	public final static byte PHONE_BOOK_MANUAL_UPLOAD = 1;
	public final static byte PHONE_BOOK_MANUAL_DOWNLOAD = 2;
	public final static byte PHONE_BOOK_OPEN_SYNC = 3;
	public final static byte PHONE_BOOK_HANDLE_FAVORITE = 4;
	private ContentResolver mCr;
	/** 本地通讯录版本号 */
	private long mLocalVersion = 0L;
	/** 服务器通讯录版本号 */
	private long mServerCurrentVersion;
	/** 通讯录同步状态：未知 */
	private final static int STATUS_SYNC_UNKNOWN = 0;
	/** 通讯录同步状态：下载OK */
	private final static int STATUS_SYNC_DOWNLOAD_OK = 1;
	private UserSetting mUserSetting;

	/**
	 * Registers this object as its own download listener on the shared client, so every page
	 * response comes back to the callbacks below.
	 */
	public PhoneBookDownloadWorker() {
		init(CoreContext.getInstance().mCinClient, this);
		mUserSetting = CoreContext.getInstance().getSettingManager()
				.getUserSetting();
		mCr = CoreContext.getInstance().getContext().getContentResolver();
	}

	/** 服务器版本号 */
	public void init(long serverCurrentVersion) {
		// Must be set before run. A value of zero or below makes run skip the download and start a
		// full upload instead.
		mServerCurrentVersion = serverCurrentVersion;
	}

	@Override
	public void run() {
		CrashReporter.attachCurrentThreadUncatchExceptionHandler(
				DirectoryBuilder.RCS_ROOT + ".crash", "4.0.0");
		try {
			// Start is delayed by five seconds. An interrupt only prints the trace, and the
			// download goes on.
			Thread.sleep(5000);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		FinLog.i("MELMAN", "开始下载通讯录");
		if (mServerCurrentVersion <= 0) {
			// 服务器端的通讯录版本号为0，进入上传逻辑
			gotoUploadContact(true);
			return;
		}

		// 1、加载本地版本号
		if (mUserSetting.getContactSyncStatus() == STATUS_SYNC_UNKNOWN) {
			// 同步状态未知时，无论通讯录版本号是多少都需重新下载
			mUserSetting.setLocalContactVersion(0);
			// Both the stored and the in-memory version become zero, which requests the phone book
			// from the start. If that run fails, zero stays stored.
			mLocalVersion = 0L;
		} else
			mLocalVersion = mUserSetting.getContactVersion();

		// 如果需要下载的版本号等于服务器现在的版本号，则不需下载任何数据，跳过下载阶段
		if (mLocalVersion == mServerCurrentVersion) {
			FinLog.i("MELMAN", "通讯录版本号一致，直接开始上传逻辑");
			gotoUploadContact(false);
		} else {
			// 2、进行下载
			CinRequest request = downloadContact(0, mLocalVersion);
			// The reply arrives through one of the callbacks below, which keep paging until
			// hasMore is false.
			sendRequest(request);
		}
	}

	@Override
	public void onDownloadContactDataOk(boolean hasMore, int nextTime,
			long version, ArrayList<CinBody> dataList) {

		try {
			// nextTime 0 marks the first page. The cloud copy is emptied only then, and later
			// pages append to it.
			if (nextTime == 0)
				CloudContactCopyDAO.clear(mCr);

			for (CinBody body : dataList) {
				CinMessage contact = CinHelper.parseMsgFromBody(body);
				SysContact sysContact = new SysContact();
				sysContact.parseFromMsg(CinHelper.parseMsgFromBody(contact
						.getBody()));
				// Header 3 holds the raw digest bytes. They are stored as hex with status 1, the
				// same form the log callback and the upload worker use.
				String md5 = CinHelper.bytes2Hex(getValue(contact, (byte) 3));
				ContentValues values = CloudContactCopyDAO.packageContentValues(md5,
						contact.getBody().getValue(),1);
				CloudContactCopyDAO.insert(mCr, values);
			}
		} catch (Exception e) {
			// After a parse failure paging stops and the version is not saved, so the download is
			// repeated next time.
			e.printStackTrace();
			// 解析通讯录失败
			syncComplete(false);
			return;
		}

		if (hasMore) {
			// 如果还有更多，则请求下一页
			CinRequest request = downloadContact(nextTime + 1, mLocalVersion);
			sendRequest(request);
		} else {
			// Nothing is stored while pages remain, so paging that stops early leaves the old
			// version in place.
			mUserSetting.setLocalContactVersion(version);
			syncComplete(true);
		}
	}

	@Override
	public void onDownloadContactLogOk(boolean hasMore, int nextTime,
			long version, ArrayList<CinBody> logList) {
		try {
			for (int i = 0; i < logList.size(); i++) {
				CinBody body = logList.get(i);
				CinMessage msg = CinHelper.parseMsgFromBody(body);

				// The first byte of header 1 is the operation: 1 adds a record, 0 deletes one, and
				// any other value is ignored.
				byte status = Byte.valueOf(getValue(msg, (byte) 1)[0]);
				String md5 = CinHelper.bytes2Hex(getValue(msg, (byte) 3));

				if (status == 1) {
					ContentValues values = CloudContactCopyDAO.packageContentValues(md5,
							msg.getBody().getValue(),1);
					CloudContactCopyDAO.insert(mCr, values);
				} else if (status == 0) {
					// A delete keeps the row. The first live row (status 1) with this digest is
					// rewritten with status 2 and no value, so one deletion cancels exactly one
					// copy.
					ContentValues values = CloudContactCopyDAO.packageContentValues(md5,
							null,2);
					for (SyncContactLog contactLog : CloudContactCopyDAO
							.selectMd5(mCr, md5)) {
						if (contactLog.status == 1) {
							CloudContactCopyDAO.update(mCr, values, contactLog.id);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 解析通讯录失败
			mUserSetting.setContactSyncStatus(STATUS_SYNC_UNKNOWN);
			syncComplete(false);
			return;
		}

		// Later log pages continue from the version this page reached.
		mLocalVersion = version;

		if (hasMore) {
			CinRequest request = downloadContact(nextTime + 1, version);
			sendRequest(request);
		} else {
			mUserSetting.setLocalContactVersion(version);
			syncComplete(true);
		}
	}

	@Override
	public void onDownloadFailed() {
		// A failure leaves the stored version and sync status as they were.
		syncComplete(false);
	}

	/** 任何下载失败或者下载完成都会回调到这里 */
	private void syncComplete(boolean isSuccess) {
		if (isSuccess) {
			// 将同步状态设置为：下载OK
			mUserSetting.setContactSyncStatus(STATUS_SYNC_DOWNLOAD_OK);
			// 进入上传逻辑
			gotoUploadContact(false);
		}
	}

	private void gotoUploadContact(boolean uploadAll) {
	}

}
