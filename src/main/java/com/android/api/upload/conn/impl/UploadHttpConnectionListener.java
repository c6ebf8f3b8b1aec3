/*
 * Adds transfer callbacks: start and progress by uuid, then the Part with its response text, or
 * the Part on error.
 */
package com.android.api.upload.conn.impl;

import com.android.api.upload.Part;
import com.android.api.upload.conn.HttpConnectionListener;

public interface UploadHttpConnectionListener extends HttpConnectionListener {

	void onTransStart(String uuid);

	void onTransProgress(String uuid);

	void onTransferred(Part part, String response);

	void onTransError(Part part);
}
