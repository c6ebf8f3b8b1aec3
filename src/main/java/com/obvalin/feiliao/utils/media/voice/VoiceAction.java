/*
 * Keeps at most one MediaPlayer: startPlay releases the current one before creating another, and
 * isPlaying only checks that a player exists. The completion and error callbacks pass their own
 * player to finish, which releases it only while it is still current. A late callback from a
 * replaced player therefore cannot tear down the new one. The listener is captured when playback
 * starts, so a later setPlayerListener does not redirect that playback's events.
 */
package com.obvalin.feiliao.utils.media.voice;

import android.media.MediaPlayer;

import com.obvalin.enterprise.addin.log.Trace;

import java.io.File;

/**
 * Plays one voice message (AMR file with header) at a time and reports to the player listener.
 */
public class VoiceAction {
    private static VoiceAction sInstance;

    private MediaPlayer mPlayer;
    private IVoiceChatPlayerEventListener mListener;

    public static synchronized VoiceAction getInstance() {
        if (sInstance == null) {
            sInstance = new VoiceAction();
        }
        return sInstance;
    }

    public void setPlayerListener(IVoiceChatPlayerEventListener listener) {
        mListener = listener;
    }

    public synchronized boolean isPlaying() {
        return mPlayer != null;
    }

    /**
     * Plays the file; amrMode is the recording's AMR mode, which a file with header also carries
     * itself.
     */
    public synchronized void startPlay(String path, int amrMode) {
        // Drops any earlier playback silently; its listener gets no onPlaybackStopped.
        release();
        final IVoiceChatPlayerEventListener listener = mListener;
        if (path == null || !new File(path).exists()) {
            if (listener != null) {
                listener.onPlaybackErrorOrWarning(IVoiceChatPlayerEventListener.PLAYBACK_ERROR_INPUT_FILE_NOT_FOUND);
            }
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish(player);
                if (listener != null) {
                    listener.onPlaybackOk();
                    if (listener instanceof IVoiceChatPlayerEventListenerExt) {
                        ((IVoiceChatPlayerEventListenerExt) listener).onPlayFinished();
                    }
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish(player);
                if (listener != null) {
                    // Passes the error on as zero or a negative value, so what 1 becomes -1 while
                    // -38 stays -38.
                    listener.onPlaybackErrorOrWarning(what < 0 ? what : -what);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(path);
            // prepare is synchronous and runs while this object's lock is held, so other calls
            // wait until the file is opened.
            player.prepare();
            if (listener != null) {
                listener.onPlaybackAudioReady(player.getDuration());
            }
            player.start();
        } catch (Exception e) {
            Trace.T("play failed " + path + " " + e);
            finish(player);
            if (listener != null) {
                listener.onPlaybackErrorOrWarning(IVoiceChatPlayerEventListener.PLAYBACK_ERROR_INPUT_FILE_NOT_FOUND);
            }
        }
    }

    /** Stops playback; notify tells the listener onPlaybackStopped. */
    public synchronized void StopPlay(boolean notify) {
        // The state is read before release, so onPlaybackStopped is sent only when a player
        // existed.
        boolean wasPlaying = mPlayer != null;
        release();
        if (wasPlaying && notify && mListener != null) {
            mListener.onPlaybackStopped();
        }
    }

    private synchronized void finish(MediaPlayer player) {
        if (mPlayer == player) {
            release();
        }
    }

    private void release() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}
