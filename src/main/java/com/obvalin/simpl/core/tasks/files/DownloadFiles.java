/*
 * Downloads a list of files one after another, each as a child DownloadFile task added to
 * Tasks.INSTANCE. The path, id and size arrays are read in parallel by mIndex, so the id and size
 * arrays need at least as many entries as the path list. Each child's success, and any failure in
 * a list of more than one file, advances mIndex, reports progress and starts the next child. The
 * batch raises E_RECV_SUC when the index reaches the end, and E_RECV_NOT_OK only when a one-file
 * list fails.
 */
package com.obvalin.simpl.core.tasks.files;

import android.os.Bundle;

import com.dalnetix.cintransaction.CinTransaction;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.simpl.core.tasks.RepeatTask;
import com.obvalin.simpl.core.tasks.Task;
import com.obvalin.simpl.core.tasks.Tasks;

public class DownloadFiles extends RepeatTask
{
	/**
	 * Position of the file now being downloaded; it only grows, by one per finished or skipped
	 * file.
	 */
	private int					mIndex;	
	private String[]			mPathList;
	private String[]			mFileIdList;
	private long[]				mSizeList;
	private String				mToken;
	public DownloadFiles( String[] pathList, String[] fileIdList, long[] sizeList, String token )
	{
		mToken       = token;
		mPathList    = pathList;
		mFileIdList  = fileIdList;
		mSizeList    = sizeList;		
		mIndex = 0;
		mProcInterval = 0L;
	}
	@Override
	protected void sendRequest(Object arg)
	{		
		// An empty path list finishes at once with success, without creating any child task.
		if ( mIndex >= mPathList.length )
		{
			onEvent("E_RECV_SUC", null);
			return;
		}
		downloadNext();
	}
	
	private void downloadNext()
	{
		// The child takes its id, size and path from the three arrays at mIndex, with the size
		// narrowed to int.
		Task task = new DownloadFile( mFileIdList[mIndex], (int)mSizeList[mIndex], mPathList[mIndex]);
		Tasks.INSTANCE.addTask(task, null, new Task.TaskWatcher()
		{
			@Override
			public void onSuc(Object arg)
			{				
				onFileSuc();
			}
			
			@Override
			public void onProc( Object arg )
			{}
			
			@Override
			public void onFailed(Object arg)
			{
				onFileFailed();
			}
		});
	}
	
	/**
	 * INDEX holds the position of the file about to start, RECVED the amount received so far, and
	 * PATH that file's path; onFileSuc passes 0 for RECVED because the file has not started yet.
	 */
	private Bundle buildProcess(long arrived, long processed)
	{
		Bundle data = new Bundle();
		data.putLong("INDEX", arrived);
		data.putLong("RECVED", processed);
		data.putString("PATH", mPathList[(int)arrived]);
		return data;
	}

	private void onFileSuc()
	{
		mIndex++;
		// With three files, the third success makes mIndex 3 and ends the batch; after the first
		// success mIndex is 1, so watchers get INDEX 1 and path[1] before that download begins.
		if ( mIndex == mPathList.length )
		{
			onEvent("E_RECV_SUC", null);
			return;
		}	
		
		onWatcherProc( this, buildProcess(mIndex, 0L) );
		downloadNext();
	}
	
	public void onFileFailed()
	{
		Trace.T("error " + mPathList[mIndex]);
		// In a longer list a failed file is skipped by treating it as done, so the batch can still
		// end with E_RECV_SUC.
		if (mPathList.length == 1)
		{ 
			onEvent("E_RECV_NOT_OK", null);
		}
		else
		{
		//try next download
		    onFileSuc();
		}
	}

	@Override
	protected String getToken()
	{
		// The caller's token is part of this one, so batches with different tokens are kept apart.
		return new StringBuffer("DownloadFiles:").append(mToken).toString();
	}

	@Override
	protected void onResponseRecv(CinTransaction transaction)
	{}

	@Override
	protected boolean replaceRepeatTaskWatchers()
	{
		return true;
	}
}
