package com.android.api.http.dataloader;

import com.android.api.http.fileloader.DownLoadFileForm;

import java.util.Map;

/**
 * One GET of data into memory: url, request headers and connection settings.
 */
public class DownLoadDataForm {

	public String url;
	public Map<String, String> paramMap;
	public DownLoadFileForm.Config config = new DownLoadFileForm.Config();

	public DownLoadDataForm(String url) {
		this.url = url;
	}
}
