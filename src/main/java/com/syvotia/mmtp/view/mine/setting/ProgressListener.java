package com.syvotia.mmtp.view.mine.setting;

/**
 * Upload progress in percent (0 to 100).
 */
public interface ProgressListener {
    /**
     * Called repeatedly; for example, 3 of 4 parts sent reports 75.
     */
    void onProgress(int progress);
}
