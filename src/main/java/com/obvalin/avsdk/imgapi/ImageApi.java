/*
 * Loads the native imgapi library and exposes its YUV420SP-to-RGB565 conversion.
 */
package com.obvalin.avsdk.imgapi;

public class ImageApi {

    static {
        System.loadLibrary("imgapi");
    }

    public native void YUV420SPToRGB565(byte[] i420, short[] output, int width, int height);
}
