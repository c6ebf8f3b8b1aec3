/*
 * Hands ProjectFragment the project list by passing on ProjectRepository's LiveData.
 */
package com.syvotia.mmtp.view.home.headers;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.project.ProjectRepository;
import com.syvotia.mmtp.view.home.model.response.Project;

import java.util.List;

public class ProjectViewModel extends BaseViewModel<ProjectRepository> {
    /**
     * Nothing is mapped or cached here; the caller observes exactly the LiveData the repository
     * returns.
     */
    public LiveData<List<Project>> projects() {
        return mRepository.projects();
    }

    @Override
    public ProjectRepository createRepository() {
        return new ProjectRepository();
    }
}
