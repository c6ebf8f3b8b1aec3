package com.obvalin.feiliao.utils.media.voice;

import com.obvalin.teatalkavsdk.audio.AmrUtils;

import java.io.File;

public class VoiceTools {

    /** Bytes of AMR frame data in the file: its length without the "#!AMR\n" header. */
    public static int getAmrDatasLength(String amrFilePath) {
        File file = new File(amrFilePath);
        // A missing file counts as 0 bytes.
        if (!file.exists()) {
            return 0;
        }
        int len = (int) file.length();
        // The header is 6 bytes: a 1006-byte file with header gives 1000.
        return AmrUtils.checkAmrHeader(amrFilePath) ? len - 6 : len;
    }
}
