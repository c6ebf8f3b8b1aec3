/*
 * Uploads one Part's file as a multipart/form-data POST. The constructor registers the file under
 * the part's file name. run() then checks the network, marks the part started and sets the headers
 * before calling upload(). upload() connects and writes each file section, each text section and
 * the closing boundary. It then treats a 200 response as success and reports failures through the
 * part's state and onTransError. While the file streams, the part's curLength is advanced and a
 * progress callback fires per chunk.
 */
package com.android.api.upload.conn.impl;

import android.content.Context;
import android.util.Log;

import com.android.api.upload.AbstractUploadTask;
import com.android.api.upload.HttpRequest;
import com.android.api.upload.NetworkUtils;
import com.android.api.upload.Part;
import com.android.api.upload.conn.HttpConnection;
import com.android.api.upload.exception.NetWorkInvalidException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UploadHttpConnection extends HttpConnection {
	private Context context;
	/**
	 * Every section starts with "--" plus this value, and the body ends with the same text
	 * followed by "--".
	 */
	String boundary = "--------httppost123";
	private Map<String, String> textParams = new HashMap<String, String>();
	private Map<String, File> fileparams = new HashMap<String, File>();
	DataOutputStream ds;
	/**
	 * A 5000-byte file is read as 2048, 2048 and 904 bytes, giving three progress callbacks with
	 * curLength 2048, 4096 and 5000.
	 */
	public static final int MAX_BUFFER_SIZE = 2 * 1024; // 最大缓冲尺寸
	private Part part;
	/**
	 * 
	 * @param request
	 *            必须是Post
	 */
	public UploadHttpConnection(Context context, HttpRequest request, Part part,
			UploadHttpConnectionListener listener) {
		super();
		this.context = context;
		this.request = request;
		this.part = part;
		this.listener = listener;
		// Runs in the constructor, so the part and its file path must already be set.
		bulidParam();
	}

	/**
	 * 构建传输参数
	 */
	private void bulidParam() {
		this.addFileParameter(part.getFileName(), new File(part.getFilePath()));
	}

	/**
	 * 
	 * 添加文本参数
	 * 
	 * @param strName
	 * @param strValue
	 */
	public void addTextParameter(String strName, String strValue) {
		this.textParams.put(strName, strValue);
	}

	/**
	 * 添加上传文件
	 * 
	 * @param strName
	 * @param file
	 */
	public void addFileParameter(String strName, File file) {
		this.fileparams.put(strName, file);
	}

	/**
	 * 清除所有参数
	 */
	public void clearAllParameters() {
		this.textParams.clear();
		this.fileparams.clear();
	}

	@Override
	public void run() {
		// 处理上传接口
		try {
			// Without a network the method returns without changing the part's state or calling
			// the listener.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				return;
			}
			part.setState(AbstractUploadTask.STATE_STARTED);

			if (listener != null)// 开始传送
				((UploadHttpConnectionListener) listener).onTransStart(part.getResource().getUuid());

			// Headers are put on the request before upload() connects.
			buildHttpReq();
			upload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 构建http
	 */
	private void buildHttpReq() {
		request.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
		request.setHeader("token", "");
		request.setHeader("systemid", "e-office");
	}

	public void upload() {
		try {

			if (listener != null)
				listener.onConnecting();
			connect(context);

			if (listener != null)
				listener.onConnected();
			// 进行进行式传输
			part.setState(AbstractUploadTask.STATE_UPLOADING);

			// Sections go out in the order files, text fields, closing boundary.
			ds = new DataOutputStream(conn.getOutputStream());
			// 1.上传文件
			writeFileParams();
			// 2.上传文本
			writeStringParams();
			// 3.写数据到输出缓冲区
			paramsEnd();

			int status = getResponseCode();
			// Only exactly 200 counts as success here, not every 2xx code.
			if (status == HttpURLConnection.HTTP_OK) {
				String jsonString = new String(getResponseData());
				Log.i("HttpConnection", "上传成功：Resp>>>>>" + jsonString);
				if (listener != null) // 传输结束
					((UploadHttpConnectionListener) listener).onTransferred(part, jsonString);

			} else {
				// 错误
				if (listener != null) {
					part.setState(AbstractUploadTask.STATE_FAILED);
					((UploadHttpConnectionListener) listener).onTransError(part);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			part.setState(AbstractUploadTask.STATE_FAILED);
			if (listener != null) {
				((UploadHttpConnectionListener) listener).onTransError(part);
			}

		} catch (NetWorkInvalidException e) {
			e.printStackTrace();
			part.setState(AbstractUploadTask.STATE_FAILED);
			if (listener != null) {
				((UploadHttpConnectionListener) listener).onTransError(part);
			}
		} finally {
			// The data stream is closed before the connection itself.
			try {
				if (ds != null)
					ds.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			close();
		}
	}

	private void writeStringParams() throws IOException {
		for (String key : textParams.keySet()) {
			String params = textParams.get(key);
			ds.writeBytes("--" + boundary + "\r\n");
			ds.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
			ds.writeBytes("\r\n");
			// Values are URL-encoded, so "a b" is sent as "a+b".
			ds.writeBytes(encode(params) + "\r\n");
		}
	}

	private void writeFileParams() throws UnsupportedEncodingException, IOException {
		for (String key : fileparams.keySet()) {
			File file = fileparams.get(key);
			ds.writeBytes("--" + boundary + "\r\n");
			ds.writeBytes(
					"Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + encode(file.getName()) + "\"\r\n");
			ds.writeBytes("Content-Type: " + getContentType(file) + "\r\n");
			ds.writeBytes("\r\n");

			writeFile(file);

			// The CRLF ends the file bytes so the next boundary starts on its own line.
			ds.writeBytes("\r\n");
		}
	}

	private String getContentType(File file) {
		String fileName = file.getAbsolutePath();
		// The test is a case-sensitive suffix check on the full path, so "photo.JPG" is sent as
		// application/octet-stream.
		if (fileName.endsWith("jpg") || fileName.endsWith("bmp") || fileName.endsWith("png") || fileName.endsWith("gif")
				|| fileName.endsWith("jpeg")) {
			return "image/*";
		} else {
			return "application/octet-stream";
		}
	}

	private void writeFile(File file) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		byte[] buffer = new byte[MAX_BUFFER_SIZE];
		int length = -1;
		int total = 0;
		while ((length = fis.read(buffer)) != -1) {
			ds.write(buffer, 0, length);
			total += length;
			// Progress is the running byte count for the current file.
			part.setCurLength(total);
			if (listener != null)
				// 传输进度
				((UploadHttpConnectionListener) listener).onTransProgress(part.getResource().getUuid());
		}
		fis.close();
	}

	private void paramsEnd() throws IOException {
		// The trailing "--" marks the end of the multipart body.
		ds.writeBytes("--" + boundary + "--" + "\r\n");
		ds.writeBytes("\r\n");
	}

	private String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, "UTF-8");
	}
}
