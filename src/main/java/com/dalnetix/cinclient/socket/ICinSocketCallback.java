/*
 * Callbacks for socket connect, connect failure, disconnect and byte counts sent or received.
 */
package com.dalnetix.cinclient.socket;

public interface ICinSocketCallback
{
	void onconnected();

	void connectFailed();

	void disconnected();

	void onRecvBack(int byteCount);

	void onSendBack(int byteCount);
}
