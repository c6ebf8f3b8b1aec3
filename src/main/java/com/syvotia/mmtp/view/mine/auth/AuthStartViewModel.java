/*
 * Holds a FaceDetectRepository made by createRepository and hands each face check to it with the
 * same activity, photo, identity fields and callback.
 */
package com.syvotia.mmtp.view.mine.auth;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.network.NetCallback;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.persistence.face.FaceDetectRepository;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.File;

/**
 * Thin pass-through to FaceDetectRepository.
 */
public class AuthStartViewModel extends BaseViewModel<FaceDetectRepository> {

    /**
     * The callback is passed straight through, so success or failure is reported by the repository
     * alone.
     */
    public void faceDetect(RxAppCompatActivity activity, File photo, String name, String idNumber,
                           NetCallback<RspModel<Object>> callback) {
        mRepository.faceDetect(activity, photo, name, idNumber, callback);
    }

    @Override
    public FaceDetectRepository createRepository() {
        return new FaceDetectRepository();
    }
}
