/*
 * Sends outgoing requests one at a time on a single thread. send puts a transaction on an
 * unbounded queue, and run takes them in order, writes each request through the socket and reports
 * a failed write to the transaction. stopRunning clears the flag and then interrupts, so a take
 * blocked on an empty queue returns and the loop exits.
 */
package com.dalnetix.cinclient.socket;

import com.dalnetix.cintransaction.CinTransaction;

import java.util.concurrent.LinkedBlockingQueue;

public class CinSocketSendThread extends Thread {

	LinkedBlockingQueue<CinTransaction> _queue = new LinkedBlockingQueue<CinTransaction>();
	
	CinSocket _socket=null;

	private boolean _running;
	
	public CinSocketSendThread(CinSocket socket) {
		super("CinSocketSendThread");
		this._socket = socket;
		_running = true;
	}

	public void send(CinTransaction trans) {
		try {
			_queue.put(trans);
		} catch (InterruptedException e) {
			// Ignore.
		}
	}
	
	public void stopRunning() {
		_running = false;
		this.interrupt();
	}

	@Override
	public void run() {
		while (_running) {
			try {
				CinTransaction t = _queue.take();
				if (!_socket.sendTo(t.request())) {
					t.onSendFailed();
				}
			} catch (InterruptedException e) {
				// Ignore.
			}
		}

	}
}
