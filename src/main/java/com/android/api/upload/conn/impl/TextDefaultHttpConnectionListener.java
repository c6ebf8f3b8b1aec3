/*
 * Adds two result callbacks: one with the response bytes, one with a response code, each carrying
 * a uuid.
 */
package com.android.api.upload.conn.impl;

import com.android.api.upload.conn.HttpConnectionListener;

public interface TextDefaultHttpConnectionListener extends HttpConnectionListener {

	void onResponse(byte[] data, String uuid);

	void onFailed(int responseCode, String uuid);
}
