/*
 * Streams an HTTP response body into form.outFilePath for either GET or POST with
 * HttpURLConnection. The timeouts and the input/output flags come from form.config. The connection
 * and streams are held in fields, so one instance serves one download at a time.
 */
package com.android.api.http.fileloader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class SimpleFileLoader extends AbsFileLoader {

	FileOutputStream mDestFileOutputStream;

	InputStream mInputStream = null;

	HttpURLConnection mConn = null;

	SimpleFileLoader() {
	}

	@Override
	public void get(DownLoadFileForm form) throws IOException {
		doDownLoad(form, true);
	}

	@Override
	public void post(DownLoadFileForm form) throws IOException {
		doDownLoad(form, false);
	}

	private void doDownLoad(DownLoadFileForm form, boolean isGet)
			throws IOException {
		URL url = new URL(form.url);
		mConn = (HttpURLConnection) url.openConnection();
		mConn.setDoInput(form.config.doInput);
		mConn.setDoOutput(form.config.doOutput);
		mConn.setConnectTimeout(form.config.connectTimeOut);
		mConn.setReadTimeout(form.config.readTimeOut);
		// For POST, caching is turned off and each paramMap entry is sent as a request header
		// rather than in the body.
		if (!isGet) {
			mConn.setRequestMethod("POST");
			mConn.setUseCaches(false);
			if (form.paramMap != null) {
				for (Map.Entry<String, String> entry : form.paramMap.entrySet()) {
					mConn.addRequestProperty(entry.getKey(), entry.getValue());
				}
			}
		} else {
			mConn.setRequestMethod("GET");
		}
		// getInputStream opens the connection and throws IOException when the request fails,
		// before the output file is opened.
		mInputStream = mConn.getInputStream();
		// FileOutputStream truncates the file the caller created. The body is then copied in
		// chunks of up to 512 bytes until read returns -1.
		mDestFileOutputStream = new FileOutputStream(form.outFilePath);
		byte[] buffer = new byte[512];
		int len = -1;
		while ((len = mInputStream.read(buffer)) != -1) {
			mDestFileOutputStream.write(buffer, 0, len);
		}

		// Errors while closing are only printed, so the download still returns normally.
		try {
			mInputStream.close();
			mDestFileOutputStream.flush();
			mDestFileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
