/*
 * Holds a request's URL, method, body bytes and headers. The constructors chain to the
 * three-argument form: a URL alone gives GET with no body, and a URL with data gives POST.
 */
package com.android.api.upload;

import java.util.HashMap;

public class HttpRequest {
	private String url = null;
	private String method = null;
	private byte[] data = null;
	/**
	 * Stays null until setHeader or a non-empty setHeaders call, so getHeaders can return null.
	 */
	private HashMap<String, String> headers = null;

	public HttpRequest(String url, String method, byte[] data) {
		this.url = url;
		this.method = method;
		this.data = data;
	}

	public HttpRequest(String url) {
		this(url, "GET");
	}

	public HttpRequest(String url, byte[] data) {
		this(url, "POST", data);
	}

	public HttpRequest(String url, String method) {
		this(url, method, null);
	}

	public String getUrl() {
		return url;
	}

	public String getMethod() {
		return method;
	}

	public byte[] getData() {
		return data;
	}

	public String getHeader(String key) {
		return headers.get(key);
	}

	public void setHeader(String key, String value) {
		// The map is created on first use, and putting an existing key replaces its value.
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		headers.put(key, value);

	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(HashMap<String, String> headers) {
		// Merges rather than replaces: null or empty maps are ignored, and entries from the
		// argument overwrite matching keys.
		if (headers != null && headers.size() > 0) {
			if (this.headers == null) {
				this.headers = new HashMap<String, String>();
			}
			this.headers.putAll(headers);
		}
	}
}
