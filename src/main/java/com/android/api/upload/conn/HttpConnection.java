/*
 * Shared steps of one HTTP exchange over a single HttpURLConnection held in conn: connect opens
 * it, then sendData, getResponseCode and getResponseData use it, and close releases it. Every step
 * after connect dereferences conn, so connect must succeed first and close must come last.
 */
package com.android.api.upload.conn;

import android.content.Context;

import com.android.api.upload.HttpRequest;
import com.android.api.upload.NetworkUtils;
import com.android.api.upload.exception.NetWorkInvalidException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One HTTP exchange for a HttpRequest, run on its own thread; subclasses drive it in run().
 */
public abstract class HttpConnection implements Runnable {
	/**
	 * Milliseconds, as HttpURLConnection takes them: 30 s to connect, 60 s for each read.
	 */
	public static final int CONNECT_TIMEOUT = 30000;
	public static final int READ_TIMEOUT = 60000;

	protected HttpRequest request;
	protected HttpConnectionListener listener;
	protected HttpURLConnection conn;
	/** 0 connecting, 1 connected, 2 response handled. */
	protected int httpConnectionState = -1;

	/**
	 * Opens the connection with the request's method and headers. A null context skips the
	 * network check.
	 */
	protected void connect(Context context) throws NetWorkInvalidException, IOException {
		if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
			throw new NetWorkInvalidException("network unavailable");
		}
		conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		// Anything but GET, in any letter case, is sent as POST with output enabled; a null method
		// also becomes POST, since equalsIgnoreCase(null) is false.
		boolean post = !"GET".equalsIgnoreCase(request.getMethod());
		conn.setRequestMethod(post ? "POST" : "GET");
		conn.setDoOutput(post);
		if (request.getHeaders() != null) {
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		// Method, timeouts and headers must be set before this call; after it HttpURLConnection
		// rejects them.
		conn.connect();
	}

	protected void sendData(byte[] data) throws IOException {
		OutputStream out = conn.getOutputStream();
		out.write(data);
		out.flush();
		out.close();
	}

	protected int getResponseCode() throws IOException {
		return conn.getResponseCode();
	}

	protected byte[] getResponseData() throws IOException {
		// For a status of 400 or above getInputStream throws an IOException instead of returning
		// the body.
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	protected void close() {
		if (conn != null) {
			conn.disconnect();
			// Clearing conn turns a second close into a no-op.
			conn = null;
		}
	}
}
