/*
 * Reads the AudioManager mode to tell whether the device is in a call or ringing. A missing
 * AudioManager reads as idle.
 */
package com.obvalin.teatalk.utils;

import android.content.Context;
import android.media.AudioManager;

public class Util {

    /** A phone or VoIP call holds the audio. */
    public static boolean isTalking(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        int mode = am.getMode();
        // The MODE_IN_COMMUNICATION check catches VoIP calls as well as regular calls.
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    /** Talking, or a call is ringing. */
    public static boolean isBusying(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The MODE_RINGTONE check adds an incoming ring on top of isTalking. The mode is read
        // again here, once inside isTalking and once for the ringtone check.
        return isTalking(context) || (am != null && am.getMode() == AudioManager.MODE_RINGTONE);
    }
}
