/*
 * Decoding goes through decode, which probes the image size and then decodes with a power-of-two
 * sample size chosen against a pixel budget; compress then rotates, JPEG-encodes and recycles.
 * Bitmaps decoded inside a method are recycled before it returns, except the one it returns, while
 * rotaingImageView and getRoundedCornerBitmap leave the caller's bitmap alive. An IOException
 * while opening a source yields null.
 */
package com.android.api.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.obvalin.teatalk.model.chat.ImageInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image helpers: decoding within a pixel budget (maxPixels, 0 = no limit), rotation, JPEG
 * compression (quality 75), thumbnails, rounded corners.
 */
public class BitmapUtils {
    private static final int QUALITY = 75;
    /**
     * Budget for getImageDataByUri: a 1920x1080 image (2,073,600 pixels) is over 921,600, so it
     * decodes at sample 2 as 960x540.
     */
    private static final int AVATAR_MAX_PIXELS = 960 * 960;

    public static BitmapFactory.Options getBitmapOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }

    public static Bitmap loadBitmap(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length, getBitmapOptions());
    }

    public static byte[] bitmap2byteArray(Bitmap bitmap, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        return bos.toByteArray();
    }

    /** The bitmap turned clockwise by degree (the same bitmap when degree is a multiple of 360). */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // A negative degree turns counter-clockwise; 720 returns the input itself, while 450
        // builds a rotated copy.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static byte[] getCompressedImage(Context context, String path, int maxPixels) {
        return getCompressedImage(context, path, maxPixels, 0);
    }

    public static byte[] getCompressedImage(Context context, String path, int maxPixels, int degree) {
        return compress(decode(context, Uri.fromFile(new java.io.File(path)), maxPixels), degree, QUALITY);
    }

    public static byte[] getCompressedImage(Context context, Uri uri, int maxPixels) {
        return compress(decode(context, uri, maxPixels), 0, QUALITY);
    }

    public static byte[] getResizedImageData(Context context, Uri uri, int quality, int width, int height) {
        return ImageInfo.getResizedImageData(context, uri, quality, width, height);
    }

    /** A thumbnail of the file within width x height (keepRatio keeps its proportions), rotated. */
    public static byte[] getOrientationImage(Context context, String path, int width, int height, boolean keepRatio,
            int quality, int degree) {
        // The budget is four times the target area: for 200x200 it is 160,000, so a 4000x3000
        // photo decodes at sample 16 as 250x187 before scaling.
        Bitmap bitmap = decode(context, Uri.fromFile(new java.io.File(path)), width * height * 4);
        if (bitmap == null) {
            return null;
        }
        int w = width;
        int h = height;
        if (keepRatio) {
            // The smaller ratio fits the whole image inside the box: 250x187 into 200x200 gives
            // scale 0.8 and 200x150.
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        // createScaledBitmap can return the same object when no resize is needed; recycling it
        // then would break the compress below.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return compress(scaled, degree, quality);
    }

    public static Bitmap getImageDataByUri(Context context, Uri uri) {
        return decode(context, uri, AVATAR_MAX_PIXELS);
    }

    /** The cover image cropped from its centre to exactly width x height. */
    public static Bitmap createSocialCoverBitmapByPath(Context context, String path, int width, int height) {
        Bitmap src = decode(context, Uri.fromFile(new java.io.File(path)), width * height * 4);
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        // The larger ratio makes the crop fill the target: a decoded 500x250 source for a 200x200
        // cover gives scale 0.8 and a 250x250 crop from x 125 to 375.
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        int cw = Math.round(width / scale);
        int ch = Math.round(height / scale);
        Rect from = new Rect((src.getWidth() - cw) / 2, (src.getHeight() - ch) / 2, (src.getWidth() + cw) / 2,
                (src.getHeight() + ch) / 2);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, from, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        // Only the new cover survives; the source is recycled here.
        src.recycle();
        return out;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn as a mask; SRC_IN then keeps bitmap pixels only where the
        // mask is opaque, leaving the corners transparent.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return out;
    }

    /**
     * Owns bitmap: it and any rotated copy are recycled after encoding, so callers must not touch
     * it afterwards.
     */
    private static byte[] compress(Bitmap bitmap, int degree, int quality) {
        if (bitmap == null) {
            return null;
        }
        Bitmap rotated = rotaingImageView(degree, bitmap);
        byte[] data = bitmap2byteArray(rotated, quality);
        // rotaingImageView returns the input for multiples of 360, so only a distinct copy is
        // recycled here.
        if (rotated != bitmap) {
            rotated.recycle();
        }
        bitmap.recycle();
        return data;
    }

    /** Decodes with a power-of-two sample size so that the result has at most maxPixels. */
    private static Bitmap decode(Context context, Uri uri, int maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: no bitmap is returned, only outWidth and outHeight, so the source is
        // opened twice.
        options.inJustDecodeBounds = true;
        decodeStream(context, uri, options);
        // An unopenable or undecodable source yields no positive size and returns null before the
        // second pass.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // maxPixels of 0 or less means no limit, and the long product avoids int overflow. For
        // 3000x4000 against 1,000,000, sample 2 leaves 3,000,000 and sample 4 gives 750x1000,
        // which fits.
        while (maxPixels > 0 && (long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        // Fresh options, since the probe ones still request bounds only and would again return no
        // bitmap.
        options = getBitmapOptions();
        options.inSampleSize = sample;
        return decodeStream(context, uri, options);
    }

    private static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options) {
        // A file scheme or no scheme is read as a plain path; any other scheme goes through the
        // content resolver.
        InputStream in = null;
        try {
            in = "file".equals(uri.getScheme()) || uri.getScheme() == null ? new FileInputStream(uri.getPath())
                    : context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
