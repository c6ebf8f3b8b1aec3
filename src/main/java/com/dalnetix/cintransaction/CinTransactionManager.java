/*
 * Owns the table of live transactions keyed by request key and hands out CSeq numbers. As a thread
 * it sweeps the table and times out transactions idle for over 60 seconds. put, remove and get are
 * synchronized on the manager, and put also wakes the sweeper. After close ends the loop, every
 * remaining transaction is removed and timed out.
 */
package com.dalnetix.cintransaction;

import com.dalnetix.cinclient.socket.CinSocket;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinHeaderType;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHashMap;
import com.dalnetix.util.CinLinkedNode;

import java.util.concurrent.atomic.AtomicLong;

public class CinTransactionManager extends Thread {
	private boolean _running;

	private Object _lock;

	private int _step;

	/**
	 * 6000 ms between expiry sweeps while the table holds transactions.
	 */
	private static final int DefaultTimeStep = 1000 * 6;// 每6秒清除一次超时交易

	private CinHashMap<String, CinTransaction> _manager;

	private CinSocket _socket;

	private AtomicLong _cseq;

	public CinTransactionManager(CinSocket socket) {
		this.setName("CinTransactionManager");
		_manager = new CinHashMap<String, CinTransaction>();
		_running = true;
		_lock = new Object();
		_step = DefaultTimeStep;
		this._socket = socket;
		_cseq = new AtomicLong();
	}

	public CinHeader getCseqHeader() {
		// The counter goes back to 0 once it passes Integer.MAX_VALUE, so CSeq values stay within
		// int range.
		if (_cseq.longValue() > Integer.MAX_VALUE) {
			_cseq.set(0);
		}
		// 4 为 CSeq 头
		return new CinHeader(CinHeaderType.Csequence, _cseq.getAndIncrement());
	}

	@Override
	public void run() {
		while (_running) {

			try {
				synchronized (_lock) {
					// When _step is 0 (empty table), wait(0) blocks until put or close calls
					// notify, so the sweeper does not spin on an empty table.
					_lock.wait(_step);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			_manager.linkedListMoveToHead();
			CinTransaction trans = null;
			while ((trans = _manager.linkedListGet()) != null) {
				if (trans.isExpired(60 * 1000)) { // 60 *1000= 60秒，删除60秒没有活动的交易
					// Removing first sets the update time to 0, so a reply that arrives after this
					// is ignored before the timeout event fires.
					remove(trans.getKey());
					trans.timeOut();
				}
			}
		}
		_manager.linkedListMoveToHead();
		CinTransaction trans = null;
		while ((trans = _manager.linkedListGet()) != null) {
			remove(trans.getKey());
			trans.timeOut();
		}
	}

	public synchronized void remove(String key) {
		CinLinkedNode<CinTransaction> node = _manager.remove(key);
		if (node != null && node.object() != null) {
			node.object().setTransactionDateTime(0);
		}
		// An empty table sets the wait to 0, so the sweeper sleeps until the next put.
		if (_manager.length() == 0) {
			_step = 0;
		}
	}

	public synchronized void put(String key, CinTransaction trans) {
		if (key != null) {
			_manager.add(key, trans);
			// Any new entry brings back the 6-second sweep interval and wakes the sweeper.
			_step = DefaultTimeStep;
			synchronized (_lock) {
				_lock.notify();
			}
		}
	}

	public synchronized CinTransaction get(String key) {
		return _manager.get(key);
	}

	public void close() {
		if (_running) {
			_running = false;
			synchronized (_lock) {
				_lock.notify();

			}
		}
	}

	public CinSocket getSocket() {
		return this._socket;
	}

	public CinTransaction create(CinRequest request, CinTransactionEvent event) {
		CinTransaction trans = new CinTransaction(this, request, event);
		// Only transactions with an event are stored; without one there is no callback to time
		// out.
		if (event != null) {
			put(request.getKey(), trans);
		}
		return trans;
	}

	/**
	 * Removes and times out every transaction right away, from the caller's thread.
	 */
	public void timeoutAll() {
		_manager.linkedListMoveToHead();
		CinTransaction trans = null;
		while ((trans = _manager.linkedListGet()) != null) {
			remove(trans.getKey());
			trans.timeOut();
		}
	}
}
