/*
 * Singleton player in which a non-null mPlayer means a message is playing; all public methods lock
 * the instance. Playback ends either through stop, which reports onPlaybackStopped, or through
 * MediaPlayer completion, which reports onPlaybackOk. Both paths copy the listener and then call
 * release, which clears the player and the listener together.
 */
package com.obvalin.teatalkavsdk.audio;

import android.media.MediaPlayer;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.feiliao.utils.media.voice.IVoiceChatPlayerEventListener;

import java.io.File;

/**
 * Plays one voice message at a time with MediaPlayer.
 */
public class AudioHelper {

    private static AudioHelper gInst;

    private MediaPlayer mPlayer;
    private IVoiceChatPlayerEventListener mListener;

    public static synchronized AudioHelper getInstance() {
        if (gInst == null) {
            gInst = new AudioHelper();
        }
        return gInst;
    }

    /**
     * Plays an AMR file; a raw AMR file without the "#!AMR" header is played from a copy with the
     * header at amrPath (path + ".amr" when null). A playing message is stopped first.
     */
    public synchronized void playWithAmrCheckNew(String id, String path, String amrPath,
            IVoiceChatPlayerEventListener listener) {
        // Stopping first means the previous listener gets onPlaybackStopped, even when the new
        // file turns out to be missing.
        stop();
        if (path == null || !new File(path).exists()) {
            if (listener != null) {
                listener.onPlaybackErrorOrWarning(IVoiceChatPlayerEventListener.PLAYBACK_ERROR_INPUT_FILE_NOT_FOUND);
            }
            return;
        }
        String playPath = path;
        if (!AmrUtils.checkAmrHeader(path)) {
            // For example, a headerless "/v/1" is converted into "/v/1.amr", and the copy is
            // written again on every play.
            playPath = amrPath != null ? amrPath : path + ".amr";
            AmrUtils.addAmrHeaderToFile(path, playPath);
        }
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(playPath);
            player.prepare();
        } catch (Exception e) {
            Trace.T("error " + playPath);
            // A failed setDataSource or prepare releases the new player, leaves the fields unset
            // and reports the same not-found code.
            player.release();
            if (listener != null) {
                listener.onPlaybackErrorOrWarning(IVoiceChatPlayerEventListener.PLAYBACK_ERROR_INPUT_FILE_NOT_FOUND);
            }
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // finished ignores any player other than the current one, so a late completion
                // cannot end a newer playback.
                finished(player);
            }
        });
        // The fields are set before start, so isPlaying is already true when onPlaybackAudioReady
        // runs.
        mPlayer = player;
        mListener = listener;
        player.start();
        if (listener != null) {
            // The duration passed to the listener is in milliseconds.
            listener.onPlaybackAudioReady(player.getDuration());
        }
    }

    public synchronized boolean isPlaying() {
        return mPlayer != null;
    }

    public synchronized void stop() {
        if (mPlayer == null) {
            return;
        }
        // The listener is copied because release clears mListener, and the callback still needs it
        // afterwards.
        IVoiceChatPlayerEventListener listener = mListener;
        release();
        if (listener != null) {
            listener.onPlaybackStopped();
        }
    }

    private synchronized void finished(MediaPlayer player) {
        if (player != mPlayer) {
            return;
        }
        IVoiceChatPlayerEventListener listener = mListener;
        release();
        if (listener != null) {
            listener.onPlaybackOk();
        }
    }

    /**
     * Callers must have checked that mPlayer is non-null; both stop and finished do so before
     * calling.
     */
    private void release() {
        mPlayer.release();
        mPlayer = null;
        mListener = null;
    }
}
