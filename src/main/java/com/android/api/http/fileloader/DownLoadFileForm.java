package com.android.api.http.fileloader;

import java.util.Map;

/**
 * One file download: source url, target path, tries, connection settings and the outcome.
 */
public class DownLoadFileForm {

	public static class Config {
		public boolean doInput = true;
		public boolean doOutput = false;
		public int connectTimeOut = 30000;
		public int readTimeOut = 30000;
	}

	public String url;
	public String outFilePath;
	public int downLoadTimes = 1;
	public boolean forceDownLoad = false;
	public Config config = new Config();
	/** Sent as request headers on POST. */
	public Map<String, String> paramMap;

	private boolean result;
	private String errorMsg;

	public DownLoadFileForm(String url, String outFilePath) {
		this.url = url;
		this.outFilePath = outFilePath;
	}

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
