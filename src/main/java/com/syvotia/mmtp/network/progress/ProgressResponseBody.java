/*
 * Wraps a response body so that reading through source() counts bytes. A ForwardingSource adds
 * each read's length to a running total and calls onProgress after every read. By default,
 * onProgress turns the count into a percent and passes it to the listener registered for the url,
 * but only when the percent has changed. Subclasses can override onProgress to report elsewhere.
 */
package com.syvotia.mmtp.network.progress;

import com.syvotia.mmtp.network.interceptor.ImageProgressInterceptor;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Counts the bytes read from a response body and reports the percentage to the listener that
 * ImageProgressInterceptor holds for the request url.
 */
public class ProgressResponseBody extends ResponseBody {
    private final String mUrl;
    private final ResponseBody mBody;
    private BufferedSource mSource;
    /**
     * Starts at -1 so the first percent computed, even 0, counts as a change.
     */
    private int mPercent = -1;

    public ProgressResponseBody(String url, ResponseBody body) {
        mUrl = url;
        mBody = body;
    }

    @Override
    public MediaType contentType() {
        return mBody.contentType();
    }

    @Override
    public long contentLength() {
        return mBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The source is wrapped once and cached, so repeated source() calls share one running
        // count. Bytes read from mBody's own source elsewhere would not be counted.
        if (mSource == null) {
            mSource = Okio.buffer(new ForwardingSource(mBody.source()) {
                private long mRead;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // -1 marks the end of the stream and is not added, but onProgress still runs
                    // once more with the final count.
                    if (read != -1) {
                        mRead += read;
                    }
                    onProgress(mRead, contentLength());
                    return read;
                }
            });
        }
        return mSource;
    }

    /**
     * Called after each read; total is -1 when the length is unknown.
     */
    protected void onProgress(long bytesRead, long total) {
        ProgressListener listener = ImageProgressInterceptor.LISTENER_MAP.get(mUrl);
        // Nothing is reported when no listener is registered for the url, or when the length is
        // unknown (-1) or 0.
        if (listener == null || total <= 0) {
            return;
        }
        // The multiplication comes first to keep precision: 512 of 2048 bytes gives 51200 / 2048 =
        // 25.
        int percent = (int) (bytesRead * 100 / total);
        // Repeated reads within the same percent are dropped, so the listener hears each value at
        // most once in a row.
        if (percent != mPercent) {
            mPercent = percent;
            listener.onProgress(percent);
        }
    }
}
