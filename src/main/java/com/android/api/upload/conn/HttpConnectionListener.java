package com.android.api.upload.conn;

public interface HttpConnectionListener {

	void onConnecting();

	void onConnected();

	/** errorType 100 no network, 101 bad url, 102 connect I/O error, 0 transfer error. */
	void onError(int errorType, String errorMessage);
}
