/*
 * Broadcast receiver that turns the system's headset plug broadcast into plug and unplug callbacks
 * on one listener. The static factory creates and registers it in one step, and the same instance
 * must later be passed to the static unregister helper. The speaker flag is plain state that the
 * caller keeps across a plug; onReceive neither reads nor writes it.
 */
package com.obvalin.teatalk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports wired headset plug/unplug; remembers whether the speaker was on before the plug.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    public interface HeadsetStateListener {
        void onHeadsetPlug();

        void onHeadsetUnplug();
    }

    private HeadsetStateListener mListener;
    private boolean mSpeakerOnBeforePlug;

    /**
     * The caller must keep the returned instance, since it is the only handle for unregistering.
     * ACTION_HEADSET_PLUG is a sticky broadcast, so onReceive usually fires right after
     * registering, with the current state.
     */
    public static HeadsetPlugReceiver registeHeadsetPlugReceiver(Context context, HeadsetStateListener listener) {
        HeadsetPlugReceiver receiver = new HeadsetPlugReceiver();
        receiver.mListener = listener;
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        return receiver;
    }

    /**
     * A null receiver is ignored. Unregistering twice makes Android throw, and that exception is
     * caught and printed, so the helper can be called again without harm.
     */
    public static void unRegistHeadsetPlugReceiver(Context context, HeadsetPlugReceiver receiver) {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        // A state extra of 1 means plugged. Any other value, including a missing extra (which
        // defaults to 0), is reported as an unplug.
        if (intent.getIntExtra("state", 0) == 1) {
            mListener.onHeadsetPlug();
        } else {
            mListener.onHeadsetUnplug();
        }
    }

    public boolean isSpeakerOnBeforePlug() {
        return mSpeakerOnBeforePlug;
    }

    public void setSpeakerOnBeforePlug(boolean speakerOn) {
        mSpeakerOnBeforePlug = speakerOn;
    }
}
