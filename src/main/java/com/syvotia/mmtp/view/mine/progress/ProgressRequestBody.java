/*
 * Wraps an OkHttp request body so upload progress can be observed. The content type and length
 * come from the wrapped body, and writeTo sends its bytes through a counting sink. After each
 * chunk is passed on, the running byte count and the content length go to the listener, if one was
 * set.
 */
package com.syvotia.mmtp.view.mine.progress;

import com.syvotia.mmtp.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private RequestBody mRequestBody;
    private ProgressListener mListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        mRequestBody = requestBody;
        this.mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() {
        try {
            return mRequestBody.contentLength();
        } catch (IOException e) {
            LogUtils.e("ProgressRequestBody:" + e.toString());
        }
        // OkHttp treats -1 as an unknown length; it is also returned when the wrapped body throws.
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapped body writes through ProgressSink via this buffer, and the flush pushes any
        // buffered bytes out before returning.
        BufferedSink progressSink = Okio.buffer(new ProgressSink(sink));
        mRequestBody.writeTo(progressSink);
        progressSink.flush();
    }


    protected final class ProgressSink extends ForwardingSink {

        /**
         * Running total for one writeTo call; each call creates a new sink, so a repeated write
         * starts counting from zero.
         */
        private long byteWrite;

        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // Counted only after the delegate write returns, so the total is cumulative;
            // contentLength is asked for again on every chunk.
            byteWrite += byteCount;
            if (mListener != null) {
                mListener.onProgress(byteWrite, contentLength());
            }
        }
    }

    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength);
    }
}
