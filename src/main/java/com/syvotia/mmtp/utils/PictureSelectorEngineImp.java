/*
 * Returns the Glide image engine and a listener whose callbacks only write to the log. Picks
 * delivered through this listener reach no screen.
 */
package com.syvotia.mmtp.utils;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.view.mine.GlideEngine;

import java.util.List;

/**
 * What PictureSelector uses when its process was recreated: the Glide engine and a result
 * listener that only logs.
 */
public class PictureSelectorEngineImp implements PictureSelectorEngine {

    @Override
    public ImageEngine createEngine() {
        return GlideEngine.createGlideEngine();
    }

    @Override
    public OnResultCallbackListener<LocalMedia> getResultCallbackListener() {
        return new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                // Only the number of picked items is logged, not the items themselves.
                LogUtils.i("PictureSelector result: " + result.size());
            }

            @Override
            public void onCancel() {
                LogUtils.i("PictureSelector cancel");
            }
        };
    }
}
