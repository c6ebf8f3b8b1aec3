/*
 * Base for chunked uploads driven by DataUploadBroker callbacks; setClient makes the entity its
 * own listener. A subclass's start() sends the opening request. onStartNeedUpload opens the file
 * at the supplied start point and sends a batch. Each onUploadProcess sends the next batch until
 * the count reaches the file size, while onFileExisted goes straight to completion. mSentSize is
 * the shared cursor: getData reads from it, send advances it, and completion or failure removes
 * the entity from the data transfer worker.
 */
package com.obvalin.teatalk.core.data;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.brokers.DataUploadBroker;
import com.obvalin.teatalk.application.CoreContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class UploadBaseEntity extends DataUploadBroker implements DataUploadBroker.DataUploadListener {
    protected FileInputStream mStream;
    protected String mFileId;
    protected String mFilePath;
    protected int mFileSize;
    protected int mSentSize = 0;
    protected byte[] mData;

    private int mBatchCount = 5;
    private int mPackageSize = 8*1024;
    protected int mSentSizeTwo = 0;

    private boolean mIsCanceled = false;

    public void setClient(CinClient client) {
        this.init(client, this);
    }

    public interface UploadDelegate {
        public void onResult(boolean success);

    }

    /**
     * The stream is opened once and reused. The file must still exist and match the size recorded
     * at construction, or FileNotFoundException aborts the upload.
     */
    public void initStream(int start) throws IOException {
        if (mStream == null) {
            File file = new File(mFilePath);
            long size = file.length();
            if (!file.exists()) {
                throw new FileNotFoundException(mFilePath);
            } else if (size != mFileSize) {
                // File size changed
                throw new FileNotFoundException(mFilePath);
            }
            mStream = new FileInputStream(file);
        }
        // Resuming at a start point skips that many bytes, sets the cursor there and then reports
        // progress.
        if (start > 0) {
            mStream.skip(start);
            mSentSize = start;
        }
        if (mSentSize > 0) {
            notifyUploadProcess();
        }
    }

    public abstract boolean cancel(String tfId);

    public abstract void start();

    /**
     * Return null if file ends
     */
    public synchronized byte[] getData() throws IOException
    {
        // getData does not advance mSentSize; send does. Once the cursor reaches the size, the
        // stream is closed and null ends the batch.
        if (mSentSize == mFileSize) {
            uploadEnd(true);
            return null;
        }

        if (mSentSize == mFileSize)
            return null;
        // Full 8 KB packets until the last one; for example 20000 bytes gives 8192, 8192, then
        // the remaining 3616.
        if (mSentSize < mFileSize - mPackageSize) {
            mData = new byte[mPackageSize];
        } else {
            // A file of exactly 16384 bytes yields two full packets: the second, taken here, is
            // the remaining 8192.
            if (mFileSize % mPackageSize == 0 && mFileSize > mSentSize)
                mData = new byte[mFileSize - mSentSize];
            else
                mData = new byte[mFileSize - mSentSize];
        }
        mStream.read(mData);
        return mData;
    }

    public synchronized void uploadEnd(boolean success) throws IOException {
        if (mStream != null) {
            mStream.close();
        }
        mStream = null;
    }

    public String getFileId() {
        return mFileId;
    }

    /**
     * Sends up to five packets, 40 KB at 8 KB each, then a confirm request. The next batch is sent
     * from onUploadProcess.
     */
    public void send() {
        for (int i = 0; i < mBatchCount; ++i) {
            try {
                byte[] data = getData();
                if (data == null) {
                    break;
                }
                // The offset passed to transport is the cursor before this packet is counted.
                sendRequestWithoutEvent(transport(mFileId, data, mSentSize));
                mSentSize += data.length;
            } catch (IOException e) {
                e.printStackTrace();
                onUploadFailed(mFileId);
            }
        }
        sendRequest(confirm(mFileId));
    }

    public void notifyUploadProcess() {
    }

    @Override
    public void onUploadProcess(String fileId) {
        if (mSentSize == mFileSize) {
            onFileUploadOk();
        } else {
            notifyUploadProcess();
            send();
        }
    }

    @Override
    public void onStartNeedUpload(String fileId, int startPoint) {
        try {
            mSentSizeTwo = startPoint;
            initStream(startPoint);
        } catch (IOException e) {
            e.printStackTrace();
            onUploadFailed(fileId);
            return;
        }
        // send() runs only when the stream opened without failure.
        send();
    }

    @Override
    public void onFileExisted(String fileId) {
        onFileUploadOk();
    }

    /**
     * Closes any open stream before removing the upload, so subclasses that call super release the
     * file first.
     */
    public void onFileUploadOk() {
        if (mStream != null) {
            try {
                mStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mStream = null;
        }
        CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().removeUpload(mFileId);
    }

    @Override
    public void onUploadFailed(String fileId) {
        CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().removeUpload(mFileId);
    }

    public void SetCancelFlag(boolean canceled) {
        mIsCanceled = canceled;
    }
    public boolean GetCancelFlag() {
        return mIsCanceled;
    }
}
