/*
 * Runs one text HTTP exchange on a worker thread through run(), reporting each step to the
 * listener. It first connects, then writes the request body if there is one and reads the status
 * code. A 2xx status passes the response bytes, tagged with uuid, to the listener; any other
 * status passes the code instead. httpConnectionState moves 0, 1, 2 as connecting, connecting done
 * and response handled succeed, and the connection is closed in every case.
 */
package com.android.api.upload.conn.impl;

import android.content.Context;
import android.util.Log;

import com.android.api.upload.HttpRequest;
import com.android.api.upload.conn.HttpConnection;
import com.android.api.upload.conn.HttpConnectionListener;
import com.android.api.upload.exception.NetWorkInvalidException;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 仅支持文本的Http连接
 */
public class TextDefaultHttpConnection extends HttpConnection {

	private static final String TAG = "TextDefaultHttpConnection";

	private String uuid = "";
	private Context context;

	public TextDefaultHttpConnection(HttpRequest request, HttpConnectionListener listener, String uuid) {
		super();
		this.request = request;
		this.listener = listener;
		this.uuid = uuid;
	}

	/**
	 * Sets the context used by connect but leaves the listener null, so no callbacks are made.
	 */
	protected TextDefaultHttpConnection(Context context, HttpRequest request) {
		this(request, null, "");
		this.context = context;
	}

	@Override
	public void run() {
		// Connect failures are reported as codes 100 (no network), 101 (bad URL) and 102 (other
		// I/O), each ending the run before state 1.
		httpConnectionState = 0;

		try {

			if (listener != null) {
				listener.onConnecting();
			}

			try {
				connect(context);
			} catch (NetWorkInvalidException e1) {
				e1.printStackTrace();
				if (listener != null)
					listener.onError(100, null);
				return;
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				if (listener != null)
					listener.onError(101, null);
				return;
			} catch (IOException e1) {
				e1.printStackTrace();
				if (listener != null)
					listener.onError(102, null);
				return;
			}

			httpConnectionState = 1;
			if (listener != null) {
				listener.onConnected();
			}

			try {
				Log.d("kraft", request.getUrl());
				// A body is only written when the request has non-empty data.
				if (request.getData() != null && request.getData().length > 0) {
					Log.d("kraft", new String(request.getData()));
					this.sendData(request.getData());
				}

				int responseCode = conn.getResponseCode();
				// Integer division keeps only the status class, so 204 gives 2 and succeeds while
				// 302 gives 3 and fails.
				if (responseCode / 100 == 2) {// 成功

					byte[] buffer = this.getResponseData();

					if (listener != null) {
						((TextDefaultHttpConnectionListener) listener).onResponse(buffer, uuid);
					}
				} else {

					// 服务器错误
					if (listener != null) {
						((TextDefaultHttpConnectionListener) listener).onFailed(responseCode, uuid);
					}
				}

				// Reached only when sending and reading raised no IOException; such a failure is
				// reported as code 0 and leaves state at 1.
				httpConnectionState = 2;
			} catch (IOException e) {
				e.printStackTrace();
				if (listener != null)
					listener.onError(0, null);

			}

		} finally {
			// 连接关闭
			this.close();
		}
	}
}
