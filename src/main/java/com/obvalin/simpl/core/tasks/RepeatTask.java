/*
 * Uses the same request and retry table as SingleTask, except that success and failure both remove
 * the task from Tasks: success posts E_FINISH to reach S_FINISHED, and failure unregisters
 * directly. Because the task leaves the registry, a later addTask with the same token starts a new
 * request instead of reusing this task's outcome.
 */
package com.obvalin.simpl.core.tasks;

/**
 * 支持多次重发的task，可继承该类；
 *
 */
public abstract class RepeatTask extends SingleTask {
    @Override
    protected void initStates() {
        STATE empty = addState(S_EMPTY, null, null);

        addEvent(empty, E_SEND_REQ, "onRequest", S_REQUESTING);        
        addEvent(empty, E_LOGOFF, null, S_FINISHED);

        STATE requesting = addState(S_REQUESTING, null, null);

        addEvent(requesting, E_RECV_SUC, "onRecvSuc", S_SUC);
        addEvent(requesting, E_RECV_FAILED, "onRecvFailed", null);
        addEvent(requesting, E_RECV_NOT_OK, "onRecvNotOK", S_FAILED);
        addEvent(requesting, E_RECV_TIMEOUT, "onRecvFailed", null);
        addEvent(requesting, E_LOGOFF, null, S_FINISHED);

        STATE failed = addState(S_FAILED, "onStateFailed", null);
        addEvent(failed, E_LOGOFF, null, S_FINISHED);

        STATE SUC = addState(S_SUC, "onStateSuc", null);
        addEvent(SUC, E_LOGOFF, null, S_FINISHED);
        addEvent(SUC, E_FINISH, null, S_FINISHED);        

        addState(S_FINISHED, "onStateFinished", null);

        STATE waiting = addState(S_WAIING_REQ, "onStateWaiting", null);
        addEvent(waiting, E_WAITING_FINISHED, "onWaitingFinished",
                S_REQUESTING);
        addEvent(waiting, E_LOGOFF, null, S_FINISHED);

        nextState(S_EMPTY);
    }

    public void onStateFailed(Object param) {
        mReqParam = null;
        Tasks.INSTANCE.onTaskFinished(this);
    }

    /**
     * E_FINISH is posted, so watchers notified on entering S_SUC run before the move to
     * S_FINISHED, where onStateFinished calls onTaskFinished.
     */
    public void onStateSuc(Object param) {
        mReqParam = null;
        onEvent(E_FINISH, null);
    }
}
