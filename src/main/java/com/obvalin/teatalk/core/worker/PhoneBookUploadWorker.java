/*
 * Reconciles the device's contacts with the server's copy and prepares what has to be uploaded.
 * Contacts are keyed by the hex MD5 of their upload body, and counts per digest stand in for
 * identity, so duplicates are tracked by number. Call init(boolean) before run. In full mode,
 * every contact is hashed and queued, and the local snapshot is rewritten. In incremental mode,
 * run loads the device hash, finds deletions against the snapshot, and loads the cloud copy. It
 * then decides per digest which contacts to delete or write on the device and which to queue for
 * upload, and rebuilds the snapshot. onUploadOk mirrors server-confirmed changes into the cloud
 * copy and moves both versions forward.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.dalnetix.cinclient.brokers.PhoneBookBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.common.CrashReporter;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.database.dao.contact.CloudContactCopyDAO;
import com.obvalin.teatalk.database.dao.contact.SysContactCopyDAO;
import com.obvalin.teatalk.database.dao.contact.SysContactDAO;
import com.obvalin.teatalk.model.sync.SyncContactLog;
import com.obvalin.teatalk.model.sync.SysContact;
import com.obvalin.teatalk.settings.UserSetting;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class PhoneBookUploadWorker extends PhoneBookBroker implements
		PhoneBookBroker.PhoneBookUploadListener, Runnable {
	private boolean mUploadAll = false;
	private UserSetting mUserSetting;
	private ContentResolver mCr;
	public static int BATCH_COUNT = 200;

	/** 本地通讯录版本号 */
	private long mLocalVersion;
	/** 上传队列 */
	private LinkedList<SyncContactLog> mListToUpload;
	/** 已发现需要移除的Md5list */
	private LinkedList<String> mListToRemove;
	/** 已发现需要写入本地的list */
	private ArrayList<SysContact> mListToSave;
	/** 已发现需要加保存到the copy的VALUES */
	private ArrayList<String> mListSaveToCopy;
	/** 加载的本地hash * */
	private HashMap<String, ArrayList<SyncContactLog>> mLocalContactHash;
	/** 加载的服务器hash */
	private HashMap<String, ArrayList<SyncContactLog>> mServerContactHash;

	public PhoneBookUploadWorker() {
		init(CoreContext.getInstance().mCinClient, this);
		mUserSetting = CoreContext.getInstance().getSettingManager()
				.getUserSetting();
		// Read once here; onUploadOk keeps it in step with the server afterwards.
		mLocalVersion = mUserSetting.getLocalContactVersion();
		mCr = CoreContext.getInstance().getContext().getContentResolver();
	}

	/**
	 * Must be called before run, since it creates the lists the compare steps fill.
	 * compareServerWithLocal sets two of them to null at its end, so each incremental pass needs a
	 * fresh call.
	 */
	public void init(boolean uploadAll) {
		mUploadAll = uploadAll;
		mListToRemove = new LinkedList<String>();
		mListToSave = new ArrayList<SysContact>();
		mListSaveToCopy = new ArrayList<String>();
	}

	/** 任何上传失败或者上传完成都会回调到这里 */
	public void syncComplete(boolean isSuccess) {
		FinLog.i("MELMAN", "上传完成:result-" + isSuccess);
	}

	@Override
	public void run() {
		CrashReporter.attachCurrentThreadUncatchExceptionHandler(
				DirectoryBuilder.RCS_ROOT + ".crash", "4.0.0");
		FinLog.i("MELMAN", "开始上传通讯录");
		// Full mode hashes every contact, queues all of them and replaces the snapshot with their
		// digests, without looking at the cloud copy.
		if (mUploadAll) {
			localUploadAllContactList();
			SysContactCopyDAO.clear(mCr);
			SysContactCopyDAO.bulkInsert(mCr, mListSaveToCopy);
			mListSaveToCopy.clear();
			mListSaveToCopy = null;
		} else {
			mLocalContactHash = loadLocalContactHash(mCr);
			// A null map means hashing could not start, and the pass stops before anything is
			// changed.
			if (mLocalContactHash == null)
				return;

			// The order matters: compareServerWithLocal consumes the mListToRemove built here and
			// needs both hashes loaded.
			compareLocalContactCopy();

			loadServerContactHash();

			compareServerWithLocal();
		}

		uploadContactToServer();
	}

	/** 根据本地通讯录复制的快照来初步比对是否有过变化 */
	private void compareLocalContactCopy() {
		FinLog.i("MELMAN", "比对本地通讯录变化");
		HashMap<String, Integer> localCtCpy = SysContactCopyDAO.getCountHash(mCr);
		if (localCtCpy.size() == 0)
			return; // 如果本身是空的,不发删除了

		Iterator<Map.Entry<String, ArrayList<SyncContactLog>>> it = mLocalContactHash
				.entrySet().iterator();
		String key = null;
		ArrayList<SyncContactLog> val = null;
		Integer size = null;
		while (it.hasNext()) {
			Map.Entry<String, ArrayList<SyncContactLog>> entry = it.next();
			key = entry.getKey();
			val = entry.getValue();
			// Removing matched keys leaves in localCtCpy only the digests that no longer exist on
			// the device.
			size = localCtCpy.remove(key);// 找到了的就移除

			// For example, a snapshot count of 3 with 1 left on the device adds that digest twice
			// to mListToRemove. A rise in count adds nothing here.
			if (size != null && val.size() < size) {
				// 如果当前本地通讯录还比复制的少, 说明有删除
				// 添加到要发送的移除队列
				for (int i = 0; i < (size - val.size()); i++)
					mListToRemove.add(key);
			}
		}

		// 以下是按照copy中剩余的key值,逐条添加需要删除的MD5值
		// 本地已没有的,直接就判断为需要删除了.
		Iterator<Map.Entry<String, Integer>> countIt = localCtCpy.entrySet().iterator();
		while (countIt.hasNext()) {
			Map.Entry<String, Integer> entry = countIt.next();
			key = entry.getKey();
			for (int i = 0; i < entry.getValue(); i++)
				mListToRemove.add(key);
		}
	}

	/** 将本地通讯录全部load进内存，并计算md5 */
	private void localUploadAllContactList() {
		FinLog.i("MELMAN", "将本地通讯录全部load进内存，并计算md5");
		mListToUpload = new LinkedList<SyncContactLog>();

		String regionCode = CoreContext.getInstance().getSettingManager()
				.getCommonSetting().getCountryCode();
		LinkedList<SysContact> contactList = SysContactDAO.readAllContactList(mCr,
				regionCode);
		try {
			// One MD5 instance is reused, since digest() resets it after each call. Contacts whose
			// isEmpty is true are skipped.
			MessageDigest md = MessageDigest.getInstance("MD5");
			for (SysContact contact : contactList) {
				if (contact.isEmpty())
					continue;
				SyncContactLog contactLog = new SyncContactLog();
				contactLog.value = contact.getBodyForUpload();
				contactLog.md5 = CinHelper
						.bytes2Hex(md.digest(contactLog.value));
				contactLog.rowId = contact.getContactId();
				appendCopyValues(contactLog.md5, 1);
				mListToUpload.add(contactLog);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 读取通讯录失败
			syncComplete(false);
		}
	}

	/** 将服务器下载过来的通讯录重新排序hash */
	private void loadServerContactHash() {
		// Groups the cloud copy by digest and keeps deleted rows (status 2), so the comparison can
		// count them.
		mServerContactHash = new HashMap<String, ArrayList<SyncContactLog>>();
		LinkedList<SyncContactLog> list = CloudContactCopyDAO.getAllContactList(mCr);
		while (true) {
			SyncContactLog log = list.poll();
			if (log == null)
				break;
			String md5 = log.md5;
			ArrayList<SyncContactLog> hashList = mServerContactHash.get(md5);
			if (hashList == null) {
				hashList = new ArrayList<SyncContactLog>();
				mServerContactHash.put(md5, hashList);
			}

			hashList.add(log);
		}
	}

	/** 本地通讯录以hash的排序返回 */
	public synchronized static HashMap<String, ArrayList<SyncContactLog>> loadLocalContactHash(
			ContentResolver cr) {
		// Being static and synchronized, calls are serialised on the class. Identical contacts
		// share one key with a list of several entries.
		HashMap<String, ArrayList<SyncContactLog>> hash = new HashMap<String, ArrayList<SyncContactLog>>();
		String regionCode = CoreContext.getInstance().getSettingManager()
				.getCommonSetting().getCountryCode();
		LinkedList<SysContact> contactList = SysContactDAO.readAllContactList(cr,
				regionCode);
		FinLog.i("MELMAN", "读取本地的所有联系人，各数为：" + contactList.size());
		SysContact linkContact = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			while (true) {
				try {
					linkContact = contactList.poll();
					if (linkContact == null)
						break;
					if (linkContact.isEmpty())
						continue;

					SyncContactLog contactLog = new SyncContactLog();
					contactLog.value = linkContact.getBodyForUpload();
					contactLog.md5 = CinHelper.bytes2Hex(md
							.digest(contactLog.value));

					contactLog.rowId = linkContact.getContactId();

					ArrayList<SyncContactLog> hashList = hash
							.get(contactLog.md5);

					if (hashList == null) {
						hashList = new ArrayList<SyncContactLog>(1);
						hash.put(contactLog.md5, hashList);
					}

					hashList.add(contactLog);
				} catch (Exception e) {
					// 记录异常的联系人后继续处理下一条
					if (linkContact != null)
						FinLog.i("通讯录数据异常", linkContact.toString());
				}
			}
		} catch (Exception e) {
			// Only a failure outside the per-contact loop, such as no MD5 provider, returns null.
			// A failure on a single contact is logged and that contact is dropped.
			e.printStackTrace();
			return null;
		}
		return hash;
	}

	/** 比对本地和服务器上面的hash */
	private void compareServerWithLocal() {
		mListToUpload = new LinkedList<SyncContactLog>();

		// 已存在的删除的名单
		ArrayList<String> remove = null;
		String key = null;
		ArrayList<SyncContactLog> val = null;
		ArrayList<SyncContactLog> hashList = null;
		boolean isFind = false;
		int addUploadCount = 0;
		int delFromServerCount = 0;
		int vstatus = 0;
		// Counts per digest after the last sync; the snapshot is rewritten only after this pass.
		HashMap<String, Integer> copyCount = SysContactCopyDAO.getCountHash(mCr);
		Iterator<Map.Entry<String, ArrayList<SyncContactLog>>> it = mServerContactHash
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ArrayList<SyncContactLog>> entry = it.next();
			key = entry.getKey();
			val = entry.getValue();
			// 查看当前在服务器上的通讯录,在本地是否有对应的MD5值
			hashList = mLocalContactHash.remove(key);
			if (hashList == null) {
				// 本地没有对应的MD5值,逐条判断服务器上的记录
				remove = new ArrayList<String>();
				remove.addAll(mListToRemove);
				isFind = false;
				int idx = 0;
				for (SyncContactLog t : val) {
					// 已删除的记录不用判断
					if (t.status == 2)
						continue;
					// 已添加/更新的记录,如果本地没有改变为待删除,就要追加到本地
					isFind = false;
					idx = 0;
					// 如果本地的要删除队列中原本包含了将要对本地进行删除的对象,就即从要删除的队列中移除
					for (String r : remove) {
						if (r.equals(key)) {
							isFind = true;
							break;
						}
						idx++;
					}

					// Each pending removal cancels one server record. With two live records and
					// one pending removal of this digest, the first is cancelled and the second is
					// written to the device.
					if (isFind)
						remove.remove(idx);
					else
						// 如果本地没有待删除的改变,就说明这一步是新添加的了,直接写入数据库即可
						localWriteContact(t);
				}
			} else {
				vstatus = 0;
				addUploadCount = 0;
				delFromServerCount = 0;
				// 将服务器上的标志情况分类
				for (SyncContactLog t : val) {
					switch (t.status) {
					case 1:
						addUploadCount++;
						break;
					case 2:
						delFromServerCount++;
						break;
					default:
						break;
					}
				}

				// The local count minus the server deletions not applied here yet, never below
				// zero, is the count that should remain. Deleted server records stay in the cloud
				// copy, so only as many count as the live server count fell below the last sync's.
				Integer copied = copyCount.get(key);
				// Example: 3 on the device, 3 in the snapshot, and 1 live and 2 deleted on the
				// server. newDel is 2 and vstatus is 1, which equals the live count, so two device
				// contacts are deleted.
				int newDel = copied == null ? 0 : Math.max(0, copied - addUploadCount);
				vstatus = hashList.size() - Math.min(delFromServerCount, newDel);
				vstatus = vstatus < 0 ? 0 : vstatus;
				// 如果服务器上所有这个号码的数目,等于最终应该有的数目
				if (vstatus == addUploadCount) {
					// 删除本地超出部分
					for (int idx = 0; idx < hashList.size() - vstatus; idx++) {
						// The first entries of the list are deleted, and the last vstatus entries
						// stay.
						localDelContact(hashList.get(idx).rowId);
					}
				} else if (vstatus > addUploadCount) {
					// 本地多出的部分追加入上传队列
					int c = (vstatus - addUploadCount);
					for (int i = 0; i < c; i++) {
						// The same first record is queued c times. With 2 on the device, 1 in the
						// snapshot and 1 live on the server with none deleted, vstatus is 2 and
						// one copy is uploaded.
						mListToUpload.add(hashList.get(0));
					}
				} else if (vstatus < addUploadCount) {
					// 服务器上多出的部分,扣除本地待删除的数目后写入本地
					int c = (addUploadCount - vstatus);
					// Each pending removal of this digest lowers the count written back, because
					// the device deleted those copies after the last sync.
					for (String r : mListToRemove) {
						if (r.equals(key)) {
							c--;
						}
					}
					if (c > 0) {
						for (int i = 0; i < c; i++) {
							// 服务器上超出部分收录到本地
							localWriteContact(val.get(0));
						}
					}
				}
				// The snapshot keeps the count that should remain for this digest.
				appendCopyValues(key, vstatus);
			}
		}

		// Digests left in the local map are unknown to the server. Every entry is queued for
		// upload and counted into the snapshot.
		it = mLocalContactHash.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ArrayList<SyncContactLog>> entry = it.next();
			key = entry.getKey();
			val = entry.getValue();
			for (SyncContactLog t : val) {
				mListToUpload.add(t);
			}
			appendCopyValues(key, val.size());
		}

		// The snapshot is cleared only here, after copyCount was read, and is then rebuilt from
		// the counts gathered above.
		SysContactCopyDAO.clear(mCr);

		if (!mListSaveToCopy.isEmpty()) {
			SysContactCopyDAO.bulkInsert(mCr, mListSaveToCopy);
			mListSaveToCopy.clear();
		}

		if (!mListToSave.isEmpty()) {
			// Contacts taken from the server go into the phone book and into the snapshot, so the
			// next pass counts them as already synced.
			SysContactDAO.insertCloudContactsDataToPhonebook(mCr, mListToSave);
			SysContactCopyDAO.bulkInsertWithSysContact(mCr, mListToSave);
			mListToSave.clear();
		}

		mLocalContactHash.clear();
		mServerContactHash.clear();
		// The hashes are released here. Another incremental pass reloads them in run but needs
		// init for the lists.
		mLocalContactHash = null;
		mServerContactHash = null;

		mListSaveToCopy = null;
		mListToSave = null;
	}

	/**
	 * Adds the digest count times, which is how the snapshot stores per-digest counts. A count of
	 * zero adds nothing.
	 */
	private void appendCopyValues(String key, int count) {
		for (int i = 0; i < count; i++) {
			mListSaveToCopy.add(key);
		}
	}

	/** 本地移除 */
	private void localDelContact(long contactId) {
		SysContactDAO.deleteContactByContactId(mCr, contactId);
	}

	/** 本地新增 */
	private void localWriteContact(SyncContactLog tempValue) {
		SysContact contact = new SysContact();
		// The stored value is parsed back into a contact and tagged with its digest. Nothing is
		// written until compareServerWithLocal flushes mListToSave.
		contact.parseFromMsg(CinMessageReader.parse(tempValue.value));
		contact.setMd5Key(tempValue.md5);
		mListToSave.add(contact);
	}

	/** 上传结果回调 */
	@Override
	public void onUploadOk(long serverCurrentVer, ArrayList<CinBody> dataList) {
		for (CinBody body : dataList) {
			CinMessage contact = CinHelper.parseMsgFromBody(body);
			// The first byte of header 1 is the operation: 1 records an added contact in the cloud
			// copy, 0 removes one row for the digest, and other values are ignored.
			byte operatType = Byte.valueOf(getValue(contact, (byte) 1)[0]);
			// 将要上传的数据Hash md5 从byte[16] 转换为hex字符串用以对比
			String md5 = CinHelper.bytes2Hex(getValue(contact, (byte) 2));
			if (operatType == 1) {
				ContentValues values = CloudContactCopyDAO.packageContentValues(md5,
						contact.getBody().getValue(), 1);
				CloudContactCopyDAO.insert(mCr, values);
			} else if (operatType == 0)
				CloudContactCopyDAO.removeTop(mCr, md5);
		}

		// Both server and local versions take the confirmed version before the next upload round
		// starts.
		mUserSetting.setServerContactVersion(serverCurrentVer);
		mUserSetting.setLocalContactVersion(serverCurrentVer);
		mLocalVersion = serverCurrentVer;
		uploadContactToServer();
	}

	@Override
	public void onUploadFailed() {
		Trace.F2();
		// Both failure callbacks only log the result. The cloud copy and the versions stay
		// unchanged.
		syncComplete(false);
	}

	@Override
	public void onOtherDeviceHandling(CinTransaction transaction, String message) {
		Trace.F();
		syncComplete(false);
	}

	private void uploadContactToServer() {
	}

	@Override
	public void onServerVersionChangedWhenUpload() {
	}

}
