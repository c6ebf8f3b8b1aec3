package com.android.api.http.fileloader;

import java.io.IOException;

/**
 * A file downloader; DownLoadTask makes one per attempt through its no-arg constructor.
 */
public abstract class AbsFileLoader {

	public abstract void get(DownLoadFileForm form) throws IOException;

	public abstract void post(DownLoadFileForm form) throws IOException;
}
