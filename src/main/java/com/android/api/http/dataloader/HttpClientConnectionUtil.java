package com.android.api.http.dataloader;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BasicHttpEntity;

import java.io.IOException;
import java.io.InputStream;

/**
 * A GET whose reply is handed out as an Apache HttpEntity (stream, length and content type).
 */
public class HttpClientConnectionUtil {

	private final SimpleDataloader loader;
	private InputStream in;

	public HttpClientConnectionUtil(DownLoadDataForm form) {
		loader = new SimpleDataloader(form);
	}

	public void initConnect() throws IOException {
		loader.initConnectioin();
		in = loader.connection.getInputStream();
	}

	public HttpEntity getResponseEntity() throws IOException {
		initConnect();
		BasicHttpEntity entity = new BasicHttpEntity();
		entity.setContent(in);
		entity.setContentLength(loader.connection.getContentLength());
		entity.setContentType(loader.connection.getContentType());
		return entity;
	}

	public byte[] getResponseByteArray() throws IOException {
		try {
			initConnect();
			return SimpleDataloader.readAll(in);
		} finally {
			close();
		}
	}

	public String readStringData() throws IOException {
		return new String(SimpleDataloader.readAll(in), "UTF-8");
	}

	public void close() {
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (loader.connection != null) {
			loader.connection.disconnect();
		}
	}
}
