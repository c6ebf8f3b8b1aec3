/*
 * Keeps a static, session-scoped queue of messages sorted by message time, so that when one
 * finishes playing the next one is started through its listener. regist adds entries or refreshes
 * their listener, and clears the queue when the current session changes. playNext drops the
 * finished entry and notifies its successor, and remove drops an entry by id.
 */
package com.obvalin.teatalkavsdk.audio;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalkavsdk.IMControl;

import java.util.ArrayList;
import java.util.List;

public class ContinuePlay {
	public interface ContinuePlayListener {
		void onContinuePlayStarted(String messageId);
	}

	public String messageId;
	public long dateTime;
	public String fileId;
	public ContinuePlayListener listener;
	/**
	 * Session the queued entries belong to; playNext does nothing unless it matches the current
	 * session.
	 */
	static String sessionId;

	static List<ContinuePlay> continuePlayList = new ArrayList<ContinuePlay>();

	private ContinuePlay() {
	}

	private ContinuePlay(MessageBase msg, ContinuePlayListener continuePlay) {
		this.messageId = msg.getMessageId();
		this.dateTime = msg.getDateTime();
		// Requires msg to be a MessageMultiple; any other type throws ClassCastException here.
		this.fileId = ((MessageMultiple) msg).getFileId();
		this.listener = continuePlay;
	}

	/**
	 * 增加一个连续播放接口注册
	 */
	public static void regist(MessageBase msg,
			ContinuePlayListener listener) {
		if (sessionId != null
				&& !sessionId.equals(IMControl.inst().getCurrentSession()
						.getSessionId())) {
			// 会话id不相同 清空列表
			continuePlayList.clear();
		}
		sessionId = IMControl.inst().getCurrentSession().getSessionId();

		int insertPos = -1;

		for (int i = 0; i < continuePlayList.size(); i++) {
			ContinuePlay continuePlay = continuePlayList.get(i);
			// Registering the same message again only swaps its listener and keeps its position.
			if (continuePlay.messageId.equals(msg.getMessageId())) {
				// 直接替换
				continuePlay.listener = listener;
				return;
			}
			// The first entry later than msg marks the insertion point: with times 10 and 30, a
			// message at 20 gets insertPos 1, and equal times go after existing entries.
			if (insertPos == -1 && continuePlay.dateTime > msg.getDateTime()) {
				insertPos = i;
			}
		}

		ContinuePlay continuePlay = new ContinuePlay(msg, listener);
		if (insertPos == -1) {
			continuePlayList.add(continuePlay);
		} else {
			continuePlayList.add(insertPos, continuePlay);
		}
	}
	
	/**
	 * 根据ID播放下一个
	 */
	public static void playNext(String mid) {
		if (IMControl.inst().getCurrentSession() == null
				|| !IMControl.inst().getCurrentSession().getSessionId()
						.equals(sessionId)) {
			return;
		}

		for (int i = 0; i < continuePlayList.size(); i++) {
			ContinuePlay continuePlay = continuePlayList.get(i);
			if (continuePlay.messageId.equals(mid)) {
				// The last entry has no successor, so it stays queued and nobody is notified.
				if (i < continuePlayList.size() - 1) {
					continuePlay = continuePlayList.get(i + 1);
					continuePlayList.remove(i);
					if (continuePlay.listener != null) {
						continuePlay.listener
								.onContinuePlayStarted(continuePlay.messageId);
					}
				}
				break;
			}
		}
	}

	/**
	 * 根据ID移除播放
	 */
	public static void remove(String mid) {
		for (ContinuePlay continuePlay : continuePlayList) {
			if (continuePlay.messageId.equals(mid)) {
				continuePlayList.remove(continuePlay);
				// Leaving the for-each right after remove avoids ConcurrentModificationException.
				break;
			}
		}
	}
}
