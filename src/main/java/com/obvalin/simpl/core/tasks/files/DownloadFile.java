/*
 * Runs one file download as a repeatable task. sendRequest builds a CommonDownload for the stored
 * id, size and path, overrides three of its callbacks to turn download results into task events,
 * and queues it on the core dispatcher's data transfer worker. A failed confirm or a missing
 * server raises E_RECV_NOT_OK. A successful confirm only reports progress to watchers, and a
 * finished download raises E_RECV_SUC.
 */
package com.obvalin.simpl.core.tasks.files;

import com.dalnetix.cintransaction.CinTransaction;
import com.obvalin.simpl.core.tasks.RepeatTask;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.data.CommonDownload;

public class DownloadFile extends RepeatTask
{
	private String						mFileId;
	private String						mFilePath;
	private int					mFileSize;
	
	public DownloadFile( String fileId, int fileSize, String filePath)
	{
		mFileId      = fileId;
		mFilePath    = filePath;
		mFileSize    = fileSize;
	}

	@Override
	protected void sendRequest(Object arg)
	{		
		
	    // Each override calls super first, so CommonDownload's own handling runs before the task
	    // reacts.
	    CommonDownload download = new CommonDownload(mFileId, mFileSize, mFilePath )
	    {
	        @Override
	        public void onConfirmResult( boolean suc, String reason )
            {
                super.onConfirmResult(suc, reason);
                // mReceiveSize is read from the download object at confirm time and passed on as
                // the progress value.
                onFileProc( suc, reason, mReceiveSize );
            };
	        
            @Override
            public void onFileDownloadOk()
            {
                super.onFileDownloadOk();
			    onEvent("E_RECV_SUC", null);
            };
            
            @Override
            public void onServerNotExist( String reason )
            {
                super.onServerNotExist(reason);
			    onEvent("E_RECV_NOT_OK", null);
            }
	    };
	    CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendDownload( download);
	}
	
	/**
	 * A successful confirm does not finish the task; it forwards the received size to the
	 * watchers, and completion comes later through onFileDownloadOk.
	 */
	protected void onFileProc( boolean suc, String reason, long size )
	{
	    if ( suc == false )
	        onEvent("E_RECV_NOT_OK", null);
	    else
	    {	        
	        onWatcherProc(this, size);
	    }
	}

	@Override
	protected void onResponseRecv(CinTransaction transaction)
	{
	}

	@Override
	protected boolean replaceRepeatTaskWatchers()
	{
		return true;
	}

	@Override
	protected String getToken()
	{
		
		// The token is "DownloadFile:" followed by the file id, so two tasks for the same id get
		// the same token.
		return new StringBuffer("DownloadFile").append(":").append(mFileId).toString();
	}	
}
