package com.obvalin.feiliao.utils.media.voice;

/**
 * A slice of recorded 16-bit PCM queued for AMR encoding.
 */
public class SpeechBuffer {
    public short[] buffer;
    public int offset;
    public int len;

    /**
     * The slice is buffer[offset, offset + len); the array is shared with the caller.
     */
    public SpeechBuffer(short[] buffer, int offset, int len) {
        this.buffer = buffer;
        this.offset = offset;
        this.len = len;
    }
}
