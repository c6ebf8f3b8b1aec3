/*
 * Routes string-keyed messages to registered listeners on the main thread. Each public call posts
 * its work to a Handler on the main looper, so the listener map is only read and changed there,
 * and registrations, removals and broadcasts run in the order they were posted. Initialize must
 * run before any other call, because the other methods post through the handler it creates.
 */
package com.obvalin.simpl.core.Tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public enum CoreBroadcast {
    INSTANCE;
    
    public static interface Listener{
        void onListen(String msg,  int type, Bundle bundle);
    }

    private Handler mHandle;
    /**
     * Maps a message key to its listeners in registration order; a key is dropped once its list
     * becomes empty after a removal.
     */
    private HashMap<String, ArrayList<Listener>> mListeners = new HashMap<String, ArrayList<Listener>>();
    
    /**
     * Calling this again keeps the first handler.
     */
    public void Initialize(){
        if(mHandle != null){
            return;
        }
        
        mHandle = new Handler(Looper.getMainLooper());
    }
    
    public void addListener(final String msg, final Listener listener){
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                safeAddListener(msg, listener);
            }
        });
    }

    /**
     * Runs on the main thread. A listener already registered for the same message is not added
     * twice, but the same listener may be registered under several messages.
     */
    private void safeAddListener(String msg, Listener listener) {
        ArrayList<Listener> list = mListeners.get(msg);
        if(list == null){
            list = new ArrayList<CoreBroadcast.Listener>();
            mListeners.put(msg, list);
        } else if(list.contains(listener)){
            return;
        }
        
        list.add(listener);
    }
    
    public void removeListener(final Listener listener){
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                safeRemoveListener(listener);
            }
        });
    }
    
    /**
     * Removes the listener from every message it was registered under and drops any key whose list
     * becomes empty; iter.remove lets the map change during the walk.
     */
    private void safeRemoveListener(Listener listener) {
        Iterator<Entry<String, ArrayList<Listener>>> iter = mListeners.entrySet().iterator();
        
        while(iter.hasNext()){
            ArrayList<Listener> list = iter.next().getValue();
            if(list.contains(listener) == false){
                continue;
            }
            
            list.remove(listener);
            if(list.isEmpty()){
                iter.remove();
            }
        }
    }

    public void Broadcast(final String msg, final int type,  final Bundle b){
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                safeBroadcast(msg, type, b);
            }
        });
    }
    
    /**
     * A message with no listeners does nothing. A listener that calls addListener or
     * removeListener from onListen only posts that change, so the list cannot change during this
     * loop and the size read once stays valid.
     */
    private void safeBroadcast(String msg, int type, Bundle b){
        ArrayList<Listener> listeners = mListeners.get(msg);
        if(listeners == null){
            return;
        }
     
        int cnt = listeners.size();
        for(int i = 0; i < cnt; i++){
            listeners.get(i).onListen(msg, type, b);
        }
    }
    
}
