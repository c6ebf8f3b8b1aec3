/*
 * Table-driven state machine that calls handler methods on a host object by name through
 * reflection. Subclasses fill the table in initStates with addState and addEvent, then enter a
 * first state with nextState. Events sent with onEvent are posted to the subclass Handler and
 * looked up in the current state's table; the matching event runs its method and then moves to its
 * next state. Entering and leaving a state call its create and destroy methods, and onStateChanged
 * is called after each change.
 */
package com.obvalin.simpl.core.Tools;

import android.os.Handler;
import android.text.TextUtils;

import com.obvalin.enterprise.addin.log.Trace;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class FSM {
    /**
     * One transition: the event name, the host method run when it arrives, and the state to move
     * to, where null means stay.
     */
    public static class EVENT {
        String mName;
        String mMethod;
        String mNext;
    }

    /**
     * A state's entry and exit method names plus its events keyed by event name.
     */
    public static class STATE {
        String mName;
        String mOnCreate;
        String mOnDestroy;
        Map<String, EVENT> mEvents = new HashMap<String, EVENT>();
    }

    /**
     * initStates runs here, before any subclass field initializers, so overrides must not rely on
     * subclass fields; mStates is already set because this class's own initializers run first.
     */
    public FSM()  {
        this.initStates();
    }
    
    /**
     * Shares the other machine's state table instead of building one; initStates is not called and
     * mCurrent starts null, so nextState must be called before events are handled.
     */
    public FSM(FSM target)  {
        this.mStates =target.mStates;

    }
    
    Map<String, STATE> mStates = new HashMap<String, STATE>();

    protected abstract Object getHost();

    protected abstract  Handler getHandler();
    
    protected abstract void initStates();

    STATE mCurrent;

    /**
     * Ignores a null name, logs an unknown one, and does nothing when already in that state.
     * Otherwise the old state's destroy method receives the new name, the new state's create
     * method receives the old name (null on first entry), and onStateChanged runs last.
     */
    protected void nextState(String nextstate) {
        if (nextstate == null) {
            return;
        }

        STATE next = mStates.get(nextstate);
        if (next == null) {
            Trace.T("error " + nextstate);
            return;
        }

        String cur = mCurrent == null ? null : mCurrent.mName;

        if (!TextUtils.isEmpty(cur) && cur.equals(nextstate))
             return;

        if (mCurrent != null) {
             invokeMethod(mCurrent.mOnDestroy, nextstate);
        }

        mCurrent = next;
        invokeMethod(mCurrent.mOnCreate, cur);

        onStateChanged(cur, nextstate);
    }

    protected void onStateChanged(String oldstate, String newstate) {
        Trace.T((oldstate == null ? "null" : oldstate) + "-->" + newstate);
    }

    /**
     * Returns at once; the event is handled later on the handler's thread, so events run one at a
     * time in posting order, and an event sent from inside a handler method runs only after the
     * current transition ends.
     */
    protected void onEvent(final String evt, final Object parameter) {

        Trace.T(evt);

        getHandler().post(new Runnable() {
            
            @Override
            public void run() {
                onEventImpl(evt, parameter);
                
            }
        });
    }
    
    private void onEventImpl(final String evt, final Object parameter) {

        // Events arriving before the first nextState are dropped.
        if (mCurrent == null) {
            Trace.T("state not inited");
            return;
        }

        if (TextUtils.isEmpty(evt)) {
            Trace.T("error param");
            return;
        }

        Trace.T(evt);

        // An event missing from the current state's table is logged and dropped, so one event name
        // can be valid in one state and ignored in another.
        EVENT event = mCurrent.mEvents.get(evt);
        if (event == null) {
            Trace.T(mCurrent.mName + "-->" + "EVENT not exist: " + evt);
            return;
        }

        // The event method runs before the transition; when the next state is null the method may
        // call nextState itself, as the retry handling does.
        invokeMethod(event.mMethod, parameter);
        nextState(event.mNext);
    }

    /**
     * Adding a state under an existing name replaces it, along with all its events.
     */
    protected STATE addState(String state, String onCreate,
            String onDestroy) {
        STATE result = new STATE();
        result.mName = state;
        result.mOnCreate = onCreate;
        result.mOnDestroy = onDestroy;
        mStates.put(state, result);
        return result;
    }

    /**
     * An existing event with the same name on this state is replaced.
     */
    protected void addEvent(STATE state, String evtname,
            String handleFunction, String nextState) {
        EVENT evt = new EVENT();
        evt.mName = evtname;
        evt.mMethod = handleFunction;
        evt.mNext = nextState;
        state.mEvents.put(evtname, evt);
    }

    /**
     * Looks up a public method with a single Object parameter on the host class. Any failure,
     * including a missing method or an exception thrown inside it, is printed and swallowed, so
     * the transition that called it still completes.
     */
    private void invokeMethod(String method, Object param) {
        if (TextUtils.isEmpty(method)) {
            return;
        }
        
        try{
            Object host = getHost();
            Class<?> hostClass = host.getClass();
            Method func =  hostClass.getMethod(method, Object.class);
            func.invoke(host, param);
        }catch(Exception  e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the empty string before the first state is entered.
     */
    protected String getCurrent() {
        return mCurrent == null ? "" : mCurrent.mName;
    }
    
    /**
     * Events for a state not yet added are logged and ignored, so states must be added before
     * their events.
     */
    protected void addEvent(String state, String evtname,
            String handleFunction, String nextState) {
        STATE phase = mStates.get(state);
        if (phase == null) {
            Trace.T(" STATE " + state + " not exist");
            return;
        }

        addEvent(phase, evtname,  handleFunction, nextState);
    }
}
