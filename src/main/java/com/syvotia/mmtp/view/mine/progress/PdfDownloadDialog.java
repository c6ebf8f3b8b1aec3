/*
 * Shows a centered, non-cancelable dialog with a circular progress bar and a logo, inflated from
 * the download layout in onCreate. setProgress and setLoadingLogo use views looked up in onCreate,
 * so they work only after the dialog has been created, for example after show.
 */
package com.syvotia.mmtp.view.mine.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;

import com.syvotia.mmtp.R;

public class PdfDownloadDialog extends Dialog {
    private Context mContext;
    
    /*Dialog内容布局Iｔｅｍ*/
    private CircleProgressBar progressBar;
    private ImageView loadingLogo;
    
    
    public PdfDownloadDialog(Context context) {
        super(context, R.style.NormalDialogStyle);
        this.mContext = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        // Neither a touch outside nor the back key closes the dialog, so the caller has to dismiss
        // it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        
        /*获取Dialog内容布局Iｔｅｍ实例*/
        progressBar = findViewById(R.id.pb_progress);
        loadingLogo = findViewById(R.id.iv_logo);
    }
    
    /**
     * 设置进度
     */
    public void setProgress(int progress){
        // Sets the value without animation; the bar clamps it to its range.
        progressBar.progress(progress);
    }
    
    /**
     * 设置Logo图片
     */
    public void setLoadingLogo(int bg){
        loadingLogo.setImageResource(bg);
    }
}
