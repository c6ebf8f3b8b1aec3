// Stand-in for the mPaaS download manager: fetches the request's URL (java.net) into its path on a
// background thread, telling the callback; the Future fails when the download does.
package com.alipay.mobile.common.transport.download;

import android.content.Context;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Context context;

    public DownloadManager(Context context) {
        this.context = context;
    }

    public Future<?> addDownload(final DownloadRequest request) {
        return EXECUTOR.submit(new Callable<Void>() {
            @Override
            public Void call() throws IOException {
                TransportCallback cb = request.getCallback();
                if (cb != null) {
                    cb.onPreExecute(request);
                }
                try {
                    if (request.isOnlyWifiRequest() && NetworkUtils.getNetworkType(context) != NetworkUtils.NETWORK_TYPE_WIFI) {
                        throw new IOException("only wifi request, but not on wifi");
                    }
                    download(request, cb);
                } catch (IOException e) {
                    if (cb != null) {
                        cb.onFailed(request, -1, String.valueOf(e));
                    }
                    throw e;
                }
                if (cb != null) {
                    cb.onPostExecute(request, new Response(200));
                }
                return null;
            }
        });
    }

    private static void download(DownloadRequest request, TransportCallback cb) throws IOException {
        URLConnection conn = new URL(request.getUrl()).openConnection();
        long total = conn.getContentLengthLong();
        File target = new File(request.getPath());
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Failed to mkdirs: " + parent);
        }
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (cb != null && total > 0) {
                    cb.onProgressUpdate(request, (double) done / total);
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
