// Stand-in for Tiny's image compression over Bitmap.compress: writes a JPEG, lowering the quality until the file
// fits the size limit (in KB); the bitmap's own size (its sampling) is kept.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public BitmapSource source(Bitmap bitmap) {
        return new BitmapSource(bitmap);
    }

    public static class FileCompressOptions {
        /** Largest file size in KB; 0 keeps the first quality. */
        public float size;
        /**
         * Ignored by this stub: the bitmap is never resampled, whereas Tiny downsamples it unless
         * this is true.
         */
        public boolean isKeepSampling;
        public String outfile;
    }

    public static class FileResult {
        public boolean success;
        public String outfile;
    }

    public static class BitmapSource {
        private final Bitmap mBitmap;

        BitmapSource(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public FileCompressor asFile() {
            return new FileCompressor(mBitmap);
        }
    }

    public static class FileCompressor {
        private final Bitmap mBitmap;
        private FileCompressOptions mOptions = new FileCompressOptions();

        FileCompressor(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public FileCompressor withOptions(FileCompressOptions options) {
            mOptions = options;
            return this;
        }

        public FileResult compressSync() {
            FileResult result = new FileResult();
            result.outfile = mOptions.outfile;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                int quality = 90;
                mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                while (mOptions.size > 0 && bytes.size() / 1024f > mOptions.size && quality > 10) {
                    quality -= 10;
                    bytes.reset();
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                }
                try (FileOutputStream out = new FileOutputStream(mOptions.outfile)) {
                    bytes.writeTo(out);
                }
                result.success = true;
            } catch (IOException | RuntimeException e) {
                Log.e("Tiny", "compress to " + mOptions.outfile, e);
            }
            return result;
        }
    }
}
