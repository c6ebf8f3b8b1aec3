/*
 * Holds incoming messages in a queue and hands them out one at a time, spaced about two seconds
 * apart, while a database table keeps a copy of each so queued messages survive a restart.
 * addMessage appends to the in-memory list, writes a row, and restarts a two-second timer on a
 * main-thread Handler. When the timer fires, postMessgae takes the oldest message and passes it to
 * the client event code. The result decides whether the next one is scheduled two seconds later or
 * right away. init must run first, either to create the table or to reload saved rows into the
 * queue and start draining them.
 */
package com.obvalin.teatalk.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.core.event.CinClientMessageEventImpl;
import com.obvalin.teatalk.model.chat.MessageFactory;
import com.obvalin.teatalkavsdk.content.InnerProvider;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;

import java.util.ArrayList;
import java.util.List;

public class DelayMessageManager {
	
	private static final String TABLE_NAME = "delay_message";
	
	// 会话类型
	private static final String SESSION_TYPE = "session_type";
	// 消息id
	private static final String MESSAGE_ID = "msg_id";
	// 消息方向 int
	private static final String MESSAGE_DIRECTION = "msg_direction";
	// 内容 TEXT 文本类型
	private static final String MESSAGE_CONTENT = "msg_content";
	// 消息类型 int
	private static final String MESSAGE_TYPE = "msg_type";
	// 发送端号码
	private static final String MESSAGE_FROM = "msg_from";
	// 接收端号码
	private static final String MESSAGE_TO = "msg_to";
	// 消息时间
	private static final String MESSAGE_DATETIME = "msg_datatime";
	// 本地时间
	private static final String MESSAGE_LOCAL_DATETIME = "msg_local_datatime";
	// 缩略图状态
	private static final String MESSAGE_THUMB_STATUS = "msg_thumb_status";
	// 消息状态
	private static final String MESSAGE_STATUS = "msg_status";
	// 文件状态
	private static final String MESSAGE_FILE_STATUS = "msg_file_status";
	// 已读状态
	private static final String MESSAGE_READ = "msg_read";
	// 消息索引，每条消息唯一值
	private static final String MESSAGE_SEQUENCE = "msg_sequence";
	// 消息排序 消息本地索引，保证消息在本地连续
	private static final String MESSAGE_LOCAL_SEQUENCE = "msg_local_sequence";
	// 消息删除状态
	private static final String MESSAGE_DELETE = "msg_delete";
	// 接收者列表
	private static final String MESSAGE_TOS = "msg_tos";
	// 多媒体内容
	private static final String MESSAGE_MULTIMEDIA = "msg_multimedia";
	// 监听模式查看标志
	private static final String MESSAGE_LISTEN = "message_listen";
	// 群聊@标志
	private static final String MESSAGE_AT = "message_at";
	// 群聊@的用户id
	private static final String MESSAGE_ATUSERIDS = "message_atuserids";
	
	
	/**
	 * Column types follow the message fields: times, sequences and phone numbers are 64-bit, flags
	 * are stored as 0/1 integers, and the recipient list and multimedia payload are blobs. The
	 * listen and @ flags default to 0.
	 */
	private static final String TABLE_SQL = "CREATE TABLE IF NOT EXISTS delay_message ("
		          + SESSION_TYPE + " INTEGER"
		          + "," + MESSAGE_ID + " TEXT"
				  + "," + MESSAGE_DIRECTION + " INTEGER"
				  + "," + MESSAGE_CONTENT + " TEXT"
				  + "," + MESSAGE_TYPE + " INTEGER"
				  + "," + MESSAGE_FROM + " INT64"
				  + "," + MESSAGE_TO + " INT64"
				  + "," + MESSAGE_DATETIME + " INT64"
				  + "," + MESSAGE_LOCAL_DATETIME + " INT64"
				  + "," + MESSAGE_THUMB_STATUS + " INTEGER"
				  + "," + MESSAGE_STATUS + " INTEGER"
				  + "," + MESSAGE_FILE_STATUS + " INTEGER"
				  + "," + MESSAGE_READ + " INTEGER"
				  + "," + MESSAGE_SEQUENCE + " INT64"
				  + "," + MESSAGE_LOCAL_SEQUENCE + " INT64"
				  + "," + MESSAGE_DELETE + " INTEGER"
				  + "," + MESSAGE_TOS + " BLOB"
				  + "," + MESSAGE_MULTIMEDIA + " BLOB"
				  + "," + MESSAGE_LISTEN + " INTEGER DEFAULT 0"
				  + "," + MESSAGE_AT + " INTEGER DEFAULT 0"
				  + "," + MESSAGE_ATUSERIDS + " TEXT"
		  + ");";
	
	
	private static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/delay_message?notify=true");

	/**
	 * The pending queue in arrival order, oldest at index 0. Every access is guarded by this
	 * object's monitor, because the Handler drains it on the main thread while addMessage may be
	 * called from another thread.
	 */
	private List<DelayMessage> mMessageList = new ArrayList<DelayMessage>();
	
	/**
	 * When the table is missing it is only created, so nothing is loaded. When it already exists,
	 * the queue is refilled from the saved rows and a drain is scheduled two seconds out, but only
	 * if at least one row was found.
	 */
	public void init() {
		if (!ProviderExecSQL.tableIsExist(null, TABLE_NAME)) {
			ProviderExecSQL.execSQL(null, TABLE_SQL);
		} else {
			synchronized (this) {
				mMessageList.clear();
				mMessageList.addAll(getAllMessages());
				if (mMessageList.size() > 0) {
					mHandler.sendEmptyMessageDelayed(0, 2000);
				}
			}
		}
	}
	
	/**
	 * Stops any pending drain and empties the in-memory queue. The table rows are left as they
	 * are.
	 */
	public void clean() {
		mHandler.removeCallbacksAndMessages(null);
		mMessageList.clear();
	}
	
	/**
	 * 添加一条消息
	 * @param sessionType
	 * @param message
	 */
	public void addMessage(int sessionType, MessageBase message) {
		// Each call restarts the two-second countdown with removeMessages and
		// sendEmptyMessageDelayed. For example, adds at 0 s and 1.5 s give a first delivery at 3.5
		// s, so a burst of arrivals pushes delivery back until it goes quiet.
		DelayMessage delayMessage = new DelayMessage(sessionType, message);
		synchronized (this) {
			mMessageList.add(delayMessage);
		}
		saveToDb(delayMessage);
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 2000);
	}
	
	public synchronized int getMessageCount() {
		return mMessageList.size();
	}
	
	/**
	 * Does nothing on an empty queue and schedules nothing more, so draining stops until the next
	 * addMessage. When delivery returns true, the next message follows after two seconds. When it
	 * returns false, the row is deleted and the next message is sent at once.
	 */
	private void postMessgae() {
		DelayMessage message = null;
		synchronized (this) {
			if (mMessageList.size() > 0) message = mMessageList.remove(0);
		}
		if (message != null) {
			boolean ret = CinClientMessageEventImpl.saveAndNotifyImpl(message.sessionType, message.message);
			if (ret) {
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessageDelayed(0, 2000);
			} else {
				deleteFromDb(message);
				mHandler.sendEmptyMessage(0);
			}
		} 
	}
	
	/**
	 * Inserts a row only when none with the same message id exists, so the same message added
	 * twice is stored once even though it enters the queue twice.
	 */
	private void saveToDb(DelayMessage message) {
		String selection = MESSAGE_ID + "=?";
	    String[] selectionArgs = { message.message.getMessageId() };
	    Cursor cursor = InnerProvider.query(CONTENT_URI, null, selection,
	            selectionArgs, null);
	    try {
	        if (cursor.getCount() == 0) {
	            InnerProvider.insert(CONTENT_URI, createContentValues(message));
	        }
	    } finally {
	        cursor.close();
	    }
	}
	
	/**
	 * Maps each MessageBase field to its column. Booleans become 1 or 0 so that createMessageBase
	 * can read them back with a non-zero test.
	 */
	private ContentValues createContentValues(DelayMessage message) {
        ContentValues values = new ContentValues();
        values.put(SESSION_TYPE, message.sessionType);
        MessageBase msg = message.message;
        values.put(MESSAGE_ID, msg.getMessageId());
        values.put(MESSAGE_DIRECTION, msg.getDirection());
        values.put(MESSAGE_TYPE, msg.getType());
        values.put(MESSAGE_CONTENT, msg.getContent());
        values.put(MESSAGE_FROM, msg.getFrom());
        values.put(MESSAGE_TO, msg.getTo());
        values.put(MESSAGE_STATUS, msg.getMsgStatus());
        values.put(MESSAGE_FILE_STATUS, msg.getFileStatus());
        values.put(MESSAGE_DATETIME, msg.getDateTime());
        values.put(MESSAGE_LOCAL_DATETIME, msg.getLocalDatetime());
        values.put(MESSAGE_READ, msg.isRead() ? 1 : 0);
        values.put(MESSAGE_SEQUENCE, msg.getSequence());
        values.put(MESSAGE_LOCAL_SEQUENCE, msg.getLocalSequence());
        values.put(MESSAGE_DELETE, msg.isDelete() ? 1 : 0);
        values.put(MESSAGE_TOS, msg.getTosByteArray()); 
        values.put(MESSAGE_MULTIMEDIA, msg.getMultimedia());
        values.put(MESSAGE_LISTEN, msg.isListen() ? 1 : 0);
        values.put(MESSAGE_AT, msg.isAtMe() ? 1 : 0);
        values.put(MESSAGE_ATUSERIDS, msg.getAtUserIds());
        return values;
    }
	
	/**
	 * Deletes nothing unless InnerProvider.local_query() returns true.
	 */
	private void deleteFromDb(DelayMessage message) {
		if (InnerProvider.local_query()) {
			String selection = MESSAGE_ID + "=?";
		    InnerProvider.delete(CONTENT_URI, selection, 
		    		new String[]{message.message.getMessageId()});
		}
	}
	
	/**
	 * Returns an empty list when local_query() is false. If reading throws, the exception is
	 * printed and the rows read so far are returned, and the cursor is closed in both cases.
	 */
	private List<DelayMessage> getAllMessages() {
		List<DelayMessage> messagelist = new ArrayList<DelayMessage>();
		if (!InnerProvider.local_query()) return messagelist;
		Cursor cursor = null;
		try {
			cursor = InnerProvider.query(CONTENT_URI, null, null, null, null);
			if (cursor != null) {
	            while (cursor.moveToNext()) {
	            	DelayMessage message = createMessageBase(cursor);
	            	messagelist.add(message);
	            }
	        }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return messagelist;
	}
	
	private DelayMessage createMessageBase(Cursor cursor) {
		// The stored type is read first so the factory can build the matching message subclass.
		// The remaining columns are then copied onto it.
		MessageBase message = MessageFactory.createMessage(cursor.getInt(cursor.getColumnIndex(MESSAGE_TYPE)));
		message.setMessageId(cursor.getString(cursor.getColumnIndex(MESSAGE_ID)));
		message.setDirection(cursor.getInt(cursor.getColumnIndex(MESSAGE_DIRECTION)));
		message.setType(cursor.getInt(cursor.getColumnIndex(MESSAGE_TYPE)));
		message.setContent(cursor.getString(cursor.getColumnIndex(MESSAGE_CONTENT)));
		message.setFrom(cursor.getLong(cursor.getColumnIndex(MESSAGE_FROM)));
		message.setTo(cursor.getLong(cursor.getColumnIndex(MESSAGE_TO)));
		message.setMsgStatus(cursor.getInt(cursor.getColumnIndex(MESSAGE_STATUS)));
		message.setFileStatus(cursor.getInt(cursor.getColumnIndex(MESSAGE_FILE_STATUS)));
		message.setDatetime(cursor.getLong(cursor.getColumnIndex(MESSAGE_DATETIME)));
		message.setLocalDatetime(cursor.getLong(cursor.getColumnIndex(MESSAGE_LOCAL_DATETIME)));
		// Any non-zero value counts as true, mirroring the 1/0 written by createContentValues.
		message.setRead(cursor.getInt(cursor.getColumnIndex(MESSAGE_READ)) == 0 ? false : true);
		message.setSequence(cursor.getLong(cursor.getColumnIndex(MESSAGE_SEQUENCE)));
		message.setLocalSequence(cursor.getLong(cursor.getColumnIndex(MESSAGE_LOCAL_SEQUENCE)));
		message.setDelete(cursor.getInt(cursor.getColumnIndex(MESSAGE_DELETE)) == 0 ? false : true);
		message.setTosByteArray(cursor.getBlob(cursor.getColumnIndex(MESSAGE_TOS)));
		message.setMultimedia(cursor.getBlob(cursor.getColumnIndex(MESSAGE_MULTIMEDIA)));
		message.setListen(cursor.getInt(cursor.getColumnIndex(MESSAGE_LISTEN)) == 0 ? false : true);
		message.setAtMe(cursor.getInt(cursor.getColumnIndex(MESSAGE_AT)) == 0 ? false : true);
		message.setAtUserIds(cursor.getString(cursor.getColumnIndex(MESSAGE_ATUSERIDS)));
		return new DelayMessage(cursor.getInt(cursor.getColumnIndex(SESSION_TYPE)), message);
	}
	
	/**
	 * Pairs a message with the session type it must be delivered under. Both are needed by
	 * saveAndNotifyImpl and both are stored in the table.
	 */
	class DelayMessage {
		public int sessionType;
		public MessageBase message;
		
		private DelayMessage() {
		}
		
		public DelayMessage(int sessionType, MessageBase message) {
			this.sessionType = sessionType;
			this.message = message;
		}
	}
	
	/**
	 * Bound to the main Looper, so postMessgae and every delivery run on the main thread no matter
	 * which thread called addMessage.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		// Only what == 0 is handled; it is the single message kind this class sends.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				postMessgae();
			}
		}
	};
	
}
