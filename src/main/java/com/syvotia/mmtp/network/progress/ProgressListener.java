/*
 * Callback receiving a progress value as an integer.
 */
package com.syvotia.mmtp.network.progress;

public interface ProgressListener {
    void onProgress(int progress);
}
