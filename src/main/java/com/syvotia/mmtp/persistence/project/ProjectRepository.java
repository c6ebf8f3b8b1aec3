/*
 * Fetches a page of projects over the network through the inherited request manager and exposes it
 * as LiveData; the constructor takes the DAO from the inherited database.
 */
package com.syvotia.mmtp.persistence.project;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.view.home.model.request.ProjectParams;
import com.syvotia.mmtp.view.home.model.response.Project;
import com.syvotia.mmtp.view.home.model.response.ProjectInfo;

import java.util.List;

public class ProjectRepository extends BaseRepository {

    private ProjectDao mProjectDao;

    public ProjectRepository() {
        mProjectDao = mDatabase.projectDao();
    }

    public LiveData<List<Project>> projects() {
        MutableLiveData<List<Project>> data = new MutableLiveData<>();
        // Each call makes a fresh LiveData and starts a new request with the fixed arguments 1, 12
        // and 5; the returned object holds no value until onNext fires.
        mRequestManager.projects(new ProjectParams(1, 12, 5), new CustomObserver<RspModel<ProjectInfo>>() {
            @Override
            public void onNext(@NonNull RspModel<ProjectInfo> rspModel) {
                // A response without a result leaves the LiveData unset; setValue must run on the
                // main thread.
                if (null != rspModel.getResult()) {
                    data.setValue(rspModel.getResult().getList());
                }
            }
        });
        return data;
    }
}
