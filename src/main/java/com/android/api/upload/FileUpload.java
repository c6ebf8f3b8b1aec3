package com.android.api.upload;

import android.content.Context;

import com.android.api.upload.conn.impl.UploadHttpConnection;
import com.android.api.upload.conn.impl.UploadHttpConnectionListener;

import java.io.File;

/**
 * Posts one file as multipart form data on a new thread; the listener gets the outcome.
 */
public class FileUpload {

	public static void upload(Context context, String url, String filePath, String fileName,
			UploadHttpConnectionListener listener) {
		AbstractUploadTask task = new AbstractUploadTask();
		Part part = new Part(task, filePath, fileName);
		part.setSize(new File(filePath).length());
		task.getParts().add(part);
		new Thread(new UploadHttpConnection(context, new HttpRequest(url, "POST"), part, listener),
				"FileUpload").start();
	}
}
