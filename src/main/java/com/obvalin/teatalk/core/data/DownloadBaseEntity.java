/*
 * Base for chunked file downloads driven by the CIN download broker. startDownload opens the
 * target file and sends a start request, receiveData appends each packet and confirms after every
 * batch, and onFileDownloadOk closes the stream once the received bytes reach the file size.
 * setClient must run before startDownload, since it initializes the broker with this entity as its
 * own listener. Completion and failed confirms remove the entity from the data transfer worker,
 * and subclasses supply onServerNotExist and extend the callbacks.
 */
package com.obvalin.teatalk.core.data;

import android.util.Log;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.brokers.DataDownloadBroker;
import com.obvalin.teatalk.application.CoreContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class DownloadBaseEntity extends DataDownloadBroker implements
        DataDownloadBroker.DataDownloadListener 
{
    protected String mFileId;
    protected int mFileSize; //文件总大小
    protected String mFilePath; //文件存储路径

    protected int mReceiveCount; //当前批次已收到的包数
    protected int mReceiveSize; //接收后的已有大小
    protected int mPackageSize; //包的大小
    protected int mBatchCount; //收到几个包之后再发confirm协议

    protected FileOutputStream mStream;

    public DownloadBaseEntity(){
        mReceiveCount = 0;
        mReceiveSize = 0;
        mPackageSize = 8192;
        mBatchCount = 5;
    }

    public void setClient(CinClient client)
    {
        init( client, this );
    }
    
    public void startDownload()
    {
        // The packet count is rounded up, then divided by eight and rounded down, with a minimum
        // of 1. For example, 100000 bytes is 13 packets, giving 1, and 1000000 bytes is 123
        // packets, giving 15.
        mBatchCount = ((mFileSize + mPackageSize - 1) / mPackageSize) /8;
        if(mBatchCount == 0){
            mBatchCount = 1;
        }

        // With no path nothing is opened or requested, though the batch count is still set.
        if (mFilePath == null) {
            return;
        }
        File file = new File(mFilePath);
        try {
            mStream = new FileOutputStream(file);
            // This value serves as the start offset. When it already equals the file size, for
            // example 0 for an empty file, the download completes without any request.
            mReceiveCount = (int) file.length();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            onConfirmResult(false,mFileId);
            return;
        }
        if(mReceiveCount == mFileSize){
            onFileDownloadOk();
        }else{
            sendRequest( DataDownloadBroker.start( mFileId, mReceiveCount,
                    mFileSize, mPackageSize, mBatchCount ) );
        }

    }

    // 内部测试代码
    private static void traceByte(String head, byte[] bytes)
    {
        int max = 50;
        StringBuffer sb = new StringBuffer();
        if (bytes.length <= 50) {
            max = bytes.length;
        }
        for (int i = 0; i < max; i++) {
            sb.append( String.format( "%02X", new Object[] {
                bytes[i]
            } ) );
        }

        Log.i( "ceshi", head + " " + sb.toString() );
    }

    /**
     * A failed write is only printed, and the counters still advance. With a batch of 15 and full
     * 8192-byte packets, the 15th packet triggers a confirm for 122880 bytes and resets the packet
     * count. The download ends once the byte total equals mFileSize.
     */
    public void receiveData(byte[] data)
    {
        try {
            mStream.write( data );

        } catch (IOException e) {
            e.printStackTrace();
        }
        mReceiveSize += data.length;
        mReceiveCount++;
        if (mReceiveCount == mBatchCount) {
            sendRequest( DataDownloadBroker.confirm( mFileId, mReceiveSize ) );
            mReceiveCount = 0;
        }

        if(mReceiveSize == mFileSize){
            onFileDownloadOk();
        }

    }

    /**
     * Closing is skipped when no stream was opened. The entity then removes its own id from the
     * worker's download table.
     */
    public void onFileDownloadOk()
    {
        if (mStream != null) {
            try {
                mStream.flush();
                mStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mStream = null;
        }
        CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().removeDownload( mFileId );
    }

    /**
     * A start acknowledgement counts as a successful confirm only after bytes have already
     * arrived.
     */
    @Override
    public void onStartOK()
    {
        if (mReceiveSize > 0) {
            onConfirmResult(true, mFileId);
        }
    }


    @Override
    public void onConfirmResult(boolean success, String file_id)
    {
        if (!success) {
            CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().removeDownload( file_id );
        }
    }


    public void onDisconnected()
    {

    }

    public String getFileId()
    {
        return mFileId;
    }

    /**
     * Sends the broker's pause request for this file id; callers in the worker remove the entity
     * from the table first.
     */
    public void pause()
    {
        sendRequest(pause(mFileId));
    }
}
