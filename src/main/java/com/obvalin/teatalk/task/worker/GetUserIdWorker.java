/*
 * Looks up user ids for phone numbers through GetUserIdBroker. The static append methods wrap
 * numbers into request messages and queue each message as serialized bytes in the app's TaskQueue.
 * When the queue thread runs such a task, doWork sends the request and blocks until the broker's
 * listener fires. On success the listener stores the ids it found, marks each requested number in
 * the phone version table, requests cards for active users, and notifies the delegate and
 * CoreService.
 */
package com.obvalin.teatalk.task.worker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.CardBroker;
import com.dalnetix.cinclient.brokers.GetUserIdBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.contact.PhoneVersionDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.task.BaseWorker;
import com.obvalin.teatalk.task.Task;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class GetUserIdWorker extends BaseWorker{
	private static int BATCH_COUNT = 200;
	private boolean result;
	private CountDownLatch latch;
	/**
	 * Shared by all instances; setDelegate replaces it, and null means no callbacks.
	 */
	private static GetUserIDDelegate mDelegate;

	public static void append(String mobile, String name, String raw) {
		CinMessage msg = GetUserIdBroker.getUserId(mobile, name, raw);
		append(msg);
	}
	
	public static void append(ArrayList<CinBody> list, String operationType) {
		// Lists of 200 or more bodies are split into batches, so 450 bodies give messages of 200,
		// 200 and 50, and exactly 200 gives a single message with no empty tail. Smaller lists,
		// including empty ones, go as one message.
		if (list.size() >= BATCH_COUNT) {
			ArrayList<CinBody> subbody = new ArrayList<CinBody>();
			int i = 0;
			for (CinBody body : list) {
				subbody.add(body);
				i++;
				if (i == BATCH_COUNT) {
					CinMessage msg = GetUserIdBroker.getUserId(subbody, operationType);
					append(msg);

					i = 0;
					subbody = new ArrayList<CinBody>();
				}
			}

			if (subbody.size() > 0) {
				CinMessage msg = GetUserIdBroker.getUserId(subbody, operationType);
				append(msg);
			}
		} else {
			CinMessage msg = GetUserIdBroker.getUserId(list, operationType);
			append(msg);
		}
	}

	public static void append(CinMessage msg) {	
		// The task carries the request bytes and is not written to storage, because addTask is
		// called without store.
		Task task = new Task(Task.TASK_TYPE_GET_USER_ID, msg.toBytes());
		CoreContext.getInstance().mTaskQueue.addTask(task);
	}

	@Override
	public boolean doWork() {
		// The queue thread waits on this latch until the listener counts it down, so requests run
		// strictly one at a time.
		latch = new CountDownLatch(1);
		GetUserIdBroker gui = new GetUserIdBroker();
		gui.init(CoreContext.getInstance().mCinClient, new GetUserIdBroker.GetUserIdListener() {

			@Override
			public void onGetUserIdOk(CinTransaction trans,
					final ArrayList<CinBody> result) {
				FinLog.i("MELMAN", "getuserId:result" + result.size());

				GetUserIdWorker.this.result = true;
				ArrayList<Long> userList = new ArrayList<Long>();
				ArrayList<String> phoneList = new ArrayList<String>();
				ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
				Set<String> strSet = new HashSet<String>();

				for (CinBody body : result) {
					CinMessage msg = CinHelper.parseMsgFromBody(body);
					long mockId = GetUserIdBroker.getUserIdFromBody(msg);
					String mobile = GetUserIdBroker.getMobileFromBody(msg);
					if (!TextUtils.isEmpty(mobile)) {
						strSet.add(mobile);
					}

					int status = GetUserIdBroker.getActiveStatusFromBody(msg);

					// A zero id means no user was found for this number. It becomes -1 with status
					// 0, so the write below is skipped and the number is kept out of both result
					// lists.
					if (mockId == 0) {
						// no user id returned for this number
						mockId = -1;
						status = 0;
					} else {
						userList.add(mockId);
						phoneList.add(mobile);
					}

					if (mockId > 0) {
						ContentValues cv = new ContentValues();
						cv.put("user_id", mockId);
						cv.put("mobile_num", mobile);
						cv.put("active_status", status);
						
						// 更新CONTACT
						RCSContactDataDAO.insertOrUpdate(resolver, cv, mobile, mockId, true);
						if (status > 0) {
							Trace.F("GetCard " + mobile + " : " + mockId);
							CoreContext.getInstance().mCoreDispatcher.getCardWorker().sendMessage(CardBroker.takeCard(mockId, 0));
						}
					}
				}
				// Each number in the original request, found or not, gets its phone version row
				// updated with zeros, or inserted when the update does not apply.
				for (CinBody body : trans.request().getBodys()) {
					CinMessage msg = CinHelper.parseMsgFromBody(body);
					String mobile = GetUserIdBroker.getMobileFromBody(msg);
					if (!PhoneVersionDAO.update(resolver, mobile, 0, 0)) {
						PhoneVersionDAO.insert(resolver, mobile, 0, 0);
					}
				}

				if (mDelegate != null) {
					mDelegate.onGetUserIDResult(userList, phoneList);
				}
				
				// The refresh is sent only when at least one id was found, while the delegate is
				// called even when the list is empty.
				if (userList.size() > 0){
					Trace.F(" NOTIFY_USER_ID_REFRESH");
					Bundle bundle = new Bundle();
					bundle.putSerializable("user_id_list", userList);
					bundle.putSerializable("phone_list", phoneList);
					CoreService.sendToMain(
							"NOTIFY_USER_ID_REFRESH",
							1048581, bundle);
				}
				
				// The latch is released last, so doWork returns only after all the writes and
				// notifications above have finished.
				latch.countDown();
			}

			@Override
			public void onGetUserIdFailed(CinTransaction trans) {
				FinLog.d("GetUserIdWorker", "onGetUserIdFailed");
				// On this path the latch is released before the delegate is called, so doWork may
				// return while the delegate is still running.
				result = false;
				latch.countDown();

				if (mDelegate != null) {
					mDelegate.onGetUserIDFailed();
				}
			}

		});

		// Rebuilds the request from the bytes that append stored in the task.
		gui.sendRequest((CinRequest) CinMessageReader.parse((byte[]) task.content));
		try {
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public static void setDelegate(GetUserIDDelegate delegate) {
		mDelegate = delegate;
	}

	public interface GetUserIDDelegate {
		public void onGetUserIDResult(ArrayList<Long> userList, ArrayList<String> phoneList);
		public void onGetUserIDFailed();
	}
}
