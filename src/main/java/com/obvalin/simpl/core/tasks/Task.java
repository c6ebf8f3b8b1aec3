/*
 * Base for network request tasks built on FSM. It supplies the handler and host, the shared state
 * and event names, watcher lists told of success, failure and progress, and Request, which sends a
 * CinRequest and turns its outcome into machine events. Watchers are notified from onStateChanged
 * when the task enters S_SUC or S_FAILED. Tasks uses getToken to find duplicates, then
 * fireCurrent, isFinal and addWatcher(Task) to pass a new task's watchers to the one already
 * registered.
 */
package com.obvalin.simpl.core.tasks;

import android.os.Handler;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.simpl.core.Tools.FSM;
import com.obvalin.teatalk.application.CoreContext;

import java.util.ArrayList;
import java.util.List;

public abstract class Task extends FSM {

    public Task() {
        super();
    }

    public Task(Task task) {
        super(task);
    }

    /**
     * Key under which Tasks registers the task; tasks with equal tokens count as the same request.
     */
    abstract protected String getToken();

    /**
     * When true, Tasks cancels an existing task with the same token and starts the new one instead
     * of merging them.
     */
    protected boolean replaceRepeatTask() {
        return false;
    }

    /**
     * When true, addWatcher(Task) adopts the other task's list object instead of copying its
     * entries.
     */
    protected boolean replaceRepeatTaskWatchers() {
        return false;
    }

    protected void cancelForNewTask() {
    }

    public static interface TaskWatcher {
        void onSuc(Object ret);

        void onFailed(Object ret);

        void onProc(Object proc);
    }

    public void addWatcher(TaskWatcher watcher) {
        if (mWatchers.contains(watcher))
            return;

        mWatchers.add(watcher);
    }

    private List<TaskWatcher> mWatchers = new ArrayList<TaskWatcher>();
    protected Object mResult;
    protected long mProcInterval = 400;
    protected long mLastProcTm = 0;

    /**
     * Merges a duplicate task's watchers into this one, skipping any already present, so they are
     * told when this task settles. In the replace case both tasks share one list and this task's
     * earlier watchers are dropped.
     */
    public void addWatcher(Task watcher) {
        if (replaceRepeatTaskWatchers()) {
            mWatchers = watcher.mWatchers;
        } else {
            for (TaskWatcher any : watcher.mWatchers) {
                if (!mWatchers.contains(any))
                    mWatchers.add(any);
            }
        }
    }

    public void onDisconnected() {
        onEvent(E_LOGOFF, null);
    }

    /**
     * Notifies the watchers of the given task, which may differ from this one; fireCurrent relies
     * on this to report this task's outcome to a newer duplicate.
     */
    protected void onWatcherResult(Task task, boolean success, Object ret) {
        for (TaskWatcher watcher : task.mWatchers) {
            if (success)
                watcher.onSuc(ret);
            else
                watcher.onFailed(ret);
        }
    }

    /**
     * Throttles progress reports to one per mProcInterval milliseconds, and 0 turns throttling
     * off. With 400, a report at 1000 passes and stores 1000, one at 1300 is dropped, and one at
     * 1400 passes. The first call passes because mLastProcTm starts at 0.
     */
    protected boolean checkProcTmInterval() {
        if (mProcInterval == 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        if (now - mLastProcTm < mProcInterval) {
            return false;
        }
        mLastProcTm = now;
        return true;
    }

    protected void onWatcherProc(Task task, Object ret) {
        if (!checkProcTmInterval())
            return;
        for (TaskWatcher watcher : task.mWatchers) {
            watcher.onProc(ret);
        }
    }

    @Override
    protected void onStateChanged(String oldstate, String newstate) {
        super.onStateChanged(oldstate, newstate);
        fireState(this, newstate);
    }

    /**
     * Only S_SUC and S_FAILED notify; success passes mResult, failure passes null, and every other
     * state is silent.
     */
    private void fireState(Task task, String newState) {
        if (newState.equals(S_SUC)) {
            onWatcherResult(task, true, mResult);
        } else if (newState.equals(S_FAILED)) {
            onWatcherResult(task, false, null);
        }
    }

    /**
     * Tasks adds a duplicate's watchers only to a task not in one of these states.
     */
    public boolean isFinal() {
        String[] finals = new String[] { S_SUC, S_FAILED, S_FINISHED };
        String current = getCurrent();
        for (int i = 0; i < finals.length; i++) {
            if (finals[i].equals(current))
                return true;
        }
        return false;
    }

    /**
     * Reports this task's current outcome to the given task's watchers; in S_FINISHED or a
     * non-final state nothing is reported.
     */
    public void fireCurrent(Task task) {
        fireState(task, getCurrent());
    }

    @Override
    protected Object getHost() {
        return this;
    }

    @Override
    protected Handler getHandler() {
        return Tasks.INSTANCE.getHandler();
    }

    public static final String S_EMPTY = "S_EMPTY";
    public static final String S_REQUESTING = "S_REQUESTING";
    public static final String S_WAIING_REQ = "S_WAIING_REQ";
    public static final String S_SUC = "S_SUC";
    public static final String S_FAILED = "S_FAILED";
    public static final String S_FINISHED = "S_FINISHED";
    public static final String E_SEND_REQ = "E_SEND_REQ";
    public static final String E_RECV_NOT_OK = "E_RECV_NOT_OK";
    public static final String E_RECV_SUC = "E_RECV_SUC";
    public static final String E_RECV_TIMEOUT = "E_RECV_TIMEOUT";
    public static final String E_RECV_FAILED = "E_RECV_FAILED";
    public static final String E_WAITING_FINISHED = "E_WAITING_FINISHED";
    public static final String E_FINISH = "E_FINISH";
    public static final String E_LOGOFF = "E_LOGOFF";

    /**
     * Fails every watcher with the "CENCELED" string, then empties the list so none is notified
     * again.
     */
    protected void onCancel() {
        for (TaskWatcher watcher : mWatchers) {
            watcher.onFailed("CENCELED");
        }
        mWatchers.clear();
    }

    /**
     * With no client or no connection, E_RECV_FAILED is posted so the normal retry path runs. Each
     * transaction callback goes through onEvent, so its handling happens on the task handler, with
     * the transaction as the event parameter that onRecvSuc casts back.
     */
    protected void Request(CinMessage req) {
        CinClient cinClient = CoreContext.getInstance().mCinClient;

        if (cinClient == null || !cinClient.isConnected()) {
            Trace.T("error "  + (cinClient == null ? "null" : "unconnect"));
            onEvent(E_RECV_FAILED, null);
            return;
        }

        Trace.T(req.getMethod());

        CinTransaction requestTransaction = cinClient.createTransaction(
                (CinRequest) req, new CinTransactionEvent() {

                    @Override
                    public void onTimeout(CinTransaction transaction) {
                        onEvent(E_RECV_TIMEOUT, transaction);
                    }

                    @Override
                    public void onSendFailed(CinTransaction transaction) {
                        onEvent(E_RECV_FAILED, transaction);
                    }

                    @Override
                    public void onResponseReceived(CinTransaction transaction) {
                        // A response for which isResponseCode((byte) 0x80) holds counts as
                        // success; any other response becomes E_RECV_NOT_OK.
                        onEvent(transaction.response().isResponseCode(
                                (byte) 0x80) ? E_RECV_SUC : E_RECV_NOT_OK,
                                transaction);
                    }
                });

        requestTransaction.sendRequest();
    }

    /**
     * Returns 0 when the header is absent, so a missing header and a zero value look the same.
     */
    public long getLong(CinMessage msg, byte hdr) {
        if (msg.containsHeader(hdr)) {
            return msg.getHeader(hdr).getInt64();
        }
        return 0;
    }

    /**
     * Returns null when the header is absent.
     */
    public String getString(CinMessage msg, byte hdr) {
        if (msg.containsHeader(hdr)) {
            return msg.getHeader(hdr).getString();
        }
        return null;
    }

    /**
     * Posts E_SEND_REQ, so the request starts from S_EMPTY on the handler thread.
     */
    public void start(Object param) {
        onEvent(E_SEND_REQ, param);
    }
}
