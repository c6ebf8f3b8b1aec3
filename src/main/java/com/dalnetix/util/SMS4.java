package com.dalnetix.util;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SM4 (GB/T 32907) in ECB mode over whole 16-byte blocks; callers pad the input themselves.
 */
public class SMS4 {

    public static final int ENCRYPT = 1;
    public static final int DECRYPT = 0;

    private static final SMS4 INSTANCE = new SMS4();

    public static SMS4 inst() {
        return INSTANCE;
    }

    /** Turns the first len bytes of in (rounded down to whole blocks) into out with the 16-byte key. */
    public void sms4(byte[] in, int len, byte[] key, byte[] out, int mode) {
        SM4Engine engine = new SM4Engine();
        // Only key bytes 0 to 15 are used, and any mode other than ENCRYPT decrypts.
        engine.init(mode == ENCRYPT, new KeyParameter(key, 0, 16));
        // A trailing partial block is skipped: len 40 processes bytes 0 to 31, and out keeps bytes
        // 32 to 39 as they were.
        for (int i = 0; i + 16 <= len; i += 16) {
            engine.processBlock(in, i, out, i);
        }
    }
}
