/*
 * Encodes audio to AMR on its own thread. PutSpeechBuffer queues raw SpeechBuffer chunks, and run
 * takes them in order and encodes each through one OpenCoreAmr session. Each result goes to the
 * listener with its duration in milliseconds and a rising sequence number, and is also appended to
 * a file when the config asks for it. Recording ends once mIsRecordStop is true and the queue is
 * empty; then the file and session are closed and the listener is told.
 */
package com.obvalin.feiliao.utils.media.voice;

import com.android.api.utils.FinLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 编码线程
 */
public class VoiceEncoding extends Thread {
    private static final String TAG = VoiceEncoding.class.getSimpleName();
    /**
     * Setting this to true does not drop queued buffers, because the loop keeps encoding until the
     * queue is empty.
     */
    public boolean mIsRecordStop = false;
    private RecorderConfig _config;
    private IVoiceChatRecorderEventListener _eventListener;
    /**
     * The queue is created without a capacity, so PutSpeechBuffer does not wait for the encoder to
     * catch up.
     */
    private BlockingQueue<SpeechBuffer> mQueue;

    VoiceEncoding(RecorderConfig config, IVoiceChatRecorderEventListener listener) {
        this.setName("VoiceEncoding");
        this._config = config;
        this._eventListener = listener;
        this.mQueue = new LinkedBlockingQueue();
    }

    /**
     * An interrupted put drops this buffer after printing the stack trace.
     */
    void PutSpeechBuffer(SpeechBuffer sb) {
        try {
            mQueue.put(sb);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        FinLog.d(TAG, "VoiceEncodingThread  start ------------------------------------------>");
        long sessionId = OpenCoreAmr.openEncodeSession();
        if (_config != null) {
            OpenCoreAmr.encodeSessionSetAmrMode(sessionId, _config.amrMode, 0f);
            // SoundTouch is enabled only when pitch or tempo is non-zero.
            if (_config.pitchSemiTones != 0 || _config.tempoChange != 0) {
                OpenCoreAmr.encodeSessionEnableSoundTouch(sessionId, _config.pitchSemiTones, _config.tempoChange);
            }
        }
        FileOutputStream fos = null;
        int _sequence = 0;
        // _config is checked for null here, as it is above.
        if (_config != null && _config.enableOutputToFile) {
            try {
                fos = new FileOutputStream(_config.filePath);
            } catch (IOException e) {
                e.printStackTrace();
                // Buffers already queued are still encoded and reported after this failure, before
                // the thread ends.
                this._eventListener.onRecordingFailed();
                mIsRecordStop = true;
            }
        }
        while (!mIsRecordStop || mQueue.size() > 0) {
            try {
                // The 150 ms timeout lets the loop recheck the stop flag even when no buffers
                // arrive.
                SpeechBuffer sb = mQueue.poll(150, TimeUnit.MILLISECONDS);
                if (null == sb) {
                    continue;
                }
                // With a config, the duration reported below counts whole frames at 20 ms each: a
                // 96-byte output with a 32-byte frame size gives 3 frames, or 60 ms.
                byte[] buf = OpenCoreAmr.encodeSessionEncode(sessionId, sb.buffer, sb.offset, sb.len);
                // Without a config the mode is unknown, so the duration comes from the 8 kHz
                // input: 160 samples per 20 ms frame.
                this._eventListener.onAmrBufferOutput(
                        buf,
                        (_config != null ? buf.length / OpenCoreAmr
                                .getFrameSizeByAmrMode(_config.amrMode) : sb.len / 160) * 20,
                        _sequence++);
                // Write errors are only logged, so encoding and listener output go on without the
                // file copy.
                if (fos != null) {
                    try {
                        fos.write(buf);
                    } catch (IOException e) {
                        FinLog.e(TAG, "AsyncRecordingTask save amrFile RunInto IOException ", e);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                this._eventListener.onRecordingFailed();
                mIsRecordStop = true;
            }
        }
        if (fos != null) {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The session closes only after the queue is drained, and onRecordingStopped follows even
        // if onRecordingFailed was already sent.
        OpenCoreAmr.closeEncodeSession(sessionId);
        this._eventListener.onRecordingStopped();
        FinLog.d(TAG, "VoiceEncodingThread  end ------------------------------------------>");
    }

}
