/*
 * Request task whose state table sends one request, retries a failed send after a delay up to a
 * fixed count, and settles in a success or failure state. The request parameter is kept in
 * mReqParam between attempts, so each resend uses the same value. Subclasses supply sendRequest
 * and onResponseRecv; onResponseRecv runs before the move to S_SUC, so that is where mResult
 * should be set for the watchers. Success and failure do not remove the task from Tasks; only
 * S_FINISHED, reached on E_LOGOFF, does.
 */
package com.obvalin.simpl.core.tasks;

import com.dalnetix.cintransaction.CinTransaction;
import com.obvalin.enterprise.addin.log.Trace;

/**
 * 支持失败重发的task，可继承该类
 *
 */
public abstract class SingleTask extends Task {
    /**
     * Remaining attempts. With 4, the first three failed sends go to S_WAIING_REQ and the fourth
     * brings the count to 0 and goes to S_FAILED. Set by a field initializer, so it has no value
     * yet while initStates runs from the FSM constructor.
     */
    protected int mMaxRepTimes = initMaxRepTimes();

    public SingleTask() {
    }

    public SingleTask(SingleTask task) {
        super(task);
    }
    
    protected int initMaxRepTimes() {
        return  4;
    }

    @Override
    protected void initStates() {
        STATE empty = addState(S_EMPTY, null, null);

        addEvent(empty, E_SEND_REQ, "onRequest", S_REQUESTING);
        addEvent(empty, E_LOGOFF, null, S_FINISHED);

        STATE requesting = addState(S_REQUESTING, null, null);

        addEvent(requesting, E_RECV_SUC, "onRecvSuc", S_SUC);
        // Failure and timeout have no next state because onRecvFailed picks waiting or failed
        // itself.
        addEvent(requesting, E_RECV_FAILED, "onRecvFailed", null);
        // A response that is not a success goes straight to S_FAILED with no retry.
        addEvent(requesting, E_RECV_NOT_OK, "onRecvNotOK", S_FAILED);
        addEvent(requesting, E_RECV_TIMEOUT, "onRecvFailed", null);
        addEvent(requesting, E_LOGOFF, null, S_FINISHED);
        
        STATE SUC = addState(S_SUC, "onStateSuc", null);
        addEvent(SUC, E_LOGOFF, null, S_FINISHED);

        STATE failed = addState(S_FAILED, "onStateFailed", null);
        addEvent(failed, E_LOGOFF, null, S_FINISHED);

        addState(S_FINISHED, "onStateFinished", null);


        STATE waiting = addState(S_WAIING_REQ, "onStateWaiting", null);
        addEvent(waiting, E_WAITING_FINISHED, "onWaitingFinished",
                S_REQUESTING);
        addEvent(waiting, E_LOGOFF, null, S_FINISHED);

        nextState(S_EMPTY);
    }

    public void onRequest(Object param) {
        mReqParam = param;
        sendRequest(param);
    }

    abstract protected void sendRequest(Object param);

    public void onRecvSuc(Object param) {
        onResponseRecv((CinTransaction) param);
    }

    protected abstract void onResponseRecv(CinTransaction trans);

    public void onRecvNotOK(Object param) {
    }

    /**
     * Decremented before the check, so the starting count is the total number of sends.
     */
    public void onRecvFailed(Object param) {
        mMaxRepTimes--;
        if (mMaxRepTimes <= 0) {
            nextState(S_FAILED);
        } else {
            nextState(S_WAIING_REQ);
        }
    }

    public void onStateSuc(Object param) {
        mReqParam = null;
    }

    public void onStateFailed(Object param) {
        mReqParam = null;
    }

    public void onStateFinished(Object param) {
        Tasks.INSTANCE.onTaskFinished(this);
    }

    protected int getWaitingTime() {
        return 1000;
    }

    /**
     * Delays the retry by getWaitingTime milliseconds; if the task has left the waiting state by
     * then, for example after E_LOGOFF, the retry is skipped.
     */
    public void onStateWaiting(Object param) {
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getCurrent() == S_WAIING_REQ) {
                    Trace.T("E_WAITING_FINISHED state =" + getCurrent());
                    onEvent(E_WAITING_FINISHED, null);
                }else {
                    Trace.T("E_WAITING_FINISHED state =" + getCurrent());
                }
            }

        }, getWaitingTime());
    }

    /**
     * Runs before the move to S_REQUESTING. If Request fails at once it posts E_RECV_FAILED, which
     * is handled after the task is already requesting, so the retry count still applies.
     */
    public void onWaitingFinished(Object param) {
        sendRequest(mReqParam);
    }

    protected Object mReqParam;
}
