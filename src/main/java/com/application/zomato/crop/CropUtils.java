/*
 * Reads a picked photo from a content Uri twice: once for its header size, then once for its
 * pixels. The second read decodes either the whole photo or just the crop region, with a
 * power-of-two sample that keeps the longer side at or above maxSize, and then scales it to the
 * limit. Every failure, including running out of memory, gives null instead of throwing.
 */
package com.application.zomato.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.io.InputStream;

/**
 * Decodes photos picked for upload at a bounded size, optionally cut to a crop rectangle given
 * in the image's own pixels.
 */
public class CropUtils {

    private static Rect imageSize(Uri uri, Context context) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is read, so no pixels are allocated; a stream that cannot be read gives
        // no positive size, and cropBitmap returns null for that.
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        return new Rect(0, 0, bounds.outWidth, bounds.outHeight);
    }

    /**
     * The photo (or its crop; an empty crop, as the photo editor passes, is none) with its longer
     * side at most maxSize; exact scales it down to maxSize exactly, else only power-of-two
     * sampling is used. Null when it cannot be read.
     */
    public static Bitmap cropBitmap(Uri uri, Context context, int maxSize, RectF crop, boolean exact) {
        try {
            Rect full = imageSize(uri, context);
            if (full.width() <= 0 || full.height() <= 0) {
                return null;
            }
            Rect region = full;
            if (crop != null && !crop.isEmpty()) {
                region = new Rect();
                // roundOut widens the float crop to whole pixels so none of it is lost. intersect
                // then clips it to the image, and a crop wholly outside gives null.
                crop.roundOut(region);
                if (!region.intersect(full)) {
                    return null;
                }
            }
            int longer = Math.max(region.width(), region.height());
            int sample = 1;
            // Example with maxSize 1000: a longer side of 4000 ends at sample 4 (1000), while 3000
            // ends at sample 2 (1500) and is scaled down later.
            while (maxSize > 0 && longer / (sample * 2) >= maxSize) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            // The first stream was used up by the header read, so a new one is opened for the
            // pixels.
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                if (region.equals(full)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } else {
                    BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
                    bitmap = decoder.decodeRegion(region, options);
                    decoder.recycle();
                }
            } finally {
                in.close();
            }
            if (bitmap == null) {
                return null;
            }
            int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // Shrinks anything over maxSize. With exact it also enlarges smaller results, for
            // example 600 up to 1000. A side already equal to maxSize is left alone.
            if (maxSize > 0 && (side > maxSize || exact) && side != maxSize) {
                float scale = maxSize / (float) side;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                // createScaledBitmap may return the same bitmap, which must not be recycled then.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A copy in ARGB_8888 that filters can draw on; the bitmap itself when it already is. */
    public static Bitmap normalizeBitmap(Bitmap bitmap) {
        if (bitmap == null || (bitmap.getConfig() == Bitmap.Config.ARGB_8888 && bitmap.isMutable())) {
            return bitmap;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
