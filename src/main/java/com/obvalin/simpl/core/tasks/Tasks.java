/*
 * Registry of running tasks keyed by token, which starts new tasks and merges duplicates. addTask
 * attaches the caller's watcher first, then looks for a task with the same token: that task is
 * either replaced, or it gives its outcome to the new task's watchers and the new task is never
 * started. Tasks leave the map through onTaskFinished, which their state handlers call.
 */
package com.obvalin.simpl.core.tasks;

import android.os.Handler;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;

import java.util.HashMap;
import java.util.Map;

public enum Tasks {
    INSTANCE;

    private Map<String, Task> mTasks = new HashMap<String, Task>();

    public void addTask(Task task, Object param, Task.TaskWatcher watcher) {
        Trace.T(task.getToken());

        if (watcher != null)
            task.addWatcher(watcher);

        // When combined, the new task is neither registered nor started, and its watcher is served
        // by the existing task.
        boolean combinedExist = checkExist(task);
        if(combinedExist)
            return;

        putTask(task);

        task.start(param);
    }

    public synchronized void disConnected() {
        // onDisconnected only posts E_LOGOFF, so tasks leave the map through onTaskFinished later,
        // not while this loop walks it.
        for (Map.Entry<String, Task> entry : mTasks.entrySet()) {
            entry.getValue().onDisconnected();
        }
    }

    private synchronized void putTask(Task task) {
        Trace.T(task.getToken()+" " +  mTasks.size());
        mTasks.put(task.getToken(), task);
    }

    public synchronized void onTaskFinished(Task task) {
        mTasks.remove(task.getToken());
        Trace.T(task.getToken() + " " + mTasks.size());
    }

    private synchronized Task getTask(String token) {
        return mTasks.get(token);
    }

    public Handler getHandler() {
        return CoreContext.getInstance().mHandler;
    }

    /**
     * An existing task that asks to be replaced is removed and cancelled, and the new one goes
     * ahead. Otherwise the existing task reports any settled outcome to the new task's watchers
     * and, if not final, takes those watchers over.
     */
    private boolean checkExist(Task task) {
        Task exist = getTask(task.getToken());
        if (exist == null) {
            Trace.T(task.getToken() + " false");
            return false;
        }
        if(exist.replaceRepeatTask()) {
            onTaskFinished(exist);
            exist.cancelForNewTask();
            Trace.T(task.getToken() +" cancel" );
            return false;
        }
        exist.fireCurrent(task);
        if (!exist.isFinal()) {
            exist.addWatcher(task);
        }
        Trace.T(task.getToken() + " combine");
        return true;
    }

}
