/*
 * Plays the system ringtone, the default notification sound and bundled raw sound resources, and
 * drives vibration, all through one lazily created instance that owns at most one MediaPlayer,
 * Ringtone and Vibrator at a time. Each playRingtone overload runs its work on a new single-thread
 * executor and obtains its player from getPlayer, which releases the previous player first, so a
 * new sound replaces the one already playing. stopPlay stops and releases all three and sets them
 * to null. requireAudioFocus and abandonAudioFocus let callers hold transient focus on the music
 * stream around playback.
 */
package com.obvalin.teatalk.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.android.api.utils.SDKVersionUtil;
import com.obvalin.enterprise.addin.log.Trace;

import java.util.concurrent.Executors;

public class RtmSoundManager {

    /**
     * Created by the first getInstance call with that call's Context; contexts passed to later
     * calls are ignored.
     */
    private static RtmSoundManager mRtmSoundManager;
    private MediaPlayer mPlayer;
    private Context mContext;
    private Ringtone mRingtone;
    private Vibrator mVibrator;
    private AudioManager mAudioManager;
    /**
     * Counts finished plays for playRingtone(rawId, replayTime). It is read through the singleton
     * so that the completion listener updates the same counter.
     */
    private int replayCount = 0;
    /**
     * Gives up focus only on a permanent loss; other focus changes leave the request in place.
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {// 永久失去焦点时放弃音频焦点
                mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
            }
        }
    };

    public static RtmSoundManager getInstance(Context c) {
        if (mRtmSoundManager == null) {
            mRtmSoundManager = new RtmSoundManager(c);
        }
        return mRtmSoundManager;
    }

    private RtmSoundManager(Context c) {
        mContext = c;
        mAudioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Stops and releases any existing player before creating one, so only one MediaPlayer is
     * alive. MediaPlayer.create returns null on failure, which leaves mPlayer null, so callers
     * check it.
     */
    private MediaPlayer getPlayer(int resId, boolean looping) {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = MediaPlayer.create(mContext, resId);
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
        return mPlayer;
    }

    /**
     * 播放系统默认铃音
     */
    public void playDefaultRingtone() {
        // Vibrate mode loops the vibration until stopPlay. Silent mode falls through to the normal
        // branch and still plays the default ringtone.
        int mode = mAudioManager.getRingerMode();
        switch (mode) {
            case AudioManager.RINGER_MODE_VIBRATE:
                vibrate(true);
                break;
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_NORMAL:
                Uri soundUri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE);
                if (soundUri != null) {
                    mRingtone = RingtoneManager.getRingtone(mContext, soundUri);
                    if (mRingtone != null) {
                        mRingtone.play();
                    }
                }
                break;
        }
    }

    /**
     * 播放消息默认铃音
     */
    public void playDefaultMessageSound() {
        Trace.T2("ring");
        int mode = mAudioManager.getRingerMode();
        switch (mode) {
            case AudioManager.RINGER_MODE_NORMAL:
                // In normal mode the phone vibrates once only when the ringer vibrate setting is
                // on. Calling stop before play restarts the sound if it is already playing.
                if (mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON) {
                    vibrate(false);
                }

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mRingtone = RingtoneManager.getRingtone(mContext, soundUri);
                mRingtone.setStreamType(AudioManager.STREAM_MUSIC);
                mRingtone.stop();
                mRingtone.play();
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                vibrate(false);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                break;
        }
    }

    public void playRingtone(final int rawId, final boolean looping, final MediaPlayer.OnCompletionListener listener) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Holds the same lock as stopPlay, so a stop cannot interleave with creating and
                // starting this player.
                synchronized (RtmSoundManager.this) {
                    getPlayer(rawId, looping);
                    if (mPlayer != null && !mPlayer.isPlaying()) {
                        if (listener != null) {
                            mPlayer.setOnCompletionListener(listener);
                        }
                        mPlayer.start();
                    }
                }
            }
        });
    }

    public void playRingtone(final int rawId, final int replayTime) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getPlayer(rawId, false);
                if (mPlayer != null && !mPlayer.isPlaying()) {
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (mPlayer != null) {
                                // The count is compared and then incremented. With replayTime 3:
                                // after play 1 the count is 1, so it restarts and becomes 2; after
                                // play 2 it is 2, so it restarts and becomes 3; after play 3 it is
                                // 3, so it stops. That gives three plays in total, and 0 or 1
                                // gives a single play.
                                if (mRtmSoundManager.replayCount++ >= replayTime)
                                    return;
                                if (!mPlayer.isPlaying())
                                    mPlayer.start();
                            }
                        }
                    });
                    mRtmSoundManager.replayCount = 1;
                    mPlayer.start();
                }
            }
        });
    }

    public void playRingtone(final int rawId, final int nextRawId, final boolean isLoopingNext) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getPlayer(rawId, false);
                if (mPlayer != null && !mPlayer.isPlaying()) {
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (mPlayer != null) {
                                // getPlayer builds a new player for the next sound, so this
                                // listener does not carry over. The next sound loops only if
                                // isLoopingNext is set.
                                getPlayer(nextRawId, isLoopingNext);
                                if (mPlayer != null && !mPlayer.isPlaying()) {
                                    mPlayer.start();
                                }
                            }
                        }
                    });
                    mPlayer.start();
                }
            }
        });
    }

    /**
     * Setting the fields to null makes the next vibrate fetch the service again and the next
     * playRingtone build a new player. On ICS and later, cancel is called only when hasVibrator
     * reports a vibrator.
     */
    public synchronized void stopPlay() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
        }
        if (SDKVersionUtil.hasICS()) {
            if (mVibrator != null && mVibrator.hasVibrator()) {
                mVibrator.cancel();
            }
        } else {
            if (mVibrator != null) {
                mVibrator.cancel();
            }
        }
        if (mRingtone != null && mRingtone.isPlaying()) {
            mRingtone.stop();
        }
        mPlayer = null;
        mVibrator = null;
        mRingtone = null;
    }

    /**
     * 按 1 秒间隔震动，loop 为 true 时循环
     */
    public void vibrate(boolean loop) {
        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // The pattern waits 1000 ms and then vibrates for 1000 ms. A repeat index of 0 restarts
        // the pattern from its start until cancelled, while -1 runs it once.
        long[] pattern = {1000, 1000};
        int repeat = loop ? 0 : -1;
        mVibrator.vibrate(pattern, repeat);
    }

    /**
     * 震动
     */
    public void vibrate(long millisecond) {
        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        mVibrator.vibrate(millisecond);
    }

    /**
     * Requests transient focus on the music stream, which is the stream playDefaultMessageSound
     * plays on.
     */
    public void requireAudioFocus() {
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
    }

    public boolean isPlaying() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            return true;
        }

        return false;
    }
}
