/*
 * Base for download callbacks that writes a response body to a file and reports progress. The
 * constructor subscribes to DownLoadStateModel events on the shared RxBus, observed on the main
 * thread, and passes each event's loaded and total bytes to progress. saveFile streams the body
 * into destFileDir/destFileName and, whether it succeeds or fails, then removes that subscription
 * from RxSubscriptions. Subclasses supply onSuccess and progress; the other hooks do nothing by
 * default.
 */
package com.syvotia.mmtp.view.mine.progress;

import android.util.Log;

import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.network.download.DownLoadStateModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * 下载进度回调，并保存文件
 */
public abstract class ProgressCallBack<T> {
    private String destFileDir;
    private String destFileName;
    
    /**
     * Subscribing here means events arrive as soon as the object exists, before any download
     * starts, and every DownLoadStateModel the bus emits reaches progress, with no filtering by
     * file.
     */
    public ProgressCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        /*订阅下载进度*/
        subscribeLoadProgress();
        
        
    }
    
    /**
     * 保存文件
     */
    public void saveFile(ResponseBody body) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                // The result of mkdirs is ignored. If the directory cannot be made, opening the
                // file below fails and the error is rethrown.
                dir.mkdirs();
            }
            // An existing file with this name is overwritten, because FileOutputStream truncates
            // by default.
            File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            // Copies in 2 KB chunks; read returns -1 at end of stream, and only the len bytes
            // actually read are written each time.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            // Read and write errors are rethrown as unchecked exceptions so callers are signalled;
            // a partial file may remain.
            fos.flush();
            
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // Closing and unsubscribing run on both success and failure; if closing the input
            // throws, the output close and unsubscribe are skipped and only a log entry is
            // written.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
                unsubscribe();
            } catch (IOException e) {
                Log.e("saveFile", e.getMessage());
            }
        }
        
    }
    
    public void onStart() {
        
    }
    
    public void onCompleted() {
        
    }
    
    public abstract void onSuccess(T t);
    
    public void onError(Throwable e) {
        
    }
    
    public abstract void progress(long progress, long total);
    
    /*使用rxBus实时读取下载进度*/
    private Disposable mSubscription;
    
    public void subscribeLoadProgress() {
        mSubscription = RxBus.getInstance()
                .toObservable(DownLoadStateModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownLoadStateModel>() {
                    @Override
                    public void accept(DownLoadStateModel downLoadStateModel) throws Exception {
                        // Passes each event on unchanged: the bytes loaded so far and the total
                        // size.
                        progress(downLoadStateModel.getBytesLoaded(), downLoadStateModel.getTotal());
                    }
                });
        // Registers the subscription so that unsubscribe can later remove it.
        RxSubscriptions.add(mSubscription);
    }
    
    public void unsubscribe() {
        // Called from saveFile's finally block; an object that never reaches saveFile keeps its
        // subscription until this is called.
        RxSubscriptions.remove(mSubscription);
        
    }
    
}
